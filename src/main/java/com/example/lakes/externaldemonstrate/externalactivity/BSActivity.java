package com.example.lakes.externaldemonstrate.externalactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.util.Random;

/**
 * Description: A Activity showing a battery saving animation.
 *
 */
public class BSActivity extends PopupActivity implements View.OnClickListener {

    private ImageView lightningImage;
    private ImageView lineImage;
    private TextView omitText;
    private TextView electricityText;
    private int pointNumber = 0;

    private AlphaAnimation alphaAnimation;
    private Animation rotateAnimation;
    private AnimationSet animationSet;

    private RelativeLayout saveMoreLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_battery);
        // magicType must be set before initSaveBatteryViews, which reads the server config for it.
        magicType = ExternalMagicManager.MagicType.M_BS;
        initSaveBatteryViews();
        initSaveBatteryMenu();
        // "TIM_LTSSUHP" is also written by the charging and drink-water popups, so it holds the
        // latest opening of any of them.
        PreferenceStore.setLong(this, "TIM_LTSSUHP", System.currentTimeMillis());
        PreferenceStore.setLong(this, "TIM_LTABS", System.currentTimeMillis());
        int count = PreferenceStore.getInt(this, "BDP_NUMBER", 0);
        PreferenceStore.setInt(BSActivity.this, "BDP_NUMBER", count + 1);
    }

    private void initSaveBatteryViews() {
        saveMoreLayout = (RelativeLayout) findViewById(R.id.layout_save_more);
        lineImage = (ImageView) findViewById(R.id.iv_save_line);
        lightningImage = (ImageView) findViewById(R.id.iv_save_lightning);
        electricityText = (TextView) findViewById(R.id.tv_save_electricity);
        omitText = (TextView) findViewById(R.id.tv_save_electricity_omit);
        // The cast requires the resource's root to be an alpha animation; any other type throws
        // ClassCastException here.
        alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(BSActivity.this, R.anim.battery_lightning_1_05);
        lightningImage.startAnimation(alphaAnimation);

        // true makes the set share its interpolator, so the linear interpolator drives both the
        // rotation and the fade that fadeOutLine adds later.
        animationSet = new AnimationSet(true);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.save_rotate_anim);
        animationSet.setInterpolator(lin);
        animationSet.addAnimation(rotateAnimation);

        lineImage.startAnimation(animationSet);

        findViewById(R.id.layout_save_close).setOnClickListener(this);

        electricityText.setText(getResources().getString(R.string.battery_saving));

        // Ticks about every 500 ms for 6 s. pointNumber is incremented before the switch, so the
        // dots cycle ".", "..", "..." starting from one dot, and onFinish hides them.
        new CountDownTimer(6000, 500) {

            @Override
            public void onTick(long l) {
                pointNumber++;
                switch (pointNumber % 3) {
                    case 0:
                        omitText.setText("...");
                        break;
                    case 1:
                        omitText.setText(".");
                        break;
                    case 2:
                        omitText.setText("..");
                        break;
                }
            }

            @Override
            public void onFinish() {
                omitText.setVisibility(View.GONE);
            }
        }.start();
        // Uses the same 6000 as the timer, so the line fades and the finished lightning appears as
        // the dots disappear.
        TaskScheduler.scheduleTaskOnUiThread(6000, new Runnable() {
            @Override
            public void run() {
                fadeOutLine();
                showFinishedLightning();
            }
        });

        //根据后台配置开关来实现是否删除按钮
        int configDDT = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int configDDR = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;
        double rate = Math.random();
        // mDDR is checked against [0, 100) as a percent chance that the close button starts
        // hidden. It reappears after mDDT.
        if (configDDR > (rate * 100)) {
            findViewById(R.id.layout_save_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(configDDT, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.layout_save_close).setVisibility(View.VISIBLE);
                }
            });
        }

    }


    private void initSaveBatteryMenu() {
        saveMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.layout_menu_save_disable).setVisibility(View.VISIBLE);
            }
        });


        findViewById(R.id.layout_menu_save_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "BS_S" defaults to on, so the first tap turns it off and records "LCSS_TIME".
                // Turning it back on records no time. onFeatureDisabled receives the new switch
                // value.
                boolean chargeAccelerateSwitch = PreferenceStore.getBoolean(BSActivity.this, "BS_S", true);
                if (chargeAccelerateSwitch) {
                    PreferenceStore.setBoolean(BSActivity.this, "BS_S", false);
                    ((TextView) findViewById(R.id.tv_menu_quick_charging_disable))
                            .setText(getResources().getString(R.string.enable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                    PreferenceStore.setLong(BSActivity.this, "LCSS_TIME", System.currentTimeMillis());
                } else {
                    ((TextView) findViewById(R.id.tv_menu_quick_charging_disable))
                            .setText(getResources().getString(R.string.disable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                    PreferenceStore.setBoolean(BSActivity.this, "BS_S", true);
                }

                findViewById(R.id.layout_menu_save_disable).setVisibility(View.GONE);
            }
        });

        //全屏幕隐藏
        findViewById(R.id.layout_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside taps only dismiss an open menu.
                if (findViewById(R.id.layout_menu_save_disable).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_menu_save_disable).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Show the finished-lightning.
     */
    private void showFinishedLightning() {
        // Stops the first lightning animation so it does not keep running under the new one.
        alphaAnimation.cancel();

        AlphaAnimation alphaAnimation2 = (AlphaAnimation) AnimationUtils.loadAnimation(BSActivity.this, R.anim.battery_lightning_1_0);
        lightningImage.startAnimation(alphaAnimation2);

        alphaAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onAnimationEnd(Animation animation) {
                // The icon is swapped to the done image only after the fade-out ends, and then
                // fades back in.
                lightningImage.setBackground(getResources().getDrawable(R.drawable.ico_battery_done));
                AlphaAnimation alphaAnimation3 = (AlphaAnimation) AnimationUtils.loadAnimation(BSActivity.this, R.anim.battery_lightning_0_1);
                lightningImage.startAnimation(alphaAnimation3);

                Random rand = new Random();
                // nextInt(40) yields 0..39, so the shown number is 20..59 inclusive and comes from
                // no measurement.
                int number = rand.nextInt(40) + 20;
                electricityText.setText(String.format(getResources()
                        .getString(R.string.battery_use_time), number));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Fade out from the lineImage.
     */
    private void fadeOutLine() {
        AlphaAnimation lineAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(BSActivity.this, R.anim.battery_pro_1_0);
        // Adds the fade to the same set so the line keeps rotating while it fades. Restarting the
        // set also restarts the rotation.
        animationSet.addAnimation(lineAlphaAnimation);
        lineImage.startAnimation(animationSet);

        lineAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the fade ends, the line leaves the layout and the set, which still holds
                // the rotation, is stopped.
                lineImage.setVisibility(View.GONE);
                animationSet.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close button leaves the popup.
        if (id == R.id.layout_save_close) {
            hideActivity(this, this, ExternalMagicManager.MagicClose.M_CLOSE);
        } else if (id == R.id.layout_save) {
        }
    }
}
