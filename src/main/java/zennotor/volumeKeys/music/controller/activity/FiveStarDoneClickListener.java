/*
 * Click listener for FiveStarActivity that returns RESULT_OK with an empty intent to the caller
 * and closes the activity.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FiveStarDoneClickListener implements View.OnClickListener {
    final FiveStarActivity activity;

    FiveStarDoneClickListener(FiveStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent returnIntent = new Intent();
        // The result has to be set before finish for the caller to receive it in onActivityResult.
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
        // Passing zero for both animation resources turns off the exit transition.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
