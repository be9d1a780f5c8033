/*
 * Measures heart rate from the average red level of camera preview frames taken with the torch on,
 * and shows it as a moving chart, a bpm number and a saved result. The start button runs
 * cameraStart, which opens the camera and preview and starts a 20 ms timer that redraws the chart.
 * The preview callback counts dips in red as beats, turns each two-second window into a bpm value,
 * and shares latestBpm, pulseScale and beatList with the chart code and the timers. Handler
 * messages then step through waiting for a pulse, a short stability wait, a 15-second measurement
 * and finishMeasure, which averages the collected rates and opens ResultsActivity. onResume and
 * onPause set up and tear down the preview surface and timers, and past records are loaded into
 * the sliding history panel.
 */
package com.home.abs.workout.heartbeat.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.greendao.HeartRateUserDao;
import com.home.abs.workout.heartbeat.adapter.HistoryAdapter;
import com.home.abs.workout.heartbeat.custom.CircleStartView;
import com.home.abs.workout.heartbeat.custom.SlidingUpPanelLayout;
import com.home.abs.workout.heartbeat.custom.YuvRedDecoder;
import com.home.abs.workout.heartbeat.prefs.PrefsStore;
import com.home.abs.workout.heartbeat.user.HeartRateUser;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.utils.toast.ToastUtil;
import com.home.abs.workout.view.FontIconView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import org.a.b.c;
import org.a.b.d;
import org.a.b_2;
import org.a.c.e;

public class HeartBeatActivity extends BaseActivity {
    private Context appContext;

    private enum PulseColor {
        GREEN, RED
    }

    private ImageView helpIcon;
    private Button startButton;
    private SlidingUpPanelLayout slidingPanel;
    private HeartRateUser result;

    private LinearLayout chartContainer;
    private SurfaceView previewSurface = null;
    private SurfaceHolder previewHolder = null;

    private Camera camera = null;
    private TextView bpmText, titleText;
    private ListView historyList;
    private Timer sampleTimer;
    private Camera.Parameters cameraParams;
    private RelativeLayout startLayout;

    private CountDownTimer initialTimer, stabilityTimer;
    TextView headerTitle, headerTitleLeft;
    private AlertDialog helpDialog;
    private PowerManager.WakeLock wakeLock = null;
    LinearLayout headerContent;
    FontIconView backIcon;

    /**
     * Message codes for uiHandler; the timers and the preview callback post these instead of
     * touching views directly, so each step runs inside handleMessage.
     */
    private final int MSG_TICK = 0;
    private final int MSG_MEASURE_TIMEOUT = 1;
    private final int MSG_SAMPLE = 2;
    private final int MSG_RESET = 3;
    private final int MSG_START_MEASURE = 4;
    private final int MSG_WAIT_STABLE = 5;
    private final int MSG_SHOW_HELP = 6;
    private final int MSG_OPEN_RESULT = 8;
    private final int MSG_SHOW_IDLE = 9;

    private AdLoader2 adLoader;

    /**
     * Red mean of the most recent decoded frame; updateChart reads it to reject beats seen while
     * the level is below 200.
     */
    private int lastRedAvg;
    /**
     * Position in wave for the beat shape now being plotted; set to 0 on each accepted beat and
     * stops advancing at 20, after which the baseline 10 is drawn.
     */
    private int sampleIndex;

    private double yValue;
    /**
     * Set while a frame is being processed; a frame that arrives meanwhile is dropped, not queued.
     */
    private final AtomicBoolean frameBusy = new AtomicBoolean(false);
    /**
     * Write index into the four-slot ring of recent frame red means; slots still holding 0 are
     * treated as empty when averaging.
     */
    private int sampleCursor = 0;
    private final int SAMPLE_COUNT = 4;
    private final int[] redSamples = new int[SAMPLE_COUNT];
    /**
     * Write index into the three-slot ring of accepted window rates; zero slots are skipped when
     * averaging.
     */
    private int bpmCursor = 0;
    private final int BPM_HISTORY_SIZE = 3;
    private final int[] bpmHistory = new int[BPM_HISTORY_SIZE];
    private TimerTask sampleTask;
    private CountDownTimer measureTimer;

