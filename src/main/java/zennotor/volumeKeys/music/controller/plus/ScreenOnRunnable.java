/*
 * Runs 8000 ms after a screen-on broadcast and marks the screen as on only if no screen-off has
 * cleared screenOnEvent in the meantime.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.util.Log;

class ScreenOnRunnable implements Runnable {
    final MainService service;

    ScreenOnRunnable(MainService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.screenOnEvent) {
            MainService.screenOn = true;
        }
        Log.d("MusicController", "screen set to on in SCREEN ON FUNCTIONs");
    }
}
