/*
 * Runs BlurredImageSaver on a worker thread, then shows the bitmap as AboutAppActivity's
 * background. doInBackground returns the same bitmap it received, and onPostExecute, which runs on
 * the UI thread, turns it into a drawable for backgroundLayout.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import zennotor.volumeKeys.music.controller.util.BlurredImageSaver;
import zennotor.volumeKeys.music.controller.util.ImageFilters;

class BlurBackgroundTask extends AsyncTask<Bitmap, Void, Bitmap> {
    final AboutAppActivity activity;

    BlurBackgroundTask(AboutAppActivity activity) {
        this.activity = activity;
    }

    /**
     * Only params[0] is used. Any further bitmaps are ignored, and an empty array throws.
     */
    protected Bitmap blurBitmap(Bitmap... params) {
        new BlurredImageSaver(activity.getApplicationContext(), params[0]);
        return params[0];
    }

    @Override
    protected void onPostExecute(Bitmap resultBitmap) {
        super.onPostExecute(resultBitmap);
        Drawable ob = ImageFilters.createDrawable(activity, resultBitmap);
        activity.backgroundLayout.setBackground(ob);
    }

    @Override
    protected Bitmap doInBackground(Bitmap[] params) {
        return blurBitmap(params);
    }
}
