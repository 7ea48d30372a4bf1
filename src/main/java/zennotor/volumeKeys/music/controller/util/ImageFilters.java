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
        pixels = blurLines(pixels, width, height, 1, width, radius);
        pixels = blurLines(pixels, height, width, width, 1, radius);
        return fromPixels(pixels, width, height);
    }

    /**
     * Averages each pixel with the ones within radius along a line; lines of length steps start
     * lineStep apart and their pixels lie step apart.
     */
    private static int[] blurLines(int[] pixels, int length, int lines, int step, int lineStep, int radius) {
        int[] result = new int[pixels.length];
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int first = Math.max(0, i - radius);
                int last = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int j = first; j <= last; j++) {
                    int pixel = pixels[start + j * step];
                    a += Color.alpha(pixel);
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                }
                int count = last - first + 1;
                result[start + i * step] = Color.argb(a / count, r / count, g / count, b / count);
            }
        }
        return result;
    }

    public static Bitmap desaturate(Context context, Bitmap source) {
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
        return Math.max(0, Math.min(255, Math.round(channel * contrast + brightness)));
    }

    private static Bitmap fromPixels(int[] pixels, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public static Drawable createDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
