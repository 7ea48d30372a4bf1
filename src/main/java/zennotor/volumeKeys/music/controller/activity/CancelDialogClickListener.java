package zennotor.volumeKeys.music.controller.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog2;

    CancelDialogClickListener(MainActivity activity, Dialog dialog2) {
        this.activity = activity;
        this.dialog2 = dialog2;
    }

    @Override
    public void onClick(View v) {
        // Cancelling only closes the dialog; no preference is written.
        dialog2.dismiss();
    }
}
