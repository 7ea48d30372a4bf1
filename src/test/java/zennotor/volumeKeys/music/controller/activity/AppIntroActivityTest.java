package zennotor.volumeKeys.music.controller.activity;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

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

    private static Button findButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Fragment currentSlide(AppIntroActivity intro) {
        return intro.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void introShowsItsFiveSlidesAndTheAccessButtonOpensTheListenerSettings() {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        View root = intro.getWindow().getDecorView();
        assertEquals(View.GONE, findButton(root, "Skip").getVisibility());
        List<Class<?>> slides = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Fragment slide = currentSlide(intro);
            slides.add(slide.getClass());
            TextView title = slide.getView().findViewById(R.id.titleTV);
            assertNotNull(title.getTypeface());
            assertTrue(title.getTypeface() != Typeface.DEFAULT);
            if (i < 4) {
                findButton(root, "Next").performClick();
            }
        }
        assertEquals(Arrays.asList(FirstIntroFragment.class, HowToUseIntroFragment.class, ManualStartIntroFragment.class,
                TipsIntroFragment.class, NotificationAccessFragment.class), slides);

        currentSlide(intro).getView().findViewById(R.id.notificationandselectplayerbutton).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(intro).getNextStartedActivity().getAction());
    }

    @Test
    public void doneClosesTheIntroOnlyOnceAccessIsOn() {
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class).setup().get();
        View root = intro.getWindow().getDecorView();
        for (int i = 0; i < 4; i++) {
            findButton(root, "Next").performClick();
        }
        findButton(root, "Done").performClick();
        assertFalse(intro.isFinishing());
        assertEquals("Turn ON Notification Acess.", ShadowToast.getTextOfLatestToast());

        intro.onBackPressed();
        assertFalse(intro.isFinishing());

        enableNotificationAccess();
        findButton(root, "Done").performClick();
        assertTrue(intro.isFinishing());
    }
}
