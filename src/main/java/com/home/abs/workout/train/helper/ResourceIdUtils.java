/*
 * Looks up resource ids by name at run time with Resources.getIdentifier, in the raw, string and
 * drawable types of the package that AppInfo reports. Each returns 0 when no such resource exists.
 */
package com.home.abs.workout.train.helper;

import android.content.Context;

import com.home.abs.workout.utils.appinfo.AppInfo;

/**
 * Desc 动作资源
 */
public class ResourceIdUtils {

    public static int getRawFile(Context context, String resourceName) {
        // The name must be bare, with no type prefix or file extension, for example
        // action_video_sit_up.
        int resID = context.getResources().getIdentifier(resourceName, "raw", AppInfo.getPackageName());
        return resID;
    }

    public static int getString(Context context, String resourceName){
        int resID = context.getResources().getIdentifier(resourceName, "string", AppInfo.getPackageName());
        return resID;
    }

    public static int getDrawble(Context context, String resourceName){
        int resID = context.getResources().getIdentifier(resourceName, "drawable", AppInfo.getPackageName());
        return resID;
    }
}
