package zennotor.volumeKeys.music.controller.activity;

import android.view.View;

/**
 * Accepts clicks without any action or state change.
 */
class NoOpClickListener2 implements View.OnClickListener {
    final PreferenceActivity activity;

    NoOpClickListener2(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
