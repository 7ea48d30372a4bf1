/*
 * Main settings screen of the controller. onCreate binds views, attaches switch listeners, checks
 * first-run setup, starts services and then restores each control from saved preferences. Each
 * settings change is saved through PrefsHelper and sent as a prefs_changed broadcast carrying the
 * preference name and value. Boolean broadcasts also re-run the service start checks. The sleep
 * timer is a saved alarm time plus a status flag, driven by AlarmManager and a notification, and
 * it is refreshed whenever the window regains focus. Other taps dispatch by view id to dialogs,
 * store pages, sharing and other activities.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotor.volumeKeys.music.controller.JServices.JHandlerService;
import zennotor.volumeKeys.music.controller.R;
import zennotor.volumeKeys.music.controller.Sleeep.SleepTimerReceiver;
import zennotor.volumeKeys.music.controller.plus.MainService;
import zennotor.volumeKeys.music.controller.device.FirstRunPrefs;
import zennotor.volumeKeys.music.controller.g.PrefsHelper;
import zennotor.volumeKeys.music.controller.g.ResourceHelper;
import zennotor.volumeKeys.music.controller.util.PackageUtils;
import zennotor.volumeKeys.music.controller.util.ImageFilters;
import zennotor.volumeKeys.music.controller.MusicControllerUtils;
import zennotor.volumeKeys.music.controller.applist.AppListDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.GregorianCalendar;

public class MainActivity extends AppCompatActivity {
    /**
     * Tag for every Log.d call in this activity.
     */
    String logTag = "MusicController";
    SwitchCompat screenOnSwitch;
    private SwitchCompat screenOffSwitch;
    private SwitchCompat manualStartSwitch;
    private SwitchCompat maxVolumeSwitch;
    private SwitchCompat vibrateSwitch;
    private ImageView sleepDot;
    /**
     * Application context cached in onCreate. restoreSwitchStates and showProVersionDialog read
     * it, so both need onCreate to have run first, or they receive null.
     */
    Context appContext;
    private LinearLayout generalSettingsLayout;
    private LinearLayout settingsLayout;
    private LinearLayout howToLayout;
    private LinearLayout howToExpandedLayout;
    private CheckBox volumeKeyMethod1Box;
    private CheckBox volumeKeyMethod2Box;
    private CheckBox resetControllerBox;
    LinearLayout backgroundLayout;
    private LinearLayout targetPlayerLayout;
    private RelativeLayout maxVolumeLayout;
    RelativeLayout resetControllerLayout;
    private RelativeLayout manualTriggerLayout;
    /**
     * Base animation length in milliseconds. fadeOutView triples it, so the sleep dot fades over
     * 600 ms each way.
     */
    private int fadeDuration = 200;
    /**
     * Copy of the saved sleepTimerStatus flag, refreshed on each updateSleepDot call.
     */
    private boolean sleepTimerActive = false;
    /**
     * Last notification-access dialog shown. ensureServicesRunning checks it so that no second
     * dialog is stacked while one is still showing.
     */
    private Dialog accessDialog;
    /**
     * Preference keys under which control states are saved. They differ from the names sent in
     * broadcasts; for example, screen_on_switch_status is broadcast as screen_on.
     */
    private final String screenOnKey = "screen_on_switch_status";
    private final String screenOffKey = "screen_off_switch_status";
    private final String vibrationKey = "vibration_switch_status";
    private final String manualStartKey = "manual_start_switch_status";
    private final String methodCheckboxKey = "preffered_method_checkbox_status";
    private final String maxVolumeSwitchKey = "maxvoluswitchstatus";
    private final String resetControllerKey = "resetControllerCBstatus";
    /**
     * Text appended to the sleep notification. It starts empty, so the notification reads only its
     * fixed prefix until this is assigned.
     */
    String sleepTimeText = "";

    private void showTargetPlayerDialog() {
        new AppListDialog(this).show();
    }

    /**
     * Saves the alarm time, posts the sleep notification and arms an alarm that fires
     * SleepTimerReceiver. Example: minutes = 5 gives now + 5*60*1000 + 1000 = now + 301000 ms, one
     * second past the requested time. The multiplication is done in int, which stays exact up to
     * 35791 minutes.
     */
    void scheduleSleepTimer(int minutes) {
        Long alarmTimeInMillis = new GregorianCalendar().getTimeInMillis() + minutes * 60 * 1000 + (1000);
        PrefsHelper.saveLong(this, "alarmTimeInMillis", alarmTimeInMillis);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Shows the notification with the current sleepTimeText, so that field must be set before
        // this call.
        showSleepNotification();
        Intent sleepTimerBroadcster = new Intent(this, SleepTimerReceiver.class);
        // Request code 0 and the same receiver intent are what cancelSleepNotification rebuilds to
        // match this alarm. FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead
        // of making a second one.
        PendingIntent sleepBroadCastReceiver = PendingIntent.getBroadcast(this, 0, sleepTimerBroadcster, PendingIntent.FLAG_UPDATE_CURRENT);
        // Before API 19, set is already exact. From API 19, set may be delayed by batching, so
        // setExact is used to fire at the stored time. RTC_WAKEUP wakes the device.
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTimeInMillis, sleepBroadCastReceiver);
        } else if (19 <= Build.VERSION.SDK_INT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTimeInMillis, sleepBroadCastReceiver);
        }
    }

    /**
     * Opens another package's listing in the store app. If no activity handles the market URI, it
     * falls back to the same listing as a web page.
     */
    void openProVersionInStore(Context context) {
        Uri uri = Uri.parse("market://details?id=zennotor.music.controller.pro");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT opens it as a
        // separate document task.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            // Fallback when no store app is installed. If no browser handles the link either, this
            // second startActivity throws ActivityNotFoundException out of the method.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("http://play.google.com/store/apps/details?id=zennotor.music.controller.pro"));
            startActivity(webIntent);
        }
    }

    /**
     * Pulses the view rather than fading it once. REVERSE mode runs alpha from 1 to 0 and then
     * from 0 back to 1 on alternate repeats, with a decelerating curve.
     */
    private void fadeOutView(View view) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(fadeDuration * 3);
        fadeOut.setInterpolator(new DecelerateInterpolator());
        fadeOut.setRepeatMode(Animation.REVERSE);
        fadeOut.setRepeatCount(222222222);
        view.setAnimation(fadeOut);
    }

    /**
     * Sends a prefs_changed broadcast carrying the preference name and an int value. Unlike
     * broadcastBoolPref, it does not call ensureServicesRunning first.
     */
    private void broadcastIntPref(String key, int value) {
        Intent intent = new Intent();
        intent.setAction("com.music.controller.prefs_changed");
        intent.putExtra("prefName", key);
        intent.putExtra("value", value);
        MainActivity.this.sendBroadcast(intent);
    }

    void broadcastBoolPref(String key, boolean value) {
        // This runs ensureServicesRunning, so while access is off each call shows the
        // notification-access dialog unless it is already showing.
        ensureServicesRunning();
        Intent intent = new Intent();
        intent.setAction("com.music.controller.prefs_changed");
        intent.putExtra("prefName", key);
        intent.putExtra("value", value);
        MainActivity.this.sendBroadcast(intent);
    }

    /**
     * Same store-then-web fallback as openProVersionInStore, but for the listing of this app's own
     * package name taken from the context.
     */
    void openMarketForThisApp(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(rateIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
                    ("http://play.google.com/store/apps/details?id=" + context.getPackageName()));
            startActivity(webIntent);
        }
    }

    /**
     * Runs only while FirstRunPrefs still reports a first run. The two checks are independent:
     * each applies setup when its condition is met and otherwise opens AppIntroActivity. If both
     * checks hold, both branches run in turn.
     */
    private void checkSetupAndLaunchIntro() {
        if (FirstRunPrefs.isFirstRun(getApplicationContext())) {
            if (MusicControllerUtils.needsLegacyVolumeControl()) {
                // The legacy path counts setup as complete once a target player is saved.
                if (hasTargetPlayerSelected()) {
                    applyControllerSetup();
                } else {
                    Intent i = new Intent(this, AppIntroActivity.class);
                    startActivity(i);
                }
            }
            if (MusicControllerUtils.supportsNotificationListener()) {
                // The listener path counts setup as complete once notification access is enabled.
                if (MusicControllerUtils.isNotificationListenerEnabled(getApplicationContext())) {
                    applyControllerSetup();
                } else {
                    Intent i = new Intent(this, AppIntroActivity.class);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * True unless the saved target player is missing or equals the literal default value.
     */
    private boolean hasTargetPlayerSelected() {
        String targetPlayer = PrefsHelper.getString(this, "targetPlayer", "default");
        return !targetPlayer.equals("default") ? true : false;
    }

    /**
     * Calls FirstRunPrefs.markFirstRunDone before restoreSwitchStates, whose ensureServicesRunning
     * calls are skipped while a first run is reported. restoreSwitchStates also broadcasts every
     * saved value. If one specific player package is installed, a long toast warns that it does
     * not listen to standard media broadcasts.
     */
    private void applyControllerSetup() {
        FirstRunPrefs.markFirstRunDone(this);
        restoreSwitchStates();
        String packageName = "com.jiubang.go.music";
        if (PackageUtils.isInstalled(this, packageName)) {
            Toast.makeText(this, "GO Music Player does not listen to standard media broadcasts.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the saved sleepTimerStatus once the stored alarm time has passed, then redraws the
     * dot. With no stored time, the default 0 is always in the past, so the status is cleared.
     */
    private void refreshSleepTimerState() {
        long when = PrefsHelper.getLong(this, "alarmTimeInMillis", 0L);
        long now = GregorianCalendar.getInstance().getTimeInMillis();
        if (when < now) {
            PrefsHelper.saveBoolean(this, "sleepTimerStatus", false);
        }
        updateSleepDot();
    }

    private void updateTargetPlayerInfo() {
        // Views for the target player row. They keep their layout contents when the name or icon
        // lookup returns null.
        ImageView targetPlayerImageView = (ImageView) findViewById(R.id.targetPlayerIcon);
        TextView targetPlayerTV = (TextView) findViewById(R.id.targetPlayerTitleTv);
        // The value is copied to currentPlayer. Only a chosen player is written back to
        // targetPlayer, so "noPlayer" never counts as a choice in hasTargetPlayerSelected.
        String targetPlayer = PrefsHelper.getString(this, "targetPlayer", "noPlayer");
        PrefsHelper.saveString(this, "currentPlayer", targetPlayer);
        if (!targetPlayer.equals("noPlayer")) {
            PrefsHelper.saveString(this, "targetPlayer", targetPlayer);
            String targetPlayerTitle = PackageUtils.getAppName(this, targetPlayer);
            if (targetPlayerTitle != null) {
                targetPlayerTV.setText(targetPlayerTitle);
            }
            Drawable targetPlayerIcon = PackageUtils.getAppIcon(this, targetPlayer);
            if (targetPlayerIcon != null) {
                targetPlayerImageView.setImageDrawable(targetPlayerIcon);
            }
        }
    }

    /**
     * Minutes left on the sleep timer, truncated by long division: 150000 ms left gives 2. A
     * passed alarm gives zero or a negative count; for example, -90000 ms gives -1.
     */
    private long remainingSleepMinutes() {
        long alarmTimeInMillis = PrefsHelper.getLong(this, "alarmTimeInMillis", 0L);
        long now = GregorianCalendar.getInstance().getTimeInMillis();
        long sleepTimeRemaining = alarmTimeInMillis - now;
        return sleepTimeRemaining / (1000 * 60);
    }

    /**
     * Does nothing during first run. Where a notification listener is supported, it starts
     * MainService when access is on, and otherwise shows the access dialog, whose button gets a
     * NotificationAccessClickListener. Where legacy volume control is needed, it also starts
     * JHandlerService. This method is reached many times, and each startService call on a running
     * service delivers another start command.
     */
    private void ensureServicesRunning() {
        if (!FirstRunPrefs.isFirstRun(this)) {
            if (MusicControllerUtils.supportsNotificationListener()) {
                if (MusicControllerUtils.isNotificationListenerEnabled(this)) {
                    Intent intent = new Intent(this, MainService.class);
                    startService(intent);
                } else if (accessDialog == null || !accessDialog.isShowing()) {
                    final Dialog dialog = new Dialog(MainActivity.this);
                    // Recorded before show, so the next call sees this dialog and skips creating
                    // another while it is showing.
                    accessDialog = dialog;
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.turn_on_notification_layout);
                    Button turnOnButton = (Button) dialog.findViewById(R.id.notification_acess_dialog_ok);
                    turnOnButton.setOnClickListener(new NotificationAccessClickListener(this));
                    dialog.show();
                }
            }
            if (MusicControllerUtils.needsLegacyVolumeControl()) {
                startService(new Intent(this, JHandlerService.class));
            }
        }
    }

    /**
     * Shows the shared common_layout dialog with the trigger-service heading and tip. Its OK
     * button gets a CancelDialogClickListener holding this dialog.
     */
    private void showManualTriggerDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_layout);
        TextView headingTV = (TextView) dialog.findViewById(R.id.heading_dialog_tv);
        TextView subHeadingTv = (TextView) dialog.findViewById(R.id.content_diaolog_tv);
        headingTV.setText(ResourceHelper.getString(this, R.string.trigger_service_text));
        subHeadingTv.setText(ResourceHelper.getString(this, R.string.trigger_service_complete_tip));
        Button okButton = (Button) dialog.findViewById(R.id.dialog_OK_button);
        okButton.setOnClickListener(new CancelDialogClickListener(this, dialog));
        dialog.show();
    }

    final void cancelSleepNotification() {
        // The notification and the alarm are both cancelled, so the timer no longer stops the music
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id, 1245, that showSleepNotification posts with.
            notificationManager.cancel(1245);
        } catch (Exception e) {
            e.printStackTrace();
        }
            // Each step has its own try, so a failure cancelling the notification still lets the
            // alarm be cancelled. The PendingIntent is rebuilt with the same receiver class and
            // request code 0 as in scheduleSleepTimer, which lets AlarmManager match the armed
            // alarm.
            try {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent sleepTimerBroadcaster = new Intent(this, SleepTimerReceiver.class);
                PendingIntent sleepBroadCastReceiver = PendingIntent.getBroadcast(this, 0, sleepTimerBroadcaster, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(sleepBroadCastReceiver);
                Log.d(logTag, "alarm cancled");
            } catch (Exception e1) {
                Log.d(logTag, "Error " + e1.toString());
            }
    }

    /**
     * Posts the sleep notification with sleepTimeText as its stop time. Tapping it opens
     * MainActivity through a TaskStackBuilder, which adds the activity's declared parent stack so
     * that Back behaves as if the screen had been opened inside the app.
     */
    private void showSleepNotification() {
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.sleep_timer_icon)
                        .setContentTitle("Sleep Timer")
                        .setContentText("Stop music at " + sleepTimeText);
        Intent resultIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id that cancelSleepNotification cancels, so a new timer replaces the old
        // notification instead of adding a second one.
        int SLEEP_NOTIFICATION_ID = 1245;
        mNotificationManager.notify(SLEEP_NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Looks up every view field used later. It must run after setContentView and before
     * attachSwitchListeners and restoreSwitchStates, which dereference these fields. Where legacy
     * volume control is needed, it adds a not-recommended suffix to the screen-on label, hides the
     * method chooser and shows the target player row.
     */
    private void bindViews() {
        generalSettingsLayout = (LinearLayout) findViewById(R.id.generalSettingsMainLayout);
        settingsLayout = (LinearLayout) findViewById(R.id.settingsExpandedLayout);
        howToLayout = (LinearLayout) findViewById(R.id.howToMainLayout);
        howToExpandedLayout = (LinearLayout) findViewById(R.id.howtoExpandedLayout);
        maxVolumeLayout = (RelativeLayout) findViewById(R.id.maxVolumePrefsLayout);
        targetPlayerLayout = (LinearLayout) findViewById(R.id.targetMusicPlayerLayout);
        manualTriggerLayout = (RelativeLayout) findViewById(R.id.mannuallyTriggerServiceParentLayout);
        screenOnSwitch = (SwitchCompat) findViewById(R.id.screenOnSwitch);
        screenOffSwitch = (SwitchCompat) findViewById(R.id.screenOffSwitch);
        manualStartSwitch = (SwitchCompat) findViewById(R.id.manuallTriggerControllerSwitch);
        maxVolumeSwitch = (SwitchCompat) findViewById(R.id.maxVolumePreferenceSwitchMarshmallow);
        vibrateSwitch = (SwitchCompat) findViewById(R.id.vibrateOnTrackChangeSwitch);
        volumeKeyMethod1Box = (CheckBox) findViewById(R.id.checkBoxM1);
        volumeKeyMethod2Box = (CheckBox) findViewById(R.id.checkBoxM2);
        resetControllerBox = (CheckBox) findViewById(R.id.resetControllerCB);
        sleepDot = (ImageView) findViewById(R.id.sleep_dot);
        backgroundLayout = (LinearLayout) findViewById(R.id.mainActivityBackground);
        resetControllerLayout = (RelativeLayout) findViewById(R.id.resetControllerParentlayout);
        TextView sleepTimerTV = (TextView) findViewById(R.id.sleep_tv);
        if (MusicControllerUtils.supportsNotificationListener()) {
        }
        if (MusicControllerUtils.needsLegacyVolumeControl()) {
            TextView screenOnTv = (TextView) findViewById(R.id.screenONcontrolsTv);
            screenOnTv.setText(screenOnTv.getText().toString() + " (" + ResourceHelper.getString
                    (this, R.string.not_recommended_text) + ")");
            LinearLayout methodSelectLayout = (LinearLayout) findViewById(R.id.selectMethodParentLayout);
            methodSelectLayout.setVisibility(View.GONE);
            targetPlayerLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dialog promoting the pro version for screen-on controls, whose button gets a
     * DismissAndUpdateClickListener. It reads its text through appContext, so it needs onCreate to
     * have run.
     */
    final void showProVersionDialog() {
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.common_layout);
        TextView headingTV = (TextView) dialog.findViewById(R.id.heading_dialog_tv);
        TextView subHeadingTv = (TextView) dialog.findViewById(R.id.content_diaolog_tv);
        headingTV.setText("Screen ON Controls");
        subHeadingTv.setText(ResourceHelper.getString(appContext, R.string.screenOnSwitchProVersion));
        Button okButton = (Button) dialog.findViewById(R.id.dialog_OK_button);
        okButton.setText("Get Pro Version");
        okButton.setOnClickListener(new DismissAndUpdateClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Attached before restoreSwitchStates, so each setChecked there that changes a control's state
     * also fires that control's listener. The two method checkboxes get no listener here.
     */
    private void attachSwitchListeners() {
        screenOnSwitch.setOnCheckedChangeListener(new ScreenOnCheckListener(this));
        screenOffSwitch.setOnCheckedChangeListener(new ScreenOffCheckListener(this));
        vibrateSwitch.setOnCheckedChangeListener(new VibrationCheckListener(this));
        manualStartSwitch.setOnCheckedChangeListener(new ManualStartCheckListener(this));
        resetControllerBox.setOnCheckedChangeListener(new TurnOffAfterScreenOffCheckListener(this));
    }

    /**
     * Loads each saved setting, sets its control and broadcasts the value under its broadcast
     * name. Defaults when nothing is saved are screen-on off, screen-off on, vibration off, manual
     * start off, reset controller on and method 1. Each broadcastBoolPref also calls
     * ensureServicesRunning, so, counting the first line, this reaches it six times.
     */
    private void restoreSwitchStates() {
        ensureServicesRunning();
        if (PrefsHelper.getBoolean(appContext, screenOnKey, false)) {
            screenOnSwitch.setChecked(true);
        } else {
            screenOnSwitch.setChecked(false);
        }
        broadcastBoolPref("screen_on", PrefsHelper.getBoolean(appContext, screenOnKey, false));
        if (PrefsHelper.getBoolean(appContext, screenOffKey, true)) {
            screenOffSwitch.setChecked(true);
        } else {
            screenOffSwitch.setChecked(false);
        }
        broadcastBoolPref("screen_off", PrefsHelper.getBoolean(appContext, screenOffKey, true));
        if (PrefsHelper.getBoolean(appContext, vibrationKey, false)) {
            vibrateSwitch.setChecked(true);
        } else {
            vibrateSwitch.setChecked(false);
        }
        broadcastBoolPref("vibrateOnTrackChange", PrefsHelper.getBoolean(appContext, vibrationKey, false));
        // The reset-controller row is visible only while manual start is on.
        if (PrefsHelper.getBoolean(appContext, manualStartKey, false)) {
            manualStartSwitch.setChecked(true);
            resetControllerLayout.setVisibility(View.VISIBLE);
        } else {
            manualStartSwitch.setChecked(false);
            resetControllerLayout.setVisibility(View.GONE);
        }
        broadcastBoolPref("manuallyStartControllerService", PrefsHelper.getBoolean(appContext, manualStartKey, false));
        if (PrefsHelper.getBoolean(appContext, resetControllerKey, true)) {
            resetControllerBox.setChecked(true);
        } else {
            resetControllerBox.setChecked(false);
        }
        broadcastBoolPref("turnOffServiceAfterScreenOffPref", PrefsHelper.getBoolean(this, resetControllerKey, true));
        {
            int savedPreffMethod = PrefsHelper.getInt(getApplicationContext(),
                    methodCheckboxKey, 1);
            Log.d(logTag, "preffered method is " + savedPreffMethod + " in Main Activity");
            if (savedPreffMethod == 1) {
                volumeKeyMethod1Box.setChecked(true);
                volumeKeyMethod2Box.setChecked(false);
            }
            if (savedPreffMethod == 2) {
                volumeKeyMethod2Box.setChecked(true);
                volumeKeyMethod1Box.setChecked(false);
            }
        }
    }

    /**
     * Opens a share chooser with plain text describing the app and its store link. Failures are
     * only logged.
     */
    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        try {
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, "Zennotor Music Controller");
            share.putExtra(Intent.EXTRA_TEXT, "\n" + "Hey \n" +
                    "Zennotor Music Controller  controls music with volume keys and smartly" +
                    " controls media volume, supports almost every android music player and also" +
                    " support spotify,soundcloud and musixmatch." + "\n\n" +
                    "https://play.google.com/store/apps/details?id=zennotor.volumeKeys.music.musicController" + " \n\n");
            startActivity(Intent.createChooser(share, "Share via"));
        } catch (Exception e) {
            Log.d(logTag, e.toString());
        }
    }

    /**
     * Reads sleepTimerStatus. When it is set, shows a green dot and pulses it; otherwise it blanks
     * the dot and stops any running animation. It does not check the alarm time itself;
     * refreshSleepTimerState does that first.
     */
    public void updateSleepDot() {
        sleepTimerActive = PrefsHelper.getBoolean(this, "sleepTimerStatus", false);
        if (sleepTimerActive) {
            sleepDot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.green_dot));
            fadeOutView(sleepDot);
        } else {
            sleepDot.setImageDrawable(ContextCompat.getDrawable(this, android.R.color.transparent));
            if (sleepDot.getAnimation() != null) {
                sleepDot.clearAnimation();
            }
        }
    }

    /**
     * Shared click handler that dispatches on the clicked view's id, ignoring ids not listed. Two
     * cases toggle a collapsible section between VISIBLE and GONE and swap its arrow icon to
     * match.
     */
    public void layoutOnClick(View v) {
        switch (v.getId()) {
            case R.id.targetMusicPlayerLayout:
                showTargetPlayerDialog();
                break;
            case R.id.generalSettingsMainLayout:
                if (settingsLayout.getVisibility() == View.VISIBLE) {
                    ImageView arrow = (ImageView) findViewById(R.id.arrow_one);
                    arrow.setBackground(ContextCompat.getDrawable(this, R.drawable.go_icon));
                    settingsLayout.setVisibility(View.GONE);
                } else {
                    ImageView arrow = (ImageView) findViewById(R.id.arrow_one);
                    settingsLayout.setVisibility(View.VISIBLE);
                    arrow.setBackground(ContextCompat.getDrawable(this, R.drawable.expended_icon));
                }
                break;
            case R.id.about_app_layout:
                Intent intent = new Intent(this, AboutAppActivity.class);
                startActivity(intent);
                break;
            case R.id.howToMainLayout:
                if (howToExpandedLayout.getVisibility() == View.VISIBLE) {
                    ImageView arrow = (ImageView) findViewById(R.id.arrow_two);
                    arrow.setBackground(ContextCompat.getDrawable(this, R.drawable.go_icon));
                    howToExpandedLayout.setVisibility(View.GONE);
                } else {
                    howToExpandedLayout.setVisibility(View.VISIBLE);
                    ImageView arrow = (ImageView) findViewById(R.id.arrow_two);
                    arrow.setBackground(ContextCompat.getDrawable(this, R.drawable.expended_icon));
                }
                break;
            case R.id.shareAppParentLayout:
                shareApp();
                break;
            // A good rating opens the five-star dialog, whose OK button gets an
            // OpenProListingClickListener. A bad rating opens FeedbackActivity instead.
            case R.id.rate_good_background:
                final Dialog fiveStarDialog = new Dialog(MainActivity.this);
                fiveStarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                fiveStarDialog.setContentView(R.layout.five_star_layout);
                Button fiveStarOKButton = (Button) fiveStarDialog.findViewById(R.id.dialog_OK_button);
                fiveStarOKButton.setOnClickListener(new OpenProListingClickListener(this, fiveStarDialog));
                fiveStarDialog.show();
                break;
            case R.id.rate_bad_layout:
                Intent feedbackIntent = new Intent(MainActivity.this, FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.moreTv:
                Log.d(logTag, "moreTv called");
                final Dialog blackAndWhiteDialog = new Dialog(MainActivity.this);
                blackAndWhiteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                blackAndWhiteDialog.setContentView(R.layout.black_white_dialog);
                Button bnwDialogOKButton = (Button) blackAndWhiteDialog.findViewById(R.id.dialog_OK_button);
                bnwDialogOKButton.setOnClickListener(new CloseDialogClickListener(this, blackAndWhiteDialog));
                blackAndWhiteDialog.show();
                break;
            // Sleep timer dialog. Its apply, cancel and text-change handlers are separate listener
            // classes that receive this activity and the dialog's views.
            case R.id.sleep_layout:
                final Dialog sleepTimerDialog = new Dialog(MainActivity.this);
                sleepTimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sleepTimerDialog.setContentView(R.layout.sleep_dialog);
                TextView cancel = (TextView) sleepTimerDialog.findViewById(R.id.cancelTV);
                final TextView stopMusicAfter = (TextView) sleepTimerDialog.findViewById(R.id.stopTimeTv);
                EditText sleepTimerET = (EditText) sleepTimerDialog.findViewById(R.id.timeET);
                Button ok = (Button) sleepTimerDialog.findViewById(R.id.dialog_OK_button_sleep_timer);
                String timer = PrefsHelper.getString(this, "whenToSleep", "");
                // Runs before sleepTimerStatus is read, so an expired timer shows as inactive.
                // When the timer is active, the dialog shows the saved stop-time text and prefills
                // the field with the minutes left, for example 2 for 150 seconds.
                refreshSleepTimerState();
                if (PrefsHelper.getBoolean(this, "sleepTimerStatus", false)) {
                    stopMusicAfter.setText(timer);
                    long remainingMinutes = remainingSleepMinutes();
                    sleepTimerET.setText("" + remainingMinutes);
                }
                sleepTimerET.addTextChangedListener(new SleepTimeTextWatcher(this, stopMusicAfter));
                ok.setOnClickListener(new SleepTimerApplyClickListener(this, sleepTimerET, sleepTimerDialog));
                cancel.setOnClickListener(new SleepTimerCancelClickListener(this, sleepTimerDialog));
                sleepTimerDialog.show();
                break;
            case R.id.mannuallyTriggerServiceParentLayout:
                showManualTriggerDialog();
                break;
        }
    }

    /**
     * Keeps the two method checkboxes as a pair with exactly one checked: checking one unchecks
     * the other, saves 1 or 2 and broadcasts it as prefferedVolumeKeyMethod. Example: tapping M2
     * while M1 is on unchecks M1, saves 2 and broadcasts 2. Tapping the already checked M1
     * re-checks it, and nothing is saved.
     */
    public void methodSelectCheckBoxOnClick(View view) {
        switch (view.getId()) {
            case R.id.checkBoxM1:
                if (volumeKeyMethod1Box.isChecked()) {
                    volumeKeyMethod2Box.setChecked(false);
                    PrefsHelper.saveInt(getApplicationContext(),
                            methodCheckboxKey, 1);
                    broadcastIntPref("prefferedVolumeKeyMethod", 1);
                } else {
                    //unchecking is not allowed
                    volumeKeyMethod1Box.setChecked(true);
                }
                break;
            case R.id.checkBoxM2:
                if (volumeKeyMethod2Box.isChecked()) {
                    volumeKeyMethod1Box.setChecked(false);
                    PrefsHelper.saveInt(getApplicationContext(),
                            methodCheckboxKey, 2);
                    broadcastIntPref("prefferedVolumeKeyMethod", 2);
                } else {
                    volumeKeyMethod2Box.setChecked(true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Acts only on request code 100 with RESULT_OK. It decodes the chosen image, blurs it with
     * radius 60, desaturates it and hands the result to a BlurWallpaperTask. Other codes and
     * cancelled results do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    InputStream imageStream;
                    Bitmap resizedBitmap;
                    try {
                        imageStream = MainActivity.this.getContentResolver().openInputStream(selectedImage);
                        resizedBitmap = BitmapFactory.decodeStream(imageStream);
                        imageStream.close();
                        int radius = 60;
                        Bitmap blurBitmap = ImageFilters.fastBlur(resizedBitmap, radius);
                        Bitmap finalBitmap = ImageFilters.desaturate(MainActivity.this, blurBitmap);
                        new BlurWallpaperTask(this).execute(new Bitmap[]{finalBitmap});
                    } catch (IOException e) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views are bound before listeners are attached, and listeners before
     * restoreSwitchStates, so restored values reach them. checkSetupAndLaunchIntro may mark first
     * run done and restore the switches itself, in which case they are restored twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = getApplicationContext();
        {//binding views
            bindViews();
        }
        {//registering switch listeners
            attachSwitchListeners();
        }
        checkSetupAndLaunchIntro();
        ensureServicesRunning();
        {
            restoreSwitchStates();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only calls the superclass; refresh work happens in onWindowFocusChanged instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Focus comes back here whenever a dialog or another activity closes, such as the intro or a
     * settings screen. This rechecks notification access, the sleep timer and the target player.
     * While access is still off, the access dialog is shown again unless it is still open.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            ensureServicesRunning();
            refreshSleepTimerState();
            updateSleepDot();
            // The target player row is refreshed only where legacy volume control is needed, which
            // is where bindViews makes it visible.
            if (MusicControllerUtils.needsLegacyVolumeControl()) {
                updateTargetPlayerInfo();
            }
        }
    }
}
