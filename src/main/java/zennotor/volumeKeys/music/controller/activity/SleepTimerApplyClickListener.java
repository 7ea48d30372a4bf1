/*
 * Applies the sleep-timer dialog. A non-empty minutes field replaces any running timer with a new
 * one, while an empty field switches the timer off. Either way the flag is saved, the dialog
 * closes and the sleep indicator is refreshed.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;

class SleepTimerApplyClickListener implements View.OnClickListener {
    final MainActivity activity;
    final EditText customSleepEditText;
    final Dialog dialog;

    SleepTimerApplyClickListener(MainActivity activity, EditText customSleepEditText, Dialog dialog) {
        this.activity = activity;
        this.customSleepEditText = customSleepEditText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String customSleepEditTextString = customSleepEditText.getText().toString();

        if (customSleepEditTextString.length() != 0) {
            int minutes = Integer.parseInt(customSleepEditTextString);

            // The previous timer's notification is cancelled only when the stored flag says a
            // timer is running.
            if (PrefsHelper.getBoolean(activity.appContext, "sleepTimerStatus", false)) {
                activity.cancelSleepNotification();
            }
            PrefsHelper.saveBoolean(activity.appContext, "sleepTimerStatus", true);
            // Stores the preview text that SleepTimeTextWatcher built from the last non-empty
            // input.
            PrefsHelper.saveString(activity.appContext, "whenToSleep", activity.sleepTimeText);
            activity.scheduleSleepTimer(minutes);
        } else {
            PrefsHelper.saveBoolean(activity.appContext, "sleepTimerStatus", false);
            activity.cancelSleepNotification();
        }

        dialog.dismiss();
        activity.updateSleepDot();
    }
}
