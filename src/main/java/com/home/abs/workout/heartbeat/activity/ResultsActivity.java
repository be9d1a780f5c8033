/*
 * Shows one heart-rate reading: its bpm on a touch-blocked seek bar, the formatted time, a line
 * chart of the stored samples, a five-category strip with the matching range highlighted, and an
 * editable note. The "entrance" extra picks the mode: "1" starts with a delete button that turns
 * into a save button once the note changes, while any other value shows save at once and may show
 * a pending native ad. setUpViews reads the "heart" record during view setup, and onResume fills
 * the views and wires the buttons. Saving copies the note into the record and runs insertOrReplace
 * on a background task, while deletion runs in the background and then toasts and finishes on the
 * UI thread.
 */
package com.home.abs.workout.heartbeat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.heartbeat.adapter.ResultsAdapter;
import com.home.abs.workout.heartbeat.custom.LineChartView;
import com.home.abs.workout.heartbeat.prefs.PrefsStore;
import com.home.abs.workout.heartbeat.text.SpacingItemDecoration;
import com.home.abs.workout.heartbeat.text.TimeFormatter;
import com.home.abs.workout.heartbeat.user.HeartRateRange;
import com.home.abs.workout.heartbeat.user.HeartRateUser;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.utils.toast.ToastUtil;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.List;

public class ResultsActivity extends BaseActivity {

    /**
     * Mode flag from the intent: "1" offers delete and saves on return only after an edit; "0"
     * saves on every return or back press.
     */
    private String entrance;
    private RelativeLayout returnButton;
    private EditText contentEdit;
    private TextView heartText;
    private TextView timeText;
    private RecyclerView recycler;
    private ResultsAdapter adapter;
    private RelativeLayout lineView;
    private ArrayList<String> labels;
    private ArrayList<Integer> heartValues;
    /**
     * Message code whose handling hides the delete button and shows the save button.
     */
    final static int SHOW_LINE =0;
    private HeartRateUser heartUser;
    private ArrayList<HeartRateRange> items;
    private TextView saveButton;
    private ImageView removeButton;
    /**
     * True while, in mode "1", the note text differs from the stored content; return and back save
     * only when this is set or the mode is "0".
     */
    private boolean edited;
    /**
     * Set once the stored note is in the box, so a later resume keeps what the user has typed.
     */
    private boolean noteShown;
    private String formattedTime;
    private SeekBar seekBar;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * SHOW_LINE is handled on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_LINE:
                    removeButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private FrameLayout adContainer;
    private View adView;
    /**
     * While true, onBackPressed does nothing, so the ad has to be closed with its own close button
     * first.
     */
    boolean adShown;

