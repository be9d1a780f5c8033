package com.home.abs.workout.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.greendao.AlertBeanDao;
import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.alert.service.AlarmNotificationService;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sleep.activity.SleepActivity;
import com.home.abs.workout.sleep.activity.SleepAlarmActivity;
import com.home.abs.workout.sleep.activity.SleepCareActivity;
import com.home.abs.workout.sleep.activity.SleepMusicActivity;
import com.home.abs.workout.sleep.activity.SleepReportActivity;
import com.home.abs.workout.sleep.activity.SleepSettingActivity;
import com.home.abs.workout.sleep.activity.SleepTooShortActivity;
import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;
import com.home.abs.workout.sleep.service.SleepMusicService;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Sleep care: the sleep alarm, the session, its report, the ringing screen and the music. */
@RunWith(RobolectricTestRunner.class)
public class SleepTest {
    /**
     * Monday first: index 0 is Monday and index 6 is Sunday.
     */
    private static final int[] AM_BOXES = {R.id.am_mo, R.id.am_tu, R.id.am_we, R.id.am_th, R.id.am_fr, R.id.am_sa, R.id.am_sun};
    private Application app;

    @Before
    public void setUp() throws Exception {
        // process singletons keep the previous test's context
        for (Class<?> c : new Class<?>[]{WorkoutDatabaseProvider.class, AlertDao.class, SleepAlarmScheduler.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 600,000 ms (10 min) track with no preparation delay, so the
        // music service can load any file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // the stored alarms of an earlier start are written on a worker thread; start from none
        Thread.sleep(200);
        // Only runs after the sleep above, so rows written late by an earlier start are also
        // removed.
        alerts().deleteAll();
    }

    private AlertBeanDao alerts() {
        // A new session on each call reads the database itself rather than a cached set of beans.
        return new WorkoutDaoMaster(WorkoutDatabaseProvider.getOpenHelperWarp(app).getWritableDatabase()).newSession().getAlertBeanDao();
    }

    /** AppApplication's first start: a 07:00 and a 12:00 alarm, both off. */
    private void firstStart() throws Exception {
        PrefsManager.setBoolean("is alarm init before", true);
        SleepAlarmScheduler.getInstance(app).initTwoAlarmForOneTime();
        // Waits up to 200 × 25 ms = 5 s for the worker thread to write both alarms.
        for (int i = 0; i < 200 && alerts().count() < 2; i++) Thread.sleep(25);
    }

    private List<ScheduledAlarm> sleepAlarms() {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent saved = shadowOf(a.operation).getSavedIntent();
            // Only alarms aimed at AlarmNotificationService with this request code count as the
            // sleep alarm.
            if (saved.getComponent() != null && AlarmNotificationService.class.getName().equals(saved.getComponent().getClassName())
                    && shadowOf(a.operation).getRequestCode() == 96090) {
                found.add(a);
            }
        }
        return found;
    }

    private ActivityController<SleepActivity> startSession(long minutesAgo) {
        // The session began this many minutes ago: 95 minutes is 5,700,000 ms.
        PrefsManager.setLong("current_sleep_time", System.currentTimeMillis() - minutesAgo * 60000L);
        return Robolectric.buildActivity(SleepActivity.class, new Intent(app, SleepActivity.class)).setup();
    }

    private static void swipeUp(View root) {
        long t = SystemClock.uptimeMillis();
        // A drag from y = 420 to y = 10 over 100 ms on the session's root view.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 420, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void morningAlarmSetForTomorrowsWeekdayIsArmedAtItsTimeWhenTheSessionStarts() throws Exception {
        firstStart();
        SleepSettingActivity settings = Robolectric.buildActivity(SleepSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.sleep_am_shortcut_switch_textview).performClick();
        settings.findViewById(R.id.am_show_all_linear).performClick();
        settings.findViewById(R.id.am_repeat_button).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7. (d + 5) % 7 maps Monday (2) to 0, Saturday
        // (7) to 5 and Sunday (1) to 6, matching AM_BOXES.
        int mondayFirst = (tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        settings.findViewById(AM_BOXES[mondayFirst]).performClick();
        settings.findViewById(R.id.sleep_am_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        startSession(0);
        List<ScheduledAlarm> alarms = sleepAlarms();
        assertEquals(1, alarms.size());
        tomorrow.set(Calendar.HOUR_OF_DAY, 6);
        tomorrow.set(Calendar.MINUTE, 45);
        tomorrow.set(Calendar.SECOND, 0);
        // Compared in whole seconds, because the milliseconds of Calendar.getInstance() stay in
        // tomorrow.
        assertEquals(tomorrow.getTimeInMillis() / 1000, alarms.get(0).getTriggerAtMs() / 1000);
        // it rings on a sleeping device
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).getType());
    }

    @Test
    public void sleepCareShowsTheNearestAlarmAndStartsTheSessionWithIt() throws Exception {
        firstStart();
        SleepAlarmScheduler scheduler = SleepAlarmScheduler.getInstance(app);
        scheduler.amAlarm.setIsSelect("OPEDNED");
        scheduler.upDataAlarm(scheduler.amAlarm);
        SleepCareActivity care = Robolectric.buildActivity(SleepCareActivity.class,
                new Intent(app, SleepCareActivity.class).putExtra("from", "swipe")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the morning alarm is switched on, so it is the nearest one shown.
        assertEquals("07:00", text(care, R.id.text1));
        assertTrue(text(care, R.id.tv_toast).startsWith(app.getString(R.string.sleep_alarm_pri)));

        care.findViewById(R.id.fm_play).performClick();
        Intent session = shadowOf(care).getNextStartedActivity();
        assertEquals(SleepActivity.class.getName(), session.getComponent().getClassName());
        assertEquals("07:00", session.getStringExtra("jump_clock"));
        assertEquals("swipe", session.getStringExtra("from"));
    }

    @Test
    public void aSingleStoredAlarmThatIsOffIsNotArmed() throws Exception {
        // with one record the nearest-alarm query passes it on unchecked; its "closed" code is no time
        alerts().insert(new AlertBean(null, "true", "true", "true", "true", "true", "true", "true", "sleep am", 7, 0, "CLOSED"));
        PrefsManager.setString("alarm am select type", "repeat week");
        startSession(0);
        // The alarm is armed after work on another thread, so real sleeps are interleaved with
        // looper idles.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertTrue(sleepAlarms().isEmpty());
    }

    @Test
    public void sessionShowsAWeeklyAlarmThatRingsTomorrowAndNotTheOffText() throws Exception {
        // on tomorrow's weekday only, at midnight: always the next ring, less than a day away
        String[] days = {"false", "false", "false", "false", "false", "false", "false"};
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        days[(tomorrow.get(Calendar.DAY_OF_WEEK) + 5) % 7] = "true";
        alerts().insert(new AlertBean(null, days[0], days[1], days[2], days[3], days[4], days[5], days[6], "sleep am", 0, 0, "OPEDNED"));
        PrefsManager.setString("alarm am select type", "repeat week");
        SleepActivity session = startSession(0).get();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertEquals("00:00", text(session, R.id.tv_alarm));
    }

    @Test
    public void sessionShorterThan30MinutesEndsInTheTooShortScreenALongerOneInTheReport() {
        // 10 minutes is under the 30-minute threshold, so the too-short screen opens and gets
        // those 10 minutes.
        ActivityController<SleepActivity> session = startSession(10);
        swipeUp(session.get().findViewById(R.id.ll_sleep_root));
        Intent next = shadowOf(session.get()).getNextStartedActivity();
        assertEquals(SleepTooShortActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(10, next.getIntExtra("sleep_minutes", 0));
        assertTrue(session.get().isFinishing());
        // The defaults are the opposite values, so a key that was never written fails these
        // checks.
        assertFalse(PrefsManager.getBoolean("is_in_sleeping", true));
        assertEquals(0L, PrefsManager.getLong("current_sleep_time", -1L));

        session = startSession(95);
        swipeUp(session.get().findViewById(R.id.ll_sleep_root));
        next = shadowOf(session.get()).getNextStartedActivity();
        assertEquals(SleepReportActivity.class.getName(), next.getComponent().getClassName());
        SleepReportActivity report = Robolectric.buildActivity(SleepReportActivity.class, next).setup().get();
        // 95 minutes shows as 1 h 35 m.
        assertEquals("1h 35m", text(report, R.id.tv_sleep_report_duration));
        assertEquals(app.getString(R.string.sleep_report_ended_by_user), text(report, R.id.tv_sleep_report_end_way));
    }

    @Test
    public void theAlarmOpensTheRingingScreenSnoozeRearmsItFiveMinutesOnAndStopEndsTheSession() {
        ActivityController<SleepActivity> session = startSession(120);
        Intent ring = new Intent(app, AlarmNotificationService.class).setAction(AlarmNotificationService.ALERT_NOTIFICATION)
                .putExtra("neck alert service sign", 5);
        Robolectric.buildService(AlarmNotificationService.class, ring).create().startCommand(0, 1);
        Intent ringing = shadowOf(app).getNextStartedActivity();
        assertEquals(SleepAlarmActivity.class.getName(), ringing.getComponent().getClassName());

        SleepAlarmActivity alarm = Robolectric.buildActivity(SleepAlarmActivity.class, ringing).setup().get();
        alarm.findViewById(R.id.tv_sleep_alarm_wait).performClick();
        List<ScheduledAlarm> snoozed = sleepAlarms();
        assertEquals(1, snoozed.size());
        long inSeconds = (snoozed.get(0).getTriggerAtMs() - System.currentTimeMillis()) / 1000;
        // The window (238 s, 300 s] allows for time that passes between arming the alarm and this
        // reading, plus truncation in the division.
        assertTrue(inSeconds > 4 * 60 - 2 && inSeconds <= 5 * 60);
        assertEquals(5, shadowOf(snoozed.get(0).operation).getSavedIntent().getIntExtra("neck alert service sign", 0));
        assertEquals(AlarmManager.RTC_WAKEUP, snoozed.get(0).getType());
        assertFalse(session.get().isFinishing());

        // A second ringing screen from the same intent, this time for the stop path.
        alarm = Robolectric.buildActivity(SleepAlarmActivity.class, ringing).setup().get();
        alarm.findViewById(R.id.tv_sleep_alarm_stop).performClick();
        Intent report = shadowOf(alarm).getNextStartedActivity();
        assertEquals(SleepReportActivity.class.getName(), report.getComponent().getClassName());
        assertFalse(report.getBooleanExtra("sleep_ended_by_user", true));
        assertTrue(session.get().isFinishing());
        // Stopping also cancels any armed sleep alarm.
        assertTrue(sleepAlarms().isEmpty());
    }

    @Test
    public void musicServicePlaysTheChosenTrackAndAnswersPause() {
        Robolectric.buildService(SleepMusicService.class, new Intent(app, SleepMusicService.class)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsManager.getBoolean("is_in_sleeping", false));

        SleepMusicActivity music = Robolectric.buildActivity(SleepMusicActivity.class).setup().get();
        ListView tracks = music.findViewById(R.id.lv_sleep_music);
        assertEquals(4, tracks.getAdapter().getCount());
        // Position 3 is the fourth of the four tracks.
        tracks.performItemClick(tracks.getAdapter().getView(3, null, tracks), 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("beach.mp3", PrefsManager.getString("current_play_sleep_music", ""));

        // The service is playing at this point, so the toggle must pause it.
        app.sendBroadcast(new Intent("action_play_or_pause"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = null;
        // Only the most recent status broadcast counts.
        for (Intent i : sent) if ("action_play_status_changed".equals(i.getAction())) last = i;
        assertFalse(last.getBooleanExtra("music_is_playing", true));
    }
}
