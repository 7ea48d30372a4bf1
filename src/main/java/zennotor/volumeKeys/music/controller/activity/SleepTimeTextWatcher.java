/*
 * Watches the sleep-minutes field and shows the clock time reached after that many minutes, in
 * hh:mm AM/PM form. On each change it adds the minutes to the current time, carries whole hours,
 * picks the meridian and zero-pads both parts. The result is also kept in
 * MainActivity.sleepTimeText, which the apply handler saves.
 */
package zennotor.volumeKeys.music.controller.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;

import java.util.Calendar;

class SleepTimeTextWatcher implements TextWatcher {
    final MainActivity activity;
    final TextView whenToSleepTV;

    SleepTimeTextWatcher(MainActivity activity, TextView whenToSleepTV) {
        this.activity = activity;
        this.whenToSleepTV = whenToSleepTV;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // An empty field clears the preview, but sleepTimeText keeps its last value.
        if (s.toString().length() == 0) {
            whenToSleepTV.setText("");

        } else {
            // show the clock time reached after the entered number of minutes
            int adder = Integer.parseInt(s.toString());
            // Calendar.HOUR runs from 0 to 11, and AM_PM is 0 for AM and 1 for PM.
            Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR);
            int minutes = c.get(Calendar.MINUTE);
            int amOrPm = c.get(Calendar.AM_PM);

            String meridian = "";
            minutes = minutes + adder;
            // Example: 10:50 AM plus 30 gives 80 minutes, so the hour becomes 11 and the minutes
            // 20.
            if (minutes >= 60) {
                hour++;
                minutes = minutes - 60;
                if (minutes >= 60) {
                    hour++;
                    minutes = minutes - 60;
                }
            }

            // Example: 11:50 AM plus 15 carries to hour 12 with 5 minutes, which shows as 12:05
            // PM.
            if (amOrPm == 0) {
                if (hour < 12 && hour >= 0) {
                    meridian = "AM";
                }
                if (hour >= 12) {
                    meridian = "PM";
                    if (hour > 12) {
                        hour = hour - 12;
                    }
                }
            }
            // In the PM half the labels swap. Example: 11:40 PM plus 30 carries to hour 12, which
            // shows as 12:10 AM.
            if (amOrPm == 1) {

                if (hour < 12 && hour >= 0) {
                    meridian = "PM";
                }
                if (hour >= 12) {
                    meridian = "AM";
                    if (hour > 12) {
                        hour = hour - 12;
                    }
                }
                if (hour == 0) {
                    hour = 12;
                }
            }
            // check for single digits and perform formatting
            String Hstring = "";
            String Mstring = "";
            // Example: hour 9 and minute 5 become 09:05.
            if (hour < 10) {
                Hstring = "0" + hour;
            } else {
                Hstring = "" + hour;
            }
            if (minutes < 10) {
                Mstring = "0" + minutes;
            } else {
                Mstring = "" + minutes;
            }



            activity.sleepTimeText = Hstring + ":" + Mstring + " " + meridian;
            whenToSleepTV.setText(activity.sleepTimeText);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only logs the final text under MainActivity's log tag.
        Log.d(activity.logTag, s.toString());

    }
}
