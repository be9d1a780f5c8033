/*
 * Declares badge data for three groups: achieved flags the caller reads and clears, builders that
 * compute each group's level and badge list, getters for the last computed level, methods that
 * persist it, and default lists.
 */
package com.home.abs.workout.achieve.data;

import com.home.abs.workout.achieve.bean.AchieveItem;

import java.util.List;

public interface AchieveDataProvider {
    boolean isFirstAchieve();

    void setFirstAchieve(boolean isAchieve);

    boolean isSecondAchieve();

    void setSecondAchieve(boolean isAchieve);

    boolean isThirdAchieve();

    void setThirdAchieve(boolean isAchieve);

    List<AchieveItem> getExerciseData();

    List<AchieveItem> getMaxContinuousDay();

    List<AchieveItem> getMaxExerciseDay();

    int getExerciseDay();

    int getExerciseNum();

    int getContinuousDays();

    void saveFisrtAchieveNum();

    void saveSecondAchieveNum();

    void saveThirdAchieveNum();

    List<AchieveItem> allTimeData();

    List<AchieveItem> allDay();

    List<AchieveItem> maxDay();

}
