/*
 * Shows and edits two sleep alarms, a morning one and a noon one, each with an on/off switch, a
 * time and a set of repeat weekdays. initView wires the views and then asks SleepAlarmScheduler
 * for the stored alarms. When they arrive, applyAlarms fills the screen and keeps the two
 * AlertBean objects, and parseRepeatDays copies their weekdays into boolean arrays. Later edits (a
 * weekday box, the repeat button, the switch or the time picker) change these fields and call
 * saveAmAlarm or saveNoonAlarm. Those write the fields back into the bean, record the repeat mode
 * in PrefsManager and hand the bean to upDataAlarm, while the am and noon halves run through
 * parallel copies of the same methods.
 */
package com.home.abs.workout.sleep.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.TimePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.FontIconView;

import java.util.List;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

/**
 * 睡眠设置界面
 */
public class SleepSettingActivity extends BaseActivity {

    /**
     * Obtained in initParams; initView queries it for the stored alarms and the save methods pass
     * edited beans to its upDataAlarm.
     */
    SleepAlarmScheduler sleepAlarmManager;
    /**
     * Both beans stay null until applyAlarms, run in the query callback, finds an entry of type
     * "sleep am" or "sleep noon"; the guarded save methods check them, so edits made earlier only
     * change the fields below.
     */
    AlertBean amAlarm;
    AlertBean noonAlarm;

    TextView headerTitle;
    TextView headerTitleLeft;
    com.home.abs.workout.view.FontIconView headerLeftIcon;
    LinearLayout headerContent;

    TextView amShortcutSwitchText;
    TextView noonShortcutSwitchText;
    TextView amTimeText;
    TextView noonTimeText;
    TextView amWeekText;
    TextView noonWeekText;
    LinearLayout amRepeatLayout;
    LinearLayout noonRepeatLayout;
    FontIconView amShowRepeatIcon;
    FontIconView noonShowRepeatIcon;
    LinearLayout amShowAllLayout;
    LinearLayout noonShowAllLayout;
    LinearLayout amTimeShowLayout;
    LinearLayout noonTimeShowLayout;
    /**
     * Working copy of the alarm times, loaded in applyAlarms, replaced by the time pickers and
     * written into the beans by saveAmAlarm and saveNoonAlarm.
     */
    int amHour;
    int amMinute;
    int noonHour;
    int noonMinute;
    /**
     * Read from PrefsManager in applyAlarms under the same keys that the save methods write.
     */
    String amSelectType;
    String noonSelectType;

    /**
     * True while the weekday panel of that alarm is open; the expand methods set it, the collapse
     * methods clear it and the close-panel methods read it to decide whether a collapse is needed.
     */
    boolean amPanelExpanded;
    boolean noonPanelExpanded;
    /**
     * True when at least one weekday of that alarm is selected; it picks the repeat button icon
     * and decides which repeat mode string the save methods store.
     */
    boolean amRepeatEnabled;
    boolean noonRepeatEnabled;
    FontIconView amRepeatCloseButton;
    FontIconView noonRepeatCloseButton;
    FontIconView amRepeatButton;
    FontIconView noonRepeatButton;
    /**
     * Index 0 is Monday through 5 for Saturday and 6 for Sunday, matching the checkbox listeners
     * and the bean setters in the save methods; the query callback replaces both arrays with the
     * ones built by parseRepeatDays.
     */
    boolean[] amRepeatDays = new boolean[7];
    boolean[] noonRepeatDays = new boolean[7];
    CheckBox amSundayBox;
    CheckBox amMondayBox;
    CheckBox amTuesdayBox;
    CheckBox amWednesdayBox;
    CheckBox amThursdayBox;
    CheckBox amFridayBox;
    CheckBox amSaturdayBox;
    CheckBox noonSundayBox;
    CheckBox noonMondayBox;
    CheckBox noonTuesdayBox;
    CheckBox noonWednesdayBox;
    CheckBox noonThursdayBox;
    CheckBox noonFridayBox;
    CheckBox noonSaturdayBox;

    /**
     * Gets the scheduler singleton that initView needs for its query, so it has to be set before
     * initView runs.
     */
    @Override
    public void initParams(Bundle parms) {

        setSteepStatusBar(true);
        sleepAlarmManager = SleepAlarmScheduler.getInstance(this);
    }

    /**
     * Layout resource inflated for this screen; initView looks up all its views by id in it.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_sleep_setting;
    }

    /**
     * Binds every view, gives each weekday box its own listener, then starts the alarm query. The
     * listeners for the switches, time texts and collapsed rows are attached only inside the query
     * callback, so those taps reach onClick only after the query has finished.
     */
    @Override
    public void initView(View view) {

        // The header icon, title and background are restyled here for this screen; the left icon
        // routes to onClick, which calls onBackPressed.
        headerLeftIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
        headerLeftIcon.setText(R.string.font_icon13);
        headerLeftIcon.setOnClickListener(this);

        headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.GONE);

