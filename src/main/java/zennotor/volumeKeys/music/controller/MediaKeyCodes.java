/*
 * Gives the standard KeyEvent codes for play/pause, stop, next and previous through static
 * getters, so callers that send media key events read them from one place.
 */
package zennotor.volumeKeys.music.controller;

import android.view.KeyEvent;

public class MediaKeyCodes {
    public static int getPlayPauseKeyCode() {

            return KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;

    }

    public static int getStopKeyCode() {

            return KeyEvent.KEYCODE_MEDIA_STOP;

    }

    public static int getNextKeyCode() {

            return KeyEvent.KEYCODE_MEDIA_NEXT;

    }

    public static int getPreviousKeyCode() {
            return KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

}
