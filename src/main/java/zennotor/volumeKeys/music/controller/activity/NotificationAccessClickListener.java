/*
 * Opens the notification listener settings screen from MainActivity on click. It starts an
 * activity whose action string is joined from two literals.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.content.Intent;
import android.view.View;

class NotificationAccessClickListener implements View.OnClickListener {
    final MainActivity activity;

    NotificationAccessClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent("android.settings." + "ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }
}
