/*
 * Shows one day's diet plan as HTML in a WebView, with the day index taken from the "chooseDay"
 * bundle value. loadDailyDiet chooses between a network fetch through DietLoader and cached
 * DietModel rows from the DAO. It decides using a per-day timestamp and flag kept in preferences.
 * Both paths hand the text to loadLocalHtml, which hides nothing itself and loads the HTML. The
 * header back button goes through onClick, and onDestroy tears the WebView down.
 */
package com.home.abs.workout.sevenday.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sevenday.diet.DietLoader;
import com.home.abs.workout.sevenday.model.DietModel;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;
import java.util.List;

public class SevenDayDietWebActivity extends BaseActivity {

    /** Selected day index */
    private int dayIndex = 0;

    /** Webview */
    private WebView webView;

    /**
     * Checked against "DailyTips" in onClick to decide whether back also opens MainActivity.
     */
    private String source = "";

    /**
     * Created once and passed to every DietLoader.getDailyDiet call for this screen.
     */
    private DietModel dietModel;

    private DietWebViewClient webClient;
/** Ad */
    private FrameLayout adLayout;
    private ProgressBar progressBar;

    @Override
    public void initParams(Bundle bundle) {

        setSteepStatusBar(true);

        // getInt yields 0 when the key is missing. The index selects the entry in
        // DietLoader.dietIds and is the suffix of the preference keys.
        dayIndex = bundle.getInt("chooseDay");
        if (dietModel == null) {
            dietModel = new DietModel();
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_seven_day_web_layout;
    }

    @Override
    public void initView(View view) {

        adLayout = (FrameLayout) view.findViewById(R.id.ad_layout);
        FontIconView leftBackIv = (FontIconView) view.findViewById(R.id.iv_header_left);
        leftBackIv.setText(getResources().getString(R.string.font_icon13));
        // Clicks on the back icon are routed to this activity's onClick.
        leftBackIv.setOnClickListener(this);

        TextView centerTv = (TextView) view.findViewById(R.id.tv_header_title);
        centerTv.setVisibility(View.GONE);

        TextView leftTv = (TextView) view.findViewById(R.id.tv_header_title_left);
        leftTv.setVisibility(View.VISIBLE);

        progressBar = (ProgressBar) view.findViewById(R.id.pb);

        // The day is shown one-based, so dayIndex 2 ends the title with "3".
        leftTv.setText(getString(R.string.seven_day_diet_title_2) + " " + getString(R.string.seven_day_diet_of) + " " + getString(R.string.seven_day_diet_day) + (dayIndex + 1));

        webView = (WebView) view.findViewById(R.id.wv);
        // Blank page until diet data arrives. loadContent starts that load, before the
        // client and JavaScript are set.
        webView.loadUrl("about:blank");
        loadContent();

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);

        webClient = new DietWebViewClient();

        webView.setWebViewClient(webClient);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on first display.
        FlurryAnalytics.logEvent(AnalyticsEvents.showLoseDietPlanWeb);
    }

    private void loadContent() {

        loadDailyDiet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        destroyWebView();
    }

