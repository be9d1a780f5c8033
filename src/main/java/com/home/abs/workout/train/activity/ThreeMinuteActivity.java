/*
 * Shows a multi-day training plan as swipeable day cards and opens the chosen day's workout.
 * initParams takes the ClassBean and closes the screen if it is missing. initView sets up the
 * header and a pager whose pages read dayProjects and completedDay. onResume reloads both from
 * TrainDataManager and preferences, then reattaches the adapter so the pages are rebuilt. Days up
 * to completedDay are open, later days show a locked style and a toast, and an open day launches
 * TrainPreviewActivity with its actions.
 */
package com.home.abs.workout.train.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.train.bean.ClassBean;
import com.home.abs.workout.train.bean.ProjectBean;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.train.data.TrainDataManager;
import com.home.abs.workout.train.helper.ResourceIdUtils;
import com.home.abs.workout.train.widget.CircleImageView;
import com.home.abs.workout.train.widget.SectionProgress;
import com.home.abs.workout.train.widget.ViewPagerTransform;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.toast.ToastUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;

public class ThreeMinuteActivity extends BaseActivity {

    private ViewPagerTransform viewPager;
    private FontIconView headerLeftIcon;
    private FontIconView headerRightIcon;
    private PagerAdapter pagerAdapter;
    private TextView headerTitle,titleText;
    private LinearLayout headerContent;
    /**
     * Number of pager pages. It starts from the "pageCount" extra (default 1) and is replaced by
     * the class's total days in loadTrainData.
     */
    private int pageCount;
    private Button startButton;
    private CircleImageView dayPhoto;
    private ClassBean classBean;
    /**
     * One list of Actions per day, with index 0 for day 1. It is filled in loadTrainData and read
     * by the pager and by both launch paths.
     */
    private ArrayList<ArrayList<Action>> dayProjects;
    /**
     * Days finished so far, read from preferences under the class name. A zero-based page whose
     * position is greater than this value is locked.
     */
    private int completedDay;

