/*
 * Shows the seven-day workout plan as a list of days with progress badges and launches the
 * training preview for a chosen day. onActivityCreated runs initViews, which creates dayItems and
 * the handler, then setupAdapter, which attaches WorkoutAdapter and calls update(). update() loads
 * the Course on a worker thread and posts it to WorkoutHandler, which on the UI thread reads the
 * saved progress, sets the badges, rebuilds dayItems, reveals the controls and then scrolls the
 * page. List rows and the start button both open TrainPreviewActivity with the same kind of
 * bundle.
 */
package com.home.abs.workout.sevenday.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.facebook.FacebookSdk;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseFragment;
import com.home.abs.workout.main.recycleview.decoration.BottomSpaceDecoration;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.courses.Action;
import com.home.abs.workout.model.courses.Course;
import com.home.abs.workout.model.courses.CourseProvider;
import com.home.abs.workout.model.courses.Day;
import com.home.abs.workout.model.courses.Part;
import com.home.abs.workout.sevenday.activity.SevenDayActivity;
import com.home.abs.workout.sevenday.adapter.WorkoutAdapter;
import com.home.abs.workout.sevenday.bean.DayItem;
import com.home.abs.workout.train.activity.TrainPreviewActivity;
import com.home.abs.workout.train.bean.WorkoutBean;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.program.ProgramData;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.utils.toast.ToastUtil;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class WorkoutFragment extends BaseFragment implements View.OnClickListener,WorkoutAdapter.OnClickItemListener {

    private View rootView;

    private RecyclerView recyclerView;
    private WorkoutAdapter adapter;

    /**
     * Four badge images, filled in by the handler at progress thresholds 1, 3, 5 and 7.
     */
    private ImageView startIcon1;
    private ImageView startIcon2;
    private ImageView startIcon3;
    private ImageView startIcon4;
    private View divider;
    private ProgressBar loadingBar;
    private Button startButton;

    /**
     * Row models for the adapter; the handler clears and refills this same list object before
     * notifying.
     */
    private List<DayItem> dayItems;
    /**
     * Course days from the last load; null until the handler has handled message 0, and indexed by
     * the zero-based day used in clicks.
     */
    private ArrayList<Day> days;
    private WorkoutHandler handler;

    /**
     * Saved progress for the course; it decides which days are accomplished or unlocked, the start
     * button's day and the scroll offset.
     */
    private int progress;
    private ScrollView scrollView;

    private boolean justCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sevenday_work, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews has to run first: it creates dayItems and handler, which setupAdapter and
        // update() use.
        initViews();
        setupAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            FlurryAnalytics.logEvent(AnalyticsEvents.showLoseWorkout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null){
            if(getActivity() instanceof SevenDayActivity){
                if (!justCreated && ((SevenDayActivity) getActivity()).currentPage == 0){
                    FlurryAnalytics.logEvent(AnalyticsEvents.showLoseWorkout);
                }
                justCreated = false;
            }

        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv);

        // The list does not scroll by itself; page scrolling is done on scrollView, which case 1
        // of the handler moves.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        // Adds 16 dp, converted to pixels, of space below rows.
        recyclerView.addItemDecoration(new BottomSpaceDecoration(DensityUtils.dp2px(16.0F)));

        startIcon1 = rootView.findViewById(R.id.iv_start1);
        startIcon2 = rootView.findViewById(R.id.iv_start2);
        startIcon3 = rootView.findViewById(R.id.iv_start3);
        startIcon4 = rootView.findViewById(R.id.iv_start4);
        loadingBar = rootView.findViewById(R.id.loading);
        divider = rootView.findViewById(R.id.v_line);
        startButton = rootView.findViewById(R.id.btn_start);
        scrollView = rootView.findViewById(R.id.scroll_view);

        startButton.setOnClickListener(this);

        dayItems = new ArrayList<>();
        handler = new WorkoutHandler(this);
    }

    private void setupAdapter() {
        // Cleared by the first onResume in a SevenDayActivity, so that resume logs nothing.
        justCreated = true;

        // The adapter starts over the empty dayItems; rows appear once the handler fills the list.
        adapter = new WorkoutAdapter(getContext(), dayItems);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        update();
    }


    /**
     * Builds the course off the UI thread and hands it to the handler as message 0, so all view
     * work stays on the UI thread.
     */
    public void update() {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                // Checked on the worker thread: if the fragment has no activity or it is
                // finishing, nothing is loaded or posted.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                CourseProvider courseProvider = new CourseProvider(getActivity().getApplicationContext());
                // The course is looked up by the title at index 80; the handler then reads
                // progress under the title for the course's own id.
                Course course = courseProvider.getCourse(ProgramData.titles.get(80));
                Message msg = new Message();
                msg.what = 0;
                msg.obj = course;
                handler.sendMessage(msg);

            }
        });
    }

    @Override
    public void onClickItem(boolean isUnlock, int day) {
        if (isUnlock) {
            Intent intent = new Intent();
            intent.setClass(FacebookSdk.getApplicationContext(), TrainPreviewActivity.class);
            Bundle bundle = new Bundle();
            // The bean gets the one-based day number, so row 0 becomes day 1.
            WorkoutBean mWorkout = new WorkoutBean(ProgramData.titles.get(80), 1, day + 1);
            mWorkout.setTotalKcal(days.get(day).getCalories());
            bundle.putParcelable("work_out", mWorkout);
            ArrayList<Action> actions = getActionsOfDay(day);
            bundle.putParcelableArrayList("list_data", actions);
            bundle.putString("from", "sevenDay");
            bundle.putString("title_", ProgramData.titles.get(80));
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtil.showShort(R.string.alert_1);
        }
    }

    /**
     * Flattens the day's parts in order into one list of actions; e.g. parts with 2 and 3 actions
     * give 5 actions, the first part's actions first.
     */
    private ArrayList<Action> getActionsOfDay(int day) {
        List<Part> parts = days.get(day).getPart();
        ArrayList<Action> list = new ArrayList<>();
        for (int i = 1; i <= parts.size(); i++) {
            list.addAll(parts.get(i - 1).getActions());
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // The start button opens day index progress, clamped to the last day; e.g. with 7
                // days and progress 7, day becomes 6.
                int day = progress;
                if (day >= days.size()) {
                    day = days.size() - 1;
                }

                if (getActivity() != null) {
                    if (getActivity() instanceof SevenDayActivity) {
                        // When the host activity was started from a shortcut, the shared
                        // AppApplication.testObject is cleared before the preview opens.
                        if (((SevenDayActivity) getActivity()).fromShortcut) {
                            if (AppApplication.testObject != null) {
                                AppApplication.testObject = null;
                            }
                        }
                    }
                }

                FlurryAnalytics.logEvent(AnalyticsEvents.clickLoseWorkout);
                Intent intent = new Intent();
                intent.setClass(FacebookSdk.getApplicationContext(), TrainPreviewActivity.class);
                Bundle bundle = new Bundle();
                WorkoutBean mWorkout = new WorkoutBean(ProgramData.titles.get(80), 1, day + 1);
                mWorkout.setTotalKcal(days.get(day).getCalories());
                bundle.putParcelable("work_out", mWorkout);
                ArrayList<Action> actions = getActionsOfDay(day);
                bundle.putParcelableArrayList("list_data", actions);
                bundle.putString("from", "sevenDay");
                bundle.putString("title_", ProgramData.titles.get(80));
                intent.putExtras(bundle);
                startActivity(intent);

                break;


            default:
                break;

        }

    }

    /**
     * Holds the fragment through a SoftReference and drops messages once it is cleared or its
     * activity is gone or finishing, so no view is touched after that.
     */
    static class WorkoutHandler extends Handler {

        SoftReference<WorkoutFragment> fragmentRef;

        WorkoutHandler(WorkoutFragment fragment) {
            fragmentRef = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() == null)
                return;
            if (fragmentRef.get().getActivity() == null || fragmentRef.get().getActivity().isFinishing())
                return;
            WorkoutFragment fragment = fragmentRef.get();
            switch (msg.what) {
                case 0:
                    // Cleared first so a repeated load rebuilds the rows instead of appending to
                    // them.
                    fragment.dayItems.clear();
                    Course course = (Course) msg.obj;
                    int courseId = course.getCourseId();
                    // Progress is the saved int under the course's title, 0 when unset.
                    fragment.progress = PrefsManager.getInt(ProgramData.titles.get(courseId), 0);
                    // Badges fill cumulatively: progress 4 reaches only the >= 3 branch and sets
                    // icons 1 and 2; progress 0 changes none, leaving the layout's images.
                    if (fragment.progress >= 7) {
                        fragment.startIcon1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                        fragment.startIcon2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                        fragment.startIcon3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                        fragment.startIcon4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                    } else if (fragment.progress >= 5) {
                        fragment.startIcon1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                        fragment.startIcon2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                        fragment.startIcon3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                    } else if (fragment.progress >= 3) {
                        fragment.startIcon1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                        fragment.startIcon2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                    } else if (fragment.progress >= 1) {
                        fragment.startIcon1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.loss_weight_punch_ok));
                    }
                    fragment.days = (ArrayList<Day>) course.getDays();
                    for (int i = 0; i < fragment.days.size(); i++) {
                        DayItem dayItem = new DayItem();
                        dayItem.setTitle(fragment.days.get(i).getDayName());
                        // Days before progress are accomplished, days up to and including it
                        // unlocked; e.g. progress 2 makes rows 0 and 1 accomplished and unlocked,
                        // row 2 unlocked only, row 3 onward locked.
                        dayItem.setAccomplish(i < fragment.progress);
                        dayItem.setUnlock(i <= fragment.progress);
                        fragment.dayItems.add(dayItem);
                    }
                    // The divider, badges and start button are shown and the loading bar hidden
                    // only once course data has arrived.
                    fragment.divider.setVisibility(View.VISIBLE);
                    fragment.startIcon1.setVisibility(View.VISIBLE);
                    fragment.startIcon2.setVisibility(View.VISIBLE);
                    fragment.startIcon3.setVisibility(View.VISIBLE);
                    fragment.startIcon4.setVisibility(View.VISIBLE);
                    fragment.startButton.setVisibility(View.VISIBLE);
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.adapter.notifyDataSetChanged();

                    // scroll to the current day once the list has been laid out
                    sendEmptyMessageDelayed(1, 200);

                    break;
                case 1:
                    // The page is scrolled only from progress 5, by 80 dp per unit of progress;
                    // e.g. progress 6 scrolls to 480 dp, converted to pixels.
                    if (fragment.progress >= 5) {
                        int progressDistance = fragment.progress * DensityUtils.dp2px(80.0F);
                        fragment.scrollView.scrollTo(0, progressDistance);
                    }
                    break;
                default:
                    break;
            }

        }


    }

}
