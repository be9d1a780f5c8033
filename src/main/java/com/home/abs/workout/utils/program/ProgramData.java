/*
 * Holds fixed lookup tables for workout programs keyed by integer ids from 61 to 80, plus tables
 * for Calendar day constants. The program maps share the same id keys, so one id selects a
 * program's title, image, summary, type and level. The maps do not cover the same ids: titles and
 * images span 61 through 80, summaries cover 61 through 75 plus 80, and type and level cover only
 * 61 through 75. A lookup outside a map's keys returns null, and all fields are public, static and
 * mutable.
 */
package com.home.abs.workout.utils.program;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

public class ProgramData {
    /**
     * Double-brace initialisation fills each set and map at class load through an anonymous
     * subclass. weekdays and weekendDays together cover all seven Calendar day constants with no
     * overlap.
     */
    public static HashSet<Integer> weekdays = new HashSet<Integer>(){{
        add(Calendar.MONDAY);
        add(Calendar.TUESDAY);
        add(Calendar.WEDNESDAY);
        add(Calendar.THURSDAY);
        add(Calendar.FRIDAY);
    }};

    public static HashSet<Integer> weekendDays = new HashSet<Integer>(){{
        add(Calendar.SUNDAY);
        add(Calendar.SATURDAY);
    }};

    /**
     * Keys are Calendar day constants, with Sunday as 1 and Saturday as 7, mapped to English names
     * that are not localized.
     */
    public static HashMap<Integer, String> dayNames = new HashMap<Integer, String>(){{
        put(Calendar.SUNDAY, "Sunday");
        put(Calendar.MONDAY, "Monday");
        put(Calendar.TUESDAY, "Tuesday");
        put(Calendar.WEDNESDAY, "Wednesday");
        put(Calendar.THURSDAY, "Thursday");
        put(Calendar.FRIDAY, "Friday");
        put(Calendar.SATURDAY, "Saturday");
    }};

    /**
     * Values are string resource ids. Ids 73 to 75 use the classic, HIIT and Tabata texts, and 76
     * to 79 have no entry, so get returns null and unboxing that to int throws.
     */
    public static HashMap<Integer, Integer> summaryResIds =
        new HashMap<Integer, Integer>(){{
            put(61, R.string.summary_61);
            put(62, R.string.summary_62);
            put(63, R.string.summary_63);
            put(64, R.string.summary_64);
            put(65, R.string.summary_65);
            put(66, R.string.summary_66);
            put(67, R.string.summary_67);
            put(68, R.string.summary_68);
            put(69, R.string.summary_69);
            put(70, R.string.summary_70);
            put(71, R.string.summary_71);
            put(72, R.string.summary_72);
            put(73, R.string.fitness_classic_content);
            put(74, R.string.fitness_hiit_contnet);
            put(75, R.string.fitness_tabata_content);

            put(80, R.string.seven_day_lose_weight_intro);

        }};

    public static HashMap<Integer, Integer> imageResIds = new HashMap<Integer, Integer>(){{
        put(61, R.drawable.img_fat_loss_beginner);
        put(62, R.drawable.img_quiet_fat_burn_beginner);
        put(63, R.drawable.img_7_days_challenge);
        put(64, R.drawable.img_quiet_fat_burn_advanced);
        put(65, R.drawable.img_ab_ripper_beginner);
        put(66, R.drawable.img_hiit_fat_burn_beginner);
        put(67, R.drawable.img_ab_workout_beginner);
        put(68, R.drawable.img_5_dimen_ab_workout);
        put(69, R.drawable.img_ab_sculpting);
        put(70, R.drawable.img_v_cut_toning);
        put(71, R.drawable.img_ab_ripper_advanced);
        put(72, R.drawable.img_ab_ripper_amplified);
        put(73, R.drawable.img_ab_classic);
        put(74, R.drawable.img_ab_hiit);
        put(75, R.drawable.img_ab_tabata);

        // Ids 76 to 79 appear here and in titles but not in the summary, type or level maps.
        put(76, R.drawable.twominutes);
        put(77, R.drawable.bgstrech);

        put(78, R.drawable.bodystrech);
        put(79, R.drawable.sleepstrech);

        // Id 80 has an image, a title and a summary but no type or level entry.
        put(80, R.drawable.ic_weight_loss_comparison_small);

    }};

    /**
     * Titles are literal English strings rather than resource ids, unlike the summary and type
     * maps.
     */
    public static HashMap<Integer, String> titles = new HashMap<Integer, String>(){{
        put(61, "Fat Loss - Beginners");
        put(62, "Quite Fat Burner - Beginners");
        put(63, "7 Day Habits Challenge");
        put(64, "Quite Fat Burner Advanced");
        put(65, "Ab Ripper - Beginners");
        put(66, "HIIT Fat Burning - Beginners");

        put(67, "Ab Workout - Beginners");
        put(68, "5 Dimentional Ab Workout");
        put(69, "Ab Sculpting");
        put(70, "V-Cut Toning");
        put(71, "Ab Ripper Advanced");
        put(72, "Ab Ripper Amplified");
        put(73, "CLASSIC");
        put(74, "HIIT");
        put(75, "TABATA");

        put(76, "2 Mins Workout");
        put(77, "Office Stretching");
        put(78, "Full-Body Stretching");
        put(79, "Evening Stretching");

        put(80, "Lose 10Kg in 7 Days");

    }};


    /**
     * Ids 61 to 66 share the fat burning type and 67 to 75 share the abs shaping type; 76 to 80
     * are absent.
     */
    public static HashMap<Integer, Integer> programTypeResIds = new HashMap<Integer, Integer>(){{
        put(61, R.string.fat_burning_program_type);
        put(62, R.string.fat_burning_program_type);
        put(63, R.string.fat_burning_program_type);
        put(64, R.string.fat_burning_program_type);
        put(65, R.string.fat_burning_program_type);
        put(66, R.string.fat_burning_program_type);

        put(67, R.string.abs_shaping_program_type);
        put(68, R.string.abs_shaping_program_type);
        put(69, R.string.abs_shaping_program_type);
        put(70, R.string.abs_shaping_program_type);
        put(71, R.string.abs_shaping_program_type);
        put(72, R.string.abs_shaping_program_type);
        put(73, R.string.abs_shaping_program_type);
        put(74, R.string.abs_shaping_program_type);
        put(75, R.string.abs_shaping_program_type);

    }};

    /**
     * Levels do not follow id order: e.g. 67 and 68 are beginner while 64 to 66 are intermediate,
     * and both 72 and 75 are expert.
     */
    public static HashMap<Integer, Integer> levelResIds = new HashMap<Integer, Integer>(){{
        put(61, R.string.level_beginner);
        put(62, R.string.level_beginner);
        put(63, R.string.level_intermediate);
        put(64, R.string.level_intermediate);
        put(65, R.string.level_intermediate);
        put(66, R.string.level_intermediate);

        put(67, R.string.level_beginner);
        put(68, R.string.level_beginner);
        put(69, R.string.level_intermediate);
        put(70, R.string.level_advanced);
        put(71, R.string.level_advanced);
        put(72, R.string.level_expert);

        // The classic, HIIT and Tabata ids 73 to 75 rise from intermediate through advanced to
        // expert.
        put(73, R.string.level_intermediate);
        put(74, R.string.level_advanced);
        put(75, R.string.level_expert);

    }};

}
