/*
 * Lists installed packages that can take a media-button broadcast. queryBroadcastReceivers finds
 * the receivers, packagesOf folds them into package names in first-seen order, and
 * getNonFakeMediaPackages then drops those named in R.array.fakemedia. Each call builds a new raw
 * list of Strings.
 */
package zennotor.volumeKeys.music.controller.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import zennotor.volumeKeys.music.controller.AppConstants;
import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.g.ResourceHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaAppFinder {

    /**
     * Packages with a receiver for the media-button broadcast, each once.
     */
    public static ArrayList getMediaApps(Context context) {
        return packagesOf(context.getPackageManager().queryBroadcastReceivers(new Intent(AppConstants.mediaButtonAction), 0));
    }

    /**
     * The package of each component found, each once.
     */
    static ArrayList packagesOf(List<ResolveInfo> found) {
        // contains is a linear scan, so a package with three receivers still appears once, at the
        // place of its first receiver.
        ArrayList packages = new ArrayList();
        for (ResolveInfo info : found) {
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }

    public static ArrayList getNonFakeMediaPackages(Context context) {
        ArrayList packages = getMediaApps(context);
        // removeAll drops every entry equal to a name in the array; an empty array leaves the list
        // as found.
        packages.removeAll(ResourceHelper.getStringList(context, R.array.fakemedia));
        return packages;
    }
}
