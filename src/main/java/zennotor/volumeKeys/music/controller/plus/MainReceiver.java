/*
 * Handles every broadcast MainService registers: volume changes, screen on and off, preference
 * changes, and next or previous track commands. A volume change is acted on only while music plays
 * and method one is selected. It then goes to the VolumeController or only updates the tracked
 * volume, depending on the screen state and the screen-on and screen-off settings. Screen and
 * preference actions are routed to MainService methods, and track commands call the controller
 * directly. All state it reads and writes lives on the MainService passed in.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import zennotor.volumeKeys.music.controller.MusicControllerUtils;

class MainReceiver extends BroadcastReceiver {
    final MainService service;

    MainReceiver(MainService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While lolSupported is false, lastIntent is not updated, so the check below sees an
        // earlier intent, or none at all.
        if (service.lolSupported) {
            service.lastIntent = intent;
        }
        // Requires the remembered action to equal intentAction, which onStartCommand sets to the
        // volume-changed action.
        if (service.lastIntent != null && service.lastIntent.getAction().equals(service.intentAction) &&
                MusicControllerUtils.isMusicPlaying(service.appContext)) {
            if (MainService.methodOneSelected) {
                service.currentTime = MusicControllerUtils.getCurrentTimeMillis();
                long durationMs = service.currentTime - service.previousTime;
                service.previousTime = service.currentTime;
                int currentVolume = MusicControllerUtils.getMusicStreamVolume(service.appContext);

                //screen on and off functions
                if (((service.screenOnEnabled && !MainService.screenOn) && (service.screenOnEvent))
                ) {
                    // Reached when screen-on mode is enabled, screenOn is still false and
                    // onScreenOn has set screenOnEvent, which is the 8000 ms window before
                    // ScreenOnRunnable sets screenOn. If instead screenOn is already true, the
                    // change is only recorded as the tracked volume. In any other case this step
                    // does nothing.
                    service.volumeController.onVolumeChanged();
                } else if (MainService.screenOn)
                    service.syncVolumeState();
                // With the screen off and screen-off mode enabled, a change made by
                // handleFullVolume (volumeAdjusted true) is swallowed: the flag is cleared 300 ms
                // later and this broadcast causes no controller call. This check runs after the
                // branch above, so both can fire for one broadcast.
                if (service.screenOffEnabled && !MainService.screenOn) {
                    if (service.volumeAdjusted) {
                        Log.d("MusicController", "my Call to broadcast receiver in Main Service");
                        // new Handler() binds to the calling thread's looper, which here is the
                        // main thread running onReceive.
                        Handler handler = new Handler();
                        Runnable runnable = new ResetCallFlagRunnable(this);
                        handler.postDelayed(runnable, 300);
                        return;
                    }
                    service.volumeController.onVolumeChanged();
                }
            }
        }

        // These action checks read the incoming intent and run whether or not the volume block
        // ran, unless that block returned early.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
            service.onScreenOff();

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON))
            service.onScreenOn();

        if (intent.getAction().equals("com.music.controller.prefs_changed")) {
            Log.d("MusicController", "prefs changed called");
            String prefName = intent.getExtras().getString("prefName");

            // Only the key-method preference is read as an int. Every other name, including a null
            // one, is read as a boolean and passed to dispatchBoolPref.
            if (prefName != null && prefName.equals("prefferedVolumeKeyMethod")) {
                int value = intent.getExtras().getInt("value");
                MainService.dispatchIntPref(service, prefName, value);
            } else {
                boolean value = intent.getExtras().getBoolean("value");
                MainService.dispatchBoolPref(service, prefName, value);
            }
        }

        if (intent.getAction().equals("example.send.mediaCommand")) {
            // 1 means next and 0 means previous. The default of 2 matches neither, so a broadcast
            // without the extra does nothing.
            int command = intent.getIntExtra("command", 2);

            // && binds tighter than ||, so a command is obeyed when screen-on mode is enabled and
            // the screen is on, or when screen-off mode is enabled and the screen is off.
            boolean commandRequired = service.screenOnEnabled && MainService.screenOn ||
                    service.screenOffEnabled && !MainService.screenOn;

            if (commandRequired) {
                if (command == 1) {
                    service.volumeController.nextTrack();
                }
                if (command == 0) {
                    service.volumeController.previousTrack();
                }
            }
        }
    }
}
