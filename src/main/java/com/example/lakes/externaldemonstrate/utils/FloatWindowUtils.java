/*
 * Decides whether a floating window view may be shown: the server-side addViewMode flag from
 * ExternalMagicManager must be on, and then a permission check chosen by the device's ROM type
 * must pass. ROM detection reads Build brand and manufacturer strings and, on releases below API
 * 25, /system/build.prop, and its result is cached in static fields. Permission is read through
 * AppOpsManager.checkOp, called by reflection for the calling uid and this package. Devices that
 * match neither ROM check are treated as permitted.
 */
package com.example.lakes.externaldemonstrate.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Build;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

public class FloatWindowUtils {
    /*状态缓存*/
    private static boolean initialized = false;
    private static boolean isMiui = false;
    private static boolean isHuawei = false;

    public static boolean canShowWithWindowViewMode(Context context) {
        if (!ExternalMagicManager.getInstance().getServerCommonBean().addViewMode)
            return false;
        else
            return hasFloatWindowPermission(context);
    }

    private static boolean hasFloatWindowPermission(Context context) {
        // Starts as true, so a device matching neither ROM check is allowed without any AppOps
        // query.
        boolean canShow = true;
        if (!initialized) {
            isMiui = checkMiui();
            isHuawei = checkIsHuaweiRom();
            initialized = true;
        }

        if (isMiui) {
            canShow = checkMiuiFloatWindowPermission(context);
        } else if (isHuawei) {
            canShow = checkHuaWeiFloatWindowPermission(context);
        }
        return canShow;
    }


    public static boolean checkIsHuaweiRom() {
        // A case-sensitive substring match against Build.MANUFACTURER.
        return Build.MANUFACTURER.contains("HUAWEI");
    }

    /*判断是否为小米MIUI系统*/
    private static boolean checkMiui() {
        // result starts true, so a matching Build.BRAND returns true at once; any other brand on
        // API 25 and up returns false without reading files.
        boolean result = true;
        if (!"Xiaomi".equalsIgnoreCase(Build.BRAND)) {
            if (Build.VERSION.SDK_INT >= 25) {
                result = false;
            } else {
                File file = new File("/system/build.prop");
                try {
                    FileReader fileReader = new FileReader(file);
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    // Scans build.prop line by line: finding the version-name property keeps
                    // result true, while reaching the end of the file or hitting a read error sets
                    // it false.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            result = false;
                            break;
                        }
                        if (line.toLowerCase().contains("ro.miui.ui.version.name")) {
                            break;
                        }
                    }
                    bufferedReader.close();
                } catch (IOException e) {
                    result = false;
                }
            }
        }
        return result;
    }


    /*小米机型通过AppOps检查悬浮窗权限*/
    private static boolean checkMiuiFloatWindowPermission(Context context) {
        // checkMiui runs again here instead of reading the cached isMiui, so on older releases
        // each call can rescan build.prop.
        if (checkMiui()) {
            return isMiuiOpAllowed(context);
        }
        return false;
    }

    private static boolean isMiuiOpAllowed(Context context) {
        boolean allowed = false;
        try {
            int mode = getAppOpsMode(context);
            // Only MODE_ALLOWED counts; the -1 that getAppOpsMode returns on failure, and any
            // exception, both give false.
            allowed = mode == AppOpsManager.MODE_ALLOWED ? true : false;
        } catch (Exception e) {
        }
        return allowed;
    }

    /*获取悬浮窗授权状态，-1是获取失败*/
    private static int getAppOpsMode(Context context) {
        // From API 19, checkOp is called reflectively with op code 24; any failure leaves the -1
        // result.
        if (Build.VERSION.SDK_INT >= 19) {
            int value = -1;
            try {
                AppOpsManager manager = (AppOpsManager) context.getSystemService("appops");
                Method method = manager.getClass().getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                value = (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
            } catch (Throwable th) {
            }
            return value;
        }
        int value = -1;
        // Below API 19 the value becomes MODE_ALLOWED only when the top running task's package
        // differs from the fixed name and the tested bit in the application flags is clear;
        // otherwise it stays -1.
        if (!"com.lionmobi.ezlocker".equalsIgnoreCase(((ActivityManager.RunningTaskInfo) ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1).get(0)).topActivity.getPackageName())) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                if (info != null && (info.flags & 134217728) == 0) {
                    value = AppOpsManager.MODE_ALLOWED;
                }
            } catch (Throwable th) {
            }
        }
        return value;
    }

    /*华为机型通过AppOps检查悬浮窗权限*/
    public static boolean checkHuaWeiFloatWindowPermission(Context context) {
        // Below API 19 the check is skipped and the permission is assumed.
        if (Build.VERSION.SDK_INT >= 19) {
            return checkAppOpPermission(context, 24);
        } else return true;
    }

    @TargetApi(19)
    private static boolean checkAppOpPermission(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // Same checkOp call as getAppOpsMode, but looked up with getDeclaredMethod on
                // AppOpsManager and with the op passed in; any reflective failure counts as
                // denied.
                Method method = AppOpsManager.class.getDeclaredMethod("checkOp",
                        int.class, int.class, String.class);
                int result = (int) method.invoke(appOps, op, Binder.getCallingUid(),
                        context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return false;
            }
        } else return false;
    }

}
