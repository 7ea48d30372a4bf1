/*
 * Wraps one private SharedPreferences file for typed reads and writes of ints, longs, strings and
 * booleans. Each method reopens the file by the name held in prefsFile, so changing that field
 * sends all later reads and writes to another file. Writes use apply, which updates the in-memory
 * copy at once and writes to disk in the background, so a read right after a save already sees the
 * new value.
 */
package zennotor.volumeKeys.music.controller.g;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    /**
     * Every method reads this name. It is public and not final, so any caller can reassign it and
     * switch the file for all later calls.
     */
    public static String prefsFile = "MyPrefs";
    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFile, context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // apply reports no outcome, so a failed disk write goes unnoticed by the caller.
        editor.apply();
    }
    public static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFile, context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }
    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFile, context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsFile, context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    /**
     * Returns defaultValue when the key is absent. A key stored under a different type makes
     * SharedPreferences throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFile, context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFile, context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFile, context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsFile, context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }
}
