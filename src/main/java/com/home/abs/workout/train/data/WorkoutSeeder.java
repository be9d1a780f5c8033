/*
 * Builds in-memory lists of ProjectBean exercise entries that describe workout schedules, and
 * hands them back through three init methods. Each entry carries an exercise name, a video string
 * and a desc string both derived from that name, a category string, and three integers. The
 * integers place the entry in a stage, a group and a position within the group. The public add
 * methods hold the schedule data as fixed call sequences, and each funnels every entry through one
 * of three private builders that append to an instance list. Nothing clears those lists, so every
 * add or init call appends to whatever the instance already holds. initDataToDb, initRecommendToDb
 * and initRecommendClassToDb each run a fixed set of add methods and return the list those methods
 * filled.
 */
package com.home.abs.workout.train.data;

import com.home.abs.workout.train.bean.ProjectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns its own lists, so a new instance starts empty. Reusing one instance keeps
 * adding, so calling initDataToDb twice on it returns 2052 program entries instead of 1026.
 */
public class WorkoutSeeder {
    /**
     * Filled by addClassic, addHiit and addTabata through addProgramBean, in that call order, and
     * returned by initDataToDb. That method returns this list itself, so entries added later
     * through the same instance also appear in a list a caller already holds.
     */
    List<ProjectBean> programs = new ArrayList<>();
    /**
     * Filled by addWarmUp and addEveningStretch through addRecommendBean, and returned as the same
     * list object by initRecommendToDb.
     */
    List<ProjectBean> recommends = new ArrayList<>();
    /**
     * Filled by add3daysClass, add4daysClass, add3And4Class and addRandomClass through
     * addRecommendClassBean, and returned as the same list object by initRecommendClassToDb.
     */
    List<ProjectBean> recommendClasses = new ArrayList<>();
    List<ProjectBean> extras = new ArrayList<>();

