/*
 * Decides, for each popup type, whether it may be shown now. It combines server config from
 * ExternalMagicManager with local switches, counters and timestamps kept in PreferenceStore. Every
 * is...Available method first calls commonCheck. That check refuses when the type is disabled,
 * when a popup view or the popup activity is already showing, when the install is younger than the
 * configured hours, or when either last-shown timestamp is under 30 seconds old. Each method then
 * requires its local switch (default on) and a pop count below the server limit, where -1 means
 * unlimited. Most also require a per-type minimum interval since that type's last popup.
 */
package com.example.lakes.externaldemonstrate.scheduler;

import android.content.Context;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.externalactivity.PopupActivity;
import com.example.lakes.externaldemonstrate.externalview.BasePopupView;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.util.Calendar;

/**
 * 这个类的作用就是用于判断哪些魔法推送是可用的、应该展示的
 */

public class FeatureAvailability {

    private static FeatureAvailability instance = null;
    private boolean enabled = false;
    /**
     * Reports how long the device has been charging, which gates the charging-status popup.
     */
    private final ChargingMonitor batteryMonitor;
    private Context context;

    public FeatureAvailability(Context context) {
        this.context = context;
        this.batteryMonitor = ChargingMonitor.getInstance(context);
        // Called only for its side effect; the returned object is not kept.
        BatteryCapacity.getInstance(context);
    }

    /**
     * Only the Context passed by the call that creates the instance is kept; later calls return
     * the existing instance whatever Context they pass.
     */
    public static FeatureAvailability getInstance(Context context) {
        if (instance == null) {
            synchronized (FeatureAvailability.class) {
                instance = new FeatureAvailability(context);
            }
        }
        return instance;
    }



