/*
 * Turns a package name into its user-visible app label through PackageManager; a failed lookup
 * yields either the uninstalled_app string or "", depending on the flag.
 */
package com.example.lakes.externaldemonstrate.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.example.lakes.externaldemonstrate.R;

public class AppNameHelper {

    /**
     * Delegates with autoSetUnInstalled true, so an unknown package comes back as the
     * uninstalled_app text.
     */
    public static String getNameByPackage(Context context, String pkgName) {
        return getNameByPackage(context, pkgName, true);
    }

    public static String getNameByPackage(Context context, String pkgName, boolean autoSetUnInstalled) {
        String appName = "";

        if (TextUtils.isEmpty(pkgName)) return appName;

        try {
            PackageManager pm = context.getPackageManager();
            // The flag lets the lookup include uninstalled packages; an unknown name throws and is
            // handled by the catch below.
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            if (info != null)
                appName = info.loadLabel(pm).toString();
        } catch (Exception e) {
            // With the flag off, a failed lookup returns "", the same result as an empty pkgName.
            if (autoSetUnInstalled)
                appName = context.getResources().getString(R.string.uninstalled_app);
        }
        return appName;
    }

}
