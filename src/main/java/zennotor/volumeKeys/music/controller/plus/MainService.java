/*
 * Runs the volume-key music controller as a started service. onStartCommand binds to
 * RemoteControlService through MainServiceConnection, registers a MainReceiver for volume, screen,
 * preference and media-command broadcasts, builds the VolumeController and loads preferences. The
 * receiver then calls back into onScreenOff, onScreenOn, syncVolumeState and the preference
 * handlers. Playback and metadata state sits in public static fields that MainClientListener
 * writes, while per-instance flags such as screenOffEnabled are shared with the receiver and the
 * runnables in this package. Method_2Service is started or stopped to follow the selected key
 * method.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import zennotor.volumeKeys.music.controller.AppConstants;
import zennotor.volumeKeys.music.controller.MusicControllerUtils;
import zennotor.volumeKeys.music.controller.control.VolumeController;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;
import zennotor.volumeKeys.music.controller.player.NotificationPlayerSelector;

@TargetApi(19)
public class MainService extends Service {
    public static boolean playing;
    public static String title;
    public static String artist;
    public static boolean clientPresent = false;
    public static boolean playbackActive = false;

    /**
     * Set from the real screen state on each start and cleared by onScreenOff. Only
     * ScreenOnRunnable sets it back to true, 8000 ms after a screen-on event.
     */
    public static boolean screenOn = true;
    public VolumeController volumeController;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
     * is not alive.
     */
    public static MainService instance;

    /**
     * remoteRegistered is cleared when the remote controller cannot be registered or is
     * unregistered. methodOneSelected follows the prefferedVolumeKeyMethod preference through
     * loadPrefs.
     */
    public static boolean remoteRegistered = true, methodOneSelected = true;
    private boolean turnOffAfterScreenOff;

    private BroadcastReceiver mediaReceiver;
    private IntentFilter intentFilter;
    private AudioManager audioManager;
    private Vibrator vibrator;
    private ServiceConnection serviceConnection;
    protected RemoteControlService controlService;
    RemoteController.OnClientUpdateListener clientUpdateListener;

    Context appContext;
    protected boolean bound = false;
    private final String logTag = "MusicController";
    private String placeholderText = "";
    private boolean receiverRegistered = false;


    /**
     * Both helpers are created before onStartCommand and keep a back reference to this instance.
     * The same serviceConnection object must go to both bindService and unbindService.
     */
    public MainService() {
        clientUpdateListener = new MainClientListener(this);
        serviceConnection = new MainServiceConnection(this);
    }

    /**
     * Get the singleton instance of MainService if it is running.
     */
    public static MainService getInstance() {
        return instance;
    }

    // Lets the receiver reach the private preference handlers
    static void dispatchIntPref(MainService service, String prefName, int value) {
        service.applyIntPref(prefName, value);
    }

    static void dispatchBoolPref(MainService service, String prefName, boolean value) {
        service.applyBoolPref(prefName, value);
    }

    /**
     * Saves first and then reloads every preference. So for value 2, loadPrefs also clears
     * methodOneSelected and starts Method_2Service, and the extra startService here just delivers
     * another onStartCommand, which restarts its polling. Values other than 1 or 2 are saved but
     * leave methodOneSelected and Method_2Service as they were.
     */
    private void applyIntPref(String prefName, int value) {
        PrefsHelper.saveInt(appContext, prefName, value);
        loadPrefs();

        if (prefName.equals("prefferedVolumeKeyMethod")) {
            if (value == 2) {
                startService(new Intent(this, Method_2Service.class));
            }
            if (value == 1) {
                try {
                    stopService(new Intent(appContext, Method_2Service.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused by throwing, so this service can only be started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(logTag, "starting of onDestroy of Main Service");
        // The remote controller is unregistered only if the connection completed and set bound.
        if (bound) controlService.unregisterController();
        unbindService(serviceConnection);

        try {
            // unregisterReceiver throws if the receiver was never registered, for example when the
            // service is destroyed before any start command; the catch absorbs that.
            unregisterReceiver(mediaReceiver);
            receiverRegistered = false;
        } catch (Exception e) {
        }

        instance = null;
    }

    private void applyBoolPref(String prefName, boolean value) {
        // Each known key is saved and applied at once. An unknown key matches no case and is
        // neither saved nor applied. maxVolumeAllowedPref is only saved.
        switch (prefName) {
            case "screen_off":
                PrefsHelper.saveBoolean(this, prefName, value);
                screenOffEnabled = value;
                break;
            case "screen_on":
                PrefsHelper.saveBoolean(this, prefName, value);
                screenOnEnabled = value;
                break;
            case "vibrateOnTrackChange":
                PrefsHelper.saveBoolean(this, prefName, value);
                VolumeController.vibrateFeedback = value;
                break;
            case "manuallyStartControllerService":
                PrefsHelper.saveBoolean(this, prefName, value);
                VolumeController.manualStartEnabled = value;
                break;
            case "maxVolumeAllowedPref":
                PrefsHelper.saveBoolean(this, prefName, value);

                break;
            case "turnOffServiceAfterScreenOffPref":
                PrefsHelper.saveBoolean(this, prefName, value);
                Log.d(logTag, "broadcast received");
                // Read by onScreenOff and onScreenOn, which clear the controller's user-start flag
                // while it is true.
                turnOffAfterScreenOff = value;
                if (turnOffAfterScreenOff) {
                    Log.d(logTag, "will be reset");
                } else {
                    Log.d(logTag, "will not be reset");
                }
                break;
        }
    }

    /**
     * Reads every preference with its default: screen-off mode on, screen-on mode off,
     * turn-off-after-screen-off on, vibration and manual start off, key method 1. Only the values
     * 1 and 2 change methodOneSelected. Method 2 also starts Method_2Service, but method 1 does
     * not stop it here; applyIntPref does that.
     */
    private void loadPrefs() {
        screenOffEnabled = PrefsHelper.getBoolean(this, "screen_off", true);
        screenOnEnabled = PrefsHelper.getBoolean(this, "screen_on", false);
        turnOffAfterScreenOff = PrefsHelper.getBoolean(this, "turnOffServiceAfterScreenOffPref", true);
        VolumeController.vibrateFeedback = PrefsHelper.getBoolean(this, "vibrateOnTrackChange", false);
        VolumeController.manualStartEnabled = PrefsHelper.getBoolean(this, "manuallyStartControllerService", false);

        // appContext must already be set; onStartCommand assigns it before calling this.
        int actualLolMethod = PrefsHelper.getInt(appContext, "prefferedVolumeKeyMethod", 1);
        if (actualLolMethod == 1) {
            methodOneSelected = true;
        }
        if (actualLolMethod == 2) {
            methodOneSelected = false;
            Log.d(logTag, "inMainService method2 is selected");
            startService(new Intent(appContext, Method_2Service.class));
        }
    }

    /**
     * Read from the ifDeviceSupportLol preference on each start, default true. While it is false,
     * the receiver stops recording new intents in lastIntent.
     */
    boolean lolSupported;
    /**
     * volumeAdjusted marks a volume change made by handleFullVolume, so the receiver can skip the
     * broadcast that change causes.
     */
    boolean screenOffEnabled, screenOnEnabled, volumeAdjusted = false;
    String intentAction;
    /**
     * True from a screen-on broadcast until the next screen-off one; ScreenOnRunnable checks it
     * before setting screenOn.
     */
    boolean screenOnEvent;

    /**
     * Timestamps of the two most recent volume events handled under method one, moved forward by
     * the receiver.
     */
    long currentTime, previousTime;
    Intent lastIntent;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set first because the receiver, loadPrefs and the volume helpers all read appContext.
        appContext = this;
        // Skips binding once MainServiceConnection has set bound after a completed connection.
        if (!bound) {
            Intent connectIntent = new Intent(this, RemoteControlService.class);
            connectIntent.setAction("example.music.controller.BIND_SERVICE_INTENT_ACTION");
            bindService(connectIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // The filter is rebuilt on each start command but is used only when the receiver is first
        // registered.
        intentFilter = new IntentFilter(AppConstants.volumeChangedAction);
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("com.music.controller.prefs_changed");
        intentFilter.addAction("example.send.mediaCommand");
        intentFilter.setPriority(1000);
        intentAction = AppConstants.volumeChangedAction;

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        lolSupported = PrefsHelper.getBoolean(this, "ifDeviceSupportLol", true);

        volumeController = new VolumeController(appContext);

        playing = false;
        // Screen state and tracked volume are refreshed before the receiver can deliver any
        // events.
        refreshScreenState();
        syncVolumeState();

        if (!receiverRegistered) {
            // Made only here, so the field keeps the receiver that is registered for onDestroy.
            mediaReceiver = new MainReceiver(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(mediaReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(mediaReceiver, intentFilter);
            }
            receiverRegistered = true;
        }
        // Runs last, after appContext and the VolumeController exist.
        loadPrefs();

        // START_STICKY asks the system to recreate the service after it is killed and call this
        // method again, possibly with a null intent; the intent is not read here.
        return START_STICKY;
    }

    final void onScreenOff() {
        Log.d(logTag, " ScreenOffCalled");

        // screenOn drops at once, but the screen-on path restores it only after a delay.
        screenOn = false;
        screenOnEvent = false;

        syncVolumeState();
        updateNowPlaying();
        if (turnOffAfterScreenOff) {
            VolumeController.clearUserStartFlag(appContext);
            Log.d(logTag, "disable controller");
        }
        // Method_2Service is stopped only when method two is selected and nothing is playing.
        if (!MusicControllerUtils.isMusicPlaying(appContext) && !methodOneSelected) {
            try {
                stopService(new Intent(appContext, Method_2Service.class));
            } catch (Exception e) {
                Log.e(logTag, e.toString());
            }
        }

        handleFullVolume();
        Log.d(logTag, "volume " + MusicControllerUtils.getMusicStreamVolume(appContext));
    }

    final void onScreenOn() {
        Log.d(logTag, "ScreenOnCalled");
        screenOnEvent = true;

        // screenOn stays false for 8000 ms after the screen turns on. ScreenOnRunnable then sets
        // it only if no screen-off came in between and left screenOnEvent true.
        new Handler().postDelayed(new ScreenOnRunnable(this), 8000);
        VolumeController.trackedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        syncVolumeState();
        updateNowPlaying();
        if (turnOffAfterScreenOff) {
            VolumeController.clearUserStartFlag(appContext);
            Log.d(logTag, "disable controller");
        }
        Log.d(logTag, "volume " + MusicControllerUtils.getMusicStreamVolume(appContext));
    }

    private void handleFullVolume() {
        // Acts only where supportsNotificationListener reports true. At maximum volume it lowers
        // the music stream by one step and sets volumeAdjusted so the receiver ignores the
        // resulting broadcast; for example, with a maximum of 15 the volume becomes 14.
        if (MusicControllerUtils.supportsNotificationListener()) {
            if (MusicControllerUtils.getMusicStreamVolume(appContext) == audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
                Log.d(logTag, "Marshmallow and full volume");
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumeAdjusted = true;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        }
    }

    private void updateNowPlaying() {
        // Acts only while music plays. selectPlayer is called twice, once for the saved
        // currentPlayer preference and once for musicPackage.
        if (MusicControllerUtils.isMusicPlaying(appContext)) {
            NotificationPlayerSelector playerSelector = new NotificationPlayerSelector(appContext);
            PrefsHelper.saveString(this, "currentPlayer", playerSelector.selectPlayer());
            VolumeController.musicPackage = playerSelector.selectPlayer();
            Log.d(logTag, "Main Service Cureent player " + VolumeController.musicPackage);
        }
    }

    //check screen status
    private void refreshScreenState() {
        screenOn = MusicControllerUtils.isScreenOn(appContext);
    }

    // Remember the current music stream volume.
    final void syncVolumeState() {
        VolumeController.trackedVolume = MusicControllerUtils.getMusicStreamVolume(appContext);
    }

    public boolean sendMediaKey(int key) {
        // Precondition: the binding to RemoteControlService has connected, because controlService
        // stays null until then.
        return controlService.sendKeyPress(key);
    }

    public StatusBarNotification[] getActiveNotifications() {
        return controlService.getActiveNotifications();
    }
}
