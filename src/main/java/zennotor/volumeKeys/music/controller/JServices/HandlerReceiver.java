package zennotor.volumeKeys.music.controller.JServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import zennotor.volumeKeys.music.controller.MusicControllerUtils;

class HandlerReceiver extends BroadcastReceiver {

    final JHandlerService service;

    HandlerReceiver(JHandlerService mainService) {
        service = mainService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check below reads service.intent, which is refreshed only when lolSupported
        // is true, and stays null until then. The screen and prefs checks further down use the
        // incoming intent.
        if (service.lolSupported) {
            service.intent = intent;
        }
        // Volume key press while music is playing
        if (service.intent != null && service.intent.getAction().equals(service.serviceAction) && MusicControllerUtils.isMusicPlaying(service.context)) {
            service.currentTime = MusicControllerUtils.getCurrentTimeMillis();
            // sinceLastPress is the time in ms since the previous key broadcast and is only
            // logged. For example, 1500 - 1200 = 300.
            long sinceLastPress = service.currentTime - service.lastTime;
            service.lastTime = service.currentTime;
            Log.d("robin", "called "+sinceLastPress+" "+MusicControllerUtils.getMusicStreamVolume(service.context));
            // This covers the 10 s window after SCREEN_ON, when screenIsOn is true but screenOn is
            // still false. Once screenOn is true, only the tracked volume is refreshed.
            if (service.screenOnEnabled && !JHandlerService.screenOn && service.screenIsOn) {
                service.controller.onVolumeChanged();
            } else if (JHandlerService.screenOn) {
                service.updateStreamVolume();
            }
            // screenOn is false both while the screen is off and during the delay after SCREEN_ON.
            if (service.screenOffEnabled && !JHandlerService.screenOn) {
                service.controller.onVolumeChanged();
            }
        }
        if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            service.onScreenOff();
        }
        if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            service.onScreenOn();
        }
        if (intent.getAction().equals("com.music.controller.prefs_changed")) {
            // prefs_changed carries either targetPlayer or a prefName/value pair. A missing value
            // reads as false.
            if (intent.getExtras().containsKey("targetPlayer")) {
                Log.d("MusicController", "broadcast target music player changed called in jhandler");
                service.changeTargetPlayer(intent.getExtras().getString("targetPlayer"));
            } else {
                String preferenceName = intent.getExtras().getString("prefName");
              boolean prefValue=  intent.getExtras().getBoolean("value");
                service.updatePreference(preferenceName,prefValue);
            }
        }
    }
}
