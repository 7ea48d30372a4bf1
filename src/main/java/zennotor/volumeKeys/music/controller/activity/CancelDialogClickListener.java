/*
 * Click listener that only dismisses the dialog it was built with. The MainActivity reference it
 * stores is never read here.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    CancelDialogClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