    /**
     * Appends 28 groups to programs: stages 1 to 4, each with groups 1 to 7, and each group has
     * exactly 14 calls, giving 392 entries tagged "classic". The stage and group numbers are
     * written into every call as literals, and only order is computed. To add or move an exercise,
     * edit the call in place and keep the order values of its group consecutive from 1.
     */
    public void addClassic() {
        // Passed as the category argument of every call below, so changing this one value retags
        // all 392 entries from this method and no others.
        String level = "classic";

        // Post-increment passes the current value and then bumps it. The first call of a group
        // receives 1, the second 2, and so on. After the fourteenth call order holds 15, which is
        // why each group starts with a reset.
        int order = 1;
        // Worked derivation: "Shoulders Stretch with Rotation" has each space turned into an
        // underscore and is lowercased, giving "action_video_shoulders_stretch_with_rotation". It
        // has no "(" and no "-", so neither branch alters it, and the desc string becomes
        // "action_desc_shoulders_stretch_with_rotation".
        addProgramBean("Shoulders Stretch with Rotation", level, 1, 1, order++);
        addProgramBean("Jump Left and Right", level, 1, 1, order++);
        addProgramBean("Reverse Crunches", level, 1, 1, order++);
        // Plank appears three times in stage 1 group 1, at orders 4, 8 and 11. Those three beans
        // share the same name, derived strings, category, stage and group, and only order tells
        // them apart. Repeated names are accepted without any check.
        addProgramBean("Plank", level, 1, 1, order++);
        // The hyphen branch applies here: "action_video_cat-cow_stretch" becomes
        // "action_video_cat_cow_stretch", and the desc string is "action_desc_cat_cow_stretch".
        addProgramBean("Cat-Cow Stretch", level, 1, 1, order++);
        addProgramBean("Dead Bug", level, 1, 1, order++);
        addProgramBean("Jumping Jacks", level, 1, 1, order++);
        addProgramBean("Plank", level, 1, 1, order++);
        addProgramBean("Dead Bug", level, 1, 1, order++);
        addProgramBean("Jumping Jacks", level, 1, 1, order++);
        addProgramBean("Plank", level, 1, 1, order++);
        addProgramBean("Calf Stretch Left", level, 1, 1, order++);
        addProgramBean("Calf Stretch Right", level, 1, 1, order++);
        // The last entry of the group receives order 14.
        addProgramBean("Back Stretch", level, 1, 1, order++);

        // Restarts numbering for stage 1 group 2. Without this reset, that group's entries would
        // carry orders 15 to 28 and continue counting from the previous group.
        order = 1;
        addProgramBean("Static Hip Bridge", level, 1, 2, order++);
        addProgramBean("Hip Bridge", level, 1, 2, order++);
        addProgramBean("Reverse Crunches", level, 1, 2, order++);
        // The parenthesis branch applies: "action_video_bird_dog_(left)" loses both brackets and
        // becomes "action_video_bird_dog_left". Left and Right variants therefore get distinct
        // strings, because the side word stays in the string.
        addProgramBean("Bird Dog (Left)", level, 1, 2, order++);
        addProgramBean("Bird Dog (Right)", level, 1, 2, order++);
        addProgramBean("Plank", level, 1, 2, order++);
        addProgramBean("Abdominal Stretch", level, 1, 2, order++);
        addProgramBean("Static Hip Bridge", level, 1, 2, order++);
        addProgramBean("Hip Bridge", level, 1, 2, order++);
        // Wall Sit at order 10 sits between two runs: Static Hip Bridge and Hip Bridge appear at
        // orders 1 to 2 and again at 8 to 9, and Abdominal Stretch appears at orders 7 and 14.
        addProgramBean("Wall Sit", level, 1, 2, order++);
        addProgramBean("Jumping Jacks", level, 1, 2, order++);
        addProgramBean("Plank", level, 1, 2, order++);
        addProgramBean("Abdominal Crunch", level, 1, 2, order++);
        addProgramBean("Abdominal Stretch", level, 1, 2, order++);

        // Stage 1 group 3. Plank appears at orders 7 and 13, and the Side Plank pair takes orders
        // 10 (Right) and 11 (Left), in the order they are called.
        order = 1;
        addProgramBean("Wall Sit", level, 1, 3, order++);
        // Lowercasing makes the derived strings case-blind. "Kneeling Push up" gives
        // "action_video_kneeling_push_up", the same string as the "Kneeling Push Up" spelling used
        // elsewhere, although the stored names differ.
        addProgramBean("Kneeling Push up", level, 1, 3, order++);
        addProgramBean("Abdominal Crunch", level, 1, 3, order++);
        addProgramBean("Jumping Jacks", level, 1, 3, order++);
        addProgramBean("Squat", level, 1, 3, order++);
        // The hyphen becomes an underscore: "action_video_step_up".
        addProgramBean("Step-Up", level, 1, 3, order++);
        addProgramBean("Plank", level, 1, 3, order++);
        addProgramBean("High Knees", level, 1, 3, order++);
        addProgramBean("Lunge", level, 1, 3, order++);
        addProgramBean("Side Plank (Right)", level, 1, 3, order++);
        addProgramBean("Side Plank (Left)", level, 1, 3, order++);
        // "Push-Up with Rotation" and the "Push-Up With Rotation" spelling of other groups both
        // reduce to "action_video_push_up_with_rotation", because the whole string is lowercased
        // before the hyphen is replaced.
        addProgramBean("Push-Up with Rotation", level, 1, 3, order++);
        addProgramBean("Plank", level, 1, 3, order++);
        addProgramBean("Abdominal Stretch", level, 1, 3, order++);

        // Stage 1 group 4. The triple Mountain Climber, Jumping Jacks, Walking Plank is called
        // twice, at orders 6 to 8 and 9 to 11. Each call still gets its own consecutive order.
        order = 1;
        addProgramBean("Lunge", level, 1, 4, order++);
        addProgramBean("Ab crunch with Leg Rolled (Left)", level, 1, 4, order++);
        addProgramBean("Ab crunch with Leg Rolled (Right)", level, 1, 4, order++);
        addProgramBean("Abdominal Stretch", level, 1, 4, order++);
        addProgramBean("Reverse Crunches", level, 1, 4, order++);
        addProgramBean("Mountain Climber", level, 1, 4, order++);
        addProgramBean("Jumping Jacks", level, 1, 4, order++);
        addProgramBean("Walking Plank", level, 1, 4, order++);
        addProgramBean("Mountain Climber", level, 1, 4, order++);
        addProgramBean("Jumping Jacks", level, 1, 4, order++);
        addProgramBean("Walking Plank", level, 1, 4, order++);
        addProgramBean("Cat-Cow Stretch", level, 1, 4, order++);
        addProgramBean("Abdominal Stretch", level, 1, 4, order++);
        addProgramBean("Back Stretch", level, 1, 4, order++);

        order = 1;
        // Stage 1 group 5 calls four side-lying moves for Left at orders 1 to 4, then the same
        // four for Right at orders 5 to 8, so the side switches exactly once, between orders 4 and
        // 5.
        addProgramBean("Side Lie Knee Lift (Left)", level, 1, 5, order++);
        addProgramBean("Side Lie Front Kick (Left)", level, 1, 5, order++);
        addProgramBean("Side Lie Leg Lift (Left)", level, 1, 5, order++);
        addProgramBean("Side Lie Backward Kick (Left)", level, 1, 5, order++);
        addProgramBean("Side Lie Knee Lift (Right)", level, 1, 5, order++);
        addProgramBean("Side Lie Front Kick (Right)", level, 1, 5, order++);
        addProgramBean("Side Lie Leg Lift (Right)", level, 1, 5, order++);
        addProgramBean("Side Lie Backward Kick (Right)", level, 1, 5, order++);
        addProgramBean("Bird Dog (Left)", level, 1, 5, order++);
        addProgramBean("Bird Dog (Right)", level, 1, 5, order++);
        addProgramBean("Plank", level, 1, 5, order++);
        addProgramBean("Mountain Climber", level, 1, 5, order++);
        // The name passes through with only case and spaces changed, so the derived string is
        // "action_video_burpess", spelled exactly as the name is written here and everywhere else
        // in this file.
        addProgramBean("Burpess", level, 1, 5, order++);
        addProgramBean("Abdominal Stretch", level, 1, 5, order++);

        order = 1;
        // Stage 1 group 6. Burpess is called at orders 4 and 7, and the stretch pair and the
        // Bulgarian and Kneeling Leg Lift pairs follow as Left, Right at orders 8 to 13.
        addProgramBean("Reverse Crunches", level, 1, 6, order++);
        addProgramBean("Plank", level, 1, 6, order++);
        addProgramBean("Russian Twist", level, 1, 6, order++);
        addProgramBean("Burpess", level, 1, 6, order++);
        addProgramBean("Abdominal Crunch", level, 1, 6, order++);
        addProgramBean("Mountain Climber", level, 1, 6, order++);
        addProgramBean("Burpess", level, 1, 6, order++);
        addProgramBean("Left Leg Joint Stretch", level, 1, 6, order++);
        addProgramBean("Right Leg Joint Stretch", level, 1, 6, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 1, 6, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 1, 6, order++);
        addProgramBean("Kneeling Leg Lift (Left)", level, 1, 6, order++);
        addProgramBean("Kneeling Leg Lift (Right)", level, 1, 6, order++);
        addProgramBean("Squat", level, 1, 6, order++);

        order = 1;
        // Stage 1 group 7 is built mostly from Left/Right pairs: Bird Dog at 2 to 3, the two Ab
        // crunch variants at 4 to 7, Kneeling Leg Lift at 9 to 10, and Side Lie Front Kick at 11
        // to 12.
        addProgramBean("Static Hip Bridge", level, 1, 7, order++);
        addProgramBean("Bird Dog (Left)", level, 1, 7, order++);
        addProgramBean("Bird Dog (Right)", level, 1, 7, order++);
        addProgramBean("Ab crunch with Leg Rolled (Left)", level, 1, 7, order++);
        addProgramBean("Ab crunch with Leg Rolled (Right)", level, 1, 7, order++);
        addProgramBean("Ab crunch with Leg Lifted (Left)", level, 1, 7, order++);
        addProgramBean("Ab crunch with Leg Lifted (Right)", level, 1, 7, order++);
        addProgramBean("Lunge", level, 1, 7, order++);
        addProgramBean("Kneeling Leg Lift (Left)", level, 1, 7, order++);
        addProgramBean("Kneeling Leg Lift (Right)", level, 1, 7, order++);
        addProgramBean("Side Lie Front Kick (Left)", level, 1, 7, order++);
        addProgramBean("Side Lie Front Kick (Right)", level, 1, 7, order++);
        // Here Right is called before Left, so Seated Hip Stretch (Right) gets order 13 and (Left)
        // gets 14. Side carries no ordering rule, and only call order decides the numbers.
        addProgramBean("Seated Hip Stretch (Right)", level, 1, 7, order++);
        addProgramBean("Seated Hip Stretch (Left)", level, 1, 7, order++);

        // Reset before stage 2. From here on the stage argument is 2 and groups start over at 1,
        // so each stage and group pair identifies one group of 14.
        order = 1;

        addProgramBean("Shoulders Stretch with Rotation", level, 2, 1, order++);
        addProgramBean("Jump Left and Right", level, 2, 1, order++);
        // Gancho Jump gives "action_video_gancho_jump". It appears at orders 3 and 12 of stage 2
        // group 1, and Burpess appears at 8 and 11.
        addProgramBean("Gancho Jump", level, 2, 1, order++);
        addProgramBean("Jumping Jacks", level, 2, 1, order++);
        addProgramBean("Wall Sit", level, 2, 1, order++);
        addProgramBean("Triceps Dip", level, 2, 1, order++);
        addProgramBean("Plank", level, 2, 1, order++);
        addProgramBean("Burpess", level, 2, 1, order++);
        // The capitalised "With" still reduces to "action_video_push_up_with_rotation", the same
        // string as the "with" spelling, so the two spellings share video and desc strings but
        // keep different names.
        addProgramBean("Push-Up With Rotation", level, 2, 1, order++);
        addProgramBean("Russian Twist", level, 2, 1, order++);
        addProgramBean("Burpess", level, 2, 1, order++);
        addProgramBean("Gancho Jump", level, 2, 1, order++);
        addProgramBean("Calf Stretch Left", level, 2, 1, order++);
        addProgramBean("Calf Stretch Right", level, 2, 1, order++);

        order = 1;
        // Stage 2 group 2. Cat-Cow Stretch is at orders 1 and 5, Mountain Climber at 9 and 11,
        // Burpess at 10 and 13, and Jumping Jacks at 8 and 12.
        addProgramBean("Cat-Cow Stretch", level, 2, 2, order++);
        addProgramBean("Left Leg Joint Stretch", level, 2, 2, order++);
        addProgramBean("Right Leg Joint Stretch", level, 2, 2, order++);
        addProgramBean("Reverse Crunches", level, 2, 2, order++);
        addProgramBean("Cat-Cow Stretch", level, 2, 2, order++);
        addProgramBean("Russian Twist", level, 2, 2, order++);
        addProgramBean("Abdominal Stretch", level, 2, 2, order++);
        addProgramBean("Jumping Jacks", level, 2, 2, order++);
        addProgramBean("Mountain Climber", level, 2, 2, order++);
        addProgramBean("Burpess", level, 2, 2, order++);
        addProgramBean("Mountain Climber", level, 2, 2, order++);
        addProgramBean("Jumping Jacks", level, 2, 2, order++);
        addProgramBean("Burpess", level, 2, 2, order++);
        addProgramBean("Back Stretch", level, 2, 2, order++);

        order = 1;
        // Stage 2 group 3. Squat is at orders 8 and 10, with Jumping Jacks between them at 9. Both
        // stretch pairs are called Left first.
        addProgramBean("Left Leg Joint Stretch", level, 2, 3, order++);
        addProgramBean("Right Leg Joint Stretch", level, 2, 3, order++);
        addProgramBean("Jump Left and Right", level, 2, 3, order++);
        addProgramBean("Hip Bridge", level, 2, 3, order++);
        addProgramBean("Static Hip Bridge", level, 2, 3, order++);
        addProgramBean("Reverse Crunches", level, 2, 3, order++);
        addProgramBean("Gancho Jump", level, 2, 3, order++);
        addProgramBean("Squat", level, 2, 3, order++);
        addProgramBean("Jumping Jacks", level, 2, 3, order++);
        addProgramBean("Squat", level, 2, 3, order++);
        addProgramBean("Bird Dog (Left)", level, 2, 3, order++);
        addProgramBean("Bird Dog (Right)", level, 2, 3, order++);
        addProgramBean("Calf Stretch Left", level, 2, 3, order++);
        addProgramBean("Calf Stretch Right", level, 2, 3, order++);

        order = 1;
        // Stage 2 group 4. Push-Up With Rotation is at orders 3 and 8. Kneeling Push up at 4 uses
        // the lowercase "up" spelling, which gives the same derived string as "Up".
        addProgramBean("Shoulders Stretch with Rotation", level, 2, 4, order++);
        addProgramBean("Jumping Jacks", level, 2, 4, order++);
        addProgramBean("Push-Up With Rotation", level, 2, 4, order++);
        addProgramBean("Kneeling Push up", level, 2, 4, order++);
        addProgramBean("Plank", level, 2, 4, order++);
        addProgramBean("Cat-Cow Stretch", level, 2, 4, order++);
        addProgramBean("High Knees", level, 2, 4, order++);
        addProgramBean("Push-Up With Rotation", level, 2, 4, order++);
        addProgramBean("Burpess", level, 2, 4, order++);
        addProgramBean("Bird Dog (Left)", level, 2, 4, order++);
        addProgramBean("Bird Dog (Right)", level, 2, 4, order++);
        addProgramBean("Ab crunch with Leg Rolled (Left)", level, 2, 4, order++);
        addProgramBean("Ab crunch with Leg Rolled (Right)", level, 2, 4, order++);
        addProgramBean("Abdominal Stretch", level, 2, 4, order++);

        order = 1;
        // Stage 2 group 5 opens with the Side Lie Backward Kick pair at orders 1 to 2, and Squat
        // appears at orders 4 and 11.
        addProgramBean("Side Lie Backward Kick (Left)", level, 2, 5, order++);
        addProgramBean("Side Lie Backward Kick (Right)", level, 2, 5, order++);
        addProgramBean("Wall Sit", level, 2, 5, order++);
        addProgramBean("Squat", level, 2, 5, order++);
        addProgramBean("Lunge", level, 2, 5, order++);
        addProgramBean("Left Leg Joint Stretch", level, 2, 5, order++);
        addProgramBean("Right Leg Joint Stretch", level, 2, 5, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 2, 5, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 2, 5, order++);
        addProgramBean("Triceps Dip", level, 2, 5, order++);
        addProgramBean("Squat", level, 2, 5, order++);
        addProgramBean("Gancho Jump", level, 2, 5, order++);
        // Neither branch changes this name, because it has no bracket and no hyphen. The side word
        // is already plain text, giving "action_video_front_thigh_stretch_left".
        addProgramBean("Front Thigh Stretch Left", level, 2, 5, order++);
        addProgramBean("Front Thigh Stretch Right", level, 2, 5, order++);

        order = 1;
        // Stage 2 group 6 repeats stage 1 group 1 with Abdominal Stretch inserted at order 5 and
        // Back Stretch left out. Orders 6 to 14 here hold what were orders 5 to 13 there.
        addProgramBean("Shoulders Stretch with Rotation", level, 2, 6, order++);
        addProgramBean("Jump Left and Right", level, 2, 6, order++);
        addProgramBean("Reverse Crunches", level, 2, 6, order++);
        addProgramBean("Plank", level, 2, 6, order++);
        addProgramBean("Abdominal Stretch", level, 2, 6, order++);
        addProgramBean("Cat-Cow Stretch", level, 2, 6, order++);
        addProgramBean("Dead Bug", level, 2, 6, order++);
        addProgramBean("Jumping Jacks", level, 2, 6, order++);
        addProgramBean("Plank", level, 2, 6, order++);
        addProgramBean("Dead Bug", level, 2, 6, order++);
        addProgramBean("Jumping Jacks", level, 2, 6, order++);
        addProgramBean("Plank", level, 2, 6, order++);
        addProgramBean("Calf Stretch Left", level, 2, 6, order++);
        addProgramBean("Calf Stretch Right", level, 2, 6, order++);

        order = 1;
        // Stage 2 group 7 makes the same 14 calls, in the same sequence, as stage 1 group 2. Only
        // the stage argument differs.
        addProgramBean("Static Hip Bridge", level, 2, 7, order++);
        addProgramBean("Hip Bridge", level, 2, 7, order++);
        addProgramBean("Reverse Crunches", level, 2, 7, order++);
        addProgramBean("Bird Dog (Left)", level, 2, 7, order++);
        addProgramBean("Bird Dog (Right)", level, 2, 7, order++);
        addProgramBean("Plank", level, 2, 7, order++);
        addProgramBean("Abdominal Stretch", level, 2, 7, order++);
        addProgramBean("Static Hip Bridge", level, 2, 7, order++);
        addProgramBean("Hip Bridge", level, 2, 7, order++);
        addProgramBean("Wall Sit", level, 2, 7, order++);
        addProgramBean("Jumping Jacks", level, 2, 7, order++);
        addProgramBean("Plank", level, 2, 7, order++);
        addProgramBean("Abdominal Crunch", level, 2, 7, order++);
        addProgramBean("Abdominal Stretch", level, 2, 7, order++);

        // Reset before stage 3. Every group in stages 1 to 4 of this method closes with order at
        // 15 before its reset.
        order = 1;

        // Stage 3 group 1. Burpess is at orders 6 and 12, and the Side Plank pair at 2 to 3 is
        // called Right first.
        addProgramBean("Jumping Jacks", level, 3, 1, order++);
        addProgramBean("Side Plank (Right)", level, 3, 1, order++);
        addProgramBean("Side Plank (Left)", level, 3, 1, order++);
        addProgramBean("Plank", level, 3, 1, order++);
        addProgramBean("Squat", level, 3, 1, order++);
        addProgramBean("Burpess", level, 3, 1, order++);
        addProgramBean("Back Stretch", level, 3, 1, order++);
        addProgramBean("Cat-Cow Stretch", level, 3, 1, order++);
        addProgramBean("Russian Twist", level, 3, 1, order++);
        addProgramBean("Mountain Climber", level, 3, 1, order++);
        addProgramBean("Walking Plank", level, 3, 1, order++);
        addProgramBean("Burpess", level, 3, 1, order++);
        addProgramBean("Shoulders Stretch with Rotation", level, 3, 1, order++);
        addProgramBean("Abdominal Stretch", level, 3, 1, order++);

        order = 1;
        // Stage 3 group 2 opens with the leg joint stretch pair at orders 1 to 2, followed by
        // three core calls and the Ab crunch with Leg Lifted pair at 5 to 6.
        addProgramBean("Left Leg Joint Stretch", level, 3, 2, order++);
        addProgramBean("Right Leg Joint Stretch", level, 3, 2, order++);
        addProgramBean("Reverse Crunches", level, 3, 2, order++);
        addProgramBean("Dead Bug", level, 3, 2, order++);
        addProgramBean("Ab crunch with Leg Lifted (Left)", level, 3, 2, order++);
        addProgramBean("Ab crunch with Leg Lifted (Right)", level, 3, 2, order++);
        addProgramBean("Russian Twist", level, 3, 2, order++);
        addProgramBean("Back Stretch", level, 3, 2, order++);
        addProgramBean("Abdominal Stretch", level, 3, 2, order++);
        addProgramBean("Abdominal Crunch", level, 3, 2, order++);
        addProgramBean("Burpess", level, 3, 2, order++);
        addProgramBean("Mountain Climber", level, 3, 2, order++);
        addProgramBean("Plank", level, 3, 2, order++);
        addProgramBean("Cat-Cow Stretch", level, 3, 2, order++);

        order = 1;
        // Stage 3 group 3 interleaves sides at orders 9 to 12: Front Kick Left, Backward Kick
        // Left, Front Kick Right, Backward Kick Right.
        addProgramBean("Lunge", level, 3, 3, order++);
        addProgramBean("Jump Left and Right", level, 3, 3, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 3, 3, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 3, 3, order++);
        addProgramBean("High Knees", level, 3, 3, order++);
        addProgramBean("Kneeling Leg Lift (Left)", level, 3, 3, order++);
        addProgramBean("Kneeling Leg Lift (Right)", level, 3, 3, order++);
        addProgramBean("Gancho Jump", level, 3, 3, order++);
        addProgramBean("Side Lie Front Kick (Left)", level, 3, 3, order++);
        addProgramBean("Side Lie Backward Kick (Left)", level, 3, 3, order++);
        addProgramBean("Side Lie Front Kick (Right)", level, 3, 3, order++);
        addProgramBean("Side Lie Backward Kick (Right)", level, 3, 3, order++);
        addProgramBean("Front Thigh Stretch Left", level, 3, 3, order++);
        addProgramBean("Front Thigh Stretch Right", level, 3, 3, order++);

        order = 1;
        // Stage 3 group 4 makes the same 14 calls, in the same sequence, as stage 3 group 6 of
        // addHiit, but with category "classic".
        addProgramBean("Shoulders Stretch with Rotation", level, 3, 4, order++);
        addProgramBean("Jumping Jacks", level, 3, 4, order++);
        addProgramBean("Kneeling Push Up", level, 3, 4, order++);
        addProgramBean("Plank", level, 3, 4, order++);
        addProgramBean("Burpess", level, 3, 4, order++);
        addProgramBean("Russian Twist", level, 3, 4, order++);
        addProgramBean("High Knees", level, 3, 4, order++);
        addProgramBean("Walking Plank", level, 3, 4, order++);
        addProgramBean("Burpess", level, 3, 4, order++);
        addProgramBean("Russian Twist", level, 3, 4, order++);
        addProgramBean("Abdominal Crunch", level, 3, 4, order++);
        addProgramBean("Mountain Climber", level, 3, 4, order++);
        // The hyphen branch gives "action_video_push_up". The "Push up" name used in the class
        // recommendations also reduces to "action_video_push_up", because a space and a hyphen
        // both end as an underscore.
        addProgramBean("Push-Up", level, 3, 4, order++);
        addProgramBean("Cat-Cow Stretch", level, 3, 4, order++);

        order = 1;
        // In stage 3 group 5, orders 8 to 12 list orders 1 to 5 in reverse: Mountain Climber,
        // Burpess, Jumping Jacks, High Knees, Squat. The stretch pair at 6 to 7 comes back swapped
        // at 13 to 14.
        addProgramBean("Squat", level, 3, 5, order++);
        addProgramBean("High Knees", level, 3, 5, order++);
        addProgramBean("Jumping Jacks", level, 3, 5, order++);
        addProgramBean("Burpess", level, 3, 5, order++);
        addProgramBean("Mountain Climber", level, 3, 5, order++);
        addProgramBean("Back Stretch", level, 3, 5, order++);
        addProgramBean("Abdominal Stretch", level, 3, 5, order++);
        addProgramBean("Mountain Climber", level, 3, 5, order++);
        addProgramBean("Burpess", level, 3, 5, order++);
        addProgramBean("Jumping Jacks", level, 3, 5, order++);
        addProgramBean("High Knees", level, 3, 5, order++);
        addProgramBean("Squat", level, 3, 5, order++);
        addProgramBean("Abdominal Stretch", level, 3, 5, order++);
        addProgramBean("Back Stretch", level, 3, 5, order++);

        order = 1;
        // Stage 3 group 6. Abdominal Stretch is at orders 8 and 14, and the Ab crunch with Leg
        // Lifted pair and the Bird Dog pair are each called Left first.
        addProgramBean("Jump Left and Right", level, 3, 6, order++);
        addProgramBean("Mountain Climber", level, 3, 6, order++);
        addProgramBean("Ab crunch with Leg Lifted (Left)", level, 3, 6, order++);
        addProgramBean("Ab crunch with Leg Lifted (Right)", level, 3, 6, order++);
        addProgramBean("Hip Bridge", level, 3, 6, order++);
        addProgramBean("Bird Dog (Left)", level, 3, 6, order++);
        addProgramBean("Bird Dog (Right)", level, 3, 6, order++);
        addProgramBean("Abdominal Stretch", level, 3, 6, order++);
        addProgramBean("Walking Plank", level, 3, 6, order++);
        addProgramBean("Triceps Dip", level, 3, 6, order++);
        addProgramBean("Burpess", level, 3, 6, order++);
        addProgramBean("Abdominal Crunch", level, 3, 6, order++);
        addProgramBean("Reverse Crunches", level, 3, 6, order++);
        addProgramBean("Abdominal Stretch", level, 3, 6, order++);

        order = 1;
        // Stage 3 group 7 is two runs of seven: orders 8 to 14 repeat orders 1 to 7, except that
        // order 1 is Push-Up and order 8 is Kneeling Push Up.
        addProgramBean("Push-Up", level, 3, 7, order++);
        addProgramBean("Push-Up With Rotation", level, 3, 7, order++);
        addProgramBean("High Knees", level, 3, 7, order++);
        addProgramBean("Burpess", level, 3, 7, order++);
        addProgramBean("Squat", level, 3, 7, order++);
        // Gives "action_video_lie_up_with_leg_open_and_close". The "Open" spelling in other groups
        // reduces to the same string after lowercasing.
        addProgramBean("Lie up with Leg open and Close", level, 3, 7, order++);
        addProgramBean("Cat-Cow Stretch", level, 3, 7, order++);
        addProgramBean("Kneeling Push Up", level, 3, 7, order++);
        addProgramBean("Push-Up With Rotation", level, 3, 7, order++);
        addProgramBean("High Knees", level, 3, 7, order++);
        addProgramBean("Burpess", level, 3, 7, order++);
        addProgramBean("Squat", level, 3, 7, order++);
        addProgramBean("Lie up with Leg open and Close", level, 3, 7, order++);
        addProgramBean("Cat-Cow Stretch", level, 3, 7, order++);

        // Reset before stage 4, the last stage this method writes.
        order = 1;

        // Stage 4 group 1. Kneeling Push Up is at orders 3 and 6, and Jumping Jacks at 2 and 7.
        addProgramBean("Push-Up With Rotation", level, 4, 1, order++);
        addProgramBean("Jumping Jacks", level, 4, 1, order++);
        addProgramBean("Kneeling Push Up", level, 4, 1, order++);
        addProgramBean("Squat", level, 4, 1, order++);
        addProgramBean("Push-Up", level, 4, 1, order++);
        addProgramBean("Kneeling Push Up", level, 4, 1, order++);
        addProgramBean("Jumping Jacks", level, 4, 1, order++);
        addProgramBean("Burpess", level, 4, 1, order++);
        addProgramBean("Mountain Climber", level, 4, 1, order++);
        addProgramBean("Russian Twist", level, 4, 1, order++);
        addProgramBean("Plank", level, 4, 1, order++);
        addProgramBean("Gancho Jump", level, 4, 1, order++);
        addProgramBean("Abdominal Stretch", level, 4, 1, order++);
        addProgramBean("Back Stretch", level, 4, 1, order++);

        order = 1;
        // Stage 4 group 2. Shoulders Stretch with Rotation is at orders 1 and 13, and the
        // Bulgarian Split Squat pair at 7 to 8 sits between two Burpess calls at 6 and 9.
        addProgramBean("Shoulders Stretch with Rotation", level, 4, 2, order++);
        addProgramBean("Kneeling Push Up", level, 4, 2, order++);
        addProgramBean("Walking Plank", level, 4, 2, order++);
        addProgramBean("Russian Twist", level, 4, 2, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 2, order++);
        addProgramBean("Burpess", level, 4, 2, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 4, 2, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 4, 2, order++);
        addProgramBean("Burpess", level, 4, 2, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 2, order++);
        addProgramBean("Russian Twist", level, 4, 2, order++);
        addProgramBean("Kneeling Push Up", level, 4, 2, order++);
        addProgramBean("Shoulders Stretch with Rotation", level, 4, 2, order++);
        addProgramBean("Back Stretch", level, 4, 2, order++);

        order = 1;
        // In stage 4 group 3, orders 6 to 10 list orders 1 to 5 in reverse (Jumping Jacks, Squat,
        // Lunge, Burpess, Mountain Climber). Mountain Climber therefore appears at orders 5 and 6,
        // back to back.
        addProgramBean("Jumping Jacks", level, 4, 3, order++);
        addProgramBean("Squat", level, 4, 3, order++);
        addProgramBean("Lunge", level, 4, 3, order++);
        addProgramBean("Burpess", level, 4, 3, order++);
        addProgramBean("Mountain Climber", level, 4, 3, order++);
        addProgramBean("Mountain Climber", level, 4, 3, order++);
        addProgramBean("Burpess", level, 4, 3, order++);
        addProgramBean("Lunge", level, 4, 3, order++);
        addProgramBean("Squat", level, 4, 3, order++);
        addProgramBean("Jumping Jacks", level, 4, 3, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 4, 3, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 4, 3, order++);
        addProgramBean("Seated Hip Stretch (Right)", level, 4, 3, order++);
        addProgramBean("Seated Hip Stretch (Left)", level, 4, 3, order++);

        order = 1;
        // Stage 4 group 4 calls the Bulgarian Split Squat Left/Right pair twice in a row, at
        // orders 4 to 5 and 6 to 7. The four beans differ only in name side and order.
        addProgramBean("Lunge", level, 4, 4, order++);
        addProgramBean("Kneeling Leg Lift (Left)", level, 4, 4, order++);
        addProgramBean("Kneeling Leg Lift (Right)", level, 4, 4, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 4, 4, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 4, 4, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 4, 4,order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 4, 4, order++);
        addProgramBean("Seated Hip Stretch (Right)", level, 4, 4, order++);
        addProgramBean("Seated Hip Stretch (Left)", level, 4, 4, order++);
        addProgramBean("High Knees", level, 4, 4, order++);
        addProgramBean("Mountain Climber", level, 4, 4, order++);
        addProgramBean("Jumping Jacks", level, 4, 4, order++);
        addProgramBean("Front Thigh Stretch Left", level, 4, 4, order++);
        addProgramBean("Front Thigh Stretch Right", level, 4, 4, order++);

        order = 1;
        // Stage 4 group 5. Lie up with Leg open and Close is at orders 1 and 4, Russian Twist at 9
        // and 11, and Burpess at 8 and 12.
        addProgramBean("Lie up with Leg open and Close", level, 4, 5, order++);
        addProgramBean("Jump Left and Right", level, 4, 5, order++);
        addProgramBean("Abdominal Crunch", level, 4, 5, order++);
        addProgramBean("Lie up with Leg open and Close", level, 4, 5, order++);
        addProgramBean("Ab crunch with Leg Rolled (Left)", level, 4, 5, order++);
        addProgramBean("Ab crunch with Leg Rolled (Right)", level, 4, 5, order++);
        addProgramBean("Abdominal Stretch", level, 4, 5, order++);
        addProgramBean("Burpess", level, 4, 5, order++);
        addProgramBean("Russian Twist", level, 4, 5, order++);
        addProgramBean("Dead Bug", level, 4, 5, order++);
        addProgramBean("Russian Twist", level, 4, 5, order++);
        addProgramBean("Burpess", level, 4, 5, order++);
        addProgramBean("Cat-Cow Stretch", level, 4, 5, order++);
        addProgramBean("Abdominal Stretch", level, 4, 5, order++);

        order = 1;
        // Stage 4 group 6. Push-Up is at orders 3 and 5, and Kneeling Push Up at 2, 6 and 13.
        addProgramBean("Shoulders Stretch with Rotation", level, 4, 6, order++);
        addProgramBean("Kneeling Push Up", level, 4, 6, order++);
        addProgramBean("Push-Up", level, 4, 6, order++);
        addProgramBean("Lunge", level, 4, 6, order++);
        addProgramBean("Push-Up", level, 4, 6, order++);
        addProgramBean("Kneeling Push Up", level, 4, 6, order++);
        addProgramBean("Back Stretch", level, 4, 6, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 6, order++);
        addProgramBean("Burpess", level, 4, 6, order++);
        addProgramBean("Walking Plank", level, 4, 6, order++);
        addProgramBean("Burpess", level, 4, 6, order++);
        addProgramBean("Plank", level, 4, 6, order++);
        addProgramBean("Kneeling Push Up", level, 4, 6, order++);
        addProgramBean("Abdominal Stretch", level, 4, 6, order++);

        order = 1;
        // Stage 4 group 7 matches stage 1 group 2 call for call, except that order 13 is Dead Bug
        // instead of Abdominal Crunch.
        addProgramBean("Static Hip Bridge", level, 4, 7, order++);
        addProgramBean("Hip Bridge", level, 4, 7, order++);
        addProgramBean("Reverse Crunches", level, 4, 7, order++);
        addProgramBean("Bird Dog (Left)", level, 4, 7, order++);
        addProgramBean("Bird Dog (Right)", level, 4, 7, order++);
        addProgramBean("Plank", level, 4, 7, order++);
        addProgramBean("Abdominal Stretch", level, 4, 7, order++);
        addProgramBean("Static Hip Bridge", level, 4, 7, order++);
        addProgramBean("Hip Bridge", level, 4, 7, order++);
        addProgramBean("Wall Sit", level, 4, 7, order++);
        addProgramBean("Jumping Jacks", level, 4, 7, order++);
        addProgramBean("Plank", level, 4, 7, order++);
        addProgramBean("Dead Bug", level, 4, 7, order++);
        // Final classic call, stage 4 group 7, order 14. After it programs holds 392 entries from
        // this method.
        addProgramBean("Abdominal Stretch", level, 4, 7, order++);
    }

