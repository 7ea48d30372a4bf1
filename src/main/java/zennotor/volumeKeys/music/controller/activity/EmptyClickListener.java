/*
 * Click listener for PreferenceActivity whose onClick body is empty, so clicks on its view have no
 * effect.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    EmptyClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
