/*
 * Starts MainService from PreferenceActivity with an explicit intent. Clicking again calls
 * startService again, which delivers another onStartCommand to a service that is already running.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.content.Intent;
import android.view.View;

import zennotor.volumeKeys.music.controller.plus.MainService;

class StartServiceClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    StartServiceClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent serviceIntent = new Intent(activity, MainService.class);
        activity.startService(serviceIntent);
    }
}