    private Animator heartAnimator;
    boolean fromExternal = false;
    private String tag = "mmm";
    private double beatCount;// 脉冲峰值的次数
    /**
     * Start time of the current beat-counting window in milliseconds; reset whenever a window of
     * at least two seconds is evaluated, and in onResume.
     */
    private long windowStart;
    private int progress = 0;
    private ImageView heartImage;
    /**
     * Most recent rate taken from bpmHistory; the stability timers treat 0 as no pulse found yet.
     */
    private int latestBpm;
    /**
     * Rates collected while measuring is true; finishMeasure averages and serialises them.
     */
    private ArrayList<Integer> beatList = new ArrayList<Integer>();
    private ArrayList<HeartRateUser> historyRecords = new ArrayList<HeartRateUser>();
    /**
     * True only from MSG_START_MEASURE until timeout or stopMeasure; it gates chart drawing and
     * adding to beatList.
     */
    private boolean measuring;
    private HistoryAdapter historyAdapter;
    private boolean firstLaunch;
    /**
     * Beat flag shared between threads of work: the preview callback sets it to 0 on a beat, and
     * updateChart treats any value other than 1 as a new beat and sets it back to 1.
     */
    private double pulseScale = 1.0f;
    /**
     * Length in milliseconds of the wait for a first pulse: 10000 on the first launch and 5000
     * afterwards, chosen in onResume.
     */
    private int measureDuration;
    private String chartTitle = "Heart Rate";
    private d series;
    private c dataset;
    private b_2 chartView;
    private org.a.c.d renderer;
    /**
     * x of the point added last; it equals the number of points kept before the add, so x keeps
     * rising until the 300-point window is full.
     */
    private int newestX = -1;
    /**
     * Scratch copies of up to 300 chart points, used while the series is rebuilt newest-first.
     */
    private int[] xBuffer = new int[300];
    private int[] yBuffer = new int[300];
    private CircleStartView progressView;
    /**
     * Entries 0 to 19 are the shape plotted after each beat, rising to 14 then dipping to 6; only
     * those indexes are plotted.
     */
    private int[] wave = new int[]{9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9,
            8, 7, 6, 7, 8, 9, 10, 11, 10, 10};

    /**
     * Name of the sliding panel's latest state, set by the panel listener and compared as text in
     * onBackPressed.
     */
    private String panelState = "COLLAPSED";

