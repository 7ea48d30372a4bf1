/*
 * Opens the system accessibility settings screen when a view in PreferenceActivity is clicked, by
 * starting an activity with the settings action string.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.content.Intent;
import android.view.View;

class AccessibilitySettingsClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    AccessibilitySettingsClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent("android.settings." + "ACCESSIBILITY_SETTINGS"));
    }
}
