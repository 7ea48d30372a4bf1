/*
 * Robolectric tests that drive the main screen through its views and dialogs and check what
 * follows in shared preferences, started and stopped services, broadcasts, alarms and
 * notifications. Each test arranges state with helpers inherited from AppTest and then launches
 * the activity through launch(). launchSetUp() first arranges notification access, a bindable
 * listener, music playing at volume 5 and a running MainService, so the screen opens in its normal
 * mode and not on the intro. Tests that fake an older platform write the static
 * Build.VERSION.SDK_INT by reflection and set it to 35 again in a finally block, so the fake level
 * cannot carry into later code. Dialogs are read through the latest one Robolectric recorded, so
 * every dialog check sits right after the click that opened it.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import zennotor.volumeKeys.music.controller.AppTest;
import zennotor.volumeKeys.music.controller.JServices.JHandlerService;
import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.applist.AppItem;
import zennotor.volumeKeys.music.controller.applist.AppListDialog;
import zennotor.volumeKeys.music.controller.control.VolumeController;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;
import zennotor.volumeKeys.music.controller.plus.MainService;
import zennotor.volumeKeys.music.controller.plus.Method_2Service;
import zennotor.volumeKeys.music.controller.util.BlurredImageSaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    /**
     * Builds the activity from the app's own launcher intent, so it gets the same intent as a
     * start from the home screen. setup() takes it through create, start and resume, and idle() is
     * called before returning so callers don't have to.
     */
    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idle();
        return activity;
    }

    /**
     * Set up once before: access on and MainService running.
     */
    private MainActivity launchSetUp() {
        enableNotificationAccess();
        bindableListener();
        setMusic(true, 5);
        startMainService();
        return launch();
    }

    /**
     * Only the most recently shown dialog is returned, so a dialog opened by a later click
     * replaces the one a test held before.
     */
    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Each call takes one intent off the shadow's queue of started activities, so two calls in a
     * row return two different starts, and the result is null once the queue is empty.
     */
    private Intent nextActivity(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstRunWithoutAccessOpensTheIntro() {
        // With nothing arranged there is no notification access and this is the first run, so the
        // launch is expected to hand over to AppIntroActivity.
        MainActivity activity = launch();
        assertEquals(AppIntroActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void withAccessTheMainScreenStartsMainService() {
        enableNotificationAccess();
        launch();
        assertTrue(startedServices().contains(MainService.class.getName()));
    }

    @Test
    public void laterRunWithoutAccessAsksForItAndOpensTheListenerSettings() {
        // Storing the string "false" under firstTime makes this a later run. Without access the
        // screen must not start MainService, and it must ask for access through a dialog instead
        // of opening the intro.
        PrefsHelper.saveString(app, "firstTime", "false");
        MainActivity activity = launch();
        assertFalse(startedServices().contains(MainService.class.getName()));
        latestDialog().findViewById(R.id.notification_acess_dialog_ok).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextActivity(activity).getAction());
    }

    @Test
    public void targetPlayerIsPickedFromInstalledPlayersAndShownOnALegacyDevice() throws Exception {
        installPlayer("com.zeta", "Zeta");
        installPlayer("com.alpha", "Alpha");
        PrefsHelper.saveString(app, "firstTime", "false");
        MainActivity activity = launch();
        List<Runnable> background = new ArrayList<>();
        // The paused AsyncTask executor is swapped for one that only collects the tasks, so the
        // player lookup cannot run until the forEach below. That is what lets the test see the
        // dialog open with an empty list.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity.findViewById(R.id.targetMusicPlayerLayout).performClick();
        AppListDialog dialog = (AppListDialog) latestDialog();
        // The players are looked up off the UI thread, not while the dialog opens.
        assertTrue(dialog.apps.isEmpty());
        background.forEach(Runnable::run);
        // The adapter is filled only after the background result reaches the main thread, so the
        // test idles until both installed players are there. They are expected in label order:
        // Alpha first even though Zeta was installed first.
        idleUntil(() -> dialog.adapter.getCount() == 2);
        ListView list = dialog.listView;
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Alpha", ((TextView) first.findViewById(R.id.application_name)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.application_icon)).getDrawable());
        assertEquals("Zeta", ((AppItem) list.getAdapter().getItem(1)).getLabel());

        // Clicking the first row must save its package as targetPlayer, broadcast it in the
        // targetPlayer extra and dismiss the dialog. The last recorded broadcast is taken as the
        // one this click sent.
        list.performItemClick(first, 0, 0);
        assertEquals("com.alpha", PrefsHelper.getString(app, "targetPlayer", null));
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.alpha", sent.getStringExtra("targetPlayer"));
        assertFalse(dialog.isShowing());

        // Only a device below SDK 19 shows the target player on the main screen.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        // SDK_INT is a static field, so it is set to 35 in finally even if the focus callback
        // throws.
        try {
            // At level 18 a focus change is expected to fill the main screen's target-player row,
            // label and icon, from the saved preference.
            activity.onWindowFocusChanged(true);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("Alpha", ((TextView) activity.findViewById(R.id.targetPlayerTitleTv)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.targetPlayerIcon)).getDrawable());
    }

    @Test
    public void legacyDeviceWithAChosenPlayerFinishesTheFirstRunAndStartsItsService() {
        // A saved target player on a level-18 device is enough to finish the first run: the launch
        // must write firstTime as "false" and start JHandlerService.
        PrefsHelper.saveString(app, "targetPlayer", "com.player");
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            launch();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals("false", PrefsHelper.getString(app, "firstTime", null));
        assertTrue(startedServices().contains(JHandlerService.class.getName()));
    }

    @Test
    public void legacyFocusWithNoPlayerChosenKeepsTheIntroForTheNextStart() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            // With no target player saved, the focus change must not complete the first run: the
            // second launch still goes to the intro, and targetPlayer is still absent afterwards.
            MainActivity first = launch();
            assertEquals(AppIntroActivity.class.getName(), nextActivity(first).getComponent().getClassName());
            first.onWindowFocusChanged(true);
            MainActivity again = launch();
            assertEquals(AppIntroActivity.class.getName(), nextActivity(again).getComponent().getClassName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertNull(PrefsHelper.getString(app, "targetPlayer", null));
    }

    @Test
    public void settingsSwitchesAreSavedAndAppliedByTheService() {
        MainActivity activity = launchSetUp();
        // Opening the general settings section makes its switches reachable.
        activity.findViewById(R.id.generalSettingsMainLayout).performClick();

        // Each click flips a switch from its default: vibration goes on, screen-off control goes
        // off and manual start goes on. The test checks both the saved preference and, after
        // idle(), the VolumeController static that the setting drives.
        activity.findViewById(R.id.vibrateOnTrackChangeSwitch).performClick();
        activity.findViewById(R.id.screenOffSwitch).performClick();
        activity.findViewById(R.id.manuallTriggerControllerSwitch).performClick();
        idle();
        assertTrue(PrefsHelper.getBoolean(app, "vibration_switch_status", false));
        assertTrue(VolumeController.vibrateFeedback);
        assertFalse(PrefsHelper.getBoolean(app, "screen_off_switch_status", true));
        assertFalse(PrefsHelper.getBoolean(app, "screen_off", true));
        assertTrue(PrefsHelper.getBoolean(app, "manual_start_switch_status", false));
        assertTrue(VolumeController.manualStartEnabled);
        // Turning manual start on also reveals the row with the reset option.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resetControllerParentlayout).getVisibility());

        // The reset checkbox starts out checked, so one click must clear both its own status and
        // turnOffServiceAfterScreenOffPref.
        activity.findViewById(R.id.resetControllerCB).performClick();
        idle();
        assertFalse(PrefsHelper.getBoolean(app, "resetControllerCBstatus", true));
        assertFalse(PrefsHelper.getBoolean(app, "turnOffServiceAfterScreenOffPref", true));
    }

    @Test
    public void screenOnControlIsRefusedWithTheProDialog() {
        MainActivity activity = launchSetUp();
        // The screen-on switch is expected to spring back unchecked, because the feature is only
        // offered through the pro dialog.
        SwitchCompat screenOn = activity.findViewById(R.id.screenOnSwitch);
        screenOn.performClick();
        assertFalse(screenOn.isChecked());
        // Every recorded broadcast is scanned, so no prefs change that turns screen_on on may have
        // been sent at any point during the test.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            assertFalse("screen_on".equals(sent.getStringExtra("prefName")) && sent.getBooleanExtra("value", false));
        }
        Dialog dialog = latestDialog();
        assertEquals("Screen ON Controls", ((TextView) dialog.findViewById(R.id.heading_dialog_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_OK_button).performClick();
        // The pro dialog's OK opens the store page for this app's own package name.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), nextActivity(activity).getData());
    }

    @Test
    public void volumeKeyMethodIsARadioPairSavedAndBroadcast() {
        MainActivity activity = launchSetUp();
        // The two method checkboxes act as a radio pair. Picking method 2 saves 2, unchecks M1 and
        // starts Method_2Service, and picking M1 again saves 1 and stops that service.
        activity.findViewById(R.id.checkBoxM2).performClick();
        idle();
        assertEquals(2, PrefsHelper.getInt(app, "preffered_method_checkbox_status", 0));
        assertFalse(((android.widget.CheckBox) activity.findViewById(R.id.checkBoxM1)).isChecked());
        assertTrue(startedServices().contains(Method_2Service.class.getName()));

        activity.findViewById(R.id.checkBoxM1).performClick();
        idle();
        assertEquals(1, PrefsHelper.getInt(app, "preffered_method_checkbox_status", 0));
        assertEquals(Method_2Service.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Unchecking the chosen method is not allowed.
        activity.findViewById(R.id.checkBoxM1).performClick();
        // A second click on the box that is already checked leaves it checked, so the pair cannot
        // end up with neither box chosen.
        assertTrue(((android.widget.CheckBox) activity.findViewById(R.id.checkBoxM1)).isChecked());
    }

    @Test
    public void sleepTimerSchedulesTheStopAndTheAlarmStopsTheMusic() {
        MainActivity activity = launchSetUp();
        activity.findViewById(R.id.sleep_layout).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.timeET)).setText("30");
        // The preview is read after typing 30 minutes and must look like 09:45 PM. The same text
        // is later expected in the notification and in whenToSleep.
        String stopTime = ((TextView) dialog.findViewById(R.id.stopTimeTv)).getText().toString();
        assertTrue(stopTime, stopTime.matches("\\d\\d:\\d\\d (AM|PM)"));
        dialog.findViewById(R.id.dialog_OK_button_sleep_timer).performClick();

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // For 30 minutes the time until the alarm must be over 29 minutes and at most 1,800,000 ms
        // plus one second. The extra second absorbs the time that passes between scheduling the
        // alarm and this read.
        long due = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(due > 29 * 60000 && due <= 30 * 60000 + 1000);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The timer's notification is looked up by its fixed id and must name the previewed stop
        // time.
        assertEquals("Stop music at " + stopTime, shadowOf(shadowOf(notifications).getNotification(1245)).getContentText());
        ImageView dot = activity.findViewById(R.id.sleep_dot);
        // An animation on the sleep dot marks the timer as running, and the cancel test expects it
        // to be cleared.
        assertNotNull(dot.getAnimation());
        assertEquals(stopTime, PrefsHelper.getString(app, "whenToSleep", null));

        // The alarm fires: the stop key goes to the player a second later and the notification goes.
        VolumeController.musicPackage = "com.player";
        // musicPackage is set first so the stop key has a player to go to. The 1100 ms idle covers
        // the one-second delay before the key, and after it the notification must be gone.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(mediaKeysSent().contains("com.player:" + android.view.KeyEvent.KEYCODE_MEDIA_STOP));
        assertNull(shadowOf(notifications).getNotification(1245));
    }

    @Test
    public void sleepTimerTurnsOffOnCancelOrAnEmptyField() {
        MainActivity activity = launchSetUp();
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        activity.findViewById(R.id.sleep_layout).performClick();
        ((EditText) latestDialog().findViewById(R.id.timeET)).setText("20");
        latestDialog().findViewById(R.id.dialog_OK_button_sleep_timer).performClick();

        // Reopening the dialog must show the 20 entered before, and Cancel must turn the timer
        // off: the status is false, no alarm is pending and the dot is still.
        activity.findViewById(R.id.sleep_layout).performClick();
        Dialog dialog = latestDialog();
        assertEquals("20", ((EditText) dialog.findViewById(R.id.timeET)).getText().toString());
        dialog.findViewById(R.id.cancelTV).performClick();
        assertFalse(PrefsHelper.getBoolean(app, "sleepTimerStatus", true));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertNull(((ImageView) activity.findViewById(R.id.sleep_dot)).getAnimation());

        activity.findViewById(R.id.sleep_layout).performClick();
        ((EditText) latestDialog().findViewById(R.id.timeET)).setText("20");
        latestDialog().findViewById(R.id.dialog_OK_button_sleep_timer).performClick();
        // Confirming with an empty field has to turn the timer off in the same way as Cancel does.
        activity.findViewById(R.id.sleep_layout).performClick();
        ((EditText) latestDialog().findViewById(R.id.timeET)).setText("");
        latestDialog().findViewById(R.id.dialog_OK_button_sleep_timer).performClick();
        assertFalse(PrefsHelper.getBoolean(app, "sleepTimerStatus", true));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }

    @Test
    public void otherRowsExpandShareRateAndHelp() {
        MainActivity activity = launchSetUp();
        View howTo = activity.findViewById(R.id.howtoExpandedLayout);
        // The how-to row toggles its expanded part between VISIBLE and GONE on each click.
        activity.findViewById(R.id.howToMainLayout).performClick();
        assertEquals(View.VISIBLE, howTo.getVisibility());
        activity.findViewById(R.id.howToMainLayout).performClick();
        assertEquals(View.GONE, howTo.getVisibility());

        // Sharing goes through a chooser that wraps an ACTION_SEND intent.
        activity.findViewById(R.id.shareAppParentLayout).performClick();
        Intent share = nextActivity(activity);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A good rating leads to a dialog whose OK opens the store page of a fixed pro package,
        // not of this app.
        activity.findViewById(R.id.rate_good_background).performClick();
        latestDialog().findViewById(R.id.dialog_OK_button).performClick();
        assertEquals("market://details?id=zennotor.music.controller.pro", nextActivity(activity).getDataString());

        // A bad rating goes to FeedbackActivity instead of the store.
        activity.findViewById(R.id.rate_bad_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextActivity(activity).getComponent().getClassName());

        activity.findViewById(R.id.moreTv).performClick();
        Dialog more = latestDialog();
        more.findViewById(R.id.dialog_OK_button).performClick();
        assertFalse(more.isShowing());

        // The manual-trigger row only shows a tip dialog with the trigger_service_complete_tip
        // text.
        activity.findViewById(R.id.mannuallyTriggerServiceParentLayout).performClick();
        assertEquals(app.getString(R.string.trigger_service_complete_tip),
                ((TextView) latestDialog().findViewById(R.id.content_diaolog_tv)).getText().toString());

        activity.findViewById(R.id.about_app_layout).performClick();
        assertEquals(AboutAppActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
    }

    @Test
    public void pickedImageBecomesTheBlurredBackground() throws Exception {
        MainActivity activity = launchSetUp();
        Uri image = pickedImage();
        android.graphics.drawable.Drawable before = activity.backgroundLayout.getBackground();
        // Nothing in the app asks for the image; the result is handed in as the system would.
        activity.onActivityResult(100, android.app.Activity.RESULT_OK, new Intent().setData(image));
        // The picked image is handled asynchronously, so the test idles until the background
        // object changes. It must then be a BitmapDrawable, and the blurred copy must be saved
        // under BlurredImageSaver.fileName in the app's files directory.
        idleUntil(() -> activity.backgroundLayout.getBackground() != before);
        assertTrue(activity.backgroundLayout.getBackground() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(new File(app.getFilesDir(), BlurredImageSaver.fileName).exists());
    }
}
