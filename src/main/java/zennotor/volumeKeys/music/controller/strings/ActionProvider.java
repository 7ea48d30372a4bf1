/*
 * Hands out the two action names held by an ActionStrings through getters, so callers never touch
 * its package-private fields.
 */
package zennotor.volumeKeys.music.controller.strings;

public class ActionProvider {
    private final ActionStrings strings;

    public ActionProvider(ActionStrings strings) {
        this.strings = strings;
    }

    public String getVolumeChangedAction() {
        return strings.volumeChangedAction;
    }

    public String getMediaButtonAction() {
        return strings.mediaButtonAction;
    }
}