    /**
     * Appends 28 groups tagged "hiit": stages 1 to 4 with groups 1 to 7, and exactly 14 calls in
     * each group, giving 392 entries. This uses the same numbering scheme as addClassic.
     */
    public void addHiit() {

        String level = "hiit";

        int order = 1;

        // Stage 1 group 1. Plank and Kneeling Push Up alternate at orders 3 to 6, and Walking
        // Plank, High Knees, Burpess run twice, at 8 to 10 and 11 to 13.
        addProgramBean("Shoulders Stretch with Rotation", level, 1, 1, order++);
        addProgramBean("Jumping Jacks", level, 1, 1, order++);
        addProgramBean("Plank", level, 1, 1, order++);
        addProgramBean("Kneeling Push Up", level, 1, 1, order++);
        addProgramBean("Plank", level, 1, 1, order++);
        addProgramBean("Kneeling Push Up", level, 1, 1, order++);
        addProgramBean("Cat-Cow Stretch", level, 1, 1, order++);
        addProgramBean("Walking Plank", level, 1, 1, order++);
        addProgramBean("High Knees", level, 1, 1, order++);
        addProgramBean("Burpess", level, 1, 1, order++);
        addProgramBean("Walking Plank", level, 1, 1, order++);
        addProgramBean("High Knees", level, 1, 1, order++);
        addProgramBean("Burpess", level, 1, 1, order++);
        // Gives "action_video_full_body_stretch" and "action_desc_full_body_stretch", with no
        // bracket or hyphen handling needed.
        addProgramBean("Full Body Stretch", level, 1, 1, order++);

        order = 1;
        // Stage 1 group 2. Cat-Cow Stretch is at orders 1, 6 and 13, Seated Shoulder Stretch at 7
        // and 14, and Kneeling Push Up and Plank alternate at 8 to 11.
        addProgramBean("Cat-Cow Stretch", level, 1, 2, order++);
        addProgramBean("Russian Twist", level, 1, 2, order++);
        addProgramBean("Scissors", level, 1, 2, order++);
        addProgramBean("Reverse Crunches", level, 1, 2, order++);
        addProgramBean("Abdominal Stretch", level, 1, 2, order++);
        addProgramBean("Cat-Cow Stretch", level, 1, 2, order++);
        addProgramBean("Seated Shoulder Stretch", level, 1, 2, order++);
        addProgramBean("Kneeling Push Up", level, 1, 2, order++);
        addProgramBean("Plank", level, 1, 2, order++);
        addProgramBean("Kneeling Push Up", level, 1, 2, order++);
        addProgramBean("Plank", level, 1, 2, order++);
        addProgramBean("Abdominal Stretch", level, 1, 2, order++);
        addProgramBean("Cat-Cow Stretch", level, 1, 2, order++);
        addProgramBean("Seated Shoulder Stretch", level, 1, 2, order++);

        order = 1;
        // Gives "action_video_lunge_squat", distinct from "action_video_lunge" at order 10. Seated
        // Hip Stretch is called Left first here, at orders 13 and 14.
        addProgramBean("Lunge Squat", level, 1, 3, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 1, 3, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 1, 3, order++);
        addProgramBean("Bird Dog (Left)", level, 1, 3, order++);
        addProgramBean("Bird Dog (Right)", level, 1, 3, order++);
        addProgramBean("Side Lie Leg Lift (Left)", level, 1, 3, order++);
        addProgramBean("Side Lie Leg Lift (Right)", level, 1, 3, order++);
        addProgramBean("Left Leg Joint Stretch", level, 1, 3, order++);
        addProgramBean("Right Leg Joint Stretch", level, 1, 3, order++);
        addProgramBean("Lunge", level, 1, 3, order++);
        addProgramBean("Squat", level, 1, 3, order++);
        addProgramBean("High Knees", level, 1, 3, order++);
        addProgramBean("Seated Hip Stretch (Left)", level, 1, 3, order++);
        addProgramBean("Seated Hip Stretch (Right)", level, 1, 3, order++);

        order = 1;
        // In stage 1 group 4, orders 7 to 12 repeat orders 1 to 6 call for call, and two stretches
        // close the group at 13 and 14.
        addProgramBean("Kneeling Push Up", level, 1, 4, order++);
        addProgramBean("Gancho Jump", level, 1, 4, order++);
        addProgramBean("Buffer Squat Jump", level, 1, 4, order++);
        addProgramBean("Side Plank (Left)", level, 1, 4, order++);
        addProgramBean("Side Plank (Right)", level, 1, 4, order++);
        addProgramBean("Triceps Dip", level, 1, 4, order++);
        addProgramBean("Kneeling Push Up", level, 1, 4, order++);
        addProgramBean("Gancho Jump", level, 1, 4, order++);
        addProgramBean("Buffer Squat Jump", level, 1, 4, order++);
        addProgramBean("Side Plank (Left)", level, 1, 4, order++);
        addProgramBean("Side Plank (Right)", level, 1, 4, order++);
        addProgramBean("Triceps Dip", level, 1, 4, order++);
        addProgramBean("Abdominal Stretch", level, 1, 4, order++);
        addProgramBean("Back Stretch", level, 1, 4, order++);

        order = 1;
        addProgramBean("Shoulders Stretch with Rotation", level, 1, 5, order++);
        addProgramBean("Cat-Cow Stretch", level, 1, 5, order++);
        addProgramBean("Walking Plank", level, 1, 5, order++);
        addProgramBean("Jumping Jacks", level, 1, 5, order++);
        addProgramBean("Buffer Squat Jump", level, 1, 5, order++);
        addProgramBean("Ab crunch with Leg Lifted (Left)", level, 1, 5, order++);
        addProgramBean("Ab crunch with Leg Lifted (Right)", level, 1, 5, order++);
        addProgramBean("Ab crunch with Leg Rolled (Left)", level, 1, 5, order++);
        addProgramBean("Ab crunch with Leg Rolled (Right)", level, 1, 5, order++);
        addProgramBean("Reverse Crunches", level, 1, 5, order++);
        // Gives "action_video_v_seat". Single-letter words just gain an underscore like any other
        // word.
        addProgramBean("V Seat", level, 1, 5, order++);
        addProgramBean("Dead Bug", level, 1, 5, order++);
        // Gives "action_video_breaststroke".
        addProgramBean("Breaststroke", level, 1, 5, order++);
        addProgramBean("Abdominal Stretch", level, 1, 5, order++);

        order = 1;
        addProgramBean("Bird Dog (Left)", level, 1, 6, order++);
        addProgramBean("Bird Dog (Right)", level, 1, 6, order++);
        addProgramBean("Dead Bug", level, 1, 6, order++);
        addProgramBean("Side Lie Front Kick (Left)", level, 1, 6, order++);
        addProgramBean("Side Lie Front Kick (Right)", level, 1, 6, order++);
        addProgramBean("Scissors", level, 1, 6, order++);
        addProgramBean("Abdominal Crunch", level, 1, 6, order++);
        addProgramBean("Kneeling Leg Lift (Left)", level, 1, 6, order++);
        addProgramBean("Kneeling Leg Lift (Right)", level, 1, 6, order++);
        addProgramBean("Push-Up With Rotation", level, 1, 6, order++);
        addProgramBean("Kneeling Push Up", level, 1, 6, order++);
        // Capital "Open" here and lowercase "open" elsewhere reduce to the same derived strings.
        addProgramBean("Lie up with Leg Open and Close", level, 1, 6, order++);
        addProgramBean("Russian Twist", level, 1, 6, order++);
        addProgramBean("Abdominal Stretch", level, 1, 6, order++);

        order = 1;
        // Stage 1 group 7 makes the same 14 calls, in the same sequence, as stage 4 group 7 of
        // addClassic, but tagged "hiit".
        addProgramBean("Static Hip Bridge", level, 1, 7, order++);
        addProgramBean("Hip Bridge", level, 1, 7, order++);
        addProgramBean("Reverse Crunches", level, 1, 7, order++);
        addProgramBean("Bird Dog (Left)", level, 1, 7, order++);
        addProgramBean("Bird Dog (Right)", level, 1, 7, order++);
        addProgramBean("Plank", level, 1, 7, order++);
        addProgramBean("Abdominal Stretch", level, 1, 7, order++);
        addProgramBean("Static Hip Bridge", level, 1, 7, order++);
        addProgramBean("Hip Bridge", level, 1, 7, order++);
        addProgramBean("Wall Sit", level, 1, 7, order++);
        addProgramBean("Jumping Jacks", level, 1, 7, order++);
        addProgramBean("Plank", level, 1, 7, order++);
        addProgramBean("Dead Bug", level, 1, 7, order++);
        addProgramBean("Abdominal Stretch", level, 1, 7, order++);

        // Reset before stage 2. Stage is passed as the literal 2 in each call of the next seven
        // groups.
        order = 1;

        // In stage 2 group 1, orders 4 to 6 repeat orders 1 to 3. Around Push-Up at 11, Mountain
        // Climber sits at 10 and 12, and Walking Plank at 9 and 13.
        addProgramBean("Buffer Squat Jump", level, 2, 1, order++);
        addProgramBean("Lunge Squat", level, 2, 1, order++);
        addProgramBean("Plank with One Leg", level, 2, 1, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 1, order++);
        addProgramBean("Lunge Squat", level, 2, 1, order++);
        addProgramBean("Plank with One Leg", level, 2, 1, order++);
        addProgramBean("Abdominal Stretch", level, 2, 1, order++);
        addProgramBean("Seated Shoulder Stretch", level, 2, 1, order++);
        addProgramBean("Walking Plank", level, 2, 1, order++);
        addProgramBean("Mountain Climber", level, 2, 1, order++);
        addProgramBean("Push-Up", level, 2, 1, order++);
        addProgramBean("Mountain Climber", level, 2, 1, order++);
        addProgramBean("Walking Plank", level, 2, 1, order++);
        addProgramBean("Abdominal Stretch", level, 2, 1, order++);

        order = 1;
        // In stage 2 group 2, the trio Russian Twist, V Seat, Push-Up With Rotation runs twice, at
        // orders 7 to 9 and 10 to 12. Abdominal Crunch is at orders 2 and 4.
        addProgramBean("Dead Bug", level, 2, 2, order++);
        addProgramBean("Abdominal Crunch", level, 2, 2, order++);
        addProgramBean("Plank", level, 2, 2, order++);
        addProgramBean("Abdominal Crunch", level, 2, 2, order++);
        addProgramBean("Walking Plank", level, 2, 2, order++);
        addProgramBean("Abdominal Stretch", level, 2, 2, order++);
        addProgramBean("Russian Twist", level, 2, 2, order++);
        addProgramBean("V Seat", level, 2, 2, order++);
        addProgramBean("Push-Up With Rotation", level, 2, 2, order++);
        addProgramBean("Russian Twist", level, 2, 2, order++);
        addProgramBean("V Seat", level, 2, 2, order++);
        addProgramBean("Push-Up With Rotation", level, 2, 2, order++);
        addProgramBean("Seated Shoulder Stretch", level, 2, 2, order++);
        addProgramBean("Abdominal Stretch", level, 2, 2, order++);

        order = 1;
        // Stage 2 group 3 calls both Side Lie pairs Left first at orders 1 to 4. Buffer Squat Jump
        // is at 9 and 12.
        addProgramBean("Side Lie Leg Lift (Left)", level, 2, 3, order++);
        addProgramBean("Side Lie Leg Lift (Right)", level, 2, 3, order++);
        addProgramBean("Side Lie Backward Kick (Left)", level, 2, 3, order++);
        addProgramBean("Side Lie Backward Kick (Right)", level, 2, 3, order++);
        addProgramBean("Lie up with Leg open and Close", level, 2, 3, order++);
        addProgramBean("Scissors", level, 2, 3, order++);
        addProgramBean("Left Leg Joint Stretch", level, 2, 3, order++);
        addProgramBean("Right Leg Joint Stretch", level, 2, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 3, order++);
        addProgramBean("High Knees", level, 2, 3, order++);
        addProgramBean("Mountain Climber", level, 2, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 3, order++);
        addProgramBean("Seated Hip Stretch (Left)", level, 2, 3, order++);
        addProgramBean("Seated Hip Stretch (Right)", level, 2, 3, order++);

        order = 1;
        // In stage 2 group 4, the five calls at orders 3 to 7 repeat at 8 to 12. Dead Bug is
        // therefore at orders 3 and 8, and Mountain Climber at 7 and 12.
        addProgramBean("Side Lie Front Kick (Left)", level, 2, 4, order++);
        addProgramBean("Side Lie Front Kick (Right)", level, 2, 4, order++);
        addProgramBean("Dead Bug", level, 2, 4, order++);
        addProgramBean("Plank with One Leg", level, 2, 4, order++);
        addProgramBean("Breaststroke", level, 2, 4, order++);
        addProgramBean("Jump Left and Right", level, 2, 4, order++);
        addProgramBean("Mountain Climber", level, 2, 4, order++);
        addProgramBean("Dead Bug", level, 2, 4, order++);
        addProgramBean("Plank with One Leg", level, 2, 4, order++);
        addProgramBean("Breaststroke", level, 2, 4, order++);
        addProgramBean("Jump Left and Right", level, 2, 4, order++);
        addProgramBean("Mountain Climber", level, 2, 4, order++);
        addProgramBean("Wall Sit", level, 2, 4, order++);
        addProgramBean("Full Body Stretch", level, 2, 4, order++);

        order = 1;
        // Stage 2 group 5. Ski Jump is at orders 4 and 13 and gives "action_video_ski_jump".
        addProgramBean("Shoulders Stretch with Rotation", level, 2, 5, order++);
        addProgramBean("High Knees", level, 2, 5, order++);
        addProgramBean("Burpess", level, 2, 5, order++);
        addProgramBean("Ski Jump", level, 2, 5, order++);
        addProgramBean("Kneeling Push Up", level, 2, 5, order++);
        addProgramBean("Jumping Jacks", level, 2, 5, order++);
        addProgramBean("Push-Up with Rotation", level, 2, 5, order++);
        addProgramBean("Squat", level, 2, 5, order++);
        addProgramBean("Reverse Crunches", level, 2, 5, order++);
        addProgramBean("Walking Plank", level, 2, 5, order++);
        addProgramBean("Wall Sit", level, 2, 5, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 5, order++);
        addProgramBean("Ski Jump", level, 2, 5, order++);
        addProgramBean("Full Body Stretch", level, 2, 5, order++);

        order = 1;
        // "Bend Mountain Climber" gives "action_video_bend_mountain_climber", distinct from
        // "action_video_mountain_climber". Plank with One Leg is at orders 10 and 12.
        addProgramBean("Cat-Cow Stretch", level, 2, 6, order++);
        addProgramBean("Lunge Squat", level, 2, 6, order++);
        addProgramBean("Lunge", level, 2, 6, order++);
        addProgramBean("Reverse Crunches", level, 2, 6, order++);
        addProgramBean("Scissors", level, 2, 6, order++);
        addProgramBean("Russian Twist", level, 2, 6, order++);
        addProgramBean("Breaststroke", level, 2, 6, order++);
        addProgramBean("Walking Plank", level, 2, 6, order++);
        addProgramBean("Bend Mountain Climber", level, 2, 6, order++);
        addProgramBean("Plank with One Leg", level, 2, 6, order++);
        addProgramBean("Reverse Crunches", level, 2, 6, order++);
        addProgramBean("Plank with One Leg", level, 2, 6, order++);
        addProgramBean("Back Stretch", level, 2, 6, order++);
        addProgramBean("Abdominal Stretch", level, 2, 6, order++);

        order = 1;
        addProgramBean("Jumping Jacks", level, 2, 7, order++);
        addProgramBean("Burpess", level, 2, 7, order++);
        addProgramBean("High Knees", level, 2, 7, order++);
        // Lowercase "up" gives "action_video_kneeling_push_up", the same string as the "Up"
        // spelling.
        addProgramBean("Kneeling Push up", level, 2, 7, order++);
        addProgramBean("Dead Bug", level, 2, 7, order++);
        addProgramBean("V Seat", level, 2, 7, order++);
        addProgramBean("Russian Twist", level, 2, 7, order++);
        addProgramBean("Plank", level, 2, 7, order++);
        addProgramBean("Dead Bug", level, 2, 7, order++);
        addProgramBean("Plank", level, 2, 7, order++);
        addProgramBean("Russian Twist", level, 2, 7, order++);
        addProgramBean("V Seat", level, 2, 7, order++);
        addProgramBean("Seated Shoulder Stretch", level, 2, 7, order++);
        addProgramBean("Abdominal Stretch", level, 2, 7, order++);

        // Reset before stage 3 of this method.
        order = 1;

        // In stage 3 group 1, orders 5 to 7 repeat orders 2 to 4. Full Body Stretch is at orders 8
        // and 14, and Burpess at 2, 5, 11 and 13.
        addProgramBean("Gancho Jump", level, 3, 1, order++);
        addProgramBean("Burpess", level, 3, 1, order++);
        addProgramBean("Ski Jump", level, 3, 1, order++);
        addProgramBean("Buffer Squat Jump", level, 3, 1, order++);
        addProgramBean("Burpess", level, 3, 1, order++);
        addProgramBean("Ski Jump", level, 3, 1, order++);
        addProgramBean("Buffer Squat Jump", level, 3, 1, order++);
        addProgramBean("Full Body Stretch", level, 3, 1, order++);
        addProgramBean("Russian Twist", level, 3, 1, order++);
        addProgramBean("Plank with One Leg", level, 3, 1, order++);
        addProgramBean("Burpess", level, 3, 1, order++);
        addProgramBean("Plank with One Leg", level, 3, 1, order++);
        addProgramBean("Burpess", level, 3, 1, order++);
        addProgramBean("Full Body Stretch", level, 3, 1, order++);

        order = 1;
        // In stage 3 group 2, Breaststroke is at orders 1 and 7. Reverse Crunches and Scissors
        // take orders 2 to 3 and again 9 to 10.
        addProgramBean("Breaststroke", level, 3, 2, order++);
        addProgramBean("Reverse Crunches", level, 3, 2, order++);
        addProgramBean("Scissors", level, 3, 2, order++);
        addProgramBean("Plank", level, 3, 2, order++);
        addProgramBean("V Seat", level, 3, 2, order++);
        addProgramBean("Dead Bug", level, 3, 2, order++);
        addProgramBean("Breaststroke", level, 3, 2, order++);
        addProgramBean("Push-Up With Rotation", level, 3, 2, order++);
        addProgramBean("Reverse Crunches", level, 3, 2, order++);
        addProgramBean("Scissors", level, 3, 2, order++);
        addProgramBean("Plank with One Leg", level, 3, 2, order++);
        addProgramBean("V Seat", level, 3, 2, order++);
        addProgramBean("Dead Bug", level, 3, 2, order++);
        addProgramBean("Abdominal Stretch", level, 3, 2, order++);

        order = 1;
        // In stage 3 group 3, orders 4 to 6 repeat orders 1 to 3, and orders 10 to 12 repeat
        // orders 7 to 9. Each half of the Bulgarian pair appears twice.
        addProgramBean("Bulgarian Split Squat (Left)", level, 3, 3, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 3, 3, order++);
        addProgramBean("Lunge Squat", level, 3, 3, order++);
        addProgramBean("Bulgarian Split Squat (Left)", level, 3, 3, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 3, 3, order++);
        addProgramBean("Lunge Squat", level, 3, 3, order++);
        addProgramBean("Jump Left and Right", level, 3, 3, order++);
        addProgramBean("Burpess", level, 3, 3, order++);
        addProgramBean("Bend Mountain Climber", level, 3, 3, order++);
        addProgramBean("Jump Left and Right", level, 3, 3, order++);
        addProgramBean("Burpess", level, 3, 3, order++);
        addProgramBean("Bend Mountain Climber", level, 3, 3, order++);
        addProgramBean("Left Leg Joint Stretch", level, 3, 3, order++);
        addProgramBean("Right Leg Joint Stretch", level, 3, 3, order++);

        order = 1;
        // Stage 3 group 4 holds 14 calls with no name repeated.
        addProgramBean("Jumping Jacks", level, 3, 4, order++);
        addProgramBean("Push-Up with Rotation", level, 3, 4, order++);
        addProgramBean("V Seat", level, 3, 4, order++);
        addProgramBean("Plank with One Leg", level, 3, 4, order++);
        addProgramBean("Buffer Squat Jump", level, 3, 4, order++);
        addProgramBean("Burpess", level, 3, 4, order++);
        addProgramBean("Full Body Stretch", level, 3, 4, order++);
        addProgramBean("Walking Plank", level, 3, 4, order++);
        addProgramBean("Lunge Squat", level, 3, 4, order++);
        addProgramBean("Mountain Climber", level, 3, 4, order++);
        addProgramBean("Breaststroke", level, 3, 4, order++);
        addProgramBean("Russian Twist", level, 3, 4, order++);
        addProgramBean("Abdominal Crunch", level, 3, 4, order++);
        addProgramBean("Abdominal Stretch", level, 3, 4, order++);

        order = 1;
        // Capital "And" gives "action_video_jump_left_and_right", the same string as the lowercase
        // "and" spelling.
        addProgramBean("Jump Left And Right", level, 3, 5, order++);
        addProgramBean("Triceps Dip", level, 3, 5, order++);
        addProgramBean("Ab crunch with Leg Rolled (Left)", level, 3, 5, order++);
        addProgramBean("Ab crunch with Leg Rolled (Right)", level, 3, 5, order++);
        addProgramBean("Push-Up with Rotation", level, 3, 5, order++);
        addProgramBean("Plank", level, 3, 5, order++);
        addProgramBean("Burpess", level, 3, 5, order++);
        addProgramBean("Bend Mountain Climber", level, 3, 5, order++);
        addProgramBean("Jumping Jacks", level, 3, 5, order++);
        addProgramBean("Ski Jump", level, 3, 5, order++);
        addProgramBean("Dead Bug", level, 3, 5, order++);
        addProgramBean("Scissors", level, 3, 5, order++);
        addProgramBean("Cat-Cow Stretch", level, 3, 5, order++);
        addProgramBean("Full Body Stretch", level, 3, 5, order++);

        order = 1;
        // Stage 3 group 6 makes the same 14 calls, in the same sequence, as stage 3 group 4 of
        // addClassic, but tagged "hiit".
        addProgramBean("Shoulders Stretch with Rotation", level, 3, 6, order++);
        addProgramBean("Jumping Jacks", level, 3, 6, order++);
        addProgramBean("Kneeling Push Up", level, 3, 6, order++);
        addProgramBean("Plank", level, 3, 6, order++);
        addProgramBean("Burpess", level, 3, 6, order++);
        addProgramBean("Russian Twist", level, 3, 6, order++);
        addProgramBean("High Knees", level, 3, 6, order++);
        addProgramBean("Walking Plank", level, 3, 6, order++);
        addProgramBean("Burpess", level, 3, 6, order++);
        addProgramBean("Russian Twist", level, 3, 6, order++);
        addProgramBean("Abdominal Crunch", level, 3, 6, order++);
        addProgramBean("Mountain Climber", level, 3, 6, order++);
        addProgramBean("Push-Up", level, 3, 6, order++);
        addProgramBean("Cat-Cow Stretch", level, 3, 6, order++);

        order = 1;
        // Stage 3 group 7. Russian Twist is at orders 4 and 11, and Plank with One Leg and Plank
        // take orders 12 and 13.
        addProgramBean("Reverse Crunches", level, 3, 7, order++);
        addProgramBean("Dead Bug", level, 3, 7, order++);
        addProgramBean("V Seat", level, 3, 7, order++);
        addProgramBean("Russian Twist", level, 3, 7, order++);
        addProgramBean("Push-Up with Rotation", level, 3, 7, order++);
        addProgramBean("Abdominal Crunch", level, 3, 7, order++);
        addProgramBean("Burpess", level, 3, 7, order++);
        addProgramBean("Bend Mountain Climber", level, 3, 7, order++);
        addProgramBean("Jumping Jacks", level, 3, 7, order++);
        addProgramBean("Walking Plank", level, 3, 7, order++);
        addProgramBean("Russian Twist", level, 3, 7, order++);
        addProgramBean("Plank with One Leg", level, 3, 7, order++);
        addProgramBean("Plank", level, 3, 7, order++);
        addProgramBean("Full Body Stretch", level, 3, 7, order++);

        // Reset before stage 4, the last stage this method writes.
        order = 1;

        // Stage 4 group 1. Burpess is at orders 3 and 9, and Bend Mountain Climber at 5 comes
        // before plain Mountain Climber at 8.
        addProgramBean("Dead Bug", level, 4, 1, order++);
        addProgramBean("Plank with One Leg", level, 4, 1, order++);
        addProgramBean("Burpess", level, 4, 1, order++);
        addProgramBean("Plank", level, 4, 1, order++);
        addProgramBean("Bend Mountain Climber", level, 4, 1, order++);
        addProgramBean("High Knees", level, 4, 1, order++);
        addProgramBean("Jumping Jacks", level, 4, 1, order++);
        addProgramBean("Mountain Climber", level, 4, 1, order++);
        addProgramBean("Burpess", level, 4, 1, order++);
        addProgramBean("Walking Plank", level, 4, 1, order++);
        addProgramBean("Reverse Crunches", level, 4, 1, order++);
        addProgramBean("Squat", level, 4, 1, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 1, order++);
        addProgramBean("Cat-Cow Stretch", level, 4, 1, order++);

        order = 1;
        // Stage 4 group 2. Burpess is at orders 5 and 11, and Bend Mountain Climber at 7 precedes
        // Mountain Climber at 9.
        addProgramBean("Breaststroke", level, 4, 2, order++);
        addProgramBean("Scissors", level, 4, 2, order++);
        addProgramBean("High Knees", level, 4, 2, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 2, order++);
        addProgramBean("Burpess", level, 4, 2, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 2, order++);
        addProgramBean("Bend Mountain Climber", level, 4, 2, order++);
        addProgramBean("Walking Plank", level, 4, 2, order++);
        addProgramBean("Mountain Climber", level, 4, 2, order++);
        addProgramBean("Lunge Squat", level, 4, 2, order++);
        addProgramBean("Burpess", level, 4, 2, order++);
        addProgramBean("Plank", level, 4, 2, order++);
        addProgramBean("Reverse Crunches", level, 4, 2, order++);
        addProgramBean("Abdominal Stretch", level, 4, 2, order++);

        order = 1;
        // In stage 4 group 3, orders 8 to 13 repeat orders 2 to 7 call for call, between Cat-Cow
        // Stretch at order 1 and at order 14.
        addProgramBean("Cat-Cow Stretch", level, 4, 3, order++);
        addProgramBean("Bend Mountain Climber", level, 4, 3, order++);
        addProgramBean("Breaststroke", level, 4, 3, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 3, order++);
        addProgramBean("Walking Plank", level, 4, 3, order++);
        addProgramBean("Burpess", level, 4, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 3, order++);
        addProgramBean("Bend Mountain Climber", level, 4, 3, order++);
        addProgramBean("Breaststroke", level, 4, 3, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 3, order++);
        addProgramBean("Walking Plank", level, 4, 3, order++);
        addProgramBean("Burpess", level, 4, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 3, order++);
        addProgramBean("Cat-Cow Stretch", level, 4, 3, order++);

        order = 1;
        // Stage 4 group 4 opens with the Bulgarian pair at orders 1 to 2. Jump Left And Right at 8
        // uses the capital "And" spelling, which gives the same derived string.
        addProgramBean("Bulgarian Split Squat (Left)", level, 4, 4, order++);
        addProgramBean("Bulgarian Split Squat (Right)", level, 4, 4, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 4, order++);
        addProgramBean("Walking Plank", level, 4, 4, order++);
        addProgramBean("Russian Twist", level, 4, 4, order++);
        addProgramBean("Abdominal Crunch", level, 4, 4, order++);
        addProgramBean("High Knees", level, 4, 4, order++);
        addProgramBean("Jump Left And Right", level, 4, 4, order++);
        addProgramBean("Burpess", level, 4, 4, order++);
        addProgramBean("Ski Jump", level, 4, 4, order++);
        addProgramBean("Plank", level, 4, 4, order++);
        addProgramBean("Reverse Crunches", level, 4, 4, order++);
        addProgramBean("Seated Shoulder Stretch", level, 4, 4, order++);
        addProgramBean("Abdominal Stretch", level, 4, 4, order++);

        order = 1;
        // In stage 4 group 5, orders 9 to 13 repeat orders 4 to 8. The whole group is repeated
        // call for call as stage 4 group 5 of addTabata.
        addProgramBean("Shoulders Stretch with Rotation", level, 4, 5, order++);
        addProgramBean("Kneeling Push Up", level, 4, 5, order++);
        addProgramBean("Push-Up", level, 4, 5, order++);
        addProgramBean("Lunge Squat", level, 4, 5, order++);
        addProgramBean("Burpess", level, 4, 5, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 5, order++);
        addProgramBean("Plank", level, 4, 5, order++);
        addProgramBean("Plank with One Leg", level, 4, 5, order++);
        addProgramBean("Lunge Squat", level, 4, 5, order++);
        addProgramBean("Burpess", level, 4, 5, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 5, order++);
        addProgramBean("Plank", level, 4, 5, order++);
        addProgramBean("Plank with One Leg", level, 4, 5, order++);
        addProgramBean("Abdominal Stretch", level, 4, 5, order++);

        order = 1;
        // Stage 4 group 6 is repeated call for call as stage 4 group 6 of addTabata. Breaststroke
        // is at orders 1 and 7 here.
        addProgramBean("Breaststroke", level, 4, 6, order++);
        addProgramBean("Jumping Jacks", level, 4, 6, order++);
        addProgramBean("Ab crunch with Leg Rolled (Left)", level, 4, 6, order++);
        addProgramBean("Ab crunch with Leg Rolled (Right)", level, 4, 6, order++);
        addProgramBean("Scissors", level, 4, 6, order++);
        addProgramBean("Lie up with Leg Open and Close", level, 4, 6, order++);
        addProgramBean("Breaststroke", level, 4, 6, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 6, order++);
        addProgramBean("Burpess", level, 4, 6, order++);
        addProgramBean("Mountain Climber", level, 4, 6, order++);
        addProgramBean("Bend Mountain Climber", level, 4, 6, order++);
        addProgramBean("Plank", level, 4, 6, order++);
        addProgramBean("Reverse Crunches", level, 4, 6, order++);
        addProgramBean("Abdominal Stretch", level, 4, 6, order++);

        order = 1;
        // Stage 4 group 7 is repeated call for call as stage 4 group 7 of addTabata. Its final
        // call at 924 gives order 14.
        addProgramBean("Jumping Jacks", level, 4, 7, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 7, order++);
        addProgramBean("Gancho Jump", level, 4, 7, order++);
        addProgramBean("High Knees", level, 4, 7, order++);
        addProgramBean("Jump Left and Right", level, 4, 7, order++);
        addProgramBean("Burpess", level, 4, 7, order++);
        addProgramBean("V Seat", level, 4, 7, order++);
        addProgramBean("Kneeling Push Up", level, 4, 7, order++);
        addProgramBean("Walking Plank", level, 4, 7, order++);
        addProgramBean("Breaststroke", level, 4, 7, order++);
        addProgramBean("Plank", level, 4, 7, order++);
        addProgramBean("Plank with One Leg", level, 4, 7, order++);
        addProgramBean("Cat-Cow Stretch", level, 4, 7, order++);
        addProgramBean("Full Body Stretch", level, 4, 7, order++);
    }

