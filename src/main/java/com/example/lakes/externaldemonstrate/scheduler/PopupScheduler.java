package com.example.lakes.externaldemonstrate.scheduler;

import android.content.Context;
import android.content.Intent;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.eventbus.events.BatteryEvent2;
import com.example.lakes.externaldemonstrate.eventbus.events.ScreenUnlockEvent;
import com.example.lakes.externaldemonstrate.eventbus.events.WifiConnectedEvent;
import com.example.lakes.externaldemonstrate.externalactivity.BRActivity;
import com.example.lakes.externaldemonstrate.externalactivity.BSActivity;
import com.example.lakes.externaldemonstrate.externalactivity.CSActivity;
import com.example.lakes.externaldemonstrate.externalactivity.DWActivity;
import com.example.lakes.externaldemonstrate.externalactivity.PopupActivity;
import com.example.lakes.externaldemonstrate.externalview.BasePopupView;
import com.example.lakes.externaldemonstrate.externalview.BatteryRemainView;
import com.example.lakes.externaldemonstrate.externalview.BatterySaveView;
import com.example.lakes.externaldemonstrate.externalview.ChargingStatusView;
import com.example.lakes.externaldemonstrate.externalview.DrinkWaterView;
import com.example.lakes.externaldemonstrate.externalview.NeckMovementView;
import com.example.lakes.externaldemonstrate.externalview.WifiSecurityView;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.DateUtils;
import com.example.lakes.externaldemonstrate.utils.FloatWindowUtils;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.io.IOException;

import de.greenrobot.event.EventBus;

/**
 * Shows the popup an event calls for once its gate in FeatureAvailability is open: unlocking the
 * screen shows battery save, else neck movement, else drink water; 30 s after the charger is
 * plugged in the charging status shows, and unplugging shows the battery remain time; a Wi-Fi
 * connection shows the Wi-Fi security check. A popup shows as an overlay window where that is
 * allowed, else as its activity (neck movement and Wi-Fi security have overlay windows only).
 */
public class PopupScheduler {
    public enum ActionResult {
        ACTION_SUCCESS, ACTION_FAILED
    }

    /**
     * Every per-day show count that resetNumberData clears; a count kept under any other key is
     * never set back to 0 by it.
     */
    private static final String[] NUMBER_KEYS = {"BRP_NUMBER", "CSP_NUMBER", "BDP_NUMBER", "DWP_NUMBER",
            "NMP_NUMBER", "WSP_NUMBER", "ACP_NUMBER", "ABP_NUMBER", "ECP_NUMBER"};

    /**
     * Built once per process; EventBus holds the registered instance, so it keeps receiving events
     * for as long as the process lives.
     */
    private static PopupScheduler instance = null;

    private Context context;
    private FeatureAvailability featureChecker;
    private ChargingMonitor chargingMonitor;
    private Runnable chargingStatusTask;

