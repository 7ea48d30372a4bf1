/*
 * Timer task that posts a message with what = 1 to the service's handler on each run, so the
 * volume check runs on the handler's thread; a null handler is only logged.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.os.Message;

import java.util.TimerTask;

class VolumePollTask extends TimerTask {
    final Method_2Service service;

    VolumePollTask(Method_2Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Message msg = new Message();
            msg.what = 1;
            service.handler.sendMessage(msg);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }
}
