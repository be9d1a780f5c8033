/*
 * Runs the settings screen: it shows each saved toggle as a switch drawable, lets the user flip
 * those toggles, manages the list of reminder alerts, and opens related screens. A switch click
 * writes the new state to PrefsManager or WaterReminderManager, and the swipe, alert-shortcut and
 * step switches also post an EventBus event so other subscribers learn the new state. Alerts are
 * held in alertList, which loadAlerts fills in the background and alertAdapter displays. Adding or
 * editing an alert goes through AlertSetActivity with request code 200, a long press deletes
 * through AlertDao, and leaving with back logs analytics. The activity is registered on EventBus
 * from initParams until onDestroy, and any EmptyHolder event received in that span finishes it.
 */
package com.home.abs.workout.alert.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.alert.adapter.AlertAdapter;
import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.alert.notification.AlertNotifier;
import com.home.abs.workout.alert.view.AlertListView;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.heartbeat.activity.HeartBeatActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.reminder.WaterReminderManager;
import com.home.abs.workout.model.a.LaunchState;
import com.home.abs.workout.model.a.StepGate;
import com.home.abs.workout.model.a.VisibilityFlag;
import com.home.abs.workout.sleep.activity.SleepActivity;
import com.home.abs.workout.sleep.activity.SleepCareActivity;
import com.home.abs.workout.sleep.reserved.EmptyHolder;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.RatingDialog;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseActivity {
    FontIconView headerLeftIcon;
    TextView headerLeftTitle;
    TextView headerTitle;
    LinearLayout privacyLayout;
    LinearLayout alertToggleLayout;
    LinearLayout stepLayout;
    LinearLayout sleepToggleLayout;
    LinearLayout heartToggleLayout;
    LinearLayout rateLayout;
    RelativeLayout addAlertLayout;
    /**
     * Request code for both the add and the edit launches of AlertSetActivity. It is set to 200 in
     * initParams, and onActivityResult matches the literal 200, so the two values must stay equal.
     */
    int alertRequestCode;
    AlertListView alertListView;
    AlertAdapter alertAdapter;
    TextView versionText;
    TextView alertShortcutSwitch;
    TextView stepSwitch;
    TextView dailySwitch;
    TextView waterSwitch;
    TextView swipeSwitch;
    /**
     * When true, pressing back starts MainActivity before this screen closes. It is read from the
     * bundle key back_to_main and stays false when that key is absent.
     */
    private boolean backToMain;
    /**
     * Backing list shared with alertAdapter. Row positions from clicks index straight into it, so
     * its contents must match what the adapter currently shows. It is replaced only on the UI
     * thread.
     */
    List<AlertBean> alertList = new ArrayList<>();

    /**
     * Reads versionName for this app's own package. If the lookup throws NameNotFoundException,
     * the stack trace is printed and the empty string from the start is returned instead of an
     * exception.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;

    }

    @Override
    public void initParams(Bundle bundle) {
        // Registered here and unregistered in onDestroy. Between the two, an EmptyHolder event
        // posted anywhere finishes this activity through onMessageEvent.
        EventBus.getDefault().register(this);
        setSteepStatusBar(true);
        alertRequestCode = 200;
        // The query result is applied later on the UI thread, where alertAdapter is used, so the
        // adapter built in initView has to exist by the time that posted update runs.
        loadAlerts();
        if (bundle != null) {
            // The key is read only when a bundle is passed; otherwise backToMain keeps its default
            // of false.
            backToMain = bundle.getBoolean("back_to_main", false);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_alert_home;
    }

    @Override
    public void initView(View view) {
        headerLeftIcon = (FontIconView) findViewById(R.id.iv_header_left);
        headerLeftIcon.setText(R.string.font_icon13);
        headerLeftIcon.setOnClickListener(this);
        swipeSwitch = (TextView) view.findViewById(R.id.swipe_shortcut_switch_textview);
        swipeSwitch.setOnClickListener(this);
        // The swipe switch defaults to off when its preference has never been written, the same
        // default onClick uses.
        if (PrefsManager.getBoolean("key_swipe_open_state", false)) {
            setSwitchBackground(swipeSwitch, true);
        } else {
            setSwitchBackground(swipeSwitch, false);
        }

        sleepToggleLayout = (LinearLayout) view.findViewById(R.id.sleep_toggle_layout);//睡眠
        sleepToggleLayout.setOnClickListener(this);
        heartToggleLayout = (LinearLayout) view.findViewById(R.id.heart_toggle_layout);//心跳
        heartToggleLayout.setOnClickListener(this);
        rateLayout = (LinearLayout) view.findViewById(R.id.rate_layout);//评分
        rateLayout.setOnClickListener(this);
        alertToggleLayout = (LinearLayout) findViewById(R.id.alert_toggle_layout);
        waterSwitch = (TextView) view.findViewById(R.id.water_shortcut_switch_textview);//喝水提醒
        if (WaterReminderManager.getWaterReminderSwitch()) {
            setSwitchBackground(waterSwitch, true);
        } else {
            setSwitchBackground(waterSwitch, false);
        }
        waterSwitch.setOnClickListener(this);
        alertShortcutSwitch = (TextView) findViewById(R.id.alert_shortcut_switch_textview);
        dailySwitch = (TextView) findViewById(R.id.daily_switch);
        // Below Android 8.0 the shortcut row gets its saved state (default on) and a click
        // listener. From 8.0 on the whole row is hidden and no listener is set, so that preference
        // cannot be changed from this screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (PrefsManager.getBoolean("abs_shortcut_toggle", true)) {
                setSwitchBackground(alertShortcutSwitch, true);
            } else {
                setSwitchBackground(alertShortcutSwitch, false);
            }
            alertShortcutSwitch.setOnClickListener(this);
        } else {
            alertToggleLayout.setVisibility(View.GONE);
        }
        dailySwitch.setOnClickListener(this);
        // The daily switch defaults to on when the key is absent. onClick and onBackPressed use
        // the same default, so all three agree on a fresh install.
        setSwitchBackground(dailySwitch, PrefsManager.getBoolean("is_open_judgment", true));
        stepLayout = (LinearLayout) findViewById(R.id.alert_step_layout);
        stepSwitch = (TextView) findViewById(R.id.alert_step_switch_textview);
        if (PrefsManager.getBoolean("step_shortcut_toggle", true)) {
            setSwitchBackground(stepSwitch, true);
        } else {
            setSwitchBackground(stepSwitch, false);
        }
        stepSwitch.setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.alert_version_code);
        versionText.setText(getVerName(this));

        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.GONE);
        headerLeftTitle = (TextView) findViewById(R.id.tv_header_title_left);
        headerLeftTitle.setText(R.string.alert_settings);
        headerLeftTitle.setVisibility(View.VISIBLE);
        privacyLayout = (LinearLayout) findViewById(R.id.alert_privacy_layout);
        privacyLayout.setOnClickListener(this);
        addAlertLayout = (RelativeLayout) findViewById(R.id.alert_add_layout);
        addAlertLayout.setOnClickListener(this);
        alertListView = (AlertListView) findViewById(R.id.alert_listview);
        alertAdapter = new AlertAdapter(this, R.layout.alert_listview_item_layout, alertList);
        alertListView.setAdapter(alertAdapter);

        // A tap opens AlertSetActivity in UPDATE mode. The intent carries the alert's id,
        // selection state, the seven weekday flags, hour, minute and type, so the editor can show
        // the current values.
        alertListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertBean bean = alertList.get(position);
                LogUtils.d("AAAAA", position + " 点击 " + bean.getId());

                Intent intent = new Intent(SettingsActivity.this, AlertSetActivity.class);
                intent.putExtra("AlertBeanID", bean.getId());
                intent.putExtra("alert_open_type", "UPDATE");
                intent.putExtra("alertIsSelect", bean.getIsSelect());
                intent.putExtra("alert_update_mo", bean.getAlert_MO());
                intent.putExtra("alert_update_tu", bean.getAlert_TU());
                intent.putExtra("alert_update_we", bean.getAlert_WE());
                intent.putExtra("alert_update_th", bean.getAlert_TH());
                intent.putExtra("alert_update_fr", bean.getAlert_FR());
                intent.putExtra("alert_update_sa", bean.getAlert_SA());
                intent.putExtra("alert_update_su", bean.getAlert_SU());

                int hour = bean.getAlert_TIME_HOUR();
                int minute = bean.getAlert_TIME_MINUTE();
                String alertType = bean.getAlert_TYPE();

                // The minute is sent as a two-digit string while the hour goes as an int. For
                // example, 5 becomes "05" and 42 stays "42".
                if (minute < 10) {
                    intent.putExtra("MINUTE", "0" + minute);
                } else {
                    intent.putExtra("MINUTE", "" + minute);
                }
                intent.putExtra("HOUR", hour);
                intent.putExtra("Alert_Type", alertType);

                startActivityForResult(intent, alertRequestCode);
            }
        });

        // Returning true consumes the long press, so the item click listener does not also open
        // the editor.
        alertListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.d("AAAAA+++", position + " 长按 " + alertList.get(position).getId());
                showDeleteDialog(alertList.get(position).getId());
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started before the normal back handling closes this screen, so the user
        // lands there instead of on whatever was below.
        if (backToMain) {
            Intent mainIntent = new Intent(this, MainActivity.class);
            startActivity(mainIntent);
        }
        super.onBackPressed();
        // The analytics below run on every exit. They compare the current alert count with the
        // count saved on the previous exit under is_alert_count_change.
        int currentAlertCount = alertList.size();
        int lastAlertCount = PrefsManager.getInt("is_alert_count_change", 0);
        // Type and count events are logged only when the list is non-empty and either the last
        // alert's id differs from the stored id or the count changed. For example, three alerts
        // against a saved count of two log even when the last id matches. An empty list skips the
        // block.
        if (alertList.size() != 0 && (PrefsManager.getInt(" is_alert_add", 0) != alertList.get(alertList.size() - 1).getId().intValue() || currentAlertCount != lastAlertCount)) {
            for (int i = 0; i < alertList.size(); i++) {
                // Each alert logs its type only when it equals the classic, hiit or tabata
                // resource string; any other type is skipped without logging.
                if (alertList.get(i).getAlert_TYPE().equals(getResources().getString(R.string.classic))) {
                    FlurryAnalytics.logAlertClassType(getResources().getString(R.string.classic));
                } else if (alertList.get(i).getAlert_TYPE().equals(getResources().getString(R.string.hiit))) {
                    FlurryAnalytics.logAlertClassType(getResources().getString(R.string.hiit));
                } else if (alertList.get(i).getAlert_TYPE().equals(getResources().getString(R.string.tabata))) {
                    FlurryAnalytics.logAlertClassType(getResources().getString(R.string.tabata));
                }
            }
            FlurryAnalytics.logAlertClassCount(currentAlertCount);
            // Stores the id of the last alert in the list, so the next exit can tell whether
            // alerts were added.
            PrefsManager.setInt(" is_alert_add", alertList.get(alertList.size() - 1).getId().intValue());
        }
        // The water and daily switch states are logged on every exit, whatever happened to the
        // alert list.
        if (WaterReminderManager.getWaterReminderSwitch()) {
            FlurryAnalytics.logAlertWaterOpen(AnalyticsEvents.drinkSwitchOn);
        } else {
            FlurryAnalytics.logAlertWaterOpen(AnalyticsEvents.drinkSwitchOff);
        }

        if (PrefsManager.getBoolean("is_open_judgment", true)) {
            FlurryAnalytics.logDailyOpen(AnalyticsEvents.dailySwitchOn);
        } else {
            FlurryAnalytics.logDailyOpen(AnalyticsEvents.dailySwitchOff);
        }
        // Saved even when the list is empty, so clearing every alert records a count of zero for
        // the next comparison.
        PrefsManager.setInt("is_alert_count_change", currentAlertCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_left:
                onBackPressed();
                break;
            case R.id.swipe_shortcut_switch_textview:
                // The swipe toggle reads the stored value, flips it, and then updates the
                // drawable, the preference and a VisibilityFlag event with the new state. The
                // event is how other subscribers learn of the change.
                if (PrefsManager.getBoolean("key_swipe_open_state", false)) {
                    setSwitchBackground(swipeSwitch, false);
                    PrefsManager.setBoolean("key_swipe_open_state", false);
                    EventBus.getDefault().post(new VisibilityFlag(false));
                    FlurryAnalytics.logEventOfSwipeSwitch("关闭");
                } else {
                    setSwitchBackground(swipeSwitch, true);
                    PrefsManager.setBoolean("key_swipe_open_state", true);
                    EventBus.getDefault().post(new VisibilityFlag(true));
                    FlurryAnalytics.logEventOfSwipeSwitch("开启");
                }
                break;
            case R.id.heart_toggle_layout:
                Intent heartBeat = new Intent(SettingsActivity.this, HeartBeatActivity.class);
                startActivity(heartBeat);
                break;
            case R.id.alert_add_layout:
                // A new alert starts at the current wall-clock time. For example, at 09:07 it
                // sends HOUR 9 (from the 0–23 hour-of-day field) and MINUTE "07".
                Calendar ca = Calendar.getInstance();
                ca.setTimeInMillis(System.currentTimeMillis());
                int hour = ca.get(Calendar.HOUR_OF_DAY);
                int minute = ca.get(Calendar.MINUTE);

                Intent aIntent = new Intent(SettingsActivity.this, AlertSetActivity.class);
                aIntent.putExtra("HOUR", hour);
                if (minute < 10) {
                    aIntent.putExtra("MINUTE", "0" + minute);
                } else {
                    aIntent.putExtra("MINUTE", "" + minute);
                }
                // ADD mode sends no AlertBeanID, unlike the UPDATE launch from a row tap.
                aIntent.putExtra("alert_open_type", "ADD");
                startActivityForResult(aIntent, alertRequestCode);
                break;
            case R.id.alert_shortcut_switch_textview:
                // Uses the same default of true as initView, so an unset preference shows as on
                // and the first click turns it off.
                if (PrefsManager.getBoolean("abs_shortcut_toggle", true)) {
                    setSwitchBackground(alertShortcutSwitch, false);
                    PrefsManager.setBoolean("abs_shortcut_toggle", false);
                    postAlertEvent(false);
                } else {
                    setSwitchBackground(alertShortcutSwitch, true);
                    PrefsManager.setBoolean("abs_shortcut_toggle", true);
                    postAlertEvent(true);
                }
                break;
            case R.id.alert_step_switch_textview:
                if (PrefsManager.getBoolean("step_shortcut_toggle", true)) {
                    setSwitchBackground(stepSwitch, false);
                    PrefsManager.setBoolean("step_shortcut_toggle", false);
                    postStepEvent(false);
                } else {
                    setSwitchBackground(stepSwitch, true);
                    PrefsManager.setBoolean("step_shortcut_toggle", true);
                    postStepEvent(true);
                }
                break;
            case R.id.alert_privacy_layout:
                Intent intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.sleep_toggle_layout:
                // The is_in_sleeping flag picks the destination: SleepActivity while the flag is
                // true, SleepCareActivity otherwise.
                if (PrefsManager.getBoolean("is_in_sleeping", false)) {
                    turnToActivity(SleepActivity.class, false);
                } else {
                    turnToActivity(SleepCareActivity.class, false);
                }
                break;

            case R.id.rate_layout:
                new RatingDialog(this).show();
                break;
            case R.id.water_shortcut_switch_textview:
                // The water state is owned by WaterReminderManager rather than a PrefsManager key
                // read here, and no EventBus event is posted for it.
                if (WaterReminderManager.getWaterReminderSwitch()) {
                    setSwitchBackground(waterSwitch, false);
                    WaterReminderManager.setWaterReminderSwitch(false);
                } else {
                    setSwitchBackground(waterSwitch, true);
                    WaterReminderManager.setWaterReminderSwitch(true);
                }
                break;
            case R.id.daily_switch:
                // The stored value is negated once, and that same result sets both the preference
                // and the drawable so they cannot disagree. When switching off (old value true),
                // the current time in milliseconds is saved under close_daily_time; switching on
                // leaves that time untouched.
                boolean isOpenJudgment = PrefsManager.getBoolean("is_open_judgment", true);
                PrefsManager.setBoolean("is_open_judgment", !isOpenJudgment);
                setSwitchBackground(dailySwitch, !isOpenJudgment);
                if (isOpenJudgment) {
                    PrefsManager.setLong("close_daily_time", System.currentTimeMillis());
                }
                break;
        }
    }

    /**
     * Posts a LaunchState carrying the new alert-shortcut state for any EventBus subscriber.
     */
    private void postAlertEvent(boolean isOpen) {
        EventBus.getDefault().post(new LaunchState(isOpen));
    }

    /**
     * Posts a StepGate carrying the new step-shortcut state for any EventBus subscriber.
     */
    private void postStepEvent(boolean isOpen) {
        EventBus.getDefault().post(new StepGate(isOpen));
    }

    /**
     * A switch's on or off look comes only from its background: alert_open for on, alert_close for
     * off. From API 21 the drawable comes from Context.getDrawable; earlier releases use
     * Resources.getDrawable.
     */
    private void setSwitchBackground(TextView switchTextView, boolean isOpen) {
        if (isOpen) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                switchTextView.setBackground(getDrawable(R.drawable.alert_open));
            } else {
                switchTextView.setBackground(getResources().getDrawable(R.drawable.alert_open));
            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                switchTextView.setBackground(getDrawable(R.drawable.alert_close));
            } else {
                switchTextView.setBackground(getResources().getDrawable(R.drawable.alert_close));
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with result 200 triggers a reload. A canceled or other result leaves
        // the list as it was.
        switch (requestCode) {
            case 200:// 新增添或修改
                switch (resultCode) {
                    case 200:// 新增或修改
                        // Clear and refresh at once so the old rows are not shown while reloading.
                        alertList.clear();
                        alertAdapter.notifyDataSetChanged();
                        loadAlerts();
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * This replaces the contents of alertList with the stored alerts. The query runs on a worker
     * thread and the list update and adapter refresh run on the UI thread.
     */
    private void loadAlerts() {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                AlertDao dao = AlertDao.getInstance(getApplicationContext());
                // The worker copies the query result into its own list, and the UI-thread runnable
                // then swaps alertList's contents for it in one step.
                final List<AlertBean> loaded = new ArrayList<>(dao.queryAllList());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        alertList.clear();
                        alertList.addAll(loaded);
                        alertAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Both dialog buttons share one listener. The negative branch does nothing, so Cancel leaves
     * the alert and its notification in place.
     */
    private void showDeleteDialog(final long id) {

        DialogInterface.OnClickListener lest = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        //NO

                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        //YES
                        LogUtils.d("AAAAA++", "  删除" + id);
                        // The AlertBean given to AlertNotifier carries only the id. The alert's
                        // notification is stopped before its database row is removed.
                        AlertBean alertBean = new AlertBean();
                        alertBean.setId(id);
                        AlertNotifier alertNotifier = new AlertNotifier(getApplicationContext(), alertBean);
                        alertNotifier.stopNotification();
                        // The delete is issued on the UI thread before the reload below starts its
                        // background query.
                        deleteAlert(id);
                        // Clear and refresh at once so the old rows are not shown while reloading.
                        alertList.clear();
                        alertAdapter.notifyDataSetChanged();
                        loadAlerts();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getText(R.string.alert_dialog_message));
        builder.setNegativeButton(getResources().getText(R.string.alert_dialog_cancel), lest);
        builder.setPositiveButton(getResources().getText(R.string.alert_dialog_delete), lest);
        builder.create().show();
    }

    /**
     * Removes the alert's row by id through the shared AlertDao instance; nothing is removed from
     * alertList here.
     */
    private void deleteAlert(long id) {
        AlertDao alertDao = AlertDao.getInstance(this);
        alertDao.deleteRecord(id);
    }

    @Override
    protected void onDestroy() {
        // Logs how long the page was shown, using getShowTime, before unregistering from EventBus
        // and finishing teardown.
        FlurryAnalytics.logEventOfPageShowTime("添加提醒设置页展示时长", getShowTime());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Any EmptyHolder event finishes this screen, whatever it
     * contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolder holder) {
        finish();
    }
}
