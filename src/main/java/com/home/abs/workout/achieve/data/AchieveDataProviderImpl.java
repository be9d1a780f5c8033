/*
 * Turns progress counts kept in the achievement preferences into badge lists for three groups,
 * each with its own count key. Each builder maps its count onto a level from 0 to 6. When that
 * level is above the highest one seen so far, the builder raises the group's achieved flag and
 * persists the level. It then marks the badges below the level as earned and the highest earned
 * one as new, until the group's save method records the level as acknowledged. The save methods
 * write the level held from the most recent builder call, so the builder must run first. The three
 * default-list methods ignore progress entirely.
 */
package com.home.abs.workout.achieve.data;

import android.content.Context;

import com.home.abs.workout.achieve.bean.AchieveItem;
import com.home.abs.workout.badges.BadgeConfig;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

public class AchieveDataProviderImpl implements AchieveDataProvider {

    /**
     * Supplies the preferences helper in the constructor and the string resources used to format
     * badge names.
     */
    private Context context;

    /**
     * Highest level seen per group, loaded at construction and rewritten whenever a builder finds
     * a higher one. Comparing against these values is what raises each achieved flag once per new
     * level rather than on every call.
     */
    private int lastFirstNum = 0;
    private int lastSecondNum = 0;
    private int lastThirdNum = 0;

    /**
     * Raised by the builders on a level increase and cleared by the caller, which the presenter
     * does after its scroll animation. They live only in memory and start false for each new
     * instance.
     */
    private boolean firstAchieved = false;
    private boolean secondAchieved = false;
    private boolean thirdAchieved = false;

    /**
     * Levels computed by the most recent builder calls. Each builder resets its own level to 0
     * before recomputing it, and the save methods persist these values as the acknowledged level.
     */
    int exerciseDay = 0;
    int exerciseNum = 0;
    int continuousDays = 0;

    private SharedPrefsHelper prefs;

    public AchieveDataProviderImpl(final Context context) {
        this.context = context;
        prefs = SharedPrefsProvider.getAchieceUtil(context);
        lastFirstNum = prefs.getInt("last_num_first", 0);
        lastSecondNum = prefs.getInt("last_num_second", 0);
        lastThirdNum = prefs.getInt("last_num_third", 0);
    }

    @Override
    public boolean isFirstAchieve() {
        return firstAchieved;
    }

    @Override
    public void setFirstAchieve(boolean isAchieve) {
        firstAchieved = isAchieve;
    }

    @Override
    public boolean isSecondAchieve() {
        return secondAchieved;
    }

    @Override
    public void setSecondAchieve(boolean isAchieve) {
        secondAchieved = isAchieve;
    }

    @Override
    public boolean isThirdAchieve() {
        return thirdAchieved;
    }

    @Override
    public void setThirdAchieve(boolean isAchieve) {
        thirdAchieved = isAchieve;
    }

