/*
 * Callbacks that push badge lists to the achievements screen: three deliver loaded lists for the
 * exercise, continuous-day and cumulative-day grids, and three deliver their defaults.
 */
package com.home.abs.workout.achievement;

import com.home.abs.workout.achieve.bean.AchieveItem;

import java.util.List;

public interface AchieveView
{
    
    void setExerciseData(List<AchieveItem> achieveDataList);
    
    void setMaxContinuousDay(List<AchieveItem> achieveDataList);
    
    void setMaxExerciseDay(List<AchieveItem> achieveDataList);
    
    void setDefaultExerciseData(List<AchieveItem> achieveDataList);
    
    void setDefaultMaxContinuousDay(List<AchieveItem> achieveDataList);
    
    void setDefaultMaxExerciseDay(List<AchieveItem> achieveDataList);
    
}
