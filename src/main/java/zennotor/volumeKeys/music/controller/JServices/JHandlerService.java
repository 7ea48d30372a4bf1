/*
 * Runs as a sticky started service that listens for the app's volume-changed action, screen on and
 * off, and preference-change broadcasts, and keeps the state that HandlerReceiver and
 * ScreenOnRunnable read and write. onStartCommand sets up the context, system managers,
 * VolumeController and settings, and registers one HandlerReceiver, so it must run before any
 * broadcast is handled. Screen events refresh the tracked music volume and the current player. A
 * screen-off clears both screen flags at once. A screen-on sets screenIsOn right away but sets the
 * static screenOn flag only 10 seconds later, so key presses in that window are still handled as
 * screen-off presses.
 */
package zennotor.volumeKeys.music.controller.JServices;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import zennotor.volumeKeys.music.controller.AppConstants;
import zennotor.volumeKeys.music.controller.MusicControllerUtils;
import zennotor.volumeKeys.music.controller.player.MusicController;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;
import zennotor.volumeKeys.music.controller.control.VolumeController;

public class JHandlerService extends Service {
    public static JHandlerService instance;
    /**
     * Static and true at start. It drops to false on screen off and comes back to true only
     * through ScreenOnRunnable, so it lags the real screen state by 10 seconds after a screen-on.
     */
    public static boolean screenOn = true;
    public VolumeController controller;
    String serviceAction;
    protected boolean enabled = false;
    public static boolean serviceReady;
    Context context;
    boolean lolSupported;
    long currentTime;
    Intent intent;
    long lastTime;
    boolean screenOnEnabled;
    boolean screenOffEnabled;
    private String targetPlayer = "";
    private Handler handler = new Handler(Looper.getMainLooper());
    private ActivityManager activityManager;
    private AudioManager audioManager;
    private boolean stopAfterScreenOff;
    private Vibrator vibrator;
    private BroadcastReceiver receiver;
    /**
     * Instance flag that follows the real screen state at once. ScreenOnRunnable checks it so that
     * screenOn is not set to true if the screen went off again during the delay.
     */
    boolean screenIsOn;
    private IntentFilter filter;
    /**
     * Guards registration so that repeated onStartCommand calls on the same instance register the
     * receiver only once.
     */
    private boolean receiverRegistered = false;

    @SuppressLint("NewApi")
    public JHandlerService()
    {

    }

    /**
     * Defaults apply when a key is absent: key presses with the screen on are off, key presses
     * with the screen off are on, and the service stops after screen off.
     */
    private void loadPreferences() {
        screenOnEnabled = PrefsHelper.getBoolean(this, "screen_on", false);
        screenOffEnabled = PrefsHelper.getBoolean(this, "screen_off", true);
        VolumeController.vibrateFeedback = PrefsHelper.getBoolean(this, "vibrateOnTrackChange", false);
        VolumeController.manualStartEnabled = PrefsHelper.getBoolean(this, "manuallyStartControllerService", false);
        stopAfterScreenOff = PrefsHelper.getBoolean(this, "turnOffServiceAfterScreenOffPref", true);
    }

    /**
     * Only persists the package, using the static instance as the Context. The private
     * targetPlayer field is left unchanged.
     */
    final void changeTargetPlayer(String packageName) {
        Log.d("MusicController", "change music player called with pacakge name " + packageName);
        PrefsHelper.saveString(instance, "targetPlayer", packageName);
    }

