/*
 * On click, dismisses the dialog given at construction and does nothing else. Its stored
 * MainActivity field goes unused in this class.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Dialog;
import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    CloseDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