    /**
     * Builds the first group's list. The level comes from "exercise_time_new", while
     * "exercise_time" holds the level already acknowledged and decides which badge is flagged new.
     */
    @Override
    public List<AchieveItem> getExerciseData() {
        exerciseNum = 0;
        int exerciseTime = prefs.getInt("exercise_time_new", 0);
        int savedLevel = prefs.getInt("exercise_time", 0);

        // Map the stored count onto a badge level (0 to 6)
        if (exerciseTime < 7) {
            exerciseNum = 0;
        } else if (exerciseTime >= 7 && exerciseTime < 21) {
            exerciseNum = 1;
        } else if (exerciseTime >= 21 && exerciseTime < 35) {
            exerciseNum = 2;
        } else if (exerciseTime >= 35 && exerciseTime < 70) {
            exerciseNum = 3;
        } else if (exerciseTime >= 70 && exerciseTime < 98) {
            exerciseNum = 4;
        } else if (exerciseTime >= 98 && exerciseTime < 210) {
            exerciseNum = 5;
        } else if (exerciseTime >= 210) {
            exerciseNum = 6;
        }

        // Example: a stored count of 25 gives level 2. If the last seen level was 1, the flag
        // rises and 2 is written back, so a second call with the same count leaves the flag alone.
        if (lastFirstNum < exerciseNum) {
            firstAchieved = true;
            lastFirstNum = exerciseNum;
            prefs.putInt("last_num_first", lastFirstNum);
        }

        String message = context.getResources().getString(R.string.exercise_string_1);
        List<AchieveItem> items = new ArrayList<>();
        // Walks every badge slot. Slots below the level get the earned icon and the achieved mark,
        // and the rest get the unearned icon; for example, level 2 earns slots 0 and 1.
        for (int m = 0; m < BadgeConfig.ALL_TIME_DAYS.length; m++) {
            if (exerciseNum != 0 && m < exerciseNum) {
                // Only the top earned slot is flagged new, and only while the acknowledged level
                // is lower. With level 2 and acknowledged level 1, slot 1 is new; after
                // saveFisrtAchieveNum stores 2, it is built as a plain earned slot.
                if (savedLevel < exerciseNum && m == exerciseNum - 1) {
                    AchieveItem item = new AchieveItem();
                    // The resource string is a format whose single argument is this slot's
                    // BadgeConfig.ALL_TIME_DAYS value.
                    item.setName(String.format(message, BadgeConfig.ALL_TIME_DAYS[m]));
                    item.setResId(BadgeConfig.ALL_TIME_TRUE_ICONS[m]);
                    item.setNew(true);
                    item.setAchieved(true);
                    items.add(item);
                } else {
                    AchieveItem item = new AchieveItem();
                    item.setName(String.format(message, BadgeConfig.ALL_TIME_DAYS[m]));
                    item.setResId(BadgeConfig.ALL_TIME_TRUE_ICONS[m]);
                    item.setAchieved(true);
                    items.add(item);
                }
            } else {
                AchieveItem item = new AchieveItem();
                item.setName(String.format(message, BadgeConfig.ALL_TIME_DAYS[m]));
                item.setResId(BadgeConfig.ALL_TIME_FALSE_ICONS[m]);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Same scheme as getExerciseData for the second group. The count is read from
     * "continuity_day_new" and the acknowledged level from "continuity_day", with cut points at 3,
     * 5, 7, 10, 14 and 30.
     */
    @Override
    public List<AchieveItem> getMaxContinuousDay() {
        continuousDays = 0;
        int savedLevel = prefs.getInt("continuity_day", 0);
        int continuityDays = prefs.getInt("continuity_day_new", 0);
        if (continuityDays < 3) {
            continuousDays = 0;
        } else if (continuityDays >= 3 && continuityDays < 5) {
            continuousDays = 1;
        } else if (continuityDays >= 5 && continuityDays < 7) {
            continuousDays = 2;
        } else if (continuityDays >= 7 && continuityDays < 10) {
            continuousDays = 3;
        } else if (continuityDays >= 10 && continuityDays < 14) {
            continuousDays = 4;
        } else if (continuityDays >= 14 && continuityDays < 30) {
            continuousDays = 5;
        } else if (continuityDays >= 30) {
            continuousDays = 6;
        }

        // Example: a count of 8 gives level 3. If last_num_second held 2, the second flag rises
        // and 3 is stored, so a later call with count 8 raises nothing.
        if (lastSecondNum < continuousDays) {
            secondAchieved = true;
            lastSecondNum = continuousDays;
            prefs.putInt("last_num_second", lastSecondNum);
        }

        String message = context.getResources().getString(R.string.continuity_string_1);

        List<AchieveItem> items = new ArrayList<>();
        for (int m = 0; m < BadgeConfig.CONTINUITY_DAYS.length; m++) {
            if (continuousDays != 0 && m < continuousDays) {
                // Flags slot continuousDays - 1 as new until saveSecondAchieveNum records this
                // level as acknowledged.
                if (savedLevel < continuousDays && m == continuousDays - 1) {
                    AchieveItem item = new AchieveItem();
                    item.setName(String.format(message, BadgeConfig.CONTINUITY_DAYS[m]));
                    item.setResId(BadgeConfig.CONTINUITY_TRUE_ICONS[m]);
                    item.setNew(true);
                    item.setAchieved(true);
                    items.add(item);
                } else {
                    AchieveItem item = new AchieveItem();
                    item.setAchieved(true);
                    item.setName(String.format(message, BadgeConfig.CONTINUITY_DAYS[m]));
                    item.setResId(BadgeConfig.CONTINUITY_TRUE_ICONS[m]);
                    items.add(item);
                }
            } else {
                AchieveItem item = new AchieveItem();
                item.setName(String.format(message, BadgeConfig.CONTINUITY_DAYS[m]));
                item.setResId(BadgeConfig.CONTINUITY_FALSE_ICONS[m]);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Same scheme for the third group, with count key "exercise_day_new", acknowledged key
     * "exercise_day", and cut points at 1, 10, 30, 50, 100 and 200. A count of 0 or below gives
     * level 0, so every slot gets the unearned icon.
     */
    @Override
    public List<AchieveItem> getMaxExerciseDay() {
        exerciseDay = 0;
        int savedLevel = prefs.getInt("exercise_day", 0);
        int totalDays = prefs.getInt("exercise_day_new", 0);
        if (totalDays < 1) {
            exerciseDay = 0;
        } else if (totalDays >= 1 && totalDays < 10) {
            exerciseDay = 1;
        } else if (totalDays >= 10 && totalDays < 30) {
            exerciseDay = 2;
        } else if (totalDays >= 30 && totalDays < 50) {
            exerciseDay = 3;
        } else if (totalDays >= 50 && totalDays < 100) {
            exerciseDay = 4;
        } else if (totalDays >= 100 && totalDays < 200) {
            exerciseDay = 5;
        } else if (totalDays >= 200) {
            exerciseDay = 6;
        }

        // Example: a count of 45 yields level 3, and the third flag rises only if last_num_third
        // was below 3.
        if (lastThirdNum < exerciseDay) {
            thirdAchieved = true;
            lastThirdNum = exerciseDay;
            prefs.putInt("last_num_third", lastThirdNum);
        }

        String message = context.getResources().getString(R.string.cumulative_string_1);

        List<AchieveItem> items = new ArrayList<>();
        for (int m = 0; m < BadgeConfig.CUMULATIVE_DAYS.length; m++) {
            if (exerciseDay != 0 && m < exerciseDay) {
                // Flags slot exerciseDay - 1 as new until saveThirdAchieveNum stores the current
                // level under "exercise_day".
                if (savedLevel < exerciseDay && m == exerciseDay - 1) {
                    AchieveItem item = new AchieveItem();
                    item.setName(String.format(message, BadgeConfig.CUMULATIVE_DAYS[m]));
                    item.setResId(BadgeConfig.CUMULATIVE_TRUE_ICONS[m]);
                    item.setNew(true);
                    item.setAchieved(true);
                    items.add(item);
                } else {
                    AchieveItem item = new AchieveItem();
                    item.setAchieved(true);
                    item.setName(String.format(message, BadgeConfig.CUMULATIVE_DAYS[m]));
                    item.setResId(BadgeConfig.CUMULATIVE_TRUE_ICONS[m]);
                    items.add(item);
                }
            } else {
                AchieveItem item = new AchieveItem();
                item.setName(String.format(message, BadgeConfig.CUMULATIVE_DAYS[m]));
                item.setResId(BadgeConfig.CUMULATIVE_FALSE_ICONS[m]);
                items.add(item);
            }
        }

        return items;
    }

    /**
     * These three return the level from the last matching builder call, or 0 if that builder
     * hasn't run since construction.
     */
    @Override
    public int getExerciseDay() {
        return exerciseDay;
    }

    @Override
    public int getExerciseNum() {
        return exerciseNum;
    }

    @Override
    public int getContinuousDays() {
        return continuousDays;
    }

    /**
     * Records the current level as acknowledged, so the next getExerciseData marks no slot new. It
     * writes whatever exerciseNum holds, which is 0 before getExerciseData has run on this
     * instance.
     */
    @Override
    public void saveFisrtAchieveNum() {
        prefs.putInt("exercise_time", exerciseNum);
    }

    /**
     * Same as saveFisrtAchieveNum for the second group, using the level from the last
     * getMaxContinuousDay call.
     */
    @Override
    public void saveSecondAchieveNum() {
        prefs.putInt("continuity_day", continuousDays);

    }

    /**
     * Same for the third group, using the level from the last getMaxExerciseDay call.
     */
    @Override
    public void saveThirdAchieveNum() {
        prefs.putInt("exercise_day", exerciseDay);
    }

    /**
     * Default first-group list with no progress read. Each item carries the unearned icon as its
     * resource and the earned icon as its achieve resource, and neither setAchieved nor setNew is
     * called.
     */
    @Override
    public List<AchieveItem> allTimeData() {
        String message = context.getResources().getString(R.string.exercise_string_1);
        List<AchieveItem> items = new ArrayList<>();
        for (int m = 0; m < BadgeConfig.ALL_TIME_DAYS.length; m++) {
            AchieveItem item = new AchieveItem();
            item.setName(String.format(message, BadgeConfig.ALL_TIME_DAYS[m]));
            item.setResId(BadgeConfig.ALL_TIME_FALSE_ICONS[m]);
            item.setAchieveResId(BadgeConfig.ALL_TIME_TRUE_ICONS[m]);
            items.add(item);
        }
        return items;
    }

    /**
     * Default third-group list using the one_day format. Every slot after the first appends "s" to
     * the format before filling in that slot's CUMULATIVE_DAYS value.
     */
    @Override
    public List<AchieveItem> allDay() {
        String message = context.getResources().getString(R.string.one_day);
        List<AchieveItem> items = new ArrayList<>();
        for (int m = 0; m < BadgeConfig.CUMULATIVE_DAYS.length; m++) {
            if (m == 0) {
                AchieveItem item = new AchieveItem();
                item.setName(String.format(message, BadgeConfig.CUMULATIVE_DAYS[m]));
                item.setResId(BadgeConfig.CUMULATIVE_FALSE_ICONS[m]);
                item.setAchieveResId(BadgeConfig.CUMULATIVE_TRUE_ICONS[m]);
                items.add(item);
            } else {
                AchieveItem item = new AchieveItem();
                item.setName(String.format(message+"s", BadgeConfig.CUMULATIVE_DAYS[m]));
                item.setResId(BadgeConfig.CUMULATIVE_FALSE_ICONS[m]);
                item.setAchieveResId(BadgeConfig.CUMULATIVE_TRUE_ICONS[m]);
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Default second-group list, built like allTimeData but from the continuity arrays and format
     * string.
     */
    @Override
    public List<AchieveItem> maxDay() {
        String message = context.getResources().getString(R.string.continuity_string_1);
        List<AchieveItem> items = new ArrayList<>();
        for (int m = 0; m < BadgeConfig.CONTINUITY_DAYS.length; m++) {
            AchieveItem item = new AchieveItem();
            item.setName(String.format(message, BadgeConfig.CONTINUITY_DAYS[m]));
            item.setResId(BadgeConfig.CONTINUITY_FALSE_ICONS[m]);
            item.setAchieveResId(BadgeConfig.CONTINUITY_TRUE_ICONS[m]);
            items.add(item);
        }
        return items;
    }
}
