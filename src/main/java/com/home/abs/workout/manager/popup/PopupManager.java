package com.home.abs.workout.manager.popup;

import android.content.Context;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.scheduler.AppInstallHandler;
import com.example.lakes.externaldemonstrate.scheduler.FeatureAvailability;
import com.example.lakes.externaldemonstrate.scheduler.PopupScheduler;
import com.example.lakes.externaldemonstrate.scheduler.ReceiverRegistry;
import com.example.lakes.externaldemonstrate.scheduler.ScreenUnlockTrigger;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.utils.log.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the external popup module in the main process: hands it the server's switches and limits
 * of each popup and starts its receivers, gates and schedulers.
 */
public class PopupManager {
    /**
     * Set once by getInstance and never cleared, so the popup module is started at most once per
     * process.
     */
    private static PopupManager instance = null;

    /**
     * The first call builds the manager, and that starts the whole popup module. Later calls
     * return the same instance.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }

    /**
     * The order matters. The module gets its preferences file before any setting, callback or
     * config goes into it. The server config is applied before the receivers, gates and schedulers
     * below are created, so it is already in place when they start.
     */
    private PopupManager() {
        Context context = AppApplication.getInstance().getApplicationContext();
        ExternalMagicManager magicManager = ExternalMagicManager.getInstance();
        // This is the module's own preferences file, separate from PrefsManager's
        // "abs_workout_settings".
        magicManager.init(context, "external_popup_prefs");
        magicManager.getServerCommonBean().addViewMode = true;
        magicManager.setMagicOccurCallback(new ExternalMagicManager.MagicOccurCallback() {
            @Override
            public void onFeatureDisabled(ExternalMagicManager.MagicType type, boolean enabled) {
                // This only logs. Nothing is written back to ServerConfig, so a later
                // applyServerConfig hands over the server's values again.
                LogUtils.d("PopupManager", type + (enabled ? " switched on" : " switched off") + " by the user");
            }
        });
        applyServerConfig();

        // The returned instances are not kept. Each call creates its part on first use, with the
        // application context.
        ReceiverRegistry.getInstance(context);
        FeatureAvailability.getInstance(context);
        AppInstallHandler.getInstance(context);
        ScreenUnlockTrigger.getInstance(context);
        PopupScheduler.getInstance(context);
    }

    /**
     * Copies each popup's group of ServerConfig into the module; key_external_open switches them
     * all. Units: after-install in hours, interval in minutes, close button delay in ms, its rate
     * in percent, reopen in days, show count per day (-1 no limit).
     */
    public void applyServerConfig() {
        // This can run again after ServerConfig changes. Each call builds a fresh bean for all
        // eight types and hands each one over.
        ServerConfig config = ServerConfig.getInstance();
        apply(ExternalMagicManager.MagicType.M_BR, config.unchargingOpenAtomic, config.openUnchargingAfterInstallAtomic,
                config.unchargingIntervalSelfAtomic, config.unchargingCloseButtonShowAtomic,
                config.unchargingCloseButtonShowRateAtomic, config.unchargingReopenAtomic, config.unchargingShowCountAtomic);
        apply(ExternalMagicManager.MagicType.M_WS, config.magicWifiOpenAtomic, config.openMagicWifiAfterInstallAtomic,
                config.magicWifiIntervalSelfAtomic, config.magicWifiCloseButtonShowAtomic,
                config.magicWifiCloseButtonShowRateAtomic, config.magicWifiReopenAtomic, config.magicWifiShowCountAtomic);
        apply(ExternalMagicManager.MagicType.M_EC, config.endCallOpenAtomic, config.openEndCallAfterInstallAtomic,
                config.endCallIntervalSelfAtomic, config.endCallCloseButtonShowAtomic,
                config.endCallCloseButtonShowRateAtomic, config.endCallReopenAtomic, config.endCallShowCountAtomic);
        apply(ExternalMagicManager.MagicType.M_NM, config.neckOpenAtomic, config.openNeckAfterInstallAtomic,
                config.neckIntervalSelfAtomic, config.neckCloseButtonShowAtomic,
                config.neckCloseButtonShowRateAtomic, config.neckReopenAtomic, config.neckShowCountAtomic);
        apply(ExternalMagicManager.MagicType.M_BS, config.btySaveOpenAtomic, config.openBtySaveAfterInstallAtomic,
                config.btySaveIntervalSelfAtomic, config.btySaveCloseButtonShowAtomic,
                config.btySaveCloseButtonShowRateAtomic, config.btySaveReopenAtomic, config.btySaveShowCountAtomic);
        apply(ExternalMagicManager.MagicType.M_AC, config.installUninstallMonitorOpenAtomic,
                config.openInstallUninstallMonitorAfterInstallAtomic, config.installUninstallMonitorIntervalSelfAtomic,
                config.installUninstallMonitorCloseButtonShowAtomic, config.installUninstallMonitorCloseButtonShowRateAtomic,
                config.installUninstallMonitorReopenAtomic, config.installUninstallMonitorShowCountAtomic);
        apply(ExternalMagicManager.MagicType.M_AB, config.boostOpenAtomic, config.openBoostAfterInstallAtomic,
                config.boostIntervalSelfAtomic, config.boostCloseButtonShowAtomic,
                config.boostCloseButtonShowRateAtomic, config.boostReopenAtomic, config.boostShowCountAtomic);
        apply(ExternalMagicManager.MagicType.M_CS, config.chargeOpenAtomic, config.openChargeAfterInstallAtomic,
                config.chargeIntervalSelfAtomic, config.chargeCloseButtonShowAtomic,
                config.chargeCloseButtonShowRateAtomic, config.chargeReopenAtomic, config.chargeShowCountAtomic);
    }

    /**
     * Each value is read once, when this is called. Later changes to the atomics reach the module
     * only when applyServerConfig runs again.
     */
    private void apply(ExternalMagicManager.MagicType type, AtomicBoolean open, AtomicInteger afterInstall,
                       AtomicInteger intervalSelf, AtomicInteger closeButtonShow, AtomicInteger closeButtonShowRate,
                       AtomicInteger reopen, AtomicInteger showCount) {
        ExternalMagicManager.ServerConfigBean bean = new ExternalMagicManager.ServerConfigBean();
        // externalOpenAtomic gates every type. While it is off, mEB is false whatever the type's
        // own switch holds.
        bean.mEB = ServerConfig.getInstance().externalOpenAtomic.get() && open.get();
        bean.mDT = afterInstall.get();
        bean.mSI = intervalSelf.get();
        bean.mDDT = closeButtonShow.get();
        bean.mDDR = closeButtonShowRate.get();
        bean.mRD = reopen.get();
        // -1 is passed through unchanged, meaning no daily limit.
        bean.mPN = showCount.get();
        ExternalMagicManager.getInstance().setServerConfig(type, bean);
    }
}
