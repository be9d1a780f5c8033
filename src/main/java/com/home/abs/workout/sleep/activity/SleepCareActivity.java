/*
 * Shows the sleep care home screen. On each resume it asks SleepAlarmScheduler for the nearest
 * alarm and shows its time as "HH:mm" with a countdown until it rings, or a prompt to set an alarm
 * when there is none. The jumpClock field is filled by that query, and the play area hands it to
 * SleepActivity as "jump_clock" together with the "from" extra this screen was opened with.
 * Tapping the content area clears the first-use badge and opens SleepSettingActivity. An ad fills
 * adLayout when one loads, and an EmptyHolder event on the EventBus closes the screen.
 */
package com.home.abs.workout.sleep.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.base.BaseActivity;
import com.home.abs.workout.main.activity.MainActivity;
import com.home.abs.workout.manager.ad.AdListener2;
import com.home.abs.workout.manager.ad.AdLoader2;
import com.home.abs.workout.manager.ad.NativeAdPopulator;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;
import com.home.abs.workout.sleep.reserved.EmptyHolder;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.time.TimeUtil;
import com.home.abs.workout.view.FontIconView;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepCareActivity extends BaseActivity {
    private LinearLayout contentLayout;
    /**
     * Nearest alarm time
     */
    private TextView alarmTimeText;
    private TextView ringtoneText;
    /**
     * "New" badge shown on first use
     */
    private TextView newBadgeText;
    private FrameLayout playLayout;
    private FrameLayout adLayout;
    private TextView toastText;

    private FontIconView backIcon;
    private TextView titleLeftText;
    private TextView titleText;
    private FontIconView rightIcon;
    private boolean isFirstUse = true;
    private SleepAlarmScheduler alarmScheduler;
    /**
     * Nearest alarm time as "HH:mm", or a status text when there is none
     */
    private String jumpClock;

    private AdLoader2 adLoader;

    @Override
    public void initParams(Bundle params) {
        // Registered unconditionally here and unregistered in onDestroy; onMessageEvent needs this
        // registration to receive EmptyHolder.
        EventBus.getDefault().register(this);

        setSteepStatusBar(true);
        // The analytics source is the "from" extra when it is present and non-empty, otherwise
        // "Setting".
        if (getIntent() != null) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
                FlurryAnalytics.logEventOfSleepCare(getIntent().getStringExtra("from"));
            } else {
                FlurryAnalytics.logEventOfSleepCare("Setting");
            }
        } else {
            FlurryAnalytics.logEventOfSleepCare("Setting");
        }


    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sleep_care;
    }

    @Override
    public void initView(final View view) {
        adLayout = (FrameLayout) view.findViewById(R.id.ad_layout);
        backIcon = (FontIconView) view.findViewById(R.id.iv_header_left);
        titleText = (TextView) view.findViewById(R.id.tv_header_title);
        titleLeftText = (TextView) view.findViewById(R.id.tv_header_title_left);
        newBadgeText = (TextView) findViewById(R.id.tv_new);
        playLayout = (FrameLayout) findViewById(R.id.fm_play);
        rightIcon = (FontIconView) view.findViewById(R.id.iv_header_right);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        alarmTimeText = (TextView) findViewById(R.id.text1);
        ringtoneText = (TextView) findViewById(com.mopub.mobileads.base.R.id.text2);
        toastText = (TextView) findViewById(R.id.tv_toast);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.head);
        // The shared header is made transparent and shows the left-aligned title instead of the
        // centred one.
        layout.setBackgroundColor(getResources().getColor(R.color.transparent));
        backIcon.setText(R.string.font_icon13);
        rightIcon.setText(R.string.font_icon35);
        rightIcon.setTextColor(getResources().getColor(R.color.sleep_blue));
        titleLeftText.setVisibility(View.VISIBLE);
        /**
         * 隐藏掉SleepCare的Title布局View
         */
        titleText.setVisibility(View.GONE);
        titleLeftText.setText(getResources().getString(R.string.sleep_care));

        alarmScheduler = SleepAlarmScheduler.getInstance(this);
        // Defaults to true, so the badge shows until the content area is tapped once; that tap
        // writes false.
        isFirstUse = PrefsManager.getBoolean("is_first_use", true);
        if (isFirstUse) {
            newBadgeText.setVisibility(View.VISIBLE);
        } else {
            newBadgeText.setVisibility(View.GONE);
        }
        backIcon.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        loadBannerAd();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.ll_content:
                if (isFirstUse) {
                    // Hide the "new" badge once the settings were opened
                    isFirstUse = false;
                    PrefsManager.setBoolean("is_first_use", false);
                    newBadgeText.setVisibility(View.GONE);
                }
                turnToActivity(SleepSettingActivity.class, false);

                break;
            case R.id.fm_play:
                // jumpClock holds whatever the last alarm query wrote: "HH:mm", the alarm-setting
                // prompt or the alarm-off text. It is still null if no query has answered yet.
                Bundle bundle = new Bundle();
                bundle.putString("jump_clock", jumpClock);
                Intent intent = new Intent(this, SleepActivity.class);
                intent.putExtras(bundle);
                // The source is forwarded so SleepActivity receives the same "from" value; this
                // screen then closes.
                if (getIntent() != null) {
                    if (getIntent().getStringExtra("from") != null) {
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                    }
                }

                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView sets the scheduler; without it there is nothing to query.
        if (alarmScheduler == null) {
            return;
        }
        // The query runs on every resume, so an alarm changed in SleepSettingActivity shows up
        // when the user returns here.
        alarmScheduler.getNearestInTwoAlarm(new SleepAlarmScheduler.NearestAlarmCallback() {
            @Override
            public void onQueryFinish(final AlertBean alerts, final int alarmId) {
                // View updates are posted with runOnUiThread so they run on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (alerts != null) {
                            // Hours and minutes below 10 get a leading zero: hour 7 and minute 5
                            // give "07:05", and hour 22 and minute 30 give "22:30". The same
                            // string goes to alarmTimeText.
                            jumpClock = ((alerts.getAlert_TIME_HOUR() >= 10) ? alerts.getAlert_TIME_HOUR() : ("0" + alerts.getAlert_TIME_HOUR())) + ":" + ((alerts.getAlert_TIME_MINUTE() >= 10) ? alerts.getAlert_TIME_MINUTE() : ("0" + alerts.getAlert_TIME_MINUTE()));
                            alarmTimeText.setText(((alerts.getAlert_TIME_HOUR() >= 10) ? alerts.getAlert_TIME_HOUR() : ("0" + alerts.getAlert_TIME_HOUR())) + ":" + ((alerts.getAlert_TIME_MINUTE() >= 10) ? alerts.getAlert_TIME_MINUTE() : ("0" + alerts.getAlert_TIME_MINUTE())));

                            // showAlarmCountdown may overwrite jumpClock with the alarm-off text
                            // when the weekly schedule has no ring within the next day.
                            showAlarmCountdown(alerts);
                        } else {
                            // With no alarm, the countdown is hidden, and both the label and
                            // jumpClock take the alarm-setting text.
                            toastText.setVisibility(View.GONE);
                            alarmTimeText.setText(getResources().getString(R.string.alert_setting));
                            jumpClock = getResources().getString(R.string.alert_setting);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the time left until the given alarm rings into toastText, working in minutes since
     * midnight. In the weekly cases where no ring falls within the next 24 hours it sets jumpClock
     * to the alarm-off text instead. Example: alarm 07:30 gives alert 450; at 23:10 now is 1390,
     * which is past it, so the wait is 450 + 1440 - 1390 = 500 minutes, shown as the prefix, a
     * full-width colon and "8h20m".
     */
    private void showAlarmCountdown(AlertBean alerts) {
        String countDownOne = getResources().getString(R.string.sleep_alarm_pri);
        String countDownTwo = getResources().getString(R.string.sleep_alarm_toast);
        String countDownOff = getResources().getString(R.string.alarm_off);
        toastText.setVisibility(View.VISIBLE); // Set VISIBLE once

        String timePattern  = "HH:mm";
        // The current time is formatted and split back into hours and minutes; if parsing fails,
        // now stays 0, as if it were midnight.
        String formatTime = TimeUtil.long2String(System.currentTimeMillis(), timePattern);
        String nowTime[] = formatTime.split(":");
        int alert = alerts.getAlert_TIME_HOUR() * 60 + alerts.getAlert_TIME_MINUTE();
        int now = 0;
        try {
            int hour = Integer.valueOf(nowTime[0]);
            int minute = Integer.valueOf(nowTime[1]);
            now = hour * 60 + minute;
        } catch (Exception e) {
        }

        // An alarm type other than these two leaves toastText visible with its previous text.
        if (alerts.getAlert_TYPE().equals("sleep am")) {
            // Weekly repeat applies only when the stored select type for the morning alarm is
            // "repeat week"; otherwise the countdown ignores weekdays.
            if (PrefsManager.getString("alarm am select type", "").equals("repeat week")) {
                Calendar calendar = Calendar.getInstance();
                // week[0..6] is read as Monday to Sunday. Calendar.DAY_OF_WEEK runs from 1
                // (Sunday) to 7 (Saturday), so Monday to Saturday map to whichDay - 2. Sunday is
                // handled separately with index 6, and its next day is week[0].
                boolean[] week = alarmScheduler.getOneAlarmBooleanWeek(alerts);
                int whichDay = calendar.get(Calendar.DAY_OF_WEEK);
                if (whichDay == 1) {
                    //        星期天(周日)
                    if (week[6]) {
                        // Today's ring has passed, so only tomorrow's (Monday's) counts; now <
                        // alert + 1440 holds at any time of day, so the enabled flag decides.
                        if (now > alert) {
                            if (week[0] && now < alert + 24 * 60) {
                                toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                            } else {
                                toastText.setText(countDownTwo);
                                jumpClock = countDownOff;
                            }
                        } else {
                            toastText.setText(countDownOne + "：" + ((alert - now) / 60) + "h" + ((alert - now) % 60) + "m");
                        }
                    } else {
                        // Today is off. The check below is true when the alarm time is still ahead
                        // today: alert 420 (07:00) at now 360 gives 1500 > 1440. Today's ring
                        // won't happen and tomorrow's is more than a day away, so the off text is
                        // shown.
                        if (week[0]) {
                            if (alert + 24 * 60 - now > 24 * 60) {
                                toastText.setText(countDownTwo);
                                jumpClock = countDownOff;
                            } else {
                                toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                            }
                        } else {
                            toastText.setText(getResources().getString(R.string.sleep_alarm_toast));
                        }
                    }
                } else {
                    // Same rules as the Sunday branch for Monday to Saturday: today is
                    // week[whichDay - 2] and tomorrow is week[whichDay - 1]. On Saturday (7) these
                    // are indices 5 and 6.
                    if (week[whichDay - 2]) {
                        if (now > alert) {
                            if (week[whichDay - 2 + 1] && now < alert + 24 * 60) {
                                toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                            } else {
                                toastText.setText(countDownTwo);
                                jumpClock = countDownOff;
                            }
                        } else {
                            // now equal to alert also lands here and shows 0h0m.
                            toastText.setText(countDownOne + "：" + ((alert - now) / 60) + "h" + ((alert - now) % 60) + "m");
                        }
                    } else {
                        if (week[whichDay - 2 + 1]) {
                            if (alert + 24 * 60 - now > 24 * 60) {
                                toastText.setText(countDownTwo);
                                jumpClock = countDownOff;
                            } else {
                                toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                            }
                        } else {
                            toastText.setText(countDownTwo);
                            jumpClock = countDownOff;
                        }
                    }
                }

            } else {
                // Without weekly repeat the alarm is treated as ringing every day, and the wait
                // runs to its next occurrence: today if not yet passed, else tomorrow.
                if (now > alert) {
                    toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                } else {
                    toastText.setText(countDownOne + "：" + ((alert - now) / 60) + "h" + ((alert - now) % 60) + "m");
                }
            }

        } else if (alerts.getAlert_TYPE().equals("sleep noon")) {
            // Same logic as the "sleep am" branch, driven by the noon alarm's select type.
            if (PrefsManager.getString("alarm noon select type", "").equals("repeat week")) {
                Calendar calendar = Calendar.getInstance();
                boolean[] week = alarmScheduler.getOneAlarmBooleanWeek(alerts);
                int whichDay = calendar.get(Calendar.DAY_OF_WEEK);
                if (whichDay == 1) {
                    //        星期天(周日)
                    if (week[6]) {
                        if (now > alert) {
                            if (week[0] && now < alert + 24 * 60) {
                                toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                            } else {
                                toastText.setText(countDownTwo);
                                jumpClock = countDownOff;
                            }
                        } else {
                            toastText.setText(countDownOne + "：" + ((alert - now) / 60) + "h" + ((alert - now) % 60) + "m");
                        }
                    } else {
                        if (week[0]) {
                            if (alert + 24 * 60 - now > 24 * 60) {
                                toastText.setText(countDownTwo);
                                jumpClock = countDownOff;
                            } else {
                                toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                            }
                        } else {
                            toastText.setText(countDownTwo);
                            jumpClock = countDownOff;
                        }
                    }
                } else {
                    if (week[whichDay - 2]) {
                        if (now > alert) {
                            if (week[whichDay - 2 + 1] && now < alert + 24 * 60) {
                                toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                            } else {
                                toastText.setText(countDownTwo);
                                jumpClock = countDownOff;
                            }
                        } else {
                            toastText.setText(countDownOne + "：" + ((alert - now) / 60) + "h" + ((alert - now) % 60) + "m");
                        }
                    } else {
                        if (week[whichDay - 2 + 1]) {
                            if (alert + 24 * 60 - now > 24 * 60) {
                                toastText.setText(countDownTwo);
                                jumpClock = countDownOff;
                            } else {
                                toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                            }
                        } else {
                            toastText.setText(countDownTwo);
                            jumpClock = countDownOff;
                        }
                    }
                }

            } else {
                if (now > alert) {
                    toastText.setText(countDownOne + "：" + ((alert + 24 * 60 - now) / 60) + "h" + ((alert + 24 * 60 - now) % 60) + "m");
                } else {
                    toastText.setText(countDownOne + "：" + ((alert - now) / 60) + "h" + ((alert - now) % 60) + "m");
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initParams.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Listener handed to adLoader in loadBannerAd.
     */
    SleepCareAdListener adListener;

    /**
     * Delivered on the main thread, so finish() can be called directly whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmptyHolder event) {
        finish();
    }


    /**
     * When opened with "from" = "swipe", going back opens the main screen.
     */
    @Override
    public void onBackPressed() {
        if (getIntent() != null) {
            // Comparing from the literal side keeps a missing (null) extra from throwing.
            if ("swipe".equals(getIntent().getStringExtra("from"))){
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        super.onBackPressed();
    }

    /**
     * BANNER is passed to getAdSize together with the page key, and the size it returns is the one
     * requested.
     */
    private void loadBannerAd() {
        adListener = new SleepCareAdListener();
        adLoader = new AdLoader2(this, "SLEEP_CARE_MAIN_PAGE", adListener);
        com.google.android.gms.ads.AdSize adSize = AdSize.BANNER;
        adSize = AdLoader2.getAdSize("SLEEP_CARE_MAIN_PAGE", adSize);
        adLoader.loadAd(adSize);
    }


    /**
     * Each loaded format replaces adLayout's content and makes it visible, while onNoshow hides
     * it; the eCPM banner and both click callbacks do nothing.
     */
    class SleepCareAdListener implements AdListener2 {

        @Override
        public void onFBAdLoaded(NativeAd ad) {
            // The Facebook native ad is bound into the facebook_daily_tips layout before it is
            // placed.
            ViewGroup fb = (ViewGroup) SleepCareActivity.this.getLayoutInflater().inflate(R.layout.facebook_daily_tips, null);
            new NativeAdPopulator().populateFbBanner(ad, fb);
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout.addView(fb);
                adLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobBannerLoaded(AdView adView) {
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout.addView(adView);
                adLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAdmobEcpmBannerLoaded(AdView adView) {

        }

        @Override
        public void onAdmobNativeLoaded(UnifiedNativeAd ad) {
            // The AdMob native ad is bound through a UnifiedNativeAdView, so this cast needs the
            // inflated layout's root to be one.
            UnifiedNativeAdView view = (UnifiedNativeAdView) SleepCareActivity.this.getLayoutInflater().inflate(R.layout.admob_wifi_change_unified, null);
            new NativeAdPopulator().populateUnifiedNativeAdView(ad, view);
            if (adLayout != null) {
                adLayout.removeAllViews();
                adLayout.addView(view);
                adLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onNoshow() {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFbClick() {

        }

        @Override
        public void onAdmobClick() {

        }
    }
}
