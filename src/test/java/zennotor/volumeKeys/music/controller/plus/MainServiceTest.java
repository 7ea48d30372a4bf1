/*
 * Tests MainService turning changes of the music volume into media keys for the current player,
 * and its handling of settings, the listener binding and the receiver lifetime. playingService()
 * installs com.player, binds the listener with com.player's notification, sets the music and
 * starts the service. pressVolumeTo() then sets the stream volume and sends the volume-changed
 * broadcast. A press is expected to produce two entries of one key in mediaKeysSent() and to put
 * the volume back. Static fields such as MainService.methodOneSelected and
 * VolumeController.musicPackage are state shared with the service, and tests set them directly.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.content.Intent;
import android.media.RemoteControlClient;
import android.os.Vibrator;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import zennotor.volumeKeys.music.controller.AppConstants;
import zennotor.volumeKeys.music.controller.AppTest;
import zennotor.volumeKeys.music.controller.control.VolumeController;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainServiceTest extends AppTest {
    /**
     * Entries take the same package:keycode form as mediaKeysSent() records, with com.player as
     * the target.
     */
    private static final String NEXT = "com.player:" + KeyEvent.KEYCODE_MEDIA_NEXT;
    private static final String PREVIOUS = "com.player:" + KeyEvent.KEYCODE_MEDIA_PREVIOUS;

    /**
     * A running MainService with the listener bound and com.player's notification showing.
     */
    private MainService playingService(int volume) {
        installPlayer("com.player", "Player");
        RemoteControlService listener = bindableListener();
        shadowOf(listener).addActiveNotification("com.player", 1, notification(false));
        setMusic(true, volume);
        return startMainService();
    }

    private void pressVolumeTo(int volume) {
        // Flags 0 ask for no volume UI. The broadcast that follows is what the service reacts to,
        // so changing the stream alone counts as no press.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, volume, 0);
        broadcast(AppConstants.volumeChangedAction);
    }

    @Test
    public void volumeKeysChangeTracksWhileTheScreenIsOff() {
        playingService(5);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals("com.player", VolumeController.musicPackage);
        // A volume broadcast with the volume unchanged is no press.
        pressVolumeTo(5);
        assertEquals(Collections.emptyList(), mediaKeysSent());

        // Going from 5 to 6 is a raise and gives NEXT twice, and the volume goes back to 5 so the
        // next press is measured from the same baseline. Going from 5 to 4 gives PREVIOUS twice.
        pressVolumeTo(6);
        assertEquals(Arrays.asList(NEXT, NEXT), mediaKeysSent());
        assertEquals(5, musicVolume());
        pressVolumeTo(4);
        assertEquals(Arrays.asList(NEXT, NEXT, PREVIOUS, PREVIOUS), mediaKeysSent());
        assertEquals(5, musicVolume());
    }

    @Test
    public void vibratesOnTrackChangeWhenTurnedOn() {
        playingService(5);
        // The settings broadcast uses the prefName/value extras; here it turns vibration on, which
        // the service must also save.
        Intent prefs = new Intent("com.music.controller.prefs_changed");
        prefs.putExtra("prefName", "vibrateOnTrackChange").putExtra("value", true);
        app.sendBroadcast(prefs);
        broadcast(Intent.ACTION_SCREEN_OFF);
        pressVolumeTo(6);
        assertTrue(shadowOf((Vibrator) app.getSystemService(Vibrator.class)).isVibrating());
        assertTrue(PrefsHelper.getBoolean(app, "vibrateOnTrackChange", false));
    }

    @Test
    public void receiverActsOnlyWhereItsModeAndMethodAllow() {
        MainService service = playingService(5);
        // Screen on without screen-on control: the new volume only becomes the baseline.
        pressVolumeTo(7);
        // With the screen on and screen-on control off, the press only moves trackedVolume to 7
        // and sends no key.
        assertEquals(7, VolumeController.trackedVolume);
        assertEquals(Collections.emptyList(), mediaKeysSent());

        // Screen off with screen-off control turned off: nothing.
        service.screenOffEnabled = false;
        broadcast(Intent.ACTION_SCREEN_OFF);
        pressVolumeTo(8);
        assertEquals(Collections.emptyList(), mediaKeysSent());

        // Method 2 selected: the volume broadcast is left to Method_2Service.
        service.screenOffEnabled = true;
        // Clearing methodOneSelected leaves volume broadcasts to Method_2Service, so MainService
        // must send nothing.
        MainService.methodOneSelected = false;
        pressVolumeTo(9);
        assertEquals(Collections.emptyList(), mediaKeysSent());

        // Screen-on control acts in the window after the screen comes on.
        MainService.methodOneSelected = true;
        service.screenOnEnabled = true;
        // After ACTION_SCREEN_ON, with screen-on control enabled, the raise from 9 to 10 counts as
        // a press.
        broadcast(Intent.ACTION_SCREEN_ON);
        pressVolumeTo(10);
        assertEquals(Arrays.asList(NEXT, NEXT), mediaKeysSent());
    }

    @Test
    public void fullVolumeIsLoweredAtScreenOffAndItsBroadcastSkipped() {
        playingService(15);
        broadcast(Intent.ACTION_SCREEN_OFF);
        // A start at volume 15 is lowered to 14 when the screen goes off, leaving room to detect a
        // raise.
        assertEquals(14, musicVolume());
        // The volume broadcast that the drop causes changes no track.
        broadcast(AppConstants.volumeChangedAction);
        assertEquals(Collections.emptyList(), mediaKeysSent());
        // After 300 ms of main-looper time the skip no longer applies, so dropping to 13 counts as
        // a press and gives two keys.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        pressVolumeTo(13);
        assertEquals(2, mediaKeysSent().size());
    }

    @Test
    public void manualStartTakesTheFirstPressAndResetsAtScreenChange() {
        playingService(5);
        Intent prefs = new Intent("com.music.controller.prefs_changed");
        app.sendBroadcast(prefs.putExtra("prefName", "manuallyStartControllerService").putExtra("value", true));
        broadcast(Intent.ACTION_SCREEN_OFF);

        // With manual start on, the first press only starts the controller: no key is sent and the
        // volume returns to 5. The second press changes the track.
        pressVolumeTo(6);
        assertEquals(Collections.emptyList(), mediaKeysSent());
        assertEquals(5, musicVolume());
        pressVolumeTo(6);
        assertEquals(Arrays.asList(NEXT, NEXT), mediaKeysSent());

        // The reset option is on by default: a screen change forgets the start.
        broadcast(Intent.ACTION_SCREEN_ON);
        broadcast(Intent.ACTION_SCREEN_OFF);
        pressVolumeTo(4);
        assertEquals(2, mediaKeysSent().size());
    }

    @Test
    public void listenerIsBoundAndItsClientUpdatesReachMainService() {
        MainService service = playingService(5);
        // After start the service must be bound to the listener, with activeController set and
        // remoteRegistered true.
        assertTrue(service.bound);
        assertNotNull(RemoteControlService.activeController);
        assertTrue(MainService.remoteRegistered);

        RemoteControlService listener = service.controlService;
        // onClientChange(false) marks a client as present and PLAYSTATE_PLAYING marks playback
        // active. The four-argument paused update clears playbackActive, and onClientChange(true)
        // clears both the client and the title.
        listener.onClientChange(false);
        listener.onClientPlaybackStateUpdate(RemoteControlClient.PLAYSTATE_PLAYING);
        assertTrue(MainService.clientPresent);
        assertTrue(MainService.playbackActive);
        listener.onClientPlaybackStateUpdate(RemoteControlClient.PLAYSTATE_PAUSED, 0, 0, 1f);
        assertFalse(MainService.playbackActive);
        listener.onClientChange(true);
        assertFalse(MainService.clientPresent);
        assertNull(MainService.title);

        // A player that doesn't take the key through the RemoteController gets it as a broadcast.
        VolumeController.musicPackage = "com.player";
        // nextTrack() with musicPackage set must deliver the NEXT pair as broadcast media keys.
        service.volumeController.nextTrack();
        assertEquals(Arrays.asList(NEXT, NEXT), mediaKeysSent());
    }

    @Test
    public void withoutDeviceSupportVolumeBroadcastsAreLeftAlone() {
        // With ifDeviceSupportLol false, the screen-off and volume broadcasts change nothing:
        // screenOn stays false and no key is sent.
        PrefsHelper.saveBoolean(app, "ifDeviceSupportLol", false);
        playingService(5);
        broadcast(Intent.ACTION_SCREEN_OFF);
        pressVolumeTo(6);
        assertFalse(MainService.screenOn);
        assertEquals(Collections.emptyList(), mediaKeysSent());
    }

    @Test
    public void startedTwiceItKeepsOneReceiverThatDestroyReleases() {
        bindableListener();
        // Two start commands must still leave exactly one MainReceiver registered, and destroy()
        // must remove it.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1).startCommand(0, 2);
        idle();
        assertEquals(1, Collections.frequency(registeredReceivers(), MainReceiver.class));
        service.destroy();
        assertFalse(registeredReceivers().contains(MainReceiver.class));
    }

    @Test
    public void aRefusedControllerLeavesMainServiceUnbound() {
        // The system refuses to register a missing controller.
        ReflectionHelpers.setField(bindableListener(), "remoteController", null);
        MainService service = startMainService();
        assertFalse(service.bound);
        assertFalse(MainService.remoteRegistered);
        assertNull(RemoteControlService.activeController);
    }

    @Test
    public void currentPlayerIsChosenAtScreenChangeFromMediaNotifications() {
        installPlayer("com.alpha", "Alpha");
        installPlayer("com.beta", "Beta");
        installPlayer("com.other", "Other");
        RemoteControlService listener = bindableListener();
        // com.alpha is installed but not ongoing, com.beta is installed and ongoing, and com.mail
        // is ongoing but not a player. The screen-off choice must be com.beta, which is also saved
        // as currentPlayer.
        shadowOf(listener).addActiveNotification("com.alpha", 1, notification(false));
        shadowOf(listener).addActiveNotification("com.beta", 2, notification(true));
        shadowOf(listener).addActiveNotification("com.mail", 3, notification(true));
        setMusic(true, 5);
        startMainService();

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertEquals("com.beta", VolumeController.musicPackage);
        assertEquals("com.beta", PrefsHelper.getString(app, "currentPlayer", null));
    }

    @Test
    public void methodTwoSettingStartsAndStopsMethod2Service() {
        playingService(5);
        Intent prefs = new Intent("com.music.controller.prefs_changed");
        // Setting the method to 2 clears methodOneSelected and starts Method_2Service. A copy of
        // the same intent with value 1 sets it back, stops that service and saves 1.
        app.sendBroadcast(prefs.putExtra("prefName", "prefferedVolumeKeyMethod").putExtra("value", 2));
        idle();
        assertFalse(MainService.methodOneSelected);
        assertTrue(startedServices().contains(Method_2Service.class.getName()));

        app.sendBroadcast(new Intent(prefs).putExtra("value", 1));
        idle();
        assertTrue(MainService.methodOneSelected);
        assertEquals(Method_2Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, PrefsHelper.getInt(app, "prefferedVolumeKeyMethod", 0));
    }
}
