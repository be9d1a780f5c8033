package com.home.abs.workout.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.home.abs.workout.alert.activity.AlertSetActivity;
import com.home.abs.workout.alert.activity.SettingsActivity;
import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.broadcast.ListenBootBroadcastReceiver;
import com.home.abs.workout.alert.dao.AlarmScheduler;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.alert.notification.AlertNotifier;
import com.home.abs.workout.alert.routinealarm.getalarm.GetMorningAlarmService;
import com.home.abs.workout.alert.routinealarm.getalarm.GetRestCanSendAlarmService;
import com.home.abs.workout.alert.service.AlarmNotificationService;
import com.home.abs.workout.daily.activity.DailyActivity;
import com.home.abs.workout.daily.reminder.DailyReminder;
import com.home.abs.workout.daily.receiver.AlarmReceiver;
import com.home.abs.workout.greendao.AlertBeanDao;
import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.manager.ad.Interstitial.InterstitialActivity;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.popup.ExitPopupManager;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.reminder.WaterReminderManager;
import com.home.abs.workout.manager.screen.ScreenStateManager;
import com.home.abs.workout.model.a.AlertRequest;
import com.home.abs.workout.reminder.ReminderManager;
import com.home.abs.workout.service.LocalService;
import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;
import com.home.abs.workout.utils.notification.NotificationUtilService;
import com.home.abs.workout.water.DrinkWaterActivity;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** Workout reminders, routine notifications, the daily prompt and the water reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Indexed by Calendar weekday minus one, so Sunday (1) is at 0 and Saturday (7) at 6; the
     * order must follow Calendar.SUNDAY to SATURDAY.
     */
    private static final int[] DAY_LAYOUTS = {R.id.alert_set_choose_Sunday_layout, R.id.alert_set_choose_Monday_layout,
            R.id.alert_set_choose_Tuesday_layout, R.id.alert_set_choose_Wednesday_layout, R.id.alert_set_choose_Thursday_layout,
            R.id.alert_set_choose_Friday_layout, R.id.alert_set_choose_Saturday_layout};
    private Application app;
    private String dailyHours;
    /**
     * ServerConfig values the tests overwrite, saved here so tearDown can put them back for the
     * next test.
     */
    private String morningWater, afternoonWater, eveningWater, popHours;

    @Before
    public void setUp() throws Exception {
        // process singletons keep the previous test's context; the old reminder manager leaves the bus
        if (EventBus.getDefault().isRegistered(ReminderManager.getInstance())) {
            ReminderManager.getInstance().destroy();
        }
        // Nulling each static field makes the next getInstance build a fresh object bound to this
        // test's application. The bus check above has to run first: once the field is reset, the
        // old manager would stay registered with nothing left to reach it.
        for (Class<?> c : new Class<?>[]{WorkoutDatabaseProvider.class, AlertDao.class, AlarmScheduler.class, ReminderManager.class,
                ScreenStateManager.class, WaterReminderManager.class, ExitPopupManager.class, SleepAlarmScheduler.class}) {
            reset(c, "instance");
        }
        // DailyReminder keeps its singleton under a different field name.
        reset(DailyReminder.class, "sInstance");
        app = RuntimeEnvironment.getApplication();
        // LocalService's start: the reminder manager takes the alarm requests
        ReminderManager.getInstance().init(app);
        // Snapshot before any test body touches the config; tearDown restores exactly these five
        // fields.
        ServerConfig config = ServerConfig.getInstance();
        dailyHours = config.dailyShowTimeHour;
        morningWater = config.morningWaterReminderPeriod;
        afternoonWater = config.afternoonWaterReminderPeriod;
        eveningWater = config.eveningWaterReminderPeriod;
        popHours = config.dayPopTime;
    }

    @After
    public void tearDown() {
        ServerConfig config = ServerConfig.getInstance();
        config.dailyShowTimeHour = dailyHours;
        config.morningWaterReminderPeriod = morningWater;
        config.afternoonWaterReminderPeriod = afternoonWater;
        config.eveningWaterReminderPeriod = eveningWater;
        config.dayPopTime = popHours;
        // openPopAtomic goes back to the openPop value rather than a saved copy, so a test that
        // switches it on does not leave it on.
        config.openPopAtomic.set(config.openPop);
    }

    /**
     * Only for static fields: the null target works because the field is static, and an unknown
     * name throws NoSuchFieldException and fails setUp.
     */
    private static void reset(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Up to 200 rounds, 25 ms apart, so about 5 s. Each round first runs the paused main looper,
     * where background jobs post their results.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private List<ScheduledAlarm> alarmsFor(Class<?> target) {
        List<ScheduledAlarm> found = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // An alarm with no PendingIntent has no saved intent and is skipped.
            Intent saved = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            // the sleep alarms of the same service carry a sign; reminders do not
            if (saved != null && saved.getComponent() != null && target.getName().equals(saved.getComponent().getClassName())
                    && !saved.hasExtra("neck alert service sign")) {
                found.add(a);
            }
        }
        return found;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static Intent savedIntent(PendingIntent pi) {
        return shadowOf(pi).getSavedIntent();
    }

    private <T extends Service> void fire(Class<T> service, ScheduledAlarm alarm) {
        // Starts the service with the alarm's own intent, as the alarm manager would when it goes
        // off.
        Robolectric.buildService(service, savedIntent(alarm.operation)).create().startCommand(0, 1);
    }

    private AlertBeanDao alertDao() {
        // A new session on each call, so load() reads the database row rather than an entity held
        // by an earlier session.
        return new WorkoutDaoMaster(WorkoutDatabaseProvider.getOpenHelperWarp(app).getWritableDatabase()).newSession().getAlertBeanDao();
    }

    /** A stored, switched-on reminder with its alarm armed, as the settings screen leaves it. */
    private AlertBean armedReminder(String type, int hour, int minute) throws Exception {
        return armedReminder(type, hour, minute, 0);
    }

    /** The same, on every day except the given Calendar weekday (0: every day). */
    private AlertBean armedReminder(String type, int hour, int minute, int exceptDay) throws Exception {
        // Slots 1 to 7 follow the Calendar weekday numbers and slot 0 stays unused. With exceptDay
        // = Calendar.TUESDAY (3), only days[3] is "false"; 0 matches no weekday, so every day is
        // "true".
        String[] days = new String[8];
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) days[d] = String.valueOf(d != exceptDay);
        // The constructor takes Monday first and Sunday last, not Calendar's Sunday-first order.
        AlertBean bean = new AlertBean(null, days[Calendar.MONDAY], days[Calendar.TUESDAY], days[Calendar.WEDNESDAY],
                days[Calendar.THURSDAY], days[Calendar.FRIDAY], days[Calendar.SATURDAY], days[Calendar.SUNDAY], type, hour, minute, "OPEDNED");
        alertDao().insert(bean);
        new AlertNotifier(app, bean).setNotification();
        // The alarm's request code is the row id that insert() assigned to the bean.
        await(() -> requestCodes(alarmsFor(AlarmNotificationService.class)).contains(bean.getId().intValue()));
        return bean;
    }

    private static List<Integer> requestCodes(List<ScheduledAlarm> alarms) {
        List<Integer> codes = new ArrayList<>();
        for (ScheduledAlarm a : alarms) codes.add(shadowOf(a.operation).getRequestCode());
        return codes;
    }

    private void drainStartedActivities() {
        // Empties the started-activity queue, so a later read sees only what the step under test
        // started.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    /**
     * Returns an hour pair as text. With includeNow it covers now, e.g. "14,15" at 14:xx. Without
     * it, the pair ends before now, e.g. "0,13"; before 02:00 it lies after now, e.g. "2,3" at
     * 01:xx.
     */
    private static String hoursAround(boolean includeNow) {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (includeNow) return h + "," + (h + 1);
        return h >= 2 ? "0," + (h - 1) : (h + 1) + "," + (h + 2);
    }

    private void unlock() {
        // Idling delivers the unlock broadcast to receivers on the main looper before the test
        // checks for a started screen.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reminderAddedForTodayArmsItsAlarmAndTheAlarmPostsTheReminder() throws Exception {
        // the editor takes the clock's minute when it opens: not on the edge of the next one
        while (Calendar.getInstance().get(Calendar.SECOND) >= 50) Thread.sleep(200);
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // SettingsActivity's "add" row
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.alert_add_layout).performClick();
        Intent add = shadowOf(settings).getNextStartedActivity();
        AlertSetActivity editor = Robolectric.buildActivity(AlertSetActivity.class, add).setup().get();
        int today = now.get(Calendar.DAY_OF_WEEK);
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            // Toggles the other six weekdays, leaving the reminder for today.
            if (day != today) editor.findViewById(DAY_LAYOUTS[day - 1]).performClick();
        }
        // The header's right button saves; the alarm is armed off the main thread, hence the wait
        // below.
        editor.findViewById(R.id.tv_header_title_right).performClick();

        await(() -> alarmsFor(AlarmNotificationService.class).size() == 1);
        ScheduledAlarm alarm = alarmsFor(AlarmNotificationService.class).get(0);
        // it wakes a sleeping device
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        // the current minute counts as passed: the alarm is for tomorrow
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));

        fire(AlarmNotificationService.class, alarm);
        Notification reminder = notification(2100);
        assertNotNull(reminder);
        assertEquals("remind", savedIntent(reminder.contentIntent).getStringExtra("fromType"));
        // the next day is armed again, and the routine notifications wait two hours
        assertEquals(1, alarmsFor(AlarmNotificationService.class).size());
        assertEquals(1, PrefsManager.getInt("user_alarm_alert_isSend", 0));
        assertEquals(1, alarmsFor(GetRestCanSendAlarmService.class).size());
    }

    @Test
    public void reminderOfAnotherWeekdayPostsNothingButStaysArmed() throws Exception {
        // Every day except today, so the alarm fires on a day the reminder skips.
        armedReminder("Classic", 8, 0, Calendar.getInstance().get(Calendar.DAY_OF_WEEK));

        fire(AlarmNotificationService.class, alarmsFor(AlarmNotificationService.class).get(0));
        assertNull(notification(2100));
        assertEquals(1, alarmsFor(AlarmNotificationService.class).size());
    }

    @Test
    public void switchingAReminderOffRemovesItsAlarm() throws Exception {
        AlertBean bean = armedReminder("Classic", 7, 30);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final ListView list = settings.findViewById(R.id.alert_listview);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.alert_listview_switch_textview_layout).performClick();

        // The alarm is gone right after the click, while the CLOSED state reaches the database
        // later.
        assertTrue(alarmsFor(AlarmNotificationService.class).isEmpty());
        await(() -> "CLOSED".equals(alertDao().load(bean.getId()).getIsSelect()));
    }

    @Test
    public void bootRearmsOnlyTheSwitchedOnReminders() throws Exception {
        // Constructor order is Monday to Sunday: weekdays on, weekend off. Only the switch state
        // ("OPEDNED" / "CLOSED") differs between the two.
        AlertBean on = new AlertBean(null, "true", "true", "true", "true", "true", "false", "false", "HIIT", 6, 45, "OPEDNED");
        AlertBean off = new AlertBean(null, "true", "true", "true", "true", "true", "false", "false", "HIIT", 19, 0, "CLOSED");
        alertDao().insert(on);
        alertDao().insert(off);

        new ListenBootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        await(() -> alarmsFor(AlarmNotificationService.class).size() == 1);
        // Gives the receiver time to arm a second alarm if it would, so the count below does not
        // pass only because it was read early.
        Thread.sleep(100);
        assertEquals(on.getId().intValue(), (int) requestCodes(alarmsFor(AlarmNotificationService.class)).get(0));
        assertEquals(1, alarmsFor(AlarmNotificationService.class).size());
    }

    @Test
    public void morningAlarmPostsItsNotificationAndArmsTheNextDay() {
        // Starts the morning service with the value the workout reminder sets to 1 after posting.
        PrefsManager.setInt("user_alarm_alert_isSend", 0);
        Robolectric.buildService(GetMorningAlarmService.class,
                new Intent(app, GetMorningAlarmService.class).setAction(GetMorningAlarmService.morningAlertAction)).create().startCommand(0, 1);

        assertNotNull(notification(2500));
        List<ScheduledAlarm> next = alarmsFor(GetMorningAlarmService.class);
        assertEquals(1, next.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next.get(0).getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // Minutes since midnight: the next alarm must fall after 06:30 (390) and no later than
        // 08:30 (510). For example, 07:15 is 435.
        int minutes = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
        assertTrue(minutes > 390 && minutes <= 510);
    }

    @Test
    public void dailyPromptShowsOnUnlockOnlyInItsHours() {
        // Starting the screen-state manager may itself start screens; these are drained so only
        // unlock results are read.
        ScreenStateManager.initInstance(app);
        drainStartedActivities();
        // An hour range that excludes now, so the first unlock must start nothing.
        ServerConfig.getInstance().dailyShowTimeHour = hoursAround(false);
        unlock();
        assertNull(shadowOf(app).getNextStartedActivity());

        ServerConfig.getInstance().dailyShowTimeHour = hoursAround(true);
        unlock();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), started.getComponent().getClassName());
        // Counts shown prompts; one unlock inside the hours gives 1.
        assertEquals(1, PrefsManager.getInt("present_show_times", 0));
    }

    @Test
    public void dailyPromptSnoozeShowsItAgainThirtyMinutesLater() {
        // LocalService registers the snooze receiver
        app.registerReceiver(new AlarmReceiver(), new IntentFilter("com.home.abs.workout.daily.receiver"));
        DailyReminder.snoozeShowDaily(app);
        drainStartedActivities();
        ScheduledAlarm snooze = null;
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            // The snooze is the one broadcast alarm with the daily receiver's action.
            if (shadowOf(a.operation).isBroadcastIntent() && "com.home.abs.workout.daily.receiver".equals(savedIntent(a.operation).getAction())) snooze = a;
        }
        assertNotNull(snooze);
        // Between 28 and 30 because the division truncates and time passes between arming and this
        // read.
        long inMinutes = (snooze.getTriggerAtMs() - System.currentTimeMillis()) / 60000;
        assertTrue(inMinutes >= 28 && inMinutes <= 30);

        // fireAlarm sends the broadcast; the idle lets the receiver run and start the prompt.
        shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).fireAlarm(snooze);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DailyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The default true means this only passes if the key is stored as false.
        assertFalse(PrefsManager.getBoolean("is_set_exact_snooze_of_daily", true));
    }

    @Test
    public void waterReminderShowsOnUnlockOnlyInItsSlot() {
        PrefsManager.setBoolean("is_open_judgment", false);
        WaterReminderManager.setWaterReminderSwitch(true);
        long now = System.currentTimeMillis();
        // Install time is set 48 h back (172,800,000 ms) and the last server time to now.
        ServerConfig.getServerConfigPreference(app).edit().putLong("FIRST_INSTALL_SERVER_TIME", now - 48 * 3600000L)
                .putLong("LAST_SERVER_TIME", now).commit();
        ServerConfig config = ServerConfig.getInstance();
        // All three slots exclude now, so nothing may show until the afternoon slot is moved over
        // the current hour.
        config.morningWaterReminderPeriod = hoursAround(false);
        config.afternoonWaterReminderPeriod = hoursAround(false);
        config.eveningWaterReminderPeriod = hoursAround(false);
        ScreenStateManager.initInstance(app);
        drainStartedActivities();
        unlock();
        assertNull(shadowOf(app).getNextStartedActivity());

        config.afternoonWaterReminderPeriod = hoursAround(true);
        unlock();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DrinkWaterActivity.class.getName(), started.getComponent().getClassName());
        // 2 is the content type the afternoon slot sends.
        assertEquals(2, started.getIntExtra("drink_water_content_type", 0));
        DrinkWaterActivity water = Robolectric.buildActivity(DrinkWaterActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.water_title_afternoon), ((TextView) water.findViewById(R.id.tv_water_title)).getText().toString());
        // once per slot and day
        unlock();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void unlockOutsideTheAppShowsTheInterstitialOncePerDay() {
        PrefsManager.setBoolean("is_open_judgment", false);
        long now = System.currentTimeMillis();
        ServerConfig.getServerConfigPreference(app).edit().putLong("FIRST_INSTALL_SERVER_TIME", now - 72 * 3600000L)
                .putLong("LAST_SERVER_TIME", now).commit();
        ServerConfig config = ServerConfig.getInstance();
        // Switched on here and restored from openPop in tearDown.
        config.openPopAtomic.set(true);
        config.dayPopTime = hoursAround(true);
        ScreenStateManager.initInstance(app);
        drainStartedActivities();
        unlock();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), started.getComponent().getClassName());
        InterstitialActivity pop = Robolectric.buildActivity(InterstitialActivity.class, started).setup().get();
        // The interstitial finishes itself as soon as it is set up here.
        assertTrue(pop.isFinishing());
        assertEquals(1, PrefsManager.getInt("pop_window_count", 0));

        unlock();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void snoozedTrainingComesBackAsANotificationThirtyMinutesLater() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "Come back");
        bundle.putString("content", "Your plank is waiting");
        bundle.putString("class_name", "classic");
        // TrainRestActivity's snooze button
        EventBus.getDefault().post(new AlertRequest(1800000L, bundle));

        List<ScheduledAlarm> later = alarmsFor(NotificationUtilService.class);
        assertEquals(1, later.size());
        // Adding half a minute rounds to the nearest minute: 1,799,980 ms left plus 30,000 gives
        // 30.
        long inMinutes = (later.get(0).getTriggerAtMs() - System.currentTimeMillis() + 30000) / 60000;
        assertEquals(30, inMinutes);
        fire(NotificationUtilService.class, later.get(0));
        Notification snoozed = notification(2000);
        assertNotNull(snoozed);
        Intent open = savedIntent(snoozed.contentIntent);
        assertEquals("snooze", open.getStringExtra("fromType"));
        assertEquals("Come back", open.getStringExtra("title"));
    }

    @Test
    public void snoozeIsStillArmedAfterTheSystemRecreatesLocalService() {
        // the data is seeded already
        for (String done : new String[]{"is_load", "is_load_recomm", "is_load_recomm_class"}) PrefsManager.setBoolean(done, true);
        PrefsManager.setBoolean("key_is_load_all_action_new", false);
        PrefsManager.setBoolean("key_is_load_all_new_course", false);
        // The first instance is created and destroyed, then a second is created. The second must
        // still take AlertRequest events from the bus.
        Robolectric.buildService(LocalService.class).create().destroy();
        LocalService again = Robolectric.buildService(LocalService.class).create().get();

        EventBus.getDefault().post(new AlertRequest(1800000L, new Bundle()));
        assertEquals(1, alarmsFor(NotificationUtilService.class).size());
        // Destroyed directly so the instance does not stay on the bus into later tests.
        again.onDestroy();
    }

    @Test
    public void editingAReminderShowsItsTypeSavesTheChosenTypeAndMovesItsAlarm() throws Exception {
        AlertBean bean = armedReminder("HIIT", 7, 0);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        final ListView list = settings.findViewById(R.id.alert_listview);
        await(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AlertSetActivity editor = Robolectric.buildActivity(AlertSetActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("HIIT", ((TextView) editor.findViewById(R.id.alert_set_show_choose_type)).getText().toString());

        editor.findViewById(R.id.alert_set_choose_type).performClick();
        PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.alert_set_popupwindow_Tabata).performClick();
        assertFalse(chooser.isShowing());
        editor.findViewById(R.id.alert_set_choose_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(9, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        editor.findViewById(R.id.tv_header_title_right).performClick();

        List<ScheduledAlarm> alarms = alarmsFor(AlarmNotificationService.class);
        assertEquals(1, alarms.size());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        await(() -> alertDao().load(bean.getId()).getAlert_TIME_HOUR() == 9);
        // The type is stored as the localized R.string.tabata text, not as the literal "Tabata".
        assertEquals(app.getString(R.string.tabata), alertDao().load(bean.getId()).getAlert_TYPE());
    }

    @Test
    public void deletingAReminderOnItsEditScreenCancelsItsAlarm() throws Exception {
        AlertBean bean = armedReminder("Tabata", 18, 15);
        // MINUTE goes as text while HOUR and AlertBeanID are numbers; these types must match what
        // AlertSetActivity reads.
        Intent edit = new Intent(app, AlertSetActivity.class).putExtra("alert_open_type", "UPDATE")
                .putExtra("AlertBeanID", bean.getId().longValue()).putExtra("alertIsSelect", "OPEDNED")
                .putExtra("HOUR", 18).putExtra("MINUTE", "15").putExtra("Alert_Type", "Tabata");
        AlertSetActivity editor = Robolectric.buildActivity(AlertSetActivity.class, edit).setup().get();
        editor.findViewById(R.id.alert_set_delete_button).performClick();

        // Cancelling is immediate; the row delete runs in the background, hence the wait.
        assertTrue(alarmsFor(AlarmNotificationService.class).isEmpty());
        await(() -> alertDao().load(bean.getId()) == null);
    }
}
