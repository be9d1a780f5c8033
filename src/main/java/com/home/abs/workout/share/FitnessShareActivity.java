/*
 * Screen shown after a workout. It displays the date, a title and the session's time, calories,
 * exercise and minute counts, and offers to share a summary to Facebook. initParams reads the
 * values from intent extras, and initView writes them into the layout and sets up the Facebook
 * callback manager and share dialog. The Facebook button opens the share dialog, while the close
 * button or a successful share finishes the activity. On destroy, the time the page was shown is
 * logged.
 */
package com.home.abs.workout.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;
import com.home.abs.workout.badges.BadgeConfig;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.share.FacebookShareUtil;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;

public class FitnessShareActivity extends BaseActivity {

    private String shareTitle;

    private int trainingTime = 0;
    private int kcal = 0;
    private int exerciseCount = 0;
    private int minuteCount = 0;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;

    @Override
    public void initParams(Bundle parms) {
        setSteepStatusBar(true);
        // A missing title stays null and appears as empty text; missing numbers default to 0.
        shareTitle = getIntent().getStringExtra("title");
        trainingTime = getIntent().getIntExtra("time", 0);
        kcal = getIntent().getIntExtra("kcal", 0);
        exerciseCount = getIntent().getIntExtra("exercise", 0);
        minuteCount = getIntent().getIntExtra("minute", 0);
    }

    @Override
    public int bindLayout() {
        return R.layout.layout_fitness_share;
    }

    @Override
    public void initView(View view) {
        // The activity is the click listener for both buttons, and onClick tells them apart by id.
        view.findViewById(R.id.btn_facebook).setOnClickListener(this);
        view.findViewById(R.id.btn_close).setOnClickListener(this);

        TextView tv_date = (TextView) view.findViewById(R.id.tv_share_layout_date);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_share_layout_title);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_share_layout_time);
        TextView tv_kcal = (TextView) view.findViewById(R.id.tv_share_layout_kcal);
        TextView tv_minute = (TextView) view.findViewById(R.id.tv_share_layout_minute);
        TextView tv_exercise = (TextView) view.findViewById(R.id.tv_share_layout_circuits);
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, so March gives index 2; MONTH_NAMES must therefore list
        // twelve names starting from January.
        int month = calendar.get(Calendar.MONTH);
        tv_date.setText(BadgeConfig.MONTH_NAMES.get(month) + " " + calendar.get(Calendar.DATE));
        tv_title.setText(shareTitle);
        // Training time is shown as the raw integer, while the other figures go through format
        // strings.
        tv_time.setText(String.valueOf(trainingTime));
        tv_kcal.setText(getResources().getString(R.string.kcal_util, kcal));
        tv_exercise.setText(getResources().getString(R.string.exercise_util, exerciseCount));
        tv_minute.setText(getResources().getString(R.string.minute_util, minuteCount));

        callbackManager = CallbackManager.Factory.create();
        // Bound to this activity, so results return through onActivityResult, which hands them to
        // callbackManager.
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_facebook:
                shareTitleToFB();
                break;
            case R.id.btn_close:
                finish();
                break;
        }
    }

    private void shareTitleToFB() {
        // The shared text is formatted from only the exercise count and the calories.
        ShareContent shareContent = FacebookShareUtil.shareFacebookOfGP(this,
                this.getResources().getString(R.string.share_content_of_fitness, exerciseCount, kcal));
        shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the registered share callback would never run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Reports how long the page was shown, using getShowTime from BaseActivity.
        FlurryAnalytics.logEventOfPageShowTime("训练完成分享页展示时长", getShowTime());
        super.onDestroy();
    }

}
