/*
 * Decides whether the app is on its first run and records when that run is done, using a string
 * flag in preferences.
 */
package zennotor.volumeKeys.music.controller.device;

import android.content.Context;

import zennotor.volumeKeys.music.controller.AppConstants;
import zennotor.volumeKeys.music.controller.MusicControllerUtils;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;

public class FirstRunPrefs {

    /**
     * An enabled notification listener always means this is not a first run. Otherwise a missing
     * key defaults to trueValue, so a fresh install counts as a first run until markFirstRunDone
     * stores falseValue.
     */
    public static boolean isFirstRun(Context context) {
        if (MusicControllerUtils.supportsNotificationListener() &&
                MusicControllerUtils.isNotificationListenerEnabled(context)) {
            return false;
        }
        String firstRunValue = PrefsHelper.getString(context, "firstTime", AppConstants.trueValue);

        return firstRunValue.equals(AppConstants.trueValue);
    }

    public static void markFirstRunDone(Context context) {

        PrefsHelper.saveString(context, "firstTime", AppConstants.falseValue);
    }
}
