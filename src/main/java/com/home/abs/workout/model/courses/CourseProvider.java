/*
 * Builds a Course for a class type in one of two ways. The types classic, hiit and tabata are
 * assembled here from training data: four stages of seven days, where each day has one Part whose
 * actions come from TrainDataManager rows matched to ActionRepository records. Any other type is
 * loaded by CourseLoader, and each Part's action indexes are then resolved into Actions with their
 * repetitions, duration and rest set. Both paths return null when a day has no training rows or no
 * parts, so callers must handle a null Course.
 */
package com.home.abs.workout.model.courses;

import android.content.Context;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.course.CourseLoader;
import com.home.abs.workout.model.b.ActionRepository;
import com.home.abs.workout.train.bean.ProjectBean;
import com.home.abs.workout.train.data.TrainDataManager;
import com.home.abs.workout.train.helper.ActionUtils;
import com.home.abs.workout.train.helper.ClassNameUtils;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.utils.program.ProgramData;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CourseProvider {

    private Context context;


    public CourseProvider(Context context) {
        this.context = context;
    }

    public Course getCourse(String classType) {
        if ("classic".equals(classType) || "hiit".equals(classType) || "tabata".equals(classType)) {
            return buildOldCourse(classType);
        }
        return loadCourse(classType);
    }


    private Course buildOldCourse(String classType) {
        LogUtils.i(this.getClass().getSimpleName(), "getOldCourse 开始 " + System.currentTimeMillis());
        ArrayList<Day> dayList = new ArrayList<>();
        String name = ClassNameUtils.getClassNameByLanguage(context, classType);
        Course course = new Course(name);
        // The three class types map to ids 73, 74 and 75, and the id later selects the summary
        // text from ProgramData.summaryResIds.
        int courseId = 73;
        if ("classic".equals(classType)) {
            courseId = 73;
        } else if ("hiit".equals(classType)) {
            courseId = 74;
        } else if ("tabata".equals(classType)) {
            courseId = 75;
        }
        course.setCourseId(courseId);
        // 4 stages of 7 days give 28 Days; each name is built from the stage alone, so the seven
        // days of a stage share one dayName.
        int dayOfStage = 7;
        int stageCount = 4;
        for (int stage = 1; stage <= stageCount; stage++) {
            for (int i = 1; i <= dayOfStage; i++) {
                Day day = new Day();
                long dayTime = 0;
                day.setStage(stage);
                day.setDayName(context.getString(R.string.train_stage_text_stage) + "" + stage);
                day.setCalories(ActionUtils.calculateKcal(classType, stage, i));
                // The lookup uses only courseId, so all 28 days get the same summary.
                int summaryString = ProgramData.summaryResIds.get(courseId);
                day.setSummary(AppApplication.getInstance().getResources().getString(summaryString));
                //构造action
                ArrayList<Action> actions = new ArrayList<>();
                // The rows are selected by class type, stage, and day within the stage (1 to 7).
                ArrayList<ProjectBean> pbList = TrainDataManager.getInstance(context).searchTrains(classType, stage, i);
                if (pbList != null && !pbList.isEmpty()) {
                    Iterator iterator = pbList.iterator();
                    while (iterator.hasNext()) {
                        ProjectBean pb = (ProjectBean) iterator.next();
                        // Matched on the video key, which WorkoutSeeder and ActionSeeder derive alike;
                        // their display names differ in spelling ("Push-Up" / "Push up").
                        Action action = ActionRepository.getInstance().queryOneActionByVideoName(pb.getVideoName());
                        // Rows with no matching action are dropped and add nothing to the day's
                        // time.
                        if (null != action) {
                            dayTime += pb.getContinuedTime();
                            actions.add(ActionUtils.getActionRes(context, action));
                        }
                    }

                } else {
                    // One empty day stops the whole build, and the caller gets null instead of a
                    // partial course.
                    return null;
                }
                Part part = new Part();
                part.setActions(actions);
                ArrayList<Part> partArr = new ArrayList<>();
                partArr.add(part);
                day.setPart(partArr);
                // dayTime is in milliseconds, and integer division truncates to whole minutes, so
                // 150000 ms gives 2.
                day.setTime((int) (dayTime / 1000 / 60));
                dayList.add(day);
            }
        }
        course.setDays(dayList);
        LogUtils.i(this.getClass().getSimpleName(), "getOldCourse 结束 " + System.currentTimeMillis());
        return course;
    }

    private Course loadCourse(String classType) {
        CourseLoader courseLoader = new CourseLoader(context, classType);
        Course course = courseLoader.getCourseEntity();
        // A null course, or one without a day list, is returned without changes.
        if (course != null && course.getDays() != null) {
            Iterator iterator = course.getDays().iterator();
            while (iterator.hasNext()) {
                Day day = (Day) iterator.next();
                List<Part> parts = day.getPart();
                // A day without parts makes the whole result null, the same rule buildOldCourse
                // applies to days without training rows.
                if (parts == null || parts.isEmpty()) {
                    return null;
                }
                Iterator iterator1 = parts.iterator();
                while (iterator1.hasNext()) {
                    Part part = (Part) iterator1.next();
                    int[] actionIndexs = part.getActionIndex();
                    List<Action> listActions = ActionRepository.getInstance().queryActionByIndexs(actionIndexs);
                    // Copied into an ArrayList because Part.setActions takes that type.
                    ArrayList<Action> arrayActions = new ArrayList(listActions);
                    for (int i = 0; i < arrayActions.size(); i++) {
                        Action action = arrayActions.get(i);
                        Action partAction = ActionUtils.getActionRes(context, action);
                        partAction.setRest(part.getRest());
                        // The i-th repetition count belongs to the i-th returned action, so
                        // actionTimes needs at least as many entries as the query returned; a
                        // shorter array throws ArrayIndexOutOfBoundsException.
                        partAction.setActionTimes(part.getActionTimes()[i]);
                        if (partAction.getActionTimes() > 0) {
                            // A positive count overrides the duration at 2000 ms per repetition,
                            // so 12 gives 24000; zero or a negative count keeps the stored
                            // duration.
                            partAction.setContinuedTime(partAction.getActionTimes() * 2000);
                        }
                        // The final action in the part takes the day's partRest in place of the
                        // part's rest set above.
                        if (i == arrayActions.size() - 1) {
                            partAction.setRest(day.getPartRest());
                        }
                    }
                    // Replaces the part's actions with the list resolved from its index array.
                    part.setActions(arrayActions);
                }
            }

        }
        return course;
    }

}
