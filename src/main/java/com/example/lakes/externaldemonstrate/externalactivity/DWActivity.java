package com.example.lakes.externaldemonstrate.externalactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

/**
 * Description: A Activity used to remind users to drink water.
 *
 */
public class DWActivity extends PopupActivity implements View.OnClickListener {

    private TextView drinkContentText;

    private RelativeLayout drinkMoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drink_water);
        // Set before initDrinkWaterViews, which reads the server config for magicType.
        magicType = ExternalMagicManager.MagicType.M_DW;
        drinkContentText = (TextView) findViewById(R.id.tv_drink_content);
        // The listener is attached before the button may be hidden, so it works as soon as the
        // button reappears.
        findViewById(R.id.iv_drink_close).setOnClickListener(this);
        // "TIM_LTSSUHP" is shared with the other popups. "DWP_NUMBER" counts every creation,
        // including re-creation.
        PreferenceStore.setLong(this, "TIM_LTSSUHP", System.currentTimeMillis());
        PreferenceStore.setLong(this, "TIM_LTDW", System.currentTimeMillis());
        int count = PreferenceStore.getInt(this, "DWP_NUMBER", 0);
        PreferenceStore.setInt(DWActivity.this, "DWP_NUMBER", count + 1);
        initDrinkWaterViews();

    }

    /**
     * Init drink water views.
     */
    private void initDrinkWaterViews() {

        int configDDT = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int configDDR = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;
        double rate = Math.random();
        // mDDR is a percent chance in [0, 100). At 0 or less the close button is never hidden, and
        // at 100 or more it always is. It comes back after mDDT.
        if (configDDR > (rate * 100)) {
            findViewById(R.id.iv_drink_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(configDDT, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.iv_drink_close).setVisibility(View.VISIBLE);
                }
            });
        }

        drinkMoreLayout = (RelativeLayout) findViewById(R.id.layout_drink_more);

        drinkMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_menu_drink_disable).setVisibility(View.VISIBLE);
            }
        });


        findViewById(R.id.layout_menu_drink_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "DW_S" defaults to on when unset. Turning it off stores "LCDS_TIME"; turning it
                // on stores no time. onFeatureDisabled receives the new value.
                boolean drinkClose = PreferenceStore.getBoolean(DWActivity.this, "DW_S", true);
                if (drinkClose) {
                    PreferenceStore.setBoolean(DWActivity.this, "DW_S", false);
                    ((TextView) findViewById(R.id.tv_menu_quick_charging_disable))
                            .setText(getResources().getString(R.string.enable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                    PreferenceStore.setLong(DWActivity.this, "LCDS_TIME", System.currentTimeMillis());
                } else {
                    ((TextView) findViewById(R.id.tv_menu_quick_charging_disable))
                            .setText(getResources().getString(R.string.disable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                    PreferenceStore.setBoolean(DWActivity.this, "DW_S", true);
                }

                findViewById(R.id.layout_menu_drink_disable).setVisibility(View.GONE);
            }
        });

        //全屏幕隐藏
        findViewById(R.id.ll_drink_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the outer area only dismisses an open menu, never the popup.
                if (findViewById(R.id.layout_menu_drink_disable).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_menu_drink_disable).setVisibility(View.GONE);
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_drink_close) {
            hideActivity(this, this, ExternalMagicManager.MagicClose.M_CLOSE);
        }
    }
}
