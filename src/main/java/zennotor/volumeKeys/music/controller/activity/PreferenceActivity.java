/*
 * Screen of buttons, each wired in onCreate to its own click listener built with this activity;
 * those listeners decide what each button opens or starts. The activity also exposes a public
 * array of five media key codes, in the order next, previous, play/pause, stop and play.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Button;

import zennotor.volumeKeys.music.controller.R;

public class PreferenceActivity extends AppCompatActivity {
    private String logTag = "MusicController";

    /**
     * Public and mutable, so any holder of this activity can read or change the entries.
     */
    public int[] mediaKeyCodes = {KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent
            .KEYCODE_MEDIA_PREVIOUS, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PLAY};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        {//binding views
            // Each findViewById needs setContentView to have run first. Otherwise it returns null,
            // and the setOnClickListener call that follows throws.
            Button mainActivityButton = (Button) findViewById(R.id.mainActivity);
            mainActivityButton.setOnClickListener(new OpenMainActivityClickListener(this));
            Button accessibilitySettingsButton = (Button) findViewById(R.id.accessibilty);
            accessibilitySettingsButton.setOnClickListener(new AccessibilitySettingsClickListener
                    (this));
            Button notificationListenerSettings = (Button) findViewById(R.id.button);
            notificationListenerSettings.setOnClickListener(new NotificationSettingsClickListener
                    (this));
            Button tempActivityStarter = (Button) findViewById(R.id.tempactivitybtn);
            tempActivityStarter.setOnClickListener(new StartServiceClickListener(this));
            Button noOpButton = (Button) findViewById(R.id.preferencebutton);
            noOpButton.setOnClickListener(new PreferenceButtonClickListener(this));
            Button startEmptyActivity = (Button) findViewById(R.id.intialActivity);
            startEmptyActivity.setOnClickListener(new EmptyClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
