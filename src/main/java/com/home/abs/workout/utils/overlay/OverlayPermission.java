/*
 * Decides whether the app may show a floating view. It combines vendor ROM checks from RomUtil
 * with the platform overlay permission, using the application context from AppApplication.
 */
package com.home.abs.workout.utils.overlay;

import android.os.Build;
import android.provider.Settings;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.utils.rom.RomUtil;

public class OverlayPermission {
    /**
     * Check Show Float View
     */
    public static boolean isShowFloatSL() {
        // Starts true, and any exception thrown by the ROM checks is swallowed and leaves it true.
        boolean hasFloatWindowPermission = true;
        try {
            if (RomUtil.isMiui() && !RomUtil.isMiuiPopupAllowed(AppApplication.getInstance().getApplicationContext())) {//miui
                hasFloatWindowPermission = false;
            }else if (RomUtil.checkIsHuaweiRom() && !RomUtil.checkHuaWeiFloatWindowPermission(AppApplication.getInstance().getApplicationContext())) {//Huawei
                hasFloatWindowPermission = false;
            }
        }catch (Exception e){}

        // On API 26 and later a missing overlay grant returns false whatever the ROM result was.
        // This check sits outside the try, so a failure here propagates to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !Settings.canDrawOverlays(AppApplication.getInstance().getApplicationContext()))
            return false;

        return hasFloatWindowPermission;
    }


}
