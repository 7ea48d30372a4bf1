/*
 * Reacts to every broadcast it receives by calling JKActivityService's static cancelTimer, without
 * reading the intent, so every action its registered filter admits takes this one path.
 */
package zennotor.volumeKeys.music.controller.JServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by JKActivityService for screen on and off; either one cancels its timer.
 */
class ScreenReceiver extends BroadcastReceiver {
    final JKActivityService service;

    ScreenReceiver(JKActivityService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JKActivityService.cancelTimer();
    }
}