    /**
     * 电池信息是否可用
     */
    public boolean isBatteryRemainAvailable() {
        // Battery-remaining needs only the common check, the CR_S switch and the pop limit, with
        // no interval or time-of-day condition.
        boolean available = false;
        if (commonCheck(ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BR).mEB,
                ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BR).mDT,
                "battery remain")) {
            boolean battery_status_swtich = PreferenceStore.getBoolean(context, "CR_S", true);
            if (battery_status_swtich) {
                int popNumber = PreferenceStore.getInt(context, "BRP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BR).mPN;
                // An mPN of -1 means no limit. Otherwise, with mPN 3, the popup is allowed while
                // BRP_NUMBER is 0, 1 or 2 and refused at 3.
                if (popLimit == -1 || popNumber < popLimit) {
                    available = true;
                }
            }
        }
        return available;
    }

    /**
     *  通用判断
     * @param enabled 服务端是否开启
     * @param delayTime 安装后需等待的小时数
     */
    public boolean commonCheck(boolean enabled, int delayTime, String from) {
        // A disabled type returns false at once. For an enabled type the gates below run in order,
        // and the first one that fails ends the call.
        if (enabled) {
            boolean isShowing = BasePopupView.isShowing.get();
            boolean onShowing;
            onShowing = PopupActivity.sShowing.get();
            // No new popup is offered while a popup view or the popup activity is marked as
            // showing.
            if (isShowing || onShowing) {
                return false;
            }

            //安装时间间隔小于delayTime小时，不允许弹出
            long timeFromInstall = InstallTimeChecker.getTimeFromInstall(context);
            // delayTime is in hours, and multiplying by 3600000L in long arithmetic gives
            // milliseconds, e.g. 24 hours is 86,400,000 ms. An unset install time defaults to 0,
            // which makes the elapsed time huge, so this gate passes.
            if (timeFromInstall < delayTime * 3600000L) {
                return false;
            }

            long mTimeLastShowCouldClean = PreferenceStore.getLong(context, "TIM_LTSC", 0L);
            // couldClean两次间隔时间,小于30秒,当然无法判断两次是否都是couldClean
            if ((System.currentTimeMillis() - mTimeLastShowCouldClean) < 30000L) {
                return false;
            }

            //最后魔法弹窗距上次魔法弹窗的时间
            long mTimeLastShowScenePopup = PreferenceStore.getLong(context, "TIM_LTSSUHP", 0L);
            if (System.currentTimeMillis() - mTimeLastShowScenePopup < 30000L) {
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * 充电状况是否可用
     */
    public boolean isChargingStatsAvailable() {
        boolean available = false;
        boolean enbaleFlag = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_CS).mEB;
        int delayTime = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_CS).mDT;
        if (commonCheck(enbaleFlag, delayTime, "charging status")) {
            boolean enabled = PreferenceStore.getBoolean(context, "CS_S", true);
            if (enabled) {
                int popNumber = PreferenceStore.getInt(context, "CSP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_CS).mPN;
                if (popLimit == -1 || popNumber < popLimit) {
                    // On top of the shared gates, the device must have been charging for at least
                    // 30 seconds according to ChargingMonitor.
                    if (batteryMonitor.getChargingTime()>= 30*1000L) {
                        Integer switchInterval = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_CS).mSI;
                        long mTimePopupChargingStatus = PreferenceStore.getLong(context, "TIM_ATSCS", 0L);
                        long srcTime = System.currentTimeMillis();
                        // mSI is in minutes. With mSI 30, the last TIM_ATSCS popup must be at
                        // least 1,800,000 ms ago, and a never-set timestamp of 0 always passes.
                        if (srcTime - mTimePopupChargingStatus >= switchInterval * 60000L) {
                            available = true;
                        }
                    }
                }
            }
        }
        return available;
    }


    /**
     * 清理推送是否可用
     */
    public boolean isAutoCleanAvailable() {
        boolean available = false;
        boolean enableFlag = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_AC).mEB;
        int delayTime = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_AC).mDT;
        if (commonCheck(enableFlag, delayTime, "clean")) {
            boolean clean_swtich = PreferenceStore.getBoolean(context, "A_CS", true);
            if (clean_swtich) {
                int popNumber = PreferenceStore.getInt(context, "ACP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_AC).mPN;
                if (popLimit == -1 || popNumber < popLimit) {
                    Integer switchInterval = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_AC).mSI;
                    long mTimeAvailableShowMagicClean = PreferenceStore.getLong(context, "TIM_LTAC", 0L);
                    long srcTime = System.currentTimeMillis();
                    // Same gating as the charging check without the charging-time condition, using
                    // the A_CS switch, the ACP_NUMBER count and the TIM_LTAC timestamp.
                    if (srcTime - mTimeAvailableShowMagicClean >= switchInterval * 60000L) {
                        available = true;
                    }
                }
            }
        }
        return available;

    }

    /**
     * 加速推送是否可用
     */
    public boolean isAutoBoostAvailable() {
        boolean available = false;
        boolean enableFlag = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_AB).mEB;
        int delayTime = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_AB).mDT;
        if (commonCheck(enableFlag, delayTime, "boost")) {
            boolean magic_boost_swtich = PreferenceStore.getBoolean(context, "A_BS", true);
            if (magic_boost_swtich) {
                int popNumber = PreferenceStore.getInt(context, "ABP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_AB).mPN;
                if (popLimit == -1 || popNumber < popLimit) {
                    Integer switchInterval = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_AB).mSI;
                    long mTimeAvailableShowMagicBoost = PreferenceStore.getLong(context, "TIM_LTAB", 0L);
                    long srcTime = System.currentTimeMillis();
                    // The minute interval from mSI is compared against TIM_LTAB the same way as in
                    // the clean check.
                    if (srcTime - mTimeAvailableShowMagicBoost >= switchInterval * 60000L) {
                        available = true;
                    }
                }
            }
        }
        return available;

    }

    /**
     * 省电推送是否可用
     */
    public boolean isAutoBatterySaveAvailable() {
        boolean available = false;
        boolean enableFlag = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BS).mEB;
        int delayTime = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BS).mDT;
        if (commonCheck(enableFlag, delayTime, "battery save")) {
            boolean magic_battery_save_swtich = PreferenceStore.getBoolean(context, "BS_S", true);
            if (magic_battery_save_swtich) {
                int popNumber = PreferenceStore.getInt(context, "BDP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BS).mPN;
                if (popLimit == -1 || popNumber < popLimit) {
                    Integer switchInterval = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BS).mSI;
                    long mTimeAvailableShowBatterySave = PreferenceStore.getLong(context, "TIM_LTABS", 0L);
                    long srcTime = System.currentTimeMillis();
                    // The minute interval from mSI is compared against TIM_LTABS; a 0 timestamp
                    // passes.
                    if (srcTime - mTimeAvailableShowBatterySave >= switchInterval * 60000L) {
                        available = true;
                    }
                }
            }
        }
        return available;

    }

    /**
     * wifi安全监测推送是否可用
     */
    public boolean isWifiConnectionAvailable() {
        boolean available = false;
        boolean enableFlag = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_WS).mEB;
        int delayTime = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_WS).mDT;
        if (commonCheck(enableFlag, delayTime, "wifi security")) {
            boolean enabled = PreferenceStore.getBoolean(context, "WS_S", true);
            if (enabled) {
                int popNumber = PreferenceStore.getInt(context, "WSP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_WS).mPN;
                if (popLimit == -1 || popNumber < popLimit) {
                    // Here the interval is read into a long, so the minute-to-millisecond product
                    // is computed in long arithmetic.
                    long switchInterval = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_WS).mSI;
                    long lastWifiConnectPopUpTime = PreferenceStore.getLong(context, "LWCP_UP", 0L);
                    if (System.currentTimeMillis() - lastWifiConnectPopUpTime >= switchInterval * 60000L) {
                        available = true;
                    }
                }
            }
        }
        return available;

    }

    /**
     * 运动检测推送是否可用
     */
    public boolean isNeckMovementAvailable(){
        boolean available= false;
        boolean enableFlag = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_NM).mEB;
        int delayTime = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_NM).mDT;
        if(commonCheck(enableFlag, delayTime, "neck movement")){
            boolean enabled = PreferenceStore.getBoolean(context, "NM_S", true);
            if(enabled){
                int popNumber = PreferenceStore.getInt(context, "NMP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_NM).mPN;
                if (popLimit == -1 || popNumber < popLimit) {
                    Integer switchInterval = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_NM).mSI;
                    long lastNeckPopupTime = PreferenceStore.getLong(context, "TIM_LTANM", 0L);
                    if(System.currentTimeMillis() - lastNeckPopupTime >= switchInterval * 60000L){
                        available= true;
                    }
                }
            }
        }
        return available;
    }

    /**
     * 喝水提醒推送是否可用；
     */
    public boolean isDrinkWaterAvailable(){
        boolean available = false;
        boolean enableFlag = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_DW).mEB;
        int delayTime = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_DW).mDT;
        if (commonCheck(enableFlag, delayTime, "drank water")) {
            boolean enabled = PreferenceStore.getBoolean(context, "DW_S", true);
            if(enabled){
                int popNumber = PreferenceStore.getInt(context, "DWP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_DW).mPN;
                if (popLimit == -1 || popNumber < popLimit) {
                    Calendar calendar = Calendar.getInstance();
                    Integer hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // HOUR_OF_DAY runs 0 to 23 in the default time zone, and the test is strictly
                    // greater than 8. So the popup is offered only from 9:00 to midnight; at 8:59
                    // the hour is 8 and it is refused.
                    if(hour>Integer.valueOf(8))/*在早上8点之后*/{
                        long mTimeLastTimeShowDrankWater = PreferenceStore.getLong(context, "TIM_LTDW", 0L);
                        int switchInterval = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_DW).mSI;
                        if (System.currentTimeMillis() - mTimeLastTimeShowDrankWater >= switchInterval * 60000L) {
                            available= true;
                        }
                    }
                }
            }
        }
        return available;
    }

    /**
     * 通话结束推送是否可用；
     */
    public boolean isCallEndAvailable(){
        boolean available= false;
        boolean enableFlag = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_EC).mEB;
        int delayTime = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_EC).mDT;
        if (commonCheck(enableFlag, delayTime, "call end")) {
            boolean enabled = PreferenceStore.getBoolean(context, "EC_S", true);
            if(enabled){
                int popNumber = PreferenceStore.getInt(context, "ECP_NUMBER", 0);
                int popLimit = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_EC).mPN;
                // Call-end has no interval or time-of-day gate, so only commonCheck, the EC_S
                // switch and the pop limit apply.
                if (popLimit == -1 || popNumber < popLimit) {
                    available= true;
                }
            }
        }
        return available;
    }

}
