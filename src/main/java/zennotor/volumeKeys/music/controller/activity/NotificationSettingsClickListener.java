/*
 * Same behaviour as the MainActivity notification-access handler, but bound to PreferenceActivity:
 * a click starts the notification listener settings screen.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.content.Intent;
import android.view.View;

class NotificationSettingsClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    NotificationSettingsClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent("android.settings." + "ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
