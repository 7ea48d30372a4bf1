package zennotor.volumeKeys.music.controller.activity;

import android.os.Bundle;

import zennotor.volumeKeys.music.controller.R;

/**
 * Adds its window flags, then sets the layout. It keeps no fields.
 */
public class LockScreenActivity extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags that show this screen over the lock screen and keep it on
        getWindow().addFlags(6817747);
        setContentView(R.layout.activity_lock_screen);
    }
}
