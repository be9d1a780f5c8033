/*
 * Shows three grids of workout badges (consecutive-day, cumulative-day and exercise-count), each
 * with a three-column RecyclerView, its own AchieveAdapter and a progress label of the form
 * count/6. AchievePresenter owns the data. The fragment asks it for defaults when views are bound,
 * and for real data on resume, when the fragment is shown and on each BooleanHolder event. It
 * receives the results through the AchieveView callbacks. Tapping an earned badge opens an
 * AchievementShareDialog with that badge's threshold, category and image. Scrolling is handed to
 * the presenter once the ScrollView's measured height is known, and that height is cached in
 * scrollHeight and shared by the resume, unhide and event paths.
 */
package com.home.abs.workout.achievement;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.home.abs.workout.achieve.bean.AchieveItem;
import com.home.abs.workout.achieve.manager.AchieveTracker;
import com.home.abs.workout.achieve.presenter.AchievePresenter;
import com.home.abs.workout.achieve.ui.AchieveAdapter;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.badges.BadgeConfig;
import com.home.abs.workout.base.BaseScrollFragment;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.main.model.placeholder.BooleanHolder;
import com.home.abs.workout.share.AchievementShareDialog;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.ObservableScrollView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AchieveFragment extends BaseScrollFragment implements AchieveView
{
    
    private TextView continuityText;
    
    private TextView cumulativeText;
    
    private TextView exerciseText;
    
    private LinearLayout parentLayout;
    
    /**
     * Created once in onActivityCreated and kept for the fragment's life. Every data load, badge
     * click report and scroll goes through it.
     */
    private AchievePresenter presenter;
    
    private RecyclerView continuityList;
    
    private RecyclerView cumulativeList;
    
    private RecyclerView exerciseList;
    
    /**
     * One public adapter per grid. Each is first filled by a setDefault* callback and later
     * replaced by the matching set* callback.
     */
    public AchieveAdapter continuityAdapter;
    
    public AchieveAdapter cumulativeAdapter;
    
    public AchieveAdapter exerciseAdapter;
    
    private ScrollView scrollView;
    
    private View rootView;
    
    /**
     * Measured ScrollView height, 0 until a post-layout run reads it. Once nonzero it is kept and
     * never remeasured.
     */
    private int scrollHeight;
    
    /**
     * Set by the first post-layout run in onResume, so saving achievements and that first scroll
     * happen once per fragment instance.
     */
    private boolean scrolled = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so BooleanHolder events reach this fragment
        // between onCreate and onDestroy.
        EventBus.getDefault().register(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fm_home_achieve, container, false);
        return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps the existing presenter when the view is recreated, while the views
        // themselves are rebound every time.
        if (presenter == null)
        {
            presenter = new AchievePresenter(this, getActivity());
        }
        bindViews(rootView);
    }
    
    private void bindViews(View rootView)
    {
        continuityText = (TextView)rootView.findViewById(R.id.tv_continuity_day);
        cumulativeText = (TextView)rootView.findViewById(R.id.tv_cumulative_day);
        exerciseText = (TextView)rootView.findViewById(R.id.tv_exercise_time);
        parentLayout = (LinearLayout)rootView.findViewById(R.id.ll_parent);
        scrollView = (ScrollView)rootView.findViewById(com.example.lakes.externaldemonstrate.R.id.scrollView);
        continuityList = (RecyclerView)rootView.findViewById(R.id.continuity_list);
        cumulativeList = (RecyclerView)rootView.findViewById(R.id.cumulative_list);
        exerciseList = (RecyclerView)rootView.findViewById(R.id.exercise_list);
        
        // Three columns per grid, so six badges fill two rows.
        continuityList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        cumulativeList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        exerciseList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        
        continuityAdapter = new AchieveAdapter(getActivity());
        cumulativeAdapter = new AchieveAdapter(getActivity());
        exerciseAdapter = new AchieveAdapter(getActivity());
        
        continuityList.setAdapter(continuityAdapter);
        cumulativeList.setAdapter(cumulativeAdapter);
        exerciseList.setAdapter(exerciseAdapter);
        
        // Non-focusable lists stop the nested RecyclerViews from taking focus inside the
        // ScrollView.
        continuityList.setFocusable(false);
        cumulativeList.setFocusable(false);
        exerciseList.setFocusable(false);
        
        // Same view as the scrollView field, cast to ObservableScrollView so this fragment can be
        // registered as its scroll listener.
        ObservableScrollView scrollView = (ObservableScrollView)rootView.findViewById(com.example.lakes.externaldemonstrate.R.id.scrollView);
        scrollView.setOnObservableScrollViewListener(this);
        // Called only after all three adapters exist, so any AchieveView callback it triggers can
        // use them.
        presenter.initDefaultData();
        
        setItemClickListeners();
    }
    
    /**
     * All three listeners follow one pattern. Only positions below getAchieveNum() react, and each
     * opens a share dialog whose DAYORTIME is the BadgeConfig entry at that position and whose
     * TYPE and tag are 1, 2 or 3. For example, with getAchieveNum() of 3, positions 0 and 1 only
     * open the dialog, position 2 also notifies the presenter, and positions 3 to 5 do nothing.
     */
    private void setItemClickListeners()
    {
        continuityAdapter.setItemClickListener(new AchieveAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // With a count of 0, no badge in this grid reacts.
                if (position < continuityAdapter.getAchieveNum())
                {
                    // the last unlocked badge also reports a click to the presenter
                    if (position == continuityAdapter.getAchieveNum() - 1)
                    {
                        AchieveItem item = continuityAdapter.getItem(position);
                        if (item != null)
                        {
                            AchievementShareDialog dialog = new AchievementShareDialog();
                            
                            Bundle bundle = new Bundle();
                            // The position indexes the threshold array directly, so the array
                            // needs an entry for every clickable position.
                            bundle.putInt("DAYORTIME", BadgeConfig.CONTINUITY_DAYS[position]);
                            bundle.putInt("TYPE", 1);
                            bundle.putInt("PICTURE", item.getResId());
                            
                            dialog.setArguments(bundle);
                            
                            // Uses the activity's FragmentManager, so getActivity() must be
                            // non-null when a badge is tapped.
                            dialog.show(getActivity().getFragmentManager(), "1");
                            
                            // The continuity grid reports to secondModelClick, the cumulative grid
                            // to thirdModelClick and the exercise grid to firstModelClick.
                            presenter.secondModelClick();
                        }
                    }
                    else
                    {
                        AchieveItem item = continuityAdapter.getItem(position);
                        if (item != null)
                        {
                            AchievementShareDialog dialog = new AchievementShareDialog();
                            
                            Bundle bundle = new Bundle();
                            bundle.putInt("DAYORTIME", BadgeConfig.CONTINUITY_DAYS[position]);
                            bundle.putInt("TYPE", 1);
                            bundle.putInt("PICTURE", item.getResId());
                            
                            dialog.setArguments(bundle);
                            
                            dialog.show(getActivity().getFragmentManager(), "1");
                        }
                    }
                }
            }
        });
        // Same flow as the continuity grid, using CUMULATIVE_DAYS, TYPE 2 and tag "2".
        cumulativeAdapter.setItemClickListener(new AchieveAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                if (position < cumulativeAdapter.getAchieveNum())
                {
                    if (position == cumulativeAdapter.getAchieveNum() - 1)
                    {
                        AchieveItem item = cumulativeAdapter.getItem(position);
                        if (item != null)
                        {
                            AchievementShareDialog dialog = new AchievementShareDialog();
                            
                            Bundle bundle = new Bundle();
                            bundle.putInt("DAYORTIME", BadgeConfig.CUMULATIVE_DAYS[position]);
                            bundle.putInt("TYPE", 2);
                            bundle.putInt("PICTURE", item.getResId());
                            
                            dialog.setArguments(bundle);
                            
                            dialog.show(getActivity().getFragmentManager(), "2");
                            
                            presenter.thirdModelClick();
                        }
                    }
                    else
                    {
                        AchieveItem item = cumulativeAdapter.getItem(position);
                        if (item != null)
                        {
                            AchievementShareDialog dialog = new AchievementShareDialog();
                            
                            Bundle bundle = new Bundle();
                            
                            bundle.putInt("DAYORTIME", BadgeConfig.CUMULATIVE_DAYS[position]);
                            bundle.putInt("TYPE", 2);
                            bundle.putInt("PICTURE", item.getResId());
                            
                            dialog.setArguments(bundle);
                            
                            dialog.show(getActivity().getFragmentManager(), "2");
                            
                        }
                    }
                }
                
            }
        });
        // Same flow, using ALL_TIME_DAYS, TYPE 3 and tag "3".
        exerciseAdapter.setItemClickListener(new AchieveAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                if (position < exerciseAdapter.getAchieveNum())
                {
                    if (position == exerciseAdapter.getAchieveNum() - 1)
                    {
                        AchieveItem item = exerciseAdapter.getItem(position);
                        if (item != null)
                        {
                            AchievementShareDialog dialog = new AchievementShareDialog();
                            
                            Bundle bundle = new Bundle();
                            bundle.putInt("DAYORTIME", BadgeConfig.ALL_TIME_DAYS[position]);
                            bundle.putInt("TYPE", 3);
                            bundle.putInt("PICTURE", item.getResId());
                            
                            dialog.setArguments(bundle);
                            
                            dialog.show(getActivity().getFragmentManager(), "3");
                            
                            presenter.firstModelClick();
                            
                        }
                    }
                    else
                    {
                        AchieveItem item = exerciseAdapter.getItem(position);
                        if (item != null)
                        {
                            AchievementShareDialog dialog = new AchievementShareDialog();
                            
                            Bundle bundle = new Bundle();
                            bundle.putInt("DAYORTIME", BadgeConfig.ALL_TIME_DAYS[position]);
                            bundle.putInt("TYPE", 3);
                            bundle.putInt("PICTURE", item.getResId());
                            
                            dialog.setArguments(bundle);
                            
                            dialog.show(getActivity().getFragmentManager(), "3");
                            
                        }
                    }
                }
            }
        });
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        MainActivity activity = ((MainActivity)getActivity());
        if (activity != null)
        {
            // The show event is logged and data reloaded only when the activity's currentPage is
            // 3.
            if (activity.currentPage == 3)
            {
                FlurryAnalytics.logEvent(AnalyticsEvents.achievementPageShow);
                presenter.setAchieveData();
            }
        }
        if (!scrolled)
        {
            // Posting defers the work until the ScrollView has been laid out, so
            // getMeasuredHeight() can return a real value instead of 0.
            scrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    new AchieveTracker(getActivity()).saveAchieve();
                    // The height is measured only while it is still 0. If it stays 0 the scroll is
                    // skipped, but scrolled is still set, so this block never runs again.
                    if (scrollHeight == 0)
                    {
                        scrollHeight = scrollView.getMeasuredHeight();
                    }
                    if (scrollHeight != 0)
                    {
                        presenter.scroll(scrollHeight, scrollView);
                    }
                    scrolled = true;
                }
            });
        }
    }
    
    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Unlike onResume, this path repeats on every show and neither reloads data nor saves
        // achievements. It only logs, measures the height if still 0, and scrolls.
        if (!hidden)
        {
            FlurryAnalytics.logEvent(AnalyticsEvents.achievementPageShow);
            scrollView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (scrollHeight == 0)
                    {
                        scrollHeight = scrollView.getMeasuredHeight();
                    }
                    if (scrollHeight != 0)
                    {
                        presenter.scroll(scrollHeight, scrollView);
                    }
                    
                }
            });
        }
    }
    
    /**
     * Delivered on the main thread, so adapters and views can be touched directly. Any
     * BooleanHolder event reloads the data, but scrolling waits until a height has been cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BooleanHolder event)
    {
        presenter.setAchieveData();
        if (scrollHeight != 0)
        {
            presenter.scroll(scrollHeight, scrollView);
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * After 500 ms the label shows getExerciseNum() over 6, skipped if the activity is gone or
     * finishing. The grid is replaced only by a list of exactly six items, so any other size
     * leaves the current badges in place.
     */
    @Override
    public void setExerciseData(final List<AchieveItem> list)
    {
        exerciseText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    // For example, a count of 2 gives "2/6" followed by the title_4 string.
                    exerciseText.setText(presenter.getExerciseNum() + "/6" + getResources().getString(R.string.title_4));
                }
            }
        } , 500);
        if (list.size() == 6)
        {
            exerciseAdapter.setData(list);
        }
    }
    
    @Override
    public void setMaxContinuousDay(final List<AchieveItem> list)
    {
        continuityText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    continuityText.setText(presenter.getContinuousDays() + "/6" + getResources().getString(R.string.title_4));
                }
            }
        } , 500);
        if (list.size() == 6)
        {
            continuityAdapter.setData(list);
        }
    }
    
    @Override
    public void setMaxExerciseDay(final List<AchieveItem> list)
    {
        cumulativeText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    cumulativeText.setText(presenter.getExerciseDay() + "/6" + getResources().getString(R.string.title_4));
                }
            }
        } , 500);
        if (list.size() == 6)
        {
            cumulativeAdapter.setData(list);
        }
    }
    
    @Override
    public void setDefaultExerciseData(final List<AchieveItem> list)
    {
        exerciseText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    exerciseText.setText("0" + "/6" + getResources().getString(R.string.title_4));
                }
            }
        } , 500);
        exerciseAdapter.addAll(list);
    }
    
    @Override
    public void setDefaultMaxContinuousDay(final List<AchieveItem> list)
    {
        continuityText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    continuityText.setText("0" + "/6" + getResources().getString(R.string.title_4));
                }
            }
        } , 500);
        continuityAdapter.addAll(list);
    }
    
    @Override
    public void setDefaultMaxExerciseDay(final List<AchieveItem> list)
    {
        cumulativeText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (getActivity() != null && !getActivity().isFinishing())
                {
                    cumulativeText.setText("0" + "/6" + getResources().getString(R.string.title_4));
                }
            }
        } , 500);
        cumulativeAdapter.addAll(list);
    }
}
