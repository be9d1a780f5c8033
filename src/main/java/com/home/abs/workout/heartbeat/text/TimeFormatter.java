/*
 * Turns an epoch-millisecond string into "yyyy/MM/dd HH:mm" in the default time zone and appends
 * AM or PM based on the 24-hour hour. The result is returned and also kept in a static field.
 */
package com.home.abs.workout.heartbeat.text;

import java.text.SimpleDateFormat;

public class TimeFormatter {
    private static String lastFormatted;

    public static String getTime(String millis) {
        // Throws NumberFormatException when the text is not a base-10 long.
        long time = Long.parseLong(millis);
        String formatted = (new SimpleDateFormat("yyyy/MM/dd HH:mm")).format(time);
        int hour = Integer.parseInt((new SimpleDateFormat("HH")).format(time));
        lastFormatted = null;
        // The hour stays in 24-hour form, so 13:05 becomes "... 13:05 PM", and anything from 12:00
        // onward is tagged PM.
        if(hour >= 12) {
            lastFormatted = formatted + " PM";
        } else {
            lastFormatted = formatted + " AM";
        }

        return lastFormatted;
    }
}
