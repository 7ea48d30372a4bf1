/*
 * Runs a started service that registers a ScreenReceiver for screen on and off when it is created
 * and unregisters it when it is destroyed. On each start command it records which of two stock
 * music packages are reported by MediaAppFinder, caches the connectivity and activity managers,
 * and logs the stored target player. All of this state is held in static fields shared with the
 * rest of the package. cancelTimer can be called statically at any time to stop any scheduled
 * timer.
 */
package zennotor.volumeKeys.music.controller.JServices;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import zennotor.volumeKeys.music.controller.g.PrefsHelper;
import zennotor.volumeKeys.music.controller.media.MediaAppFinder;

public class JKActivityService extends Service {
    public static JKActivityService instance;
    private static TimerTask timerTask;
    private static Timer timer;
    private static BroadcastReceiver screenReceiver;
    private static Context appContext;
    private static ArrayList musicPackages;
    private static String logTag = "MusicController";
    private static ConnectivityManager connectivityManager;
    private static ActivityManager activityManager;

    private static String lastTimeKey = "lsttime";

    /**
     * Each reference is nulled after it is cancelled, so calling this again, or with no timer set,
     * does nothing. Any exception is swallowed.
     */
    public static void cancelTimer() {
        Log.d(logTag, "timer deleted");
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The service is being created
        Log.d(logTag, "ads service started");
        instance = this;
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);

        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = new ScreenReceiver(this);
        registerReceiver(screenReceiver, filter);
        // onStartCommand uses appContext. The service lifecycle always runs onCreate before it, so
        // appContext is already set there.
        appContext = this;

    }

    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
        super.onDestroy();
        instance = null;
        unregisterReceiver(screenReceiver);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(logTag, "on Start command ads service");
        // The list is rebuilt on every start, so it reflects the packages installed at that
        // moment. Each package is added at most once.
        musicPackages = new ArrayList();
        if (MediaAppFinder.getNonFakeMediaPackages(appContext).contains("com.android.music")) {
            musicPackages.add("com.android.music");
        }
        if (MediaAppFinder.getNonFakeMediaPackages(appContext).contains("com.google.android.music")) {
            musicPackages.add("com.google.android.music");
        }

        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);


        Log.d(logTag, PrefsHelper.getString(this, "targetPlayer", "No plyer"));


        return START_STICKY;
    }

}
