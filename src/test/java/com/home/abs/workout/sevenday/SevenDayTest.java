package com.home.abs.workout.sevenday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.model.courses.CourseProvider;
import com.home.abs.workout.model.courses.Day;
import com.home.abs.workout.model.courses.Part;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.server.LocalServer;
import com.home.abs.workout.sevenday.activity.SevenDayActivity;
import com.home.abs.workout.sevenday.activity.SevenDayDietWebActivity;
import com.home.abs.workout.sevenday.diet.DietLoader;
import com.home.abs.workout.sevenday.model.DietModel;
import com.home.abs.workout.train.activity.TrainPreviewActivity;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.utils.program.ProgramData;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The seven-day plan (course 80): workout, diet and drink tabs, and the diet article of a day. */
@RunWith(RobolectricTestRunner.class)
public class SevenDayTest {
    private static final long HOUR = 60 * 60 * 1000L;
    private Application app;
    private LocalServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // process singletons that would keep the previous test's application
        for (Class<?> c : new Class<?>[]{DietLoader.class, WorkoutDatabaseProvider.class, RecordManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        if (server != null) server.stop();
        ServerConfig.getInstance().dietSuccessIntervalAtomic.set(ServerConfig.getInstance().dietSuccessInterval);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The seven-day plan as the home screen's card opens it. */
    private SevenDayActivity openPlan() {
        return start(SevenDayActivity.class, new Intent(app, SevenDayActivity.class)
                .putExtra("class_name", 80).putExtra("from", "main"));
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            // frames (layout) and delayed messages run as the clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** The list once it holds all its rows and the given row is laid out. */
    private static RecyclerView loadedList(Activity activity, int id, final int rows, final int row) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows
                && list.findViewHolderForAdapterPosition(row) != null);
        return list;
    }

    private static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.wv));
    }

    @Test
    public void workoutDayOpensPreviewWithThatDaysExercises() throws Exception {
        // the first day is done, so the second is open
        PrefsManager.setInt(ProgramData.titles.get(80), 1);
        SevenDayActivity plan = openPlan();
        RecyclerView days = loadedList(plan, R.id.rv, 7, 1);

        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(plan).getNextStartedActivity();
        assertEquals(TrainPreviewActivity.class.getName(), preview.getComponent().getClassName());
        WorkoutBean workout = preview.getParcelableExtra("work_out");
        assertEquals(2, workout.getDay());
        List<Action> expected = new ArrayList<>();
        Day day = new CourseProvider(app).getCourse(ProgramData.titles.get(80)).getDays().get(1);
        for (Part part : day.getPart()) expected.addAll(part.getActions());
        ArrayList<Action> actions = preview.getParcelableArrayListExtra("list_data");
        assertEquals(expected.size(), actions.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i).getProjectName(), actions.get(i).getProjectName());
        }
    }

    @Test
    public void finishedWorkoutRecordUnlocksNextDayOnOpenPlan() throws Exception {
        SevenDayActivity plan = openPlan();
        final RecyclerView days = loadedList(plan, R.id.rv, 7, 1);
        // a day of the plan is finished while the plan stays open: the count, then the record
        PrefsManager.setInt(ProgramData.titles.get(80), 1);
        RecordManager.getInstance(app).exerciseComplete(new java.text.SimpleDateFormat("yyyy/MM/dd")
                .format(new java.util.Date()), ProgramData.titles.get(80), System.currentTimeMillis(), 10, 90);
        await(() -> {
            RecyclerView.ViewHolder day2 = days.findViewHolderForAdapterPosition(1);
            if (day2 != null) day2.itemView.performClick();
            return shadowOf(plan).getNextStartedActivity() != null;
        });
    }

    @Test
    public void unlockedDietDayShowsArticleFromServerThenFromCacheWhenServerIsDown() throws Exception {
        SevenDayActivity plan = openPlan();
        RecyclerView diet = loadedList(plan, R.id.diet_recycler_view, 7, 1);
        diet.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.diet_item).performClick();
        Intent open = shadowOf(plan).getNextStartedActivity();
        assertEquals(SevenDayDietWebActivity.class.getName(), open.getComponent().getClassName());

        // day 1's article as the server holds it
        String article = new String(Files.readAllBytes(Paths.get("stubs/server-data/articles/1191.html")),
                StandardCharsets.UTF_8).replace("\\", "");
        final SevenDayDietWebActivity first = start(SevenDayDietWebActivity.class, open);
        await(() -> web(first).getLastLoadData() != null);
        assertEquals(article, web(first).getLastLoadData().data);
        assertEquals("1191", server.received().get(server.received().size() - 1).getString("id"));

        // a day later, with the server gone, the article comes from the cache
        server.stop();
        server = null;
        PrefsManager.setLong("post_success_of_diet0", System.currentTimeMillis() - 24 * HOUR);
        final SevenDayDietWebActivity second = start(SevenDayDietWebActivity.class, open);
        await(() -> web(second).getLastLoadData() != null);
        assertEquals(article, web(second).getLastLoadData().data);
    }

    @Test
    public void planLeftBeforeItsDietIsReadDoesNotCrash() throws Exception {
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            final RecyclerView diet;
            // the diet's read waits while the loader is first made, under this lock
            synchronized (com.home.abs.workout.sleep.alarm.SleepAlarmScheduler.class) {
                SevenDayActivity plan = openPlan();
                diet = (RecyclerView) plan.findViewById(R.id.diet_recycler_view);
                started.remove(started.size() - 1).pause().stop().destroy();
            }
            await(() -> diet.getAdapter() != null || crash[0] != null);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void lockedDaysDoNotOpen() throws Exception {
        SevenDayActivity plan = openPlan();
        RecyclerView diet = loadedList(plan, R.id.diet_recycler_view, 7, 1);
        diet.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.diet_item).performClick();
        RecyclerView days = loadedList(plan, R.id.rv, 7, 1);
        days.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNull(shadowOf(plan).getNextStartedActivity());
        assertEquals(app.getString(R.string.alert_1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longRefreshIntervalKeepsShowingTheCachedArticle() throws Exception {
        // a remote config of 30 days (720 h) exceeds an int once turned into milliseconds
        ServerConfig.getInstance().dietSuccessIntervalAtomic.set(720);
        DietModel cached = new DietModel();
        cached.setId(1192L);
        cached.setContent("<p>cached day 2</p>");
        AppApplication.getInstance().getDaoSession().getDietModelDao().insertOrReplace(cached);
        PrefsManager.setBoolean("post_diet_success1", true);
        PrefsManager.setLong("post_success_of_diet1", System.currentTimeMillis() - 24 * HOUR);

        SevenDayDietWebActivity page = start(SevenDayDietWebActivity.class,
                new Intent(app, SevenDayDietWebActivity.class).putExtra("chooseDay", 1));
        ShadowWebView.LoadData shown = web(page).getLastLoadData();
        assertTrue(shown != null && shown.data.contains("cached day 2"));
        shadowOf(Looper.getMainLooper()).idle();
        for (org.json.JSONObject request : server.received()) {
            assertTrue(!"get_content".equals(request.optString("action")));
        }
    }
}
