package com.example.lakes.externaldemonstrate.externalview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lakes.externaldemonstrate.R;
import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;
import com.example.lakes.externaldemonstrate.ui.TaskScheduler;
import com.example.lakes.externaldemonstrate.utils.PreferenceStore;

import java.util.Random;

public class BatterySaveView extends BasePopupView implements View.OnClickListener {
    private ImageView lineView, lightningView;
    private Animation rotateAnim;
    private AlphaAnimation lightningAnim;
    private Context context5;
    private RelativeLayout moreLayout;
    private AnimationSet rotateSet;
    private TextView electricityText, omitText;
    private int tickCount = 0;
    private View saveLayout;

    public BatterySaveView(Context context) {
        super(context);
        this.context5 = context;
        magicType = ExternalMagicManager.MagicType.M_BS;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_save_battery);
        setupViews();
        bindListeners();
        PreferenceStore.setLong(context5, "TIM_LTSSUHP", System.currentTimeMillis());
        PreferenceStore.setLong(context5, "TIM_LTABS", System.currentTimeMillis());
        int installNumber = PreferenceStore.getInt(context5, "BDP_NUMBER", 0);
        PreferenceStore.setInt(context5, "BDP_NUMBER", ++installNumber);
    }

    private void setupViews() {
        moreLayout = findViewById(RelativeLayout.class, R.id.layout_save_more);
        lineView = findViewById(ImageView.class, R.id.iv_save_line);
        lightningView = findViewById(ImageView.class, R.id.iv_save_lightning);
        saveLayout = findViewById(R.id.layout_save);
        electricityText = findViewById(TextView.class, R.id.tv_save_electricity);
        omitText = findViewById(TextView.class, R.id.tv_save_electricity_omit);

        lightningAnim = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.battery_lightning_1_05);
        lightningView.startAnimation(lightningAnim);

        rotateSet = new AnimationSet(true);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.save_rotate_anim);
        rotateSet.setInterpolator(linearInterpolator);
        rotateSet.addAnimation(rotateAnim);
        lineView.startAnimation(rotateSet);

        findViewById(R.id.layout_save_close).setOnClickListener(this);

        electricityText.setText(context5.getResources().getString(R.string.battery_saving));
        new CountDownTimer(6000, 500) {
            @Override
            public void onTick(long l) {
                BatterySaveView.this.tickCount++;
                switch (BatterySaveView.this.tickCount % 3) {
                    case 0:
                        omitText.setText("...");
                        break;
                    case 1:
                        omitText.setText(".");
                        break;
                    case 2:
                        omitText.setText("..");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
                omitText.setVisibility(View.GONE);
            }
        }.start();

        TaskScheduler.scheduleTaskOnUiThread(6000, new Runnable() {
            @Override
            public void run() {
                fadeOutLine();
                showResult();
            }
        });

        //按概率暂时隐藏关闭按钮，延时后再显示
        int time = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDT;
        int probability = ExternalMagicManager.getInstance().getServerConfig(magicType).mDDR;
        if (Math.random() * 100 < probability) {
            findViewById(R.id.layout_save_close).setVisibility(View.GONE);
            TaskScheduler.scheduleTaskOnUiThread(time, new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.layout_save_close).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void bindListeners() {
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(LinearLayout.class, R.id.layout_menu_save_disable).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.layout_menu_save_disable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PreferenceStore.getBoolean(context5, "BS_S", true)) {
                    PreferenceStore.setBoolean(context5, "BS_S", false);
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context5.getResources().getString(R.string.enable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, false);
                    PreferenceStore.setLong(context5, "LCSS_TIME", System.currentTimeMillis());
                } else {
                    findViewById(TextView.class, R.id.tv_menu_quick_charging_disable).setText(context5.getResources().getString(R.string.disable));
                    ExternalMagicManager.getInstance().getMagicOccurCallback().onFeatureDisabled(magicType, true);
                    PreferenceStore.setBoolean(context5, "BS_S", true);
                }
                findViewById(R.id.layout_menu_save_disable).setVisibility(View.GONE);
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (findViewById(R.id.layout_menu_save_disable).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.layout_menu_save_disable).setVisibility(View.GONE);
                }
            }
        });
    }

    private void showResult() {
        lightningAnim.cancel();
        final AlphaAnimation lineAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.battery_lightning_1_0);
        lightningView.startAnimation(lineAnimation);
        lineAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onAnimationEnd(Animation animation) {
                lightningView.setBackground(context5.getResources().getDrawable(R.drawable.ico_battery_done));
                AlphaAnimation shmooAnim = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.battery_lightning_0_1);
                lightningView.startAnimation(shmooAnim);
                //随机生成显示的数值（20~59）
                Random random = new Random();
                int number = random.nextInt(40) + 20;
                electricityText.setText(String.format(context5.getResources().getString(R.string.battery_use_time), number));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void fadeOutLine() {
        final AlphaAnimation lineAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.battery_pro_1_0);
        rotateSet.addAnimation(lineAnimation);
        lineView.startAnimation(rotateSet);
        lineAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lineView.setVisibility(View.GONE);
                rotateSet.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_save_close) {
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
        } else if (id == R.id.view_mask) {
            dismiss(ExternalMagicManager.MagicClose.M_CLOSE);
        } else if (id == R.id.layout_save) {
        }
    }

}
