package com.home.abs.workout.train;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.home.abs.workout.manager.course.CourseLoader;
import com.home.abs.workout.model.b.ActionSeeder;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.train.activity.*;
import com.home.abs.workout.train.data.TrainDataManager;
import com.home.abs.workout.train.data.WorkoutSeeder;
import com.home.abs.workout.train.bean.WorkoutBean;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShotsTest {
    static void shot(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/shots/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        com.home.abs.workout.AppApplication.getInstance().getDaoSession().getProjectBeanDao().deleteAll();
        TrainDataManager.getInstance(app).insertTrains(new WorkoutSeeder().initDataToDb());
        TrainDataManager.getInstance(app).insertTrains(new WorkoutSeeder().initRecommendClassToDb());
        ActionSeeder.insertActionData();
        CurriculumRepository.getInstance().insertCurriculums(new CourseLoader(app, "All_Courses").getAllCourse());
        Activity d = Robolectric.buildActivity(TrainCourseDayActivity.class, new Intent(app, TrainCourseDayActivity.class).putExtra("class_name", 61)).setup().get();
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
        shot(d, "course_day");
        Activity s = Robolectric.buildActivity(TrainStageActivity.class, new Intent(app, TrainStageActivity.class).putExtra("class_name", "classic")).setup().get();
        shot(s, "stage");
        s.findViewById(R.id.train_stage_start).performClick();
        Intent p = shadowOf(app).getNextStartedActivity();
        Activity pr = Robolectric.buildActivity(TrainPreviewActivity.class, p).setup().get();
        shot(pr, "preview");
        pr.findViewById(R.id.btn_train_preview_start).performClick();
        Intent t = shadowOf(app).getNextStartedActivity();
        Activity tr = Robolectric.buildActivity(TrainActivity.class, t).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shot(tr, "train");
        tr.findViewById(R.id.btn_train_pause).performClick();
        Activity rest = Robolectric.buildActivity(TrainRestActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shot(rest, "pause");
        Activity three = Robolectric.buildActivity(ThreeMinuteActivity.class, new Intent(app, ThreeMinuteActivity.class).putExtra("class_bean", new com.home.abs.workout.train.bean.ClassBean("recomm_3_days", 3))).setup().get();
        shot(three, "three");
        WorkoutBean bean = new WorkoutBean("classic", 1, 1); bean.setKcal(20); bean.setTotalTime(600000); bean.setExerciseAmount(14);
        Activity c = Robolectric.buildActivity(TrainCompleteActivity.class, new Intent(app, TrainCompleteActivity.class).putExtra("work_out", bean)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shot(c, "complete");
        Activity r = Robolectric.buildActivity(com.home.abs.workout.rating.activity.RatingActivity.class, new Intent(app, com.home.abs.workout.rating.activity.RatingActivity.class).putExtra("size", 1)).setup().get();
        shot(r, "rating");
        Activity half = Robolectric.buildActivity(HalfWayRestActivity.class, new Intent(app, HalfWayRestActivity.class).putExtras(t.getExtras()).putExtra("index", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shot(half, "halfway");
    }
}
