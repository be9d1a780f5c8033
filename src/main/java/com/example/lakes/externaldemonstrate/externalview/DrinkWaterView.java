package com.example.lakes.externaldemonstrate.externalview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.scheduler.PopupScheduler;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.io.IOException;

public class DrinkWaterView extends BasePopupView implements View.OnClickListener {
    private TextView contentText;
    private Context context7;
    private RelativeLayout moreLayout;

    public DrinkWaterView(Context context) {
        super(context);
        this.context7 = context;
        magicType = ExternalMagicManager.MagicType.M_DW;
    }

    @Override
    public PopupScheduler.ActionResult show() throws IOException {
        PreferenceStore.setLong(context7, "TIM_LTSSUHP", System.currentTimeMillis());
        PreferenceStore.setLong(context7, "TIM_LTDW", System.currentTimeMillis());
        int installNumber = PreferenceStore.getInt(context7, "DWP_NUMBER", 0);
        PreferenceStore.setInt(context7, "DWP_NUMBER", ++installNumber);
        return super.show();
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_drink_water);
        contentText = (TextView) findViewById(R.id.tv_drink_content);
        moreLayout = findViewById(RelativeLayout.class, R.id.layout_drink_more);
        findViewById(R.id.iv_drink_close).setOnClickListener(this);
        setupViews();
    }

    private void setupViews() {

        //按概率暂时隐藏关闭按钮，延时后再显示
        int time = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int probability = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;

        if (Math.random() * 100 < probability) {
            findViewById(R.id.iv_drink_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(time, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.iv_drink_close).setVisibility(View.VISIBLE);
                }
            });
        }

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(LinearLayout.class, R.id.layout_menu_drink_disable).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.layout_menu_drink_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceStore.getBoolean(context7, "DW_S", true)) {
                    PreferenceStore.setBoolean(context7, "DW_S", false);
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context7.getResources().getString(R.string.enable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                    PreferenceStore.setLong(context7, "LCDS_TIME", System.currentTimeMillis());
                } else {
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context7.getResources().getString(R.string.disable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                    PreferenceStore.setBoolean(context7, "DW_S", true);
                }
                findViewById(R.id.layout_menu_drink_disable).setVisibility(View.GONE);
            }
        });

        findViewById(R.id.ll_drink_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(R.id.layout_menu_drink_disable).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_menu_drink_disable).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_drink_close) {
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
        }
    }
}
