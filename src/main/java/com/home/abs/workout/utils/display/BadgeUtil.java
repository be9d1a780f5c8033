package com.home.abs.workout.utils.display;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the number badge on the app's launcher icon through the launchers' badge broadcast
 * (0 clears it).
 */
public class BadgeUtil {

    /**
     * The count shown is at most maxCount.
     */
    public static void setBadgeCount(Context context, int count, int maxCount) {
        count = Math.max(0, Math.min(count, maxCount));
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        ComponentName launcher = launchIntent.getComponent();
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", launcher.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(intent);
    }
}
