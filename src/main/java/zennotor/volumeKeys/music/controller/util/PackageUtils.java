/*
 * Looks up an installed application by package name through the PackageManager. Each method treats
 * NameNotFoundException as the sign that the package is not installed, and answers false or null
 * instead of throwing.
 */
package zennotor.volumeKeys.music.controller.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppName(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            return manager.getApplicationLabel(manager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            // loadIcon falls back to the platform's default icon when the app declares none, so
            // only a missing package gives null.
            return manager.getApplicationInfo(packageName, 0).loadIcon(manager);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