    /**
     * Saves the value and updates the matching in-memory flag. An unknown preference name matches
     * no case and is ignored, so nothing is saved. The last two cases save through the context
     * field, which is set in onStartCommand.
     */
    final void updatePreference(String prefName, boolean prefValue) {
        switch (prefName) {
            case "screen_on":
                PrefsHelper.saveBoolean(this, prefName, prefValue);
                screenOnEnabled = prefValue;
                break;
            case "screen_off":
                PrefsHelper.saveBoolean(this, prefName, prefValue);
                screenOffEnabled = prefValue;
                break;
            case "vibrateOnTrackChange":
                PrefsHelper.saveBoolean(this, prefName, prefValue);
                VolumeController.vibrateFeedback = prefValue;
                break;
            case "manuallyStartControllerService":
                PrefsHelper.saveBoolean(context, "manuallyStartControllerService", prefValue);
                VolumeController.manualStartEnabled = prefValue;
                Log.d("MusicController", "service manual switch called in service broadcast");
                break;
            case "turnOffServiceAfterScreenOffPref":
                PrefsHelper.saveBoolean(context, "turnOffServiceAfterScreenOffPref", prefValue);
                stopAfterScreenOff = prefValue;
                break;
        }
    }

    final void onScreenOff() {
        Log.d("MusicController", " ScreenOffCalled");
        screenOn = false;
        screenIsOn = false;
        updateStreamVolume();
        updateCurrentPlayer();
        // Both screen-off and screen-on clear the controller's user-start flag when this setting
        // is on.
        if (stopAfterScreenOff) {
            controller.clearUserStartFlag(context);
            Log.d("MusicController", "disable controller");
        }
    }

    final void onScreenOn() {
        Log.d("MusicController", "ScreenOnCalled");
        screenIsOn = true;
        // Sets the static screenOn to true 10000 ms from now, and only if the screen is still on
        // by then.
        handler.postDelayed(new ScreenOnRunnable(this), 10000);
        VolumeController.trackedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        updateStreamVolume();
        updateCurrentPlayer();
        if (stopAfterScreenOff) {
            controller.clearUserStartFlag(context);
            Log.d("MusicController", "disable controller");
        }
    }

    /**
     * Changes the stored and shared player only while music is playing. Otherwise the previous
     * value stays.
     */
    private void updateCurrentPlayer() {
        if (MusicControllerUtils.isMusicPlaying(context)) {
            MusicController musicController = new MusicController(context);
            PrefsHelper.saveString(this, "currentPlayer", musicController.getTargetPlayer());
            VolumeController.musicPackage = musicController.getTargetPlayer();
        }
    }

    private void updateScreenState() {
        screenOn = MusicControllerUtils.isScreenOn(context);
    }

    final void updateStreamVolume() {
        VolumeController.trackedVolume = MusicControllerUtils.getMusicStreamVolume(context);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so a bindService call on this service gets an exception. Only
        // startService is usable.
        throw new UnsupportedOperationException("Not yet implemented");

    }


    @Override
    public void onCreate() {
        // The service is being created
        super.onCreate();

        instance = this;
    }

    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
        super.onDestroy();
        instance = null;

        // unregisterReceiver throws if the receiver was never registered, for example when
        // onStartCommand never ran. That exception is caught and ignored.
        try {
            unregisterReceiver(this.receiver);
            receiverRegistered = false;
        } catch (Exception e) {

        }

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The context is assigned here rather than in onCreate, so any method that uses context
        // depends on onStartCommand having run first.
        context = this;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        filter = new IntentFilter(AppConstants.volumeChangedAction);
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("com.music.controller.prefs_changed");
        filter.setPriority(1000);

        serviceAction = AppConstants.volumeChangedAction;

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // When the key is absent, lolSupported defaults to true. In that case HandlerReceiver
        // copies each incoming intent into the intent field before checking the action.
        lolSupported = PrefsHelper.getBoolean(this, "ifDeviceSupportLol", true);
        controller = new VolumeController(context);
        serviceReady = false;
        updateScreenState();
        updateStreamVolume();
        if (!receiverRegistered) {
            receiver = new HandlerReceiver(this);
            // From API 33 a context-registered receiver must declare whether it is exported.
            // Because it is not exported here, broadcasts from other apps are not delivered, while
            // system screen on and off broadcasts still arrive.
            if (Build.VERSION.SDK_INT >= 33) {
                registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, filter);
            }
            receiverRegistered = true;
        }
        loadPreferences();
        Log.d("MusicController", "main Service started and it is end of ON Create");
        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // method again, possibly with a null intent, which this method does not read.
        return START_STICKY;
    }

}
