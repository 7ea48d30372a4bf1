/*
 * Exercises NotificationPlayerSelector.selectPlayer, which picks a package out of the active
 * notifications or returns "noPlayer". choose() replaces the whole notification set on the bound
 * listener for each case, and inForeground() marks packages as foreground processes. Together they
 * cover the ordering the test expects: a foreground app wins only when no ongoing notification
 * exists, an ongoing notification decides otherwise, and a package with an activity that opens
 * audio files breaks the remaining ties.
 */
package zennotor.volumeKeys.music.controller.player;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import zennotor.volumeKeys.music.controller.AppTest;
import zennotor.volumeKeys.music.controller.plus.RemoteControlService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PlayerChooserTest extends AppTest {
    /**
     * Set by the test before choose() is called, because notifications are posted and cancelled
     * through this listener.
     */
    private RemoteControlService listener;
    private final List<String> posted = new ArrayList<>();

    /**
     * Chooses among the given notifications; a name ending in ! is an ongoing notification.
     */
    private String choose(String... notifications) {
        // The previous case's notifications are cancelled first, so each call sees only the names
        // passed to it.
        for (String key : posted) {
            listener.cancelNotification(key);
        }
        posted.clear();
        for (int i = 0; i < notifications.length; i++) {
            String name = notifications[i];
            // The trailing ! is removed from the package name and passed on as the ongoing flag,
            // and the position in the list becomes the notification id.
            posted.add(shadowOf(listener).addActiveNotification(name.replace("!", ""), i, notification(name.endsWith("!"))));
        }
        return new NotificationPlayerSelector(app).selectPlayer();
    }

    private void inForeground(String... packages) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : packages) {
            // Every fake process gets pid 1 and FOREGROUND importance. Each call replaces the
            // whole process list.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name});
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            processes.add(process);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(processes);
    }

    @Test
    public void choosesOnePlayerAmongSeveralWithNotifications() throws Exception {
        installPlayer("com.a", "A");
        installPlayer("com.b", "B");
        installPlayer("com.c", "C");
        listener = bindableListener();
        setMusic(true, 5);
        startMainService();

        // A notification from com.mail, which is not installed as a player, yields noPlayer. A
        // single installed player among the notifications is chosen.
        assertEquals("noPlayer", choose("com.mail"));
        assertEquals("com.b", choose("com.b", "com.mail"));
        // Nothing in the foreground: an ongoing notification decides.
        assertEquals("com.c", choose("com.a", "com.c!"));
        // No ongoing notification either: no known player and no audio player means none.
        assertEquals("noPlayer", choose("com.a", "com.b"));
        // ...unless one of them opens audio files.
        ComponentName viewer = new ComponentName("com.b", "com.b.Open");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter audio = new IntentFilter(Intent.ACTION_VIEW);
        audio.addDataType("audio/*");
        audio.addDataScheme("file");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, audio);
        assertEquals("com.b", choose("com.a", "com.b"));

        // One in the foreground wins without ongoing notifications, and loses to one.
        inForeground("com.a");
        // With com.a in the foreground and no ongoing notification, com.a wins. An ongoing com.c
        // beats it.
        assertEquals("com.a", choose("com.a", "com.c"));
        assertEquals("com.c", choose("com.a", "com.c!"));
        // Three ongoing: a single audio player among them decides.
        assertEquals("com.b", choose("com.a!", "com.b!", "com.c!"));
    }
}
