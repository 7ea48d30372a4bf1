/*
 * Drives the legacy and start-up paths through broadcasts alone: JHandlerService with its
 * HandlerReceiver, JKActivityService with its ScreenReceiver, and the boot and volume broadcasts
 * that start MainService. Preference changes reach the services as the prefs_changed broadcast
 * that prefsChanged builds. A volume press is a volume change followed by the volume-changed
 * broadcast. Each test checks the effect from outside: keys sent, preferences stored, services
 * started and receivers registered.
 */
package zennotor.volumeKeys.music.controller.JServices;

import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import zennotor.volumeKeys.music.controller.AppConstants;
import zennotor.volumeKeys.music.controller.AppTest;
import zennotor.volumeKeys.music.controller.control.VolumeController;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;
import zennotor.volumeKeys.music.controller.plus.MainService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LegacyAndSystemStartTest extends AppTest {

    private void prefsChanged(String name, Object value) {
        Intent intent = new Intent("com.music.controller.prefs_changed");
        // targetPlayer travels as a String extra under its own name; every other preference goes
        // as a prefName and value pair, and value must be a Boolean or the cast throws.
        if (name.equals("targetPlayer")) {
            intent.putExtra(name, (String) value);
        } else {
            intent.putExtra("prefName", name).putExtra("value", (Boolean) value);
        }
        app.sendBroadcast(intent);
        idle();
    }

    private void pressVolumeTo(int volume) {
        // The level is set before the broadcast, so a receiver that reads the stream sees the new
        // level.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        broadcast(AppConstants.volumeChangedAction);
    }

    @Test
    public void legacyServiceSendsTrackChangesToTheChosenPlayer() {
        // Music plays at 5, the level the press below is measured from and must be set back to.
        setMusic(true, 5);
        Robolectric.buildService(JHandlerService.class).create().startCommand(0, 1);
        prefsChanged("targetPlayer", "com.target");
        assertEquals("com.target", PrefsHelper.getString(app, "targetPlayer", null));

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals("com.target", VolumeController.musicPackage);
        pressVolumeTo(6);
        // Volume up from 5 to 6 gives next: one key down and one key up, both limited to
        // com.target.
        assertEquals(Arrays.asList("com.target:" + KeyEvent.KEYCODE_MEDIA_NEXT, "com.target:" + KeyEvent.KEYCODE_MEDIA_NEXT), mediaKeysSent());
        assertEquals(5, musicVolume());

        // With screen_off stored false, a later press reaches no player, and the count stays at
        // the two keys of the first press.
        prefsChanged("screen_off", false);
        assertEquals(false, PrefsHelper.getBoolean(app, "screen_off", true));
        pressVolumeTo(4);
        assertEquals(2, mediaKeysSent().size());
    }

    @Test
    public void bootAndVolumeBroadcastsStartMainServiceOnlyWithAccessAndWhenNotRunning() {
        // Without notification access, neither broadcast may start MainService.
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        broadcast(AppConstants.volumeChangedAction);
        assertEquals(Collections.emptyList(), startedServices());

        enableNotificationAccess();
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(Collections.singletonList(MainService.class.getName()), startedServices());
        broadcast(AppConstants.volumeChangedAction);
        // MainService is not running yet, so the volume broadcast starts it a second time and the
        // started list keeps both entries.
        assertEquals(2, startedServices().size());

        // Once MainService runs with its listener bound, the volume broadcast finds it running and
        // starts nothing.
        bindableListener();
        startMainService();
        shadowOf(app).clearStartedServices();
        broadcast(AppConstants.volumeChangedAction);
        assertEquals(Collections.emptyList(), startedServices());
    }

    @Test
    public void jkServiceRegistersItsScreenReceiverAndListsStockPlayers() {
        installPlayer("com.android.music", "Music");
        ServiceController<JKActivityService> service = Robolectric.buildService(JKActivityService.class).create().startCommand(0, 1);
        // Only the installed com.android.music lands in musicPackages.
        assertEquals(Collections.singletonList("com.android.music"), ReflectionHelpers.getStaticField(JKActivityService.class, "musicPackages"));
        assertTrue(registeredReceivers().contains(ScreenReceiver.class));
        // Both screen actions must be in the filter, because ScreenReceiver reacts to whichever
        // one arrives.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof ScreenReceiver) {
                assertTrue(wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF) && wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_ON));
            }
        }
        // A delivered screen-off must not break teardown, and destroy then has to unregister the
        // receiver.
        broadcast(Intent.ACTION_SCREEN_OFF);
        service.destroy();
        assertFalse(registeredReceivers().contains(ScreenReceiver.class));
    }

    @Test
    public void legacyServiceStartedTwiceKeepsOneReceiverThatDestroyReleases() {
        // Two start commands on one created service must still register the receiver only once.
        ServiceController<JHandlerService> service = Robolectric.buildService(JHandlerService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, Collections.frequency(registeredReceivers(), HandlerReceiver.class));
        service.destroy();
        assertFalse(registeredReceivers().contains(HandlerReceiver.class));
    }

    @Test
    public void legacyServiceWithoutDeviceSupportLeavesVolumeBroadcastsAlone() {
        // With ifDeviceSupportLol stored false, the same screen-off and press that send keys in
        // the first test send none.
        PrefsHelper.saveBoolean(app, "ifDeviceSupportLol", false);
        setMusic(true, 5);
        Robolectric.buildService(JHandlerService.class).create().startCommand(0, 1);
        broadcast(Intent.ACTION_SCREEN_OFF);
        pressVolumeTo(6);
        assertEquals(Collections.emptyList(), mediaKeysSent());
    }
}
