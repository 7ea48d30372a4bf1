/*
 * Finds installed apps that can play audio by asking the package manager which activities accept a
 * view intent for an audio file.
 */
package zennotor.volumeKeys.music.controller.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

public class MediaPlayerFinder {

    /**
     * Packages with an activity that opens an audio file.
     */
    public static ArrayList getMediaPlayers(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URI and MIME type let the query match activities whose filters accept audio files.
        intent.setDataAndType(Uri.parse("file:///track.mp3"), "audio/*");
        return MediaAppFinder.packagesOf(context.getPackageManager().queryIntentActivities(intent, 0));
    }
}
