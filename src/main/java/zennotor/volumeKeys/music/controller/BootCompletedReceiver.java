/*
 * Starts services when the broadcast arrives: MainService if the notification listener is
 * supported and enabled, and JHandlerService if legacy volume control is needed.
 */
package zennotor.volumeKeys.music.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotor.volumeKeys.music.controller.JServices.JHandlerService;
import zennotor.volumeKeys.music.controller.plus.MainService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (MusicControllerUtils.supportsNotificationListener() && MusicControllerUtils.isNotificationListenerEnabled(context)) {
            context.startService(new Intent(context, MainService.class));
        }
        // With the current utility checks the two conditions are opposites, so at most one service
        // starts here.
        if (MusicControllerUtils.needsLegacyVolumeControl()) {
            context.startService(new Intent(context, JHandlerService.class));
        }
    }
}
