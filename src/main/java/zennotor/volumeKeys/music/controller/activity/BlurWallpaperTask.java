/*
 * Takes a bitmap, builds a BlurredImageSaver from it and the application context on a background
 * thread, and returns the same bitmap unchanged. Back on the UI thread, it turns that bitmap into
 * a drawable and sets it as the background of MainActivity's backgroundLayout.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import zennotor.volumeKeys.music.controller.util.BlurredImageSaver;
import zennotor.volumeKeys.music.controller.util.ImageFilters;

class BlurWallpaperTask extends AsyncTask<Bitmap, Void, Bitmap> {
    final MainActivity activity;

    BlurWallpaperTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground( Bitmap... bitmaps) {

        // Only the first bitmap is read, so execute must be given at least one, or this index
        // throws.
        new BlurredImageSaver(activity.getApplicationContext(), bitmaps[0]);

        return bitmaps[0];
    }
    @Override
    protected void onPostExecute( Bitmap image )
    {
        super.onPostExecute( image );

        Drawable blurredWallpaper =  ImageFilters.createDrawable(activity, image );
        activity.backgroundLayout.setBackground( blurredWallpaper );

    }
}
