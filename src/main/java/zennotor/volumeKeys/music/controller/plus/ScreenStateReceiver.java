/*
 * Forwards each broadcast it receives to the Method_2Service that built it by calling
 * startPolling; the intent is not read, so screen on and screen off take the same path.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Method_2Service for screen on and off; either one restarts the polling from a new
 * baseline.
 */
class ScreenStateReceiver extends BroadcastReceiver {
    final Method_2Service service;

    ScreenStateReceiver(Method_2Service service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.startPolling();
    }
}
