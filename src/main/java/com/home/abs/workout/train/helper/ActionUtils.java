/*
 * Derives an Action's resource names from its project name, turns those names into raw and
 * drawable ids, and builds a day's Action list from stored rows through TrainDataManager. The
 * names share one suffix behind three prefixes: action_desc_, action_video_ and action_bgimg_.
 * Because of that, any one name can be made from another by swapping its prefix. Also maps a class
 * name with a week and day to a calorie value from the BadgeConfig tables, and maps a class name
 * to a fixed course id.
 */
package com.home.abs.workout.train.helper;

import android.content.Context;

import com.home.abs.workout.badges.BadgeConfig;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.train.bean.ProjectBean;
import com.home.abs.workout.train.data.TrainDataManager;

import java.util.ArrayList;

public class ActionUtils {


    /**
     * 根据动作名称生成视频资源名称
     * @return action
     */
    public static Action setActionVideoName(Action action){

        // A missing id defaults to 100.
        if(action.getId() == null){
            action.setId((long) 100);
        }
        // Example: "Push Up (Knee)" becomes "action_desc_push_up_(knee)", and the parentheses step
        // then gives "action_desc_push_up_knee".
        String desName ="action_desc_"+action.getProjectName().replace(" ","_").toLowerCase();

        // Only one of the two cleanups runs, so a name with parentheses keeps its hyphens;
        // "Sit-Up" becomes action_desc_sit_up.
        if(desName.contains("(")){
            desName = desName.replace("(","").replace(")","");
        }else if(desName.contains("-")){
            desName = desName.replace("-","_");
        }
        action.setDescription(desName);

        // The video and image names are the desc name with its prefix swapped, for example
        // action_video_sit_up and action_bgimg_sit_up.
        String videoResName = desName.replace("action_desc_","action_video_");
        action.setVideoName(videoResName);

        String imageResName = videoResName.replace("action_video_","action_bgimg_");
        action.setImageName(imageResName);

        return action;
     }

    /**
     * 根据videoName生成imageName和描述
     * @return action
     */
    public static Action getActionResName(Action action){
        String videoResName = action.getVideoName();
        // Without a video name, the action comes back unchanged.
        if(videoResName != null){
            String imageResName = videoResName.replace("action_video_","action_bgimg_");
            String desName = videoResName.replace("action_video_","action_desc_");

            action.setImageName(imageResName);
            action.setDescription(desName);
        }

        return action;
    }

    /**
     *
     * 获取动作资源
     * @param context 上下文
     * @param action 当前动作
     * @return 返回action的资源
     */
    public static Action getActionRes(Context context, Action action){
        if(action!=null && action.getVideoName() != null){
            String videoName = action.getVideoName();
            // getIdentifier returns 0 when no resource has that name, so an unknown name leaves id
            // 0 instead of throwing.
            int videoResID = ResourceIdUtils.getRawFile(context,videoName);
            action.setVideoResID(videoResID);

            int thumbnailResID = ResourceIdUtils.getDrawble(context,videoName.replace("action_video_","action_bgimg_"));
            action.setThumbnailResID(thumbnailResID);
        }
        return action;
    }

    /**
     * The training rows of one day of a class, copied into Actions (ids 0..n-1) with their video
     * and thumbnail ids, as the preview and training screens take them.
     */
    public static ArrayList<Action> getDayActions(Context context, String className, int stage, int day) {
        ArrayList<Action> actions = new ArrayList<>();
        ArrayList<ProjectBean> projects = TrainDataManager.getInstance(context).searchTrains(className, stage, day);
        if (projects != null) {
            for (ProjectBean bean : projects) {
                Action action = new Action();
                // Ids follow list position: the first action gets 0, the second gets 1.
                action.setId((long) actions.size());
                action.setDataFromProjectBean(bean);
                actions.add(getActionRes(context, action));
            }
        }
        return actions;
    }

    /**
     * 计算出相应的卡路里
     */
    public static int calculateKcal(String className, int week, int day){
        int[] calories = new int[28];
        // Days count from 1 within 7-day weeks, so week 2 day 3 gives (2-1)*7+3-1 = 9. A 28-slot
        // table covers weeks 1 to 4 with days 1 to 7. An unknown class reads the fresh array and
        // returns 0.
        int index = (week - 1)*7+day - 1;
        if(className.equals("classic")){
            calories = BadgeConfig.scores;
        }else if(className.equals("hiit")){
            calories = BadgeConfig.levels;
        }else if(className.equals("tabata")){
            calories = BadgeConfig.ranks;
        }
        return calories[index];
    }

    public static int getOldCourseId(String courseName){
        // Unknown or null names fall back to 73, the same id as classic; equals is called on the
        // literal, so a null name reaches the default.
        int id = 73;
        if("classic".equals(courseName)){
            id = 73;
        }else if("hiit".equals(courseName)){
            id = 74;
        }else if("tabata".equals(courseName)){
            id = 75;
        }
        return id;
    }
}
