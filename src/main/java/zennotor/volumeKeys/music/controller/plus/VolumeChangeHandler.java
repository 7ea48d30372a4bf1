/*
 * Checks the music stream volume on each message and decides whether a one-step change might be a
 * volume-key press. Larger jumps, and changes within 700 ms of the previous event, just become the
 * new baseline. A candidate change stores an up or down command in the service and schedules
 * VolumeSettleRunnable to confirm it 800 ms later, with pendingCount blocking further scheduling
 * meanwhile.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zennotor.volumeKeys.music.controller.MusicControllerUtils;

class VolumeChangeHandler extends Handler {
    final Method_2Service service;

    VolumeChangeHandler(Method_2Service service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        service.savedVolume = MusicControllerUtils.getMusicStreamVolume(service.appContext);
        // A jump of two or more steps is not treated as a key press: it becomes the new baseline
        // and restarts the timing.
        if (Math.abs(service.lastVolume - service.savedVolume) > 1) {
            service.lastVolume = service.savedVolume;
            service.lastEventTime = System.currentTimeMillis();
        } else if (service.savedVolume != service.lastVolume) {
            service.lastCheckTime = System.currentTimeMillis();
            service.checkInterval = service.lastCheckTime - service.lastEventTime;
            if (service.pendingCount == 0)
                service.lastEventTime = service.lastCheckTime;
            Log.d(service.tag, "volume Changed Detected in service 2");
            if (service.checkInterval > 700 && service.pendingCount == 0) {
                service.command = "";
                if (service.savedVolume > service.lastVolume)
                    service.command = "1";
                else
                    service.command = "0";
                Handler handler = new Handler();
                handler.postDelayed(new VolumeSettleRunnable(service), 800);
                service.pendingCount++;
            } else if (service.pendingCount == 0) {
                service.lastVolume = service.savedVolume;
            }
        }
    }
}
