/*
 * Measures how long ago the install time recorded in PreferenceStore was. Also decides, from a
 * type's server-configured day count, whether a scene may show again after its last popup.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.content.Context;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

public class InstallTimeChecker {


    private static InstallTimeChecker instance = null;

    /**
     * Returns now minus TOF_INST_ALL in milliseconds. An unset key defaults to 0, so the result is
     * then the full epoch time.
     */
    public static long getTimeFromInstall(Context context) {
        long timeOfInstall = PreferenceStore.getLong(context, "TOF_INST_ALL", 0L);
        long srcTime = System.currentTimeMillis();
        return srcTime - timeOfInstall;
    }

    public static InstallTimeChecker getInstance() {
        if (instance == null) {
            synchronized (InstallTimeChecker.class) {
                instance = new InstallTimeChecker();
            }
        }
        return instance;
    }

    /**
     * mRD of -1 means never show again and 0 means always allowed. A positive N requires N days
     * since lastPopUpTime; for N 2 that is 172,800,000 ms, computed in long arithmetic through
     * 24L.
     */
    public boolean isRestartSceneShow(ExternalMagicManager.MagicType type, long lastPopUpTime) {
        boolean available = false;
        int numberOfAllowDay = ExternalMagicManager.getInstance().getServerConfig(type).mRD;
        if (numberOfAllowDay == -1) {
            //-1 表示不再展示
        } else if (numberOfAllowDay == 0) {
            available = true;
        } else {
            if (System.currentTimeMillis() - lastPopUpTime >= numberOfAllowDay * 24L * 60 * 60 * 1000) {
                available = true;
            }
        }
        return available;
    }


}
