/*
 * Launches MainActivity from PreferenceActivity with an explicit intent. PreferenceActivity is not
 * finished, so it stays on the back stack.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.content.Intent;
import android.view.View;

class OpenMainActivityClickListener implements View.OnClickListener {
    final PreferenceActivity activity;

    OpenMainActivityClickListener(PreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }
}