    @Override
    public void initParams(Bundle parms) {
        setSteepStatusBar(true);
        // Either launch extra marks the screen as opened from outside, so onBackPressed opens
        // MainActivity before leaving.
        if(parms.getBoolean("is from notification bar", false)) {
            fromExternal = true;
            FlurryAnalytics.logEventOfFromToHeart("通知栏进入");
        } else if(parms.getBoolean("is_from_swipe", false)) {
            FlurryAnalytics.logEventOfFromToHeart("Swipe进入");
            fromExternal = true;
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_heart_beat;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void initView(View savedInstanceState) {
        backIcon = (FontIconView) findViewById(R.id.iv_header_left);
        backIcon.setText(R.string.font_icon13);
        backIcon.setOnClickListener(this);

        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerTitle.setVisibility(View.GONE);

        headerTitleLeft = (TextView) findViewById(R.id.tv_header_title_left);
        headerTitleLeft.setText(R.string.heart_beat);
        headerTitleLeft.setVisibility(View.VISIBLE);

        headerContent = (LinearLayout) findViewById(R.id.ll_header_content);
        headerContent.setBackgroundColor(getResources().getColor(
                R.color.color_233147));

        // setUpViews must run first, because bindListeners attaches listeners to the views it
        // looks up.
        setUpViews();
        bindListeners();
    }


    private void loadResultAd() {
        // The loaded native ad is not shown here; ResultAdListener only stores it in
        // AppApplication.promoObject.
        adLoader = new AdLoader2(this,"HEART_BEAT_RESULT",new ResultAdListener());
        AdSize adSize = AdLoader2.getAdSize("HEART_BEAT_RESULT", AdSize.MEDIUM_RECTANGLE);
        adLoader.loadAd(adSize);
    }

    @SuppressLint("ResourceType")
    private void setUpViews() {
        appContext = getApplicationContext();
        helpIcon = (ImageView) findViewById(R.id.measure_help);
        heartImage = (ImageView) findViewById(R.id.main_heartrate);
        startButton = (Button) findViewById(R.id.measure_start);
        progressView = (CircleStartView) findViewById(R.id.measure_prob);
        bpmText = (TextView) findViewById(R.id.measure_text);
        titleText = (TextView) findViewById(R.id.measure_title);
        startLayout = (RelativeLayout) findViewById(R.id.measure_start_rl);
        historyList = (ListView) findViewById(R.id.main_history_recycler);
        chartContainer = (LinearLayout) findViewById(R.id.id_linearLayout_graph);

        slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.main_sliding_layout);

        // Read once here; onResume uses it to choose the longer first-launch wait and the delayed
        // help dialog.
        firstLaunch = PrefsStore.getFirsttime(this);
        historyAdapter = new HistoryAdapter(this, historyRecords);
        historyList.setAdapter(historyAdapter);

        series = new d(chartTitle);
        dataset = new c();
        dataset.addSeries(series);
        renderer = buildRenderer(Color.GREEN, org.a.a.d.CIRCLE, true);
        // x spans 0 to 300 to match the 301-point window kept by updateChart, and y spans 4 to 16,
        // which holds the wave values 6 to 14 and the baseline 10.
        setChartSettings(renderer, "X", "Y", 0.0, 300.0, 4.0, 16.0, getResources().getColor(R.color.color_1C263B), getResources().getColor(R.color.color_1C263B));

        chartView = org.a.a_2.getLineChartView(appContext, dataset, renderer);
        chartContainer.addView(chartView, new ViewGroup.LayoutParams(-1, -1));

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Created once and held only from cameraStart until stopMeasure or a failed camera open
        // releases it.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        }
        heartAnimator = AnimatorInflater.loadAnimator(this, R.anim.heartbeat_anim);
    }

    private void bindListeners() {
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View view, float v) {
            }


            @Override
            public void onPanelStateChanged(View view, SlidingUpPanelLayout.PanelState panelState, SlidingUpPanelLayout.PanelState newState) {
                // Kept as the enum name so onBackPressed can compare it with "EXPANDED".
                HeartBeatActivity.this.panelState = newState.name();
            }
        });

        slidingPanel.setFadeOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                Intent intent = new Intent(HeartBeatActivity.this, ResultsActivity.class);
                Bundle bundle = new Bundle();
                // The click position is counted from the end of historyRecords, so position 0
                // opens the last loaded record; entrance "1" marks an opening from history, while
                // a new result is sent with "0".
                bundle.putParcelable("heart", historyRecords.get(historyRecords.size() - 1 - position));
                intent.putExtras(bundle);
                intent.putExtra("entrance","1");
                startActivity(intent);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FlurryAnalytics.logEvent(AnalyticsEvents.heartRateStartClickCount);
                try {
                    // Without the camera permission this click only requests it with code 2 and
                    // starts nothing; any exception from starting is swallowed.
                    if (ContextCompat.checkSelfPermission(HeartBeatActivity.this.getApplicationContext(),
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(HeartBeatActivity.this, new String[]{Manifest.permission.CAMERA}, 2);
                    } else {
                        cameraStart();
                        loadResultAd();
                    }
                } catch (Exception e) {
                }
            }
        });

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });

        startButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so it has no further effect.
                return true;
            }

        });
    }

    private void showHelpDialog() {
        if(isFinishing()) return;

        // A dialog is built only when none exists; the dismiss listener clears the field, so the
        // next call builds a new one, and initialTimer checks the same field before posting
        // MSG_SHOW_HELP.
        if(helpDialog == null) {
            helpDialog = new AlertDialog.Builder(this).create();
            helpDialog.show();
            // The help layout is placed on the dialog window after show() has been called.
            helpDialog.getWindow().setContentView(R.layout.help_window);
            TextView setting_now = (TextView) helpDialog.findViewById(R.id.window_setting_now);
            setting_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isFinishing()) return;
                    helpDialog.dismiss();
                }
            });

            setting_now.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    helpDialog = null;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if(helpDialog != null) {
            helpDialog = null;
        }
        super.onDestroy();

    }

    /**
     * Starts one measurement: clears old data, keeps the screen on, starts the 20 ms chart timer,
     * opens the camera with the torch and starts the preview, then waits up to measureDuration for
     * a first pulse.
     */
    public void cameraStart() {
        startLayout.setVisibility(View.GONE);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        titleText.setText(R.string.step_wait_finger);
        beatList.clear();
        series.clear();
        // The series is detached from the dataset here; the first updateChart call adds it back.
        dataset.removeSeries(series);
        chartView.invalidate();
        chartContainer.setVisibility(View.VISIBLE);

        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        measuring = false;
        latestBpm = 0;
        sampleTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(MSG_SAMPLE);
            }
        };
        // First run after 1 ms, then every 20 ms; MSG_SAMPLE only draws while measuring is true.
        // The Timer is the one made in onResume, and once stopMeasure cancels it a new one exists
        // only after the next onResume.
        sampleTimer.schedule(sampleTask, 1, 20);

        try {
            // surfaceCreated normally opened the camera already; it is opened here only when that
            // did not happen.
            if (camera == null) {
                camera = Camera.open();
            }
        } catch (Exception e) {
            ToastUtil.showShort(R.string.camera_error_tips);
        }
        // If the camera could not be opened, everything started above is undone and the screen
        // returns to its start state.
        if (camera == null) {
            sampleTask.cancel();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            uiHandler.sendEmptyMessage(MSG_RESET);
            return;
        }

        cameraParams = camera.getParameters();
        cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        // The smallest supported size within 1000 by 1000 keeps frames small; if none fits, the
        // camera's current size is kept.
        Camera.Size smallSize = chooseBestPreviewSize(1000, 1000, cameraParams);
        if (smallSize != null) {
            cameraParams.setPreviewSize(smallSize.width, smallSize.height);
        }
        camera.setParameters(cameraParams);
        camera.startPreview();

        // Polls every 200 ms; as soon as a rate exists it posts MSG_WAIT_STABLE and cancels
        // itself, so onFinish does not post a second message. If the time runs out with no rate,
        // the idle screen is shown.
        stabilityTimer = new CountDownTimer(measureDuration, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (beatList != null && latestBpm > 0) {
                    uiHandler.sendEmptyMessage(MSG_WAIT_STABLE);
                    stabilityTimer.cancel();
                }
            }

            @Override
            public void onFinish() {
                if (latestBpm == 0) {
                    uiHandler.sendEmptyMessage(MSG_SHOW_IDLE);
                } else {
                    uiHandler.sendEmptyMessage(MSG_WAIT_STABLE);
                }
            }
        }.start();
    }

    private void loadHistory() {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                // Queries all stored records off the UI thread. The list and the adapter are only
                // updated on the UI thread.
                HeartRateUserDao heartRateUserDao = AppApplication.getInstance().getDaoSession().getHeartRateUserDao();
                final List<HeartRateUser> records = heartRateUserDao.queryBuilder().list();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        historyRecords.clear();
                        historyRecords.addAll(records);
                        historyAdapter.notifyDataSetChanged();
                        updateSlidingPanel();
                    }
                });

            }
        });
    }

    private void updateSlidingPanel() {
        // 如果没历史记录，则不显示SlidingDrawer
        if (historyRecords == null || historyRecords.size() == 0) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            // An expanded panel stays expanded; any other state with records becomes collapsed.
            if (!slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * With enabled set, a camera is opened and the torch turned on; otherwise the torch of the
     * current camera is switched off. Any failure, including having no open camera, is ignored.
     */
    private void setTorch(boolean enabled) {
        if (enabled) {
            try {
                camera = Camera.open();
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
            } catch (Exception ex) {
            }
        } else {
            try {
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns to the start screen after no pulse was found, switches the torch off and shows the
     * help dialog.
     */
    private void showIdle() {
        startLayout.setVisibility(View.VISIBLE);
        updateSlidingPanel();
        titleText.setText(R.string.step_wait_to_start);
        chartContainer.setVisibility(View.GONE);
        setTorch(false);
        showHelpDialog();
    }

    /**
     * Averages beatList with integer division and joins it with ";": for example 72, 75 and 79
     * give 226 / 3 = 75 and the record "72;75;79". The time is stored as milliseconds since the
     * epoch. An empty list resets the screen and shows help instead of a result.
     */
    private void finishMeasure() {
        long time = new Date().getTime();
        StringBuffer sb = new StringBuffer();
        int amount = 0;
        for (int in : beatList) {
            amount += in;
        }
        if (beatList.size() != 0) {
            int avgbpm = amount / beatList.size();
            for (int i = 0; i < beatList.size(); i++) {
                if (i != beatList.size() - 1) {
                    sb.append(String.valueOf(beatList.get(i)) + ";");
                } else {
                    sb.append(beatList.get(i));
                }

            }
            result = new HeartRateUser();
            result.setContent("");
            result.setTime(time + "");
            result.setHeart(avgbpm + "");
            result.setRecord(sb.toString());

            uiHandler.sendEmptyMessage(MSG_OPEN_RESULT);
            heartAnimator.cancel();
        } else {
            uiHandler.sendEmptyMessage(MSG_RESET);
            uiHandler.sendEmptyMessage(MSG_SHOW_HELP);
        }
    }

    /**
     * Builds a renderer with one series renderer, using the color resource color_007BD6 and line
     * width 3.
     */
    protected org.a.c.d buildRenderer(int color, org.a.a.d style, boolean fill) {
        org.a.c.d renderer = new org.a.c.d();
        e r = new e();
        r.setColor(getResources().getColor(R.color.color_007BD6));
        r.setLineWidth(3);
        renderer.addSeriesRenderer(r);
        return renderer;
    }

    /**
     * Sets axis ranges, colors, a grid with 20 x labels and 10 y labels, and turns off the legend,
     * clicking and panning, so the chart only displays.
     */
    protected void setChartSettings(org.a.c.d renderer, String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax,
                                    int axesColor, int labelsColor) {
        renderer.setChartTitle(chartTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setShowGrid(true);
        renderer.setGridColor(getResources().getColor(R.color.color_000));
        renderer.setXLabels(20);
        renderer.setYLabels(10);
        renderer.setMarginsColor(getResources().getColor(R.color.color_1C263B));
        renderer.setBackgroundColor(getResources().getColor(R.color.color_1C263B));
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPointSize(3f);
        renderer.setShowLegend(false);
        renderer.setClickEnabled(false);
        renderer.setPanEnabled(false, false);
    }

    /**
     * Runs on every MSG_SAMPLE while measuring, that is about every 20 ms, and appends one point.
     * After a beat it replays wave from index 0, one value per call, then stays at 10. The 250 set
     * below is overwritten by wave[0], which is 9, when the beat is accepted, and it is left
     * unused when the beat is rejected, because the method returns before plotting.
     */
    private void updateChart() {
        if (pulseScale == 1) {
            yValue = 10;
        } else {
            yValue = 250;
            pulseScale = 1;

            // wave[20] doubles as a counter of beats seen with a weak red signal
            if (lastRedAvg < 200) {
                if (wave[20] > 1) {
                    ToastUtil.showShort(R.string.step_wait_finger);
                    wave[20] = 0;
                    measureTimer.cancel();
                    uiHandler.sendEmptyMessage(MSG_RESET);
                    uiHandler.sendEmptyMessage(MSG_SHOW_HELP);
                    beatList.clear();
                    bpmText.setText("0");
                    latestBpm = 0;
                    measuring = false;
                    heartAnimator.cancel();
                    progress = 0;
                    progressView.setProgress(0);
                }
                wave[20] = wave[20] + 1;
                return;
            } else {
                // On a strong beat the counter is restored and the wave is restarted from its
                // first value.
                wave[20] = 10;
                sampleIndex = 0;
            }
        }

        if (sampleIndex < 20) {
            yValue = wave[sampleIndex];
            sampleIndex = sampleIndex + 1;
        }

        // Rebuilds the series with the new point first, followed by the old points. Trace: with
        // points x 0 to 1, the new point gets x 2. Once 301 points exist (x 0 to 300), the newest
        // 300 are kept and shifted down to x 0 to 299, and the new point takes x 300, so the
        // oldest drops off the left edge.
        dataset.removeSeries(series);
        int length = series.getItemCount();
        int xshift = 0;

        if (length > 300) {
            xshift = 1;
            length = 300;
        }

        newestX = length;

        for (int i = 0; i < length; i++) {
            xBuffer[i] = (int) series.getX(i) - xshift;
            yBuffer[i] = (int) series.getY(i);
        }
        series.clear();
        dataset.addSeries(series);
        series.add(newestX, yValue);

        for (int k = 0; k < length; k++) {
            series.add(xBuffer[k], yBuffer[k]);
        }
        chartView.invalidate();
    }

    /**
     * Resets the screen, reloads history and rebuilds what onPause tore down: the preview surface,
     * whose callback reopens the camera, a new Timer, because a cancelled java.util.Timer cannot
     * schedule again, and a new counting window.
     */
    @Override
    public void onResume() {
        super.onResume();
        FlurryAnalytics.logEvent(AnalyticsEvents.heartRatePageShowCount);
        uiHandler.sendEmptyMessage(MSG_RESET);
        loadHistory();

        // On the first launch, the flag is saved, the pulse wait is doubled to 10 s and
        // initialTimer shows help after 1.5 s.
        if (firstLaunch == false) {
            PrefsStore.setFirsttime(this, true);
            measureDuration = 10000;
            initialTimer.start();
            firstLaunch = true;
        } else {
            measureDuration = 5000;
        }

        // stopMeasure hides the surface, and surfaceDestroyed then removes it and sets the field
        // to null, so a new 100 by 100 preview surface is made on each resume.
        if (previewSurface == null) {
            previewSurface = new SurfaceView(this);
            RelativeLayout.LayoutParams st = new RelativeLayout.LayoutParams(100, 100);
            RelativeLayout parentView = (RelativeLayout) findViewById(R.id.layout_surfaceview_container);
            parentView.addView(previewSurface, 0, st);
        }

        if (previewSurface != null) {
            previewSurface.setVisibility(View.GONE);
            previewSurface.setVisibility(View.VISIBLE);
            previewHolder = previewSurface.getHolder();
        }

        previewHolder.addCallback(surfaceCallback);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        sampleTimer = new Timer();
        windowStart = System.currentTimeMillis();

    }

    @Override
    public void onPause() {
        super.onPause();
        stopMeasure();
    }


    /**
     * Cancels every timer, releases the wake lock and hides the preview; hiding the SurfaceView
     * destroys its surface, so surfaceDestroyed releases the camera.
     */
    private void stopMeasure() {
        startLayout.setVisibility(View.VISIBLE);
        progress = 0;
        progressView.setProgress(progress);

        if (chartContainer != null) {
            chartContainer.setVisibility(View.GONE);
        }

        if (stabilityTimer != null) {
            stabilityTimer.cancel();
        }
        if (sampleTimer != null) {
            sampleTimer.cancel();
        }
        if (measureTimer != null) {
            measureTimer.cancel();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }


        try {
            if (previewSurface != null) {
                previewSurface.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }

        measuring = false;
    }

    // Picks the smallest supported preview size that fits within the given bounds.
    private Camera.Size chooseBestPreviewSize(int width, int height, Camera.Parameters parameters) {
        // Keeps the fitting size with the smallest area; for example, with supported sizes
        // 1280x720, 640x480 and 320x240 and bounds of 1000, 1280x720 is skipped and 320x240 is
        // chosen.
        Camera.Size bestSize = null;
        List<Camera.Size> sizeList = parameters.getSupportedPreviewSizes();
        for (Camera.Size s : sizeList) {
            if (s.width <= width && s.height <= height) {
                if (bestSize == null) {
                    bestSize = s;
                } else {
                    int bestSpace = bestSize.width * bestSize.height;
                    int curSpace = s.width * s.height;
                    if (curSpace < bestSpace) {
                        bestSize = s;
                    }
                }
            }
        }
        return bestSize;
    }

    @Override
    public void onBackPressed() {
        // An expanded history panel is closed first; only a second back press leaves the screen.
        if (panelState != null && panelState.equals("EXPANDED")) {
            slidingPanel.smoothToBottom();
        } else {
            if(this.fromExternal){
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }


    /**
     * Normal flow: cameraStart leads to MSG_WAIT_STABLE, then MSG_START_MEASURE, many MSG_SAMPLE
     * and MSG_TICK messages, and finally MSG_MEASURE_TIMEOUT, which calls finishMeasure;
     * MSG_RESET, MSG_SHOW_IDLE and MSG_SHOW_HELP handle failures.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TICK:
                    // Each one-second tick of measureTimer advances the ring by 24.
                    progress = progress + 24;
                    progressView.setProgress(progress);
                    break;
                case MSG_MEASURE_TIMEOUT:
                    progress = progress + 24;
                    progressView.setProgress(progress);
                    measuring = false;
                    startLayout.setVisibility(View.VISIBLE);
                    chartContainer.setVisibility(View.GONE);
                    finishMeasure();
                    break;
                case MSG_SAMPLE:
                    if (measuring) {
                        updateChart();
                    }
                    break;
                // Returns every visible element to the start state; the torch is switched off only
                // when a camera is open.
                case MSG_RESET:
                    chartContainer.setVisibility(View.GONE);
                    startLayout.setVisibility(View.VISIBLE);
                    updateSlidingPanel();
                    progress = 0;
                    progressView.setProgress(progress);
                    heartAnimator.cancel();
                    bpmText.setText("0");
                    titleText.setText(R.string.step_wait_to_start);
                    if (camera != null) {
                        setTorch(false);
                    }
                    break;
                // measureTimer is a single instance reused across measurements, so it is cancelled
                // before being restarted.
                case MSG_START_MEASURE:
                    heartAnimator.setTarget(heartImage);
                    heartAnimator.start();
                    progress = 0;
                    titleText.setText(R.string.step_measure);
                    if (measureTimer != null) {
                        measureTimer.cancel();
                    }
                    measureTimer.start();
                    measuring = true;
                    break;
                case MSG_WAIT_STABLE:
                    titleText.setText(R.string.step_wait_stability);
                    // Waits 1.5 s after a first rate appears, then starts measuring only if a rate
                    // is still known.
                    new CountDownTimer(1500, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if (latestBpm == 0) {
                                uiHandler.sendEmptyMessage(MSG_SHOW_IDLE);
                            } else {
                                uiHandler.sendEmptyMessage(MSG_START_MEASURE);
                            }
                        }
                    }.start();
                    break;
                case MSG_SHOW_HELP:
                    showHelpDialog();
                    break;
                case MSG_OPEN_RESULT:
                    // Sends the HeartRateUser that finishMeasure stored in result; entrance "0"
                    // marks a new measurement.
                    Intent intent = new Intent(HeartBeatActivity.this, ResultsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("heart", result);
                    intent.putExtras(bundle);
                    intent.putExtra("entrance","0");
                    startActivity(intent);
                    titleText.setText(R.string.step_wait_to_start);
                    break;
                case MSG_SHOW_IDLE:
                    showIdle();
                    break;
            }
        }
    };

    {
        // Both timers are made when the activity object is built, because onResume starts
        // initialTimer and MSG_START_MEASURE starts measureTimer without creating them.
        initialTimer = new CountDownTimer(1500, 500) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (helpDialog == null) {
                    uiHandler.sendEmptyMessage(MSG_SHOW_HELP);
                }

            }
        };

        // 15 s measurement with one-second ticks that drive the progress ring; on finishing, it
        // posts the timeout that ends the measurement.
        measureTimer = new CountDownTimer(15000, 1000) {

            public void onTick(long millisUntilFinished) {
                uiHandler.sendEmptyMessage(MSG_TICK);
            }

            public void onFinish() {
                uiHandler.sendEmptyMessage(MSG_MEASURE_TIMEOUT);

            }
        };
    }

    /**
     * Pulse phase of the previous frame; a change from GREEN to RED is counted as one beat.
     */
    private PulseColor lastColor = PulseColor.GREEN;

    /**
     * Turns each preview frame into beat counts: a frame is RED when its red mean is below the
     * average of the last four frames, and each change into RED counts a beat. Every window of at
     * least two seconds is turned into a rate.
     */
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera cam) {
            if (data == null) throw new NullPointerException();
            Camera.Size size = cam.getParameters().getPreviewSize();
            if (size == null) throw new NullPointerException();

            if (!frameBusy.compareAndSet(false, true)) return;
            int width = size.width;
            int height = size.height;
            int redMean = YuvRedDecoder.decodeYUV420SPtoRedAvg(data.clone(), width, height);
            lastRedAvg = redMean;

            // Frames whose mean is exactly 0 or 255 are skipped and do not enter the ring.
            if (redMean == 0 || redMean == 255) {
                frameBusy.set(false);
                return;
            }

            int avgRed = 0;
            int valid = 0;
            for (int i = 0; i < redSamples.length; i++) {
                if (redSamples[i] > 0) {
                    avgRed += redSamples[i];
                    valid++;
                }
            }
            // With no filled slots avgRed stays 0, so no frame can be below it and no beat is
            // counted until samples exist.
            if (valid > 0) {
                avgRed = avgRed / valid;
            }

            PulseColor currColor = lastColor;
            // A mean equal to the average keeps the previous phase.
            if (redMean < avgRed) {
                currColor = PulseColor.RED;
                if (currColor != lastColor) {
                    beatCount++;
                    pulseScale = 0f;
                }
            } else if (redMean > avgRed) {
                currColor = PulseColor.GREEN;
            }

            if (sampleCursor == SAMPLE_COUNT) {
                sampleCursor = 0;
            }
            redSamples[sampleCursor] = redMean;
            sampleCursor = sampleCursor + 1;

            if (currColor != lastColor) {
                lastColor = currColor;
            }

            double elapsed = (System.currentTimeMillis() - windowStart) / 1000d;

            if (elapsed >= 2d) {
                // Example: 3 beats in 2.4 s give 3 / 2.4 * 60 = 75. A rate outside 30 to 180, or a
                // frame mean below 200, discards the whole window and starts a new one.
                int bpm = (int) ((beatCount / elapsed) * 60d);
                if (bpm < 30 || bpm > 180 || redMean < 200) {
                    windowStart = System.currentTimeMillis();
                    beatCount = 0f;
                    frameBusy.set(false);
                    return;
                }

                if (bpmCursor == BPM_HISTORY_SIZE) {
                    bpmCursor = 0;
                }
                bpmHistory[bpmCursor] = bpm;
                bpmCursor = bpmCursor + 1;

                int bpmSum = 0;
                int avg = 0;
                int count = 0;

                // latestBpm ends as the last filled slot in array order, not necessarily the
                // newest value. While measuring, every filled slot is added to beatList, so one
                // rate can be added in several windows.
                for (int j = 0; j < bpmHistory.length; j++) {
                    if (bpmHistory[j] > 0) {
                        bpmSum += bpmHistory[j];
                        count++;
                        latestBpm = bpmHistory[j];
                        if (measuring) {
                            beatList.add(bpmHistory[j]);
                        }
                    }
                }
                // count is at least 1 here, because a rate of 30 or more was just stored; for
                // example slots 72, 78 and 0 show 75.
                avg = bpmSum / count;
                bpmText.setText(avg + "");

                windowStart = System.currentTimeMillis();
                beatCount = 0f;
            }
            frameBusy.set(false);
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        // Only opens the camera and attaches the display and frame callback; the preview itself
        // starts in cameraStart. Failures are ignored and leave camera null, which cameraStart
        // then tries to open again.
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                camera = Camera.open();
                camera.setPreviewDisplay(previewHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Exception ex) {
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        // Stops and releases the camera and removes the surface view so onResume builds a new one;
        // the camera's frame callback is removed before release.
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                if (camera != null) {
                    previewHolder.removeCallback(surfaceCallback);
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                    camera = null;

                    RelativeLayout parentView = (RelativeLayout) findViewById(R.id.layout_surfaceview_container);
                    parentView.removeView(previewSurface);
                    previewSurface = null;
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Receives native ad loads from AdLoader2 and stores either ad type in
     * AppApplication.promoObject; all other callbacks do nothing.
     */
    class ResultAdListener implements AdListener2{


        @Override
        public void onFBAdLoaded(NativeAd ad) {
           AppApplication.promoObject = ad;
        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            AppApplication.promoObject = ad;
        }

        @Override
        public void onNoshow() {
        }

        @Override
        public void onAdmobClick() {

        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {

        }
    };
}
