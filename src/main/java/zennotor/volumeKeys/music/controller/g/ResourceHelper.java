/*
 * Reads string resources and string arrays, returning arrays as mutable lists; two named arrays go
 * through StringDecoder before they are returned.
 */
package zennotor.volumeKeys.music.controller.g;

import android.content.Context;

import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;

public class ResourceHelper {
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
    /**
     * Copies into a new ArrayList because Arrays.asList gives a fixed-size view, so callers can
     * then add and remove items.
     */
    public static ArrayList toList(String[] array) {
        return new ArrayList(Arrays.asList(array));
    }

    public static ArrayList getStringList(Context context, int resId) {
        String[] strArray = context.getResources().getStringArray(resId);
        // Only these two array ids go through decodeAll; any other id returns the strings as
        // stored.
        if (resId == R.array.fakemedia || resId == R.array.randomLol) {
            return StringDecoder.decodeAll(context, toList(strArray));
        } else {
            return toList(strArray);
        }
    }
}
