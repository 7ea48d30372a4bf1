/*
 * Confirms a candidate key press 800 ms after it was scheduled. If the volume is still exactly one
 * step from the baseline, the stored command and the pre-change volume are dispatched through the
 * service. Afterwards pendingCount and command are cleared, and a fresh reading becomes the
 * baseline.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.util.Log;

import zennotor.volumeKeys.music.controller.MusicControllerUtils;

class VolumeSettleRunnable implements Runnable {
    final Method_2Service service;

    VolumeSettleRunnable(Method_2Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.d(service.tag, "delay runnable");
        service.pendingCount = 0;
        service.savedVolume = MusicControllerUtils.getMusicStreamVolume(service.appContext);
        long elapsed = System.currentTimeMillis() - service.lastEventTime;
        // A single-step change that persisted through the delay is treated as a key press
        if ((Math.abs(service.lastVolume - service.savedVolume) == 1) && (elapsed >= 800)) {
            Method_2Service.dispatchMediaCommand(service, service.command);
            Method_2Service.dispatchVolume(service, service.lastVolume);
        }
        // Any other outcome restarts the event clock, so a change arriving within 700 ms becomes a
        // baseline instead of a press.
        if (Math.abs(service.lastVolume - service.savedVolume) != 1)
            service.lastEventTime = System.currentTimeMillis();
        service.savedVolume = MusicControllerUtils.getMusicStreamVolume(service.appContext);
        service.lastVolume = service.savedVolume;
        service.command = "";
    }
}
