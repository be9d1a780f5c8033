package com.example.lakes.externaldemonstrate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager.MagicType;
import com.example.lakes.externaldemonstrate.externalactivity.ACActivity;
import com.example.lakes.externaldemonstrate.externalactivity.BRActivity;
import com.example.lakes.externaldemonstrate.externalactivity.PopupActivity;
import com.example.lakes.externaldemonstrate.externalview.BasePopupView;
import com.example.lakes.externaldemonstrate.externalview.BatterySaveView;
import com.example.lakes.externaldemonstrate.externalview.ChargingStatusView;
import com.example.lakes.externaldemonstrate.mutex.provider.ExternalProvider;
import com.example.lakes.externaldemonstrate.mutex.provider.SwipeSettings;
import com.example.lakes.externaldemonstrate.receiver.ScreenReceiver;
import com.example.lakes.externaldemonstrate.scheduler.AppInstallHandler;
import com.example.lakes.externaldemonstrate.scheduler.BatteryCapacity;
import com.example.lakes.externaldemonstrate.scheduler.ChargingMonitor;
import com.example.lakes.externaldemonstrate.scheduler.FeatureAvailability;
import com.example.lakes.externaldemonstrate.scheduler.PopupScheduler;
import com.example.lakes.externaldemonstrate.scheduler.ReceiverRegistry;
import com.example.lakes.externaldemonstrate.scheduler.ScreenUnlockTrigger;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.popup.PopupManager;
import com.home.abs.workout.server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

