/*
 * Binder returned to clients that bind to RemoteControlService, giving them direct access to the
 * service instance that created it.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final RemoteControlService service;

    public ServiceBinder(RemoteControlService remoteControlService) {
        service = remoteControlService;
    }

    public RemoteControlService getService() {
        return service;
    }
}
