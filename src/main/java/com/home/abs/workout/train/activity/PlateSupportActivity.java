/*
 * Lets the user pick a target hold time for a plank-style exercise, then opens the timed training
 * screen. TimeLengthChooseView reports each choice through valueBack, which stores the seconds and
 * wheel position and shows the time with secToTime. onResume pushes the saved position back and
 * registers the callback again. The training item arrives as a parcelable TrainListBean and
 * supplies the header, description, image and start bundle. The screen is registered on EventBus
 * from onCreate to onDestroy and closes itself when a completed CompletionHolder arrives.
 */
package com.home.abs.workout.train.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.train.bean.CompletionHolder;
import com.home.abs.workout.train.bean.TrainListBean;
import com.home.abs.workout.train.helper.ActionUtils;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.TimeLengthChooseView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlateSupportActivity extends BaseActivity implements TimeLengthChooseView.ValueCallBack {

    private int selectedTime = 0;
    private TimeLengthChooseView timeChooseView;
    private TextView timeText;
    private TrainListBean trainBean;
    private ImageView projectImage;
    private Button startButton;
    private RelativeLayout contentLayout;
    private TextView desTitle;
    private TextView desDetail;
    /**
     * Wheel position restored in onResume. valueBack updates it, so coming back to this screen
     * shows the last choice instead of the initial position 6.
     */
    private int lastPosition = 6;
    private FontIconView backIcon;
    private TextView headerTitle;
    private TextView headerLeftTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initParams(Bundle parms) {
        setSteepStatusBar(true);
        if (parms != null) {
            // initView reads trainBean for the image, texts and header title, and the start and
            // intro clicks read it too.
            trainBean = parms.getParcelable("train_list_jum_key");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.plate_support_layout;
    }

    @Override
    public void initView(View root) {

        timeChooseView = (TimeLengthChooseView) findViewById(R.id.time_choose_view);
        timeText = (TextView) findViewById(R.id.tv_time);
        projectImage = (ImageView) findViewById(R.id.iv_project);
        timeText.setText(getResources().getText(R.string.no_target));
        projectImage.setBackgroundResource(trainBean.getChoosePicRes());
        startButton = (Button) findViewById(R.id.btn_plate_support_start);
        desTitle = (TextView) findViewById(R.id.tv_des_title);
        desDetail = (TextView) findViewById(R.id.tv_des_detail);
        contentLayout = (RelativeLayout) findViewById(R.id.tv_content);

        desTitle.setText(trainBean.getProjectName());
        desDetail.setText(trainBean.getDecribe());

        backIcon = (FontIconView) root.findViewById(R.id.iv_header_left);
        headerTitle = (TextView) root.findViewById(R.id.tv_header_title);
        headerLeftTitle = (TextView) root.findViewById(R.id.tv_header_title_left);
        backIcon.setText(R.string.font_icon13);
        headerLeftTitle.setVisibility(View.VISIBLE);
        headerTitle.setVisibility(View.GONE);
        headerLeftTitle.setText(trainBean.getProjectName());

        contentLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        startButton.setOnClickListener(this);

    }

    @Override
    public void valueBack(int itemValue, String itemUnit, int position) {
        selectedTime = itemValue;
        lastPosition = position;
        if (timeText != null) {
            // A value of 0 means no target and shows the no_target text instead of "00:00:00".
            if (itemValue == 0) {
                timeText.setText(getResources().getText(R.string.no_target));
            } else {
                timeText.setText(secToTime(itemValue));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        timeChooseView.setLastPosition(lastPosition);
        timeChooseView.setCallBack(this);
        FlurryAnalytics.logEvent(AnalyticsEvents.plankSettingsPageShow);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_plate_support_start:
                HashMap<String, String> map = new HashMap<>();
                // The chosen duration is logged as a string of seconds; 0 means no target was set.
                map.put("时间", String.valueOf(selectedTime));
                FlurryAnalytics.logEvent(AnalyticsEvents.plankSelectTime, map);
                // The bundle carries the chosen seconds together with the item's image, name and
                // video path.
                Bundle data = PlateSupportTrainActivity.getJumpBundle(selectedTime, trainBean.getTrainImg(), trainBean.getProjectName(), trainBean.getVideoPath());
                turnToActivity(PlateSupportTrainActivity.class, data, false, 0);
                break;
            case R.id.tv_content:
                Bundle bundle = new Bundle();
                Action action = new Action();
                action.setProjectName(trainBean.getProjectName());
                // A new Action that has only the project name is passed through
                // ActionUtils.setActionVideoName before the introduction screen receives it.
                bundle.putParcelable("projectbean", ActionUtils.setActionVideoName(action));
                turnToActivity(TrainIntroduceActivity.class, bundle, false, 0);
                break;
            case R.id.iv_header_left:
                finish();
                break;
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds. Under an hour, 125 gives minute 2 and second
     * 5, so "00:02:05". For longer times, 3725 gives minute 62, hour 1, minute 2 and second
     * 3725-3600-120=5, so "01:02:05". Zero or negative input returns "00:00:00", and any hour
     * count above 99 is capped at "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0) {
            return "00:00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99) {
                    return "99:59:59";
                }
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
                        + unitFormat(second);
            }
        }
        return timeStr;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompletionHolder messageHolder) {
        // Only completion events close this screen; other CompletionHolder posts are ignored.
        if (messageHolder.isComplate()) {
            finish();
        }
    }

    /**
     * Zero-pads only 0 to 9; for example 7 gives "07", while 42 and negative values are returned
     * unchanged.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    @Override
    protected void onDestroy() {
        // The show time is logged before super.onDestroy, while the base activity still holds it.
        FlurryAnalytics.logEventOfPageShowTime(AnalyticsEvents.plankTimeSelectDuration, getShowTime());
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
