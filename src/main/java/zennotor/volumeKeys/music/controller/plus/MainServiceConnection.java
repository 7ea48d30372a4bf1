/*
 * Links MainService to the bound RemoteControlService. On connection it stores that service, then,
 * except on Samsung devices, registers the remote controller and installs MainClientListener as
 * its update listener. On disconnection it clears bound and stops both MainService and
 * Method_2Service.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import zennotor.volumeKeys.music.controller.device.DeviceInfo;

class MainServiceConnection implements ServiceConnection {
    final MainService service;
    MainServiceConnection(MainService service) {
        this.service = service;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder rawBinder) {
        // The cast holds because RemoteControlService returns its ServiceBinder for the bind
        // action MainService uses.
        ServiceBinder binder = (ServiceBinder) rawBinder;
        service.controlService = binder.getService();
        if (!DeviceInfo.isSamsung()) {
            // A refused registration leaves this service unbound instead of crashing the app.
            try {
                service.controlService.registerController();
            } catch (RuntimeException e) {
                Log.e("MusicController", e.toString());
                return;
            }
            service.controlService.setUpdateListener(service.clientUpdateListener);
        } else {
            Log.d("MusicController", "samsung lollipop device so remote controller is not registered");
            MainService.remoteRegistered = false;
        }
        // Reached on both the registered path and the Samsung path, but not after a failed
        // registration. onDestroy unregisters the controller only when bound is true.
        service.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        service.bound = false;
        service.stopSelf();
        try {
            service.stopService(
                    new Intent(service.appContext,
                            Method_2Service.class));
        } catch (Exception e) {
            Log.e("MusicController", e.toString());
        }
    }
}
