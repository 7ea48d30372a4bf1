/*
 * Static helpers that report device state to the receivers and fragments: platform level, whether
 * this app's notification listener is enabled, music playback, stream volume and screen state.
 * supportsNotificationListener and needsLegacyVolumeControl both rest on the API level and
 * isFeatureDisabled. Because that flag returns false, they always pick opposite paths. Two
 * permission helpers return true unconditionally.
 */
package zennotor.volumeKeys.music.controller;

import android.content.ComponentName;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;

import zennotor.volumeKeys.music.controller.media.MediaAppFinder;
import zennotor.volumeKeys.music.controller.plus.RemoteControlService;

public class MusicControllerUtils {

    private static String logTag = "MusicController";
    /**
     * Overwritten on each isMusicPlaying call with the context's audio service.
     */
    public static AudioManager audioManager;
    /**
     * Keeps the result of the latest isNotificationListenerEnabled call.
     */
    private static boolean listenerEnabled;

    public static boolean supportsNotificationListener() {
        if (Build.VERSION.SDK_INT < 19) return false;
        else if (isFeatureDisabled()) {
            return false;
        }
        return true;
    }

    public static boolean isNotificationListenerEnabled(Context context) {
        ComponentName cn = new ComponentName(context, RemoteControlService.class);
        // The setting is null when no listener is enabled, which yields false; otherwise a
        // substring match against this app's flattened component name decides.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        listenerEnabled = flat != null && flat.contains(cn.flattenToString());
        return listenerEnabled;
    }

    public static boolean isMusicPlaying(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    public static boolean isMediaApp(Context context, String packageName) {
        return MediaAppFinder.getMediaApps(context).contains(packageName);
    }

    /**
     * Returns true with no checks; isServiceAllowedForContext does the same for any context.
     */
    public static boolean isServiceAllowed() {
        return true;
    }
    public static int getMusicStreamVolume(Context context) {
        AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
    public static boolean isServiceAllowedForContext(Context context) {
        return true;
    }

    public static boolean isScreenOn(Context context) {
        // States other than Display.STATE_OFF, such as STATE_DOZE, count as on.
        boolean result = false;
        // On API 20 and above each display is checked; on API 19 and below PowerManager.isScreenOn
        // decides.
        if(Build.VERSION.SDK_INT >=20){
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // The screen counts as on if any display is not off
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    result = true;
                }
            }
        }else{
            result = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }
        return result;
    }
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Returns true when the feature is disabled or the API level is below 19; for example, level
     * 18 gives true and level 21 gives false.
     */
    public static boolean needsLegacyVolumeControl() {
        boolean result =false;
        if (isFeatureDisabled()){
            result=true;
        }else{
            if (Build.VERSION.SDK_INT < 19){
                Log.d(MusicControllerUtils.logTag,"it is eighteen minus");
                result = true;
            }
        }
        return result;
    }

}
