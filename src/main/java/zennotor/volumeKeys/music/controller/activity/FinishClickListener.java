/*
 * Click listener that closes the given AboutAppActivity by calling finish on it.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AboutAppActivity activity;

    FinishClickListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