    /**
     * Appends 28 groups tagged "tabata". Stage 4 groups 5 to 7 have 14 calls each and the other 25
     * groups have 8, giving 242 entries, so code that reads these groups cannot assume one group
     * length. In the eight-call groups, orders 5 to 8 repeat orders 1 to 4 in reverse, except in
     * stage 2 group 6.
     */
    public void addTabata() {
        String level = "tabata";

        int order = 1;

        // Worked mirror: order n and order 9 minus n carry the same name. Mountain Climber is at 1
        // and 8, Burpess at 2 and 7, V Seat at 3 and 6, and Abdominal Crunch at 4 and 5. An
        // eight-call group ends with order at 9.
        addProgramBean("Mountain Climber", level, 1, 1, order++);
        addProgramBean("Burpess", level, 1, 1, order++);
        addProgramBean("V Seat", level, 1, 1, order++);
        addProgramBean("Abdominal Crunch", level, 1, 1, order++);
        addProgramBean("Abdominal Crunch", level, 1, 1, order++);
        addProgramBean("V Seat", level, 1, 1, order++);
        addProgramBean("Burpess", level, 1, 1, order++);
        addProgramBean("Mountain Climber", level, 1, 1, order++);

        // Stage 1 group 2 mirrors around its middle: Plank at 1 and 8, Kneeling Push Up at 2 and
        // 7, Scissors at 3 and 6, Abdominal Crunch at 4 and 5.
        order = 1;
        addProgramBean("Plank", level, 1, 2, order++);
        addProgramBean("Kneeling Push Up", level, 1, 2, order++);
        addProgramBean("Scissors", level, 1, 2, order++);
        addProgramBean("Abdominal Crunch", level, 1, 2, order++);
        addProgramBean("Abdominal Crunch", level, 1, 2, order++);
        addProgramBean("Scissors", level, 1, 2, order++);
        addProgramBean("Kneeling Push Up", level, 1, 2, order++);
        addProgramBean("Plank", level, 1, 2, order++);

        // Stage 1 group 3 mirrors the same way, with Mountain Climber at the centre orders 4 and 5
        // and Gancho Jump at both ends.
        order = 1;
        addProgramBean("Gancho Jump", level, 1, 3, order++);
        addProgramBean("Lunge Squat", level, 1, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 1, 3, order++);
        addProgramBean("Mountain Climber", level, 1, 3, order++);
        addProgramBean("Mountain Climber", level, 1, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 1, 3, order++);
        addProgramBean("Lunge Squat", level, 1, 3, order++);
        addProgramBean("Gancho Jump", level, 1, 3, order++);

        // In stage 1 group 4, Jump Left and Right is at the centre orders 4 and 5, and Bend
        // Mountain Climber at both ends.
        order = 1;
        addProgramBean("Bend Mountain Climber", level, 1, 4, order++);
        addProgramBean("Russian Twist", level, 1, 4, order++);
        addProgramBean("Abdominal Crunch", level, 1, 4, order++);
        addProgramBean("Jump Left and Right", level, 1, 4, order++);
        addProgramBean("Jump Left and Right", level, 1, 4, order++);
        addProgramBean("Abdominal Crunch", level, 1, 4, order++);
        addProgramBean("Russian Twist", level, 1, 4, order++);
        addProgramBean("Bend Mountain Climber", level, 1, 4, order++);

        // In stage 1 group 5, V Seat is at the centre orders 4 and 5, and Mountain Climber at
        // orders 1 and 8.
        order = 1;
        addProgramBean("Mountain Climber", level, 1, 5, order++);
        addProgramBean("Plank", level, 1, 5, order++);
        addProgramBean("Scissors", level, 1, 5, order++);
        addProgramBean("V Seat", level, 1, 5, order++);
        addProgramBean("V Seat", level, 1, 5, order++);
        addProgramBean("Scissors", level, 1, 5, order++);
        addProgramBean("Plank", level, 1, 5, order++);
        addProgramBean("Mountain Climber", level, 1, 5, order++);

        // In stage 1 group 6, Burpess is at the centre orders 4 and 5, and Squat at orders 1 and
        // 8.
        order = 1;
        addProgramBean("Squat", level, 1, 6, order++);
        addProgramBean("Jumping Jacks", level, 1, 6, order++);
        addProgramBean("Lunge Squat", level, 1, 6, order++);
        addProgramBean("Burpess", level, 1, 6, order++);
        addProgramBean("Burpess", level, 1, 6, order++);
        addProgramBean("Lunge Squat", level, 1, 6, order++);
        addProgramBean("Jumping Jacks", level, 1, 6, order++);
        addProgramBean("Squat", level, 1, 6, order++);

        // In stage 1 group 7, Push-Up With Rotation is at the centre orders 4 and 5, and Burpess
        // at orders 1 and 8.
        order = 1;
        addProgramBean("Burpess", level, 1, 7, order++);
        addProgramBean("Plank with One Leg", level, 1, 7, order++);
        addProgramBean("Walking Plank", level, 1, 7, order++);
        addProgramBean("Push-Up With Rotation", level, 1, 7, order++);
        addProgramBean("Push-Up With Rotation", level, 1, 7, order++);
        addProgramBean("Walking Plank", level, 1, 7, order++);
        addProgramBean("Plank with One Leg", level, 1, 7, order++);
        addProgramBean("Burpess", level, 1, 7, order++);

        // stage 2
        order = 1;


        // Stage 2 group 1 mirrors with Burpess at the centre. "Kneeling Push up" at 2 and 7 gives
        // the same derived string as the "Up" spelling.
        addProgramBean("High Knees", level, 2, 1, order++);
        addProgramBean("Kneeling Push up", level, 2, 1, order++);
        addProgramBean("Push-Up with Rotation", level, 2, 1, order++);
        addProgramBean("Burpess", level, 2, 1, order++);
        addProgramBean("Burpess", level, 2, 1, order++);
        addProgramBean("Push-Up with Rotation", level, 2, 1, order++);
        addProgramBean("Kneeling Push up", level, 2, 1, order++);
        addProgramBean("High Knees", level, 2, 1, order++);

        order = 1;
        // Stage 2 group 2 mirrors with Burpess at the centre orders 4 and 5, and Plank with One
        // Leg at both ends.
        addProgramBean("Plank with One Leg", level, 2, 2, order++);
        addProgramBean("Push-Up", level, 2, 2, order++);
        addProgramBean("Russian Twist", level, 2, 2, order++);
        addProgramBean("Burpess", level, 2, 2, order++);
        addProgramBean("Burpess", level, 2, 2, order++);
        addProgramBean("Russian Twist", level, 2, 2, order++);
        addProgramBean("Push-Up", level, 2, 2, order++);
        addProgramBean("Plank with One Leg", level, 2, 2, order++);

        order = 1;
        // Stage 2 group 3 mirrors with Burpess at the centre, and Jumping Jacks at orders 1 and 8.
        addProgramBean("Jumping Jacks", level, 2, 3, order++);
        addProgramBean("High Knees", level, 2, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 3, order++);
        addProgramBean("Burpess", level, 2, 3, order++);
        addProgramBean("Burpess", level, 2, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 3, order++);
        addProgramBean("High Knees", level, 2, 3, order++);
        addProgramBean("Jumping Jacks", level, 2, 3, order++);

        order = 1;
        // Stage 2 group 4 mirrors with V Seat at the centre, and Russian Twist at orders 1 and 8.
        addProgramBean("Russian Twist", level, 2, 4, order++);
        addProgramBean("Jump Left and Right", level, 2, 4, order++);
        addProgramBean("Mountain Climber", level, 2, 4, order++);
        addProgramBean("V Seat", level, 2, 4, order++);
        addProgramBean("V Seat", level, 2, 4, order++);
        addProgramBean("Mountain Climber", level, 2, 4, order++);
        addProgramBean("Jump Left and Right", level, 2, 4, order++);
        addProgramBean("Russian Twist", level, 2, 4, order++);

        order = 1;
        // Stage 2 group 5 mirrors with Reverse Crunches at the centre, and Buffer Squat Jump at
        // orders 1 and 8.
        addProgramBean("Buffer Squat Jump", level, 2, 5, order++);
        addProgramBean("High Knees", level, 2, 5, order++);
        addProgramBean("Push-Up with Rotation", level, 2, 5, order++);
        addProgramBean("Reverse Crunches", level, 2, 5, order++);
        addProgramBean("Reverse Crunches", level, 2, 5, order++);
        addProgramBean("Push-Up with Rotation", level, 2, 5, order++);
        addProgramBean("High Knees", level, 2, 5, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 5, order++);

        order = 1;
        // Stage 2 group 6 breaks the mirror. Its middle four alternate Left, Right, Left, Right at
        // orders 3 to 6, so order 4 is Right and order 5 is Left. Hip Bridge and Abdominal Crunch
        // still appear at both ends.
        addProgramBean("Hip Bridge", level, 2, 6, order++);
        addProgramBean("Abdominal Crunch", level, 2, 6, order++);
        addProgramBean("Ab crunch with Leg Lifted (Left)", level, 2, 6, order++);
        addProgramBean("Ab crunch with Leg Lifted (Right)", level, 2, 6, order++);
        addProgramBean("Ab crunch with Leg Lifted (Left)", level, 2, 6, order++);
        addProgramBean("Ab crunch with Leg Lifted (Right)", level, 2, 6, order++);
        addProgramBean("Abdominal Crunch", level, 2, 6, order++);
        addProgramBean("Hip Bridge", level, 2, 6, order++);

        order = 1;
        // Stage 2 group 7 mirrors with Plank at the centre. Step-Up at 3 and 6 gives
        // "action_video_step_up" through the hyphen branch.
        addProgramBean("Wall Sit", level, 2, 7, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 7, order++);
        addProgramBean("Step-Up", level, 2, 7, order++);
        addProgramBean("Plank", level, 2, 7, order++);
        addProgramBean("Plank", level, 2, 7, order++);
        addProgramBean("Step-Up", level, 2, 7, order++);
        addProgramBean("Buffer Squat Jump", level, 2, 7, order++);
        addProgramBean("Wall Sit", level, 2, 7, order++);


        // Reset before stage 3. All seven stage 3 groups have eight calls.
        order = 1;

        // Stage 3 group 1 mirrors with Burpess at the centre, and Kneeling Push up at orders 1 and
        // 8.
        addProgramBean("Kneeling Push up", level, 3, 1, order++);
        addProgramBean("Walking Plank", level, 3, 1, order++);
        addProgramBean("Bend Mountain Climber", level, 3, 1, order++);
        addProgramBean("Burpess", level, 3, 1, order++);
        addProgramBean("Burpess", level, 3, 1, order++);
        addProgramBean("Bend Mountain Climber", level, 3, 1, order++);
        addProgramBean("Walking Plank", level, 3, 1, order++);
        addProgramBean("Kneeling Push up", level, 3, 1, order++);

        order = 1;
        // Stage 3 group 2 mirrors with Plank at the centre, and Breaststroke at orders 1 and 8.
        addProgramBean("Breaststroke", level, 3, 2, order++);
        addProgramBean("Push-Up with Rotation", level, 3, 2, order++);
        addProgramBean("Burpess", level, 3, 2, order++);
        addProgramBean("Plank", level, 3, 2, order++);
        addProgramBean("Plank", level, 3, 2, order++);
        addProgramBean("Burpess", level, 3, 2, order++);
        addProgramBean("Push-Up with Rotation", level, 3, 2, order++);
        addProgramBean("Breaststroke", level, 3, 2, order++);

        order = 1;
        // Stage 3 group 3 mirrors with Burpess at the centre, and Buffer Squat Jump at orders 1
        // and 8.
        addProgramBean("Buffer Squat Jump", level, 3, 3, order++);
        addProgramBean("High Knees", level, 3, 3, order++);
        addProgramBean("Mountain Climber", level, 3, 3, order++);
        addProgramBean("Burpess", level, 3, 3, order++);
        addProgramBean("Burpess", level, 3, 3, order++);
        addProgramBean("Mountain Climber", level, 3, 3, order++);
        addProgramBean("High Knees", level, 3, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 3, 3, order++);

        order = 1;
        // Stage 3 group 4 mirrors with Bend Mountain Climber at the centre, and Abdominal Crunch
        // at orders 1 and 8.
        addProgramBean("Abdominal Crunch", level, 3, 4, order++);
        addProgramBean("Reverse Crunches", level, 3, 4, order++);
        addProgramBean("Plank with One Leg", level, 3, 4, order++);
        addProgramBean("Bend Mountain Climber", level, 3, 4, order++);
        addProgramBean("Bend Mountain Climber", level, 3, 4, order++);
        addProgramBean("Plank with One Leg", level, 3, 4, order++);
        addProgramBean("Reverse Crunches", level, 3, 4, order++);
        addProgramBean("Abdominal Crunch", level, 3, 4, order++);

        order = 1;
        // Stage 3 group 5 mirrors with Scissors at the centre, and Mountain Climber at orders 1
        // and 8.
        addProgramBean("Mountain Climber", level, 3, 5, order++);
        addProgramBean("Push-Up", level, 3, 5, order++);
        addProgramBean("Breaststroke", level, 3, 5, order++);
        addProgramBean("Scissors", level, 3, 5, order++);
        addProgramBean("Scissors", level, 3, 5, order++);
        addProgramBean("Breaststroke", level, 3, 5, order++);
        addProgramBean("Push-Up", level, 3, 5, order++);
        addProgramBean("Mountain Climber", level, 3, 5, order++);

        order = 1;
        // Stage 3 group 6 mirrors with Walking Plank at the centre, and Burpess at orders 1 and 8.
        addProgramBean("Burpess", level, 3, 6, order++);
        addProgramBean("Squat", level, 3, 6, order++);
        addProgramBean("Reverse Crunches", level, 3, 6, order++);
        addProgramBean("Walking Plank", level, 3, 6, order++);
        addProgramBean("Walking Plank", level, 3, 6, order++);
        addProgramBean("Reverse Crunches", level, 3, 6, order++);
        addProgramBean("Squat", level, 3, 6, order++);
        addProgramBean("Burpess", level, 3, 6, order++);

        order = 1;
        // Stage 3 group 7 mirrors with Buffer Squat Jump at the centre, and High Knees at orders 1
        // and 8.
        addProgramBean("High Knees", level, 3, 7, order++);
        addProgramBean("Jumping Jacks", level, 3, 7, order++);
        addProgramBean("Jump Left and Right", level, 3, 7, order++);
        addProgramBean("Buffer Squat Jump", level, 3, 7, order++);
        addProgramBean("Buffer Squat Jump", level, 3, 7, order++);
        addProgramBean("Jump Left and Right", level, 3, 7, order++);
        addProgramBean("Jumping Jacks", level, 3, 7, order++);
        addProgramBean("High Knees", level, 3, 7, order++);


        // Reset before stage 4. Its first four groups have eight calls, and the last three have
        // fourteen.
        order = 1;

        // Stage 4 group 1 mirrors with Jumping Jacks at the centre, and Push-Up at orders 1 and 8.
        addProgramBean("Push-Up", level, 4, 1, order++);
        addProgramBean("Plank with One Leg", level, 4, 1, order++);
        addProgramBean("Burpess", level, 4, 1, order++);
        addProgramBean("Jumping Jacks", level, 4, 1, order++);
        addProgramBean("Jumping Jacks", level, 4, 1, order++);
        addProgramBean("Burpess", level, 4, 1, order++);
        addProgramBean("Plank with One Leg", level, 4, 1, order++);
        addProgramBean("Push-Up", level, 4, 1, order++);

        order = 1;
        // Stage 4 group 2 mirrors with Bend Mountain Climber at the centre, and Walking Plank at
        // orders 1 and 8.
        addProgramBean("Walking Plank", level, 4, 2, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 2, order++);
        addProgramBean("Breaststroke", level, 4, 2, order++);
        addProgramBean("Bend Mountain Climber", level, 4, 2, order++);
        addProgramBean("Bend Mountain Climber", level, 4, 2, order++);
        addProgramBean("Breaststroke", level, 4, 2, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 2, order++);
        addProgramBean("Walking Plank", level, 4, 2, order++);

        order = 1;
        // Stage 4 group 3 mirrors, so Burpess appears four times, at orders 2, 4, 5 and 7, between
        // Mountain Climber at orders 1 and 8.
        addProgramBean("Mountain Climber", level, 4, 3, order++);
        addProgramBean("Burpess", level, 4, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 3, order++);
        addProgramBean("Burpess", level, 4, 3, order++);
        addProgramBean("Burpess", level, 4, 3, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 3, order++);
        addProgramBean("Burpess", level, 4, 3, order++);
        addProgramBean("Mountain Climber", level, 4, 3, order++);


        order = 1;
        // Stage 4 group 4 mirrors with Scissors at the centre, and Burpess at orders 1 and 8.
        addProgramBean("Burpess", level, 4, 4, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 4, order++);
        addProgramBean("High Knees", level, 4, 4, order++);
        addProgramBean("Scissors", level, 4, 4, order++);
        addProgramBean("Scissors", level, 4, 4, order++);
        addProgramBean("High Knees", level, 4, 4, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 4, order++);
        addProgramBean("Burpess", level, 4, 4, order++);

        order = 1;
        // Stage 4 group 5 has 14 calls, not 8, and matches stage 4 group 5 of addHiit call for
        // call, but tagged "tabata". Orders 9 to 13 repeat orders 4 to 8.
        addProgramBean("Shoulders Stretch with Rotation", level, 4, 5, order++);
        addProgramBean("Kneeling Push Up", level, 4, 5, order++);
        addProgramBean("Push-Up", level, 4, 5, order++);
        addProgramBean("Lunge Squat", level, 4, 5, order++);
        addProgramBean("Burpess", level, 4, 5, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 5, order++);
        addProgramBean("Plank", level, 4, 5, order++);
        addProgramBean("Plank with One Leg", level, 4, 5, order++);
        addProgramBean("Lunge Squat", level, 4, 5, order++);
        addProgramBean("Burpess", level, 4, 5, order++);
        // this entry is stored with order 11; the following ones continue from 12
        addProgramBean("Push-Up With Rotation", level, 4, 5, order);
        // Incrementing on a separate line after passing plain order has the same effect as the
        // post-increment in the other calls. The numbering stays gap-free.
        order++;
        addProgramBean("Plank", level, 4, 5, order++);
        addProgramBean("Plank with One Leg", level, 4, 5, order++);
        addProgramBean("Abdominal Stretch", level, 4, 5, order++);

        order = 1;
        // Stage 4 group 6 has 14 calls and matches stage 4 group 6 of addHiit call for call.
        addProgramBean("Breaststroke", level, 4, 6, order++);
        addProgramBean("Jumping Jacks", level, 4, 6, order++);
        addProgramBean("Ab crunch with Leg Rolled (Left)", level, 4, 6, order++);
        addProgramBean("Ab crunch with Leg Rolled (Right)", level, 4, 6, order++);
        addProgramBean("Scissors", level, 4, 6, order++);
        addProgramBean("Lie up with Leg Open and Close", level, 4, 6, order++);
        addProgramBean("Breaststroke", level, 4, 6, order++);
        addProgramBean("Push-Up With Rotation", level, 4, 6, order++);
        addProgramBean("Burpess", level, 4, 6, order++);
        addProgramBean("Mountain Climber", level, 4, 6, order++);
        // Passing plain order and then incrementing gives Bend Mountain Climber order 11. Plank,
        // Reverse Crunches and Abdominal Stretch then take 12, 13 and 14, the same numbers inline
        // post-increments would give.
        addProgramBean("Bend Mountain Climber", level, 4, 6, order);
        order++;
        addProgramBean("Plank", level, 4, 6, order++);
        addProgramBean("Reverse Crunches", level, 4, 6, order++);
        addProgramBean("Abdominal Stretch", level, 4, 6, order++);

        order = 1;
        // Stage 4 group 7 has 14 calls and matches stage 4 group 7 of addHiit call for call.
        addProgramBean("Jumping Jacks", level, 4, 7, order++);
        addProgramBean("Buffer Squat Jump", level, 4, 7, order++);
        addProgramBean("Gancho Jump", level, 4, 7, order++);
        addProgramBean("High Knees", level, 4, 7, order++);
        addProgramBean("Jump Left and Right", level, 4, 7, order++);
        addProgramBean("Burpess", level, 4, 7, order++);
        addProgramBean("V Seat", level, 4, 7, order++);
        addProgramBean("Kneeling Push Up", level, 4, 7, order++);
        addProgramBean("Walking Plank", level, 4, 7, order++);
        addProgramBean("Breaststroke", level, 4, 7, order++);
        // Plank receives order 11 here, and the separate increment lets Plank with One Leg,
        // Cat-Cow Stretch and Full Body Stretch take 12, 13 and 14.
        addProgramBean("Plank", level, 4, 7, order);
        order++;
        addProgramBean("Plank with One Leg", level, 4, 7, order++);
        addProgramBean("Cat-Cow Stretch", level, 4, 7, order++);
        addProgramBean("Full Body Stretch", level, 4, 7, order++);
    }

