/*
 * Walks AppIntroActivity through its pager with the AppIntro library's own next, done and skip
 * buttons, and lets the main looper run for a second after each step so page changes settle. One
 * test checks the slide order, that every title has its own typeface, and that the last slide's
 * button opens the notification listener settings. The other checks that done and back keep the
 * intro open until notification access is granted.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zennotor.volumeKeys.music.controller.AppTest;
import zennotor.volumeKeys.music.controller.FirstIntroFragment;
import zennotor.volumeKeys.music.controller.HowToUseIntroFragment;
import zennotor.volumeKeys.music.controller.ManualStartIntroFragment;
import zennotor.volumeKeys.music.controller.NotificationAccessFragment;
import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.TipsIntroFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppIntroActivityTest extends AppTest {

    private static Fragment currentSlide(AppIntroActivity intro) {
        // The pager's current item indexes the activity's slide list, so this is the slide on
        // screen.
        return intro.getSlides().get(intro.getPager().getCurrentItem());
    }

    private static AppIntroActivity startIntro() {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return intro;
    }

    private static void click(AppIntroActivity intro, int id) {
        View button = intro.findViewById(id);
        // performClick works on a hidden view, so visibility is asserted first to make a click on
        // a hidden button fail the test.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void introShowsItsFiveSlidesAndTheAccessButtonOpensTheListenerSettings() {
        AppIntroActivity intro = startIntro();
        // Skip is hidden, so the first slide offers no way to leave early.
        assertEquals(View.INVISIBLE, intro.findViewById(com.github.paolorotolo.appintro.R.id.skip).getVisibility());
        List<Class<?>> slides = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Fragment slide = currentSlide(intro);
            slides.add(slide.getClass());
            TextView title = slide.getView().findViewById(R.id.titleTV);
            assertNotNull(title.getTypeface());
            // An identity check against Typeface.DEFAULT: each title must have been given a
            // typeface of its own.
            assertTrue(title.getTypeface() != Typeface.DEFAULT);
            // Next is clicked four times for five slides, so the last slide is reached but not
            // passed.
            if (i < 4) {
                click(intro, com.github.paolorotolo.appintro.R.id.next);
            }
        }
        assertEquals(Arrays.asList(FirstIntroFragment.class, HowToUseIntroFragment.class, ManualStartIntroFragment.class,
                TipsIntroFragment.class, NotificationAccessFragment.class), slides);

        currentSlide(intro).getView().findViewById(R.id.notificationandselectplayerbutton).performClick();
        // Only the action of the started intent is compared, not its target.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(intro).getNextStartedActivity().getAction());
    }

    @Test
    public void doneClosesTheIntroOnlyOnceAccessIsOn() {
        AppIntroActivity intro = startIntro();
        for (int i = 0; i < 4; i++) {
            click(intro, com.github.paolorotolo.appintro.R.id.next);
        }
        click(intro, com.github.paolorotolo.appintro.R.id.done);
        // Without access, done must leave the intro open and show the toast.
        assertFalse(intro.isFinishing());
        assertEquals("Turn ON Notification Acess.", ShadowToast.getTextOfLatestToast());

        // Back must not close it either.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());

        // Once the listener setting names the app, done finishes the activity.
        enableNotificationAccess();
        click(intro, com.github.paolorotolo.appintro.R.id.done);
        assertTrue(intro.isFinishing());
    }
}
