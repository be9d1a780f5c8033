/*
 * First guide screen: a single-choice picker among classic, HIIT and Tabata workout styles, with
 * classic preselected. Three boolean flags mirror the three check icons. Each tap on a row sets
 * that row's flag and icon to selected and clears whichever other one was set, so exactly one flag
 * is true at any time. The next button turns the chosen flag into a "SelectType" extra and a type
 * index for analytics. It then opens GuideTimeActivity without finishing this screen.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.RoundedRectangleBottom;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class GuideTypeActivity extends BaseActivity {
    LinearLayout classicLayout, hiitLayout, tabataLayout;
    FontIconView classicCheckbox, hiitCheckbox, tabataCheckbox;
    RoundedRectangleBottom nextButton;

    /**
     * Invariant: exactly one of these is true; initParams starts with classic, and every row tap
     * that changes state sets one flag and clears the others.
     */
    boolean classicSelected, hiitSelected, tabataSelected;

    @Override
    public void initParams(Bundle savedInstanceState) {
        // Classic starts selected, so pressing next without any tap sends CLASSIC.
        classicSelected = true;
        hiitSelected = false;
        tabataSelected = false;
        setSteepStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_guide_type;
    }

    @Override
    public void initView(View view) {
        classicLayout = (LinearLayout) view.findViewById(R.id.guide_type_classic_layout);
        classicLayout.setOnClickListener(this);
        hiitLayout = (LinearLayout) view.findViewById(R.id.guide_type_hiit_layout);
        hiitLayout.setOnClickListener(this);
        tabataLayout = (LinearLayout) view.findViewById(R.id.guide_type_tabata_layout);
        tabataLayout.setOnClickListener(this);
        classicCheckbox = (FontIconView) view.findViewById(R.id.guide_type_classic_checkbox);
        hiitCheckbox = (FontIconView) view.findViewById(R.id.guide_type_hiit_checkbox);
        tabataCheckbox = (FontIconView) view.findViewById(R.id.guide_type_tabata_checkbox);
        nextButton = (RoundedRectangleBottom) view.findViewById(R.id.guide_type_next_button);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_type_classic_layout:
                // Tapping the row that is already selected does nothing, so the choice can never
                // be cleared to none.
                if (!classicSelected) {
                    classicSelected = true;
                    // font_icon25 in record_set_weight_text_color draws the selected state;
                    // font_icon24 in guide_checkbox_89 draws the unselected one.
                    classicCheckbox.setText(getResources().getText(R.string.font_icon25));
                    classicCheckbox.setTextColor(getResources().getColor(R.color.record_set_weight_text_color));
                    // Only the previously selected row needs resetting; for example, going from
                    // HIIT to classic clears HIIT and leaves Tabata, already false, untouched.
                    if (hiitSelected) {
                        hiitSelected = false;
                        hiitCheckbox.setText(getResources().getText(R.string.font_icon24));
                        hiitCheckbox.setTextColor(getResources().getColor(R.color.guide_checkbox_89));
                    }
                    if (tabataSelected) {
                        tabataSelected = false;
                        tabataCheckbox.setText(getResources().getText(R.string.font_icon24));
                        tabataCheckbox.setTextColor(getResources().getColor(R.color.guide_checkbox_89));
                    }
                }
                break;
            case R.id.guide_type_hiit_layout:
                if (!hiitSelected) {
                    hiitSelected = true;
                    hiitCheckbox.setText(getResources().getText(R.string.font_icon25));
                    hiitCheckbox.setTextColor(getResources().getColor(R.color.record_set_weight_text_color));
                    if (classicSelected) {
                        classicSelected = false;
                        classicCheckbox.setText(getResources().getText(R.string.font_icon24));
                        classicCheckbox.setTextColor(getResources().getColor(R.color.guide_checkbox_89));
                    }
                    if (tabataSelected) {
                        tabataSelected = false;
                        tabataCheckbox.setText(getResources().getText(R.string.font_icon24));
                        tabataCheckbox.setTextColor(getResources().getColor(R.color.guide_checkbox_89));
                    }
                }
                break;
            case R.id.guide_type_tabata_layout:
                if (!tabataSelected) {
                    tabataSelected = true;
                    tabataCheckbox.setText(getResources().getText(R.string.font_icon25));
                    tabataCheckbox.setTextColor(getResources().getColor(R.color.record_set_weight_text_color));
                    if (classicSelected) {
                        classicSelected = false;
                        classicCheckbox.setText(getResources().getText(R.string.font_icon24));
                        classicCheckbox.setTextColor(getResources().getColor(R.color.guide_checkbox_89));
                    }
                    if (hiitSelected) {
                        hiitSelected = false;
                        hiitCheckbox.setText(getResources().getText(R.string.font_icon24));
                        hiitCheckbox.setTextColor(getResources().getColor(R.color.guide_checkbox_89));
                    }
                }
                break;
            case R.id.guide_type_next_button:
                // Because exactly one flag is true, exactly one branch below runs and the extra is
                // always set; analytics receives 0 for classic, 1 for HIIT and 2 for Tabata.
                Intent typeIntent = new Intent(this, GuideTimeActivity.class);
                if (classicSelected) {
                    typeIntent.putExtra("SelectType", "CLASSIC");
                    FlurryAnalytics.logEventOfFirstChooseType(0);
                } else if (hiitSelected) {
                    typeIntent.putExtra("SelectType", "HIIT");
                    FlurryAnalytics.logEventOfFirstChooseType(1);
                } else if (tabataSelected) {
                    typeIntent.putExtra("SelectType", "TABATA");
                    FlurryAnalytics.logEventOfFirstChooseType(2);
                }
                FlurryAnalytics.logGuideTypeActivityDo("引导页类型选择界面按下next键");
                // This screen stays open, so leaving GuideTimeActivity through its header icon or
                // back returns here with the previous choice still shown.
                startActivity(typeIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Show time is logged after the base onDestroy has run.
        FlurryAnalytics.logEventOfPageShowTime("设置锻炼类型页展示时长", getShowTime());
    }

    @Override
    public void onBackPressed() {
        FlurryAnalytics.logGuideTypeActivityDo("引导页类型选择界面按下Back键");
        super.onBackPressed();
    }

    @Override
    protected void receiveHomePress() {
        // The home press is only logged.
        FlurryAnalytics.logGuideTypeActivityDo("引导页类型选择界面按下Home键");
    }
}
