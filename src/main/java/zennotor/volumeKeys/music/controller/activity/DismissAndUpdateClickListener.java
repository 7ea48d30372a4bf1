/*
 * On click, dismisses its dialog and then calls MainActivity.openMarketForThisApp, passing the
 * activity itself as the argument.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Dialog;
import android.view.View;

class DismissAndUpdateClickListener implements View.OnClickListener {
    final MainActivity activity;
    final Dialog dialog;

    DismissAndUpdateClickListener(MainActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.openMarketForThisApp(activity);
    }
}
