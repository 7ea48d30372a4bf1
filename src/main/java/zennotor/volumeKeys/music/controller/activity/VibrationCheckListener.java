/*
 * Vibration switch handler for MainActivity. Each toggle saves the state under
 * vibration_switch_status and passes the same value to broadcastBoolPref as vibrateOnTrackChange.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.widget.CompoundButton;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;

class VibrationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    VibrationCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The two branches differ only in the boolean, so if either key is renamed, both branches
        // must be changed together.
        if (isChecked) {
            PrefsHelper.saveBoolean(activity.appContext, "vibration_switch_status", true);
            activity.broadcastBoolPref("vibrateOnTrackChange", true);
        } else {
            PrefsHelper.saveBoolean(activity.appContext, "vibration_switch_status", false);
            activity.broadcastBoolPref("vibrateOnTrackChange", false);
        }
    }
}
