/*
 * Handles MainActivity's screen-off switch. Each toggle saves the new state under
 * screen_off_switch_status and passes the same value to broadcastBoolPref under the key
 * screen_off.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.widget.CompoundButton;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;

class ScreenOffCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ScreenOffCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The saved key and the broadcast key are different names, so each reader must use its
        // own.
        if (isChecked) {
            PrefsHelper.saveBoolean(activity.appContext, "screen_off_switch_status", true);
            activity.broadcastBoolPref("screen_off", true);
        } else {
            PrefsHelper.saveBoolean(activity.appContext, "screen_off_switch_status", false);
            activity.broadcastBoolPref("screen_off", false);
        }
    }
}
