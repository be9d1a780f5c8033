/*
 * Shows a popup with estimated remaining battery time for standby, Wi-Fi and video, which rises
 * into view when created. onCreate counts each showing in preferences and looks up the views. It
 * then posts work to the UI thread that reads three estimates from a ConsumptionMonitor, fills the
 * texts, and only after that attaches the menu listeners. The menu flips the "CR_S" preference and
 * reports each change through the magic-occur callback, while the close icon dismisses the popup.
 */
package com.example.lakes.externaldemonstrate.externalview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.controller.BatteryDetailItemBean;
import com.example.lakes.externaldemonstrate.scheduler.ConsumptionMonitor;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

public class BatteryRemainView extends BasePopupView implements View.OnClickListener {
    /**
     * Kept from the constructor for preference access, resources and building the
     * ConsumptionMonitor.
     */
    private Context context4;
    private RelativeLayout moreLayout;
    private TextView time3gText, timeWifiText, timeVideoText;
    private View rootLayout;

    public BatteryRemainView(Context context) {
        super(context);
        this.context4 = context;
        // Set before onCreate so that setupViews can read the server config for this popup type.
        magicType = ExternalMagicManager.MagicType.M_BR;
    }

    private void setupViews() {
        moreLayout = findViewById(RelativeLayout.class, R.id.layout_remain_more);
        time3gText = findViewById(TextView.class, R.id.tv_time_3g);
        timeWifiText = findViewById(TextView.class, R.id.tv_time_wifi);
        timeVideoText = findViewById(TextView.class, R.id.tv_time_video);

        findViewById(R.id.iv_time_close).setOnClickListener(this);

        //按概率暂时隐藏关闭按钮，延时后再显示
        int time = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int probability = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;
        // Math.random() * 100 falls in [0, 100), so a probability of 30 hides the button in about
        // 30% of showings, 0 never hides it and 100 or more always does.
        if (Math.random() * 100 < probability) {
            findViewById(R.id.iv_time_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(time, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.iv_time_close).setVisibility(View.VISIBLE);
                }
            });
        }

    }


    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_battery_remain);
        // The count starts from 0 when the key is absent, so the first showing stores 1.
        int installNumber = PreferenceStore.getInt(context4, "BRP_NUMBER", 0);
        PreferenceStore.setInt(context4, "BRP_NUMBER", ++installNumber);
        // Must follow setContentView, because the lookups search the inflated layout.
        setupViews();
        rootLayout = findViewById(R.id.layout_root);
        Animation rise = AnimationUtils.loadAnimation(getContext(), R.anim.external_pop_rise_up);
        rootLayout.startAnimation(rise);

        // Because this runs later, the menu listeners are not attached until the texts are filled,
        // and until then only the close icon responds.
        TaskScheduler.runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                ConsumptionMonitor consumptionMonitor = new ConsumptionMonitor(context4);

                BatteryDetailItemBean beanStandTime =
                        consumptionMonitor.getStandbyBean();

                BatteryDetailItemBean beanVideoTime =
                        consumptionMonitor.getVideoBean();
                BatteryDetailItemBean beanWifiTime =
                        consumptionMonitor.getWifiBean();
                // Released once all three estimates have been read, before any of them is used.
                consumptionMonitor.release();
                // A missing estimate shows a dash, while a bean with 5 hours and 20 minutes shows
                // "5h 20m".
                if (beanStandTime != null) {
                    time3gText.setText(beanStandTime.hours + "h " + beanStandTime.minutes + "m");
                } else {
                    time3gText.setText(" - ");
                }
                if (beanWifiTime != null) {
                    timeWifiText.setText(beanWifiTime.hours + "h " + beanWifiTime.minutes + "m");
                } else {
                    timeWifiText.setText(" - ");
                }
                if (beanVideoTime != null) {
                    timeVideoText.setText(beanVideoTime.hours + "h " + beanVideoTime.minutes + "m");
                } else {
                    timeVideoText.setText(" - ");
                }
                bindListeners();
            }
        });
    }

    private void bindListeners() {
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(LinearLayout.class, R.id.layout_menu_remain_disable).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.layout_menu_remain_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The default of true makes the first tap disable the feature: it stores false,
                // relabels the item "enable", reports false and records the time in "LCRS_TIME". A
                // second tap reverses this and reports true, but leaves "LCRS_TIME" as it was.
                if (PreferenceStore.getBoolean(context4, "CR_S", true)) {
                    PreferenceStore.setBoolean(context4, "CR_S", false);
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context4.getResources().getString(R.string.enable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                    PreferenceStore.setLong(context4, "LCRS_TIME", System.currentTimeMillis());
                } else {
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context4.getResources().getString(R.string.disable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                    PreferenceStore.setBoolean(context4, "CR_S", true);
                }
                // Either branch closes the menu after the toggle.
                findViewById(R.id.layout_menu_remain_disable).setVisibility(View.GONE);
            }
        });
        // Tapping the root area closes an open menu without dismissing the popup.
        findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(R.id.layout_menu_remain_disable).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_menu_remain_disable).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is handled here, since setupViews registers this object on that view
        // alone.
        if (view.getId() == R.id.iv_time_close) {
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
        }
    }
}
