/*
 * Checks the blur, desaturate and linear filters in ImageFilters on one-row bitmaps whose outputs
 * can be worked out by hand.
 */
package zennotor.volumeKeys.music.controller.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;

import zennotor.volumeKeys.music.controller.AppTest;

import static org.junit.Assert.assertEquals;

public class ImageFiltersTest extends AppTest {

    /**
     * Builds a bitmap that is colors.length pixels wide and 1 pixel high.
     */
    private static Bitmap row(int... colors) {
        Bitmap bitmap = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(colors, 0, colors.length, 0, 0, colors.length, 1);
        return bitmap;
    }

    @Test
    public void filtersComputeEachPixelFromItsNeighboursOrChannels() {
        Bitmap blurred = ImageFilters.fastBlur(row(Color.BLACK, Color.BLACK, Color.WHITE, Color.BLACK, Color.BLACK), 1);
        // With radius 1, pixel 1 averages black, black and white, giving 255/3 = 85. Pixel 2
        // averages black, white and black, which is also 85. Pixel 0 has no white within reach, so
        // it stays black.
        assertEquals(Color.rgb(85, 85, 85), blurred.getPixel(1, 0));
        assertEquals(Color.rgb(85, 85, 85), blurred.getPixel(2, 0));
        assertEquals(Color.BLACK, blurred.getPixel(0, 0));

        assertEquals(Color.rgb(76, 76, 76), ImageFilters.desaturate(app, row(Color.RED)).getPixel(0, 0));
        Bitmap linear = ImageFilters.applyLinearFilter(row(Color.rgb(100, 10, 255)), 0.72f, -35.0f);
        // Each channel is scaled by 0.72 and then shifted by -35. So 100 becomes 37, and 10 gives
        // -27.8, which is clamped to 0. Likewise 255 gives 148.6, which rounds to 149.
        assertEquals(Color.rgb(37, 0, 149), linear.getPixel(0, 0));
    }
}
