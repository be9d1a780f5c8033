/*
 * Lets the user create or edit a workout reminder by choosing a workout type from a popup, a time
 * from a 24-hour picker and the weekdays it repeats on, then saving or deleting it. initParams
 * reads the starting state from the launch bundle. An open type of "ADD" means a new reminder with
 * every day checked and the classic type; any other value loads an existing reminder's id, type,
 * selection flag and day flags. initView draws that state, and onClick keeps the seven day flags,
 * alertType, hour and minute in step with the screen. Saving writes an AlertBean through AlertDao
 * and schedules it with AlertNotifier, and both save and delete return result code 200 before
 * finishing.
 */
package com.home.abs.workout.alert.activity;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.alert.dao.AlertDao;
import com.home.abs.workout.alert.notification.AlertNotifier;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;
import java.util.List;

public class AlertSetActivity extends BaseActivity {

    /**
     * Result code passed to setResult on save and delete. initParams always sets it to 200, and
     * the returned Intent has no extras, so the caller only learns that something changed.
     */
    int resultCode;
    LinearLayout mondayLayout, chooseTypeLayout, chooseTimeLayout, tuesdayLayout, wednesdayLayout, thursdayLayout, fridayLayout, saturdayLayout, sundayLayout;
    TextView popupTypeText, classicOption, hiitOption, tabataOption, typeText, titleText, rightTitle, leftTitle, timeText, mondayText, tuesdayText, wednesdayText,
            thursdayText, fridayText, saturdayText, sundayText;
    FontIconView mondayIcon, tuesdayIcon, wednesdayIcon, thursdayIcon, fridayIcon, saturdayIcon, sundayIcon, backIcon;
    /**
     * Rebuilt on every tap of the type row; the option listeners dismiss whichever popup is
     * current.
     */
    PopupWindow typePopup;
    Button deleteButton;
    /**
     * hourText and minuteText hold the launch values only for the first display, and later picks
     * update hour, minute and timeText instead. isSelect is read only in edit mode and is written
     * back unchanged by updateAlert.
     */
    String hourText, minuteText, alertType, openType, initialAlertType, isSelect;
    /**
     * Each flag is both the value that gets saved and the source of its day's look. The toggle
     * cases in onClick flip the flag and the styling together so the two never drift apart.
     */
    boolean mondayChecked, tuesdayChecked, wednesdayChecked, thursdayChecked, fridayChecked, saturdayChecked, sundayChecked;
    /**
     * The time that will be saved, first parsed from the bundle and then overwritten by onTimeSet.
     */
    int hour, minute;
    /**
     * Database id of the reminder being edited. It is read only when the open type is not "ADD"
     * and stays 0 otherwise.
     */
    long alertId;

    @Override
    public void initParams(Bundle parms) {
        resultCode = 200;
        // HOUR arrives as an int and MINUTE as a string. Both are kept as text for the first
        // display and parsed to ints for saving, so MINUTE must hold digits, because a missing key
        // gives null and parseInt throws. Example: HOUR 7 and MINUTE "05" give hourText "7", hour
        // 7 and minute 5.
        hourText = parms.getInt("HOUR") + "";
        hour = Integer.parseInt(hourText);
        minuteText = parms.getString("MINUTE");
        minute = Integer.parseInt(minuteText);
        // openType must be non-null, because equals is called on it here, in initView, in
        // buildAlertBean and on save.
        openType = parms.getString("alert_open_type");
        initialAlertType = parms.getString("Alert_Type");
        // A new reminder starts as classic on all seven days, and the bundle's Alert_Type is
        // ignored.
        if (openType.equals("ADD")) {
            alertType = getResources().getString(R.string.classic);
            mondayChecked = true;
            tuesdayChecked = true;
            wednesdayChecked = true;
            thursdayChecked = true;
            fridayChecked = true;
            saturdayChecked = true;
            sundayChecked = true;
        } else {
            alertId = parms.getLong("AlertBeanID");
            alertType = initialAlertType;
            isSelect = parms.getString("alertIsSelect");
            // Day flags arrive as strings. Boolean.parseBoolean yields true only for "true" in any
            // letter case, so a missing key or any other text reads as an unchecked day.
            // buildAlertBean writes the flags back in the same "true"/"false" form.
            mondayChecked = Boolean.parseBoolean(parms.getString("alert_update_mo"));
            tuesdayChecked = Boolean.parseBoolean(parms.getString("alert_update_tu"));
            wednesdayChecked = Boolean.parseBoolean(parms.getString("alert_update_we"));
            thursdayChecked = Boolean.parseBoolean(parms.getString("alert_update_th"));
            fridayChecked = Boolean.parseBoolean(parms.getString("alert_update_fr"));
            saturdayChecked = Boolean.parseBoolean(parms.getString("alert_update_sa"));
            sundayChecked = Boolean.parseBoolean(parms.getString("alert_update_su"));
        }

    }