    @Override
    public void initParams(Bundle parms) {
        setSteepStatusBar(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.results_activity;
    }

    @Override
    public void initView(View view) {
        setUpViews();
    }

    private void setUpViews() {
        returnButton = (RelativeLayout) findViewById(R.id.result_return);
        contentEdit = (EditText) findViewById(R.id.result_edittext);
        heartText = (TextView) findViewById(R.id.result_heart);
        timeText = (TextView) findViewById(R.id.result_time);
        recycler = (RecyclerView) findViewById(R.id.result_recycler);
        lineView = (RelativeLayout) findViewById(R.id.result_lineview);
        saveButton = (TextView) findViewById(R.id.result_save);
        removeButton = (ImageView) findViewById(R.id.result_remover);
        seekBar = (SeekBar) findViewById(R.id.result_seekbar);

        items = new ArrayList<>();
        // Items must exist before the grid is built, because its span count is items.size(), which
        // puts all five categories on one row.
        buildIconItems();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A missing "entrance" extra leaves entrance null and the equals call throws.
        entrance = intent.getStringExtra("entrance");if(entrance.equals("1")) {
            removeButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            // adView must be found before hideAd, which dereferences it; in the other branch
            // showPendingAd assigns it.
            adView = findViewById(R.id.root_ad_view);
            hideAd();
        } else {
            removeButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            // Outside mode "1", a pending ad is shown if there is one; otherwise the ad area is
            // hidden.
            if (!showPendingAd()) {
                hideAd();
            }
        }
        // The record is kept in a field because onResume, the listeners and saveRecord all read or
        // change it.
        heartUser = (HeartRateUser) bundle.getParcelable("heart");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, items.size());
        recycler.setLayoutManager(gridLayoutManager);
        adapter = new ResultsAdapter(this, items, heartUser.getHeart());
        recycler.addItemDecoration(new SpacingItemDecoration(5));
        recycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Takes the app-wide promoObject, and if it is a UnifiedNativeAd, fills the unified template,
     * puts it in the ad container and makes its close button call hideAd. Returns whether an ad
     * was placed.
     */
    private boolean showPendingAd() {

        adShown = false;
        adView = findViewById(R.id.root_ad_view);
        adContainer = findViewById(R.id.layout_ad);
        ImageView ivClose = null;
        if (AppApplication.promoObject instanceof UnifiedNativeAd) {
            UnifiedNativeAdView unifiedAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.admob_table_plaque_unified, null, false);
            NativeAdPopulator populator = new NativeAdPopulator();
            populator.populateUnifiedNativeAdView((UnifiedNativeAd) AppApplication.promoObject, unifiedAdView);
            adContainer.removeAllViews();
            adContainer.addView(unifiedAdView);
            ivClose = unifiedAdView.findViewById(R.id.iv_close);
            adShown = true;
        }

        if(ivClose != null) {
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAd();
                }
            });
        }

        // Cleared whatever its type, so a pending promo object is used by at most one results
        // screen.
        AppApplication.promoObject = null;

        return adShown;
    }
    /**
     * Clearing adShown lets the back button act again after the ad is closed.
     */
    private void hideAd() {
        adShown = false;
        adView.setVisibility(View.GONE);
    }

    /**
     * The order fixes the indexes 0 to 4 (before, after, general, rest, heavy) that
     * ResultsAdapter's highlightIndex points into.
     */
    private void buildIconItems() {
        items.add(new HeartRateRange(R.drawable.icon_before, R.string.before));
        items.add(new HeartRateRange(R.drawable.icon_after, R.string.after));
        items.add(new HeartRateRange(R.drawable.icon_general, R.string.general));
        items.add(new HeartRateRange(R.drawable.icon_rest, R.string.rest));
        items.add(new HeartRateRange(R.drawable.icon_heavy, R.string.heavy));
    }

    /**
     * Runs on every resume, so the text, seek bar, chart and listeners are set up again each time
     * the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FlurryAnalytics.logEvent(AnalyticsEvents.heartRateResultPageShowCount);
        heartText.setText(heartUser.getHeart() + " " + getString(R.string.heart_beat_bpm));
        if (!noteShown) {
            contentEdit.setText(heartUser.getContent());
            noteShown = true;
        }
        contentEdit.setFocusable(true);

        contentEdit.requestFocus();
        // The first time a result is shown, the measuring pref moves from the not_measuring string
        // to the first_measuring string; after that it is left alone.
        if (PrefsStore.getFirMeasuring(this).equals(this.getResources().getString(R.string.not_measuring))){
            PrefsStore.setFirstMeasuring(this, this.getResources().getString(R.string.first_measuring));
        }

        // The heart value is a numeric string; a value that is not numeric makes parseInt throw
        // here.
        seekBar.setProgress(Integer.parseInt(heartUser.getHeart()));
        // Returning true consumes every touch, so the seek bar only displays the bpm and cannot be
        // dragged.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        formattedTime = TimeFormatter.getTime(heartUser.getTime());
        timeText.setText(formattedTime);
        showChart();

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only in mode "1" does a change trigger SHOW_LINE; typing back the original text
                // sets edited to false again.
                if (!s.toString().equals(heartUser.getContent()) && entrance.equals("1") ) {
                    edited = true;
                    handler.sendEmptyMessage(SHOW_LINE);
                }else {
                    edited = false;
                }
            }
        });

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same save rule as onBackPressed, so leaving by either route keeps an edited
                // note.
                if (edited || entrance.equals("0")) {
                    saveRecord();
                }
                finish();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DAO delete runs off the main thread; the toast and finish are posted back
                // with runOnUiThread, because the UI must be touched there.
                TaskExecutor.run(new Runnable() {
                    @Override
                    public void run() {
                        AppApplication.getInstance().getDaoSession().getHeartRateUserDao().delete(heartUser);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showShort(R.string.delete_success);
                                finish();
                            }
                        });
                    }
                });
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The write is queued in the background, so finish does not wait for it to
                // complete.
                saveRecord();
                ToastUtil.showShort(R.string.save_success);
                finish();
            }
        });
    }

    /**
     * Draws the record's samples, which are stored as integers joined by ';'. For example,
     * "72;75;80" gives the values [72,75,80] with labels "1","2","3" against the axis marks 80,
     * 100 and 120. An empty record splits into one empty token, which parseInt rejects.
     */
    private void showChart() {

        final String[] marks = new String[]{"80", "100", "120"};
        heartValues = new ArrayList<>();
        labels = new ArrayList<>();

        int i = 0;
        String heart = heartUser.getRecord();
        String[] hearts = heart.split(";");
        for(String s : hearts) {
            int k = Integer.parseInt(s);
            heartValues.add(k);
            labels.add((++i)+"");
        }

        // The chart takes one int array per series, so the boxed list is copied into a single
        // series drawn in one color.
        int[] values = new int[heartValues.size()];

        for(i=0; i < heartValues.size(); i++)
            values[i] = heartValues.get(i);

        List<int[]> valueList = new ArrayList<>();
        valueList.add(values);

        String[] labelArray = new String[labels.size()];

        for(i=0; i <labels.size(); i++)
            labelArray[i] = labels.get(i);

        List<Integer> colors = new ArrayList<>();
        colors.add(R.color.color_007BD6);
        lineView.addView(new LineChartView(this, labelArray, marks, valueList, colors, false));
    }

    /**
     * Puts the current note into heartUser, then runs insertOrReplace on TaskExecutor, so the
     * write may finish after the activity is gone.
     */
    private void saveRecord() {
        String content = contentEdit.getText().toString();
        if(content == null) {
            content = "";
        }

        heartUser.setContent(content);

        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                AppApplication.getInstance().getDaoSession().getHeartRateUserDao().insertOrReplace(heartUser);
            }
        });

        Log.i("mmm", heartUser.toString());
    }

    /**
     * super is not called, so back only closes the screen through finish, and only when no ad is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if (!adShown) {
            if (edited || entrance.equals("0")) {
                saveRecord();
            }
            finish();
        }
    }
}
