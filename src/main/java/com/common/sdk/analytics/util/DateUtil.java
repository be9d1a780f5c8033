/*
 * Date checks fixed to the GMT+8 zone, independent of the device's time zone.
 */
package com.common.sdk.analytics.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 与时间有关的工具
 *
 */
public class DateUtil {


    /**
     * 获得今年是第几天
     */
    public static int getTodayDayInYear() {

        // Returns 1 to 366 for the current day in GMT+8.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        return day;
    }






    /**
     * 给定时间是否与今天（GMT+8）是同一天
     * @return true  : 同一天
     *         false : 不是同一天
     */
    public static boolean isSendToday(long oldTime) {

        Calendar today = null;

        today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        Calendar old = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        old.setTimeInMillis(oldTime);


        int todayYear = today.get(Calendar.YEAR);
        int oldYear = old.get(Calendar.YEAR);

        int todayDay = today.get(Calendar.DAY_OF_YEAR);
        int oldDay = old.get(Calendar.DAY_OF_YEAR);

        // Both year and day of year must match; matching only the day would treat the same
        // day-of-year a year apart as today. A time at 23:30 UTC falls on the next day in GMT+8.
        if (todayYear == oldYear && oldDay == todayDay) {
            return true;
        }
        return false;
    }
}
