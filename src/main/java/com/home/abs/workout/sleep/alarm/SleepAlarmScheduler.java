/*
 * Schedules the sleep reminder as one exact system alarm by choosing between two stored records, a
 * morning one and a noon one. Records are saved through AlertDao and cached in amAlarm and
 * noonAlarm, and queryTwoAlarm refills that cache from the database whenever either field is null.
 * setNearestAlarm chains getNearestInTwoAlarm, then getNearestAlarm, then setAlarm, turning the
 * chosen record's next ringing day into a Calendar time. Days are indexed Monday 0 to Sunday 6,
 * taken from Calendar.DAY_OF_WEEK minus two with Sunday wrapped to 6, and each record's repeat
 * mode is read from preferences under a key chosen by its type. Both sleep-alarm setters share one
 * PendingIntent request code, so a new alarm replaces the pending one, while the ten o'clock
 * reminder uses its own code.
 */
package com.home.abs.workout.sleep.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.alert.service.AlarmNotificationService;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.utils.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SleepAlarmScheduler {

    /**
     * Set once by the constructor and used for system services, PendingIntents and the DAO.
     */
    private Context context;
    /**
     * Cached records, filled by insertAlarm, upDataAlarm or a successful background query; while
     * either is null, queryTwoAlarm goes to the database.
     */
    public AlertBean amAlarm;
    public AlertBean noonAlarm;
    /**
     * Fetched again from AlertDao.getInstance before every use, so it stays null until the first
     * insert, update or query.
     */
    AlertDao alarmDao;

    private static SleepAlarmScheduler instance;

    private SleepAlarmScheduler(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily under a class lock; the Context passed on the first call is kept
     * for the life of the process, and the arguments of later calls are ignored.
     */
    public static SleepAlarmScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (SleepAlarmScheduler.class) {
                if (instance == null) {
                    instance = new SleepAlarmScheduler(context);
                }
            }
        }
        return instance;
    }

    /**
     * Caches the record under its type before inserting it; a record of any other type is still
     * inserted but not cached.
     */
    public void insertAlarm(AlertBean alarmBean) {
        alarmDao = AlertDao.getInstance(context);
        if (alarmBean.getAlert_TYPE().equals("sleep am")) {
            amAlarm = alarmBean;
        } else if (alarmBean.getAlert_TYPE().equals("sleep noon")) {
            noonAlarm = alarmBean;
        }
        alarmDao.insertRecord(alarmBean);
    }

    /**
     * Same caching as insertAlarm, but updates the stored row instead of inserting a new one.
     */
    public void upDataAlarm(AlertBean alarmBean) {
        alarmDao = AlertDao.getInstance(context);
        if (alarmBean.getAlert_TYPE().equals("sleep am")) {
            amAlarm = alarmBean;
        } else if (alarmBean.getAlert_TYPE().equals("sleep noon")) {
            noonAlarm = alarmBean;
        }
        alarmDao.updateRecord(alarmBean);
    }

    /**
     * Creates the default pair only while the preference flag reads true, and it reads true until
     * set; after this runs it is false and later calls do nothing. Both records start CLOSED, are
     * enabled on every weekday and repeat weekly, at 07:00 and at 12:00.
     */
    public void initTwoAlarmForOneTime() {
        if (PrefsManager.getBoolean("is alarm init before", true)) {
            AlertBean amAlarm = new AlertBean();
            amAlarm.setAlert_TYPE("sleep am");
            amAlarm.setIsSelect("CLOSED");
            amAlarm.setAlert_TIME_HOUR(7);
            amAlarm.setAlert_TIME_MINUTE(0);
            amAlarm.setAlert_MO("true");
            amAlarm.setAlert_TU("true");
            amAlarm.setAlert_WE("true");
            amAlarm.setAlert_TH("true");
            amAlarm.setAlert_FR("true");
            amAlarm.setAlert_SA("true");
            amAlarm.setAlert_SU("true");
            // The repeat mode is kept in preferences, not in the record; getNearestInTwoAlarm and
            // getNearestAlarm read it back under this key.
            PrefsManager.setString("alarm am select type", "repeat week");
            insertAlarm(amAlarm);
            AlertBean noonAlarm = new AlertBean();
            noonAlarm.setAlert_TYPE("sleep noon");
            noonAlarm.setIsSelect("CLOSED");
            noonAlarm.setAlert_TIME_HOUR(12);
            noonAlarm.setAlert_TIME_MINUTE(0);
            noonAlarm.setAlert_MO("true");
            noonAlarm.setAlert_TU("true");
            noonAlarm.setAlert_WE("true");
            noonAlarm.setAlert_TH("true");
            noonAlarm.setAlert_FR("true");
            noonAlarm.setAlert_SA("true");
            noonAlarm.setAlert_SU("true");
            PrefsManager.setString("alarm noon select type", "repeat week");
            PrefsManager.setBoolean("is alarm init before", false);
            insertAlarm(noonAlarm);
        }
    }

    /**
     * Delivers the two sleep records. When both are cached, the callback runs at once on the
     * caller's thread with [am, noon]; otherwise the database lookup and the callback run inside a
     * Runnable given to TaskExecutor.run, and the list may hold zero to two records.
     */
    public void queryTwoAlarm(final AlarmListCallback callback) {
        if (amAlarm == null || noonAlarm == null) {
            TaskExecutor.run(new Runnable() {
                @Override
                public void run() {
                    alarmDao = AlertDao.getInstance(context);
                    List<AlertBean> amAndNoon = alarmDao.querySleepList();
                    List<AlertBean> amAndNoonTemp = new ArrayList<>();
                    // Keeps the first two records of either sleep type in query order; two records
                    // of the same type are both added to the list.
                    for (int index = 0; index < amAndNoon.size(); index++) {
                        if (amAndNoon.get(index).getAlert_TYPE().equals("sleep am") || amAndNoon.get(index).getAlert_TYPE().equals("sleep noon")) {
                            amAndNoonTemp.add(amAndNoon.get(index));
                            if (amAndNoonTemp.size() == 2) {
                                break;
                            }
                        }
                    }

                    // The cache is filled only when two records were found; with fewer, the
                    // callback still gets them, and the next call queries again.
                    if (amAndNoonTemp.size() >= 2) {
                        for (int index = 0; index < 2; index++) {
                            AlertBean alarmBean = amAndNoonTemp.get(index);
                            if (alarmBean.getAlert_TYPE().equals("sleep am")) {
                                amAlarm = alarmBean;
                            } else if (alarmBean.getAlert_TYPE().equals("sleep noon")) {
                                noonAlarm = alarmBean;
                            }
                        }
                    }
                    callback.onQueryFinish(amAndNoonTemp);
                }
            });
        } else {
            List<AlertBean> amAndNoon = new ArrayList<>();
            amAndNoon.add(amAlarm);
            amAndNoon.add(noonAlarm);
            callback.onQueryFinish(amAndNoon);
        }
    }

    /**
     * Arms the sleep alarm for whichever of the two records should ring next, or arms nothing when
     * no record comes back.
     */
    public void setNearestAlarm() {
        getNearestInTwoAlarm(new NearestAlarmCallback() {
            @Override
            public void onQueryFinish(AlertBean alarm, int nearestCode) {
                if (alarm != null) {
                    getNearestAlarm(alarm, new AlarmTimeCallback() {
                        @Override
                        public void onQueryFinish(int week, int hour, int minute) {
                            // Other negative codes mean no usable day (closed, no repeat day or
                            // unknown type); they carry no time, so nothing is armed.
                            if (week < 0 && week != -5) return;
                            Calendar calendar = Calendar.getInstance();
                            calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                            // -5 means today was the only enabled day and its time has passed, so
                            // the alarm moves to the same weekday one week ahead: Tuesday 08:00,
                            // seen on Tuesday at 09:00, becomes next Tuesday 08:00.
                            if (week == -5) {
                                calendar.add(Calendar.DATE, 7);
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.SECOND, 0);
                            } else {
                                // Converts DAY_OF_WEEK (Sunday 1 through Saturday 7) to the
                                // Monday-first index used by the day codes.
                                int startWeek = calendar.get(Calendar.DAY_OF_WEEK);
                                if (startWeek - 2 < 0) {
                                    startWeek = 6;
                                } else {
                                    startWeek = startWeek - 2;
                                }
                                // Setting DAY_OF_WEEK stays inside the calendar's current week.
                                // With a Sunday-first week, Sunday (index 6, value 1) lies before
                                // today, hence the extra seven days. Example: today Wednesday (2),
                                // target Monday (0) gives next Monday. On Sunday every day of the
                                // week lies ahead, so nothing is added.
                                if (startWeek != 6 && (startWeek > week || week == 6)) {
                                    calendar.add(Calendar.DATE, 7);
                                }
                                // Maps the index back to DAY_OF_WEEK: Monday 0 becomes 2, Saturday
                                // 5 becomes 7, and Sunday 6, which would give 8, becomes 1.
                                if (week + 2 > 7) {
                                    calendar.set(Calendar.DAY_OF_WEEK, 1);
                                } else {
                                    calendar.set(Calendar.DAY_OF_WEEK, week + 2);
                                }
                                calendar.set(Calendar.HOUR_OF_DAY, hour);
                                calendar.set(Calendar.MINUTE, minute);
                                calendar.set(Calendar.SECOND, 0);
                            }
                            setAlarm(calendar);
                        }
                    });
                }
            }
        });
    }

    /**
     * Exact RTC wakeup alarm. Request code 96090 with FLAG_UPDATE_CURRENT replaces any
     * alarm set by either setAlarm overload. Only one sleep alarm is pending at a time.
     */
    public void setAlarm(Calendar calendar) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmNotificationService.class);
        intent.putExtra("neck alert service sign", 5);
        intent.setAction(AlarmNotificationService.ALERT_NOTIFICATION);
        PendingIntent pendingIntent = PendingIntent.getService(context, 96090, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (manager != null) {
            // On API 23 and newer, the allow-while-idle variant lets the exact alarm fire even
            // when the device is idle in Doze.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                manager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    /**
     * Rebuilds the same service Intent with the same request code, so the PendingIntent matches
     * the one registered by either setAlarm overload; Intent matching uses the component and
     * action, not the extras.
     */
    public void cancelNearestAlarm() {
        Intent intent = new Intent(context, AlarmNotificationService.class);
        intent.putExtra("neck alert service sign", 5);
        intent.setAction(AlarmNotificationService.ALERT_NOTIFICATION);
        PendingIntent sender = PendingIntent.getService(context, 96090, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if(alarmManager != null){
            alarmManager.cancel(sender);
        }
    }

    /**
     * Arms the sleep alarm the given number of minutes from now with seconds set to zero, so 5 at
     * 10:15:40 gives about 10:20:00. It uses the shared request code 96090 and therefore replaces
     * any pending sleep alarm.
     */
    public void setAlarm(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmNotificationService.class);
        intent.putExtra("neck alert service sign", 5);
        intent.setAction(AlarmNotificationService.ALERT_NOTIFICATION);
        PendingIntent pendingIntent = PendingIntent.getService(context, 96090, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                manager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    /**
     * Reports which of the two records should ring next, along with a code from
     * NearestAlarmCallback. Each record's repeat mode is read under the preference key for its
     * type, and any record whose type is not sleep am reads the noon key.
     */
    public void getNearestInTwoAlarm(final NearestAlarmCallback callback) {
        queryTwoAlarm(new AlarmListCallback() {
            @Override
            public void onQueryFinish(List<AlertBean> alarmList) {
                Calendar calendar = Calendar.getInstance();
                int startWeek = calendar.get(Calendar.DAY_OF_WEEK);
                if (startWeek - 2 < 0) {
                    startWeek = 6;
                } else {
                    startWeek = startWeek - 2;
                }
                // A single record is passed back with -1 without checking its days or closed
                // state; getNearestAlarm makes those checks afterwards.
                if (alarmList.size() == 1) {
                    callback.onQueryFinish(alarmList.get(0), -1);
                } else if (alarmList.size() <= 0) {
                    callback.onQueryFinish(null, -2);
                } else {
                    AlertBean firstAlarm = alarmList.get(0);
                    AlertBean secondAlarm = alarmList.get(1);
                    String firstRepeat;
                    String secondRepeat;
                    if (firstAlarm.getAlert_TYPE().equals("sleep am")) {
                        firstRepeat = PrefsManager.getString("alarm am select type", "");
                    } else {
                        firstRepeat = PrefsManager.getString("alarm noon select type", "");
                    }
                    if (secondAlarm.getAlert_TYPE().equals("sleep am")) {
                        secondRepeat = PrefsManager.getString("alarm am select type", "");
                    } else {
                        secondRepeat = PrefsManager.getString("alarm noon select type", "");
                    }
                    // Each value is a day index from 0 to 6, or 7 for no enabled day, 8 for an
                    // unknown mode and 9 for closed. A record whose only enabled day is today,
                    // with its time already past, still gets today's index here.
                    int firstRepeatInt = getOneAlarmNearestDayWeek(firstRepeat, firstAlarm);
                    int secondRepeatInt = getOneAlarmNearestDayWeek(secondRepeat, secondAlarm);
                    // An unknown mode on either record ends the choice with -3 before any of the
                    // other codes are checked.
                    if(firstRepeatInt == 8 || secondRepeatInt == 8){
                        callback.onQueryFinish(null, -3);
                    }else
                    if ((firstRepeatInt == 7 && secondRepeatInt == 7)) {
                        callback.onQueryFinish(null, -4);
                    } else if ((firstRepeatInt == 9 && secondRepeatInt == 9)) {
                        callback.onQueryFinish(null, -5);
                    } else if ((firstRepeatInt == 7 && secondRepeatInt == 9) || (firstRepeatInt == 9 && secondRepeatInt == 7)) {
                        callback.onQueryFinish(null, -6);
                    } else {
                        //没有下次闹钟
                        if (firstRepeatInt == 7 || firstRepeatInt == 9) {
                            firstRepeatInt = 99;
                        }
                        if (secondRepeatInt == 7 || secondRepeatInt == 9) {
                            secondRepeatInt = 99;
                        }
                        if (firstRepeatInt == 99) {
                            callback.onQueryFinish(secondAlarm, 1);
                        } else if (secondRepeatInt == 99) {
                            callback.onQueryFinish(firstAlarm, 1);
                        } else {
                            // Both records are usable, so pickNearerAlarm compares their days and,
                            // when needed, their times in minutes.
                            AlertBean alarm = pickNearerAlarm(startWeek, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), firstRepeatInt, secondRepeatInt, firstAlarm, secondAlarm);
                            if (alarm != null) {
                                callback.onQueryFinish(alarm, 2);
                            } else {
                                callback.onQueryFinish(null, -7);
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses between two records with usable day indices and returns firstAlarm unless one of the
     * rules below prefers secondAlarm. A tie in time or day goes to secondAlarm, and a day index
     * below today's counts as next week.
     */
    private AlertBean pickNearerAlarm(int startWeek, int hour, int minute, int firstRepeatInt, int secondRepeatInt, AlertBean firstAlarm, AlertBean secondAlarm) {
        AlertBean nearerAlarm = firstAlarm;
        int firstAlarmTimeM = firstAlarm.getAlert_TIME_HOUR() * 60 + firstAlarm.getAlert_TIME_MINUTE();
        int secondAlarmTimeM = secondAlarm.getAlert_TIME_HOUR() * 60 + secondAlarm.getAlert_TIME_MINUTE();
        int nowTimeM = hour * 60 + minute;
        // Both records on today: before both times, the earlier one wins; after both, both move to
        // next week and the earlier one still wins; between them, the one still ahead wins.
        // Example: at 09:00 (540), with 07:00 (420) and 12:00 (720), 12:00 is picked.
        if (startWeek == firstRepeatInt && startWeek == secondRepeatInt) {
            if (nowTimeM < firstAlarmTimeM && nowTimeM < secondAlarmTimeM) {
                if (firstAlarmTimeM >= secondAlarmTimeM) {
                    nearerAlarm = secondAlarm;
                }
            } else if (nowTimeM > firstAlarmTimeM && nowTimeM > secondAlarmTimeM) {
                if (firstAlarmTimeM >= secondAlarmTimeM) {
                    nearerAlarm = secondAlarm;
                }
            } else if (nowTimeM < secondAlarmTimeM) {
                nearerAlarm = secondAlarm;
            }
        } else if (firstRepeatInt == secondRepeatInt) {
            if (firstAlarmTimeM >= secondAlarmTimeM) {
                nearerAlarm = secondAlarm;
            }
        } else if (startWeek == firstRepeatInt) {
            if (firstAlarmTimeM < nowTimeM) {
                nearerAlarm = secondAlarm;
            }
        } else if (startWeek == secondRepeatInt) {
            if (secondAlarmTimeM >= nowTimeM) {
                nearerAlarm = secondAlarm;
            }
        } else if (firstRepeatInt < startWeek && secondRepeatInt < startWeek) {
            if (firstRepeatInt >= secondRepeatInt) {
                nearerAlarm = secondAlarm;
            }
        } else if (firstRepeatInt > startWeek && secondRepeatInt > startWeek) {
            if (firstRepeatInt >= secondRepeatInt) {
                nearerAlarm = secondAlarm;
            }
        } else if (firstRepeatInt <= startWeek) {
            nearerAlarm = secondAlarm;
        }
        return nearerAlarm;
    }

    /**
     * Turns one record into a day index, hour and minute for setNearestAlarm. Codes 0 to 6 and -5
     * carry the record's time; -1 (no enabled day), -4 (unknown mode), -6 (closed) and -2 (null
     * record) carry only the status.
     */
    public void getNearestAlarm(AlertBean alarmBean, AlarmTimeCallback callback) {
        if (alarmBean != null) {
            String repeatType;
            if (alarmBean.getAlert_TYPE().equals("sleep am")) {
                repeatType = PrefsManager.getString("alarm am select type", "");
            } else {
                repeatType = PrefsManager.getString("alarm noon select type", "");
            }
            int dayWeekIndex = getRepeatDayIndex(repeatType, alarmBean);
            //闹钟正常
            if (dayWeekIndex < 7) {
                callback.onQueryFinish(dayWeekIndex, alarmBean.getAlert_TIME_HOUR(), alarmBean.getAlert_TIME_MINUTE());
            } else if (dayWeekIndex == 7) {
                callback.onQueryFinish(-1, -1, -1);
            } else if (dayWeekIndex == 7) {
                callback.onQueryFinish(-3, -3, -3);
            } else if (dayWeekIndex == 8) {
                callback.onQueryFinish(-4, -4, -4);
            } else if (dayWeekIndex == 9) {
                callback.onQueryFinish(-6, -6, -6);
            } else if (dayWeekIndex == 10) {
                //闹钟正常，但是时间在当前时间之前
                callback.onQueryFinish(-5, alarmBean.getAlert_TIME_HOUR(), alarmBean.getAlert_TIME_MINUTE());
            }
        } else {
            callback.onQueryFinish(-2, -2, -2);
        }

    }

    /**
     * @param repeatType       重复类型
     * @param alarmBean        闹钟纪录
     * @return int
     * 0-6 下次响铃的星期下标（周一为0），7 没有可用的重复日，8 重复类型未知，9 已关闭，
     * 10 只有今天可用且时间已过
     */
    private int getRepeatDayIndex(String repeatType, AlertBean alarmBean) {
        int dayWeekIndex = 0;
        // Closed is checked first, so a closed record reports 9 whatever its repeat mode.
        if (alarmBean.getIsSelect().equals("CLOSED")) {
            dayWeekIndex = 9;
        } else {
            Calendar calendar = Calendar.getInstance();
            int startWeekIndex = calendar.get(Calendar.DAY_OF_WEEK);
            if (repeatType.equals("repeat week")) {
                boolean[] weeks = getOneAlarmBooleanWeek(alarmBean);
                if (startWeekIndex - 2 < 0) {
                    startWeekIndex = 6;
                } else {
                    startWeekIndex = startWeekIndex - 2;
                }
                boolean isTodayIsAlert = false;
                // Walks seven days starting with today. Today counts only while its time is still
                // ahead, and any other enabled day returns at once. Example: on Thursday (3) at
                // 20:00, with 07:00 enabled on Monday and Thursday, Thursday has passed, Friday to
                // Sunday are off, and Monday (0) is returned.
                for (int i = 0; i < 7; i++) {
                    if (weeks[startWeekIndex]) {
                        // Sunday is DAY_OF_WEEK 1, and 1 minus 2 is negative, so today is matched
                        // to index 6 directly; other days compare with DAY_OF_WEEK minus 2.
                        if (calendar.get(Calendar.DAY_OF_WEEK) - 2 < 0 && startWeekIndex == 6) {
                            int alertTime = alarmBean.getAlert_TIME_HOUR() * 60 + alarmBean.getAlert_TIME_MINUTE();
                            int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                            if (alertTime > nowTime) {
                                return startWeekIndex;
                            } else {
                                isTodayIsAlert = true;
                            }
                        } else if (startWeekIndex == calendar.get(Calendar.DAY_OF_WEEK) - 2) {
                            int alertTime = alarmBean.getAlert_TIME_HOUR() * 60 + alarmBean.getAlert_TIME_MINUTE();
                            int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                            if (alertTime > nowTime) {
                                return startWeekIndex;
                            } else {
                                isTodayIsAlert = true;
                            }
                        } else {
                            return startWeekIndex;
                        }
                    }
                    if (startWeekIndex + 1 >= 7) {
                        startWeekIndex = startWeekIndex + 1 - 7;
                    } else {
                        startWeekIndex = startWeekIndex + 1;
                    }
                }
                // Reached only when no day other than today is enabled: 10 if today is enabled, 7
                // if no day is.
                if (isTodayIsAlert) {
                    dayWeekIndex = 10;
                } else {
                    dayWeekIndex = 7;
                }
            } else if (repeatType.equals("no repeat")) {
                int alertTimeMin = alarmBean.getAlert_TIME_HOUR() * 60 + alarmBean.getAlert_TIME_MINUTE();
                int nowTimeMin = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                if (startWeekIndex - 2 < 0) {
                    startWeekIndex = 6;
                } else {
                    startWeekIndex = startWeekIndex - 2;
                }
                if (alertTimeMin > nowTimeMin) {
                    dayWeekIndex = startWeekIndex;
                } else {
                    if (startWeekIndex + 1 >= 7) {
                        dayWeekIndex = 0;
                    } else {
                        dayWeekIndex = startWeekIndex + 1;
                    }
                }
            } else {
                dayWeekIndex = 8;
            }
        }
        return dayWeekIndex;
    }

    /**
     * @param repeatType       重复类型
     * @param alarmBean        闹钟纪录
     * @return int
     * 0-6 下次响铃的星期下标（周一为0），7 没有可用的重复日，8 重复类型未知，9 已关闭
     */
    public int getOneAlarmNearestDayWeek(String repeatType, AlertBean alarmBean) {
        // Does the same walk as getRepeatDayIndex, for comparing two records. It differs in one
        // case: when today is the only enabled day and its time has passed, it returns today's
        // index instead of a separate code.
        int nearestIndex = 6;
        if (alarmBean.getIsSelect().equals("CLOSED")) {
            nearestIndex = 9;
        } else {
            Calendar calendar = Calendar.getInstance();
            int startWeekIndex = calendar.get(Calendar.DAY_OF_WEEK);
            if (repeatType.equals("repeat week")) {
                boolean[] weeks = getOneAlarmBooleanWeek(alarmBean);
                if (startWeekIndex - 2 < 0) {
                    startWeekIndex = 6;
                } else {
                    startWeekIndex = startWeekIndex - 2;
                }
                int todayIndex = startWeekIndex;
                boolean isTodayIsAlert = false;
                for (int i = 0; i < 7; i++) {
                    if (weeks[startWeekIndex]) {
                        int alertTime = alarmBean.getAlert_TIME_HOUR() * 60 + alarmBean.getAlert_TIME_MINUTE();
                        int nowTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                        // Today's index is reached only on the first pass, and it returns only
                        // while the alarm time is still ahead; any other enabled day returns at
                        // once.
                        if ((nowTime < alertTime && startWeekIndex == todayIndex) || startWeekIndex != todayIndex) {
                            return startWeekIndex;
                        }
                        isTodayIsAlert = true;
                    }
                    if (startWeekIndex + 1 >= 7) {
                        startWeekIndex = startWeekIndex + 1 - 7;
                    } else {
                        startWeekIndex = startWeekIndex + 1;
                    }
                }
                if (!isTodayIsAlert) {
                    nearestIndex = 7;
                } else {
                    nearestIndex = todayIndex;
                }
            } else if (repeatType.equals("no repeat")) {
                int alertTimeMin = alarmBean.getAlert_TIME_HOUR() * 60 + alarmBean.getAlert_TIME_MINUTE();
                int nowTimeMin = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                if (startWeekIndex - 2 < 0) {
                    startWeekIndex = 6;
                } else {
                    startWeekIndex = startWeekIndex - 2;
                }
                if (alertTimeMin > nowTimeMin) {
                    nearestIndex = startWeekIndex;
                } else {
                    if (startWeekIndex + 1 >= 7) {
                        nearestIndex = 0;
                    } else {
                        nearestIndex = startWeekIndex + 1;
                    }
                }
            } else {
                nearestIndex = 8;
            }
        }
        return nearestIndex;
    }

    /**
     * Reads the seven day flags into an array indexed Monday 0 to Sunday 6; a day counts as
     * enabled only when its value is exactly the string true.
     */
    public boolean[] getOneAlarmBooleanWeek(AlertBean alarmBean) {
        boolean[] booleans = new boolean[7];
        if (alarmBean.getAlert_MO().equals("true")) {
            booleans[0] = true;
        } else {
            booleans[0] = false;
        }

        if (alarmBean.getAlert_TU().equals("true")) {
            booleans[1] = true;
        } else {
            booleans[1] = false;
        }

        if (alarmBean.getAlert_WE().equals("true")) {
            booleans[2] = true;
        } else {
            booleans[2] = false;
        }

        if (alarmBean.getAlert_TH().equals("true")) {
            booleans[3] = true;
        } else {
            booleans[3] = false;
        }

        if (alarmBean.getAlert_FR().equals("true")) {
            booleans[4] = true;
        } else {
            booleans[4] = false;
        }

        if (alarmBean.getAlert_SA().equals("true")) {
            booleans[5] = true;
        } else {
            booleans[5] = false;
        }

        if (alarmBean.getAlert_SU().equals("true")) {
            booleans[6] = true;
        } else {
            booleans[6] = false;
        }

        return booleans;
    }

    /**
     * Arms a separate reminder at the next 22:00, today when the hour is before 22 and tomorrow
     * otherwise. Request code 96091 and sign 6 keep it apart from the sleep alarm, and RTC, unlike
     * RTC_WAKEUP, does not wake the device, so it is delivered once the device is awake.
     */
    public void setTenOclockAlarm() {
        Calendar calendar = Calendar.getInstance();
        if (calendar.get(Calendar.HOUR_OF_DAY) >= 22) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 0);
        Intent intent = new Intent(context, AlarmNotificationService.class);
        intent.putExtra("neck alert service sign", 6);
        intent.setAction(AlarmNotificationService.ALERT_NOTIFICATION);
        PendingIntent pendingIntent = PendingIntent.getService(context, 96091, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                manager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
            } else {
                manager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    /**
     * Receives from zero to two sleep records from queryTwoAlarm.
     */
    public interface AlarmListCallback {
        void onQueryFinish(List<AlertBean> alarmList);
    }

    public interface AlarmTimeCallback {
        /**
         * @param week 一周位置的下标0-6 负值为特殊标置
         * @param hour 小时
         * @param min  分钟
         */
        void onQueryFinish(int week, int hour, int min);
    }

    public interface NearestAlarmCallback {
        /**
         * @param alertBean   最接近的那个闹钟纪录
         * @param nearestCode 2 两个闹钟中较近的一个 1 只有一个闹钟可用 -1 列表中只有一个闹钟 -2 没有闹钟
         *                    -3 重复类型未知 -4 两个闹钟都没有可用的重复日 -5 两个闹钟都已关闭
         *                    -6 一个已关闭、一个没有可用的重复日 -7 未选出闹钟
         */
        void onQueryFinish(AlertBean alertBean, int nearestCode);
    }
}
