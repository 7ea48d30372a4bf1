/*
 * Robolectric tests for the secondary screens: about, feedback, preferences, five-star rating and
 * lock screen. Each test builds a single activity through setup(), clicks its views, and then
 * reads the intent it started, the result it set or whether it is finishing. Email intents are
 * always wrapped in a chooser, so chosen() checks the wrapper and returns the intent inside it for
 * the remaining assertions.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import zennotor.volumeKeys.music.controller.AppTest;
import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.plus.MainService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OtherScreensTest extends AppTest {

    /**
     * Fails unless the intent is an ACTION_CHOOSER, then returns the wrapped EXTRA_INTENT. That is
     * null when the extra is missing, so the caller's next check fails.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aboutScreenOpensFeedbackSocialProAndTranslationAndGoesBack() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        // Only checks that a typeface was set on the version text, not which one.
        assertNotNull(((TextView) about.findViewById(R.id.version_tv)).getTypeface());

        // Each click starts one activity, and it is read before the next click because
        // getNextStartedActivity takes it off the queue.
        about.findViewById(R.id.feedbackLayout).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.likeFbForUpdates).performClick();
        assertEquals("https://social.example/app-page", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.go_pro_layout).performClick();
        assertEquals("market://details?id=example.app.pro", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.translate_app_layout).performClick();
        // The translation row sends email through a chooser with mailto data and a fixed subject.
        Intent email = chosen(shadowOf(about).getNextStartedActivity());
        assertEquals(Uri.parse("mailto:developer@mail.example"), email.getData());
        assertEquals("Music Controller Translation", email.getStringExtra(Intent.EXTRA_SUBJECT));

        // The back button only has to finish the activity.
        about.findViewById(R.id.back_button_about_app).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void pickedImageBecomesTheAboutBackground() throws Exception {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        Uri image = pickedImage();
        // The image result is handed in with request code 100, as on the main screen, and the
        // background must become a BitmapDrawable once the asynchronous work has run.
        about.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(image));
        idleUntil(() -> about.backgroundLayout.getBackground() instanceof BitmapDrawable);
        assertTrue(about.backgroundLayout.getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void feedbackSendsAnEmailWithDeviceInfoButNotAnEmptyOne() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With the text field empty, Send must start nothing.
        feedback.findViewById(R.id.feedback_send_tv).performClick();
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.feedback_et)).setText("Works well");
        feedback.findViewById(R.id.feedback_send_tv).performClick();
        Intent email = chosen(shadowOf(feedback).getNextStartedActivity());
        // The email uses ACTION_SENDTO and carries the typed text as its body. The subject is the
        // fixed prefix followed by manufacturer, product and SDK level, each separated by one
        // space.
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Works well", email.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Music Controller Feedback " + Build.MANUFACTURER + " " + Build.PRODUCT + " " + Build.VERSION.SDK_INT,
                email.getStringExtra(Intent.EXTRA_SUBJECT));

        feedback.findViewById(R.id.feedback_back_button).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void preferenceButtonsOpenTheirScreensAndStartTheService() {
        PreferenceActivity preferences = Robolectric.buildActivity(PreferenceActivity.class).setup().get();
        // Each button is expected to open exactly one screen: the main activity, accessibility
        // settings or notification-listener settings.
        preferences.findViewById(R.id.mainActivity).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(preferences).getNextStartedActivity().getComponent().getClassName());
        preferences.findViewById(R.id.accessibilty).performClick();
        assertEquals("android.settings.ACCESSIBILITY_SETTINGS", shadowOf(preferences).getNextStartedActivity().getAction());
        preferences.findViewById(R.id.button).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(preferences).getNextStartedActivity().getAction());
        // This button only has to start MainService.
        preferences.findViewById(R.id.tempactivitybtn).performClick();
        assertTrue(startedServices().contains(MainService.class.getName()));
    }

    @Test
    public void fiveStarTapReturnsOkAndLeavingClosesIt() {
        FiveStarActivity stars = Robolectric.buildActivity(FiveStarActivity.class).setup().get();
        // A tap on the rating layout sets RESULT_OK and finishes the activity.
        stars.findViewById(R.id.fiveStarRatingParentLayout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(stars).getResultCode());
        assertTrue(stars.isFinishing());

        ActivityController<FiveStarActivity> left = Robolectric.buildActivity(FiveStarActivity.class).setup();
        // Pausing alone must finish the activity, so leaving the screen in any way closes it.
        left.pause();
        assertTrue(left.get().isFinishing());
    }

    @Test
    public void lockScreenActivityShowsOverTheLockScreen() {
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        int flags = lock.getWindow().getAttributes().flags;
        // The flags are tested as a bit mask because the window may carry other flags alongside
        // FLAG_SHOW_WHEN_LOCKED.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertFalse(lock.isFinishing());
    }
}
