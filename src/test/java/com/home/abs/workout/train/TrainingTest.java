package com.home.abs.workout.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.greendao.WorkoutDaoSession;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.manager.course.CourseLoader;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.b.ActionSeeder;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.rating.activity.RatingActivity;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.share.FitnessShareActivity;
import com.home.abs.workout.train.activity.CommonTrainActivity;
import com.home.abs.workout.train.activity.HalfWayRestActivity;
import com.home.abs.workout.train.activity.NeckResultActivity;
import com.home.abs.workout.train.activity.NeckWorkoutActivity;
import com.home.abs.workout.train.activity.PlateSupportActivity;
import com.home.abs.workout.train.activity.PlateSupportTrainActivity;
import com.home.abs.workout.train.activity.RecommendActivity;
import com.home.abs.workout.train.activity.RecommendTrainListActivity;
import com.home.abs.workout.train.activity.RepetitonPushCountActivity;
import com.home.abs.workout.train.activity.ThreeMinuteActivity;
import com.home.abs.workout.train.activity.TrainActivity;
import com.home.abs.workout.train.activity.TrainCompleteActivity;
import com.home.abs.workout.train.activity.TrainCompleteFlowerActivity;
import com.home.abs.workout.train.activity.TrainCompleteNewActivity;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.train.activity.TrainIntroduceActivity;
import com.home.abs.workout.train.activity.TrainPreviewActivity;
import com.home.abs.workout.train.activity.TrainRestActivity;
import com.home.abs.workout.train.activity.TrainStageActivity;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.widget.SectionProgress;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.train.data.TrainDataManager;
import com.home.abs.workout.train.data.WorkoutSeeder;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The training jobs: a course day, the routine player with its rests and pause, completion. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // process singletons that keep the previous test's database
        for (Class<?> c : new Class<?>[]{RecordManager.class, WorkoutDatabaseProvider.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // the seeding jobs of LocalService, over whatever was seeded before
        com.home.abs.workout.AppApplication.getInstance().getDaoSession().getProjectBeanDao().deleteAll();
        TrainDataManager.getInstance(app).insertTrains(new WorkoutSeeder().initDataToDb());
        TrainDataManager.getInstance(app).insertTrains(new WorkoutSeeder().initRecommendToDb());
        TrainDataManager.getInstance(app).insertTrains(new WorkoutSeeder().initRecommendClassToDb());
        ActionSeeder.insertActionData();
        CurriculumRepository.getInstance().insertCurriculums(new CourseLoader(app, "All_Courses").getAllCourse());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the flow
            }
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the worker threads and the main looper run until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private long records() {
        return new WorkoutDaoMaster(WorkoutDatabaseProvider.getOpenHelperWarp(app).getWritableDatabase())
                .newSession().getRecordBeanDao().count();
    }

    /** The counted and timed exercises end on the flower screen when an ad was loaded for it. */
    private static void assertCompletionOpened(Intent intent) {
        assertNotNull(intent);
        String screen = intent.getComponent().getClassName();
        assertTrue(screen, screen.equals(TrainCompleteNewActivity.class.getName()) || screen.equals(TrainCompleteFlowerActivity.class.getName()));
    }

    private static void assertOpened(Class<?> type, Intent intent) {
        assertNotNull(type.getSimpleName() + " not opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return nextStarted();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The clip of a counted or neck exercise ends, as the video view reports it. */
    private static void clipEnds(VideoView video) {
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    /** Day 1 of the classic plan, from its stage screen through the preview into the player. */
    private ActivityController<TrainActivity> classicDay() {
        Intent stage = new Intent(app, TrainStageActivity.class).putExtra("class_name", "classic");
        Intent preview = click(open(TrainStageActivity.class, stage).get(), R.id.train_stage_start);
        assertOpened(TrainPreviewActivity.class, preview);
        assertEquals(14, preview.getParcelableArrayListExtra("list_data").size());
        Intent train = click(open(TrainPreviewActivity.class, preview).get(), R.id.btn_train_preview_start);
        assertOpened(TrainActivity.class, train);
        return open(TrainActivity.class, train);
    }

    /** Taps an exercise of the specialized list (RecommendTrainListActivity). */
    private Intent pickSpecial(int position) {
        RecommendTrainListActivity list = open(RecommendTrainListActivity.class, new Intent(app, RecommendTrainListActivity.class)).get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.train_list);
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout_background).performClick();
        return nextStarted();
    }

    /** Opens a course from a home card and returns the page of the given day. */
    private android.support.v4.app.Fragment dayPage(int courseId, final int dayIndex) throws Exception {
        Intent intent = new Intent(app, TrainCourseDayActivity.class).putExtra("class_name", courseId).putExtra("from", "main");
        final TrainCourseDayActivity days = open(TrainCourseDayActivity.class, intent).get();
        final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) days.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(dayIndex);
        idle(1);
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(dayIndex);
    }

    /** Opens a course from a home card and taps the start of the given day. */
    private Intent startDay(int courseId, final int dayIndex) throws Exception {
        android.support.v4.app.Fragment day = dayPage(courseId, dayIndex);
        ListView list = (ListView) day.getView().findViewById(R.id.train_course_day_course_list_view);
        // a tap on the header above the exercises opens nothing
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(nextStarted());
        list.findViewById(R.id.train_course_day_start_relative).performClick();
        Intent train = nextStarted();
        assertEquals(TrainActivity.class.getName(), train.getComponent().getClassName());
        return train;
    }

    /**
     * Plays the routine on the clock, going through each rest screen it opens, until it leaves;
     * returns the screen it opened last.
     */
    private Intent play(ActivityController<TrainActivity> train) {
        Intent next = null;
        for (int s = 0; s < 5000 && !train.get().isFinishing(); s++) {
            idle(1);
            Intent opened = nextStarted();
            if (opened != null && HalfWayRestActivity.class.getName().equals(opened.getComponent().getClassName())) {
                train.pause().stop();
                ActivityController<HalfWayRestActivity> rest = open(HalfWayRestActivity.class, opened);
                for (int r = 0; r < 120 && !rest.get().isFinishing(); r++) {
                    idle(1);
                }
                assertTrue(rest.get().isFinishing());
                rest.pause().stop().destroy();
                started.remove(rest);
                train.restart().start().resume();
            } else if (opened != null) {
                next = opened;
            }
        }
        assertTrue(train.get().isFinishing());
        return next != null ? next : nextStarted();
    }

    @Test
    public void courseDayIsPlayedToItsCompletionScreenWithProgressSavedAndRecorded() throws Exception {
        String course = ProgramData.titles.get(61);
        // the course is the user's plan, and the home screen stays open behind the workout
        CurriculumRepository.getInstance().setCurriculumSelect(course);
        ActivityController<MainActivity> home = open(MainActivity.class, new Intent(app, MainActivity.class));
        home.pause().stop();
        Intent intent = startDay(61, 0);
        ArrayList<Action> actions = intent.getParcelableArrayListExtra("list_data");
        ActivityController<TrainActivity> train = open(TrainActivity.class, intent);
        assertEquals("1/" + actions.size(), ((TextView) train.get().findViewById(R.id.tv_train_action_step)).getText().toString());

        Intent done = play(train);
        assertEquals(TrainCompleteActivity.class.getName(), done.getComponent().getClassName());
        WorkoutBean bean = done.getParcelableExtra("work_out");
        assertEquals(actions.size(), bean.getExerciseAmount());
        assertTrue(bean.getTotalTime() >= 3000 + actions.size() * 30000L - 60000);
        assertTrue(bean.getKcal() > 0);
        await(() -> records() == 1);
        // the record's event reaches the home screen before the completion screen counts the day
        Thread.sleep(200);
        idle(0);

        open(TrainCompleteActivity.class, done);
        // the day list and the home card read the course's progress under its title
        assertEquals(1, PrefsManager.getInt(course, 0));
        home.restart().start().resume();
        idle(1);
        int percent = (int) (100f / CurriculumRepository.getInstance().queryOneCurriculumBySelect().getDays());
        assertEquals(app.getString(R.string.complete, String.valueOf(percent)), text(home.get(), R.id.tv_schedule));
    }

    @Test
    public void stageScreenOpenedAgainForAnotherClassShowsThatClass() {
        Intent classic = new Intent(app, TrainStageActivity.class).putExtra("class_name", "classic");
        ActivityController<TrainStageActivity> c = open(TrainStageActivity.class, classic);
        ListView stages = (ListView) c.get().findViewById(R.id.lv_stage_listview);
        assertEquals(5, stages.getAdapter().getCount());
        // the home card's 7-day class, as MainListAdapter opens it
        Intent threeAndFour = new Intent(app, TrainStageActivity.class).putExtra("class_name", "recomm_3nd4")
                .putExtra("total_day", 7).putExtra("max_stage", 3).putExtra("title_", "Seven days");
        c.pause().newIntent(threeAndFour).resume();
        assertEquals(3, stages.getAdapter().getCount());
        assertEquals("7", text(c.get(), R.id.tv_stage_day_lefy));
        assertEquals("Seven days", text(c.get(), R.id.tv_header_title_left));
    }

    @Test
    public void courseDetailsShowTheirLoadedAd() throws Exception {
        dayPage(61, 0).getView().findViewById(R.id.train_course_day_course_relative_more).performClick();
        final View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        await(() -> popup.findViewById(R.id.ad_headline) != null);
        assertFalse(((TextView) popup.findViewById(R.id.ad_headline)).getText().toString().isEmpty());
    }

    @Test
    public void threeDayClassDayIsPlayedAndShownDone() {
        Intent classIntent = click(open(RecommendActivity.class, new Intent(app, RecommendActivity.class)).get(), R.id.rlv_recommend_3days);
        assertOpened(ThreeMinuteActivity.class, classIntent);
        ThreeMinuteActivity three = open(ThreeMinuteActivity.class, classIntent).get();
        idle(1);
        Intent preview = click(three, R.id.btn_three_minutes_start);
        assertOpened(TrainPreviewActivity.class, preview);
        Intent train = click(open(TrainPreviewActivity.class, preview).get(), R.id.btn_train_preview_start);
        Intent done = play(open(TrainActivity.class, train));
        assertOpened(TrainCompleteActivity.class, done);
        open(TrainCompleteActivity.class, done);
        assertEquals(1, PrefsManager.getInt("recomm_3_days", 0));
        // back on the class screen the day's six exercises show done
        ThreeMinuteActivity again = open(ThreeMinuteActivity.class, classIntent).get();
        idle(1);
        android.view.ViewGroup pager = (android.view.ViewGroup) again.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            int shown = ((SectionProgress) page.findViewById(R.id.three_minutes_progreess)).getCurrent();
            String day = ((TextView) page.findViewById(R.id.three_minutes_day)).getText().toString();
            assertEquals(day, day.endsWith("1") ? 6 : 0, shown);
        }
    }

    @Test
    public void pausedRoutineStandsStillAndGoesOnWhereItStopped() {
        ActivityController<TrainActivity> c = classicDay();
        TrainActivity train = c.get();
        idle(3 + 5);
        String left = text(train, R.id.tv_train_action_time);
        Intent pause = click(train, R.id.btn_train_pause);
        assertOpened(TrainRestActivity.class, pause);
        c.pause().stop();
        TrainRestActivity rest = open(TrainRestActivity.class, pause).get();
        assertEquals("1/14", text(rest, R.id.train_project_step));
        idle(10);
        rest.findViewById(R.id.train_rest_continue).performClick();
        assertTrue(rest.isFinishing());
        c.restart().resume();
        assertEquals(left, text(train, R.id.tv_train_action_time));
        idle(1);
        assertEquals(Integer.parseInt(left.substring(3)) - 1, Integer.parseInt(text(train, R.id.tv_train_action_time).substring(3)));
    }

    @Test
    public void quittingEarlyRecordsWhatWasDoneWithoutCountingTheDay() throws Exception {
        ActivityController<TrainActivity> c = classicDay();
        idle(3);
        c.get().findViewById(R.id.btn_train_next).performClick();
        Intent pause = click(c.get(), R.id.btn_train_pause);
        c.pause().stop();
        TrainRestActivity rest = open(TrainRestActivity.class, pause).get();
        assertEquals("2/14", text(rest, R.id.train_project_step));
        rest.findViewById(R.id.train_rest_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_train_dialog_quit).performClick();
        // the first quit asks why
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        reason.findViewById(R.id.btn_train_dialog_reason_notime).performClick();
        assertTrue(c.get().isFinishing());
        Intent done = nextStarted();
        assertOpened(TrainCompleteActivity.class, done);
        assertFalse(done.getBooleanExtra("complete", true));
        assertEquals(1, done.getIntExtra("index", -1));
        await(() -> records() == 1);
        open(TrainCompleteActivity.class, done);
        assertEquals(0, PrefsManager.getInt("classic", 0));
    }

    @Test
    public void lastDayOfACourseIsNotCountedTwice() throws Exception {
        String course = ProgramData.titles.get(65);
        PrefsManager.setInt(course, 13);
        Intent train = startDay(65, 13);
        WorkoutBean bean = train.getParcelableExtra("work_out");
        // the course's stages are its weeks
        assertEquals(2, bean.getStage());
        assertEquals(7, bean.getDay());
        // the routine's end, as TrainActivity opens the completion screen
        Intent done = new Intent(train).setClass(app, TrainCompleteActivity.class);
        open(TrainCompleteActivity.class, done);
        assertEquals(14, PrefsManager.getInt(course, 0));
        open(TrainCompleteActivity.class, done);
        assertEquals(14, PrefsManager.getInt(course, 0));
    }

    @Test
    public void countedPushUpsEndOnTheirCompletionScreenAndAreRecorded() throws Exception {
        Intent count = pickSpecial(1);
        assertOpened(RepetitonPushCountActivity.class, count);
        RepetitonPushCountActivity setting = open(RepetitonPushCountActivity.class, count).get();
        assertEquals("5", text(setting, R.id.tv_count));
        // its description opens the exercise's introduction
        Intent intro = click(setting, R.id.tv_content);
        assertOpened(TrainIntroduceActivity.class, intro);
        assertEquals(text(setting, R.id.tv_des_title), text(open(TrainIntroduceActivity.class, intro).get(), R.id.tv_train_introduce_project_name));
        Intent trainIntent = click(setting, R.id.btn_plate_support_start);
        assertOpened(CommonTrainActivity.class, trainIntent);
        CommonTrainActivity train = open(CommonTrainActivity.class, trainIntent).get();
        VideoView video = (VideoView) train.findViewById(R.id.mVideo);
        // name and target spoken, 3-2-1, whistle
        idle(11);
        for (int i = 0; i < 6; i++) {
            clipEnds(video);
            idle(3);
        }
        Intent done = nextStarted();
        assertCompletionOpened(done);
        assertEquals(5, ((WorkoutBean) done.getParcelableExtra("work_out")).getExerciseAmount());
        await(() -> records() == 1);
    }

    @Test
    public void plankOfAChosenLengthRunsToItsEndAndIsRecorded() throws Exception {
        Intent setup = pickSpecial(0);
        assertOpened(PlateSupportActivity.class, setup);
        PlateSupportActivity plank = open(PlateSupportActivity.class, setup).get();
        assertEquals("00:01:00", text(plank, R.id.tv_time));
        // drag the length picker five lengths back, from 60 s to 10 s
        View chooser = plank.findViewById(R.id.time_choose_view);
        float step = DensityUtils.dp2px(64);
        long t = SystemClock.uptimeMillis();
        chooser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chooser.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10 + 5 * step, 10, 0));
        chooser.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10 + 5 * step, 10, 0));
        assertEquals("00:00:10", text(plank, R.id.tv_time));
        Intent trainIntent = click(plank, R.id.btn_plate_support_start);
        assertOpened(PlateSupportTrainActivity.class, trainIntent);
        open(PlateSupportTrainActivity.class, trainIntent);
        // target spoken, 3-2-1, ten seconds held, whistle and praise
        idle(6 + 3 + 10 + 3);
        Intent done = nextStarted();
        assertCompletionOpened(done);
        assertEquals(10000, ((WorkoutBean) done.getParcelableExtra("work_out")).getTotalTime());
        await(() -> records() == 1);
    }

    @Test
    public void neckWorkoutPlaysItsFourExercisesToTheResult() {
        // SpecializedFragment opens it without extras
        NeckWorkoutActivity neck = open(NeckWorkoutActivity.class, new Intent(app, NeckWorkoutActivity.class)).get();
        VideoView video = (VideoView) neck.findViewById(R.id.video_view);
        idle(4);
        assertEquals(View.GONE, neck.findViewById(R.id.tv_count_down).getVisibility());
        for (int i = 0; i < 3; i++) {
            clipEnds(video);
        }
        assertEquals("4/4", text(neck, R.id.tv_index));
        clipEnds(video);
        Intent result = nextStarted();
        assertOpened(NeckResultActivity.class, result);
        assertFalse(result.getBooleanExtra("open neck alert outside sign", true));
        open(NeckResultActivity.class, result);
    }

    @Test
    public void completionScreenTakesALowRatingAndSharesTheWorkout() {
        WorkoutBean bean = new WorkoutBean("classic", 1, 1);
        bean.setKcal(20);
        bean.setTotalTime(600000);
        bean.setExerciseAmount(14);
        bean.setStartTime(System.currentTimeMillis());
        TrainCompleteActivity complete = open(TrainCompleteActivity.class, new Intent(app, TrainCompleteActivity.class).putExtra("work_out", bean)).get();
        // the first completion asks for a rating, which a touch outside leaves open; two stars
        // open the feedback screen
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btn_star2).performClick();
        Intent rating = nextStarted();
        assertOpened(RatingActivity.class, rating);
        RatingActivity feedback = open(RatingActivity.class, rating).get();
        ((EditText) feedback.findViewById(R.id.et_rating_feedback)).setText("More stretching please");
        feedback.findViewById(R.id.btn_rating_submit).performClick();
        assertTrue(feedback.isFinishing());
        Intent share = click(complete, R.id.rlv_share_to_friend);
        assertOpened(FitnessShareActivity.class, share);
        assertEquals(20, share.getIntExtra("kcal", 0));
        FitnessShareActivity sharing = open(FitnessShareActivity.class, share).get();
        sharing.findViewById(R.id.btn_facebook).performClick();
        idle(1);
        // the share went through, which closes the screen
        assertTrue(sharing.isFinishing());
    }
}
