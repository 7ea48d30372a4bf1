/*
 * The writing happens in the constructor: each new instance writes the bitmap to
 * blurred_background.png under getFilesDir, truncating any earlier file, and fileName lets readers
 * find that file.
 */
package zennotor.volumeKeys.music.controller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the blurred background as a PNG in the app's files.
 */
public class BlurredImageSaver {
    public static final String fileName = "blurred_background.png";

    public BlurredImageSaver(Context context, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged, so the caller gets no sign of it; try-with-resources
            // closes the stream either way.
            Log.d("MusicController", e.toString());
        }
    }
}
