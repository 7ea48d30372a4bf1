/*
 * Checks the stop-time preview that SleepTimeTextWatcher writes as the minutes are typed: the
 * clock time that many minutes ahead, in hh:mm AM/PM form, also copied into the activity's
 * sleepTimeText. The JVM default time zone is swapped so the local clock reads a chosen hour,
 * which lets the test reach noon and midnight on demand, and @After puts the original zone back.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import zennotor.volumeKeys.music.controller.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SleepTimeTextWatcherTest extends AppTest {
    /**
     * The zone is captured when the test instance is built, before any test changes it, because
     * the default is JVM-wide.
     */
    private final TimeZone originalZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(originalZone);
    }

    /**
     * Types minutes with the local clock in the given hour (0 to 23) and checks the preview
     * against the clock time that many minutes on.
     */
    private void assertPreview(MainActivity activity, int localHour, int minutes) {
        // Picks a whole-hour UTC offset in the range -12 to 11 that puts the local hour at
        // localHour. For example, at 20:00 UTC with localHour 11: floorMod(11 - 20 + 12, 24) = 3,
        // minus 12 gives -9, and 20 - 9 = 11.
        int offset = Math.floorMod(localHour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        TextView preview = new TextView(activity);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        // The expected time is computed both before and after the call, so the check still passes
        // if a minute boundary falls in between.
        String before = ZonedDateTime.now(ZoneId.of(TimeZone.getDefault().getID())).plusMinutes(minutes).format(format);
        new SleepTimeTextWatcher(activity, preview).onTextChanged("" + minutes, 0, 0, 0);
        String after = ZonedDateTime.now(ZoneId.of(TimeZone.getDefault().getID())).plusMinutes(minutes).format(format);
        String shown = preview.getText().toString();
        assertTrue(shown + " for " + before, Arrays.asList(before, after).contains(shown));
        assertEquals(shown, activity.sleepTimeText);
    }

    @Test
    public void previewCarriesHoursAcrossNoonAndMidnight() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cases are 11:xx plus 60 minutes (across noon into PM), 23:xx plus 60 (across
        // midnight into AM), 12:xx plus 99 (one hour and 39 minutes) and 8:xx plus 5 (no hour
        // carried).
        assertPreview(activity, 11, 60);
        assertPreview(activity, 23, 60);
        assertPreview(activity, 12, 99);
        assertPreview(activity, 8, 5);
        TextView preview = new TextView(activity);
        preview.setText("old");
        // Empty input must clear the preview rather than leave the old text.
        new SleepTimeTextWatcher(activity, preview).onTextChanged("", 0, 0, 0);
        assertEquals("", preview.getText().toString());
    }
}
