/*
 * Runs as a sticky background service that seeds the local database on first runs, keeps a
 * foreground notification up, and routes reminder, snooze and swipe events. onCreate checks one
 * preference flag per seed job and queues each job on TaskExecutor, so the inserts run off the
 * main thread and each job marks its flag when it is done. The same method sets up the reminder
 * manager, subscribes to EventBus and registers two broadcast receivers. onDestroy undoes those
 * registrations. EventBus subscribers start or stop the foreground notification, forward step
 * events to the reminder manager, and add or remove the swipe view.
 */
package com.home.abs.workout.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.common.sdk.analytics.AnalyticsHelper;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseService;
import com.home.abs.workout.daily.receiver.AlarmReceiver;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.course.CourseLoader;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.screen.ScreenStateManager;
import com.home.abs.workout.model.b.ActionSeeder;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.model.a.AlertRequest;
import com.home.abs.workout.model.a.LaunchState;
import com.home.abs.workout.model.a.StepGate;
import com.home.abs.workout.model.a.VisibilityFlag;
import com.home.abs.workout.notification.ForegroundNotifier;
import com.home.abs.workout.notification.content.ForegroundContentHelper;
import com.home.abs.workout.reminder.ReminderManager;
import com.home.abs.workout.receiver.ForegroundReceiver;
import com.home.abs.workout.swipe.manager.SwipeManager;
import com.home.abs.workout.train.data.TrainDataManager;
import com.home.abs.workout.train.data.WorkoutSeeder;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.utils.thread.TaskExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields set in onCreate are released in onDestroy, so onDestroy relies on onCreate having run.
 */
public class LocalService extends BaseService {
    private ReminderManager notificationHelper;
    private ScreenStateManager swipeManager;
    private ForegroundReceiver foregroundReceiver;
    private Context context;
    private AlarmReceiver alarmReceiver;
    /**
     * Static and volatile, so every instance in the process and the TaskExecutor thread see one
     * shared value.
     */
    private static volatile boolean loadingInitialData;

    @Override
    public void onCreate() {
        // Reset on every service creation, whatever value was stored before.
        PrefsManager.setBoolean("is_plant_now", false);
        swipeManager = ScreenStateManager.initInstance(this);
        // Both flags must be false. is_load marks a finished seed and loadingInitialData marks one
        // in progress in this process, so a restart while a load is running does not insert the
        // trains a second time.
        if (!PrefsManager.getBoolean("is_load", false) && !loadingInitialData) {
            loadInitialData();
        }
        // The first three jobs mark completion by writing true to their flag; the action and
        // course jobs below default to true and are switched to false once they finish.
        if (!PrefsManager.getBoolean("is_load_recomm", false)) {
            loadRecommendTrains();
        }
        if (!PrefsManager.getBoolean("is_load_recomm_class", false)) {
            loadRecommendClasses();
        }
        if (PrefsManager.getBoolean("key_is_load_all_action_new", true)) {
            loadActionData();
        }

        if (PrefsManager.getBoolean("key_is_load_all_new_course", true)) {
            loadAllCourses();
        }


        // Must run before the EventBus registration and before onStartCommand, since the StepGate
        // subscriber and the snooze branch both call notificationHelper.
        notificationHelper = ReminderManager.getInstance();
        notificationHelper.init(this);
        EventBus.getDefault().register(this);
        // Must come after the data jobs are queued; those jobs do not block, so the notification
        // can appear before any seeding has finished.
        showForeground();
        /*add foreground click receiver */
        IntentFilter filter = new IntentFilter("foreground_click");
        foregroundReceiver = new ForegroundReceiver();
        registerReceiver(foregroundReceiver, filter);
        // All four conditions must hold. With no stored close_daily_time, the default 0 makes the
        // elapsed time equal to the current epoch time, which passes any smaller interval. Once
        // is_write_data is written, contains() stays true, so this block runs at most once.
        if (!PrefsManager.getBoolean("is_open_judgment", true) && !PrefsManager.contains("is_write_data") && ServerConfig.getInstance().isWriteDataAtomic.get() && System.currentTimeMillis() - PrefsManager.getLong("close_daily_time", 0L) > ServerConfig.getInstance().openDailyIntervalAtomic.get()) {
            PrefsManager.setBoolean("is_open_judgment", true);
            PrefsManager.setBoolean("is_write_data", true);
        }
        alarmReceiver = new AlarmReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.home.abs.workout.daily.receiver");
        registerReceiver(alarmReceiver, intentFilter);
        SwipeManager.getInstance().addSwipe(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.context = this;
        // START_STICKY lets the system recreate the service with a null intent, which is why the
        // snooze check tests intent for null before reading its action.
        AnalyticsHelper.onServiceRestart();
        //snooze tapped in the notification
        if (intent != null && intent.getAction() != null && intent.getAction().equals("action_snooze")) {
            // 1800000 ms is 30 minutes; the tapped intent's extras go with the request so the
            // subscriber can rebuild the same alert.
            EventBus.getDefault().post(new AlertRequest(1800000L, intent.getExtras()));
            // Dismisses the notification with id 2000, the one that carried the snooze action.
            notificationHelper.clearNotification(2000);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Both receivers and the EventBus subscription come from onCreate; unregisterReceiver
        // throws IllegalArgumentException if a receiver was never registered.
        super.onDestroy();
        unregisterReceiver(alarmReceiver);
        unregisterReceiver(foregroundReceiver);
        /* destroy resources */
        notificationHelper.destroy();
        swipeManager.unregister();
        EventBus.getDefault().unregister(this);
        notificationHelper.unRegister();
    }

    @Subscribe
    public void onForegroundEvent(LaunchState event) {
        // On Android O and later a close event is ignored, so the service stays in the foreground.
        if (event.isOpen()) {
            startForeground(event.getIntent());
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                AppApplication.getInstance().setCanCancelAlertNotifi(false);
                // true also removes the notification; the flag is cleared first so the alert
                // notification is no longer treated as cancellable.
                stopForeground(true);
            }
        }

    }

    @Subscribe
    public void onForegroundEvent(StepGate event) {

        notificationHelper.onEvent(event);
    }

    @Subscribe
    public void onAddSwipe(VisibilityFlag event) {
        // A null event is ignored.
        if (event != null) {
            if (event.isShow()) {
                SwipeManager.getInstance().addSwipe(this);
            } else {
                SwipeManager.getInstance().removeSwipe();
            }
        }

    }

    public void showForeground() {
        // On O and later the notification is always shown. Below O it is shown the first time only
        // after isNeedSetReminder is false, which also turns abs_shortcut_toggle on. After that,
        // abs_shortcut_toggle alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(null);
        } else {
            if (!PrefsManager.getBoolean("is_open_forground", false)) {
                //需要设置提醒以后才打开常驻通知
                if (!PrefsManager.getBoolean("isNeedSetReminder", true)) {
                    PrefsManager.setBoolean("abs_shortcut_toggle", true);
                    startForeground(null);
                    PrefsManager.setBoolean("is_open_forground", true);
                }
            } else {
                if (PrefsManager.getBoolean("abs_shortcut_toggle", true)) {

                    startForeground(null);
                }
            }
        }
    }

