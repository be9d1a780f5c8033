/*
 * Collects a body measurement (date, weight and height) in a dialog, checks it, and returns it as
 * a BodyRecord with its BMI. The Builder inflates the layout, pre-fills weight and height from the
 * last saved values in preferences, and handles all clicks and unit switches. On a valid save it
 * updates those preferences if the chosen date is not older than the last stored one. It then
 * calls the shared OnSaveListener, passes the record to the hosting context's DataListener, and
 * hides the dialog. The dialog class itself only hides the soft keyboard on touch and on cancel.
 */
package com.home.abs.workout.record.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;
import com.home.abs.workout.utils.toast.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BmiSetDialog extends Dialog {

    public Context context;
    /**
     * Static, so calling setListener on any instance replaces the single listener that every
     * Builder's save path calls.
     */
    private static OnSaveListener listener;

    public BmiSetDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    @Override
    public void cancel() {
        // The keyboard is hidden after cancelling; the Builder's Cancel button goes through here.
        super.cancel();
        hideSoftInput();
    }

    @Override
    public void hide() {
        super.hide();
    }

    /**
     * Acts only when the context is an Activity that is not finishing. When nothing has focus,
     * getCurrentFocus returns null and the resulting exception is caught, so this method never
     * throws.
     */
    public void hideSoftInput() {
        try {
            if (context instanceof Activity && context != null && !((Activity) context).isFinishing()) {
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {

        }
    }

    public void setListener(OnSaveListener listener) {
        this.listener = listener;
    }

    public interface OnSaveListener {
        void onClickSave();
    }

    public static class Builder implements android.view.View.OnClickListener,
            RadioGroup.OnCheckedChangeListener {

        public Context context;
        public BmiSetDialog dialog;
        public TextView saveView, cancelView;
        public TextView dateText;
        public LinearLayout ftLayout, inLayout;
        public EditText weightEdit, heightEdit;
        public RadioButton kgRadio, lbRadio, cmRadio, inRadio;
        public EditText ftEdit, inEdit;
        public RadioGroup heightGroup, weightGroup;

        public DataListener dataListener;
        /**
         * 0 means height is entered in centimetres in heightEdit; 1 means feet and inches in
         * ftEdit and inEdit. It starts at 0 and only the height radio group changes it.
         */
        public int unitType;

        /**
         * Date of the last stored measurement, with its weight in kg and height in cm; each is 0
         * when nothing has been saved yet.
         */
        long lastBmiTime;
        SharedPrefsHelper prefs;
        float trackWeight, trackHeight;

        public Builder(Context context) {
            this.context = context;
            prefs = SharedPrefsProvider.getAchieceUtil(context);
            lastBmiTime = prefs.getLong("bmi_time", 0);
            trackWeight = prefs.getFloat("track_weight", 0);
            trackHeight = prefs.getFloat("track_height", 0);
        }

        /**
         * Must be called before show, because it binds the views and wires the listeners. The
         * context must implement DataListener, otherwise the cast below throws ClassCastException.
         */
        public BmiSetDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new BmiSetDialog(context);
            View layout = inflater.inflate(R.layout.record_bmi_set_dialog, null);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            bindViews(layout);
            dataListener = (DataListener) context;
            return dialog;

        }

        private void bindViews(View layout) {
            dateText = (TextView) layout.findViewById(R.id.tv_time);

            saveView = (TextView) layout.findViewById(R.id.tv_save);
            cancelView = (TextView) layout.findViewById(R.id.tv_cancel);

            weightEdit = (EditText) layout.findViewById(R.id.et_weight);
            heightEdit = (EditText) layout.findViewById(R.id.et_height);

            ftEdit = (EditText) layout.findViewById(R.id.et_ft);
            inEdit = (EditText) layout.findViewById(R.id.et_in);

            cmRadio = (RadioButton) layout.findViewById(R.id.rb_cm);
            kgRadio = (RadioButton) layout.findViewById(R.id.rb_kg);

            lbRadio = (RadioButton) layout.findViewById(R.id.rb_lb);
            inRadio = (RadioButton) layout.findViewById(R.id.rb_in);

            ftLayout = (LinearLayout) layout.findViewById(R.id.ll_ft);
            inLayout = (LinearLayout) layout.findViewById(R.id.ll_in);

            heightGroup = (RadioGroup) layout.findViewById(R.id.rg_height);
            weightGroup = (RadioGroup) layout.findViewById(R.id.rg_weight);

            // A stored value of 0 means none, so the field is left empty. The cursor is placed
            // after any pre-filled text.
            if (trackWeight != 0) {
                weightEdit.setText(trackWeight + "");
                weightEdit.setSelection(String.valueOf(trackWeight).length());
            }

            if (trackHeight != 0) {
                heightEdit.setText(trackHeight + "");
                heightEdit.setSelection(String.valueOf(trackHeight).length());
            }

            // Defaults to today in the same yyyy/MM/dd form that the save path parses back.
            SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            dateText.setText(f.format(new Date()));
            dateText.setOnClickListener(this);
            cancelView.setOnClickListener(this);
            saveView.setOnClickListener(this);
            heightGroup.setOnCheckedChangeListener(this);
            weightGroup.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_time:
                    // The picker opens on today's date and cannot go past now, so a future date
                    // cannot be chosen.
                    final Calendar c = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    // monthOfYear is zero-based, so a value above 8 means October
                                    // or later. For example, monthOfYear 2 and day 5 give "03" and
                                    // "05".
                                    String monthStr = monthOfYear > 8 ? (monthOfYear + 1) + ""
                                            : ("0" + (monthOfYear + 1));
                                    String dayStr = dayOfMonth > 9 ? dayOfMonth + "" : ("0" + dayOfMonth);
                                    dateText.setText(year + "/" + monthStr + "/" + dayStr);
                                }

                            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                    datePickerDialog.show();

                    break;

                case R.id.tv_save:
                    FlurryAnalytics.logEventOfSetWeightClick(1);//目标设置点击save次数
                    BodyRecord bmiRecord;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    String invalid = context.getResources().getString(R.string.invalid_data);
                    String timeStr = dateText.getText().toString();
                    String weightStr = weightEdit.getText().toString().trim();
                    String heightStr = heightEdit.getText().toString().trim();
                    float weight = 0;
                    float height = 0;
                    long time = 0;
                    // Any field that cannot be parsed, including an empty one or a bad date, shows
                    // the invalid toast and leaves the case without saving.
                    try {
                        weight = Float.parseFloat(weightStr);
                        if (lbRadio.isChecked()) {
                            // Converts pounds to kilograms, so the range checks below are always
                            // in kg; 154 lb gives about 69.9 kg.
                            weight = weight * 0.45359237f;
                        }
                        // height is entered in cm or ft/in, stored in m
                        if (unitType == 1) {
                            // For example, 5 ft 10 in is 70 in; times 2.54 gives 177.8 cm, and
                            // dividing by 100 gives 1.778 m.
                            height = (Float.parseFloat(ftEdit.getText().toString().trim()) * 12
                                    + Float.parseFloat(inEdit.getText().toString().trim())) * 2.54f / 100;
                        } else {
                            height = Float.parseFloat(heightStr) / 100;
                        }
                        time = sdf.parse(timeStr).getTime();
                    } catch (Exception e) {
                        ToastUtil.showShort(invalid);
                        break;
                    }

                    // Together these checks accept heights from 0.56 to 2.5 m and weights from 12
                    // to 250 kg.
                    if (height < 0.56) {
                        ToastUtil.showShort(invalid);
                        break;
                    }

                    if (weight < 12) {
                        ToastUtil.showShort(invalid);
                        break;
                    }

                    if (height > 2.5) {
                        ToastUtil.showShort(invalid);
                        break;
                    }

                    if (weight > 250) {
                        ToastUtil.showShort(invalid);
                        break;
                    }

                    bmiRecord = new BodyRecord();
                    bmiRecord.setDay(time);
                    bmiRecord.setHeight(height);
                    bmiRecord.setWeight(weight);
                    // BMI is kilograms divided by metres squared; 70 kg at 1.75 m gives 70 /
                    // 3.0625, about 22.86.
                    bmiRecord.setBMI(weight / (height * height));

                    // Only a measurement dated on or after the last stored one replaces the
                    // pre-fill values, so back-dated entries leave them unchanged. Weight is
                    // stored in kg and height in cm, each rounded half-up to one decimal; 1.778 m
                    // is stored as 177.8.
                    if (time >= lastBmiTime) {
                        prefs.putFloat("track_weight",
                                new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                        prefs.putFloat("track_height",
                                new BigDecimal(height * 100).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                        prefs.putLong("bmi_time", time);
                    }

                    if (listener != null) {
                        listener.onClickSave();
                    }

                    dataListener.setData(bmiRecord);
                    // Hides rather than dismisses, so the same dialog object is kept.
                    dialog.hide();
                    break;

                case R.id.tv_cancel:
                    FlurryAnalytics.logEventOfSetWeightClick(0);//目标设置点击cancel次数
                    // Goes through the overridden cancel, which also hides the keyboard.
                    dialog.cancel();
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The weight radios only show a toast, because the lb choice is read from lbRadio at
            // save time. The height radios set unitType and switch between the single cm field and
            // the ft/in fields.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_kg:
                    ToastUtil.showShort("kg");
                    break;
                case R.id.rb_lb:
                    ToastUtil.showShort("lb");
                    break;
                case R.id.rb_cm:
                    unitType = 0;
                    switch (unitType) {
                        case 0:
                            ftLayout.setVisibility(View.GONE);
                            inLayout.setVisibility(View.GONE);
                            heightEdit.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            ftLayout.setVisibility(View.VISIBLE);
                            inLayout.setVisibility(View.VISIBLE);
                            heightEdit.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                    break;
                case R.id.rb_in:
                    unitType = 1;
                    switch (unitType) {
                        case 0:
                            ftLayout.setVisibility(View.GONE);
                            inLayout.setVisibility(View.GONE);
                            heightEdit.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            ftLayout.setVisibility(View.VISIBLE);
                            inLayout.setVisibility(View.VISIBLE);
                            heightEdit.setVisibility(View.GONE);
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
         * Implemented by the hosting context, which receives each saved record.
         */
        public interface DataListener {
            public void setData(BodyRecord tb);
        }

    }
}
