/*
 * Click listener whose onClick does nothing. The activity it stores is not read by onClick.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.view.View;

class NoOpClickListener
        implements View.OnClickListener {
    final AboutAppActivity activity;

    NoOpClickListener(AboutAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