    public void startForeground(Intent intent) {
        // A null intent comes from showForeground; an intent from LaunchState keeps its own extras
        // and gets the ones below added.
        if (intent == null) {
            intent = new Intent();
            intent.putExtra("notification_type", 0);
        }
        Bundle bundle = new Bundle();

        bundle.putString("class_name", PrefsManager.getString("select_class", "classic"));
        // This action matches the IntentFilter registered for foregroundReceiver in onCreate, so a
        // tap on the notification reaches that receiver.
        intent.setAction("foreground_click");
        intent.putExtras(bundle);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("fromType", "remind");
        String[] content = ForegroundContentHelper.getForegroundContent(this);
        // 2400 is the foreground notification id; content[0] and content[1] are the two text
        // values the helper returns.
        startForeground(2400, ForegroundNotifier.showForegroundNotification(this, intent, content[0], content[1]));
        AppApplication.getInstance().setCanCancelAlertNotifi(true);

    }

    private void loadInitialData() {
        // Set before the task is queued, not inside it, so a second onCreate in the same process
        // sees the load as running even while the task is still waiting on the executor.
        loadingInitialData = true;
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(simpleName, "数据加载开始时间" + System.currentTimeMillis());
                TrainDataManager.getInstance(LocalService.this).insertTrains(new WorkoutSeeder().initDataToDb());
                // is_load is written before loadingInitialData is cleared, so there is no moment
                // when both read false after a finished load.
                PrefsManager.setBoolean("is_load", true);
                loadingInitialData = false;
                LogUtils.i(simpleName, "数据加载结束时间" + System.currentTimeMillis());
            }
        });

    }

    private void loadRecommendTrains() {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                TrainDataManager.getInstance(LocalService.this).insertTrains(new WorkoutSeeder().initRecommendToDb());
                // The flag is written only after the insert returns; if the process dies in
                // between, the insert runs again on the next onCreate.
                PrefsManager.setBoolean("is_load_recomm", true);
            }
        });

    }

    private void loadRecommendClasses() {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                TrainDataManager.getInstance(LocalService.this).insertTrains(new WorkoutSeeder().initRecommendClassToDb());
                PrefsManager.setBoolean("is_load_recomm_class", true);
            }
        });

    }

    private void loadActionData() {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                ActionSeeder.insertActionData();
                // Setting the flag to false is what stops this job from running again, because
                // onCreate runs it while the flag reads true.
                PrefsManager.setBoolean("key_is_load_all_action_new", false);
            }
        });

    }

    private void loadAllCourses() {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                CourseLoader courseLoader = new CourseLoader(LocalService.this, "All_Courses");
                // Everything below runs only when insertCurriculums returns true; otherwise the
                // flag stays true and the whole course load is retried on the next onCreate.
                if (CurriculumRepository.getInstance().insertCurriculums(courseLoader.getAllCourse())) {
                    PrefsManager.setBoolean("key_is_load_all_new_course", false);
                    ensureCurriculumSelected();
                    //更新数据库后对训练计划的进度进行数据更替
                    PrefsManager.setInt("classic".toUpperCase(), PrefsManager.getInt("classic", 0));
                    PrefsManager.setInt("hiit".toUpperCase(), PrefsManager.getInt("hiit", 0));
                    PrefsManager.setInt("tabata".toUpperCase(), PrefsManager.getInt("tabata", 0));
                }
            }
        });
    }

    private void ensureCurriculumSelected() {
        // Changes nothing if a curriculum is already selected.
        if (CurriculumRepository.getInstance().queryOneCurriculumBySelect() == null) {
            String select_class = PrefsManager.getString("select_class", "classic");
            // The three built-in names are stored uppercase, so "hiit" is saved as "HIIT"; any
            // other name is passed through unchanged.
            if (select_class.equals("classic") || select_class.equals("hiit") || select_class.equals("tabata")) {
                CurriculumRepository.getInstance().setCurriculumSelect(select_class.toUpperCase());
            } else
                CurriculumRepository.getInstance().setCurriculumSelect(select_class);

        }
    }


}
