package zennotor.volumeKeys.music.controller.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;

public class MediaPlayerFinder {

    /**
     * Packages with an activity that opens an audio file.
     */
    public static ArrayList getMediaPlayers(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file:///track.mp3"), "audio/*");
        ArrayList packages = new ArrayList();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }
}
