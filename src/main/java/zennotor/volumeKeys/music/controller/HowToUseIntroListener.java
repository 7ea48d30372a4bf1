package zennotor.volumeKeys.music.controller;

/**
 * This interface must be implemented by activities that contain this
 * fragment.
 */
public interface HowToUseIntroListener {
}
