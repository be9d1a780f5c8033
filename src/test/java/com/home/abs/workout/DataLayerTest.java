package com.home.abs.workout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.daily.model.DailyTipsDataModel;
import com.home.abs.workout.greendao.AlertBeanDao;
import com.home.abs.workout.greendao.CurriculumDao;
import com.home.abs.workout.greendao.PersonBeanDao;
import com.home.abs.workout.greendao.ProjectBeanDao;
import com.home.abs.workout.greendao.RecordBeanDao;
import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.greendao.WorkoutDaoSession;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.heartbeat.user.HeartRateUser;
import com.home.abs.workout.manager.course.CourseLoader;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.b.ActionRepository;
import com.home.abs.workout.model.b.ActionSeeder;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.model.courses.Course;
import com.home.abs.workout.model.courses.CourseProvider;
import com.home.abs.workout.model.courses.Curriculum;
import com.home.abs.workout.model.courses.Day;
import com.home.abs.workout.model.courses.Part;
import com.home.abs.workout.sevenday.model.DietModel;
import com.home.abs.workout.train.activity.TrainPreviewActivity;
import com.home.abs.workout.train.bean.ProjectBean;
import com.home.abs.workout.train.bean.TrainListItem;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.data.TrainDataManager;
import com.home.abs.workout.train.data.WorkoutSeeder;
import com.home.abs.workout.train.helper.ResourceIdUtils;
import com.home.abs.workout.utils.program.ProgramData;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The greenDAO data layer: seeding from the shipped assets, course building, migration, DAOs. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private WorkoutDaoSession session() {
        return AppApplication.getInstance().getDaoSession();
    }

    /** The seeding jobs of LocalService, in its order. */
    private void seed() {
        // Clearing the plan rows first keeps the step counts compared below to those of this
        // seeding alone.
        session().getProjectBeanDao().deleteAll();
        TrainDataManager.getInstance(context).insertTrains(new WorkoutSeeder().initDataToDb());
        TrainDataManager.getInstance(context).insertTrains(new WorkoutSeeder().initRecommendToDb());
        TrainDataManager.getInstance(context).insertTrains(new WorkoutSeeder().initRecommendClassToDb());
        ActionSeeder.insertActionData();
        CourseLoader courseLoader = new CourseLoader(context, "All_Courses");
        // All_Courses is the asset read by CourseLoader; the insert reports failure as false
        // rather than throwing.
        assertTrue(CurriculumRepository.getInstance().insertCurriculums(courseLoader.getAllCourse()));
    }

    @Test
    public void everyCourseGetsItsDaysAndEveryDayItsExercises() {
        seed();
        List<Curriculum> curriculums = session().getCurriculumDao().loadAll();
        assertEquals(ProgramData.titles.size(), curriculums.size());
        CourseProvider provider = new CourseProvider(context);
        for (Curriculum curriculum : curriculums) {
            // as TrainCourseDayActivity asks for it
            String type = curriculum.getCurriculumName();
            // Only these three plans come from WorkoutSeeder rows and are asked for in lower case;
            // every other course is built from the action indexes of the asset file.
            boolean old = type.equals("CLASSIC") || type.equals("HIIT") || type.equals("TABATA");
            Course course = provider.getCourse(old ? type.toLowerCase() : type);
            assertNotNull(type, course);
            // A course id is also its position in ProgramData.titles, so that list must stay
            // aligned with the seeded courses.
            assertEquals(type, ProgramData.titles.get(curriculum.getCourseId()));
            assertEquals(type, curriculum.getCourseId(), course.getCourseId());
            assertEquals(type, curriculum.getDays(), course.getDays().size());
            for (int d = 0; d < course.getDays().size(); d++) {
                Day day = course.getDays().get(d);
                assertTrue(type, day.getTime() > 0);
                for (Part part : day.getPart()) {
                    assertFalse(type, part.getActions().isEmpty());
                    if (!old) {
                        // no index of the asset file is left without its action
                        assertEquals(type, part.getActionIndex().length, part.getActions().size());
                    }
                    for (Action action : part.getActions()) {
                        // Android resource ids are never 0, so 0 marks a name that matched no
                        // resource.
                        assertNotEquals(action.getVideoName(), 0, action.getVideoResID());
                        assertNotEquals(action.getVideoName(), 0, action.getThumbnailResID());
                        assertNotEquals(action.getDescription(), 0, ResourceIdUtils.getString(context, action.getDescription()));
                    }
                }
                if (old) {
                    // every step of the plan's day is kept, however WorkoutSeeder spells it
                    List<ProjectBean> steps = TrainDataManager.getInstance(context)
                            .searchTrains(type.toLowerCase(), day.getStage(), d % 7 + 1);
                    List<Action> actions = day.getPart().get(0).getActions();
                    assertEquals(type + " day " + (d + 1), steps.size(), actions.size());
                    for (int i = 0; i < steps.size(); i++) {
                        // each step has a place of its own in the day
                        assertEquals(type + " day " + (d + 1), i + 1, steps.get(i).getIndex());
                        // Actions must keep the order of the stored steps, not just the same
                        // count.
                        assertEquals(steps.get(i).getVideoName(), actions.get(i).getVideoName());
                    }
                }
            }
        }
        assertEquals(5, provider.getCourse(ProgramData.titles.get(76)).getDays().size());
    }

    @Test
    public void everyStepOfTheDailyExercisesHasItsAction() {
        seed();
        // DailyActivity and DailyReminderDialog look each random step up by its name
        for (int index = 1; index <= 10; index++) {
            ProjectBean step = TrainDataManager.getInstance(context).searchRandom("2_minutes_daily", index);
            assertNotNull(step.getProjectName(), ActionRepository.getInstance().queryOneAction(step.getProjectName()));
        }
    }

    @Test
    public void previewOfADayShowsTheImageOfEachExercise() {
        seed();
        // as WorkoutFragment opens day 3 of the seven-day course (Hip Bridge, Bird Dog, Side Plank)
        Course course = new CourseProvider(context).getCourse(ProgramData.titles.get(80));
        ArrayList<Action> actions = new ArrayList<>();
        // Index 2 is day 3, matching the day passed in the WorkoutBean below.
        for (Part part : course.getDays().get(2).getPart()) actions.addAll(part.getActions());
        Intent intent = new Intent(context, TrainPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("work_out", new WorkoutBean(ProgramData.titles.get(80), 1, 3));
        bundle.putParcelableArrayList("list_data", actions);
        bundle.putString("from", "sevenDay");
        bundle.putString("title_", ProgramData.titles.get(80));
        intent.putExtras(bundle);
        TrainPreviewActivity activity = Robolectric.buildActivity(TrainPreviewActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.lv_train_preview);
        assertEquals(actions.size(), list.getAdapter().getCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Action action = ((TrainListItem) list.getAdapter().getItem(i)).getProjectBean();
            names.add(action.getProjectName());
            // the picture TrainPreviewActivity finds from the name is the one of the action's video
            int own = ResourceIdUtils.getDrawble(context, action.getVideoName().replace("action_video_", "action_bgimg_"));
            assertEquals(action.getProjectName(), own, action.getThumbnailResID());
        }
        // Two-sided exercises are listed once per side, so the left-side names are expected.
        assertTrue(names.toString(), names.contains("Hip Bridge") && names.contains("Bird Dog (Left)")
                && names.contains("Side Plank (Left)"));
    }

    /** A database file at an older version, holding the tables that version had. */
    private SQLiteDatabase oldDatabase(String name, int version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        StandardDatabase wrapped = new StandardDatabase(db);
        RecordBeanDao.createTable(wrapped, true);
        AlertBeanDao.createTable(wrapped, true);
        ProjectBeanDao.createTable(wrapped, true);
        PersonBeanDao.createTable(wrapped, true);
        // The version stamped here is what the open helper reads to decide which upgrade steps to
        // run; the tables alone do not mark the file as old.
        db.setVersion(version);
        return db;
    }

    @Test
    public void versionOneDatabaseTakesOverAlertsAndPlansOfTheOldFiles() {
        // Version one kept alerts and plans in their own files, so the main file only gets the
        // empty tables and the rows go into the two side files.
        oldDatabase("abs_workout_db_v1", 1).close();
        SQLiteDatabase alertDb = oldDatabase("abs_workout_alert_db", 1);
        new WorkoutDaoMaster(alertDb).newSession().getAlertBeanDao().insert(
                new AlertBean(null, "1", "1", "1", "1", "1", "0", "0", "morning", 7, 30, "1"));
        alertDb.close();
        SQLiteDatabase recordDb = oldDatabase("abs_workout_record_db", 1);
        new WorkoutDaoMaster(recordDb).newSession().getProjectBeanDao().insert(
                new ProjectBean(null, "Plank", 30000L, "action_desc_plank", "action_video_plank", "classic", 1, 1, 4));
        recordDb.close();

        // Opening through the migration helper runs the upgrade from the stamped version up to
        // SCHEMA_VERSION, including the copy out of the separate alert and record files.
        SQLiteDatabase db = new WorkoutDatabaseProvider.WorkoutMigrationOpenHelper(context, "abs_workout_db_v1")
                .getWritableDatabase();
        assertEquals(WorkoutDaoMaster.SCHEMA_VERSION, db.getVersion());
        WorkoutDaoSession migrated = new WorkoutDaoMaster(db).newSession();
        List<AlertBean> alerts = migrated.getAlertBeanDao().loadAll();
        assertEquals(1, alerts.size());
        assertEquals("morning", alerts.get(0).getAlert_TYPE());
        assertEquals(Integer.valueOf(30), alerts.get(0).getAlert_TIME_MINUTE());
        ProjectBean step = migrated.getProjectBeanDao().queryBuilder()
                .where(ProjectBeanDao.Properties.index.eq(4)).unique();
        assertEquals("Plank", step.getProjectName());
        assertEquals("classic", step.getClassName());
        // the tables of the later versions are there
        migrated.getActionDao().loadAll();
        migrated.getCurriculumDao().loadAll();
        migrated.getDietModelDao().loadAll();
        migrated.getHeartRateUserDao().loadAll();
        migrated.loadAll(DailyTipsDataModel.class);
        // and the copied tables are gone from the old files
        SQLiteDatabase oldAlerts = SQLiteDatabase.openDatabase(context.getDatabasePath("abs_workout_alert_db").getPath(), null, 0);
        assertEquals(0, oldAlerts.rawQuery("select * from sqlite_master where name = ?", new String[]{"ALERT_BEAN"}).getCount());
    }

    @Test
    public void versionFiveDatabaseKeepsTheSelectedCourseName() {
        SQLiteDatabase old = oldDatabase("abs_workout_db_v5", 5);
        StandardDatabase wrapped = new StandardDatabase(old);
        // Version five already had CURRICULUM, unlike version one.
        CurriculumDao.createTable(wrapped, true);
        new WorkoutDaoMaster(old).newSession().getCurriculumDao().insert(
                new Curriculum(null, "Ab Sculpting", 69, 1, 2, 3, 3, 0, 0, true, 21));
        old.close();

        SQLiteDatabase db = new WorkoutDatabaseProvider.WorkoutMigrationOpenHelper(context, "abs_workout_db_v5")
                .getWritableDatabase();
        // The chosen course name has to land in preferences, because the CURRICULUM rows holding
        // it do not survive the upgrade.
        assertEquals("Ab Sculpting", PrefsManager.getString("select_class", ""));
        WorkoutDaoSession migrated = new WorkoutDaoMaster(db).newSession();
        // CURRICULUM is rebuilt empty, to be filled again from All_Courses
        assertEquals(0, migrated.getCurriculumDao().count());
        migrated.getDietModelDao().loadAll();
        migrated.getHeartRateUserDao().loadAll();
    }

    @Test
    public void eachNewDaoKeepsAndReadsBackItsEntity() {
        WorkoutDaoSession fresh = new WorkoutDaoMaster(new WorkoutDatabaseProvider.WorkoutMigrationOpenHelper(
                context, "abs_workout_dao_test_db").getWritableDatabase()).newSession(IdentityScopeType.None);

        Action action = new Action(7L, 7, "Back Stretch", 30000L, 12, "action_desc_back_stretch",
                "action_video_back_stretch", "action_bgimg_back_stretch", "https://example.invalid/v");
        // insertOrReplace with a fixed key lets the test rerun on the same file without a key
        // conflict.
        fresh.getActionDao().insertOrReplace(action);
        Action a = fresh.getActionDao().load(7L);
        assertEquals("Back Stretch", a.getProjectName());
        assertEquals(12, a.getActionTimes());
        assertEquals("action_bgimg_back_stretch", a.getImageName());
        assertEquals("https://example.invalid/v", a.getVideoUrl());

        fresh.getProjectBeanDao().insert(new ProjectBean(null, "Plank", 30000L, "d", "v", "recomm_3_days", 1, 2, 3));
        // unique() throws when more than one row matches, so the filter must single out the one
        // step inserted.
        ProjectBean p = fresh.getProjectBeanDao().queryBuilder().where(ProjectBeanDao.Properties.className.eq("recomm_3_days"),
                ProjectBeanDao.Properties.whichDay.eq(2)).orderAsc(ProjectBeanDao.Properties.index).unique();
        assertEquals(3, p.getIndex());
        assertEquals(30000L, p.getContinuedTime());
        assertEquals("v", p.getVideoName());

        fresh.getPersonBeanDao().insert(new BodyRecord(null, 20240102L, 61.5f, 170.5f, 21.2f));
        // BodyRecord rows live in the table of PersonBeanDao and are queried there by day.
        BodyRecord r = fresh.queryBuilder(BodyRecord.class).where(PersonBeanDao.Properties.day.eq(20240102L)).unique();
        // Float columns are compared with a small tolerance rather than exactly.
        assertEquals(61.5f, r.getWeight(), 0.001f);
        assertEquals(170.5f, r.getHeight(), 0.001f);
        assertEquals(21.2f, r.getBMI(), 0.001f);

        // insert returns the row id the database assigned, used to load the row back.
        long heartId = fresh.getHeartRateUserDao().insert(new HeartRateUser(null, "08:30", "rest", "72", "2024-01-02"));
        HeartRateUser h = fresh.getHeartRateUserDao().load(heartId);
        assertEquals("72", h.getHeart());
        assertEquals("rest", h.getContent());
        assertEquals("2024-01-02", h.getRecord());

        fresh.getDietModelDao().insertOrReplace(new DietModel(1191L, 5L, "c", "img", "{}", "Day 1", "intro", "<p>menu</p>", 9L, true, 8L));
        DietModel m = fresh.getDietModelDao().load(1191L);
        assertEquals("<p>menu</p>", m.getContent());
        assertEquals("{}", m.getJson_config());
        assertTrue(m.getIsShow());
        assertEquals(8L, m.getPostTime());
    }
}
