/*
 * Starts a background service when a broadcast arrives, choosing between two services by device
 * support. Where the notification listener is supported, MainService starts only if it is not
 * already running and the listener is enabled. Otherwise JHandlerService starts unless its static
 * instance shows it is already running.
 */
package zennotor.volumeKeys.music.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import zennotor.volumeKeys.music.controller.JServices.JHandlerService;
import zennotor.volumeKeys.music.controller.plus.MainService;

public class AlarmVolumeReceiver extends BroadcastReceiver {

    private AudioManager audioManager;
    private String logTag = "MusicController";

    private Intent serviceIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (MusicControllerUtils.supportsNotificationListener()) {
            boolean needsListener = true;
            // Without a running service, the notification listener must be enabled
            if (MainService.instance == null && !MusicControllerUtils.isNotificationListenerEnabled(context)) {
                needsListener = false;
            }
            if (needsListener) {
                // A non-null static instance means MainService is already up, so it is not started
                // again.
                if (MainService.instance != null) {
                    return;
                }
                // This check currently returns true for every context.
                if (MusicControllerUtils.isServiceAllowedForContext(context)) {
                    serviceIntent = new Intent(context, MainService.class);
                    context.startService(serviceIntent);
                }
            }
        } else if (JHandlerService.instance == null) {
            context.startService(new Intent(context, JHandlerService.class));
        }
    }
}
