/*
 * Click handler tying a MainActivity to one dialog: a click calls the activity's
 * openProVersionInStore with the activity itself as the argument, and the same click closes that
 * dialog; the clicked view is not read.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Dialog;
import android.view.View;

class OpenProListingClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    OpenProListingClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The store listing is launched first, then the dialog is dismissed.
        activity.openProVersionInStore(activity);
        dialog.dismiss();
    }
}
