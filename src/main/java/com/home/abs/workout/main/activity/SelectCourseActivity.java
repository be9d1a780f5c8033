/*
 * Lets a new user pick one of three courses that match the fitness level and goal chosen on
 * earlier screens, then saves the choice and moves on. initParams maps the two intent extras to
 * the numeric types used for the CurriculumRepository query. initView fills three cards (image,
 * name, summary and five difficulty stars) from the first three results. onClick tracks the chosen
 * card and, on the next button, persists the choice and routes to LossComparisonActivity or
 * GuideTimeActivity. Cards are bound by position, so list indexes 0, 1 and 2 map to the 3-, 4- and
 * 7-day views.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.courses.Curriculum;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.program.ProgramData;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseActivity extends BaseActivity {
    Intent intent;
    private RelativeLayout layout3Days;
    private RelativeLayout layout4Days;
    private RelativeLayout layout7Days;

    private ImageView checkBg3Days;
    private ImageView checkBg4Days;
    private ImageView checkBg7Days;

    /**
     * Holds the three check images in card order; highlightCheck walks this list to set one check
     * image to the checked drawable and the rest to unchecked.
     */
    private ArrayList<ImageView> checkBgs;

    private ImageView bg3Days;
    private ImageView bg4Days;
    private ImageView bg7Days;

    private ImageView oneStar1;
    private ImageView oneStar2;
    private ImageView oneStar3;
    private ImageView oneStar4;
    private ImageView oneStar5;

    private ImageView twoStar1;
    private ImageView twoStar2;
    private ImageView twoStar3;
    private ImageView twoStar4;
    private ImageView twoStar5;

    private ImageView threeStar1;
    private ImageView threeStar2;
    private ImageView threeStar3;
    private ImageView threeStar4;
    private ImageView threeStar5;

    private TextView courseDes3Days;
    private TextView courseDes4Days;
    private TextView courseDes7Days;

    private TextView courseName3Days;
    private TextView courseName4Days;
    private TextView courseName7Days;

    /**
     * fitnessType is 1 for newbie and 2 otherwise; achieveType is 1 for lose weight and 2
     * otherwise. Both stay 1 until initParams runs.
     */
    private int fitnessType = 1;
    private int achieveType = 1;

    /**
     * Name of the currently chosen card. It starts as the first card's name, so Next works without
     * any tap.
     */
    private String selectedCourseName;
    private List<Curriculum> curriculums;

    @Override
    public void initParams(Bundle bundle) {
        setAllowFullScreen(true);
        intent = getIntent();

        String fitness = intent.getStringExtra("key_choose_fitness_type");
        String achieve = intent.getStringExtra("key_want_achieve_type");
        // A missing extra gives null, which fails equals and maps to 2; the goal check below
        // behaves the same way.
        if ("newbie".equals(fitness)) {
            fitnessType = 1;
        } else {
            fitnessType = 2;
        }

        if ("lose weight".equals(achieve)) {
            achieveType = 1;
        } else {
            achieveType = 2;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_select_course;
    }

    @Override
    public void initView(View view) {
        checkBgs = new ArrayList<>();
        oneStar1 = view.findViewById(R.id.iv_one_star1);
        oneStar2 = view.findViewById(R.id.iv_one_star2);
        oneStar3 = view.findViewById(R.id.iv_one_star3);
        oneStar4 = view.findViewById(R.id.iv_one_star4);
        oneStar5 = view.findViewById(R.id.iv_one_star5);

        twoStar1 = view.findViewById(R.id.iv_two_star1);
        twoStar2 = view.findViewById(R.id.iv_two_star2);
        twoStar3 = view.findViewById(R.id.iv_two_star3);
        twoStar4 = view.findViewById(R.id.iv_two_star4);
        twoStar5 = view.findViewById(R.id.iv_two_star5);

        threeStar1 = view.findViewById(R.id.iv_three_star1);
        threeStar2 = view.findViewById(R.id.iv_three_star2);
        threeStar3 = view.findViewById(R.id.iv_three_star3);
        threeStar4 = view.findViewById(R.id.iv_three_star4);
        threeStar5 = view.findViewById(R.id.iv_three_star5);

        courseDes3Days = view.findViewById(R.id.tv_3days_course_des);
        courseDes4Days = view.findViewById(R.id.tv_4days_course_des);
        courseDes7Days = view.findViewById(R.id.tv_7days_course_des);

        courseName3Days = view.findViewById(R.id.tv_3days_course_name);
        courseName4Days = view.findViewById(R.id.tv_4days_course_name);
        courseName7Days = view.findViewById(R.id.tv_7days_course_name);

        layout3Days = view.findViewById(R.id.rlv_select_3days);
        layout4Days = view.findViewById(R.id.rlv_select_4days);
        layout7Days = view.findViewById(R.id.rlv_select_7days);
        layout3Days.setOnClickListener(this);
        layout4Days.setOnClickListener(this);
        layout7Days.setOnClickListener(this);

        bg3Days = view.findViewById(R.id.iv_select_3days_bg);
        bg4Days = view.findViewById(R.id.iv_select_4days_bg);
        bg7Days = view.findViewById(R.id.iv_select_7days_bg);

        checkBg3Days = view.findViewById(R.id.iv_select_3days_check_bg);
        checkBg4Days = view.findViewById(R.id.iv_select_4days_check_bg);
        checkBg7Days = view.findViewById(R.id.iv_select_7days_check_bg);
        checkBgs.add(checkBg3Days);
        checkBgs.add(checkBg4Days);
        checkBgs.add(checkBg7Days);


        curriculums = CurriculumRepository.getInstance().queryCurriculumByAllType(fitnessType, achieveType);
        // A null list or fewer than three results leaves every card unfilled and never wires the
        // next button, because each card reads a fixed index.
        if (curriculums != null && curriculums.size() >= 3) {
            if (achieveType == 1) {
                // for weight loss, the course titled by entry 80 replaces the first one
                Curriculum sixDays = CurriculumRepository.getInstance().queryOneCurriculum(ProgramData.titles.get(80));
                // If no course has that title, the order from the query is kept.
                if (sixDays != null) {
                    curriculums.remove(0);
                    curriculums.add(0, sixDays);
                }
            }
            selectedCourseName = curriculums.get(0).getCurriculumName();

            // Image and summary resources are looked up by course id in ProgramData's maps, while
            // the shown name comes from the curriculum itself.
            bg3Days.setImageResource(ProgramData.imageResIds.get(curriculums.get(0).getCourseId()));
            bg4Days.setImageResource(ProgramData.imageResIds.get(curriculums.get(1).getCourseId()));
            bg7Days.setImageResource(ProgramData.imageResIds.get(curriculums.get(2).getCourseId()));

            courseName3Days.setText(curriculums.get(0).getCurriculumName());
            courseName4Days.setText(curriculums.get(1).getCurriculumName());
            courseName7Days.setText(curriculums.get(2).getCurriculumName());

            courseDes3Days.setText(ProgramData.summaryResIds.get(curriculums.get(0).getCourseId()));
            courseDes4Days.setText(ProgramData.summaryResIds.get(curriculums.get(1).getCourseId()));
            courseDes7Days.setText(ProgramData.summaryResIds.get(curriculums.get(2).getCourseId()));

            // Star i, counting from 0, is filled when the difficulty level is greater than i. A
            // level of 3 shows three filled stars and two outlined ones; a level of 0 or less
            // shows none, and 5 or more fills all five.
            oneStar1.setImageResource(curriculums.get(0).getDifficultyLevel() > 0 ? R.drawable.star_real : R.drawable.star_line);
            oneStar2.setImageResource(curriculums.get(0).getDifficultyLevel() > 1 ? R.drawable.star_real : R.drawable.star_line);
            oneStar3.setImageResource(curriculums.get(0).getDifficultyLevel() > 2 ? R.drawable.star_real : R.drawable.star_line);
            oneStar4.setImageResource(curriculums.get(0).getDifficultyLevel() > 3 ? R.drawable.star_real : R.drawable.star_line);
            oneStar5.setImageResource(curriculums.get(0).getDifficultyLevel() > 4 ? R.drawable.star_real : R.drawable.star_line);

            twoStar1.setImageResource(curriculums.get(1).getDifficultyLevel() > 0 ? R.drawable.star_real : R.drawable.star_line);
            twoStar2.setImageResource(curriculums.get(1).getDifficultyLevel() > 1 ? R.drawable.star_real : R.drawable.star_line);
            twoStar3.setImageResource(curriculums.get(1).getDifficultyLevel() > 2 ? R.drawable.star_real : R.drawable.star_line);
            twoStar4.setImageResource(curriculums.get(1).getDifficultyLevel() > 3 ? R.drawable.star_real : R.drawable.star_line);
            twoStar5.setImageResource(curriculums.get(1).getDifficultyLevel() > 4 ? R.drawable.star_real : R.drawable.star_line);

            threeStar1.setImageResource(curriculums.get(2).getDifficultyLevel() > 0 ? R.drawable.star_real : R.drawable.star_line);
            threeStar2.setImageResource(curriculums.get(2).getDifficultyLevel() > 1 ? R.drawable.star_real : R.drawable.star_line);
            threeStar3.setImageResource(curriculums.get(2).getDifficultyLevel() > 2 ? R.drawable.star_real : R.drawable.star_line);
            threeStar4.setImageResource(curriculums.get(2).getDifficultyLevel() > 3 ? R.drawable.star_real : R.drawable.star_line);
            threeStar5.setImageResource(curriculums.get(2).getDifficultyLevel() > 4 ? R.drawable.star_real : R.drawable.star_line);

            findViewById(R.id.tv_next_btn).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when fewer than three courses loaded, since each case below indexes
        // into the list.
        if (curriculums == null || curriculums.size() < 3) {
            return;
        }
        switch (view.getId()) {
            case R.id.rlv_select_3days:
                selectedCourseName = curriculums.get(0).getCurriculumName();
                highlightCheck(checkBg3Days);
                break;
            case R.id.rlv_select_4days:
                selectedCourseName = curriculums.get(1).getCurriculumName();
                highlightCheck(checkBg4Days);
                break;
            case R.id.rlv_select_7days:
                selectedCourseName = curriculums.get(2).getCurriculumName();
                highlightCheck(checkBg7Days);
                break;
            case R.id.tv_next_btn:
                // The two onboarding answers are written to prefs only here, so leaving earlier
                // keeps whatever values were stored before.
                PrefsManager.setString("key_want_achieve_type", intent.getStringExtra("key_want_achieve_type"));
                PrefsManager.setString("key_choose_fitness_type", intent.getStringExtra("key_choose_fitness_type"));
                CurriculumRepository.getInstance().setCurriculumSelect(selectedCourseName);
                // The course named by title 80 goes to LossComparisonActivity; any other goes to
                // GuideTimeActivity with its name in the SelectType extra. Both paths reuse the
                // incoming intent, so the fitness and goal extras stay attached.
                if (null != selectedCourseName && selectedCourseName.equals(ProgramData.titles.get(80))){
                    intent.setClass(SelectCourseActivity.this, LossComparisonActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(SelectCourseActivity.this, GuideTimeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("SelectType", selectedCourseName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // Exit analytics codes used by this screen: 1 for back, 2 for next and 3 for home.
                FlurryAnalytics.selectCourseEscEvent(2);
                break;
        }
    }

    /**
     * Compares by reference, so the argument must be one of the views held in checkBgs, or every
     * card ends up unchecked.
     */
    private void highlightCheck(ImageView imageView) {
        for (ImageView bg : checkBgs) {
            if (bg == imageView) {
                imageView.setImageResource(R.drawable.select_course_check);
            } else {
                bg.setImageResource(R.drawable.select_course_uncheck);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Calls super first, so the activity closes normally, then logs exit code 1.
        super.onBackPressed();
        FlurryAnalytics.selectCourseEscEvent(1);
    }

    @Override
    protected void receiveHomePress() {
        super.receiveHomePress();
        FlurryAnalytics.selectCourseEscEvent(3);
    }
}
