/*
 * Pixel filters on Android bitmaps. Every public filter copies the source's pixels into an int
 * array, changes them, and builds a fresh ARGB_8888 bitmap through fromPixels, leaving the source
 * as it was. fastBlur makes two passes of blurLines, one per direction, while desaturate and
 * applyLinearFilter share the per-pixel loop in transform.
 */
package zennotor.volumeKeys.music.controller.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Each filter reads the pixels of its input and returns a new bitmap.
 */
public class ImageFilters {

    /**
     * A box blur, run along the rows and then along the columns.
     */
    public static Bitmap fastBlur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rows: each line is width pixels long, with neighbours 1 apart and lines width apart; the
        // column pass then reads this output, so together the two passes give a square box
        // average.
        pixels = blurLines(pixels, width, height, 1, width, radius);
        // Columns: each line is height pixels long, with neighbours width apart and lines starting
        // 1 apart.
        pixels = blurLines(pixels, height, width, width, 1, radius);
        return fromPixels(pixels, width, height);
    }

    /**
     * Averages each pixel with the ones within radius along a line, keeping a running sum of the
     * window; lines of length pixels start lineStep apart and their pixels lie step apart.
     */
    private static int[] blurLines(int[] pixels, int length, int lines, int step, int lineStep, int radius) {
        int[] result = new int[pixels.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int[] sum = new int[4];
            int count = 0;
            // Seeds the window for i = 0 with pixels 0 to radius, capped at the line's end; radius
            // must be 0 or more, because a negative one leaves count at 0 and the first division
            // throws ArithmeticException.
            for (int j = 0; j <= Math.min(radius, length - 1); j++, count++) {
                add(sum, pixels[start + j * step], 1);
            }
            for (int i = 0; i < length; i++) {
                // Integer division truncates, and near the ends fewer pixels are averaged instead
                // of padding with zeros. Example with length 5 and radius 1: the outputs average
                // p0 and p1, then p0 to p2, p1 to p3, p2 to p4, and finally p3 and p4.
                result[start + i * step] = Color.argb(sum[0] / count, sum[1] / count, sum[2] / count, sum[3] / count);
                // After writing i, the window moves on to i + 1: the pixel leaving on the left
                // goes out and the one entering on the right comes in, each only if it lies on the
                // line.
                if (i - radius >= 0) {
                    add(sum, pixels[start + (i - radius) * step], -1);
                    count--;
                }
                if (i + radius + 1 < length) {
                    add(sum, pixels[start + (i + radius + 1) * step], 1);
                    count++;
                }
            }
        }
        return result;
    }

    private static void add(int[] sum, int pixel, int sign) {
        // The order alpha, red, green, blue matches the argument order of Color.argb in blurLines.
        sum[0] += sign * Color.alpha(pixel);
        sum[1] += sign * Color.red(pixel);
        sum[2] += sign * Color.green(pixel);
        sum[3] += sign * Color.blue(pixel);
    }

    public static Bitmap desaturate(Context context, Bitmap source) {
        // Only the grey branch of transform runs, so the 0 contrast and brightness are never read,
        // and alpha is kept.
        return transform(source, 0, 0, true);
    }

    /**
     * Each colour channel becomes channel * contrast + brightness, kept within 0 to 255.
     */
    public static Bitmap applyLinearFilter(Bitmap source, float contrast, float brightness) {
        return transform(source, contrast, brightness, false);
    }

    private static Bitmap transform(Bitmap source, float contrast, float brightness, boolean grey) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            if (grey) {
                // The float sum is cast, so fractions drop: pure red 255 gives 0.299 × 255 = 76.2,
                // stored as 76 in all three colour channels.
                int luma = (int) (0.299f * Color.red(pixel) + 0.587f * Color.green(pixel) + 0.114f * Color.blue(pixel));
                pixels[i] = Color.argb(Color.alpha(pixel), luma, luma, luma);
            } else {
                pixels[i] = Color.argb(Color.alpha(pixel), scale(Color.red(pixel), contrast, brightness),
                        scale(Color.green(pixel), contrast, brightness), scale(Color.blue(pixel), contrast, brightness));
            }
        }
        return fromPixels(pixels, width, height);
    }

    private static int scale(int channel, float contrast, float brightness) {
        // Example: channel 200 with contrast 1.5 and brightness -20 gives 280, held to 255;
        // channel 100 with contrast 0.5 and brightness 10 gives 60.
        return Math.max(0, Math.min(255, Math.round(channel * contrast + brightness)));
    }

    private static Bitmap fromPixels(int[] pixels, int width, int height) {
        // The result is always ARGB_8888, whatever the source's format.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static Drawable createDrawable(Context context, Bitmap bitmap) {
        // Passing the resources sets the drawable's density from them.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