    @Override
    public void initParams(Bundle params) {
        pageCount = params.getInt("pageCount", 1);
        setSteepStatusBar(true);
        classBean = params.getParcelable("class_bean");
        // A missing class bean ends the screen. initView, onResume and onDestroy each check for
        // null and skip their classBean work in this case.
        if (classBean == null) {
            ToastUtil.showShort(getString(R.string.train_data_error));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (classBean != null) {
            loadTrainData();
        }
    }

    @Override
    public void onBackPressed() {
       // Back starts MainActivity and finishes this screen instead of returning to the previous
       // activity.
       goBackToMain();
    }
    private void goBackToMain(){
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void loadTrainData(){
        // Defaults to 0 when the class has no stored progress, which leaves only the first day
        // open.
        completedDay= PrefsManager.getInt(classBean.getClassName(),0);

        dayProjects = new ArrayList<>();

        // Overwrites the value from the launch bundle so the pager shows one page per plan day.
        pageCount=classBean.getTotalDays();

        for (int temJ = 1; temJ <= classBean.getTotalDays() ; temJ++) {

            // Each day is fetched with the same constant 1 that is later passed to WorkoutBean. A
            // null or empty result leaves an empty action list for that day.
            ArrayList<ProjectBean> list = TrainDataManager.getInstance(this).searchTrains(classBean.getClassName(),1, temJ);
            // The preview and training screens take Actions, so each project is copied into one.
            ArrayList<Action> actions = new ArrayList<>();
            if (list != null && !list.isEmpty()) {
                for (ProjectBean bean : list) {
                    bean.setVideoResID(ResourceIdUtils.getRawFile(this, bean.getVideoName()));
                    // The thumbnail name is the video name with "action_video_" replaced by
                    // "action_bgimg_", so "action_video_x" becomes "action_bgimg_x".
                    bean.setThumbnailResID(ResourceIdUtils.getDrawble(this,bean.getVideoName().replace("action_video_","action_bgimg_")));
                    Action action = new Action();
                    // Ids restart at 0 for each day and follow list order, because the id is taken
                    // before the action is added.
                    action.setId((long) actions.size());
                    action.setDataFromProjectBean(bean);
                    action.setVideoResID(ResourceIdUtils.getRawFile(this, bean.getVideoName()));
                    action.setThumbnailResID(bean.getThumbnailResID());
                    actions.add(action);
                }
            }
            dayProjects.add(actions);
        }


    // viewPager stays null until initView has run. Setting the adapter again makes the pager
    // rebuild its pages with the newly loaded data and progress.
    if(viewPager!=null){
        viewPager.setAdapter(pagerAdapter);
        // Opens the first unfinished day, clamped to the last page once every day is done. With 4
        // total days, completedDay 2 selects page 2 and completedDay 4 selects page 3.
        viewPager.setCurrentItem(completedDay>=classBean.getTotalDays() ? classBean.getTotalDays()-1 : completedDay,true);
    }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_three_minute;
    }

    @Override
    public void initView(View view) {
        if (classBean == null) {
            return;
        }
        headerLeftIcon = (FontIconView)findViewById(R.id.iv_header_left);
        headerLeftIcon.setText(getString(R.string.font_icon27));
        headerLeftIcon.setOnClickListener(this);
        headerRightIcon = (FontIconView) findViewById(R.id.iv_header_right);
        headerRightIcon.setText(getString(R.string.font_icon30));
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.GONE);
        headerContent = (LinearLayout) findViewById(R.id.ll_header_content);
        headerContent.setBackgroundResource(R.color.three_minutes_back);
        titleText=(TextView)findViewById(R.id.three_minutes_title);
        // Only "recomm_3_days" gets the first title; every other class name gets the second.
        if(classBean.getClassName().equals("recomm_3_days")) {
            titleText.setText(getString(R.string.three_day_3_exercise_title_1));
        } else
            titleText.setText(getString(R.string.three_day_3_exercise_title_2));
        viewPager = (ViewPagerTransform) findViewById(R.id.viewpager);

        viewPager.setPageMargin(20);
        viewPager.setAdapter(
        pagerAdapter= new PagerAdapter() {
            @Override
            public int getCount() {
                return pageCount;
            }
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View itemsView = View.inflate(container.getContext(), R.layout.three_minutes_item, null);
                SectionProgress scetionProgress=(SectionProgress)itemsView.findViewById(R.id.three_minutes_progreess);
                scetionProgress.setSectionNum(6);
                scetionProgress.setMax(6);
                // The key is built by string concatenation, not addition: class name, the literal
                // 1, the day number, then "complete_actions". Page 1 of "recomm_3_days" therefore
                // reads "recomm_3_days12complete_actions". The bar has six sections and a maximum
                // of 6.
                scetionProgress.setCurrent(PrefsManager.getInt(classBean.getClassName() +1+ (position + 1) + "complete_actions", 0));
                TextView tvDayTitle = (TextView) itemsView.findViewById(R.id.three_minutes_day_text);
                TextView tvDay = (TextView) itemsView.findViewById(R.id.three_minutes_day);
                // startButton and dayPhoto are reassigned for every page created, so they refer to
                // the views of the most recently created page.
                startButton = (Button) itemsView.findViewById(R.id.btn_three_minutes_start);
                dayPhoto = (CircleImageView) itemsView.findViewById(R.id.three_minutes_day_photo);
                // On a locked page only the button background changes. The click listeners below
                // still compare position with completedDay and show the unlock toast instead of
                // opening the preview.
                if(position>completedDay)
                {   startButton.setBackground(ContextCompat.getDrawable(ThreeMinuteActivity.this, R.drawable.background_unclick_button));
                }else {
                    startButton.setEnabled(true);
                    startButton.setBackground(ContextCompat.getDrawable(ThreeMinuteActivity.this, R.drawable.background_three_activity_item_button));
                }
                // Needs at least one action for this day, because it reads get(0); that action's
                // thumbnail becomes the day photo.
                Action bean=dayProjects.get(position).get(0);
                dayPhoto.setImageResource(bean.getThumbnailResID());
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(position>completedDay)
                        { ToastUtil.showShort(getString(R.string.train_stage_text_unlock));
                        }else {
                        openPreview(position);
                        }
                    }
                });
                dayPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(position>completedDay)
                        {
                            ToastUtil.showShort(getString(R.string.train_stage_text_unlock));
                        }else {
                            openPreview(position);
                        }
                    }
                });
                String day="";
                String description=classBean.getClassName().equals("recomm_3_days")?getString(R.string.recomm_3_days_des):getString(R.string.recomm_4_days_des);
                // Only positions 0 to 3 have day labels, each made of the day string followed by
                // the day number. A fifth or later page shows the placeholder text for both
                // fields.
                switch (position){
                    case 0:
                        day=getString(R.string.three_day_exercise_day)+1;
                        break;
                    case 1:
                        day=getString(R.string.three_day_exercise_day)+2;
                        break;
                    case 2:
                        day=getString(R.string.three_day_exercise_day)+3;
                        break;
                    case 3:
                        day=getString(R.string.three_day_exercise_day)+4;
                        break;
                    default:
                        description="XXXX";
                        day="XXXX";
                }


                tvDayTitle.setText(description);
                tvDay.setText(day);
                container.addView(itemsView);
                return itemsView;
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

        }
        );


    }

    /**
     * Day numbers in WorkoutBean and in the title are one-based, so position 0 opens "Day 1".
     * Total kcal is set to 18 for "recomm_3_days" and to 25 for every other plan.
     */
    private void openPreview(int position) {
        Intent intent =new Intent(this,TrainPreviewActivity.class);
        Bundle bundle=new Bundle();
        WorkoutBean bean=  new WorkoutBean(classBean.getClassName(), 1, position + 1);
        if(classBean.getClassName().equals("recomm_3_days")) {
            bean.setTotalKcal(18);
        }else { bean.setTotalKcal(25);}
        bundle.putParcelable("work_out",bean);
        bundle.putString("title_",classBean.getClassName().equals("recomm_3_days")?(getString(R.string.three_day_3_exercise_title_1) + " - Day " + (position + 1)):(getString(R.string.three_day_3_exercise_title_2) + " - Day " + (position + 1)));
        bundle.putParcelableArrayList("list_data",dayProjects.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        // The duration event is chosen by class name, and nothing is logged when classBean is
        // null.
        if(classBean != null && classBean.getClassName().equals("recomm_3_days"))
            FlurryAnalytics.logEventOfPageShowTime(AnalyticsEvents.threeDayTrainingPageDuration, getShowTime());
        else if (classBean != null) {
            FlurryAnalytics.logEventOfPageShowTime(AnalyticsEvents.fourDayTrainingPageDuration, getShowTime());

        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.three_minutes_day_photo:
            case R.id.btn_three_minutes_start:
                // Starts the next unfinished day directly in TrainActivity and wraps to day 1 when
                // all days are done. With 3 total days, completedDay 3 gives day 4, which resets
                // to 1 and uses dayProjects index 0.
                int temcompletedDay=completedDay+1;
                Intent intent=new Intent(this,TrainActivity.class);
                Bundle bundle=new Bundle();
                if(temcompletedDay>classBean.getTotalDays()){temcompletedDay=1;}
                WorkoutBean bean=   new WorkoutBean(classBean.getClassName(), 1,temcompletedDay );
                if(classBean.getClassName().equals("recomm_3_days")) {
                    bean.setTotalKcal(18);
                }else { bean.setTotalKcal(25);}
                bundle.putParcelable("work_out",bean );
                bundle.putParcelableArrayList("list_data",dayProjects.get(temcompletedDay-1));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.iv_header_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