    /**
     * Appends three sets to recommends: 4, 6 and 8 calls, 18 entries in all. The sets are told
     * apart only by their category strings, because the next two arguments are 1 in every call and
     * order restarts at 1 for each set.
     */
    public void addWarmUp() {
        int order = 1;

        // Each category string here begins with a space, and it is passed unchanged into the bean,
        // so any comparison against it must include that space. The trailing 1, 1, order land in
        // the constructor slots that addProgramBean fills with stage, group and order.
        addRecommendBean("Shoulders Stretch with Rotation", " warm up_2m", 1, 1, order++);
        addRecommendBean("Reverse Crunches", " warm up_2m", 1, 1, order++);
        addRecommendBean("Abdominal Crunch", " warm up_2m", 1, 1, order++);
        addRecommendBean("Back Stretch", " warm up_2m", 1, 1, order++);

        // Restarting at 1 lets the 3-minute set number its six calls 1 to 6 independently of the
        // 2-minute set.
        order = 1;
        addRecommendBean("Shoulders Stretch with Rotation", " warm up_3m", 1, 1, order++);
        addRecommendBean("Reverse Crunches", " warm up_3m", 1, 1, order++);
        addRecommendBean("Bird Dog (Left)", " warm up_3m", 1, 1, order++);
        addRecommendBean("Bird Dog (Right)", " warm up_3m", 1, 1, order++);
        addRecommendBean("Abdominal Crunch", " warm up_3m", 1, 1, order++);
        addRecommendBean("Abdominal Stretch", " warm up_3m", 1, 1, order++);

        // The 4-minute set has eight calls, with Plank at orders 3 and 6 and the Bird Dog pair at
        // 4 and 5.
        order = 1;
        addRecommendBean("Shoulders Stretch with Rotation", " warm up_4m", 1, 1, order++);
        addRecommendBean("Reverse Crunches", " warm up_4m", 1, 1, order++);
        addRecommendBean("Plank", " warm up_4m", 1, 1, order++);
        addRecommendBean("Bird Dog (Left)", " warm up_4m", 1, 1, order++);
        addRecommendBean("Bird Dog (Right)", " warm up_4m", 1, 1, order++);
        addRecommendBean("Plank", " warm up_4m", 1, 1, order++);
        addRecommendBean("Abdominal Crunch", " warm up_4m", 1, 1, order++);
        addRecommendBean("Abdominal Stretch", " warm up_4m", 1, 1, order++);

    }