        headerTitleLeft = (TextView) view.findViewById(R.id.tv_header_title_left);
        headerTitleLeft.setText(R.string.sleep_setting);
        headerTitleLeft.setVisibility(View.VISIBLE);

        headerContent = (LinearLayout) view.findViewById(R.id.ll_header_content);
        headerContent.setBackgroundColor(getResources().getColor(R.color.sleep_setting_bg));

        amShortcutSwitchText = (TextView) view.findViewById(R.id.sleep_am_shortcut_switch_textview);
        noonShortcutSwitchText = (TextView) view.findViewById(R.id.sleep_noon_shortcut_switch_textview);

        amTimeText = (TextView) view.findViewById(R.id.sleep_am_time);
        noonTimeText = (TextView) view.findViewById(R.id.sleep_noon_time);

        amWeekText = (TextView) view.findViewById(R.id.am_week_time);
        noonWeekText = (TextView) view.findViewById(R.id.noon_week_time);

        amRepeatLayout = (LinearLayout) view.findViewById(R.id.am_repeat_linear_layout);
        noonRepeatLayout = (LinearLayout) view.findViewById(R.id.noon_repeat_linear_layout);

        amShowRepeatIcon = (FontIconView) view.findViewById(R.id.am_show_repeat);
        noonShowRepeatIcon = (FontIconView) view.findViewById(R.id.noon_show_repeat);

        amShowAllLayout = (LinearLayout) view.findViewById(R.id.am_show_all_linear);
        noonShowAllLayout = (LinearLayout) view.findViewById(R.id.noon_show_all_linear);

        amTimeShowLayout = (LinearLayout) view.findViewById(R.id.am_time_show_linear);
        noonTimeShowLayout = (LinearLayout) view.findViewById(R.id.noon_time_show_linear);

        amRepeatCloseButton = (FontIconView) view.findViewById(R.id.am_repeat_close_button);
        noonRepeatCloseButton = (FontIconView) view.findViewById(R.id.noon_repeat_close_button);
        amRepeatCloseButton.setOnClickListener(this);
        noonRepeatCloseButton.setOnClickListener(this);

        amRepeatButton = (FontIconView) view.findViewById(R.id.am_repeat_button);
        amRepeatButton.setOnClickListener(this);

        noonRepeatButton = (FontIconView) view.findViewById(R.id.noon_repeat_button);
        noonRepeatButton.setOnClickListener(this);

