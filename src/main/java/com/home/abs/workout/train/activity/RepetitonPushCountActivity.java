/*
 * Lets the user pick a repetition target for one counted exercise, then starts the training screen
 * with that target. The exercise bean arrives in the launch bundle under "train_list_jum_key" and
 * fills the title, description and picture. The count view reports each change through its
 * callback, which updates the label and currentCount. The start button forwards currentCount along
 * with the bean's name, video path and action delay, and tapping the content area opens the
 * introduction screen for the same exercise.
 */
package com.home.abs.workout.train.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.train.bean.TrainListBean;
import com.home.abs.workout.train.helper.ActionUtils;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.RepetitionPushUpCountView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class RepetitonPushCountActivity extends BaseActivity {

    private RepetitionPushUpCountView pushUpCountView;
    private TextView countText;
    private Button startButton;
    /**
     * Holds the last value the count view reported. It stays 0 until the first callback, and 0 is
     * passed on unchanged if the user starts without picking a value.
     */
    private  int currentCount=0;
    private FontIconView headerLeftIcon;
    private TextView headerTitle, headerLeftTitle;
    private TrainListBean trainBean;
    private TextView desTitle,desDetail;
    private ImageView projectImage;
    private RelativeLayout contentLayout;
    @Override
    public void initParams(Bundle params) {
        setSteepStatusBar(true);
        if (params != null) {
            // initView reads trainBean without a null check, so this screen needs a launch bundle
            // that carries the bean.
            trainBean = params.getParcelable("train_list_jum_key");
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_push_up_count_setting;
    }

    @Override
    public void initView(View view) {

         pushUpCountView =(RepetitionPushUpCountView) findViewById(R.id.mView);
         pushUpCountView.setLastPosition(1);
         countText=(TextView)findViewById(R.id.tv_count);
         startButton=(Button)findViewById(R.id.btn_plate_support_start);
         projectImage=(ImageView)findViewById(R.id.iv_project);
         headerLeftIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
         headerTitle = (TextView) view.findViewById(R.id.tv_header_title);
         headerLeftTitle = (TextView) view.findViewById(R.id.tv_header_title_left);
         desTitle=(TextView)findViewById(R.id.tv_des_title);
         desDetail=(TextView)findViewById(R.id.tv_des_detail);
         contentLayout=(RelativeLayout)findViewById(R.id.tv_content);
         desTitle.setText(trainBean.getProjectName());
         desDetail.setText(trainBean.getDecribe());
         headerLeftIcon.setText(R.string.font_icon13);
         projectImage.setBackgroundResource(trainBean.getChoosePicRes());
         headerLeftTitle.setVisibility(View.VISIBLE);
         headerTitle.setVisibility(View.GONE);
         headerLeftTitle.setText(trainBean.getProjectName());
         // Clicks on the content area reach this activity's onClick, which opens the introduction
         // screen.
         contentLayout.setOnClickListener(this);
        // The header icon finishes this activity directly rather than going through onBackPressed.
        headerLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });
     startButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             turnToActivity(CommonTrainActivity.class, CommonTrainActivity.getJumpBundle(currentCount, trainBean.getProjectName(), trainBean.getVideoPath(), trainBean.getActionDelay()), false, 0);

         }
     });

     pushUpCountView.setCallBack(new RepetitionPushUpCountView.ValueCallback() {
         @Override
         public void valueBack(int count, String direction,int position) {

             // A count of 0 shows the no_target text instead of a number. Both branches store
             // count in currentCount.
             if(count==0){countText.setText(getResources().getString(R.string.no_target));
                 currentCount=count;
             }else {
                 countText.setText(count+"");
                 currentCount=count;
             }

         }
     });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's onClick handling runs before the content-area case is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_content:
                Bundle bundle = new Bundle();
                // Only the project name is copied into the Action. ActionUtils.setActionVideoName
                // then returns the Action that is sent under "projectbean".
                Action action = new Action();
                action.setProjectName(trainBean.getProjectName());
                bundle.putParcelable("projectbean",ActionUtils.setActionVideoName(action));
                turnToActivity(TrainIntroduceActivity.class, bundle, false, 0);
                break;
            default:
                break;
        }
    }

}
