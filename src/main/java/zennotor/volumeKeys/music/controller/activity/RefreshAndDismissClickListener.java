package zennotor.volumeKeys.music.controller.activity;

import android.app.Dialog;
import android.view.View;

class RefreshAndDismissClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog3;

    RefreshAndDismissClickListener(MainActivity activity, Dialog dialog3) {
        this.activity = activity;
        this.dialog3 = dialog3;
    }

    @Override
    public void onClick(View v) {
        // The store listing is launched first, then the dialog is dismissed.
        activity.openProVersionInStore(activity);
        dialog3.dismiss();
    }
}
