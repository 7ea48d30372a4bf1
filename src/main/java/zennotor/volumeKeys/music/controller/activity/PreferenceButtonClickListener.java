/*
 * Keeps the PreferenceActivity it is built with; onClick returns at once, reading neither that
 * activity nor the clicked view.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.view.View;

/**
 * Accepts clicks without any action or state change.
 */
class PreferenceButtonClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    PreferenceButtonClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
