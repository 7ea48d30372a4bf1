/*
 * Runs the second volume-key method. On each start command it polls with a VolumePollTask on a
 * Timer every 500 ms, and it stops polling on destroy. A ScreenStateReceiver listens for screen on
 * and off, and a VolumeChangeHandler is kept in handler; both receive a reference to this service.
 * Helper classes reach the private setVolume and sendMediaCommand through the static dispatch
 * methods. Track commands go out as broadcasts that MainReceiver turns into controller calls.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import zennotor.volumeKeys.music.controller.MusicControllerUtils;

import java.util.Timer;
import java.util.TimerTask;

public class Method_2Service extends Service {
    Context appContext;
    private BroadcastReceiver screenReceiver;
    private Timer pollTimer;
    private TimerTask pollTask;
    long checkInterval;
    int savedVolume;
    private AudioManager audioManager;
    Handler handler;
    long lastCheckTime;
    int lastVolume;
    String tag = "MusicController";

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = new ScreenStateReceiver(this);
        registerReceiver(screenReceiver, filter);

        handler = new VolumeChangeHandler(this);
    }

    @Override
    public void onDestroy() {
        Log.d(tag, "service 2 destroyed");
        // Teardown runs in the reverse order of setup: polling stops first, then the receiver is
        // unregistered.
        stopPolling();
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read with this service as the context before appContext is set. startPolling reads it
        // again through appContext.
        lastVolume = MusicControllerUtils.getMusicStreamVolume(this);
        appContext = getApplicationContext();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Log.d(tag, "onStartCommand service2");
        startPolling();
        return START_STICKY;
    }

    /**
     * Cancels any earlier task and timer first, so repeated start commands leave only one
     * schedule. A cancelled TimerTask cannot be scheduled again, so a new VolumePollTask and Timer
     * are built each time. The first poll runs at once and then every 500 ms on the timer's own
     * thread. Any exception is swallowed, which leaves polling off.
     */
    final void startPolling() {
        try {
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            lastVolume = MusicControllerUtils.getMusicStreamVolume(appContext);
            pollTask = new VolumePollTask(this);
            pollTimer = new Timer();
            pollTimer.schedule(pollTask, 0, 500);
        } catch (Exception ignored) {
        }
    }

    private void setVolume(int vol) {
        // Sets the music stream level without the usual sound or vibration feedback.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    /**
     * Broadcast a next ("1") or previous ("0") track command to this app.
     */
    private void sendMediaCommand(String command) {
        Intent i = new Intent();
        i.setAction("example.send.mediaCommand");
        // A command other than "1" or "0" still sends the broadcast, but without the extra;
        // MainReceiver reads its default of 2 and ignores it.
        switch (command) {
            case "1":
                i.putExtra("command", 1);
                Log.d(tag, "next in service 2");
                break;
            case "0":
                i.putExtra("command", 0);
                Log.d(tag, "previous in service 2");
                break;
        }
        // setPackage limits delivery to receivers in this app.
        i.setPackage(appContext.getPackageName());
        sendBroadcast(i);
    }

    private void stopPolling() {
        try {
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
        } catch (Exception ignored) {
        }
    }

    // Let helper classes reach the private command and volume methods
    static void dispatchMediaCommand(Method_2Service service, String command) {
        service.sendMediaCommand(command);
    }

    static void dispatchVolume(Method_2Service service, int vol) {
        service.setVolume(vol);
    }

    /**
     * Package-private, so the helper classes in this package can share these values through the
     * service reference.
     */
    long lastEventTime = 0;
    String command = "";
    int pendingCount = 0;
}
