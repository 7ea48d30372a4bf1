/*
 * Keeps both names as package-private instance fields, which ActionProvider exposes through its
 * getters.
 */
package zennotor.volumeKeys.music.controller.strings;

import android.content.Intent;
import android.media.AudioManager;

/**
 * The platform's own names of the two broadcasts the app listens for and sends.
 */
public class ActionStrings {
    final String volumeChangedAction = AudioManager.VOLUME_CHANGED_ACTION;
    final String mediaButtonAction = Intent.ACTION_MEDIA_BUTTON;
}
