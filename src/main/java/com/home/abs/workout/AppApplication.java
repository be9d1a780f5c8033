/*
 * Sets up the whole app process at start: onCreate stores the singleton and starts analytics with
 * a callback that supplies channel and launch data. It then opens the workout database into static
 * fields, starts the step service, cancels two scheduled jobs, shows a one-time upgrade badge, and
 * schedules the morning, evening, ten o'clock and sleep alarms. After that it starts the Facebook
 * SDK and the ad channel setup. Only in the main process does it start the test manager and the
 * popup manager. Other code reaches the shared state through getInstance and getDaoSession, which
 * are filled only once onCreate has run.
 */
package com.home.abs.workout;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import com.adpriority.sdk.manager.AdPriorityManager;
import com.common.sdk.analytics.AnalyticsHelper;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.home.abs.workout.alert.dao.AlarmScheduler;
import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.greendao.WorkoutDaoSession;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.main.activity.SplashActivity;
import com.home.abs.workout.manager.ad.AdIdConfig;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.popup.PopupManager;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.service.LocalService;
import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.display.BadgeUtil;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.utils.shortcut.ShortcutUtil;
import com.mopub.test.manager.TestManager;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;

public class AppApplication extends MultiDexApplication {
    public static Object testObject;
    public static Object adObject;
    public static Object promoObject;
    public static boolean debugEnabled;
    public static boolean debugFlag = false;
    /**
     * Set first thing in onCreate and null until then, so getInstance must not be called before
     * the application is created.
     */
    private static AppApplication instance;
    private Object testA;
    private Object newUserAd;
    /**
     * The database objects are static and built once in initDatabase; the session built there is
     * what getDaoSession hands out.
     */
    private static WorkoutDaoMaster.DropAllOpenHelper openHelper;
    private static SQLiteDatabase database;
    private static WorkoutDaoMaster daoMaster;
    private static WorkoutDaoSession daoSession;
    protected final String tagName = getClass().getSimpleName();

    private String logTag = "Abs Workout";
    /**
     * Process-wide flags that any screen can set and read through the accessors at the end;
     * moveToFront starts false and canCancelAlertNotifi starts true.
     */
    private boolean moveToFront = false;
    private boolean reservedFlag = false;
    private boolean spareFlag = false;
    private boolean canCancelAlertNotifi = true;

    public static AppApplication getInstance() {
        return instance;
    }

    public Object getTestA() {
        return this.testA;
    }

    public void setTestA(Object obj) {
        this.testA = obj;
    }

    public Object getNewUserAd() {
        return this.newUserAd;
    }

    public void setNewUserAd(Object obj) {
        this.newUserAd = obj;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before any init call so that code run during start-up, such as the analytics
        // callback below, can already use getInstance.
        instance = this;
        FlurryAnalytics.init(this);

        AnalyticsHelper.init(this, new AnalyticsHelper.InitListener() {
            @Override
            public void needInitData() {
                // Called back by the analytics library when it needs its data; supplies channel,
                // sub-channel, first launch time, first installed version code and the stored
                // launch count, which is 0 if none has been saved.
                String ch = AppInfo.getChannel(AppApplication.getInstance().getApplicationContext());
                String subCh = AppInfo.getSubChannel();
                long launchNum = PrefsManager.getLong("launch_number", 0L);
                AnalyticsHelper.setData(ch, subCh,
                        AppInfo.getFirstLaunchTime(AppApplication.instance),
                        AppInfo.getFirstInstallVersionCode(AppApplication.this.getApplicationContext()),
                        launchNum);
            }
        });
        // The database is opened here, synchronously on the main thread, before the services and
        // alarms are started.
        initDatabase();
        DensityUtils.resetDensity(getApplicationContext());
        ServerConfig.getInstance();
        startService();
        cancelJobs();
        showRedPoint();
        startAlarms();
        scheduleTenOClock();//把10点闹钟加入每一天
        initSleepAlarm();
        initThirdParty();
        initAdChannel();
        AdIdConfig.getInstance(getApplicationContext());
        $Log(tagName + "--->onCreate()");
        //开启test监听
        if (AppInfo.isMainProcess(getApplicationContext())) {
            initTestManager(getApplicationContext());
            PopupManager.getInstance();
        }

        // The launcher shortcut is added only on API 25 and lower, and only once, because the flag
        // is saved as false right after the install.
        if (Build.VERSION.SDK_INT <= 25) {
            if (PrefsManager.getBoolean("is_install_shortcut", true)) {
                Intent shortcutIntent = new Intent(this, SplashActivity.class);//创建一个intent对象，参数上下文和class
                ShortcutUtil.installShortcut(this, shortcutIntent, R.drawable.shortcut_icon, getString(R.string.shortcut_name), "trainCourseId");
                PrefsManager.setBoolean("is_install_shortcut", false);
            }
        }
    }

