package com.example.lakes.externaldemonstrate.externalactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.controller.BatteryDetailItemBean;
import com.example.lakes.externaldemonstrate.scheduler.ConsumptionMonitor;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

/**
 * Description: Battery time of different status.
 *
 */
public class BRActivity extends PopupActivity implements View.OnClickListener {

    private TextView standbyText;
    private TextView wifiText;
    private TextView videoText;

    private RelativeLayout remainMoreLayout;
    private View rootView;

    /**
     * Init battery remain views.
     */
    private void initBatteryRemainViews() {
        // Binds the views that the posted runnable in onCreate and initBatteryRemainMenu use
        // later, so this must run before either of them.
        remainMoreLayout = (RelativeLayout) findViewById(R.id.layout_remain_more);

        standbyText = (TextView) findViewById(R.id.tv_time_3g);
        wifiText = (TextView) findViewById(R.id.tv_time_wifi);
        videoText = (TextView) findViewById(R.id.tv_time_video);

        findViewById(R.id.iv_time_close).setOnClickListener(this);

        //Enable or disable closeButton with server configuration
        int configDDT = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BR).mDDT;
        // mDDR is compared with a uniform value in [0, 100), so it acts as a percent chance of
        // hiding the close button on this opening. At 0 or less the button is never hidden, at 100
        // or more it always is, and at 30 it is hidden about three times in ten.
        int configDDR = ExternalMagicManager.getInstance().getServerConfig(ExternalMagicManager.MagicType.M_BR).mDDR;
        double random = Math.random();
        if (configDDR > (random * 100)) {
            findViewById(R.id.iv_time_close).setVisibility(View.GONE);
            // The button comes back through TaskScheduler after mDDT. Until then onClick cannot be
            // reached and the popup has no close control.
            TaskScheduler.scheduleTaskOnUiThread(configDDT, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.iv_time_close).setVisibility(View.VISIBLE);
                }
            });
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_remain);
        magicType = ExternalMagicManager.MagicType.M_BR;
        // Counts every creation of this activity under "BRP_NUMBER", including re-creation by the
        // system.
        int chargingCount = PreferenceStore.getInt(this, "BRP_NUMBER", 0);
        PreferenceStore.setInt(this, "BRP_NUMBER", chargingCount + 1);
        //show text view
        initBatteryRemainViews();
        rootView = findViewById(R.id.layout_root);

        //启动弹出动画
        Animation rootAnimation = AnimationUtils.loadAnimation(this, R.anim.external_pop_rise_up);

        rootView.startAnimation(rootAnimation);
        // Filling the text and attaching the menu listeners run in a posted runnable, so they
        // happen after onCreate returns. Until then the three times keep their layout text and the
        // menu does not respond.
        TaskScheduler.runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                ConsumptionMonitor mConsumptionMonitor = new ConsumptionMonitor(BRActivity.this);
                BatteryDetailItemBean bt_3g = mConsumptionMonitor.getStandbyBean();
                BatteryDetailItemBean bt_video = mConsumptionMonitor.getVideoBean();
                BatteryDetailItemBean bt_wifi = mConsumptionMonitor.getWifiBean();
                mConsumptionMonitor.release();

                // A null bean shows " - ". Otherwise 5 hours 7 minutes shows as "5h 7m", with
                // minutes not padded.
                if (bt_3g != null) {
                    standbyText.setText(bt_3g.hours + "h " + bt_3g.minutes + "m");
                } else {
                    standbyText.setText(" - ");
                }
                if (bt_wifi != null) {
                    wifiText.setText(bt_wifi.hours + "h " + bt_wifi.minutes + "m");
                } else {
                    wifiText.setText(" - ");
                }
                if (bt_video != null) {
                    videoText.setText(bt_video.hours + "h " + bt_video.minutes + "m");
                } else {
                    videoText.setText(" - ");
                }
                initBatteryRemainMenu();
            }
        });

    }


    /**
     * Init battery remain settings menu
     */
    private void initBatteryRemainMenu() {
        remainMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_menu_remain_disable).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.layout_menu_remain_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "CR_S" counts as on when it was never written, so the first tap turns it off.
                // The flag passed to onFeatureDisabled is the switch's new value.
                boolean chargeAccelerateSwitch = PreferenceStore.getBoolean(BRActivity.this, "CR_S", true);
                if (chargeAccelerateSwitch) {
                    PreferenceStore.setBoolean(BRActivity.this, "CR_S", false);
                    ((TextView) findViewById(R.id.tv_menu_quick_charging_disable))
                            .setText(getResources().getString(R.string.enable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                    // Only turning the switch off stores a time. Turning it back on leaves
                    // "LCRS_TIME" unchanged.
                    PreferenceStore.setLong(BRActivity.this, "LCRS_TIME", System.currentTimeMillis());
                } else {
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                    ((TextView) findViewById(R.id.tv_menu_quick_charging_disable))
                            .setText(getResources().getString(R.string.disable));
                    PreferenceStore.setBoolean(BRActivity.this, "CR_S", true);
                }

                findViewById(R.id.layout_menu_remain_disable).setVisibility(View.GONE);
            }
        });


        //全屏隐藏界面
        findViewById(R.id.layout_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the root only dismiss an open menu; they never close the popup.
                if (findViewById(R.id.layout_menu_remain_disable).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_menu_remain_disable).setVisibility(View.GONE);
                }
            }

        });


    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_time_close) {
            hideActivity(this, this, ExternalMagicManager.MagicClose.M_CLOSE);
        }
    }

}