    /**
     * Clears history and cache, blanks the page, frees memory, pauses timers and drops the
     * reference. loadLocalHtml checks for null, so a diet callback that arrives after this does
     * nothing.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.pauseTimers();
            webView = null;
        }
    }

    /**
     * Loads the diet of the chosen day from the network, or from the local database while the last load is recent.
     */
    private void loadDailyDiet() {

        // Both keys carry the day suffix, so each day keeps its own load time and flag. A time of
        // 0 means the day was never stored and forces a fetch.
        long lastTime = PrefsManager.getLong("post_success_of_diet" + dayIndex, 0L);
        boolean postDietFailed = PrefsManager.getBoolean("post_diet_success" + dayIndex, false);

        DietLoader dietLoader = DietLoader.getInstance(AppApplication.getInstance());
        if (lastTime == 0) {
            dietLoader.getDailyDiet(dayIndex, dietModel, new DietLoader.DietContentListener() {
                @Override
                public void dataContentListener(String data) {
                    progressBar.setVisibility(View.GONE);
                    loadLocalHtml(data);
                }
            });
        } else {

            long currentTime = Calendar.getInstance().getTimeInMillis();
            // When the flag is true, freshness uses the server-configured interval. Otherwise a
            // fixed one-hour window applies.
            if (postDietFailed) {

                // The interval is in hours, e.g. 6 gives 6*60*60*1000 = 21,600,000 ms, computed in
                // long.
                if (currentTime - lastTime > ServerConfig.getInstance().dietSuccessIntervalAtomic.get() * 60 * 60 * 1000) {

                    dietLoader.getDailyDiet(dayIndex, dietModel, new DietLoader.DietContentListener() {
                        @Override
                        public void dataContentListener(String data) {
                            progressBar.setVisibility(View.GONE);
                            loadLocalHtml(data);
                        }
                    });
                } else {
                    List<DietModel> dietModels;

                    // Within the window, every cached row is read and matched by id against the
                    // day's entry in dietIds. Each match loads, so the last one wins. With no
                    // match the spinner stays up over the blank page.
                    dietModels = AppApplication.getInstance().getDaoSession().getDietModelDao().queryBuilder().list();
                    if (dietModels != null && !dietModels.isEmpty()) {
                        for (int i = 0; i < dietModels.size(); i++) {

                            DietModel oldDiet = dietModels.get(i);
                            if (DietLoader.dietIds[dayIndex].equals("" + oldDiet.getId())) {
                                progressBar.setVisibility(View.GONE);
                                loadLocalHtml(oldDiet.getContent());
                            }
                        }
                    }
                }
            } else {

                // One hour is 3,600,000 ms. A load 30 minutes ago gives 1,800,000, which is not
                // greater, so the cache is used.
                if (currentTime - lastTime > 1 * 60 * 60 * 1000) {

                    dietLoader.getDailyDiet(dayIndex, dietModel, new DietLoader.DietContentListener() {
                        @Override
                        public void dataContentListener(String data) {
                            progressBar.setVisibility(View.GONE);
                            loadLocalHtml(data);
                        }
                    });
                } else {
                    List<DietModel> dietModels;

                    dietModels = AppApplication.getInstance().getDaoSession().getDietModelDao().queryBuilder().list();
                    if (dietModels != null && !dietModels.isEmpty()) {
                        for (int i = 0; i < dietModels.size(); i++) {

                            DietModel oldDiet = dietModels.get(i);
                            if (DietLoader.dietIds[dayIndex].equals("" + oldDiet.getId())) {
                                progressBar.setVisibility(View.GONE);
                                loadLocalHtml(oldDiet.getContent());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_header_left:

                // A "DailyTips" source opens MainActivity before finishing. Any other value just
                // finishes.
                if (source.equals("DailyTips")) {
                    Intent intent = new Intent(SevenDayDietWebActivity.this, MainActivity.class);
                    startActivity(intent);
                    SevenDayDietWebActivity.this.finish();
                } else {
                    SevenDayDietWebActivity.this.finish();
                }

                break;
        }
    }

    /**
     * Shows the given html in the web view.
     *
     * @param content the html content
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadLocalHtml(String content) {

        // Null or empty content falls back to a blank page instead of an empty document.
        if (content != null && content.length() > 0) {
            // Removes every backslash, turning escaped quotes such as \" into plain ".
            String html = content.replace("\\", "");
            if (webView != null) {
                webView.loadData(html, "text/html", "utf-8");
            }
        } else {
            if (webView != null) {
                webView.loadUrl("about:blank");
            }
        }
    }

    private class DietWebViewClient extends WebViewClient {

        /**
         * Returning true for every URL keeps the WebView on the loaded HTML, so links never
         * navigate. For "mainto:2", the text after the first colon parses to 2. Non-numeric text
         * makes parseInt throw NumberFormatException.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url != null && url.startsWith("mainto:")) {
                int positon = Integer.parseInt(url.split(":")[1]);
                switch (positon) {

                }
            }
            if ("http://start/".equals(url)) {

            }
            return true;
        }
    }
}