    private PopupScheduler(Context context) {
        this.context = context;
        this.featureChecker = FeatureAvailability.getInstance(context);
        this.chargingMonitor = ChargingMonitor.getInstance(context);
        // EventBus throws when the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** The context given on first creation is kept; later calls may pass null. */
    public static PopupScheduler getInstance(Context context) {
        if (instance == null) {
            // Checked again under the lock so that two first callers cannot both build an
            // instance.
            synchronized (PopupScheduler.class) {
                if (instance == null) {
                    instance = new PopupScheduler(context);
                }
            }
        }
        return instance;
    }

    /**
     * The show counts that the gates compare with mPN are per day: the first call on a new day sets
     * them all back to 0.
     */
    public void resetNumberData() {
        // 0 when never stored, and 0 (the epoch) is not today, so the very first call also clears
        // the counts.
        long lastReset = PreferenceStore.getLong(context, "TIM_RND", 0L);
        if (!DateUtils.isToday(lastReset)) {
            for (String key : NUMBER_KEYS) {
                PreferenceStore.setInt(context, key, 0);
            }
            // Written after the counts are cleared; if the loop is cut short, the next call clears
            // them again.
            PreferenceStore.setLong(context, "TIM_RND", System.currentTimeMillis());
        }
    }

    /**
     * A popup switched off from its menu is switched on again once its mRD days have passed since
     * then (never at -1).
     */
    private void reopenSwitchedOff() {
        reopen(ExternalMagicManager.MagicType.M_BR, "CR_S", "LCRS_TIME");
        reopen(ExternalMagicManager.MagicType.M_CS, "CS_S", "LCSSCENE_TIME");
        reopen(ExternalMagicManager.MagicType.M_BS, "BS_S", "LCSS_TIME");
        reopen(ExternalMagicManager.MagicType.M_DW, "DW_S", "LCDS_TIME");
        reopen(ExternalMagicManager.MagicType.M_NM, "NM_S", "LCNMS_TIME");
        reopen(ExternalMagicManager.MagicType.M_WS, "WS_S", "LCWSS_TIME");
    }

    private void reopen(ExternalMagicManager.MagicType type, String switchKey, String switchOffTimeKey) {
        // A switch never written reads as true (on) and is left alone.
        if (!PreferenceStore.getBoolean(context, switchKey, true)
                && InstallTimeChecker.getInstance().isRestartSceneShow(type,
                PreferenceStore.getLong(context, switchOffTimeKey, 0L))) {
            PreferenceStore.setBoolean(context, switchKey, true);
        }
    }

    public void onEventMainThread(ScreenUnlockEvent event) {
        // Counts are reset and switched-off popups reopened before any gate is read, so the gates
        // see today's counts and the current switches.
        resetNumberData();
        reopenSwitchedOff();
        // One popup per unlock at most: the first open gate wins, in this order.
        if (featureChecker.isAutoBatterySaveAvailable()) {
            show(ExternalMagicManager.MagicType.M_BS, new BatterySaveView(context), BSActivity.class);
        } else if (featureChecker.isNeckMovementAvailable()) {
            // Neck movement has no activity, so it shows only where an overlay window is allowed.
            show(ExternalMagicManager.MagicType.M_NM, new NeckMovementView(context), null);
        } else if (featureChecker.isDrinkWaterAvailable()) {
            show(ExternalMagicManager.MagicType.M_DW, new DrinkWaterView(context), DWActivity.class);
        }
    }

    public void onEventMainThread(BatteryEvent2 event) {
        // Any pending charging status task is cancelled first, so a quick unplug and replug
        // restarts the 30 s wait and at most one task is pending.
        TaskScheduler.removeScheduledTask(chargingStatusTask);
        chargingStatusTask = null;
        if (event.charging) {
            // the charging status gate wants 30 s of charging
            chargingStatusTask = new Runnable() {
                @Override
                public void run() {
                    // Cleared on entry so that a later event does not try to cancel a task that
                    // has already run.
                    chargingStatusTask = null;
                    resetNumberData();
                    reopenSwitchedOff();
                    // Charging is read again because the state may have changed during the 30 s.
                    if (chargingMonitor.isCharging() && featureChecker.isChargingStatsAvailable()) {
                        show(ExternalMagicManager.MagicType.M_CS, new ChargingStatusView(context), CSActivity.class);
                    }
                }
            };
            // 30 * 1000 = 30 000 ms.
            TaskScheduler.scheduleTaskOnUiThread(30 * 1000L, chargingStatusTask);
        } else {
            // Unplugging shows battery remain at once, with no wait.
            resetNumberData();
            reopenSwitchedOff();
            if (featureChecker.isBatteryRemainAvailable()) {
                show(ExternalMagicManager.MagicType.M_BR, new BatteryRemainView(context), BRActivity.class);
            }
        }
    }

    public void onEventMainThread(WifiConnectedEvent event) {
        resetNumberData();
        reopenSwitchedOff();
        if (featureChecker.isWifiConnectionAvailable()) {
            // Wi-Fi security has no activity; when the overlay fails, nothing is shown.
            show(ExternalMagicManager.MagicType.M_WS, new WifiSecurityView(context), null);
        }
    }

    /** The overlay window first, where allowed; else the activity, if the popup has one. */
    private void show(ExternalMagicManager.MagicType type, BasePopupView view,
                      Class<? extends PopupActivity> activityClass) {
        // Stays false when overlays are not allowed, when show() reports ACTION_FAILED, or when it
        // throws; in all three cases the activity is tried.
        boolean success = false;
        if (FloatWindowUtils.canShowWithWindowViewMode(context)) {
            try {
                success = view.show() == ActionResult.ACTION_SUCCESS;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With a null activity class, a failed overlay shows nothing.
        if (!success && activityClass != null) {
            // stored now, so that a second event before the activity is up finds the gate closed
            PreferenceStore.setLong(context, "TIM_LTSSUHP", System.currentTimeMillis());
            PopupActivity.showActivity(context, type, new Intent(context, activityClass));
        }
    }
}
