package com.home.abs.workout.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.home.abs.workout.achieve.bean.AchieveItem;
import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.achieve.manager.AchieveManager;
import com.home.abs.workout.achieve.manager.AchieveTracker;
import com.home.abs.workout.achievement.AchieveFragment;
import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.greendao.WorkoutDaoSession;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.record.adapter.RecordAdapter;
import com.home.abs.workout.record.manager.RecordManager;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

/** Track tab (records, weight and BMI) and achievements tab, from MainActivity's tabs. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the managers and the database helper are process singletons; each test gets a fresh app
        for (Class<?> c : new Class<?>[]{RecordManager.class, AchieveManager.class, WorkoutDatabaseProvider.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Each opened activity is taken down so its views and listeners do not outlive the test.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /**
     * The isSec extra picks the tab: 2 opens track and 3 opens achievements, as these tests use
     * it.
     */
    private MainActivity openTab(int tab) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("isSec", tab)).setup();
        started.add(c);
        return c.get();
    }

    /** Lets the worker threads and the main looper run until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 25 ms give the worker threads about 5 s. The looper is idled first in each
        // round, so results posted back are delivered before the check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private WorkoutDaoSession db() {
        return new WorkoutDaoMaster(WorkoutDatabaseProvider.getOpenHelperWarp(app).getWritableDatabase()).newSession();
    }

    /**
     * Days are counted on the local calendar, in the yyyy/MM/dd form passed to exerciseComplete.
     */
    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy/MM/dd").format(c.getTime());
    }

    /** Finished workouts as the training screens report them, one on each of the given days back. */
    private void workouts(int... daysBack) throws Exception {
        for (int d : daysBack) {
            // Each workout carries 60 calories, which the day view later shows as its total.
            RecordManager.getInstance(app).exerciseComplete(daysAgo(d), "Workout " + d, System.currentTimeMillis(), 12, 60);
        }
        final int n = daysBack.length;
        // The rows are inserted off the main thread, so the count is awaited before any screen
        // opens.
        await(() -> db().getRecordBeanDao().count() == n);
    }

    private static int listed(MainActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_record_list);
        // A list with no adapter yet counts as empty, so await can poll before the first query
        // returns.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsOfTwoDaysShowByDayAndWeek() throws Exception {
        workouts(0, 1);
        final MainActivity activity = openTab(2);
        // The day view opens first and lists only today's workout.
        await(() -> listed(activity) == 1);
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.tv_complete_num));
        // One workout today at 60 calories gives these two totals.
        assertEquals("60", text(activity.getWindow().getDecorView(), R.id.tv_spend_calories));

        activity.findViewById(R.id.btn_week).performClick();
        // the week starts on Sunday: on a Sunday yesterday belongs to the week before
        final int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 1 : 2;
        await(() -> listed(activity) == week);
        activity.findViewById(R.id.btn_all).performClick();
        await(() -> listed(activity) == 2);
        // each day is a section of its own
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rc_record_list);
        RecordAdapter adapter = (RecordAdapter) list.getAdapter();
        // Distinct section ids put each day under a header of its own.
        assertTrue(adapter.getHeaderId(0) > adapter.getHeaderId(1));
        assertEquals(View.GONE, activity.findViewById(R.id.mEmpty).getVisibility());
    }

    private void enterWeight(MainActivity activity, String weight, String height) {
        activity.findViewById(R.id.ll_weight_set).performClick();
        // This reads the newest dialog, the one the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_weight)).setText(weight);
        ((EditText) dialog.findViewById(R.id.et_height)).setText(height);
        dialog.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void weightEnteredTwiceOnOneDayKeepsOneRowAndMovesTheBmi() throws Exception {
        final MainActivity activity = openTab(2);
        final View root = activity.getWindow().getDecorView();
        // 70 kg at 1.75 m gives 70 / 3.0625 = 22.86, shown as 22.9.
        enterWeight(activity, "70", "175");
        await(() -> db().getPersonBeanDao().count() == 1);
        // Advancing 600 ms lets delayed refreshes of the BMI and weight views run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("22.9", text(root, R.id.tv_bmi_value));

        // A second entry on the same day updates the row in place: 80 / 3.0625 = 26.12, shown as
        // 26.1.
        enterWeight(activity, "80", "175");
        await(() -> db().getPersonBeanDao().queryBuilder().list().get(0).getWeight() == 80f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        List<BodyRecord> rows = db().getPersonBeanDao().queryBuilder().list();
        assertEquals(1, rows.size());
        // Height entered in centimetres is stored in metres.
        assertEquals(1.75f, rows.get(0).getHeight(), 0.001f);
        assertEquals("26.1", text(root, R.id.tv_bmi_value));
        assertEquals("80.0KG", text(root, R.id.tv_weight_value));
    }

    @Test
    public void badgeGainedAfterTheDaysItNeedsAndShared() throws Exception {
        // Three consecutive days: today and the two before it.
        workouts(0, 1, 2);
        MainActivity activity = openTab(3);
        final AchieveFragment fragment = (AchieveFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AchieveFragment.class.getName());
        // three days in a row gain the first streak badge, not the five-day one
        await(() -> fragment.continuityAdapter.getItem(0).isAchieved());
        AchieveItem second = fragment.continuityAdapter.getItem(1);
        assertEquals(R.drawable.continuity_1_true, fragment.continuityAdapter.getItem(0).getResId());
        assertFalse(second.isAchieved());
        assertEquals(R.drawable.continuity_2_false, second.getResId());
        // The same three workouts also meet the first cumulative badge.
        assertTrue(fragment.cumulativeAdapter.getItem(0).isAchieved());

        // the gained badge opens the share dialog, and a finished share closes it
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.continuity_list);
        // Only position 0's holder is clicked, so the grid must already be laid out for it.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mark).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "1" is the tag the share dialog is added under.
        DialogFragment share = (DialogFragment) activity.getFragmentManager().findFragmentByTag("1");
        assertEquals("3 Days", text(share.getView(), R.id.achievement_share_message_day));
        share.getView().findViewById(R.id.achievement_share_facebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a share target removes the dialog.
        assertTrue(activity.getFragmentManager().findFragmentByTag("1") == null);
    }

    @Test
    public void achieveTrackerDoesNotTakeTheTrackTabsResults() throws Exception {
        // Day 40 lies outside today and this week, so only the all view lists it.
        workouts(0, 40);
        final MainActivity activity = openTab(2);
        await(() -> listed(activity) == 1);
        // an achievement refresh while the track tab is registered for the record queries
        new AchieveTracker(activity).saveAchieve();
        activity.findViewById(R.id.btn_all).performClick();
        // If the tracker's query answer reached the track tab instead, the list would not reach 2
        // and the wait would time out.
        await(() -> listed(activity) == 2);
    }

    @Test
    public void feetInchesAndPoundsAreEnteredAndSavedAsMetresAndKilograms() throws Exception {
        MainActivity activity = openTab(2);
        activity.findViewById(R.id.ll_weight_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing inches swaps the centimetre field for feet and inches fields.
        dialog.findViewById(R.id.rb_in).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_ft).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.et_height).getVisibility());

        dialog.findViewById(R.id.rb_lb).performClick();
        ((EditText) dialog.findViewById(R.id.et_weight)).setText("154");
        ((EditText) dialog.findViewById(R.id.et_ft)).setText("5");
        ((EditText) dialog.findViewById(R.id.et_in)).setText("9");
        dialog.findViewById(R.id.tv_save).performClick();
        await(() -> db().getPersonBeanDao().count() == 1);
        BodyRecord row = db().getPersonBeanDao().queryBuilder().list().get(0);
        // 154 lb × 0.4536 = 69.85 kg.
        assertEquals(69.85f, row.getWeight(), 0.01f);
        // 5 ft 9 in = 69 in × 0.0254 = 1.7526 m, stored as about 1.753.
        assertEquals(1.753f, row.getHeight(), 0.001f);
    }
}
