/*
 * Acts as a notification listener that owns the RemoteController used to send media keys and to
 * receive playback state. It is the controller's own client listener and forwards each callback to
 * the listener installed by setUpdateListener, which MainServiceConnection sets to
 * MainClientListener. It returns its ServiceBinder only for the bind action MainService uses, so
 * that service can call registerController, sendKeyPress and getActiveNotifications. While music
 * plays under method two, notifications from known media packages start Method_2Service, and
 * destroying this service stops MainService.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.KeyEvent;

import zennotor.volumeKeys.music.controller.MusicControllerUtils;
import zennotor.volumeKeys.music.controller.media.MediaAppFinder;
import zennotor.volumeKeys.music.controller.media.ServiceUtils;

@SuppressLint("NewApi")
public class RemoteControlService extends NotificationListenerService
        implements RemoteController.OnClientUpdateListener {
    /**
     * True once the system connects the listener; reset to false in onCreate.
     */
    public static boolean connected;
    /**
     * Set only after a successful registration.
     */
    public static RemoteController activeController;
    private RemoteController remoteController;
    /**
     * Null until setUpdateListener runs, and each forwarded callback is dropped while it is null.
     */
    private RemoteController.OnClientUpdateListener updateListener;
    private Context appContext;
    private IBinder binder = new ServiceBinder(this);
    private String logTag = "MusicController";

    public void setUpdateListener(RemoteController.OnClientUpdateListener listener) {
        updateListener = listener;
    }

    /**
     * Sends a down event and then an up event for the same key code, forming one full key press.
     * Both events are always sent, and the result is true only if the controller accepted both.
     * Precondition: onCreate has built remoteController.
     */
    public boolean sendKeyPress(int keyCode) {
        KeyEvent keyDown;
        boolean result = true;
        keyDown = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        if (!remoteController.sendMediaKeyEvent(keyDown)) {
            result = false;
        }
        KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        if (!remoteController.sendMediaKeyEvent(keyUp)) {
            result = false;
        }
        if (!result) {
            Log.d(logTag, "mediaPlayer didnt listen to call");
        }
        return result;
    }

    /**
     * Sets remoteRegistered to true up front and back to false on failure. Both a false return and
     * an exception from registerRemoteController count as failure, which is reported by throwing a
     * RuntimeException that MainServiceConnection catches.
     */
    public void registerController() {
        boolean registered;
        MainService.remoteRegistered = true;
        try {
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            registered = audioManager.registerRemoteController(remoteController);
        } catch (Exception e) {
            registered = false;
            Log.d(logTag, e.toString());
            Log.e(logTag, e.toString());
        }
        if (registered)
            activeController = remoteController;
        else {
            MainService.remoteRegistered = false;
            throw new RuntimeException("controller can not be registered :( fukc");
        }
    }

    /**
     * Clears remoteRegistered before unregistering; activeController keeps its old value.
     */
    public void unregisterController() {
        AudioManager audioManager;
        MainService.remoteRegistered = false;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterRemoteController(remoteController);
    }

    /**
     * These client callbacks come from remoteController, which was built with this service as its
     * listener, and are passed on unchanged.
     */
    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs,
            long currentPosMs, float speed) {
        if (updateListener != null)
            updateListener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        if (updateListener != null)
            updateListener.onClientPlaybackStateUpdate(state);
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        if (updateListener != null)
            updateListener.onClientMetadataUpdate(metadataEditor);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        if (updateListener != null)
            updateListener.onClientTransportControlUpdate(transportControlFlags);
    }

    @Override
    public void onClientChange(boolean clearing) {
        if (updateListener != null)
            updateListener.onClientChange(clearing);
    }

    private int counter = 0, pendingCount = 0;
    private long lastNotificationTime = 0, now, interval;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The controller exists from creation, so it is ready before any binding calls
        // registerController.
        remoteController = new RemoteController(appContext, this);
        connected = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Stopping MainService here makes its lifetime follow this listener's.
            stopService(new Intent(getApplicationContext(), MainService.class));
        } catch (Exception e) {
            Log.d(logTag, e.toString());
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = true;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        String pk = sbn.getPackageName();

        //check whether the incoming notification is from a packae supported in second method
        now = System.currentTimeMillis();
        // The interval is measured since the previous notification from any package. The timestamp
        // moves on every notification, including ones that do not qualify.
        interval = now - lastNotificationTime;
        lastNotificationTime = now;

        // Method two is started only if music is playing, method one is not selected, more than
        // 1000 ms have passed since the previous notification, and the poster is a non-fake media
        // package. For example, with notifications at 0 and 600 ms, the second has an interval of
        // 600 and is ignored.
        if (MusicControllerUtils.isMusicPlaying(appContext) && !MainService.methodOneSelected && interval > 1000 &&
                MediaAppFinder.getNonFakeMediaPackages(appContext).contains(sbn.getPackageName())) {
            //start the method 2 volume controller service if music player pacakge is detected from any notification
            if (MusicControllerUtils.isMusicPlaying(appContext) && !ServiceUtils.isServiceRunning(appContext, Method_2Service.class)) {
                Log.d(logTag, "starting serivce 2 from RemoteController service");
                try {
                    startService(new Intent(appContext, Method_2Service.class));
                } catch (Exception e) {
                    Log.e(logTag, e.toString());
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        String pk = sbn.getPackageName();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only the custom bind action gets this app's binder. Any other intent, such as the system
        // binding the listener, gets the NotificationListenerService binder.
        return intent.getAction().equals("example.music.controller.BIND_SERVICE_INTENT_ACTION") ? binder : super.onBind(intent);
    }
}
