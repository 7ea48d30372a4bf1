/*
 * Receives remote-control client callbacks and mirrors them into static fields of MainService:
 * whether a client is present, whether playback is active, and the current title and artist. It
 * keeps no state of its own, so the values it writes are shared by everything that reads those
 * statics. RemoteControlService forwards its callbacks here once MainServiceConnection installs
 * this listener.
 */
package zennotor.volumeKeys.music.controller.plus;

import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.util.Log;

class MainClientListener implements RemoteController.OnClientUpdateListener {

    final MainService service;

    MainClientListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onClientChange(boolean clearing) {
        // clearing means the client went away, so the track info it supplied is dropped along with
        // the presence flag.
        if (clearing) {
            MainService.clientPresent = false;
            MainService.title = null;
            MainService.artist = null;
        } else {
            MainService.clientPresent = true;
            Log.d("MusicController", " client is present ");
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        // Only PLAYING and BUFFERING count as active. Every other state, and any unknown value
        // through default, clears the flag; for example PAUSED sets playbackActive to false.
        switch (state) {
            case RemoteControlClient.PLAYSTATE_PLAYING:
                MainService.playbackActive = true;
                break;
            case RemoteControlClient.PLAYSTATE_BUFFERING:
                MainService.playbackActive = true;
                break;
            case RemoteControlClient.PLAYSTATE_PAUSED:
            case RemoteControlClient.PLAYSTATE_STOPPED:
            case RemoteControlClient.PLAYSTATE_FAST_FORWARDING:
            case RemoteControlClient.PLAYSTATE_REWINDING:
            case RemoteControlClient.PLAYSTATE_SKIPPING_FORWARDS:
            case RemoteControlClient.PLAYSTATE_SKIPPING_BACKWARDS:
            case RemoteControlClient.PLAYSTATE_ERROR:
            case RemoteControlClient.PLAYSTATE_NONE:
            default:
                MainService.playbackActive = false;
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        // Same mapping as the four-argument overload, for callbacks that carry no position or
        // speed.
        switch (state) {
            case RemoteControlClient.PLAYSTATE_PLAYING:
                MainService.playbackActive = true;
                break;
            case RemoteControlClient.PLAYSTATE_BUFFERING:
                MainService.playbackActive = true;
                break;
            case RemoteControlClient.PLAYSTATE_PAUSED:
            case RemoteControlClient.PLAYSTATE_STOPPED:
            case RemoteControlClient.PLAYSTATE_FAST_FORWARDING:
            case RemoteControlClient.PLAYSTATE_REWINDING:
            case RemoteControlClient.PLAYSTATE_SKIPPING_FORWARDS:
            case RemoteControlClient.PLAYSTATE_SKIPPING_BACKWARDS:
            case RemoteControlClient.PLAYSTATE_ERROR:
            case RemoteControlClient.PLAYSTATE_NONE:
            default:
                MainService.playbackActive = false;
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        // Not used by this controller
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // A missing title stays null, while a missing artist reads as "unknown".
        MainService.title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, null);
        MainService.artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "unknown");
        Log.d("MusicController", "Title - " + MainService.title + " Artist - " + MainService.artist);
    }
}
