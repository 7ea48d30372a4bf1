/*
 * After the delay set by onScreenOn, marks the screen as on, but only if it has not gone off again
 * in the meantime.
 */
package zennotor.volumeKeys.music.controller.JServices;

import android.util.Log;

class ScreenOnRunnable implements Runnable {

    final JHandlerService service;

    ScreenOnRunnable(JHandlerService handlerService) {
        service = handlerService;
    }

    @Override
    public void run() {
        if (service.screenIsOn) {
            JHandlerService.screenOn = true;
        }
        Log.d("MusicController", "screen set to on in SCREEN ON FUNCTIONs");
    }
}
