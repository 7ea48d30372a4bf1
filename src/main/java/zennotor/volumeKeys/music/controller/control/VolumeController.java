/*
 * Keeps the music stream pinned at trackedVolume and reads each move away from it as a command.
 * onVolumeChanged compares the current level with that baseline, calls nextTrack or previousTrack,
 * and sets the level back. Both send a media key through sendMediaKey, which prefers MainService's
 * own sendMediaKey and otherwise broadcasts a key-down and key-up pair; then they vibrate if
 * vibrateFeedback is on. The public static fields are shared with the services that set them, and
 * the constructor publishes the newest instance through getInstance.
 */
package zennotor.volumeKeys.music.controller.control;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import zennotor.volumeKeys.music.controller.AppConstants;
import zennotor.volumeKeys.music.controller.MediaKeyCodes;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;
import zennotor.volumeKeys.music.controller.plus.MainService;
import zennotor.volumeKeys.music.controller.plus.RemoteControlService;

/**
 * Turns a volume key press into a track change: the music volume is compared with trackedVolume,
 * the matching media key goes to the player, and the volume is put back.
 */
public class VolumeController {
    /**
     * Baseline level of the music stream: a higher reading means next, a lower one means previous,
     * and every differing reading is set back to it.
     */
    public static int trackedVolume;
    /**
     * Package that broadcast media keys are limited to; null lifts the limit, so every registered
     * media-button receiver gets them.
     */
    public static String musicPackage;
    public static boolean vibrateFeedback;
    public static boolean manualStartEnabled;

    private static VolumeController instance;
    /**
     * Set by the first press after a reset while manual start is on.
     */
    private static final String userStartKey = "controllerStartedByUser";

    private final Context context;
    private final AudioManager audioManager;

    public VolumeController(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Each new controller replaces the one getInstance returns; before the first is built,
        // getInstance gives null.
        instance = this;
    }

    public static VolumeController getInstance() {
        return instance;
    }

    public static void clearUserStartFlag(Context context) {
        PrefsHelper.saveBoolean(context, userStartKey, false);
    }

    public void onVolumeChanged() {
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Once the restore below has set the level back, any further change event finds it equal
        // here and sends no second key.
        if (volume == trackedVolume) {
            return;
        }
        // With manual start, the first press only starts the controller.
        if (manualStartEnabled && !PrefsHelper.getBoolean(context, userStartKey, false)) {
            // Until clearUserStartFlag stores false, later presses skip this branch and change
            // tracks.
            PrefsHelper.saveBoolean(context, userStartKey, true);
        } else if (volume > trackedVolume) {
            nextTrack();
        } else {
            previousTrack();
        }
        // Runs in all three branches, so even the starting press leaves the level unchanged; the
        // flag drops the sound and vibration this change would bring.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, trackedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public void nextTrack() {
        sendMediaKey(MediaKeyCodes.getNextKeyCode());
        vibrate();
    }

    public void previousTrack() {
        sendMediaKey(MediaKeyCodes.getPreviousKeyCode());
        vibrate();
    }

    /**
     * Posts the stop key to the main looper after AppConstants.defaultTimeout milliseconds, by the
     * same route as other keys but without vibration; nothing here keeps a handle that could
     * cancel it.
     */
    public void stopPlaybackDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> sendMediaKey(MediaKeyCodes.getStopKeyCode()), AppConstants.defaultTimeout);
    }

    /**
     * Through MainService's RemoteController while it is registered, else as a media-button
     * broadcast to the current player.
     */
    private void sendMediaKey(int keyCode) {
        MainService service = MainService.getInstance();
        // Any false part, including a false return from MainService.sendMediaKey, drops through to
        // the broadcast path below.
        if (service != null && MainService.remoteRegistered && RemoteControlService.activeController != null
                && service.sendMediaKey(keyCode)) {
            return;
        }
        // Down, then up, as a real press arrives, so each key leaves as two broadcasts.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent intent = new Intent(AppConstants.mediaButtonAction);
            intent.setPackage(musicPackage);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            context.sendBroadcast(intent);
        }
    }

    private void vibrate() {
        // A fixed 50 ms buzz, and nothing at all while vibrateFeedback is false.
        if (vibrateFeedback) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
        }
    }
}
