/*
 * Finds the app's launcher activity the way the system does, through getLaunchIntentForPackage,
 * drives it through setup to the resumed state, and prints the visible, non-empty texts of its
 * window depth first. If that activity at once starts another, the first such start is reported
 * too. Output goes to standard out and nothing is asserted, so the test fails only if launching
 * throws.
 */
package zennotor.volumeKeys.music.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the manifest's launcher activity in Robolectric, found from the launcher
 * intent as the system finds it, and prints the texts its first screen shows.
 * Run with: mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when no activity carries MAIN and LAUNCHER, which makes the next line
        // throw.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the component is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("Started " + type.getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
        // Takes only the first activity started, so a second start is not printed.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("It opened " + next.getComponent().getShortClassName());
        }
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
