/*
 * Builds a fixed catalogue of 65 workout exercises and writes it to the local database in one
 * batch. insertActionData resets the shared static list and appends each exercise through
 * addAction. addAction constructs an Action and passes it through ActionUtils.getActionResName.
 * The finished list is then handed to ActionRepository.insertTrains. addAction depends on
 * insertActionData having created the list first.
 */
package com.home.abs.workout.model.b;

import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.train.helper.ActionUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionSeeder {

    /**
     * Holds the batch being built. It is static, so it outlives each call, and every call of
     * insertActionData replaces it with a new list before filling it. Two calls running at once
     * would share this one field.
     */
    private static List<Action> actions;

    /**
     * The ids passed below are fixed, and the repository writes with insertOrReplaceInTx. A second
     * run therefore writes over rows with matching keys rather than failing on them.
     */
    public static void insertActionData() {
        // A new list on each call, so entries built by an earlier run are never sent to the
        // database again from memory.
        actions = new ArrayList<>();

        // Arguments in order are id, actionIndex, display name, continuedTime in milliseconds,
        // times, video asset name and video page URL. Every entry keeps id equal to actionIndex,
        // here 1L and 1, so a lookup by actionIndex finds the row seeded with the same id. 30000L
        // ms is 30 seconds, and times is 0 in every entry.
        addAction(1L, 1, "Ab crunch with Leg Lifted (Left)", 30000L, 0, "action_video_ab_crunch_with_leg_lifted_left", "https://www.youtube.com/watch?v=_gR7oQ4wBTQ");
        // Left and right versions of an exercise take consecutive indices, here 1 and 2. They
        // share the same URL and have asset names that differ only in the _left or _right ending.
        addAction(2L, 2, "Ab crunch with Leg Lifted (Right)", 30000L, 0, "action_video_ab_crunch_with_leg_lifted_right", "https://www.youtube.com/watch?v=_gR7oQ4wBTQ");
        addAction(3L, 3, "Ab crunch with Leg Rolled (Left)", 30000L, 0, "action_video_ab_crunch_with_leg_rolled_left", "https://www.youtube.com/watch?v=_gR7oQ4wBTQ");
        addAction(4L, 4, "Ab crunch with Leg Rolled (Right)", 30000L, 0, "action_video_ab_crunch_with_leg_rolled_right", "https://www.youtube.com/watch?v=_gR7oQ4wBTQ");
        // Asset names are action_video_ followed by the display name in lower case with spaces
        // turned into underscores. For example, Abdominal Crunch gives
        // action_video_abdominal_crunch.
        addAction(5L, 5, "Abdominal Crunch", 30000L, 0, "action_video_abdominal_crunch", "https://www.youtube.com/watch?v=xmc-g1JNsx0");
        addAction(6L, 6, "Abdominal Stretch", 30000L, 0, "action_video_abdominal_stretch", "https://www.youtube.com/watch?v=z8EaloCROhU");
        // Entries are listed alphabetically by name. Each index is written out by hand rather than
        // taken from list position, so moving a line does not change the index stored for it.
        addAction(7L, 7, "Back Stretch", 30000L, 0, "action_video_back_stretch", "https://www.youtube.com/watch?v=uHJB1ky9PtQ");
        addAction(8L, 8, "Bend Mountain Climber", 30000L, 0, "action_video_bend_mountain_climber", "https://www.youtube.com/watch?v=NPbvNCz6eOk");
        // Bracketed sides lose their brackets in the asset name, so Bird Dog (Left) becomes
        // action_video_bird_dog_left.
        addAction(9L, 9, "Bird Dog (Left)", 30000L, 0, "action_video_bird_dog_left", "https://www.youtube.com/watch?v=wiFNA3sqjCA");
        addAction(10L, 10, "Bird Dog (Right)", 30000L, 0, "action_video_bird_dog_right", "https://www.youtube.com/watch?v=wiFNA3sqjCA");
        addAction(11L, 11, "Breaststroke", 30000L, 0, "action_video_breaststroke", "https://www.youtube.com/watch?v=JhYBpedrqHU");
        addAction(12L, 12, "Buffer Squat Jump", 30000L, 0, "action_video_buffer_squat_jump", "https://www.youtube.com/watch?v=U4s4mEQ5VqU");
        addAction(13L, 13, "Bulgarian Split Squat (Left)", 30000L, 0, "action_video_bulgarian_split_squat_left", "https://www.youtube.com/watch?v=2V5NipAulKY&t=14s");
        addAction(14L, 14, "Bulgarian Split Squat (Right)", 30000L, 0, "action_video_bulgarian_split_squat_right", "https://www.youtube.com/watch?v=2V5NipAulKY&t=14s");
        addAction(15L, 15, "Burpess", 30000L, 0, "action_video_burpess", "https://www.youtube.com/watch?v=dZgVxmf6jkA");
        // Here the side is written without brackets, as Calf Stretch Left, yet the asset name
        // still ends in _left like the bracketed pairs.
        addAction(16L, 16, "Calf Stretch Left", 30000L, 0, "action_video_calf_stretch_left", "https://www.youtube.com/watch?v=6vEeaK3tvzE");
        addAction(17L, 17, "Calf Stretch Right", 30000L, 0, "action_video_calf_stretch_right", "https://www.youtube.com/watch?v=6vEeaK3tvzE");
        // Hyphens in names also become underscores, so Cat-Cow Stretch maps to
        // action_video_cat_cow_stretch.
        addAction(18L, 18, "Cat-Cow Stretch", 30000L, 0, "action_video_cat_cow_stretch", "https://www.youtube.com/watch?v=kqnua4rHVVA&t=4s");
        addAction(19L, 19, "Dead Bug", 30000L, 0, "action_video_dead_bug", "https://www.youtube.com/watch?v=kwWZBbkXtg4");
        addAction(20L, 20, "Front Thigh Stretch Left", 30000L, 0, "action_video_front_thigh_stretch_left", "https://www.youtube.com/watch?v=OggWlz-2g9E");
        addAction(21L, 21, "Front Thigh Stretch Right", 30000L, 0, "action_video_front_thigh_stretch_right", "https://www.youtube.com/watch?v=OggWlz-2g9E");
        addAction(22L, 22, "Full Body Stretch", 30000L, 0, "action_video_full_body_stretch", "https://www.youtube.com/watch?v=-PAxVe2wrtc");
        addAction(23L, 23, "Gancho Jump", 30000L, 0, "action_video_gancho_jump", "https://www.youtube.com/watch?v=D_qMNWY0tHo");
        addAction(24L, 24, "High Knees", 30000L, 0, "action_video_high_knees", "https://www.youtube.com/watch?v=bZUfaLxJ36M");
        addAction(25L, 25, "Hip Bridge", 30000L, 0, "action_video_hip_bridge", "https://www.youtube.com/watch?v=AukQFoodsLE");
        addAction(26L, 26, "Jump Left and Right", 30000L, 0, "action_video_jump_left_and_right", "https://www.youtube.com/watch?v=X2irWgxZX0M");
        addAction(27L, 27, "Jumping Jacks", 30000L, 0, "action_video_jumping_jacks", "https://www.youtube.com/watch?v=dEur0lX2Vp0");
        addAction(28L, 28, "Kneeling Leg Lift (Left)", 30000L, 0, "action_video_kneeling_leg_lift_left", "https://www.youtube.com/watch?v=XzSKVCEPV68");
        addAction(29L, 29, "Kneeling Leg Lift (Right)", 30000L, 0, "action_video_kneeling_leg_lift_right", "https://www.youtube.com/watch?v=XzSKVCEPV68");
        addAction(30L, 30, "Kneeling Push up", 30000L, 0, "action_video_kneeling_push_up", "https://www.youtube.com/watch?v=Q7cPaJZoOng");
        // Left Leg Joint Stretch (31) and Right Leg Joint Stretch (41) sit apart because
        // alphabetical order separates them. Bracketed pairs instead stay next to each other.
        addAction(31L, 31, "Left Leg Joint Stretch", 30000L, 0, "action_video_left_leg_joint_stretch", "https://www.youtube.com/watch?v=TDvOYUrF368");
        addAction(32L, 32, "Lie up with Leg open and Close", 30000L, 0, "action_video_lie_up_with_leg_open_and_close", "https://www.youtube.com/watch?v=Lq1WqXBHHOA");
        addAction(33L, 33, "Lunge", 30000L, 0, "action_video_lunge", "https://www.youtube.com/watch?v=QF0BQS2W80k");
        addAction(34L, 34, "Lunge Squat", 30000L, 0, "action_video_lunge_squat", "https://www.youtube.com/watch?v=Y6U998ea0-8");
        addAction(35L, 35, "Mountain Climber", 30000L, 0, "action_video_mountain_climber", "https://www.youtube.com/watch?v=nmwgirgXLYM");
        addAction(36L, 36, "Plank", 30000L, 0, "action_video_plank", "https://www.youtube.com/watch?v=MwRdx4hN5h0");
        addAction(37L, 37, "Plank with One Leg", 30000L, 0, "action_video_plank_with_one_leg", "https://www.youtube.com/watch?v=sHK0te95Af8");
        addAction(38L, 38, "Push up", 30000L, 0, "action_video_push_up", "https://www.youtube.com/watch?v=G2mlaEfpEIM");
        // The hyphen rule applies mid-name too, so Push-Up with Rotation maps to
        // action_video_push_up_with_rotation.
        addAction(39L, 39, "Push-Up with Rotation", 30000L, 0, "action_video_push_up_with_rotation", "https://www.youtube.com/watch?v=iu3VptPuikY");
        addAction(40L, 40, "Reverse Crunches", 30000L, 0, "action_video_reverse_crunches", "https://www.youtube.com/watch?v=hyv14e2QDq0&t=17s");
        addAction(41L, 41, "Right Leg Joint Stretch", 30000L, 0, "action_video_right_leg_joint_stretch", "https://www.youtube.com/watch?v=TDvOYUrF368&t=6s");
        addAction(42L, 42, "Russian Twist", 30000L, 0, "action_video_russian_twist", "https://www.youtube.com/watch?v=ARsEm2vakQY");
        addAction(43L, 43, "Scissors", 30000L, 0, "action_video_scissors", "https://www.youtube.com/watch?v=ihG0E_4_tCM");
        addAction(44L, 44, "Seated Hip Stretch (Left)", 30000L, 0, "action_video_seated_hip_stretch_left", "https://www.youtube.com/watch?v=hdQJdsiA9sU&t=28s");
        addAction(45L, 45, "Seated Hip Stretch (Right)", 30000L, 0, "action_video_seated_hip_stretch_right", "https://www.youtube.com/watch?v=hdQJdsiA9sU&t=28s");
        addAction(46L, 46, "Seated Shoulder Stretch", 30000L, 0, "action_video_seated_shoulder_stretch", "https://www.youtube.com/watch?v=w0jUUJJzgvw");
        addAction(47L, 47, "Shoulders Stretch with Rotation", 30000L, 0, "action_video_shoulders_stretch_with_rotation", "https://www.youtube.com/watch?v=nd_6-Tc0DBI");
        addAction(48L, 48, "Side Lie Backward Kick (Left)", 30000L, 0, "action_video_side_lie_backward_kick_left", "https://www.youtube.com/watch?v=0flycRkJvac");
        addAction(49L, 49, "Side Lie Backward Kick (Right)", 30000L, 0, "action_video_side_lie_backward_kick_right", "https://www.youtube.com/watch?v=0flycRkJvac");
        addAction(50L, 50, "Side Lie Front Kick (Left)", 30000L, 0, "action_video_side_lie_front_kick_left", "https://www.youtube.com/watch?v=p4RKt80waVQ");
        addAction(51L, 51, "Side Lie Front Kick (Right)", 30000L, 0, "action_video_side_lie_front_kick_right", "https://www.youtube.com/watch?v=p4RKt80waVQ");
        addAction(52L, 52, "Side Lie Knee Lift (Left)", 30000L, 0, "action_video_side_lie_knee_lift_left", "https://www.youtube.com/watch?v=rHFAW5ccX4c");
        addAction(53L, 53, "Side Lie Knee Lift (Right)", 30000L, 0, "action_video_side_lie_knee_lift_right", "https://www.youtube.com/watch?v=rHFAW5ccX4c");
        addAction(54L, 54, "Side Lie Leg Lift (Left)", 30000L, 0, "action_video_side_lie_leg_lift_left", "https://www.youtube.com/watch?v=jgh6sGwtTwk");
        addAction(55L, 55, "Side Lie Leg Lift (Right)", 30000L, 0, "action_video_side_lie_leg_lift_right", "https://www.youtube.com/watch?v=jgh6sGwtTwk");
        addAction(56L, 56, "Side Plank (Left)", 30000L, 0, "action_video_side_plank_left", "https://www.youtube.com/watch?v=4oyUW1w91BA");
        addAction(57L, 57, "Side Plank (Right)", 30000L, 0, "action_video_side_plank_right", "https://www.youtube.com/watch?v=4oyUW1w91BA");
        addAction(58L, 58, "Ski Jump", 30000L, 0, "action_video_ski_jump", "https://www.youtube.com/watch?v=zoeyTz5FKnw");
        addAction(59L, 59, "Squat", 30000L, 0, "action_video_squat", "https://www.youtube.com/watch?v=aclHkVaku9U");
        addAction(60L, 60, "Static Hip Bridge", 30000L, 0, "action_video_static_hip_bridge", "https://www.youtube.com/watch?v=GXxd4mV5P0U");
        addAction(61L, 61, "Step-Up", 30000L, 0, "action_video_step_up", "https://www.youtube.com/watch?v=CZUVTP_6uK8");
        addAction(62L, 62, "Triceps Dip", 30000L, 0, "action_video_triceps_dip", "https://www.youtube.com/watch?v=6kALZikXxLc");
        addAction(63L, 63, "V Seat", 30000L, 0, "action_video_v_seat", "https://www.youtube.com/watch?v=I_1KGrBx2T4");
        addAction(64L, 64, "Walking Plank", 30000L, 0, "action_video_walking_plank", "https://www.youtube.com/watch?v=EStiJJkegXs");
        // Index 65 is the last entry. A further exercise would take id and index 66 to keep the
        // two equal.
        addAction(65L, 65, "Wall Sit", 30000L, 0, "action_video_wall_sit", "https://www.youtube.com/watch?v=XyGQXeLu75o");

        // All 65 rows go to the database in a single batch call, and so in one transaction rather
        // than 65 separate ones.
        ActionRepository.getInstance().insertTrains(actions);
    }

    /**
     * Builds one Action and appends it to the shared list. It must run after insertActionData has
     * created the list, or actions.add throws a NullPointerException. The two empty strings fill
     * constructor slots this catalogue leaves blank.
     */
    private static void addAction(
            Long id,
            int actionIndex,
            String actionName,
            long continuedTime,
            int times,
            String actionVideoAssestsName,
            String actionVideoUrl) {

        Action action = new Action(id,
                actionIndex,
                actionName,
                continuedTime,
                times,
                "",
                actionVideoAssestsName,
                "",
                actionVideoUrl);
        // The object returned by ActionUtils.getActionResName is what gets added to the list,
        // replacing the reference to the one just built.
        action = ActionUtils.getActionResName(action);
        actions.add(action);
    }
}
