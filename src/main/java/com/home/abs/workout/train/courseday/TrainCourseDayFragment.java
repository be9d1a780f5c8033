/*
 * Shows one training day of a course as a list of its exercises under a header card with the day's
 * name, duration, calories, summary, background image and progress. onActivityCreated reads the
 * day and its counters from the fragment arguments, builds the rows, and wires up the start
 * button, the details popup and row taps. onResume then compares a day count saved in preferences
 * under the workout name with the passed finish count, and uses it to set the progress bar, the
 * completion label and whether the start button shows. The details popup loads an ad through
 * AdLoader2, whose callbacks reach the inner listener, and onDestroy releases that loader.
 */
package com.home.abs.workout.train.courseday;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.base.BaseFragment;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.model.courses.Day;
import com.home.abs.workout.model.courses.Part;
import com.home.abs.workout.train.activity.TrainActivity;
import com.home.abs.workout.train.activity.TrainCourseDayActivity;
import com.home.abs.workout.train.activity.TrainIntroduceActivity;
import com.home.abs.workout.train.adapter.CourseListAdapter;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.utils.program.ProgramData;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.view.FontIconView;
import com.home.abs.workout.view.MainProgressBar;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

public class TrainCourseDayFragment extends BaseFragment {
    /**
     * Rows shown in the list: the day's actions, plus one synthetic header row before each part
     * when the day has more than one part.
     */
    List<Action> listItems;
    /**
     * The same actions without header rows; this list is handed to TrainActivity, so training
     * never sees the synthetic rows.
     */
    List<Action> allActions;
    ListView listView;
    CourseListAdapter actionAdapter;
    TextView nameText;
    TextView timeText;
    TextView kcalText;
    TextView summaryText;
    TextView doneText;
    TextView donePercentText;
    TextView detailsText;
    TextView moreText;
    RelativeLayout startLayout;
    LinearLayout timeKcalLayout;
    MainProgressBar progressBar;
    ImageView bgImage;
    /**
     * Zero-based index of this day within the course, compared against finished-day counts in
     * onResume.
     */
    int position;
    int finishDays;
    int totalDays;
    String workoutName;
    /**
     * When false, the header hides its progress widgets and moves the name and time/kcal block up.
     */
    boolean showProgress;
    Day day;
    private int courseId;
    /**
     * Kept from onCreateView so onActivityCreated can look up the list view after inflation.
     */
    View rootView = null;
    PopupWindow detailsPopup;
    /**
     * Replaced each time the details popup opens; onDestroy destroys whichever loader was created
     * last.
     */
    private AdLoader2 adLoader;
    /**
     * Set from the popup layout so the ad callbacks, which arrive later, know where to place the
     * ad.
     */
    private ViewGroup adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.train_course_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every field below comes from the arguments, so the rest of this method and onResume
        // depend on the creator supplying these keys.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                position = bundle.getInt("position");
                finishDays = bundle.getInt("finishDays");
                totalDays = bundle.getInt("totalDays");
                showProgress = bundle.getBoolean("isShowProgress");
                workoutName = bundle.getString("name");
                courseId = bundle.getInt("id");
                day = bundle.getParcelable("day");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<Part> parts = day.getPart();
        listItems = new ArrayList<>();
        allActions = new ArrayList<>();
        // With a single part the list has no header rows, so row positions map straight onto the
        // part's actions.
        if (parts.size() > 1) {
            // Insert a header entry before each part's actions
            for (int i = 1; i <= parts.size(); i++) {
                Action action = new Action();
                // Header rows get ids 1000, 1001, … for parts 1, 2, …; the row click check accepts
                // only ids below 999, so tapping a header opens nothing.
                action.setId(999L + i);
                action.setProjectName(getString(R.string.train_course_day_part) + " " + i);
                action.setActionTimes(-10);
                listItems.add(action);
                // Each header is added just before its own part's actions, e.g. parts of 2 and 3
                // actions give H1, a, b, H2, c, d, e.
                listItems.addAll(parts.get(i - 1).getActions());
                allActions.addAll(parts.get(i - 1).getActions());
            }
        } else {
            listItems.addAll(parts.get(0).getActions());
            allActions.addAll(parts.get(0).getActions());
        }
        listView = rootView.findViewById(R.id.train_course_day_course_list_view);
        actionAdapter = new CourseListAdapter(getContext(), R.layout.train_course_day_course_list_view_item, listItems);
        listView.setAdapter(actionAdapter);
        // This header becomes list position 0 once added at the end of this method, which shifts
        // every row index by one in the click handler.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.train_course_listview_header, null);
        timeKcalLayout = headerView.findViewById(R.id.train_course_day_car_train_time_kcal_linear);
        doneText = headerView.findViewById(R.id.train_course_day_car_done);
        donePercentText = headerView.findViewById(R.id.train_course_day_car_done_percent);
        progressBar = headerView.findViewById(R.id.train_course_day_car_train_total);
        nameText = headerView.findViewById(R.id.train_course_day_car_name);
        nameText.setText("" + day.getDayName());
        timeText = headerView.findViewById(R.id.train_course_day_car_train_time);
        timeText.setText(day.getTime() + " " + getString(R.string.train_course_day_minutes));
        kcalText = headerView.findViewById(R.id.train_course_day_car_train_kcal);
        kcalText.setText(day.getCalories() + " " + getString(R.string.train_course_day_kcal));
        if (!showProgress) {
            progressBar.setVisibility(View.INVISIBLE);
            donePercentText.setVisibility(View.INVISIBLE);
            doneText.setVisibility(View.INVISIBLE);

            // Without the progress widgets the name gets fixed dp margins, converted to pixels,
            // and the time/kcal block is placed below the name by its view id.
            RelativeLayout.LayoutParams RL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RL.setMargins(DensityUtils.dp2px(24.0F), DensityUtils.dp2px(20.0F), 0, 0);

            nameText.setLayoutParams(RL);

            RelativeLayout.LayoutParams RL2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RL2.setMargins(DensityUtils.dp2px(8.0F), DensityUtils.dp2px(40.0F), 0, 0);
            RL2.addRule(RelativeLayout.BELOW, nameText.getId());

            timeKcalLayout.setLayoutParams(RL2);
        }
        moreText = headerView.findViewById(R.id.train_course_day_course_relative_more);
        moreText.setText(getString(R.string.train_course_day_more));
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailsPopup(moreText);
            }
        });

        bgImage = headerView.findViewById(R.id.train_course_day_car_bg);
        // The background falls back in order: the day's own course id, then the fragment's course
        // id, then a default drawable.
        Integer integer = ProgramData.imageResIds.get(day.getCourseId());
        if (integer == null) {
            integer = ProgramData.imageResIds.get(courseId);
            if (integer == null) {
                integer = R.drawable.img_quiet_fat_burn_beginner;
            }
        }
        bgImage.setImageResource(integer);
        summaryText = headerView.findViewById(R.id.train_course_day_course_relative_text);
        View viewSummary = headerView.findViewById(R.id.train_course_day_course_relative);
        // The summary block is removed with GONE rather than INVISIBLE, so an empty summary leaves
        // no blank space in the header.
        if (!TextUtils.isEmpty(day.getSummary())) {
            summaryText.setText(day.getSummary());
            viewSummary.setVisibility(View.VISIBLE);
        } else {
            viewSummary.setVisibility(View.GONE);
        }
        startLayout = headerView.findViewById(R.id.train_course_day_start_relative);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the shared AppApplication.testObject before training, but only when the
                // host is TrainCourseDayActivity with its progress flag set.
                if (getActivity() != null & getActivity() instanceof TrainCourseDayActivity && ((TrainCourseDayActivity) getActivity()).showProgress) {
                    if (AppApplication.testObject != null) {
                        AppApplication.testObject = null;
                    }
                }
                Intent intent = new Intent(getContext(), TrainActivity.class);
                Bundle bundle = new Bundle();
                // position is zero-based and stages are weeks of 7 days, so the day number passed
                // on is one-based within the day's stage.
                WorkoutBean workoutBean = new WorkoutBean(workoutName, day.getStage(), position + 1 - 7 * (day.getStage() - 1));
                workoutBean.setTotalKcal(day.getCalories());
                bundle.putParcelable("work_out", workoutBean);
                // The cast holds because allActions was created as an ArrayList; Action must be
                // Parcelable for the bundle to accept it.
                bundle.putParcelableArrayList("list_data", (ArrayList<? extends Parcelable>) allActions);
                bundle.putString("dayName", day.getDayName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        detailsText = headerView.findViewById(R.id.train_course_day_course_details);
        if (parts.size() > 1) {
            // Header rows are subtracted to count real actions: parts of 4, 5 and 6 actions make
            // 18 rows, minus 3 headers, giving 15.
            detailsText.setText((listItems.size() - parts.size()) + " " + getString(R.string.train_course_day_action_count));
        } else {
            detailsText.setText((parts.get(0).getActions().size()) + " " + getString(R.string.train_course_day_action_count));
        }


        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Position 0 is the list header, so adapter row position - 1 indexes listItems;
                // header rows are skipped by the id check and only real actions open the
                // introduction screen.
                if (position > 0 && listItems.get(position - 1).getId() != null && listItems.get(position - 1).getId() < 999) {
                    Intent intent = new Intent(getContext(), TrainIntroduceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("projectbean", listItems.get(position - 1));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Count of days saved under the workout name. If it still equals the finishDays the
        // fragment was built with, the passed value is used; otherwise the saved count takes over,
        // as it does after training in this session.
        int trainDays = PrefsManager.getInt(workoutName, 0);
        if (trainDays == finishDays) {
            if (totalDays <= 7) {
                progressBar.setMaxSize(totalDays);
                progressBar.setNowSize(finishDays);
                // The division is done in ints before widening, e.g. 2 * 100 / 3 = 66, so the
                // label shows "66.0"; 3 of 5 days gives "60.0".
                float percent = finishDays * 100 / totalDays;
                doneText.setText("" + percent);
                // For course ids outside 73–79 the bar and percent sign are hidden, and doneText
                // either reads "finished" for days already done or is hidden.
                if (courseId != 73 && courseId != 74 && courseId != 75 && courseId != 76 && courseId != 77 && courseId != 78 && courseId != 79) {
                    progressBar.setVisibility(View.INVISIBLE);
                    donePercentText.setVisibility(View.INVISIBLE);
                    // position is zero-based, so with 3 days finished, positions 0–2 count as done
                    // and position 3 does not.
                    if (finishDays > position) {
                        showFinishedText();
                    } else {
                        doneText.setVisibility(View.INVISIBLE);
                        doneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
            } else {
                // Courses longer than 7 days show progress for one 7-day week. Example: 10
                // finished days give finish 3 and week 7, so positions 0–6 show 7/7 and "100",
                // positions 7–13 show 3/7 and "42.0", and later positions keep the bar's existing
                // values.
                progressBar.setMaxSize(7);
                int finish = (finishDays % 7);
                int week = (finishDays / 7) * 7;
                float percent = finish * 100 / 7;
                if (week > position) {
                    progressBar.setNowSize(7);
                    doneText.setText("100");
                } else if (week + 7 > position) {
                    progressBar.setNowSize(finish);
                    doneText.setText("" + percent);
                }
                if (courseId != 73 && courseId != 74 && courseId != 75 && courseId != 76 && courseId != 77 && courseId != 78 && courseId != 79) {
                    progressBar.setVisibility(View.INVISIBLE);
                    donePercentText.setVisibility(View.INVISIBLE);
                    if (finishDays > position) {
                        showFinishedText();
                    } else {
                        doneText.setVisibility(View.INVISIBLE);
                        doneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
            }
            // Course 76 never has its start button changed here. For other courses, days after the
            // next unfinished one hide it, and this branch never makes it visible again.
            if (courseId != 76) {
                if (position > finishDays) {
                    startLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (totalDays <= 7) {
                progressBar.setMaxSize(totalDays);
                progressBar.setNowSize(trainDays);
                float percent = trainDays * 100 / totalDays;
                doneText.setText("" + percent);
                if (courseId != 73 && courseId != 74 && courseId != 75 && courseId != 76 && courseId != 77 && courseId != 78 && courseId != 79) {
                    progressBar.setVisibility(View.INVISIBLE);
                    donePercentText.setVisibility(View.INVISIBLE);
                    if (trainDays > position) {
                        showFinishedText();
                    } else {
                        doneText.setVisibility(View.INVISIBLE);
                        doneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
            } else {
                progressBar.setMaxSize(7);
                int finish = (trainDays % 7);
                int week = (trainDays / 7) * 7;
                float percent = finish * 100 / 7;
                if (week > position) {
                    progressBar.setNowSize(7);
                    doneText.setText("100");
                } else if (week + 7 > position) {
                    progressBar.setNowSize(finish);
                    doneText.setText("" + percent);
                }
                if (courseId != 73 && courseId != 74 && courseId != 75 && courseId != 76 && courseId != 77 && courseId != 78 && courseId != 79) {
                    progressBar.setVisibility(View.INVISIBLE);
                    donePercentText.setVisibility(View.INVISIBLE);
                    if (trainDays > position) {
                        showFinishedText();
                    } else {
                        doneText.setVisibility(View.INVISIBLE);
                        doneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    }
                }
            }
            // Unlike the branch above, this one also shows the start button again, so a day that
            // becomes reachable after training regains it.
            if (courseId != 76) {
                if (position > trainDays) {
                    startLayout.setVisibility(View.GONE);
                } else {
                    startLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shared by the finished-day cases; resets colour and size so the label reads as text rather
     * than as a percentage.
     */
    private void showFinishedText() {
        doneText.setVisibility(View.VISIBLE);
        doneText.setText(getString(R.string.train_course_day_finish));
        doneText.setTextColor(getResources().getColor(R.color.main_text_gray_color));
        doneText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    private void showDetailsPopup(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.train_course_day_course_view_details, null);
        // Full-screen and focusable so it takes input until closed; with outside touches disabled,
        // the close icon is the way out.
        detailsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        detailsPopup.setOutsideTouchable(false);
        detailsPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

        // 以下为显示popwindow的详细细节
        TextView detailsText = contentView.findViewById(R.id.train_course_day_more_introduce);
        detailsText.setText(day.getSummary());

        TextView programText = contentView.findViewById(R.id.train_course_day_more_program_text);
        // Program type and level are resource ids looked up by the fragment's course id, not the
        // day's course id.
        programText.setText(ProgramData.programTypeResIds.get(courseId));

        TextView levelText = contentView.findViewById(R.id.train_course_day_more_level_text);
        levelText.setText(ProgramData.levelResIds.get(courseId));

        adContainer = contentView.findViewById(R.id.ad_layout);
        // Loading starts after the popup is shown, so the ad fills in later through
        // DetailsAdListener.
        loadDetailsAd();

        FontIconView close = contentView.findViewById(R.id.train_course_day_more_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailsPopup.dismiss();
            }
        });
    }

    private void loadDetailsAd() {
        DetailsAdListener notShowAdListener = new DetailsAdListener();
        // A new loader is built on each popup opening and stored in the field, overwriting the
        // previous reference.
        adLoader = new AdLoader2(getContext(), "SHOW_COURSE_INTRO_DETAIL", notShowAdListener);
        if (adLoader != null) {
            adLoader.loadAd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            adLoader.destroy();
        }
    }

    /**
     * Receives ad results for the details popup. AdMob native and banner ads replace the
     * container's contents and reveal it, a no-show hides it, and the remaining callbacks do
     * nothing.
     */
    class DetailsAdListener implements AdListener2 {
        @Override
        public void onFBAdLoaded(NativeAd nativeAd) {
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd unifiedNativeAd) {
            // The null check covers callbacks that arrive before any popup has set the container.
            if (adContainer != null) {
                // The native ad view is inflated from its own layout, filled from the loaded ad by
                // NativeAdPopulator, and then replaces the container's contents.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) (getLayoutInflater().inflate(R.layout.admob_wifi_change_unified, null));
                new NativeAdPopulator().populateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clearing first keeps a repeated load from stacking a second ad in the container.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNoshow() {
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {
        }
    }
}