    private void initSleepAlarm() {
        SleepAlarmScheduler.getInstance(getApplicationContext()).initTwoAlarmForOneTime();
    }

    private void initTestManager(Context mContext) {
        TestManager.getInstance(mContext).init();
        String clientId = String.valueOf(AppInfo.getClientId(mContext));
        String channel = AnalyticsHelper.getCh();
        String promotionId = AnalyticsHelper.getSubCh();
        // Each address comes from the system property when it is set, otherwise from its default.
        String url1 = System.getProperty("app.server", "http://info.service.example");
        String url2 = System.getProperty("app.server", "http://parameter.service.example");
        TestManager.getInstance(mContext).updateData(
                clientId, channel, promotionId, url1, url2);
    }

    /****************************************
     * 显示角标
     ****************************************/
    private void showRedPoint() {
        // Runs only on an upgraded install, when the first installed version is below the current
        // package version. The key carries the version, so the badge is set at most once per
        // version, and the time it was shown is saved alongside.
        if (AnalyticsHelper.getFirstInstallVersion() < AppInfo.pkgVersion()) {
            String keyStr = "RedPoint_" + AppInfo.pkgVersion();
            boolean isRedPointShow = PrefsManager.getBoolean(keyStr, true);
            if (isRedPointShow) {
                Calendar calendar = Calendar.getInstance();
                PrefsManager.setBoolean(keyStr, false);
                PrefsManager.setLong("cover install first time show", calendar.getTimeInMillis());
                BadgeUtil.setBadgeCount(getApplicationContext(), 1, 5);
            }
        }
    }

    /***************************** cancel jobs ******************************************/
    private void cancelJobs() {
        // JobScheduler exists from API 21; any exception from getting the service or cancelling a
        // job is swallowed so start-up carries on.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.cancel(2783);
                jobScheduler.cancel(4396);
            } catch (Exception e) {
            }
        }
    }

    private void startAlarms() {
        AlarmScheduler.getInstance(getApplicationContext()).startMoAndEvAlarm();
    }

    private void scheduleTenOClock() {
        SleepAlarmScheduler.getInstance(this).setTenOclockAlarm();
    }

    /**
     * 步数监听开启
     */
    protected void startService() {
        // The step shortcut toggle is switched on every time the service is started here.
        PrefsManager.setBoolean("step_shortcut_toggle", true);
        // From Android O a plain service cannot be started from the background, so the foreground
        // variant is used; the platform then expects the service to call startForeground shortly
        // after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(new Intent(this, LocalService.class));
        } else {
            this.startService(new Intent(this, LocalService.class));
        }

    }

    private void initAdChannel() {
        AdPriorityManager.getInstance(this).setChannel(AnalyticsHelper.getCh());
        AdPriorityManager.getInstance(this).setSubChannel(AnalyticsHelper.getSubCh());
        // The channel values come from the analytics helper; priority data is requested only when
        // a first launch time has already been stored.
        if (PrefsManager.contains("first_launch_time")) {
            long code = AppInfo.getFirstLaunchTime(this);
            AdPriorityManager.getInstance(this).setFirstLaunch(code);
            AdPriorityManager.getInstance(this).getAdPriorityData();

        }
    }


    private void initThirdParty() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    private void initDatabase() {

        /**
         * 数据库处理中心
         */
        openHelper = WorkoutDatabaseProvider.getOpenHelperWarp(this);
        // getWritableDatabase opens the database, and creates or upgrades it if needed, on the
        // calling thread.
        database = openHelper.getWritableDatabase();
        daoMaster = new WorkoutDaoMaster(database);

        daoSession = daoMaster.newSession();

    }

    /**
     * GreenDAO数据库连接中心
     */
    public WorkoutDaoSession getDaoSession() {
        // Returns the session built in onCreate; it is null if called before the application has
        // been created.
        return daoSession;
    }

    /**
     * Debug log under the fixed app tag, unlike tagName, which holds the runtime class name.
     */
    protected void $Log(String info) {
        LogUtils.d(this.logTag, info);
    }


    public boolean isMoveToFront() {
        return moveToFront;
    }

    public void setMoveToFront(boolean b) {
        moveToFront = b;
    }

    public boolean isCanCancelAlertNotifi() {
        return canCancelAlertNotifi;
    }

    public void setCanCancelAlertNotifi(boolean b) {
        canCancelAlertNotifi = b;
    }
}
