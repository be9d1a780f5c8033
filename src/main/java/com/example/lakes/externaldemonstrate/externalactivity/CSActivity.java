package com.example.lakes.externaldemonstrate.externalactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.scheduler.ChargingMonitor;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.text.DecimalFormat;

/**
 * Description: A Activity used to show current charging status.
 *
 */
public class CSActivity extends PopupActivity implements View.OnClickListener {

    private DecimalFormat twoDigitFormat;
    private TextView chargeTimeText;
    private TextView chargingText;
    private TextView temperatureText;
    private ChargingMonitor chargingInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initChargingViews, because its call to updateChargingInfo formats with
        // this.
        twoDigitFormat = new DecimalFormat("00");
        setContentView(R.layout.activity_chargstatus);
        // Set before initChargingViews, which reads the server config for magicType.
        magicType = ExternalMagicManager.MagicType.M_CS;

        chargingInfo = ChargingMonitor.getInstance(this);
        // "TIM_LTSSUHP" is shared with the battery-saving and drink-water popups.
        PreferenceStore.setLong(this, "TIM_ATSCS", System.currentTimeMillis());
        PreferenceStore.setLong(this, "TIM_LTSSUHP", System.currentTimeMillis());


        int chargingCount = PreferenceStore.getInt(this, "CSP_NUMBER", 0);
        PreferenceStore.setInt(CSActivity.this, "CSP_NUMBER", chargingCount + 1);
        //show text view
        initChargingViews();
        setCloseListener();
        setClickListeners();
    }

    private void setClickListeners() {
        findViewById(R.id.layout_charging_more).setOnClickListener(this);
        findViewById(R.id.layout_menu_charging_disable).setOnClickListener(this);
        findViewById(R.id.ll_charging_switch).setOnClickListener(this);
    }

    private void setCloseListener() {
        findViewById(R.id.layout_close).setOnClickListener(this);
    }


    /**
     * Init charging views.
     */
    private void initChargingViews() {
        chargeTimeText = (TextView) findViewById(R.id.tv_charg_time);
        chargingText = (TextView) findViewById(R.id.tv_charging);
        temperatureText = (TextView) findViewById(R.id.tv_charging_temperature);

        updateChargingInfo();
        int configDDT = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int configDDR = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;
        double rate = Math.random();
        // mDDR acts as a percent chance in [0, 100) that the close button starts hidden. It
        // reappears after mDDT.
        if (configDDR > (rate * 100)) {
            findViewById(R.id.layout_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(configDDT, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.layout_close).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Update charging views with chargingMonitor data.
     */
    @SuppressLint("SetTextI18n")
    private void updateChargingInfo() {
        long time = chargingInfo.getChargingTime();
        int hour, minutes, seconds;

        // Splits milliseconds into h:m:s. For example, 3,725,000 ms gives 01:02:05. Hours are not
        // capped, so 100 or more shows three digits.
        hour = (int) (time / (60 * 60 * 1000));
        minutes = (int) (time % (60 * 60 * 1000)) / (60 * 1000);
        seconds = (int) (time % (60 * 1000)) / 1000;
        chargeTimeText.setText(twoDigitFormat.format(hour) + ":" + twoDigitFormat.format(minutes) + ":" + twoDigitFormat.format(seconds));

        chargingText.setText(chargingInfo.getChargingIncrement() + "%");

        DecimalFormat twoFormat = new DecimalFormat("#.##");

        // Converts Celsius to Fahrenheit. For example, 36.5 shows "97.7 ℉", with at most two
        // decimals. At exactly 0 the unformatted branch shows "32.0 ℉".
        if (chargingInfo.getCurrentTemperature() != 0) {
            temperatureText.setText(twoFormat.format((((chargingInfo.getCurrentTemperature()) * 1.8) + 32)) + " ℉");
        } else {
            temperatureText.setText(((chargingInfo.getCurrentTemperature()) * 1.8) + 32 + " ℉");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.layout_close) {
            hideActivity(this, this, ExternalMagicManager.MagicClose.M_CLOSE);

        } else if (id == R.id.layout_charging_more) {
            findViewById(R.id.layout_menu_charging_disable).setVisibility(View.VISIBLE);

        } else if (id == R.id.layout_menu_charging_disable) {

            // "CS_S" defaults to on. Only turning it off stores "LCSSCENE_TIME", and
            // onFeatureDisabled receives the new value.
            boolean chargeAccelerateSwitch = PreferenceStore.getBoolean(CSActivity.this, "CS_S", true);
            if (chargeAccelerateSwitch) {
                PreferenceStore.setBoolean(CSActivity.this, "CS_S", false);
                ((TextView) findViewById(R.id.tv_menu_quick_charging_disable))
                        .setText(getResources().getString(R.string.enable));
                ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                PreferenceStore.setLong(CSActivity.this, "LCSSCENE_TIME", System.currentTimeMillis());

            } else {
                ((TextView) findViewById(R.id.tv_menu_quick_charging_disable))
                        .setText(getResources().getString(R.string.disable));
                ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                PreferenceStore.setBoolean(CSActivity.this, "CS_S", true);
            }
            findViewById(R.id.layout_menu_charging_disable).setVisibility(View.GONE);

        } else if (id == R.id.ll_charging_switch) {//全屏隐藏
            if (findViewById(R.id.layout_menu_charging_disable).getVisibility() == View.VISIBLE) {
                findViewById(R.id.layout_menu_charging_disable).setVisibility(View.GONE);
            }
        }
    }
}