/**
 * The external popup module as the app starts it (PopupManager from AppApplication): events to
 * popups, the gates, the clean prompt, the menus' switches and the settings provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalModuleTest {
    private Application app;
    private ServerConfig config;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the config as a new process has it before any answer: a server answer from an earlier test is dropped
        System.clearProperty(LocalServer.PROPERTY);
        setStatic(ServerConfig.class, "instance", null);
        config = ServerConfig.getInstance();
        resetModule();
    }

    @After
    public void tearDown() throws Exception {
        restoreServerConfig();
        resetModule();
    }

    /** Starts the module the way AppApplication does, with the given groups switched on. */
    private void startModule(boolean viewMode) {
        config.externalOpenAtomic.set(true);
        config.openUnchargingAfterInstallAtomic.set(0);
        config.openBtySaveAfterInstallAtomic.set(0);
        config.openChargeAfterInstallAtomic.set(0);
        config.openInstallUninstallMonitorAfterInstallAtomic.set(0);
        PopupManager.getInstance();
        ExternalMagicManager.getInstance().getServerCommonBean().addViewMode = viewMode;
    }

    @Test
    public void appStartConfiguresModuleFromServerConfigAndRegistersReceivers() {
        config.chargeOpenAtomic.set(true);
        config.chargeIntervalSelfAtomic.set(45);
        config.chargeReopenAtomic.set(2);
        config.chargeShowCountAtomic.set(5);
        config.neckOpenAtomic.set(true);
        startModule(true);

        ExternalMagicManager.ServerConfigBean charge = ExternalMagicManager.getInstance().getServerConfig(MagicType.M_CS);
        assertTrue(charge.mEB);
        assertEquals(45, charge.mSI.intValue());
        assertEquals(2, charge.mRD);
        assertEquals(5, charge.mPN);
        assertEquals(config.chargeCloseButtonShowAtomic.get(), charge.mDDT);
        assertFalse(ExternalMagicManager.getInstance().getServerConfig(MagicType.M_WS).mEB);
        assertSame(app, ExternalMagicManager.getInstance().getContext());
        assertTrue(registered(ScreenReceiver.class));

        // key_external_open switches every popup off
        config.externalOpenAtomic.set(false);
        PopupManager.getInstance().applyServerConfig();
        assertFalse(ExternalMagicManager.getInstance().getServerConfig(MagicType.M_CS).mEB);
        assertFalse(ExternalMagicManager.getInstance().getServerConfig(MagicType.M_NM).mEB);
    }

    @Test
    public void configFetchedAfterTheStartSwitchesTheRunningModulesPopupsOn() throws Exception {
        PopupManager.getInstance();
        PreferenceStore.setLong(app, "TOF_INST_ALL", System.currentTimeMillis());
        assertFalse(ExternalMagicManager.getInstance().getServerConfig(MagicType.M_CS).mEB);

        // the server's config arrives while the process runs
        LocalServer.start();
        config.tryRefreshServerConfig();
        for (int i = 0; i < 250 && !ServerConfig.getServerConfigPreference(app).contains("server_config_string"); i++) {
            Thread.sleep(20);
            idle();
        }
        for (MagicType type : new MagicType[]{MagicType.M_BR, MagicType.M_CS, MagicType.M_BS, MagicType.M_NM, MagicType.M_WS, MagicType.M_AC}) {
            assertTrue(type.name(), ExternalMagicManager.getInstance().getServerConfig(type).mEB);
        }

        // plugging in shows nothing until the charging popup's hours after install have passed
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC, 40));
        idle();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertNull(shownPopup());
        app.sendStickyBroadcast(battery(0, 40));
        idle();
        hoursPass(config.openChargeAfterInstall, "TOF_INST_ALL");
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC, 40));
        idle();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertTrue(shownPopup() instanceof ChargingStatusView);
    }

    @Test
    public void screenOffThenOnWhileUnlockedShowsBatterySave() {
        ShadowChoreographer.setPaused(true); // the popup's endless rotation would keep idle() busy
        config.btySaveOpenAtomic.set(true);
        startModule(true);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertNull(shownPopup());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();

        BasePopupView popup = shownPopup();
        assertTrue(popup instanceof BatterySaveView);
        assertEquals(1, PreferenceStore.getInt(app, "BDP_NUMBER", 0));
        popup.findViewById(R.id.layout_save_close).performClick();
        assertNull(shownPopup());
        assertFalse(BasePopupView.isShowing.get());
    }

    @Test
    public void pluggingChargerShowsChargingStatusAfter30Seconds() {
        config.chargeOpenAtomic.set(true);
        startModule(true);

        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC, 40));
        idle();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(shownPopup());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        BasePopupView popup = shownPopup();
        assertTrue(popup instanceof ChargingStatusView);
        assertEquals("00:00:30", ((TextView) popup.findViewById(R.id.tv_charg_time)).getText().toString());
        assertEquals(1, PreferenceStore.getInt(app, "CSP_NUMBER", 0));
    }

    @Test
    public void unpluggingCancelsTheChargingStatusAndThePlugInAfterCountsAnew() {
        config.chargeOpenAtomic.set(true);
        startModule(true);

        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_AC, 40));
        idle();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        app.sendStickyBroadcast(battery(0, 41));
        idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.HOURS);
        assertNull(shownPopup());

        // the charging time counts from this plug-in, not from the first one
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_USB, 41));
        idle();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        BasePopupView popup = shownPopup();
        assertEquals("00:00:30", ((TextView) popup.findViewById(R.id.tv_charg_time)).getText().toString());
    }

    @Test
    public void packageAddedShowsCleanPromptThatCleansCache() throws Exception {
        config.installUninstallMonitorOpenAtomic.set(true);
        startModule(false);
        File junk = new File(app.getCacheDir(), "junk.tmp");
        FileOutputStream out = new FileOutputStream(junk);
        out.write(new byte[2048]);
        out.close();

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        app.sendBroadcast(added);
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ACActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.other", started.getStringExtra(ACActivity.pageNameKey));

        ActivityController<ACActivity> controller = Robolectric.buildActivity(ACActivity.class, started).setup();
        ACActivity activity = controller.get();
        assertTrue(PopupActivity.sShowing.get());
        assertEquals(1, PreferenceStore.getInt(app, "ACP_NUMBER", 0));
        idle();
        TextView size = activity.findViewById(R.id.tv_clean_size);
        assertTrue(size.getText().toString().contains("KB of junk files found"));
        activity.findViewById(R.id.btn_clean).performClick();
        idle();
        assertFalse(junk.exists());
        assertTrue(size.getText().toString().endsWith("cleaned"));
        activity.findViewById(R.id.btn_clean).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertFalse(PopupActivity.sShowing.get());

        // an update (replacing) shows no prompt
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        replaced.putExtra(Intent.EXTRA_REPLACING, true);
        hoursPass(1, "TIM_LTSC", "TIM_LTAC");
        app.sendBroadcast(replaced);
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void commonGateRefusesWhenOffShowingTooSoonAfterInstallOrAnotherPopup() {
        startModule(true);
        FeatureAvailability gate = FeatureAvailability.getInstance(app);
        ExternalMagicManager.ServerConfigBean wifi = new ExternalMagicManager.ServerConfigBean();
        ExternalMagicManager.getInstance().setServerConfig(MagicType.M_WS, wifi);
        assertFalse(gate.isWifiConnectionAvailable());
        wifi.mEB = true;
        assertTrue(gate.isWifiConnectionAvailable());

        BasePopupView.isShowing.set(true);
        assertFalse(gate.isWifiConnectionAvailable());
        BasePopupView.isShowing.set(false);
        PopupActivity.sShowing.set(true);
        assertFalse(gate.isWifiConnectionAvailable());
        PopupActivity.sShowing.set(false);

        wifi.mDT = 2;
        PreferenceStore.setLong(app, "TOF_INST_ALL", System.currentTimeMillis() - 3600000L);
        assertFalse(gate.isWifiConnectionAvailable());
        PreferenceStore.setLong(app, "TOF_INST_ALL", System.currentTimeMillis() - 2 * 3600000L);
        assertTrue(gate.isWifiConnectionAvailable());

        PreferenceStore.setLong(app, "TIM_LTSSUHP", System.currentTimeMillis() - 29000L);
        assertFalse(gate.isWifiConnectionAvailable());
        PreferenceStore.setLong(app, "TIM_LTSSUHP", System.currentTimeMillis() - 30000L);
        PreferenceStore.setLong(app, "TIM_LTSC", System.currentTimeMillis() - 29000L);
        assertFalse(gate.isWifiConnectionAvailable());
    }

    @Test
    public void typeGateRefusesAtItsCountBeforeItsIntervalAndWhenSwitchedOff() {
        startModule(true);
        FeatureAvailability gate = FeatureAvailability.getInstance(app);
        ExternalMagicManager.ServerConfigBean save = new ExternalMagicManager.ServerConfigBean();
        save.mEB = true;
        save.mPN = 2;
        save.mSI = 120;
        ExternalMagicManager.getInstance().setServerConfig(MagicType.M_BS, save);

        PreferenceStore.setInt(app, "BDP_NUMBER", 2);
        assertFalse(gate.isAutoBatterySaveAvailable());
        PreferenceStore.setInt(app, "BDP_NUMBER", 1);
        assertTrue(gate.isAutoBatterySaveAvailable());

        PreferenceStore.setLong(app, "TIM_LTABS", System.currentTimeMillis() - 119 * 60000L);
        assertFalse(gate.isAutoBatterySaveAvailable());
        PreferenceStore.setLong(app, "TIM_LTABS", System.currentTimeMillis() - 120 * 60000L);
        assertTrue(gate.isAutoBatterySaveAvailable());

        PreferenceStore.setBoolean(app, "BS_S", false);
        assertFalse(gate.isAutoBatterySaveAvailable());

        // the counts are per day: a new day clears them
        PreferenceStore.setLong(app, "TIM_RND", System.currentTimeMillis() - 2 * 24 * 3600000L);
        PopupScheduler.getInstance(null).resetNumberData();
        assertEquals(0, PreferenceStore.getInt(app, "BDP_NUMBER", -1));
    }

    @Test
    public void popupSwitchedOffFromItsMenuStaysOffUntilItsReopenDays() {
        config.unchargingOpenAtomic.set(true);
        config.unchargingReopenAtomic.set(3);
        startModule(false);

        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_USB, 50));
        idle();
        app.sendStickyBroadcast(battery(0, 50));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BRActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BRActivity> controller = Robolectric.buildActivity(BRActivity.class, started).setup();
        BRActivity activity = controller.get();
        idle();
        // the remaining times are read once; no Bluetooth listener is left behind
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)).isEmpty());
        activity.findViewById(R.id.layout_remain_more).performClick();
        View menu = activity.findViewById(R.id.layout_menu_remain_disable);
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        assertEquals("Enable", ((TextView) activity.findViewById(R.id.tv_menu_quick_charging_disable)).getText().toString());
        activity.findViewById(R.id.iv_time_close).performClick();
        controller.destroy();

        // unplugging again, once the gaps have passed: still off
        hoursPass(2, "TIM_LTSSUHP", "LCRS_TIME");
        unplugAgain();
        assertNull(shadowOf(app).getNextStartedActivity());

        // three days later the popup is switched on again
        hoursPass(3 * 24, "TIM_LTSSUHP", "LCRS_TIME");
        unplugAgain();
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void providerKeepsTheSwipeSetting() {
        startModule(true);
        Robolectric.setupContentProvider(ExternalProvider.class, ExternalProvider.getAuthorities());

        SwipeSettings.setSwipeServiceSate(app, true);
        SwipeSettings.setSwipeServiceSate(app, false);

        Cursor cursor = app.getContentResolver().query(ExternalProvider.contentUri(), null, null, null, null);
        assertNotNull(cursor);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("SETTING_SWIPE_ENABLE", cursor.getString(cursor.getColumnIndex("COLUMN_STATE_SETTING")));
        assertEquals(0, cursor.getInt(cursor.getColumnIndex("COLUMN_STATE_VALUE")));
        cursor.close();
    }

    /** Moves the stored times back, as if the hours had passed. */
    private void hoursPass(int hours, String... timeKeys) {
        for (String key : timeKeys) {
            PreferenceStore.setLong(app, key, PreferenceStore.getLong(app, key, 0L) - hours * 3600000L);
        }
    }

    private void unplugAgain() {
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_PLUGGED_USB, 50));
        idle();
        app.sendStickyBroadcast(battery(0, 50));
        idle();
    }

    private static Intent battery(int plugged, int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_STATUS, plugged != 0
                ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING);
        return intent;
    }

    /** Runs what the broadcasts queued on the main thread and on the module's task queue. */
    private static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Field field = TaskScheduler.class.getDeclaredField("queueHandler");
                field.setAccessible(true);
                Handler queue = (Handler) field.get(null);
                if (queue != null) {
                    shadowOf(queue.getLooper()).idle();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    private BasePopupView shownPopup() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windowManager.getViews()) {
            if (view instanceof BasePopupView) {
                return (BasePopupView) view;
            }
        }
        return null;
    }

    private boolean registered(Class<?> receiverClass) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (receiverClass.isInstance(wrapper.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }

    private void restoreServerConfig() {
        config.externalOpenAtomic.set(config.externalOpen);
        config.unchargingOpenAtomic.set(config.unchargingOpen);
        config.openUnchargingAfterInstallAtomic.set(config.openUnchargingAfterInstall);
        config.unchargingReopenAtomic.set(config.unchargingReopen);
        config.btySaveOpenAtomic.set(config.btySaveOpen);
        config.openBtySaveAfterInstallAtomic.set(config.openBtySaveAfterInstall);
        config.chargeOpenAtomic.set(config.chargeOpen);
        config.openChargeAfterInstallAtomic.set(config.openChargeAfterInstall);
        config.chargeIntervalSelfAtomic.set(config.chargeIntervalSelf);
        config.chargeReopenAtomic.set(config.chargeReopen);
        config.chargeShowCountAtomic.set(config.chargeShowCount);
        config.neckOpenAtomic.set(config.neckOpen);
        config.installUninstallMonitorOpenAtomic.set(config.installUninstallMonitorOpen);
        config.openInstallUninstallMonitorAfterInstallAtomic.set(config.openInstallUninstallMonitorAfterInstall);
    }

    /**
     * The module is made of process-wide singletons that the app started for an earlier
     * application object: drop them, and the receivers they registered, so each test starts it
     * anew.
     */
    private void resetModule() throws Exception {
        for (ShadowApplication.Wrapper wrapper : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) {
            if (wrapper.broadcastReceiver.getClass().getName().startsWith("com.example.lakes")) {
                app.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
        for (Class<?> singleton : new Class<?>[]{ExternalMagicManager.class, FeatureAvailability.class,
                ChargingMonitor.class, BatteryCapacity.class, ScreenUnlockTrigger.class, AppInstallHandler.class,
                ReceiverRegistry.class, PopupScheduler.class, PopupManager.class}) {
            setStatic(singleton, "instance", null);
        }
        for (String receiver : new String[]{"batteryReceiver", "wifiReceiver", "packageReceiver", "phoneReceiver"}) {
            setStatic(ReceiverRegistry.class, receiver, null);
        }
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(TaskScheduler.class, "queueHandler", null);
        BasePopupView.isShowing.set(false);
        PopupActivity.sShowing.set(false);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