        // Each box listener stores its checked state in one array slot, refreshes the repeat icon
        // and flag, and saves the alarm if it is loaded. Sunday uses slot 6, so the box order on
        // screen and the array order differ.
        amSundayBox = (CheckBox) view.findViewById(R.id.am_sun);
        amSundayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                amRepeatDays[6] = amSundayBox.isChecked();
                updateAmRepeat();
                saveAmAlarmIfLoaded();
            }
        });

        amMondayBox = (CheckBox) view.findViewById(R.id.am_mo);
        amMondayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                amRepeatDays[0] = amMondayBox.isChecked();
                updateAmRepeat();
                saveAmAlarmIfLoaded();
            }
        });

        amTuesdayBox = (CheckBox) view.findViewById(R.id.am_tu);
        amTuesdayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                amRepeatDays[1] = amTuesdayBox.isChecked();
                updateAmRepeat();
                saveAmAlarmIfLoaded();
            }
        });

        amWednesdayBox = (CheckBox) view.findViewById(R.id.am_we);
        amWednesdayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                amRepeatDays[2] = amWednesdayBox.isChecked();
                updateAmRepeat();
                saveAmAlarmIfLoaded();
            }
        });

        amThursdayBox = (CheckBox) view.findViewById(R.id.am_th);
        amThursdayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                amRepeatDays[3] = amThursdayBox.isChecked();
                updateAmRepeat();
                saveAmAlarmIfLoaded();
            }
        });

        amFridayBox = (CheckBox) view.findViewById(R.id.am_fr);
        amFridayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                amRepeatDays[4] = amFridayBox.isChecked();
                updateAmRepeat();
                saveAmAlarmIfLoaded();
            }
        });

        amSaturdayBox = (CheckBox) view.findViewById(R.id.am_sa);
        amSaturdayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                amRepeatDays[5] = amSaturdayBox.isChecked();
                updateAmRepeat();
                saveAmAlarmIfLoaded();
            }
        });

        // The noon boxes follow the same slot mapping against noonRepeatDays and the noon save
        // path.
        noonSundayBox = (CheckBox) view.findViewById(R.id.noon_sun);
        noonSundayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                noonRepeatDays[6] = noonSundayBox.isChecked();
                updateNoonRepeat();
                saveNoonAlarmIfLoaded();
            }
        });

        noonMondayBox = (CheckBox) view.findViewById(R.id.noon_mo);
        noonMondayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                noonRepeatDays[0] = noonMondayBox.isChecked();
                updateNoonRepeat();
                saveNoonAlarmIfLoaded();
            }
        });

        noonTuesdayBox = (CheckBox) view.findViewById(R.id.noon_tu);
        noonTuesdayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                noonRepeatDays[1] = noonTuesdayBox.isChecked();
                updateNoonRepeat();
                saveNoonAlarmIfLoaded();
            }
        });

        noonWednesdayBox = (CheckBox) view.findViewById(R.id.noon_we);
        noonWednesdayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                noonRepeatDays[2] = noonWednesdayBox.isChecked();
                updateNoonRepeat();
                saveNoonAlarmIfLoaded();
            }
        });

        noonThursdayBox = (CheckBox) view.findViewById(R.id.noon_th);
        noonThursdayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                noonRepeatDays[3] = noonThursdayBox.isChecked();
                updateNoonRepeat();
                saveNoonAlarmIfLoaded();
            }
        });

        noonFridayBox = (CheckBox) view.findViewById(R.id.noon_fr);
        noonFridayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                noonRepeatDays[4] = noonFridayBox.isChecked();
                updateNoonRepeat();
                saveNoonAlarmIfLoaded();
            }
        });

        noonSaturdayBox = (CheckBox) view.findViewById(R.id.noon_sa);
        noonSaturdayBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                noonRepeatDays[5] = noonSaturdayBox.isChecked();
                updateNoonRepeat();
                saveNoonAlarmIfLoaded();
            }
        });

        // The callback posts its work through runOnUiThread because every step in it updates
        // views.
        sleepAlarmManager.queryTwoAlarm(new SleepAlarmScheduler.AlarmListCallback() {

            @Override
            public void onQueryFinish(final List<AlertBean> alerts) {

                SleepSettingActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // applyAlarms must run first because it sets amAlarm and noonAlarm, which
                        // parseRepeatDays reads; if either is still null the matching array
                        // becomes all false. The new arrays replace any states set by box clicks
                        // made before the query finished.
                        applyAlarms(alerts);
                        amRepeatDays = parseRepeatDays(amAlarm);
                        noonRepeatDays = parseRepeatDays(noonAlarm);

                        amShortcutSwitchText.setOnClickListener(SleepSettingActivity.this);
                        noonShortcutSwitchText.setOnClickListener(SleepSettingActivity.this);
                        amShowAllLayout.setOnClickListener(SleepSettingActivity.this);
                        noonShowAllLayout.setOnClickListener(SleepSettingActivity.this);
                        amTimeText.setOnClickListener(SleepSettingActivity.this);
                        noonTimeText.setOnClickListener(SleepSettingActivity.this);
                        // Attaching a click listener makes the view clickable again, so a closed
                        // alarm's rows are blocked once more here.
                        if (amAlarm != null && amAlarm.getIsSelect().equals("CLOSED")) {
                            closeAmPanel();
                        }
                        // Same re-block as above for the noon rows.
                        if (noonAlarm != null && noonAlarm.getIsSelect().equals("CLOSED")) {
                            closeNoonPanel();
                        }
                    }
                });
            }
        });
    }

    /**
     * Scans the am days and stops at the first selected one, setting the flag and the font_icon25
     * icon and returning true; with none selected it clears the flag, shows font_icon24 and
     * returns false. Example: with only Friday set, slot 4 is true, so the loop returns at i = 4.
     */
    private boolean updateAmRepeat() {
        boolean isAllSelect = false;

        for (int i = 0; i < amRepeatDays.length; i++) {
            if (amRepeatDays[i]) {
                isAllSelect = true;
                amRepeatEnabled = true;
                amRepeatButton.setText(getString(R.string.font_icon25));
                return isAllSelect;
            }
        }

        amRepeatEnabled = false;
        amRepeatButton.setText(getString(R.string.font_icon24));

        return isAllSelect;
    }

    /**
     * Same rule as updateAmRepeat, applied to the noon day array, flag and icon.
     */
    private boolean updateNoonRepeat() {
        boolean isAllSelect = false;

        for (int i = 0; i < noonRepeatDays.length; i++) {
            if (noonRepeatDays[i]) {
                isAllSelect = true;
                noonRepeatEnabled = true;
                noonRepeatButton.setText(getString(R.string.font_icon25));
                return isAllSelect;
            }
        }

        noonRepeatEnabled = false;
        noonRepeatButton.setText(getString(R.string.font_icon24));

        return isAllSelect;
    }

    /**
     * Leaves through the base handling, then writes both alarms back.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        saveAllAlarms();
    }

    /**
     * Saves only when both beans were loaded; if either is missing nothing is written, not even
     * the one that exists.
     */
    private void saveAllAlarms() {
        if (null == this.amAlarm || null == this.noonAlarm) {
            return;
        }

        saveAmAlarm();
        saveNoonAlarm();
    }

    /**
     * Guard used by each edit handler, so changes made before the query finished, or after it
     * returned too few entries, stay only in the fields.
     */
    private void saveAmAlarmIfLoaded() {
        if (null != this.amAlarm) {
            saveAmAlarm();
        }
    }

    private void saveNoonAlarmIfLoaded() {
        if (null != this.noonAlarm) {
            saveNoonAlarm();
        }

    }

    /**
     * Each day is written as the string form of the boolean, "true" or "false", which is the form
     * parseRepeatDays and formatAlertDays test for. The repeat mode goes to PrefsManager under a
     * key per alarm, "repeat week" when any day is set and "no repeat" otherwise, and the bean is
     * then handed to upDataAlarm.
     */
    private void saveNoonAlarm() {
        noonAlarm.setAlert_MO(noonRepeatDays[0] + "");
        noonAlarm.setAlert_TU(noonRepeatDays[1] + "");
        noonAlarm.setAlert_WE(noonRepeatDays[2] + "");
        noonAlarm.setAlert_TH(noonRepeatDays[3] + "");
        noonAlarm.setAlert_FR(noonRepeatDays[4] + "");
        noonAlarm.setAlert_SA(noonRepeatDays[5] + "");
        noonAlarm.setAlert_SU(noonRepeatDays[6] + "");

        noonAlarm.setAlert_TIME_HOUR(noonHour);
        noonAlarm.setAlert_TIME_MINUTE(noonMinute);
        if (noonRepeatEnabled) {
            PrefsManager.setString("alarm noon select type", "repeat week");
        } else {
            PrefsManager.setString("alarm noon select type", "no repeat");
        }

        sleepAlarmManager.upDataAlarm(noonAlarm);
    }

    /**
     * Same steps as saveNoonAlarm for the am bean, the am fields and the am preference key.
     */
    private void saveAmAlarm() {
        amAlarm.setAlert_MO(amRepeatDays[0] + "");
        amAlarm.setAlert_TU(amRepeatDays[1] + "");
        amAlarm.setAlert_WE(amRepeatDays[2] + "");
        amAlarm.setAlert_TH(amRepeatDays[3] + "");
        amAlarm.setAlert_FR(amRepeatDays[4] + "");
        amAlarm.setAlert_SA(amRepeatDays[5] + "");
        amAlarm.setAlert_SU(amRepeatDays[6] + "");

        amAlarm.setAlert_TIME_HOUR(amHour);
        amAlarm.setAlert_TIME_MINUTE(amMinute);
        if (amRepeatEnabled) {
            PrefsManager.setString("alarm am select type", "repeat week");
        } else {
            PrefsManager.setString("alarm am select type", "no repeat");
        }

        sleepAlarmManager.upDataAlarm(amAlarm);
    }

    /**
     * Builds a fresh seven-slot array, Monday at 0 through Sunday at 6, setting a slot only when
     * the bean's day string equals "true"; any other value reads as not selected. Example: a bean
     * with only MO and SU set to "true" gives true at slots 0 and 6.
     */
    private boolean[] parseRepeatDays(AlertBean alert) {

        boolean[] parseAlert = new boolean[7];

        // no alarm loaded: nothing repeats
        if (alert == null) {
            return parseAlert;
        }

        if (alert.getAlert_MO().equals("true")) {
            parseAlert[0] = true;
        } else {
            parseAlert[0] = false;
        }

        if (alert.getAlert_TU().equals("true")) {
            parseAlert[1] = true;
        } else {
            parseAlert[1] = false;
        }

        if (alert.getAlert_WE().equals("true")) {
            parseAlert[2] = true;
        } else {
            parseAlert[2] = false;
        }

        if (alert.getAlert_TH().equals("true")) {
            parseAlert[3] = true;
        } else {
            parseAlert[3] = false;
        }

        if (alert.getAlert_FR().equals("true")) {
            parseAlert[4] = true;
        } else {
            parseAlert[4] = false;
        }

        if (alert.getAlert_SA().equals("true")) {
            parseAlert[5] = true;
        } else {
            parseAlert[5] = false;
        }

        if (alert.getAlert_SU().equals("true")) {
            parseAlert[6] = true;
        } else {
            parseAlert[6] = false;
        }

        return parseAlert;
    }

    /**
     * With fewer than two entries it shows both switches off, both times as 00:00 and an error
     * text in both week rows, and sets neither bean. Otherwise each entry is matched by type and
     * entries of other types are ignored; if two entries share a type, the later one wins.
     */
    private void applyAlarms(List<AlertBean> alerts) {
        if (alerts.size() <= 1) {
            setShortcutState(amShortcutSwitchText, false);
            setShortcutState(noonShortcutSwitchText, false);
            amTimeText.setText("00:00");
            noonTimeText.setText("00:00");

            amWeekText.setText("数据获取错误");
            noonWeekText.setText("数据获取错误");
            return;
        }

        for (int i = 0; i < alerts.size(); i++) {
            AlertBean alert = alerts.get(i);

            if (alert.getAlert_TYPE().equals("sleep am")) {
                amAlarm = alert;

                // Only the exact strings "OPEDNED" and "CLOSED" change the switch; with any other
                // value the switch keeps its layout background and the rows stay tappable.
                if (alert.getIsSelect().equals("OPEDNED")) {
                    setShortcutState(amShortcutSwitchText, true);
                } else if (alert.getIsSelect().equals("CLOSED")) {
                    setShortcutState(amShortcutSwitchText, false);
                    closeAmPanel();
                }

                String time = formatAlertTime(alert);
                amHour = alert.getAlert_TIME_HOUR();
                amMinute = alert.getAlert_TIME_MINUTE();
                // An empty day list means no repeat and is shown as the sleep_once text. Otherwise
                // the repeat flag is set here; it is never cleared in this method, so it keeps its
                // earlier value when no day is set.
                String dayList = formatAlertDays(alert);
                amSelectType =  PrefsManager.getString("alarm am select type", "");
                amTimeText.setText(time);
                if (dayList.equals("")) {
                    amWeekText.setText(getString(R.string.sleep_once));
                } else {
                    amWeekText.setText(dayList);
                    amRepeatButton.setText(getString(R.string.font_icon25));
                    amRepeatEnabled = true;
                }
            } else if (alert.getAlert_TYPE().equals("sleep noon")) {
                noonAlarm = alert;

                if (alert.getIsSelect().equals("OPEDNED")) {
                    setShortcutState(noonShortcutSwitchText, true);
                } else if (alert.getIsSelect().equals("CLOSED")) {
                    setShortcutState(noonShortcutSwitchText, false);
                    closeNoonPanel();
                }

                String time = formatAlertTime(alert);
                noonHour = alert.getAlert_TIME_HOUR();
                noonMinute = alert.getAlert_TIME_MINUTE();
                String dayList = formatAlertDays(alert);
                noonSelectType = PrefsManager.getString("alarm noon select type", "");
                noonTimeText.setText(time);
                if (dayList.equals("")) {
                    noonWeekText.setText(getString(R.string.sleep_once));
                } else {
                    noonWeekText.setText(dayList);
                    noonRepeatButton.setText(getString(R.string.font_icon25));
                    noonRepeatEnabled = true;
                }
            }
        }
    }

    /**
     * Stops the collapsed weekday row and the time text from reacting to taps, and folds the panel
     * if it is open, so a switched-off alarm cannot be edited until openNoonPanel makes both
     * clickable again.
     */
    private void closeNoonPanel() {
        noonShowAllLayout.setClickable(false);
        noonTimeText.setClickable(false);
        if (noonPanelExpanded) {
            collapseNoonRepeat();
        }
    }

    private void openNoonPanel() {
        noonShowAllLayout.setClickable(true);
        noonTimeText.setClickable(true);
    }

    /**
     * Same as closeNoonPanel, for the am row, time text and panel.
     */
    private void closeAmPanel() {
        amShowAllLayout.setClickable(false);
        amTimeText.setClickable(false);
        if (amPanelExpanded) {
            collapseAmRepeat();
        }
    }

    private void openAmPanel() {
        amShowAllLayout.setClickable(true);
        amTimeText.setClickable(true);
    }

    /**
     * Joins the labels of the selected days, Sunday first and Saturday last, each followed by a
     * space except Saturday. Example: only MO and SA gives the Monday label, a space and the
     * Saturday label; only MO leaves a trailing space; no days gives the empty string, which
     * callers show as a one-time alarm.
     */
    private String formatAlertDays(AlertBean alert) {
        StringBuilder builder = new StringBuilder();

        if (alert.getAlert_SU().equals("true")) {
            String week = getResources().getText(R.string.alert_su) + " ";
            builder.append(week);
        }

        if (alert.getAlert_MO().equals("true")) {
            String week1 = getResources().getText(R.string.alert_mo) + " ";
            builder.append(week1);
        }

        if (alert.getAlert_TU().equals("true")) {
            String week1 = getResources().getText(R.string.alert_tu) + " ";
            builder.append(week1);
        }

        if (alert.getAlert_WE().equals("true")) {
            String week1 = getResources().getText(R.string.alert_we) + " ";
            builder.append(week1);
        }

        if (alert.getAlert_TH().equals("true")) {
            String week1 = getResources().getText(R.string.alert_th) + " ";
            builder.append(week1);
        }

        if (alert.getAlert_FR().equals("true")) {
            String week1 = getResources().getText(R.string.alert_fr) + " ";
            builder.append(week1);
        }

        if (alert.getAlert_SA().equals("true")) {
            CharSequence week1 = getResources().getText(R.string.alert_sa);
            builder.append(week1);
        }

        return builder.toString();
    }

    /**
     * Gives the same output as formatAlertDays, built from an array in parseRepeatDays order, so
     * slot 6 (Sunday) is read first and slot 5 (Saturday) last.
     */
    private String formatDays(boolean[] parseAlert) {
        StringBuilder builder = new StringBuilder();

        if (parseAlert[6]) {
            String week = getResources().getText(R.string.alert_su) + " ";
            builder.append(week);
        }

        if (parseAlert[0]) {
            String week1 = getResources().getText(R.string.alert_mo) + " ";
            builder.append(week1);
        }

        if (parseAlert[1]) {
            String week1 = getResources().getText(R.string.alert_tu) + " ";
            builder.append(week1);
        }

        if (parseAlert[2]) {
            String week1 = getResources().getText(R.string.alert_we) + " ";
            builder.append(week1);
        }

        if (parseAlert[3]) {
            String week1 = getResources().getText(R.string.alert_th) + " ";
            builder.append(week1);
        }

        if (parseAlert[4]) {
            String week1 = getResources().getText(R.string.alert_fr) + " ";
            builder.append(week1);
        }

        if (parseAlert[5]) {
            CharSequence week1 = getResources().getText(R.string.alert_sa);
            builder.append(week1);
        }

        return builder.toString();
    }

    /**
     * Zero-pads each part below 10, so hour 7 and minute 5 give "07:05" while 22 and 30 give
     * "22:30".
     */
    private String formatAlertTime(AlertBean alert) {

        StringBuilder builder = new StringBuilder();

        int hours = alert.getAlert_TIME_HOUR();
        if (hours < 10) {
            builder.append("0" + hours + ":");
        } else {
            builder.append(hours + ":");
        }

        int minutes = alert.getAlert_TIME_MINUTE();
        if (minutes < 10) {

            builder.append("0" + minutes);
        } else {
            builder.append(minutes);
        }

        return builder.toString();
    }

    /**
     * Copies an array in parseRepeatDays order onto the seven boxes of the alarm named by the type
     * string; setChecked does not fire the boxes' click listeners, so nothing is saved here.
     */
    private void setCheckedDays(String alert_type, boolean[] days) {
        if (alert_type == "sleep am") {
            amSundayBox.setChecked(days[6]);
            amMondayBox.setChecked(days[0]);
            amTuesdayBox.setChecked(days[1]);
            amWednesdayBox.setChecked(days[2]);
            amThursdayBox.setChecked(days[3]);
            amFridayBox.setChecked(days[4]);
            amSaturdayBox.setChecked(days[5]);
        }

        if (alert_type == "sleep noon") {
            noonSundayBox.setChecked(days[6]);
            noonMondayBox.setChecked(days[0]);
            noonTuesdayBox.setChecked(days[1]);
            noonWednesdayBox.setChecked(days[2]);
            noonThursdayBox.setChecked(days[3]);
            noonFridayBox.setChecked(days[4]);
            noonSaturdayBox.setChecked(days[5]);
        }
    }

    /**
     * Shows the open or closed background on a switch; Context.getDrawable exists only from API
     * 21, so older devices use the Resources call.
     */
    private void setShortcutState(TextView textview, boolean alertState) {

        if (alertState) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                textview.setBackground(this.getDrawable(R.drawable.alert_open));
            }else{
                textview.setBackground(getResources().getDrawable(R.drawable.alert_open));
            }

        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                textview.setBackground(this.getDrawable(R.drawable.alert_close));
            }else{
                textview.setBackground(getResources().getDrawable(R.drawable.alert_close));
            }

        }
    }

    /**
     * Animates the am repeat layout height from 24 dp to 132 dp over 300 ms, converting each
     * frame's dp value to pixels through DensityUtils.dp2px before applying it.
     */
    private void expandAmRepeat() {
        ValueAnimator anim = ValueAnimator.ofInt(24, 132);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = amRepeatLayout.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(animatedValue);
                amRepeatLayout.setLayoutParams(layoutParams);
            }
        });
        anim.start();

        // The row swap happens right away, not at the end of the animation, so the panel is
        // visible while it grows; the boxes are synced from the array so they show its current
        // state.
        amTimeShowLayout.setBackgroundColor(getResources().getColor(R.color.sleep_setting_item_bg));
        amShowAllLayout.setVisibility(View.GONE);
        amRepeatLayout.setVisibility(View.VISIBLE);
        setCheckedDays("sleep am", amRepeatDays);

        amPanelExpanded = true;
    }

    /**
     * Shrinks the am repeat layout from 132 dp back to 24 dp over 300 ms.
     */
    private void collapseAmRepeat() {

        ValueAnimator anim = ValueAnimator.ofInt(132, 24);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = amRepeatLayout.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(animatedValue);
                amRepeatLayout.setLayoutParams(layoutParams);
            }
        });
        anim.start();

        // The end listener hides the panel and restores the collapsed row only after the last
        // frame, so the shrink stays visible on screen.
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);
                amTimeShowLayout.setBackgroundColor(getResources().getColor(R.color.sleep_setting_bg));
                amRepeatLayout.setVisibility(View.GONE);
                amShowAllLayout.setVisibility(View.VISIBLE);
            }
        });

        // The week row text is rebuilt from the array at once, showing sleep_once when no day is
        // set. Collapsing saves nothing because each edit inside the panel saves on its own.
        String weekString = formatDays(amRepeatDays);
        if (!weekString.equals("")) {
            amWeekText.setText(weekString);
        } else {
            amWeekText.setText(getString(R.string.sleep_once));
        }
        amPanelExpanded = false;
    }

    /**
     * Dispatches taps by view id. The switch cases flip the bean's select state between "CLOSED"
     * and "OPEDNED", lock or unlock the rows and save. The repeat button sets all seven days when
     * none is set and clears all seven when any is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sleep_am_shortcut_switch_textview:
                // The switch cases read the bean directly; their listeners are attached in the
                // query callback, after applyAlarms has run.
                if (amAlarm.getIsSelect().equals("CLOSED")) {
                    setShortcutState(amShortcutSwitchText, true);
                    amAlarm.setIsSelect("OPEDNED");
                    openAmPanel();
                } else {
                    setShortcutState(amShortcutSwitchText, false);
                    amAlarm.setIsSelect("CLOSED");
                    closeAmPanel();

                }
                saveAmAlarmIfLoaded();
                break;
            case R.id.sleep_am_time:
                pickAmTime();
                break;

            case R.id.am_show_all_linear:
                expandAmRepeat();
                break;

            case R.id.am_repeat_button:

                // Example: with only Monday set the flag is true, so a tap clears all seven days
                // and shows font_icon24; a second tap sets all seven and shows font_icon25.
                // setCheckedDays then mirrors the array onto the boxes before saving.
                if (amRepeatEnabled) {
                    amRepeatButton.setText(getString(R.string.font_icon24));
                    for (int i = 0; i < amRepeatDays.length; i++) {
                        amRepeatDays[i] = false;
                    }

                    amRepeatEnabled = false;
                } else {
                    amRepeatButton.setText(getString(R.string.font_icon25));
                    for (int i = 0; i < amRepeatDays.length; i++) {
                        amRepeatDays[i] = true;
                    }

                    amRepeatEnabled = true;
                }
                setCheckedDays("sleep am", amRepeatDays);
                this.saveAmAlarmIfLoaded();
                break;

            case R.id.am_repeat_close_button:
                collapseAmRepeat();
                break;

            // The noon switch works like the am switch, on noonAlarm and the noon rows.
            case R.id.sleep_noon_shortcut_switch_textview:
                if (noonAlarm.getIsSelect().equals("CLOSED")) {
                    setShortcutState(noonShortcutSwitchText, true);
                    noonAlarm.setIsSelect("OPEDNED");
                    openNoonPanel();
                } else {
                    setShortcutState(noonShortcutSwitchText, false);
                    noonAlarm.setIsSelect("CLOSED");
                    closeNoonPanel();
                }
                saveNoonAlarmIfLoaded();
                break;
            case R.id.sleep_noon_time:
                pickNoonTime();
                break;

            case R.id.noon_show_all_linear:
                expandNoonRepeat();
                break;

            case R.id.noon_repeat_button:
                if (noonRepeatEnabled) {
                    noonRepeatButton.setText(getString(R.string.font_icon24));
                    for (int i = 0; i < noonRepeatDays.length; i++) {
                        noonRepeatDays[i] = false;
                    }
                    noonRepeatEnabled = false;
                } else {
                    noonRepeatButton.setText(getString(R.string.font_icon25));
                    for (int i = 0; i < noonRepeatDays.length; i++) {
                        noonRepeatDays[i] = true;
                    }
                    noonRepeatEnabled = true;
                }
                setCheckedDays("sleep noon", noonRepeatDays);
                this.saveNoonAlarmIfLoaded();
                break;
            case R.id.noon_repeat_close_button:
                collapseNoonRepeat();
                break;
            // The header back icon goes through onBackPressed so that it also saves both alarms.
            case R.id.iv_header_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Opens a TimePickerDialog starting at the stored am time, with its last argument set to true
     * for 24-hour view. On confirm it updates amHour and amMinute, shows them zero-padded the same
     * way as formatAlertTime and saves; cancelling changes nothing.
     */
    private void pickAmTime() {

        int hourOfDay = amHour;
        int minuteOfHour = amMinute;
        TimePickerDialog dialog = new TimePickerDialog(this, R.style.AlertSetTimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                amHour = hourOfDay;
                amMinute = minuteOfHour;

                StringBuilder timeBuilder = new StringBuilder();
                if (hourOfDay < 10) {
                    timeBuilder.append("0");
                    timeBuilder.append(hourOfDay);
                } else {
                    timeBuilder.append(hourOfDay);
                }
                timeBuilder.append(":");
                if (minuteOfHour < 10) {
                    timeBuilder.append("0");
                    timeBuilder.append(minuteOfHour);
                } else {
                    timeBuilder.append(minuteOfHour);
                }

                amTimeText.setText(timeBuilder.toString());
                saveAmAlarmIfLoaded();
            }
        }, hourOfDay, minuteOfHour, true);
        dialog.show();
    }

    /**
     * Same flow as pickAmTime, using the noon fields, the noon text and the noon save path.
     */
    private void pickNoonTime() {

        int hourOfDay = noonHour;
        int minuteOfHour = noonMinute;
        TimePickerDialog dialog = new TimePickerDialog(this, R.style.AlertSetTimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                noonHour = hourOfDay;
                noonMinute = minuteOfHour;

                StringBuilder timeBuilder = new StringBuilder();
                if (hourOfDay < 10) {
                    timeBuilder.append("0");
                    timeBuilder.append(hourOfDay);
                } else {
                    timeBuilder.append(hourOfDay);
                }
                timeBuilder.append(":");
                if (minuteOfHour < 10) {
                    timeBuilder.append("0");
                    timeBuilder.append(minuteOfHour);
                } else {
                    timeBuilder.append(minuteOfHour);
                }

                noonTimeText.setText(timeBuilder.toString());
                saveNoonAlarmIfLoaded();
            }
        }, hourOfDay, minuteOfHour, true);
        dialog.show();
    }

    /**
     * Noon copy of collapseAmRepeat: the same shrink from 132 dp to 24 dp, the row swap on
     * animation end and an immediate rebuild of the noon week text.
     */
    private void collapseNoonRepeat() {

        ValueAnimator anim = ValueAnimator.ofInt(132, 24);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = noonRepeatLayout.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(animatedValue);
                noonRepeatLayout.setLayoutParams(layoutParams);
            }
        });
        anim.start();

        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);
                noonTimeShowLayout.setBackgroundColor(getResources().getColor(R.color.sleep_setting_bg));
                noonRepeatLayout.setVisibility(View.GONE);
                noonShowAllLayout.setVisibility(View.VISIBLE);
            }
        });

        String weekText = formatDays(noonRepeatDays);
        if (!weekText.equals("")) {
            noonWeekText.setText(weekText);
        } else {
            noonWeekText.setText(getString(R.string.sleep_once));
        }

        noonPanelExpanded = false;
    }

    /**
     * Noon copy of expandAmRepeat: grows the noon layout from 24 dp to 132 dp, swaps the rows at
     * once and syncs the noon boxes from noonRepeatDays.
     */
    private void expandNoonRepeat() {
        ValueAnimator anim = ValueAnimator.ofInt(24, 132);
        anim.setDuration(300);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = noonRepeatLayout.getLayoutParams();
                layoutParams.height = DensityUtils.dp2px(animatedValue);
                noonRepeatLayout.setLayoutParams(layoutParams);
            }
        });
        anim.start();

        noonTimeShowLayout.setBackgroundColor(getResources().getColor(R.color.sleep_setting_item_bg));
        noonShowAllLayout.setVisibility(View.GONE);
        noonRepeatLayout.setVisibility(View.VISIBLE);
        setCheckedDays("sleep noon", noonRepeatDays);

        noonPanelExpanded = true;
    }
}
