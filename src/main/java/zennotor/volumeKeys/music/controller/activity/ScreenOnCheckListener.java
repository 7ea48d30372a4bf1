/*
 * Handles the screen-on switch. Checking it opens the pro-version dialog and resets the switch;
 * unchecking saves false under screen_on_switch_status and broadcasts screen_on as false.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.widget.CompoundButton;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;

class ScreenOnCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ScreenOnCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.showProVersionDialog();
            // If this listener is attached to screenOnSwitch, this call re-enters it with
            // isChecked false, which runs the off branch.
            activity.screenOnSwitch.setChecked(false);

        } else {
            PrefsHelper.saveBoolean(activity.appContext, "screen_on_switch_status", false);
            activity.broadcastBoolPref("screen_on", false);
        }
    }
}