    /**
     * Appends three more sets to recommends, with 4, 6 and 8 calls for 18 entries, after whatever
     * addWarmUp already added. Each set opens with Shoulders Stretch with Rotation and Back
     * Stretch and closes with Abdominal Stretch and Full Body Stretch.
     */
    public void addEveningStretch() {
        int order = 1;

        // Unlike the addWarmUp categories, these strings have no leading space. The two methods
        // are distinguished by these exact category strings.
        addRecommendBean("Shoulders Stretch with Rotation", "evening stretch_2m", 1, 1, order++);
        addRecommendBean("Back Stretch", "evening stretch_2m", 1, 1, order++);
        addRecommendBean("Abdominal Stretch", "evening stretch_2m", 1, 1, order++);
        addRecommendBean("Full Body Stretch", "evening stretch_2m", 1, 1, order++);

        order = 1;
        addRecommendBean("Shoulders Stretch with Rotation", "evening stretch_3m", 1, 1, order++);
        addRecommendBean("Back Stretch", "evening stretch_3m", 1, 1, order++);
        // The longer sets insert the calf pair at orders 3 and 4, and the 4-minute set also adds
        // the leg joint pair at 5 and 6, which pushes the closing stretches to 7 and 8.
        addRecommendBean("Calf Stretch Left", "evening stretch_3m", 1, 1, order++);
        addRecommendBean("Calf Stretch Right", "evening stretch_3m", 1, 1, order++);
        addRecommendBean("Abdominal Stretch", "evening stretch_3m", 1, 1, order++);
        addRecommendBean("Full Body Stretch", "evening stretch_3m", 1, 1, order++);

        order = 1;
        addRecommendBean("Shoulders Stretch with Rotation", "evening stretch_4m", 1, 1, order++);
        addRecommendBean("Back Stretch", "evening stretch_4m", 1, 1, order++);
        addRecommendBean("Calf Stretch Left", "evening stretch_4m", 1, 1, order++);
        addRecommendBean("Calf Stretch Right", "evening stretch_4m", 1, 1, order++);
        addRecommendBean("Left Leg Joint Stretch", "evening stretch_4m", 1, 1, order++);
        addRecommendBean("Right Leg Joint Stretch", "evening stretch_4m", 1, 1, order++);
        addRecommendBean("Abdominal Stretch", "evening stretch_4m", 1, 1, order++);
        addRecommendBean("Full Body Stretch", "evening stretch_4m", 1, 1, order++);

    }

