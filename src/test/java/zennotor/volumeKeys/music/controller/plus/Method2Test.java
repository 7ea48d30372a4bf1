/*
 * Tests Method_2Service, which turns a volume change into a next-track key. A one-step rise that
 * holds is sent as next track, and the volume goes back to where it was. A larger jump is only
 * taken as the new baseline, and a screen-on broadcast re-reads that baseline. A posted media
 * notification starts the service while music plays. startMethod2 sets up the state that the first
 * two tests start from, and each of those tests ends by calling onDestroy on the service it built.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import zennotor.volumeKeys.music.controller.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Method_2Service polls the volume on a timer of its own, so these tests wait in real time.
 */
public class Method2Test extends AppTest {
    /**
     * Entries from mediaKeysSent compare equal to strings of this form: the player's package, a
     * colon, then the key code.
     */
    private static final String NEXT = "com.player:" + KeyEvent.KEYCODE_MEDIA_NEXT;

    private Method_2Service startMethod2(int volume) {
        installPlayer("com.player", "Player");
        shadowOf(bindableListener()).addActiveNotification("com.player", 1, notification(false));
        setMusic(true, volume);
        startMainService();
        broadcast(Intent.ACTION_SCREEN_OFF);
        // get() returns the live service instance, so tests can read its lastVolume field
        // directly.
        return Robolectric.buildService(Method_2Service.class).create().startCommand(0, 1).get();
    }

    /**
     * Lets the poll timer see the volume, then lets the settle check run after its 800 ms.
     */
    private void changeVolumeAndHold(int volume) throws InterruptedException {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Thread.sleep(1200);
        idle();
        Thread.sleep(900);
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void oneStepChangeThatHoldsBecomesNextTrack() throws Exception {
        Method_2Service service = startMethod2(5);
        changeVolumeAndHold(6);
        // Going from 5 to 6 is one step and it holds, so next-track entries are sent and the
        // volume returns to the starting 5.
        assertEquals(Arrays.asList(NEXT, NEXT), mediaKeysSent());
        assertEquals(5, musicVolume());
        service.onDestroy();
    }

    @Test
    public void onlyOneStepCountsAndAScreenChangeTakesANewBaseline() throws Exception {
        Method_2Service service = startMethod2(5);
        changeVolumeAndHold(8);
        // Going from 5 to 8 is three steps, so no key is sent and 8 simply becomes the baseline.
        assertEquals(Collections.emptyList(), mediaKeysSent());
        assertEquals(8, service.lastVolume);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        // No poll wait here, so only the screen-on broadcast can have moved lastVolume to 9.
        broadcast(Intent.ACTION_SCREEN_ON);
        assertEquals(9, service.lastVolume);
        service.onDestroy();
    }

    @Test
    public void mediaNotificationStartsMethod2WhileMusicPlays() {
        installPlayer("com.player", "Player");
        RemoteControlService listener = bindableListener();
        setMusic(true, 5);
        // The flag is cleared before the notification arrives; this is the setup in which
        // Method_2Service is expected to start.
        MainService.methodOneSelected = false;
        shadowOf(listener).addActiveNotification("com.player", 1, notification(false));
        // The listener is called directly with its first active notification, as the system would
        // do on a post.
        listener.onNotificationPosted(listener.getActiveNotifications()[0]);
        assertTrue(startedServices().contains(Method_2Service.class.getName()));
    }
}
