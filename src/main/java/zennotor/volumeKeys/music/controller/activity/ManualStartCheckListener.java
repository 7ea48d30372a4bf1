/*
 * Reacts to MainActivity's manual-start switch. Each change saves the new state under
 * manual_start_switch_status, then broadcasts the same value as manuallyStartControllerService.
 * The reset-controller layout is shown only while the switch is on.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.view.View;
import android.widget.CompoundButton;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;

class ManualStartCheckListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    ManualStartCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            PrefsHelper.saveBoolean(activity.appContext, "manual_start_switch_status", true);
            activity.broadcastBoolPref("manuallyStartControllerService", true);
            // The reset option can only be reached while manual start is on. GONE also frees the
            // layout space, where INVISIBLE would keep it.
            activity.resetControllerLayout.setVisibility(View.VISIBLE);
        } else {
            PrefsHelper.saveBoolean(activity.appContext, "manual_start_switch_status", false);
            activity.broadcastBoolPref("manuallyStartControllerService", false);
            activity.resetControllerLayout.setVisibility(View.GONE);
        }
    }
}
