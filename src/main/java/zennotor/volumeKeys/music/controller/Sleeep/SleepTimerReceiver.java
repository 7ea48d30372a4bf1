/*
 * Handles the sleep-timer broadcast. It stops playback through the shared VolumeController when an
 * instance exists, then removes the notification with id 1245. If there is no controller instance,
 * it only clears the notification.
 */
package zennotor.volumeKeys.music.controller.Sleeep;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotor.volumeKeys.music.controller.control.VolumeController;

public class SleepTimerReceiver extends BroadcastReceiver {
    private String logTag = "MusicController";

    public SleepTimerReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (VolumeController.getInstance() != null) {
            VolumeController.getInstance().stopPlaybackDelayed();
        }

        // A failure to get the notification service or to cancel the notification is printed and
        // otherwise ignored.
        try
        {
            NotificationManager manager= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(1245);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
