/*
 * Tells whether a millisecond timestamp falls on the current calendar day in the default time
 * zone.
 */
package com.example.lakes.externaldemonstrate.utils;

import java.util.Calendar;

public class DateUtils {

    public static boolean isToday(long timeMills) {
        final long DAY_MILLS = 24 * 60 * 60 * 1000;
        // Within 24 hours the two moments are on the same day or on adjacent days, so day-of-year
        // alone decides; e.g. 23:00 yesterday against 01:00 now is two hours apart but gives
        // different days.
        if (Math.abs(System.currentTimeMillis() - timeMills) >= DAY_MILLS)  // 相差超过24h，必不为同一天
            return false;
        else {
            Calendar dateNow = Calendar.getInstance();
            Calendar pointDate = Calendar.getInstance();
            pointDate.setTimeInMillis(timeMills);
            return dateNow.get(Calendar.DAY_OF_YEAR) == pointDate.get(Calendar.DAY_OF_YEAR);
        }
    }

}
