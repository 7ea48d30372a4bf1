/*
 * Two queries on the ActivityManager: the packages of processes now in the foreground, and whether
 * a service of a given class appears among the running services.
 */
package zennotor.volumeKeys.music.controller.media;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceUtils {

    public static ArrayList getForegroundPackages(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        ArrayList packages = new ArrayList();
        // getRunningAppProcesses can give null, which yields an empty list; packages are not
        // deduplicated, so one shared by two foreground processes appears twice.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Collections.addAll(packages, process.pkgList);
                }
            }
        }
        return packages;
    }

    public static boolean isServiceRunning(Context context, Class serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name alone; Integer.MAX_VALUE asks for every
            // entry the system will report.
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
