/*
 * Hosts a four-tab home screen whose pages are fragments kept in one container and switched by
 * hiding and showing them. Page numbers 0 to 3 map to the workout, specialized, track and
 * achievement fragments. The same order indexes the icon and label lists that mark the selected
 * tab. Every fragment reports its scrolls to a ScrollHandler, which fades the header, scrolls the
 * background image at a slower rate and stores the offset per page so showFragment can hand it
 * back later. The current page is saved across recreation, and the start page can come from the
 * launch bundle or a new intent.
 */
package com.home.abs.workout.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.achievement.AchieveFragment;
import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.alert.activity.SettingsActivity;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseFragmentActivity;
import com.home.abs.workout.base.BaseScrollFragment;
import com.home.abs.workout.main.fragment.MainFragment;
import com.home.abs.workout.main.fragment.SpecializedFragment;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.record.dialog.BmiSetDialog.Builder.DataListener;
import com.home.abs.workout.record.model.BmiState;
import com.home.abs.workout.record.view.RecordFragment;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.display.DensityUtils;
import com.home.abs.workout.utils.toast.ToastUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements DataListener {
    private ImageView backgroundImage;
    private LinearLayout headerContent;
    /**
     * Index 0 to 3 of the visible page. showFragment sets it, and ScrollHandler reads it to pick
     * which offset field to update.
     */
    public int currentPage;
    /**
     * Marker on the specialized tab. It is hidden once the user has clicked that tab, which is
     * tracked by a preference.
     */
    public ImageView symbolIcon;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private MainFragment workoutFragment;
    private RecordFragment trackFragment;
    private AchieveFragment achievementFragment;
    private SpecializedFragment specialFragment;
    private FontIconView workoutIcon;
    private FontIconView trackIcon;
    private FontIconView achievementIcon;
    private FontIconView specialIcon;
    private TextView workoutLabel;
    private TextView trackLabel;
    private TextView achievementLabel;
    private TextView specialLabel;
    private List<FontIconView> iconViews;
    private List<TextView> labelViews;
    private View redPoint;
    /**
     * Last scroll position of each page. ScrollHandler writes these, and setScroll passes them
     * back to the fragment when it is shown again, so each tab keeps its own header state.
     */
    private int scrollOffsetAchievement, scrollOffsetSpecial, scrollOffsetTrack, scrollOffsetWorkout;
    /**
     * Set to 1.5 times the background image height. It stays zero until the runnable posted in
     * initView runs after layout, so until then every positive scroll takes the fully opaque
     * branch.
     */
    private int headerScrollLimit;
    private int headerHeight;
    /**
     * Scroll distance of 195 dp, in pixels, over which the header alpha rises from 0 to 255.
     */
    private int scrollThreshold;
    /**
     * Times of the last two back presses, oldest first. Both start at zero.
     */
    long[] backPressTimes = new long[2];
    /**
     * Page to open first, read from the "isSec" extra. It defaults to the workout page.
     */
    private int startPage = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a new intent that carries extras changes the page. A missing "isSec" falls back to
        // 0, so any extras bundle without it jumps to the workout tab.
        if (intent != null && intent.getExtras() != null) {
            startPage = intent.getExtras().getInt("isSec", 0);
            switchFragment(startPage);
        }
    }

    @Override
    public void initParams(Bundle params) {
        setSteepStatusBar(true);
        if (params != null) {
            startPage = params.getInt("isSec", 0);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(View view) {
        headerContent = (LinearLayout) findViewById(R.id.ll_header_content);
        backgroundImage = (ImageView) findViewById(R.id.img_background);
        FontIconView leftIcon = (FontIconView) findViewById(R.id.iv_header_left);
        redPoint = findViewById(R.id.view_point);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setText(getResources().getString(R.string.font_icon21));
        leftIcon.setOnClickListener(this);
        scrollThreshold = DensityUtils.dp2px(195.0F);
        headerContent.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The image height is only known after layout, so it is read in a posted runnable rather
        // than here.
        backgroundImage.post(new Runnable() {
            public void run() {
                headerHeight = backgroundImage.getHeight();
                headerScrollLimit = (int) ((1.5 * headerHeight));
            }
        });
        initFragments();
        symbolIcon = (ImageView) view.findViewById(R.id.specific_ic_symbol);
        // The preference defaults to true, so the marker stays visible until the first click on
        // the specialized tab stores false.
        if (!PrefsManager.getBoolean("is first time click specific", true)) {
            symbolIcon.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.btn_workout).setOnClickListener(this);
        findViewById(R.id.btn_track).setOnClickListener(this);
        findViewById(R.id.btn_achievement).setOnClickListener(this);
        findViewById(R.id.btn_specialized).setOnClickListener(this);
        workoutIcon = (FontIconView) findViewById(R.id.iv_workout);
        trackIcon = (FontIconView) findViewById(R.id.iv_track);
        achievementIcon = (FontIconView) findViewById(R.id.iv_achievement);
        specialIcon = (FontIconView) findViewById(R.id.iv_special);
        workoutLabel = (TextView) findViewById(R.id.tv_workout);
        trackLabel = (TextView) findViewById(R.id.tv_track);
        achievementLabel = (TextView) findViewById(R.id.tv_achievement);
        specialLabel = (TextView) findViewById(R.id.tv_special);
        // The lists are in page order (workout, specialized, track, achievement), not in the order
        // the views were found, because changeColorOfBtn indexes them by page number.
        iconViews = new ArrayList<>();
        iconViews.add(workoutIcon);
        iconViews.add(specialIcon);
        iconViews.add(trackIcon);
        iconViews.add(achievementIcon);
        labelViews = new ArrayList<>();
        labelViews.add(workoutLabel);
        labelViews.add(specialLabel);
        labelViews.add(trackLabel);
        labelViews.add(achievementLabel);
        // Assigned last, after initFragments. onCreate and showFragment both use it.
        fragmentManager = getSupportFragmentManager();
    }

    private void initFragments() {
        workoutFragment = new MainFragment();
        // A missing or unreadable bundle leaves the workout fragment with null arguments instead
        // of failing startup.
        try {
            workoutFragment.setArguments(((Intent) getIntent()).getBundleExtra("data_bundle"));
        } catch (Exception e) {
            workoutFragment.setArguments(null);
        }
        trackFragment = new RecordFragment();
        achievementFragment = new AchieveFragment();
        specialFragment = new SpecializedFragment();
        // Each fragment gets its own handler, but all of them write to this activity's shared
        // header views and offset fields.
        workoutFragment.setListener(new ScrollHandler());
        trackFragment.setListener(new ScrollHandler());
        achievementFragment.setListener(new ScrollHandler());
        specialFragment.setListener(new ScrollHandler());
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(32);
        // The fragment manager restores previously added fragments under their class-name tags.
        // The one saved as current is hidden here because the showFragment call below adds the
        // freshly created instance rather than reusing it. Any exception is swallowed so startup
        // goes on. This block uses fragmentManager and the fragments, which only initView and
        // initFragments assign.
        if (savedInstanceState != null) {
            try {
                Fragment item = null;
                switch (savedInstanceState.getInt("currentId", 0)) {
                    case 0:
                        item = fragmentManager.findFragmentByTag(workoutFragment.getClass().getName());
                        break;
                    case 1:
                        item = fragmentManager.findFragmentByTag(specialFragment.getClass().getName());
                        break;
                    case 2:
                        item = fragmentManager.findFragmentByTag(trackFragment.getClass().getName());
                        break;
                    case 3:
                        item = fragmentManager.findFragmentByTag(achievementFragment.getClass().getName());
                        break;
                }
                if (item != null && item.isAdded()) {
                    fragmentManager.beginTransaction().hide(item).commitAllowingStateLoss();
                }
            } catch (Exception e) {

            }
        }
        // startPage comes from initParams. A value outside 0 to 3 shows no fragment.
        switch (startPage) {
            case 0:
                showFragment(workoutFragment);
                break;
            case 1:
                showFragment(specialFragment);
                break;
            case 2:
                showFragment(trackFragment);
                break;
            case 3:
                showFragment(achievementFragment);
                break;
        }
    }

    public void switchFragment(int page) {
        // Returns early when called before initFragments has created the fragments.
        if (workoutFragment == null || trackFragment == null || achievementFragment == null || specialFragment == null)
            return;

        switch (page) {
            case 0:
                showFragment(workoutFragment);
                break;
            case 1:
                showFragment(specialFragment);
                break;
            case 2:
                showFragment(trackFragment);
                break;
            case 3:
                showFragment(achievementFragment);
                break;
        }
    }

    private void showFragment(BaseScrollFragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On the first visit, whatever is showing is hidden and the fragment is added under its
        // class name, the tag onCreate looks up after recreation. Later visits only swap
        // visibility. Showing the current fragment again commits nothing. commitAllowingStateLoss
        // lets this run even after state has been saved.
        if (!fragment.isAdded()) {
            if (currentFragment != null)
                transaction.hide(currentFragment);
            transaction.add(R.id.fragment_content, fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        } else if (currentFragment != fragment) {
            transaction.hide(currentFragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }

        // Maps each fragment class to its page number, recolors the tab bar and hands back that
        // page's saved scroll offset.
        if (fragment instanceof MainFragment) {
            currentPage = 0;
            changeColorOfBtn(0);
            fragment.setScroll(0, scrollOffsetWorkout);
        } else if (fragment instanceof RecordFragment) {
            currentPage = 2;
            changeColorOfBtn(2);
            fragment.setScroll(0, scrollOffsetTrack);
        } else if (fragment instanceof AchieveFragment) {
            currentPage = 3;
            changeColorOfBtn(3);
            fragment.setScroll(0, scrollOffsetAchievement);
        } else if (fragment instanceof SpecializedFragment) {
            currentPage = 1;
            changeColorOfBtn(1);
            fragment.setScroll(0, scrollOffsetSpecial);
        }
        // Recorded after the transaction so the next call hides this fragment.
        currentFragment = fragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_workout:
                showFragment(workoutFragment);
                return;
            case R.id.btn_specialized:
                // The marker is hidden either way. Only the first click also stores the
                // preference, so the marker stays hidden on later launches.
                if (PrefsManager.getBoolean("is first time click specific", true)) {
                    PrefsManager.setBoolean("is first time click specific", false);
                    symbolIcon.setVisibility(View.INVISIBLE);
                } else {
                    symbolIcon.setVisibility(View.INVISIBLE);
                }
                showFragment(specialFragment);
                return;
            case R.id.btn_track:
                showFragment(trackFragment);
                return;
            case R.id.btn_achievement:
                showFragment(achievementFragment);
                // Opening the achievement tab removes the red dot.
                goneRedPoint();
                return;
            case R.id.iv_header_left:
                FlurryAnalytics.logEvent(AnalyticsEvents.homeSettingsClick);
                startActivity(new Intent(this, SettingsActivity.class));
                return;
            default:
                return;
        }
    }

    public void changeColorOfBtn(int index) {
        // The selected index gets the theme color and every other tab the black text color. An
        // index outside 0 to 3 colors all tabs black.
        for (int i = 0; i < iconViews.size(); i++) {
            if (i == index) {
                (iconViews.get(i)).setTextColor(getResources().getColor(R.color.second_theme_color));
                (labelViews.get(i)).setTextColor(getResources().getColor(R.color.second_theme_color));
            } else {
                (iconViews.get(i)).setTextColor(getResources().getColor(R.color.train_introduce_text_black));
                (labelViews.get(i)).setTextColor(getResources().getColor(R.color.train_introduce_text_black));
            }
        }
    }

    // Leave only when back is pressed twice within two seconds
    public void onBackPressed() {
        // Shifts the window left and records now in the last slot, so slot 0 holds the previous
        // press. For presses at 10000 ms and 11500 ms, 11500 − 10000 = 1500, which is under 2000,
        // so the activity closes. A press at 12500 after one at 10000 only shows the hint again.
        System.arraycopy(this.backPressTimes, 1, this.backPressTimes, 0, this.backPressTimes.length - 1);
        this.backPressTimes[this.backPressTimes.length - 1] = SystemClock.uptimeMillis();
        if (2000 > SystemClock.uptimeMillis() - this.backPressTimes[0]) {
            super.onBackPressed();
            return;
        } else if (!isFinishing()) {
            // The hint is skipped while the activity is already finishing.
            ToastUtil.showShort(getResources().getString(R.string.quithint));
            return;
        } else {
            return;
        }
    }

    // Fades the header in and scrolls the background at a slower rate as the page scrolls
    class ScrollHandler implements BaseScrollFragment.OnScrollChangeListener {
        public void ScrollListener(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // At or above the top, the header is transparent and the background unscrolled.
            if (scrollY <= 0) {
                headerContent.setBackgroundColor(Color.argb(0, 200, 31, 85));
                backgroundImage.setScrollY(0);
            } else if (scrollY <= 0 || scrollY >= headerScrollLimit) {
                headerContent.setBackgroundColor(Color.argb(255, 200, 31, 85));
                backgroundImage.setScrollY((int) (headerScrollLimit * 0.6));
            } else {
                // Alpha is the fraction of scrollThreshold scrolled, times 255. With a 600 px
                // threshold, scrollY 300 gives alpha 127. The background moves at 0.6 of the
                // scroll, so 300 px of scroll shifts it 180 px.
                if (scrollY < scrollThreshold) {
                    headerContent.setBackgroundColor(Color.argb((int) ((((float) scrollY) / ((float) scrollThreshold)) * 255f), 200, 31, 85));
                } else {
                    headerContent.setBackgroundColor(Color.argb(255, 200, 31, 85));
                }
                backgroundImage.setScrollY((int) (scrollY * 0.6));
            }
            // The offset is stored under whichever page is current, so it belongs to the visible
            // fragment only if that fragment sent the event.
            switch (currentPage) {
                case 0:
                    scrollOffsetWorkout = scrollY;
                    break;
                case 1:
                    scrollOffsetSpecial = scrollY;
                    break;
                case 2:
                    scrollOffsetTrack = scrollY;
                    break;
                case 3:
                    scrollOffsetAchievement = scrollY;
                    break;
            }
        }
    }

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Read back in onCreate to find the fragment to hide after recreation.
        savedInstanceState.putInt("currentId", currentPage);
    }

    public void goneRedPoint() {
        redPoint.setVisibility(View.GONE);
    }

    /**
     * Callback from BmiSetDialog's DataListener. A non-null record is wrapped in a BmiState marked
     * as having data and posted on the default EventBus for subscribers. Null is ignored.
     */
    public void setData(BodyRecord bean) {
        if (bean != null) {
            BmiState bmiState = new BmiState();
            bmiState.setHaveData(true);
            bmiState.setBean(bean);
            EventBus.getDefault().post(bmiState);
        }
    }

    protected void onDestroy() {
        // Logs to Flurry how long the screen was shown, using getShowTime, before teardown.
        FlurryAnalytics.logEventOfPageShowTime("首页Activity展示时长", getShowTime());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the application's move-to-front flag each time this screen resumes.
        AppApplication.getInstance().setMoveToFront(false);
    }
}
