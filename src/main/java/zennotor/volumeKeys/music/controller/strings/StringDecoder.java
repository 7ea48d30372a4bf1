/*
 * Stand-in: the app keeps the arrays fakemedia and randomLol encoded, and this is where they would
 * be decoded. No decoder is written here; each value is passed on as it is stored, and the two
 * arrays ship empty.
 */
package zennotor.volumeKeys.music.controller.strings;

import android.content.Context;

import java.util.ArrayList;

public class StringDecoder {
    /**
     * Hands back the very list passed in, neither copied nor changed, so null yields null and any
     * later change shows through both references.
     */
    public static ArrayList decodeAll(Context context, ArrayList values) {
        return values;
    }
}
