/*
 * Clears the service's volumeAdjusted flag when MainReceiver posts it 300 ms after skipping a
 * self-made volume change, so later volume changes are handled again.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.util.Log;

class ResetCallFlagRunnable implements Runnable {
    final MainReceiver receiver;

    ResetCallFlagRunnable(MainReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        //reset call flag
        receiver.service.volumeAdjusted = false;
        Log.d("MusicController", "my call to broadcast receiver set false");
    }
}