    /**
     * Appends three groups of six to recommendClasses under "recomm_3_days", 18 entries. The first
     * numeric argument is 1 throughout, the second is the group number 1 to 3, and the last is the
     * position.
     */
    public void add3daysClass() {
        int order = 1;

        // Jumping Jacks is called at orders 2 and 6 of this group, and both calls give the same
        // derived strings.
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_3_days", 1, 1, order++);
        addRecommendClassBean("Jumping Jacks", "recomm_3_days", 1, 1, order++);
        addRecommendClassBean("Wall Sit", "recomm_3_days", 1, 1, order++);
        addRecommendClassBean("Squat", "recomm_3_days", 1, 1, order++);
        addRecommendClassBean("Lunge", "recomm_3_days", 1, 1, order++);
        addRecommendClassBean("Jumping Jacks", "recomm_3_days", 1, 1, order++);

        order = 1;
        // Lunge appears at orders 2 and 6 of group 2.
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_3_days", 1, 2, order++);
        addRecommendClassBean("Lunge", "recomm_3_days", 1, 2, order++);
        addRecommendClassBean("Jump Left and Right", "recomm_3_days", 1, 2, order++);
        addRecommendClassBean("Wall Sit", "recomm_3_days", 1, 2, order++);
        addRecommendClassBean("Plank", "recomm_3_days", 1, 2, order++);
        addRecommendClassBean("Lunge", "recomm_3_days", 1, 2, order++);

        order = 1;
        // Group 3 opens with the leg joint stretch pair, which gives
        // "action_video_left_leg_joint_stretch" and "action_video_right_leg_joint_stretch".
        addRecommendClassBean("Left Leg Joint Stretch", "recomm_3_days", 1, 3, order++);
        addRecommendClassBean("Right Leg Joint Stretch", "recomm_3_days", 1, 3, order++);
        addRecommendClassBean("Plank", "recomm_3_days", 1, 3, order++);
        addRecommendClassBean("High Knees", "recomm_3_days", 1, 3, order++);
        addRecommendClassBean("Reverse Crunches", "recomm_3_days", 1, 3, order++);
        addRecommendClassBean("Abdominal Stretch", "recomm_3_days", 1, 3, order++);

    }

