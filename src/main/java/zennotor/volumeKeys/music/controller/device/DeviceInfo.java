/*
 * Reports static device facts read from android.os.Build, such as the SDK level, manufacturer and
 * product.
 */
package zennotor.volumeKeys.music.controller.device;

import android.os.Build;
import android.util.Log;

public class DeviceInfo {

    /**
     * API 19 and below always returns false. Above that, the manufacturer counts only on API
     * 21–22, while the brand counts on any level. For example, API 24 with brand "samsung" gives
     * true.
     */
    public static boolean isSamsung() {
        if (Build.VERSION.SDK_INT <= 19) {
            return false;
        }
        return (isLollipop() && Build.MANUFACTURER.toUpperCase().contains("SAMSUNG"))
                || Build.BRAND.toUpperCase().contains("SAMSUNG");
    }

    public static boolean isLollipop() {
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
            Log.d("MusicController", "Lollipop in device Info");
            return true;
        }
        return false;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }
}
