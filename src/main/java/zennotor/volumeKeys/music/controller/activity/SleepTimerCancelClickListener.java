/*
 * Cancel button of the sleep-timer dialog: clears the saved sleepTimerStatus flag, closes the
 * dialog, cancels the sleep notification and refreshes the indicator.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Dialog;
import android.view.View;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;

class SleepTimerCancelClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    SleepTimerCancelClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared first, ahead of the indicator refresh at the end.
        PrefsHelper.saveBoolean(activity.appContext, "sleepTimerStatus", false);
        dialog.dismiss();
        activity.cancelSleepNotification();
        activity.updateSleepDot();
    }
}
