/*
 * Shared app-wide values: two action strings fetched once from ActionProvider at class load, plus
 * text booleans and a default timeout.
 */
package zennotor.volumeKeys.music.controller;

import zennotor.volumeKeys.music.controller.strings.ActionProvider;
import zennotor.volumeKeys.music.controller.strings.ActionStrings;

import java.util.Objects;

public class AppConstants {
    /**
     * Each field constructs its own ActionProvider and ActionStrings instance.
     */
    public static String volumeChangedAction = new ActionProvider(Objects.requireNonNull(new ActionStrings())).getVolumeChangedAction();
    public static String mediaButtonAction = new ActionProvider(Objects.requireNonNull(new ActionStrings())).getMediaButtonAction();

    public static String trueValue = "true";
    public static String falseValue = "false";
    public static int defaultTimeout = 1000;
}