    /**
     * Appends four groups of six under "recomm_4_days", 24 entries, using the same argument layout
     * as add3daysClass.
     */
    public void add4daysClass() {
        int order = 1;

        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_4_days", 1, 1, order++);
        // Lowercase "jacks" still gives "action_video_jumping_jacks", the same derived string as
        // "Jumping Jacks", while the stored name keeps this spelling.
        addRecommendClassBean("Jumping jacks", "recomm_4_days", 1, 1, order++);
        addRecommendClassBean("Plank", "recomm_4_days", 1, 1, order++);
        // Abdominal Stretch appears at orders 4 and 6 of group 1.
        addRecommendClassBean("Abdominal Stretch", "recomm_4_days", 1, 1, order++);
        addRecommendClassBean("Reverse Crunches", "recomm_4_days", 1, 1, order++);
        addRecommendClassBean("Abdominal Stretch", "recomm_4_days", 1, 1, order++);

        order = 1;
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_4_days", 1, 2, order++);
        addRecommendClassBean("Jump Left and Right", "recomm_4_days", 1, 2, order++);
        addRecommendClassBean("Abdominal Crunch", "recomm_4_days", 1, 2, order++);
        addRecommendClassBean("Abdominal Stretch", "recomm_4_days", 1, 2, order++);
        addRecommendClassBean("Squat", "recomm_4_days", 1, 2, order++);
        addRecommendClassBean("Lunge", "recomm_4_days", 1, 2, order++);

        order = 1;
        // Group 3 calls Squat at order 5, and group 4 calls it at order 6 as well.
        addRecommendClassBean("Left Leg Joint Stretch", "recomm_4_days", 1, 3, order++);
        addRecommendClassBean("Right Leg Joint Stretch", "recomm_4_days", 1, 3, order++);
        addRecommendClassBean("Reverse Crunches", "recomm_4_days", 1, 3, order++);
        addRecommendClassBean("High Knees", "recomm_4_days", 1, 3, order++);
        addRecommendClassBean("Squat", "recomm_4_days", 1, 3, order++);
        addRecommendClassBean("Abdominal Stretch", "recomm_4_days", 1, 3, order++);

        order = 1;
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_4_days", 1, 4, order++);
        addRecommendClassBean("Burpess", "recomm_4_days", 1, 4, order++);
        addRecommendClassBean("Ab crunch with Leg Rolled (Left)", "recomm_4_days", 1, 4, order++);
        addRecommendClassBean("Ab crunch with Leg Rolled (Right)", "recomm_4_days", 1, 4, order++);
        // "Push up" gives "action_video_push_up", the same derived string as "Push-Up", because
        // the space and the hyphen both become underscores.
        addRecommendClassBean("Push up", "recomm_4_days", 1, 4, order++);
        addRecommendClassBean("Squat", "recomm_4_days", 1, 4, order++);

    }

    /**
     * Appends to recommendClasses under "recomm_3nd4": three four-call groups with a 1 in the
     * first numeric slot, then four six-call groups with a 2 there, 36 entries in all.
     */
    public void add3And4Class() {
        int order = 1;

        // The first two groups here equal the first four calls of the matching add3daysClass
        // groups. The third group differs, with Reverse Crunches at order 4.
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_3nd4", 1, 1, order++);
        addRecommendClassBean("Jumping Jacks", "recomm_3nd4", 1, 1, order++);
        addRecommendClassBean("Wall Sit", "recomm_3nd4", 1, 1, order++);
        addRecommendClassBean("Squat", "recomm_3nd4", 1, 1, order++);

        order = 1;
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_3nd4", 1, 2, order++);
        addRecommendClassBean("Lunge", "recomm_3nd4", 1, 2, order++);
        addRecommendClassBean("Jump Left and Right", "recomm_3nd4", 1, 2, order++);
        addRecommendClassBean("Wall Sit", "recomm_3nd4", 1, 2, order++);

        order = 1;
        addRecommendClassBean("Left Leg Joint Stretch", "recomm_3nd4", 1, 3, order++);
        addRecommendClassBean("Right Leg Joint Stretch", "recomm_3nd4", 1, 3, order++);
        addRecommendClassBean("Plank", "recomm_3nd4", 1, 3, order++);
        addRecommendClassBean("Reverse Crunches", "recomm_3nd4", 1, 3, order++);

        // This variable goes into the parameter named tag, the literal group numbers go into the
        // one named stage, and order goes into group. Positionally that is the constructor slot
        // addProgramBean fills with its stage, so follow argument position rather than parameter
        // names.
        int stage = 2;
        order=1;
        // This six-call group matches group 1 of add4daysClass except for the capitalisation of
        // Jumping Jacks, which changes only the stored name, not the derived strings.
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_3nd4", stage, 1, order++);
        addRecommendClassBean("Jumping Jacks", "recomm_3nd4", stage, 1, order++);
        addRecommendClassBean("Plank", "recomm_3nd4", stage, 1, order++);
        addRecommendClassBean("Abdominal Stretch", "recomm_3nd4", stage, 1, order++);
        addRecommendClassBean("Reverse Crunches", "recomm_3nd4", stage, 1, order++);
        addRecommendClassBean("Abdominal Stretch", "recomm_3nd4",stage, 1, order++);

        order = 1;
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_3nd4", stage, 2, order++);
        addRecommendClassBean("High Knees", "recomm_3nd4",stage, 2, order++);
        addRecommendClassBean("Abdominal Crunch", "recomm_3nd4", stage, 2, order++);
        addRecommendClassBean("Abdominal Stretch", "recomm_3nd4", stage, 2, order++);
        addRecommendClassBean("Squat", "recomm_3nd4", stage, 2, order++);
        addRecommendClassBean("Burpess", "recomm_3nd4", stage, 2, order++);

        order = 1;
        // Group 3 of the second block is the only group in this method that does not start with a
        // stretch.
        addRecommendClassBean("Jump Left and Right", "recomm_3nd4", stage, 3, order++);
        addRecommendClassBean("Mountain Climber", "recomm_3nd4", stage, 3, order++);
        addRecommendClassBean("Reverse Crunches", "recomm_3nd4", stage, 3, order++);
        addRecommendClassBean("High Knees", "recomm_3nd4", stage, 3, order++);
        addRecommendClassBean("Squat", "recomm_3nd4", stage, 3, order++);
        addRecommendClassBean("Abdominal Stretch", "recomm_3nd4", stage, 3, order++);

        order = 1;
        addRecommendClassBean("Shoulders Stretch with Rotation", "recomm_3nd4", stage, 4, order++);
        addRecommendClassBean("Burpess", "recomm_3nd4", stage, 4, order++);
        addRecommendClassBean("Russian Twist", "recomm_3nd4", stage, 4, order++);
        addRecommendClassBean("Wall Sit", "recomm_3nd4", stage, 4, order++);
        // As in add4daysClass, "Push up" gives "action_video_push_up".
        addRecommendClassBean("Push up", "recomm_3nd4", stage, 4, order++);
        addRecommendClassBean("Back Stretch", "recomm_3nd4", stage, 4, order++);


    }

    /**
     * Appends one ten-call group under "2_minutes_daily", with 1 in both leading numeric slots and
     * orders 1 to 10.
     */
    public void addRandomClass() {
        int order = 1;

        addRecommendClassBean("Shoulders Stretch with Rotation", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("Jumping Jacks", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("Wall Sit", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("Squat", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("Lunge", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("Left Leg Joint Stretch", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("Right Leg Joint Stretch", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("High Knees", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("Plank", "2_minutes_daily", 1, 1, order++);
        addRecommendClassBean("Jump Left and Right", "2_minutes_daily", 1, 1, order++);


    }

    /**
     * Runs the three program builders in a fixed sequence, so the returned list holds the 392
     * classic entries, then 392 hiit, then 242 tabata, 1026 in call order and unsorted. Each call
     * appends these again to the same list.
     */
    public List<ProjectBean> initDataToDb() {
        addClassic();
        addHiit();
        addTabata();

        // Returns the field itself rather than a copy, so the caller and this instance share one
        // list.
        return programs;
    }

    /**
     * Returns recommends after appending 18 warm-up entries and then 18 evening-stretch entries,
     * 36 per call, in that sequence.
     */
    public List<ProjectBean> initRecommendToDb() {
        addWarmUp();
        addEveningStretch();
        return recommends;
    }

    /**
     * Appends 18, 24, 36 and 10 entries in that sequence, and returns the shared list with 88
     * entries on a first call.
     */
    public List<ProjectBean> initRecommendClassToDb() {
        add3daysClass();
        add4daysClass();
        add3And4Class();
        addRandomClass();
        return recommendClasses;
    }

    /**
     * Derives the video string from name: every space becomes an underscore (String.replace
     * replaces all occurrences), the result is lowercased, and then brackets or hyphens are
     * handled. Renaming an exercise therefore changes its derived strings too. Example: "Dead Bug"
     * gives "action_video_dead_bug" and "action_desc_dead_bug".
     */
    private void addProgramBean(String name, String category, int stage, int group, int order) {
        // The fixed prefix is added before lowercasing, and it is already lowercase, so only the
        // name part changes case.
        String video = "action_video_" + name.replace(" ", "_").toLowerCase();

        // The branches are exclusive. A string with a bracket has only its brackets removed, and
        // the hyphen replacement runs only when no "(" is present. No name passed in this file
        // contains both.
        if (video.contains("(")) {
            video = video.replace("(", "").replace(")", "");
        } else if (video.contains("-")) {
            video = video.replace("-", "_");
        }
        // Swaps only the prefix, because none of the names here contain "action_video_".
        // "action_video_bird_dog_left" becomes "action_desc_bird_dog_left".
        String desc = video.replace("action_video_", "action_desc_");

        // Every bean gets the same leading 1L and the same 30000L. Only name, the two derived
        // strings, category and the last three integers vary between calls.
        ProjectBean bean = new ProjectBean(Long.valueOf(1L), name, 30000L, desc, video, category, stage, group, order);
        // Every bean appended by this builder carries a null id, whatever the constructor set.
        bean.setId(null);
        // Appends at the end, so the list index follows call order across all three program
        // methods.
        programs.add(bean);
    }

    /**
     * Uses the same derivation as addProgramBean. The parameters named tag, stage and group are
     * passed in the constructor positions where addProgramBean passes stage, group and order, so
     * callers put the per-set counter in group.
     */
    private void addRecommendBean(String name, String category, int tag, int stage, int group) {
        String video = "action_video_" + name.replace(" ", "_").toLowerCase();

        if (video.contains("(")) {
            video = video.replace("(", "").replace(")", "");
        } else if (video.contains("-")) {
            video = video.replace("-", "_");
        }
        String desc = video.replace("action_video_", "action_desc_");

        ProjectBean bean = new ProjectBean(Long.valueOf(1L), name, 30000L, desc, video, category, tag, stage, group);
        bean.setId(null);
        // Appends to recommends only, so these entries never mix with the program list.
        recommends.add(bean);
    }

    /**
     * Matches addRecommendBean step for step, and differs only in appending to recommendClasses.
     */
    private void addRecommendClassBean(String name, String category, int tag, int stage, int group) {
        String video = "action_video_" + name.replace(" ", "_").toLowerCase();

        if (video.contains("(")) {
            video = video.replace("(", "").replace(")", "");
        } else if (video.contains("-")) {
            video = video.replace("-", "_");
        }
        String desc = video.replace("action_video_", "action_desc_");

        ProjectBean bean = new ProjectBean(Long.valueOf(1L), name, 30000L, desc, video, category, tag, stage, group);
        bean.setId(null);
        // Appends in call order, so the four class methods' entries follow each other in the order
        // initRecommendClassToDb calls them.
        recommendClasses.add(bean);
    }
}
