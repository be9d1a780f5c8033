package com.home.abs.workout.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.common.sdk.analytics.AnalyticsHelper;
import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.alert.service.AlarmNotificationService;
import com.home.abs.workout.main.activity.ChooseExerciseTypeActivity;
import com.home.abs.workout.main.activity.ChooseFitnessBaseActivity;
import com.home.abs.workout.main.activity.ChooseHeightWeightActivity;
import com.home.abs.workout.main.activity.BMIActivity;
import com.home.abs.workout.main.activity.GuideTimeActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.main.activity.NewUserPlanFinishActivity;
import com.home.abs.workout.main.activity.NewUserPlanLoadingActivity;
import com.home.abs.workout.main.activity.SelectCourseActivity;
import com.home.abs.workout.main.activity.SplashActivity;
import com.home.abs.workout.main.fragment.MainFragment;
import com.home.abs.workout.main.fragment.SpecializedFragment;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.reminder.ReminderManager;
import com.home.abs.workout.record.view.RecordFragment;
import com.home.abs.workout.achievement.AchieveFragment;
import com.home.abs.workout.server.LocalServer;
import com.home.abs.workout.service.LocalService;
import com.home.abs.workout.sleep.activity.SleepCareActivity;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app's start from its launcher: the splash, the first-run guide and the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each test's server-data folder is deleted when the test ends, so config files never carry
     * over to the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private ServiceController<LocalService> service;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // process singletons outlive a test: the reminder manager of an earlier service has left the bus
        if (EventBus.getDefault().isRegistered(ReminderManager.getInstance())) ReminderManager.getInstance().destroy();
        // This runs after the destroy above, because getInstance from here on would build a fresh,
        // unregistered manager. Nulling the static instance makes the next getInstance build one
        // on this test's application.
        for (Class<?> c : new Class<?>[]{ReminderManager.class, AlertDao.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Either may be null when the test never started it. The config reset keeps one test's
        // loaded answer from reaching the next.
        if (service != null) service.destroy();
        if (server != null) server.stop();
        resetServerConfig();
    }

    @Test
    public void firstRunGoesFromTheLauncherToTheGuide() throws Exception {
        // the start started the step service in the foreground
        assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityController<SplashActivity> splash = launch();
        // the intro animation ends with the ad and its close button
        idle(8000);
        assertTrue(splash.get().findViewById(R.id.iv_close).isShown());
        splash.get().findViewById(R.id.iv_close).performClick();
        // The guide is not finished, so closing the ad leads to the guide's first screen rather
        // than MainActivity.
        assertEquals(ChooseExerciseTypeActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
    }

    @Test
    public void seedCutShortByAKilledProcessRunsAgainOnTheNextStart() throws Exception {
        // the earlier process died while it inserted the trains
        PrefsManager.setBoolean("loading_data", true);
        // The stale flag left by the dead process must not stop this service from seeding. is_load
        // turning true shows the inserts ran again.
        startService();
        await(() -> PrefsManager.getBoolean("is_load", false));
    }

    @Test
    public void guideChoicesAreSavedAndTheReminderArmed() throws Exception {
        startService();
        Intent intent = new Intent(app, ChooseExerciseTypeActivity.class);
        // Each screen is opened from the intent the previous tap produced, so extras handed along
        // the guide reach the next screen as they do in the app.
        intent = tap(intent, R.id.guide_choose_excercise_type_molding);
        assertEquals(ChooseFitnessBaseActivity.class.getName(), intent.getComponent().getClassName());
        intent = tap(intent, R.id.guide_choose_self_second_relative);
        assertEquals(ChooseHeightWeightActivity.class.getName(), intent.getComponent().getClassName());
        intent = tap(intent, R.id.guide_choose_h_w_button_relative);
        assertEquals(BMIActivity.class.getName(), intent.getComponent().getClassName());
        intent = tap(intent, R.id.tv_fitness_btn);
        assertEquals(SelectCourseActivity.class.getName(), intent.getComponent().getClassName());
        intent = tap(intent, R.id.rlv_select_4days);
        assertEquals(GuideTimeActivity.class.getName(), intent.getComponent().getClassName());
        intent = tap(intent, R.id.guide_time_start_button);
        assertEquals(NewUserPlanLoadingActivity.class.getName(), intent.getComponent().getClassName());

        // The first tap chose "molding" and the second screen's tap chose "advanced". The course
        // and the reminder below depend on both.
        assertEquals("molding", PrefsManager.getString("key_want_achieve_type", null));
        assertEquals("advanced", PrefsManager.getString("key_choose_fitness_type", null));
        assertFalse(PrefsManager.getBoolean("isNeedSetReminder", true));
        // the second of the three courses for an advanced body-shaping goal
        String course = intent.getStringExtra("SelectType");
        // The pick is stored twice: as the selected curriculum and, lowercased, under
        // select_class.
        assertEquals(course, CurriculumRepository.getInstance().queryOneCurriculumBySelect().getCurriculumName());
        assertEquals(course.toLowerCase(), PrefsManager.getString("select_class", null));
        // height 160 cm and weight 50 kg, the rulers' starting values
        assertEquals(50f, SharedPrefsProvider.getAchieceUtil(app).getFloat("track_weight", -1), 0.01f);
        assertEquals(160f, SharedPrefsProvider.getAchieceUtil(app).getFloat("track_height", -1), 0.01f);

        // the daily reminder at 20:00, stored and armed
        await(() -> !AlertDao.getInstance(app).queryAllList().isEmpty() && nextAlarm() != null);
        // The row and the alarm are written off the main thread, which is why both were awaited
        // before this read.
        AlertBean alert = AlertDao.getInstance(app).queryAllList().get(0);
        assertEquals(20, (int) alert.getAlert_TIME_HOUR());
        assertEquals(course, alert.getAlert_TYPE());
        // The alarm starts a service, not an activity, and hands the hour along as alert_hour.
        Intent fired = shadowOf(nextAlarm().operation).getSavedIntent();
        assertEquals(AlarmNotificationService.class.getName(), fired.getComponent().getClassName());
        assertEquals(20, fired.getIntExtra("alert_hour", -1));
    }

    @Test
    public void laterRunOpensTheHomeScreenWithItsFourTabs() throws Exception {
        startService();
        finishedGuide();
        idle(3000);
        // This is the manifest's real launcher intent, so the path is the one a later run takes.
        Intent next = leaveSplash(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity home = main.get();
        idle(0);
        // assertShown finds each tab by its class name used as tag and requires every other
        // fragment to be hidden.
        assertShown(home, MainFragment.class);
        home.findViewById(R.id.btn_specialized).performClick();
        idle(0);
        assertShown(home, SpecializedFragment.class);
        home.findViewById(R.id.btn_track).performClick();
        idle(0);
        assertShown(home, RecordFragment.class);
        home.findViewById(R.id.btn_achievement).performClick();
        idle(0);
        assertShown(home, AchieveFragment.class);

        // back once only hints, a second back within two seconds leaves
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(app.getString(R.string.quithint), ShadowToast.getTextOfLatestToast());
        // 1500 ms keeps the second back inside the two-second window.
        idle(1500);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void serverConfigAnswerDecidesTheSplashAd() throws Exception {
        File data = folder.newFolder("server-data");
        // signing.json comes from the repository's stubs. Only config.json is written per test.
        Files.copy(new File("stubs/server-data/signing.json").toPath(), new File(data, "signing.json").toPath());
        Files.write(new File(data, "config.json").toPath(),
                "{\"key_splash_ad_show_times\": 0, \"key_splash_ad_time_out\": 1500}".getBytes(StandardCharsets.UTF_8));
        server = LocalServer.start(data, 0);
        // a start with nothing stored fetches the config and stores the answer
        resetServerConfig();
        // Clearing after the reset means the next getInstance finds nothing stored, and that is
        // what starts the fetch.
        ServerConfig.getServerConfigPreference(app).edit().clear().commit();
        ServerConfig.getInstance();
        SharedPreferences stored = ServerConfig.getServerConfigPreference(app);
        await(() -> stored.getString("server_config_string", null) != null);

        // the next start reads it back: no splash ad today, the splash leaves after 1.5 s
        server.stop();
        // With the server gone, the values below can only come from what the first start stored.
        server = null;
        resetServerConfig();
        // The show_times of 0 from config.json means no splash ad is shown.
        assertEquals(0, ServerConfig.getInstance().splashAdShowTimesAtomic.get());
        finishedGuide();
        ActivityController<SplashActivity> splash = launch();
        // 1000 ms is short of the 1500 ms time_out, so nothing has started yet. The next 600 ms
        // makes 1600 ms and passes it.
        idle(1000);
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());
        idle(600);
        assertEquals(MainActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
    }

    @Test
    public void notificationsAndTheShortcutOpenTheSelectedCourseOrTheSleepScreen() throws Exception {
        startService();
        finishedGuide();
        // a workout reminder's notification
        Intent next = leaveSplash(new Intent(app, SplashActivity.class)
                .putExtra("splash_jump_activity", true).putExtra("fromType", "remind"));
        // The "remind" source skips the home screen and opens the selected course's day screen,
        // passing the course id.
        assertEquals(TrainCourseDayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CurriculumRepository.getInstance().queryOneCurriculumBySelect().getCourseId(), next.getIntExtra("class_name", -1));
        // the "My Plan" shortcut that the guide's last screen puts on the launcher
        Robolectric.buildActivity(NewUserPlanFinishActivity.class).setup();
        Intent shortcut = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        next = leaveSplash(shortcut);
        assertEquals(TrainCourseDayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CurriculumRepository.getInstance().queryOneCurriculumBySelect().getCourseId(), next.getIntExtra("class_name", -1));
        // the ten o'clock notification, while no sleep is under way
        next = leaveSplash(new Intent(app, SplashActivity.class)
                .putExtra("which_shortcut", "sleep").putExtra("from", "SleepTenOclocNotification"));
        // The from extra is passed through, so the sleep screen sees which notification opened it.
        assertEquals(SleepCareActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SleepTenOclocNotification", next.getStringExtra("from"));
    }

    /** The splash's ad is an interstitial: it covers the splash and is closed, and the splash goes on. */
    private static Intent leaveSplash(Intent intent) {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // One second lets the splash reach its ad. The pause and resume then play the ad covering
        // the splash and closing.
        idle(1000);
        splash.pause().resume();
        return nextStarted(splash.get());
    }

    /** The state a finished guide leaves: no reminder to set, and the first launch counted. */
    private void finishedGuide() {
        PrefsManager.setBoolean("isNeedSetReminder", false);
        AnalyticsHelper.onAppLaunch();
    }

    private ActivityController<SplashActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This fails if the manifest's launcher entry stops being the splash.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /** Starts LocalService as the system does for the start's startForegroundService, and waits for its seeding. */
    private void startService() throws Exception {
        service = Robolectric.buildService(LocalService.class).create().startCommand(0, 1);
        // The flag reads true until it is stored, so only a completed seed ends the wait.
        await(() -> !PrefsManager.getBoolean("key_is_load_all_new_course", true));
    }

    /** Opens the screen for the intent, taps the view and returns the intent of the screen it starts. */
    private Intent tap(Intent intent, int viewId) throws Exception {
        // The class comes from the intent's component, so the screen built is the one the previous
        // tap started.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        activity.findViewById(viewId).performClick();
        // The four-day option only selects. Its own next button starts the following screen.
        if (viewId == R.id.rlv_select_4days) activity.findViewById(R.id.tv_next_btn).performClick();
        return nextStarted(activity);
    }

    private static Intent nextStarted(Activity activity) {
        // Each call takes the intent off the shadow's queue, so a second call returns the next
        // start, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    private static void assertShown(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        assertTrue(type.getSimpleName(), fragment != null && fragment.isAdded() && !fragment.isHidden());
        for (Fragment other : activity.getSupportFragmentManager().getFragments()) {
            if (other != fragment) assertTrue(other.getClass().getSimpleName(), other.isHidden());
        }
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            // Other alarms may be scheduled, and only the one for AlarmNotificationService counts.
            // Saved intents with no component are skipped.
            if (saved.getComponent() != null && saved.getComponent().getClassName().equals(AlarmNotificationService.class.getName())) {
                return alarm;
            }
        }
        // This stays null until the reminder is armed, which lets await keep polling.
        return null;
    }

    private static void idle(long ms) {
        // This advances the looper's clock and runs every task due in that span. A value of 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Each round sleeps 20 ms of real time for worker threads and advances 20 ms of looper
        // time. The 250 rounds give up after about 5 s of each.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        // A last check after the loop, so a condition met on the final round still passes.
        assertTrue("timed out", done.call());
    }

    /** The next getInstance loads ServerConfig again from what is stored, as a new process does. */
    private static void resetServerConfig() throws Exception {
        Field instance = ServerConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
