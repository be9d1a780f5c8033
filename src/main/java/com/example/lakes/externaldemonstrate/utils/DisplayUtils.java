/*
 * Converts dp values to pixels using the display density, and reads the status bar height from a
 * platform-internal dimension resource.
 */
package com.example.lakes.externaldemonstrate.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DisplayUtils {

    /**
     * dip转换为px
     *
     * @param context 上下文对象
     * @param dip     dip尺寸
     * @return px尺寸
     */
    public static int dp2Px(Context context, int dip) {
        Resources rs = context.getResources();
        DisplayMetrics metrics = rs.getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to nearest; e.g. density 1.5 and 3 dp gives 4.5 +
        // 0.5 = 5.0, so 5 px.
        return (int) (metrics.density * dip + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            // Reflection on the internal R$dimen class yields the resource id of
            // status_bar_height, which is then resolved to pixels; any failure is logged and the
            // height stays 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

}
