/*
 * Base class for the Robolectric tests. freshStart puts the app's static switches back to a known
 * state before every test, and the helpers play the system's part around the app. They install
 * fake players, grant notification access through the secure setting, bind RemoteControlService,
 * start MainService, and drive the paused main looper one frame at a time. They also read back
 * which services started, which receivers registered and which media keys went out. Subclasses use
 * them in order: set state, send a broadcast, then idle and inspect.
 */
package zennotor.volumeKeys.music.controller;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import zennotor.volumeKeys.music.controller.JServices.JHandlerService;
import zennotor.volumeKeys.music.controller.control.VolumeController;
import zennotor.volumeKeys.music.controller.plus.MainService;
import zennotor.volumeKeys.music.controller.plus.RemoteControlService;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up: the app's static state is reset before each test, as on a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    protected AudioManager audio;

    /**
     * Static fields keep their values across tests in the same JVM, so each one the app reads is
     * set here instead of relying on a fresh class load; the private instance is cleared by
     * reflection.
     */
    @Before
    public void freshStart() {
        app = RuntimeEnvironment.getApplication();
        // Frames come only as idle() moves the clock, so the sleep dot's endless pulse stays bounded.
        ShadowChoreographer.setPaused(true);
        audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
        MainService.instance = null;
        MainService.screenOn = true;
        MainService.methodOneSelected = true;
        // With remoteRegistered already true, whether VolumeController uses MainService depends on
        // its instance and on activeController, both null here, so keys go out as broadcasts that
        // mediaKeysSent can see.
        MainService.remoteRegistered = true;
        MainService.playbackActive = false;
        JHandlerService.instance = null;
        JHandlerService.screenOn = true;
        RemoteControlService.activeController = null;
        VolumeController.musicPackage = null;
        VolumeController.vibrateFeedback = false;
        VolumeController.manualStartEnabled = false;
        ReflectionHelpers.setStaticField(VolumeController.class, "instance", null);
    }

    protected void enableNotificationAccess() {
        // Replaces the whole listener list with RemoteControlService alone, so a
        // notification-access check that reads this setting finds the app.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, RemoteControlService.class).flattenToString());
    }

    /**
     * Runs the main looper through the next frame.
     */
    protected static void idle() {
        // With the choreographer paused, this moves the looper clock on by one frame delay and
        // runs every task due by then, and nothing later.
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    protected void setMusic(boolean playing, int volume) {
        shadowOf(audio).setIsMusicActive(playing);
        // Flag 0 changes the level without showing the volume UI or playing a sound.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    protected int musicVolume() {
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * An installed player: a launcher activity and a media-button receiver.
     */
    protected void installPlayer(String packageName, String label) {
        ShadowPackageManager manager = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel gives getApplicationLabel a name to return for this package.
        info.applicationInfo.nonLocalizedLabel = label;
        manager.installPackage(info);
        ComponentName receiver = new ComponentName(packageName, packageName + ".MediaButtonReceiver");
        manager.addReceiverIfNotPresent(receiver);
        // The receiver is what a queryBroadcastReceivers call for ACTION_MEDIA_BUTTON finds, as
        // MediaAppFinder makes; the launcher activity below gives the package a launch intent.
        manager.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        manager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        manager.addIntentFilterForActivity(main, launcher);
    }

    /**
     * The notification listener, bound by MainService's bind action as the system would.
     */
    protected RemoteControlService bindableListener() {
        // The action must equal the one MainService binds with, because the shadow hands the
        // binder only to a bindService call whose intent matches this one.
        Intent bind = new Intent(app, RemoteControlService.class).setAction("example.music.controller.BIND_SERVICE_INTENT_ACTION");
        // Built directly, so the binder returned by its own onBind is the one handed to
        // MainService.
        RemoteControlService listener = Robolectric.buildService(RemoteControlService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, RemoteControlService.class), listener.onBind(bind));
        return listener;
    }

    protected MainService startMainService() {
        // Flags 0 and start id 1; the idle afterwards lets work the service posted during its
        // start run before the test looks.
        MainService service = Robolectric.buildService(MainService.class).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /**
     * The class names of the services started so far, in order.
     */
    protected List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            // Each start is kept, repeats included, so two starts of one service count twice;
            // every started intent must name a component, or getComponent gives null and this
            // throws.
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * The classes of the receivers registered at run time.
     */
    protected List<Class<?>> registeredReceivers() {
        List<Class<?>> receivers = new ArrayList<>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // One entry per registration, so Collections.frequency counts how many times a
            // receiver class is registered.
            receivers.add(wrapper.broadcastReceiver.getClass());
        }
        return receivers;
    }

    /**
     * An image that a picker hands back, readable through the content resolver.
     */
    protected Uri pickedImage() {
        // Any readable image stream will do; a fresh 8 by 8 PNG is enough for a decoder to open.
        Uri image = Uri.parse("content://media/picked/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        return image;
    }

    /**
     * Waits for a background task to hand its result to the main looper.
     */
    protected static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Sleeps in real time so the background thread can finish, and idles after each sleep so a
        // result it posted runs; after 100 rounds, about two seconds, it returns without failing
        // and leaves the verdict to the caller's assertions.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    protected static Notification notification(boolean ongoing) {
        Notification notification = new Notification();
        if (ongoing) {
            // Ongoing notifications carry FLAG_ONGOING_EVENT; otherwise the flags stay 0.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
        }
        return notification;
    }

    protected void broadcast(String action) {
        // Receivers are dispatched through the main looper here, so idle runs them before the test
        // checks the results.
        app.sendBroadcast(new Intent(action));
        idle();
    }

    /**
     * The media keys sent to players as media-button broadcasts, "package:keycode" each, key down
     * and key up alike.
     */
    protected List<String> mediaKeysSent() {
        List<String> keys = new ArrayList<>();
        // Covers every broadcast since the test began; each press yields a key down and a key up,
        // so one press shows as two equal entries, and a broadcast with no package shows as
        // null:code.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                keys.add(intent.getPackage() + ":" + event.getKeyCode());
            }
        }
        return keys;
    }
}
