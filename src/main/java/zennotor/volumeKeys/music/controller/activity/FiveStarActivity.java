/*
 * Shows a rating prompt whose whole layout passes taps to FiveStarDoneClickListener, and closes
 * itself whenever it is paused or back is pressed.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import zennotor.volumeKeys.music.controller.R;

public class FiveStarActivity extends Activity {
    boolean ratingSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_five_star);
        ratingSelected = false;
        RelativeLayout parentLayout = (RelativeLayout)findViewById(R.id.fiveStarRatingParentLayout);
        parentLayout.setOnClickListener(new FiveStarDoneClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the prompt never survives being covered or sent to the
        // background.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Passing zero for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0);
    }
}
