/*
 * Tracks the reset-controller checkbox. Each change is saved under resetControllerCBstatus and
 * broadcast with the same value as turnOffServiceAfterScreenOffPref.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.widget.CompoundButton;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;

class TurnOffAfterScreenOffCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    TurnOffAfterScreenOffCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The saved key names the checkbox while the broadcast key names the setting, so whoever
        // receives the broadcast must match the second name.
        if (isChecked) {
            PrefsHelper.saveBoolean(activity.appContext, "resetControllerCBstatus", true);
            activity.broadcastBoolPref("turnOffServiceAfterScreenOffPref", true);
        } else {
            PrefsHelper.saveBoolean(activity.appContext, "resetControllerCBstatus", false);
            activity.broadcastBoolPref("turnOffServiceAfterScreenOffPref", false);
        }
    }
}
