package com.example.lakes.externaldemonstrate.externalview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.scheduler.ChargingMonitor;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.text.DecimalFormat;

public class ChargingStatusView extends BasePopupView implements View.OnClickListener {

    /**
     * 充电时间
     */
    private TextView chargeTimeText;
    /**
     * 充电量
     */
    private TextView chargingText;

    /**
     * 当前温度
     */
    private TextView temperatureText;

    private ChargingMonitor chargingInfo;

    private DecimalFormat timeFormat = new DecimalFormat("00");

    private Context context6;

    public ChargingStatusView(Context context) {
        super(context);
        context6 = context;
        magicType = ExternalMagicManager.MagicType.M_CS;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_chargstatus);
        chargingInfo = ChargingMonitor.getInstance(context6);
        PreferenceStore.setLong(context6, "TIM_ATSCS", System.currentTimeMillis());
        PreferenceStore.setLong(context6, "TIM_LTSSUHP", System.currentTimeMillis());
        int installNumber = PreferenceStore.getInt(context6, "CSP_NUMBER", 0);
        PreferenceStore.setInt(context6, "CSP_NUMBER", ++installNumber);
        setupAutoClose();
        initViews();
        bindClicks();
    }

    private void setupAutoClose() {
        //按概率暂时隐藏关闭按钮，延时后再显示
        int time = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int probability = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;
        if (Math.random() * 100 < probability) {
            findViewById(R.id.layout_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(time, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.layout_close).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void bindClicks() {
        bindClick(R.id.layout_close, this);
        bindClick(R.id.layout_charging_more, this);
        bindClick(R.id.layout_menu_charging_disable, this);
        bindClick(R.id.ll_charging_switch, this);
    }

    private void initViews() {
        chargeTimeText = (TextView) findViewById(R.id.tv_charg_time);
        chargingText = (TextView) findViewById(R.id.tv_charging);
        temperatureText = (TextView) findViewById(R.id.tv_charging_temperature);
        gettingChargingData();
    }

    @SuppressLint("SetTextI18n")
    private void gettingChargingData() {
        //充电时长
        long time = chargingInfo.getChargingTime();
        int hour = (int) (time / (1000 * 60 * 60));
        int minute = (int) ((time % (1000 * 60 * 60)) / (1000 * 60));
        int second = (int) ((time % (1000 * 60)) / 1000);
        chargeTimeText.setText(timeFormat.format(hour) + ":" + timeFormat.format(minute) + ":" + timeFormat.format(second));
        //充电量
        chargingText.setText(chargingInfo.getChargingIncrement() + "%");

        //温度
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if (chargingInfo.getCurrentTemperature() != 0) {
            temperatureText.setText(decimalFormat.format((chargingInfo.getCurrentTemperature() * 1.8) + 32) + " ℉");
        } else {
            temperatureText.setText((chargingInfo.getCurrentTemperature() * 1.8) + 32 + " ℉");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_close) {
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
        } else if (id == R.id.layout_charging_more) {
            findViewById(LinearLayout.class, R.id.layout_menu_charging_disable).setVisibility(View.VISIBLE);
        } else if (id == R.id.layout_menu_charging_disable) {

            if (PreferenceStore.getBoolean(context6, "CS_S", true)) {
                PreferenceStore.setBoolean(context6, "CS_S", false);
                findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context6.getResources().getString(R.string.enable));
                ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                PreferenceStore.setLong(context6, "LCSSCENE_TIME", System.currentTimeMillis());
            } else {
                findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context6.getResources().getString(R.string.disable));
                ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                PreferenceStore.setBoolean(context6, "CS_S", true);
            }

            findViewById(R.id.layout_menu_charging_disable).setVisibility(View.GONE);
        } else if (id == R.id.ll_charging_switch) {
            if (findViewById(R.id.layout_menu_charging_disable).getVisibility() == View.VISIBLE) {
                findViewById(R.id.layout_menu_charging_disable).setVisibility(View.GONE);
            }
        }
    }
}
