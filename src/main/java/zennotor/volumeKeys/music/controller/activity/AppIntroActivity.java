/*
 * Runs a five-slide first-launch intro and keeps the user on it until setup is done. onCreate adds
 * the slides in display order and sets the fade, vibration and skip-button options. The
 * slide-change and skip callbacks only pass through to the library. onDonePressed finishes only
 * when the device's setup checks pass, and the empty onBackPressed stops the back key from
 * leaving.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import zennotor.volumeKeys.music.controller.FirstIntroListener;
import zennotor.volumeKeys.music.controller.HowToUseIntroListener;
import zennotor.volumeKeys.music.controller.ManualStartIntroListener;
import zennotor.volumeKeys.music.controller.FirstIntroFragment;
import zennotor.volumeKeys.music.controller.HowToUseIntroFragment;
import zennotor.volumeKeys.music.controller.ManualStartIntroFragment;
import zennotor.volumeKeys.music.controller.NotificationAccessListener;
import zennotor.volumeKeys.music.controller.TipsIntroFragment;
import zennotor.volumeKeys.music.controller.TipsIntroListener;
import zennotor.volumeKeys.music.controller.MusicControllerUtils;
import zennotor.volumeKeys.music.controller.NotificationAccessFragment;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;

import com.github.paolorotolo.appintro.AppIntro;

public class AppIntroActivity extends AppIntro
    implements FirstIntroListener, HowToUseIntroListener, ManualStartIntroListener, NotificationAccessListener, TipsIntroListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        // Intro slides
        addSlide(new FirstIntroFragment());
        addSlide(new HowToUseIntroFragment());
        addSlide(new ManualStartIntroFragment());
        addSlide(new TipsIntroFragment());
        addSlide(new NotificationAccessFragment());

        setFadeAnimation();
        setVibrateIntensity(2);
        showSkipButton(false);
        setVibrate(false);
    }

    @Override
    public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }

    @Override
    public void onSkipPressed(Fragment fragment) {
        super.onSkipPressed(fragment);
    }

    @Override
    public void onDonePressed(Fragment fragment) {
        super.onDonePressed(fragment);

        // The two checks run independently, and each may finish the activity. If neither support
        // test applies, pressing Done leaves the intro open.
        if (MusicControllerUtils.supportsNotificationListener()) {
            if (MusicControllerUtils.isNotificationListenerEnabled(this)) {
                finish();
            } else {
                Toast.makeText(this, "Turn ON Notification Acess.", Toast.LENGTH_SHORT).show();
            }
        }

        if (MusicControllerUtils.needsLegacyVolumeControl()) {
            // "default" is both the fallback for an unset preference and the value treated as no
            // player chosen, so a missing preference also shows the prompt.
            String targetPlayer = PrefsHelper.getString(this, "targetPlayer", "default");
            if (targetPlayer.equals("default")) {
                Toast.makeText(this, "Select a music player", Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
        }

    }

    /**
     * Leaving the body empty without calling super swallows the back key.
     */
    @Override
    public void onBackPressed() {

    }

}
