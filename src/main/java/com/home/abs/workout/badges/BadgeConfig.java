/*
 * Static lookup tables for workout milestone badges, with weekday and month names. Each badge
 * category has three arrays that line up by index: the day thresholds and two sets of drawable
 * ids. It also has a map from each threshold to a MilestoneBadge. Every field is public, static
 * and not final, so any caller can reassign or mutate a table, and every other reader sees the
 * change.
 */
package com.home.abs.workout.badges;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import com.home.abs.workout.main.model.MilestoneBadge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Summary
 * 1.For all time: 7, 21, 35, 70, 98, 210 days;
 * 2.For continuity: 3, 5, 7, 10, 14, 30 days;
 * 3.For cumulative: 1, 10, 30, 50, 100, 200 days;
 */
public class BadgeConfig {
    /**
     * Index i here pairs with index i of both continuity icon arrays, so all three must keep six
     * entries in the same order; for example, index 2 pairs 7 days with the continuity_3
     * drawables.
     */
    public static int[] CONTINUITY_DAYS = new int[]{3, 5, 7, 10, 14, 30};
    public static int[] CONTINUITY_FALSE_ICONS = new int[]{
            R.drawable.continuity_1_false,
            R.drawable.continuity_2_false,
            R.drawable.continuity_3_false,
            R.drawable.continuity_4_false,
            R.drawable.continuity_5_false,
            R.drawable.continuity_7_false};
    public static int[] CONTINUITY_TRUE_ICONS = new int[]{
            R.drawable.continuity_1_true,
            R.drawable.continuity_2_true,
            R.drawable.continuity_3_true,
            R.drawable.continuity_4_true,
            R.drawable.continuity_5_true,
            R.drawable.continuity_7_true};
    /**
     * Same index pairing as the continuity tables: index 4 pairs 100 days with the cumulative_5
     * drawables.
     */
    public static int[] CUMULATIVE_DAYS = new int[]{1, 10, 30, 50, 100, 200};
    public static int[] CUMULATIVE_FALSE_ICONS = new int[]{
            R.drawable.cumulative_1_false,
            R.drawable.cumulative_2_false,
            R.drawable.cumulative_3_false,
            R.drawable.cumulative_4_false,
            R.drawable.cumulative_5_false,
            R.drawable.cumulative_6_false};
    public static int[] CUMULATIVE_TRUE_ICONS = new int[]{
            R.drawable.cumulative_1_true,
            R.drawable.cumulative_2_true,
            R.drawable.cumulative_3_true,
            R.drawable.cumulative_4_true,
            R.drawable.cumulative_5_true,
            R.drawable.cumulative_6_true};
    /**
     * Same index pairing again: index 5 pairs 210 days with the all_time_6 drawables.
     */
    public static int[] ALL_TIME_DAYS = new int[]{7, 21, 35, 70, 98, 210};
    public static int[] ALL_TIME_FALSE_ICONS = new int[]{
            R.drawable.all_time_1_false,
            R.drawable.all_time_2_false,
            R.drawable.all_time_3_false,
            R.drawable.all_time_4_false,
            R.drawable.all_time_5_false,
            R.drawable.all_time_6_false};
    public static int[] ALL_TIME_TRUE_ICONS = new int[]{
            R.drawable.all_time_1_true,
            R.drawable.all_time_2_true,
            R.drawable.all_time_3_true,
            R.drawable.all_time_4_true,
            R.drawable.all_time_5_true,
            R.drawable.all_time_6_ture};
    /**
     * Three arrays of 28 values each; position i of scores, levels and ranks form one entry
     * together, so their lengths must stay equal.
     */
    public static int[] scores = new int[]{34, 21, 72, 38, 36, 42, 38, 72, 76, 65, 45, 60, 52, 21, 68, 76, 65, 92, 86, 64, 62, 91, 76, 78, 84, 90, 84, 21};
    public static int[] levels = new int[]{26, 26, 27, 38, 28, 28, 21, 49, 50, 50, 50, 50, 52, 52, 65, 65, 67, 67, 67, 70, 70, 89, 89, 91, 91, 91, 92, 92};
    public static int[] ranks = new int[]{16, 16, 17, 17, 18, 18, 18, 24, 24, 26, 26, 26, 28, 28, 68, 76, 65, 92, 86, 64, 62, 91, 76, 78, 84, 90, 84, 21};
    /**
     * Double-brace initialization builds an anonymous ArrayList subclass filled by its instance
     * initializer. Index 0 is Sunday, so a one-based Calendar.DAY_OF_WEEK value needs 1 subtracted
     * before lookup.
     */
    public static ArrayList<String> WEEKDAY_NAMES = new ArrayList<String>() {{
        add("SUN");
        add("MON");
        add("TUE");
        add("WED");
        add("THUR");
        add("FRI");
        add("SAT");
    }};
    /**
     * Keys 0 to 12 match the zero-based java.util.Calendar month constants, so a Calendar.MONTH
     * value can be looked up directly; for example, 3 gives "APRIL".
     */
    public static HashMap<Integer, String> MONTH_NAMES = new HashMap<Integer, String>() {{
        put(0, "JANUARY");
        put(1, "FEBRUARY");
        put(2, "MARCH");
        put(3, "APRIL");
        put(4, "MAY");
        put(5, "JUNE");
        put(6, "JULY");
        put(7, "AUGUST");
        put(8, "SEPTEMBER");
        put(9, "OCTOBER");
        put(10, "NOVEMBER");
        put(11, "DECEMBER");
        put(12, "UNDECIMBER");
    }};
    /**
     * Keyed by milestone day count, and each badge is built with that same count, so get(35)
     * returns the badge for 35 days. A count that is not a milestone, such as 36, gets null from
     * HashMap.get.
     */
    public static HashMap<Integer, MilestoneBadge> ALL_TIME_BADGES = new HashMap<Integer, MilestoneBadge>() {{
        put(7, new MilestoneBadge(7, R.drawable.all_time_1_true));
        put(21, new MilestoneBadge(21, R.drawable.all_time_2_true));
        put(35, new MilestoneBadge(35, R.drawable.all_time_3_true));
        put(70, new MilestoneBadge(70, R.drawable.all_time_4_true));
        put(98, new MilestoneBadge(98, R.drawable.all_time_5_true));
        put(210, new MilestoneBadge(210, R.drawable.all_time_6_true));
    }};
    /**
     * Keys mirror CONTINUITY_DAYS, so an exact streak length such as 14 finds its badge.
     */
    public static HashMap<Integer, MilestoneBadge> CONTINUITY_BADGES = new HashMap<Integer, MilestoneBadge>() {{
        put(3, new MilestoneBadge(3, R.drawable.continuity_1_true));
        put(5, new MilestoneBadge(5, R.drawable.continuity_2_true));
        put(7, new MilestoneBadge(7, R.drawable.continuity_3_true));
        put(10, new MilestoneBadge(10, R.drawable.continuity_4_true));
        put(14, new MilestoneBadge(14, R.drawable.continuity_5_true));
        put(30, new MilestoneBadge(30, R.drawable.continuity_7_true));
    }};
    /**
     * Keys mirror CUMULATIVE_DAYS; a total of 1 day already matches the first badge.
     */
    public static HashMap<Integer, MilestoneBadge> CUMULATIVE_BADGES = new HashMap<Integer, MilestoneBadge>() {{
        put(1, new MilestoneBadge(1, R.drawable.cumulative_1_true));
        put(10, new MilestoneBadge(10, R.drawable.cumulative_2_true));
        put(30, new MilestoneBadge(30, R.drawable.cumulative_3_true));
        put(50, new MilestoneBadge(50, R.drawable.cumulative_4_true));
        put(100, new MilestoneBadge(100, R.drawable.cumulative_5_true));
        put(200, new MilestoneBadge(200, R.drawable.cumulative_6_true));
    }};
}