    @Override
    public int bindLayout() {
        setSteepStatusBar(true);
        return R.layout.activity_alert_set;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAnalytics.logEvent(AnalyticsEvents.addReminderPageShow);
    }


    @Override
    public void initView(View view) {
        backIcon = view.findViewById(R.id.iv_header_left);
        backIcon.setText(getResources().getText(R.string.font_icon13));
        backIcon.setOnClickListener(this);

        // The centre title is hidden, the right title becomes the save action and the left title
        // shows the reminder label. Back and save both go through onClick.
        titleText = view.findViewById(R.id.tv_header_title);
        titleText.setVisibility(View.GONE);
        rightTitle = view.findViewById(R.id.tv_header_title_right);
        rightTitle.setText(getResources().getText(R.string.alert_save));
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setOnClickListener(this);
        leftTitle = view.findViewById(R.id.tv_header_title_left);
        leftTitle.setVisibility(View.VISIBLE);
        leftTitle.setText(getResources().getText(R.string.alert_reminder));

        chooseTypeLayout = view.findViewById(R.id.alert_set_choose_type);
        chooseTypeLayout.setOnClickListener(this);
        typeText = view.findViewById(R.id.alert_set_show_choose_type);
        // alertType is shown as is. In edit mode it is whatever string the caller passed as
        // Alert_Type.
        typeText.setText(alertType);

        chooseTimeLayout = view.findViewById(R.id.alert_set_choose_time);
        chooseTimeLayout.setOnClickListener(this);

        timeText = view.findViewById(R.id.alert_set_show_choose_time);
        // Shows the launch values verbatim without the zero padding that onTimeSet adds. A MINUTE
        // of "5" would show as "7:5", while a picked 7:05 shows "7:05".
        timeText.setText(hourText + ":" + minuteText);

        mondayLayout = view.findViewById(R.id.alert_set_choose_Monday_layout);
        mondayLayout.setOnClickListener(this);
        tuesdayLayout = view.findViewById(R.id.alert_set_choose_Tuesday_layout);
        tuesdayLayout.setOnClickListener(this);
        wednesdayLayout = view.findViewById(R.id.alert_set_choose_Wednesday_layout);
        wednesdayLayout.setOnClickListener(this);
        thursdayLayout = view.findViewById(R.id.alert_set_choose_Thursday_layout);
        thursdayLayout.setOnClickListener(this);
        fridayLayout = view.findViewById(R.id.alert_set_choose_Friday_layout);
        fridayLayout.setOnClickListener(this);
        saturdayLayout = view.findViewById(R.id.alert_set_choose_Saturday_layout);
        saturdayLayout.setOnClickListener(this);
        sundayLayout = view.findViewById(R.id.alert_set_choose_Sunday_layout);
        sundayLayout.setOnClickListener(this);

        mondayText = view.findViewById(R.id.alert_set_choose_Monday_text);
        tuesdayText = view.findViewById(R.id.alert_set_choose_Tuesday_text);
        wednesdayText = view.findViewById(R.id.alert_set_choose_Wednesday_text);
        thursdayText = view.findViewById(R.id.alert_set_choose_Thursday_text);
        fridayText = view.findViewById(R.id.alert_set_choose_Friday_text);
        saturdayText = view.findViewById(R.id.alert_set_choose_Saturday_text);
        sundayText = view.findViewById(R.id.alert_set_choose_Sunday_text);

        // Only unchecked days are restyled here, with the alert_checkbox colour and the
        // font_icon24 glyph. Checked days keep the look the layout gives them, which the toggle in
        // onClick reproduces with font_icon25 and the theme colour.
        mondayIcon = view.findViewById(R.id.alert_set_choose_Monday);
        if (!mondayChecked) {
            mondayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
            mondayIcon.setText(getResources().getText(R.string.font_icon24));
            mondayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
        }
        tuesdayIcon = view.findViewById(R.id.alert_set_choose_Tuesday);
        if (!tuesdayChecked) {
            tuesdayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
            tuesdayIcon.setText(getResources().getText(R.string.font_icon24));
            tuesdayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
        }
        wednesdayIcon = view.findViewById(R.id.alert_set_choose_Wednesday);
        if (!wednesdayChecked) {
            wednesdayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
            wednesdayIcon.setText(getResources().getText(R.string.font_icon24));
            wednesdayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
        }
        thursdayIcon = view.findViewById(R.id.alert_set_choose_Thursday);
        if (!thursdayChecked) {
            thursdayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
            thursdayIcon.setText(getResources().getText(R.string.font_icon24));
            thursdayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
        }
        fridayIcon = view.findViewById(R.id.alert_set_choose_Friday);
        if (!fridayChecked) {
            fridayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
            fridayIcon.setText(getResources().getText(R.string.font_icon24));
            fridayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
        }
        saturdayIcon = view.findViewById(R.id.alert_set_choose_Saturday);
        if (!saturdayChecked) {
            saturdayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
            saturdayIcon.setText(getResources().getText(R.string.font_icon24));
            saturdayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
        }
        sundayIcon = view.findViewById(R.id.alert_set_choose_Sunday);
        if (!sundayChecked) {
            sundayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
            sundayIcon.setText(getResources().getText(R.string.font_icon24));
            sundayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
        }

        deleteButton = view.findViewById(R.id.alert_set_delete_button);
        // INVISIBLE rather than GONE keeps the button's space in the layout, and no listener is
        // set, so a new reminder has no delete path.
        if (openType.equals("ADD")) {
            deleteButton.setVisibility(View.INVISIBLE);
        } else {
            deleteButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_set_choose_type:
                // showTypePopup must run first because it creates popupTypeText, which then
                // receives the current choice. A new popup is built on every tap.
                showTypePopup(v);
                popupTypeText.setText(typeText.getText());
                break;
            case R.id.alert_set_choose_time:
                showTimePicker();
                break;
            case R.id.alert_set_choose_Monday_layout:
                // Each day case flips its flag and swaps the icon glyph and colours together. The
                // text colour switches between alert_checkbox and alert_text, and the icon colour
                // between alert_checkbox and main_theme_color.
                if (mondayChecked) {
                    mondayIcon.setText(getResources().getText(R.string.font_icon24));
                    mondayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    mondayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    mondayChecked = false;
                } else {
                    mondayIcon.setText(getResources().getText(R.string.font_icon25));
                    mondayText.setTextColor(getResources().getColor(R.color.alert_text));
                    mondayIcon.setTextColor(getResources().getColor(R.color.main_theme_color));
                    mondayChecked = true;
                }
                break;
            case R.id.alert_set_choose_Tuesday_layout:
                if (tuesdayChecked) {
                    tuesdayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    tuesdayIcon.setText(getResources().getText(R.string.font_icon24));
                    tuesdayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    tuesdayChecked = false;
                } else {
                    tuesdayText.setTextColor(getResources().getColor(R.color.alert_text));
                    tuesdayIcon.setText(getResources().getText(R.string.font_icon25));
                    tuesdayIcon.setTextColor(getResources().getColor(R.color.main_theme_color));
                    tuesdayChecked = true;
                }
                break;
            case R.id.alert_set_choose_Wednesday_layout:
                if (wednesdayChecked) {
                    wednesdayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    wednesdayIcon.setText(getResources().getText(R.string.font_icon24));
                    wednesdayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    wednesdayChecked = false;
                } else {
                    wednesdayText.setTextColor(getResources().getColor(R.color.alert_text));
                    wednesdayIcon.setText(getResources().getText(R.string.font_icon25));
                    wednesdayIcon.setTextColor(getResources().getColor(R.color.main_theme_color));
                    wednesdayChecked = true;
                }
                break;
            case R.id.alert_set_choose_Thursday_layout:
                if (thursdayChecked) {
                    thursdayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    thursdayIcon.setText(getResources().getText(R.string.font_icon24));
                    thursdayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    thursdayChecked = false;
                } else {
                    thursdayText.setTextColor(getResources().getColor(R.color.alert_text));
                    thursdayIcon.setText(getResources().getText(R.string.font_icon25));
                    thursdayIcon.setTextColor(getResources().getColor(R.color.main_theme_color));
                    thursdayChecked = true;
                }
                break;
            case R.id.alert_set_choose_Friday_layout:
                if (fridayChecked) {
                    fridayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    fridayIcon.setText(getResources().getText(R.string.font_icon24));
                    fridayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    fridayChecked = false;
                } else {
                    fridayText.setTextColor(getResources().getColor(R.color.alert_text));
                    fridayIcon.setText(getResources().getText(R.string.font_icon25));
                    fridayIcon.setTextColor(getResources().getColor(R.color.main_theme_color));
                    fridayChecked = true;
                }
                break;
            case R.id.alert_set_choose_Saturday_layout:
                if (saturdayChecked) {
                    saturdayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    saturdayIcon.setText(getResources().getText(R.string.font_icon24));
                    saturdayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    saturdayChecked = false;
                } else {
                    saturdayText.setTextColor(getResources().getColor(R.color.alert_text));
                    saturdayIcon.setText(getResources().getText(R.string.font_icon25));
                    saturdayIcon.setTextColor(getResources().getColor(R.color.main_theme_color));
                    saturdayChecked = true;
                }
                break;
            case R.id.alert_set_choose_Sunday_layout:
                if (sundayChecked) {
                    sundayText.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    sundayIcon.setText(getResources().getText(R.string.font_icon24));
                    sundayIcon.setTextColor(getResources().getColor(R.color.alert_checkbox));
                    sundayChecked = false;
                } else {
                    sundayText.setTextColor(getResources().getColor(R.color.alert_text));
                    sundayIcon.setText(getResources().getText(R.string.font_icon25));
                    sundayIcon.setTextColor(getResources().getColor(R.color.main_theme_color));
                    sundayChecked = true;
                }
                break;
            case R.id.alert_set_delete_button:
                // The click is logged with code 1, while save uses 0 and back uses 2. The alarm
                // and record are then removed, and the result code goes back with an empty Intent.
                FlurryAnalytics.logEventOfAddRemindClick(1);
                deleteAlert(alertId);
                Intent deleteIntent = new Intent();
                setResult(resultCode, deleteIntent);
                finish();
                break;
            case R.id.iv_header_left:
                onBackPressed();
                break;
            case R.id.tv_header_title_right:
                FlurryAnalytics.logEventOfAddRemindClick(0);
                // Saving with no day checked is refused: a dialog shows the message and the
                // activity stays open. The listener does nothing, because the dialog's positive
                // button dismisses it by default.
                if (!mondayChecked && !tuesdayChecked && !wednesdayChecked && !thursdayChecked && !fridayChecked && !saturdayChecked && !sundayChecked) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {

                        }
                    };
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(getResources().getText(R.string.alert_set_dialog_sentence));
                    builder.setPositiveButton(getResources().getText(R.string.alert_set_dialog_button), listener);
                    builder.create().show();
                } else {
                    // Only "ADD" and "UPDATE" are handled, so any other open type leaves the
                    // activity open without saving. In both branches the database call is made
                    // before setResult and finish, although addAlert schedules its notification
                    // later, from the save callback.
                    if (openType.equals("ADD")) {
                        Intent intent = new Intent();
                        addAlert();
                        setResult(resultCode, intent);
                        finish();
                    } else if (openType.equals("UPDATE")) {
                        Intent intent = new Intent();
                        updateAlert(alertId);
                        setResult(resultCode, intent);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sizes are dimension resources in pixels, truncated by Float.intValue, so 128.7 px becomes
     * 128. Elevation is set only on API 21 and above, where PopupWindow.setElevation exists. The
     * drop-down is shifted right by dimen_193dp and up by dimen_48dp, so it overlaps the anchor
     * row. Being focusable and outside-touchable lets a tap outside dismiss it.
     */
    private void showTypePopup(View view) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.alert_set_popupwindow, null);
        popupTypeText = layout.findViewById(R.id.alert_set_popupwindow_show_type);
        typePopup = new PopupWindow(layout, new Float(getResources().getDimension(R.dimen.dimen_128dp)).intValue(),
                new Float(getResources().getDimension(R.dimen.dimen_176dp)).intValue(), true);
        if (Build.VERSION.SDK_INT >= 21) {
            typePopup.setElevation(new Float(getResources().getDimension(R.dimen.dimen_4dp)));
        }
        typePopup.setOutsideTouchable(true);
        typePopup.showAsDropDown(view, new Float(getResources().getDimension(R.dimen.dimen_193dp)).intValue(), -new Float(getResources().getDimension(R.dimen.dimen_48dp)).intValue());
        typePopup.setTouchable(true);
        typePopup.update();
        // Each option updates the label, closes the popup and stores the localized resource string
        // as alertType. The saved type is therefore text in the device's language rather than a
        // fixed key.
        hiitOption = layout.findViewById(R.id.alert_set_popupwindow_HIIT);
        hiitOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeText.setText(getResources().getText(R.string.hiit));
                typePopup.dismiss();
                alertType = getResources().getString(R.string.hiit);
            }
        });
        tabataOption = layout.findViewById(R.id.alert_set_popupwindow_Tabata);
        tabataOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeText.setText(getResources().getText(R.string.tabata));
                typePopup.dismiss();
                alertType = getResources().getString(R.string.tabata);
            }
        });
        classicOption = layout.findViewById(R.id.alert_set_popupwindow_sutra);
        classicOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeText.setText(getResources().getText(R.string.classic));
                typePopup.dismiss();
                alertType = getResources().getString(R.string.classic);
            }
        });
    }

    // Shows a 24-hour time picker starting at the current time and stores the chosen time
    private void showTimePicker() {
        // The picker opens at the current clock time, not at the reminder's stored hour and
        // minute.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.AlertSetTimePickerDialogTheme, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                // The listener's parameters shadow the fields, so the fields are reached through
                // AlertSetActivity.this. Only the minute is zero padded, so 9 and 5 show as "9:05"
                // and 14 and 30 show as "14:30".
                AlertSetActivity.this.hour = hour;
                AlertSetActivity.this.minute = minute;
                if (minute < 10) {
                    timeText.setText(hour + ":" + "0" + minute);
                } else {
                    timeText.setText(hour + ":" + minute);
                }
            }
        }, hourOfDay, minute, true);
        timePickerDialog.show();
    }

    /**
     * This cancels the alarm of the id and removes the stored record.
     */
    private void deleteAlert(long id) {
        // The bean carries only the id, and that id is all stopNotification is given to identify
        // the alarm.
        AlertBean alertBean = new AlertBean();
        alertBean.setId(id);
        new AlertNotifier(this, alertBean).stopNotification();
        AlertDao alertDao = AlertDao.getInstance(this);
        alertDao.deleteRecord(id);
    }

    private void addAlert() {
        // The locals are final so the anonymous callback can use them. The built bean has no id
        // yet, so scheduling waits for the save callback and then uses the stored copy.
        final AlertDao alertDao = AlertDao.getInstance(this);
        final AlertBean alertBean = buildAlertBean();
        alertDao.insertRecord(alertBean, new AlertDao.SaveCallback() {
            @Override
            public void onSaveFinish() {
                // The newest record is taken to be the last element of the full list, so this
                // relies on queryAllList returning rows in insertion order. A null or empty list
                // schedules nothing.
                List<AlertBean> allList = alertDao.queryAllList();
                if (allList != null && allList.size() != 0) {
                    AlertBean newestBean = allList.get(allList.size() - 1);
                    scheduleNotification(newestBean);
                }
            }
        });
    }

    private AlertBean buildAlertBean() {
        AlertBean alertBean = new AlertBean();
        // Day flags become "true"/"false" strings, the form initParams parses back. The bean gets
        // no id here, so callers add one when needed.
        alertBean.setAlert_MO(mondayChecked + "");
        alertBean.setAlert_TU(tuesdayChecked + "");
        alertBean.setAlert_WE(wednesdayChecked + "");
        alertBean.setAlert_TH(thursdayChecked + "");
        alertBean.setAlert_FR(fridayChecked + "");
        alertBean.setAlert_SA(saturdayChecked + "");
        alertBean.setAlert_SU(sundayChecked + "");
        alertBean.setAlert_TYPE(alertType);
        alertBean.setAlert_TIME_HOUR(hour);
        alertBean.setAlert_TIME_MINUTE(minute);
        // The selection flag is set to "OPEDNED" only for a new reminder; updateAlert sets its own
        // from the launch value.
        if (openType.equals("ADD")) {
            alertBean.setIsSelect("OPEDNED");
        }
        return alertBean;
    }

    private void updateAlert(long id) {
        AlertBean alertBean = buildAlertBean();
        // The id and selection flag from the launch bundle are copied onto the freshly built bean.
        // This makes the update target the same row and keeps its on/off state.
        alertBean.setId(id);
        alertBean.setIsSelect(isSelect);
        // A reminder is rescheduled only if its flag equals "OPEDNED"; otherwise only the stored
        // record changes. Scheduling happens before the record is updated.
        if (isSelect.equals("OPEDNED")) {
            LogUtils.d("AlertNotification", "更新闹钟:" + alertBean.getAlert_TIME_HOUR() + ":" + alertBean.getAlert_TIME_MINUTE() + "  id= " + alertBean.getId());
            scheduleNotification(alertBean);
        }
        AlertDao alertDao = AlertDao.getInstance(this);
        alertDao.updateRecord(alertBean);
    }

    private void scheduleNotification(AlertBean storedAlertBean) {
        // A new notifier is built for each call. In addAlert the bean comes from the database, and
        // in updateAlert it is the rebuilt bean with the id copied in.
        AlertNotifier notifier = new AlertNotifier(this, storedAlertBean);
        notifier.setNotification();
    }

    @Override
    public void onBackPressed() {
        // Code 2 marks leaving without saving. Save and delete log 1 and 0 and call finish
        // directly, so they do not pass through here.
        FlurryAnalytics.logEventOfAddRemindClick(2);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Logs how long the page was shown, using getShowTime, once the activity is destroyed.
        FlurryAnalytics.logEventOfPageShowTime("\u6dfb\u52a0\u63d0\u9192\u8bbe\u7f6e\u9875\u5c55\u793a\u65f6\u957f", getShowTime());
        super.onDestroy();
    }
}
