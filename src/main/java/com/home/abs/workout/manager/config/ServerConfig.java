/*
 * Keeps the app's remote settings in one shared instance that is created on first use. A JSON
 * reply holds a "status" object with the server time in milliseconds and a "data" object of keys.
 * Parsing copies each key into an Atomic field, and the matching plain field supplies the
 * fallback. When the instance is built, it parses the last reply saved in the
 * "server_config_shared" preferences, or starts a fetch if nothing is saved and the refresh
 * interval has passed. A fetch runs through TaskExecutor and UpdateChecker; a successful reply is
 * parsed, saved with its time, passed to PopupManager in the main process and reported to
 * AdManager2. The raw "data" object is also kept, so lookups for ad ids, refresh intervals, video
 * urls and hour strings can read keys built at call time.
 */
package com.home.abs.workout.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.ad.AdManager2;
import com.home.abs.workout.manager.popup.PopupManager;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.swipe.manager.SwipeManager;
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.json.JsonUtils;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.utils.update.UpdateChecker;

import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * getInstance hands out one shared instance. Most settings below come in pairs: the plain field is
 * the built-in default, and the Atomic twin is what parseServerConfig writes. Code that reads the
 * Atomic field sees the default before any reply is parsed and the server value after one. Within
 * this class the plain fields are only read.
 */
public class ServerConfig {


    /**
     * Assigned once by getInstance while it holds the class lock; null until the first call.
     */
    private static ServerConfig instance = null;


    /**
     * Server clock in milliseconds, taken from status.millisecond of the last parsed reply. It
     * stays 0 until a reply is parsed, and it is the value passed to AdManager2 after a successful
     * fetch.
     */
    public AtomicLong serverTime = new AtomicLong(0);

    /**
     * Must stay above distanceFromInstallDays, because a field initializer may not use by simple
     * name a field declared later. parseServerConfig also passes it as the fallback for
     * distance_from_install_days.
     */
    private int defaultDistanceFromInstallDays = 1;
    public AtomicInteger distanceFromInstallDays = new AtomicInteger(defaultDistanceFromInstallDays);
    /**
     * Raw "data" object of the last parsed reply; null until one is parsed. The lookup methods and
     * every per-feature loader read it directly, so keys with no field of their own can still be
     * reached.
     */
    private JSONObject configData;
    /**
     * 10 * 60 * 1000 = 600,000 ms, the fallback used when the reply has no
     * check_server_time_interval key.
     */
    private long defaultServerTimeInterval = 10 * 60 * 1000;
    private static String serverTimeIntervalKey = "check_server_time_interval";
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms. This is the starting gap between fetches, kept until a
     * reply carries a positive update_interval.
     */
    private long defaultConfigRefreshInterval = 4 * 60 * 60 * 1000;
    /**
     * Built-in ad refresh periods in seconds. getRefreshInterval uses them only when the reply has
     * neither a per-action key nor a default key for the ad type.
     */
    private long facebookRefreshSeconds = 10 * 60;
    private long admobRefreshSeconds = 2 * 60;
    /**
     * 1 * 60 + 30 = 90 seconds, used only for facebook actions whose name ends in RESULT.
     */
    private long facebookResultRefreshSeconds = 1 * 60 + 30;
    private long mopubNativeRefreshSeconds = 10 * 60;
    private long mopubRefreshSeconds = 2 * 60;
    private long baiduRefreshSeconds = 2 * 60;
    private long admobBannerRefreshSeconds = 10 * 60;
    /**
     * Minimum gap in ms between fetches, checked by refreshServerConfigIfNeeded. parseServerConfig
     * replaces it with update_interval hours. It is not saved, so a new instance starts again at
     * four hours until a reply is parsed.
     */
    private long configRefreshInterval = defaultConfigRefreshInterval;
    /**
     * Written from check_server_time_interval during parsing; nothing in this class reads it back.
     */
    public AtomicLong serverTimeInterval = new AtomicLong(defaultServerTimeInterval);

    /**
     * Splash ad timing in ms and show counts, read from the key_splash_ad_* keys.
     */
    public long splashAdTimeOut = 5000;
    public AtomicLong splashAdTimeOutAtomic = new AtomicLong(splashAdTimeOut);
    public long splashAdGoMainPage = 3500;
    public AtomicLong splashAdGoMainPageAtomic = new AtomicLong(splashAdGoMainPage);
    public int splashAdShowTimes = 99;
    public AtomicInteger splashAdShowTimesAtomic = new AtomicInteger(splashAdShowTimes);
    public int splashAdNoSkipTimes = 1;
    public AtomicInteger splashAdNoSkipTimesAtomic = new AtomicInteger(splashAdNoSkipTimes);
    /**
     * Read from key_result_interstitial_ad_times, with 2 as the fallback.
     */
    public int resultInterstitialAdTimes = 2;
    public AtomicInteger resultInterstitialAdTimesAtomic = new AtomicInteger(resultInterstitialAdTimes);

    /**
     * Ecpm request switch, off by default, with a refresh period of 30,000 ms. They are read from
     * key_request_ecpm_new and key_refr_ecpm_interval_new.
     */
    public boolean requestEcpmNew = false;
    public AtomicBoolean requestEcpmNewAtomic = new AtomicBoolean(requestEcpmNew);
    public long refreshEcpmInterval = 30 * 1000;
    public AtomicLong refreshEcpmIntervalAtomic = new AtomicLong(refreshEcpmInterval);
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms; this fits in an int, so the int arithmetic does not
     * wrap before the value is widened to long.
     */
    public long newShowTime = 12 * 60 * 60 * 1000;
    public AtomicLong newShowTimeAtomic = new AtomicLong(newShowTime);

    /**
     * Defaults for the daily popup: 7,200,000 ms, 60,000 ms, one show, data writing off, and
     * 7,200,000 ms between shows.
     */
    public long dailyNoEnterTime = 2 * 60 * 60 * 1000;
    public AtomicLong dailyNoEnterTimeAtomic = new AtomicLong(dailyNoEnterTime);
    public long dailyScreenTime = 1 * 60 * 1000;
    public AtomicLong dailyScreenTimeAtomic = new AtomicLong(dailyScreenTime);
    public int showDailyTimes = 1;
    public AtomicInteger showDailyTimesAtomic = new AtomicInteger(showDailyTimes);
    public boolean isWriteData = false;
    public AtomicBoolean isWriteDataAtomic = new AtomicBoolean(isWriteData);
    public long showDailyIntervalTime = 2 * 60 * 60 * 1000;
    public AtomicLong showDailyIntervalTimeAtomic = new AtomicLong(showDailyIntervalTime);

    /**
     * Keys inside server_config_shared: the raw reply text, the wall-clock time of the last
     * successful fetch, and the server-time markers kept by updateParam.
     */
    private static final String serverConfigStringKey = "server_config_string";
    private static final String SERVER_CONFIG_LAST_UPDATE_TIME = "config_update_last_time";
    private static final String LAST_SERVER_TIME_KEY = "LAST_SERVER_TIME";
    private static final String LAST_APP_VERSION = "LAST_APP_VERSION";
    private static final String LAST_UPDATE_SERVER_TIME = "LAST_UPDATE_SERVER_TIME";
    private static final String FIRST_INSTALL_SERVER_TIME = "FIRST_INSTALL_SERVER_TIME";
    /**
     * This comma-pair string has no Atomic twin. getDailyShowTime reads configData on every call
     * and returns this value as its fallback.
     */
    public String dailyShowTimeHour = "15,22";
    /**
     * Popup switch and timing, read from the key_open_pop, key_after_install_time_pop,
     * key_after_screen_off_pop, key_pop_count and key_pop_interval keys. dayPopTime is served
     * through getDayPopTime.
     */
    public boolean openPop = false;
    public AtomicBoolean openPopAtomic = new AtomicBoolean(openPop);
    public boolean openSwipe = false;
    public AtomicBoolean openSwipeAtomic = new AtomicBoolean(openSwipe);
    public int afterInstallTimePop = 48;
    public AtomicInteger afterInstallTimePopAtomic = new AtomicInteger(afterInstallTimePop);
    public int afterScreenOffPop = 60;
    public AtomicInteger afterScreenOffPopAtomic = new AtomicInteger(afterScreenOffPop);
    public int popCount = 1;
    public AtomicInteger popCountAtomic = new AtomicInteger(popCount);
    public String dayPopTime = "12,23";
    public int popInterval = 2;
    public AtomicInteger popIntervalAtomic = new AtomicInteger(popInterval);

    /**
     * Settings for the later popup stage. The count and interval have Atomic twins;
     * sevenDaysPopTime is served through getSevenDaysPopTime.
     */
    public int afterSevenDaysPop = 144;
    public AtomicInteger afterSevenDaysPopAtomic = new AtomicInteger(afterSevenDaysPop);
    public int sevenDaysPopCount = 3;
    public AtomicInteger sevenDaysPopCountAtomic = new AtomicInteger(sevenDaysPopCount);
    public String sevenDaysPopTime = "9,23";
    public int sevenDaysPopInterval = 2;
    public AtomicInteger sevenDaysPopIntervalAtomic = new AtomicInteger(sevenDaysPopInterval);

    /**
     * 6,000 ms and 48 * 60 * 60 * 1000 = 172,800,000 ms by default. Both are loaded from
     * key_close_daily_time and key_open_daily_interval.
     */
    public long closeDailyTime = 6 * 1000;
    public AtomicLong closeDailyTimeAtomic = new AtomicLong(closeDailyTime);
    public long openDailyInterval = 48 * 60 * 60 * 1000;
    public AtomicLong openDailyIntervalAtomic = new AtomicLong(openDailyInterval);
    /**
     * Interstitial switches, both off by default, read from key_after_result_interstitial and
     * key_back_to_main_page_interstitial.
     */
    public boolean afterResultInterstitial = false;
    public AtomicBoolean afterResultInterstitialAtomic = new AtomicBoolean(afterResultInterstitial);
    public boolean backToMainPageInterstitial = false;
    public AtomicBoolean backToMainPageInterstitialAtomic = new AtomicBoolean(backToMainPageInterstitial);

    /**
     * Water reminder defaults. The three period strings are served by their getters, straight from
     * configData, while the switch, delay and timings are loaded into their Atomic twins.
     */
    public boolean openWaterReminder = false;
    public AtomicBoolean openWaterReminderAtomic = new AtomicBoolean(openWaterReminder);
    public String morningWaterReminderPeriod = "7,9";
    public String afternoonWaterReminderPeriod = "14,16";
    public String eveningWaterReminderPeriod = "21,23";
    public long closeWaterTime = 6 * 1000;
    public AtomicLong closeWaterTimeAtomic = new AtomicLong(closeWaterTime);
    public int afterInstallWaterReminder = 24;
    public AtomicInteger afterInstallWaterReminderAtomic = new AtomicInteger(afterInstallWaterReminder);
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, the fallback for key_water_between_fitness_interval.
     */
    public long waterBetweenFitnessInterval = 60 * 60 * 1000;
    public AtomicLong waterBetweenFitnessIntervalAtomic = new AtomicLong(waterBetweenFitnessInterval);

    /**
     * Popup style switches and a version threshold, read from key_water_pop_type,
     * key_daily_pop_type, key_pop_version_code and key_daily_tips_pop_type.
     */
    public boolean waterPopType = true;
    public AtomicBoolean waterPopTypeAtomic = new AtomicBoolean(waterPopType);
    public boolean dailyPopType = true;
    public AtomicBoolean dailyPopTypeAtomic = new AtomicBoolean(dailyPopType);
    public int popVersionCode = 22;
    public AtomicInteger popVersionCodeAtomic = new AtomicInteger(popVersionCode);
    public boolean dailyTipsPopType = false;
    public AtomicBoolean dailyTipsPopTypeAtomic = new AtomicBoolean(dailyTipsPopType);

    /**
     * Stage button switch, off by default, and its count, read from key_open_stage_big_button and
     * key_stage_big_button_counts.
     */
    public boolean openStageBigButton = false;
    public AtomicBoolean openStageBigButtonAtomic = new AtomicBoolean(openStageBigButton);
    public int stageBigButtonCounts = 1;
    public AtomicInteger stageBigButtonCountsAtomic = new AtomicInteger(stageBigButtonCounts);

    /**
     * Daily tips settings; dailyTipsInterval is 7,200,000 ms. dailyTipsShowTime has no Atomic twin
     * and no getter in this class.
     */
    public boolean openDailyTips = false;
    public AtomicBoolean openDailyTipsAtomic = new AtomicBoolean(openDailyTips);
    public String dailyTipsShowTime = "18,22";
    public int showDailyTipsCounts = 1;
    public AtomicInteger showDailyTipsCountsAtomic = new AtomicInteger(showDailyTipsCounts);
    public long dailyTipsInterval = 7200000L;
    public AtomicLong dailyTipsIntervalAtomic = new AtomicLong(dailyTipsInterval);
    public int afterInstallDailyTips = 12;
    public AtomicInteger afterInstallDailyTipsAtomic = new AtomicInteger(afterInstallDailyTips);

    /**
     * Read from key_neck_exercise_alert_interval. This class applies no unit to it.
     */
    public int neckExerciseAlertInterval = 30;
    public AtomicInteger neckExerciseAlertIntervalAtomic = new AtomicInteger(neckExerciseAlertInterval);

    public int clickRealVideoShowAdTime = 3;
    public AtomicInteger clickRealVideoShowAdTimeAtomic = new AtomicInteger(clickRealVideoShowAdTime);

    /**
     * Swipe behaviour flags, read from key_is_allow_close_swipe_from_outside and
     * key_is_need_use_flower_complete.
     */
    public boolean allowCloseSwipeFromOutside = false;
    public AtomicBoolean allowCloseSwipeFromOutsideAtomic = new AtomicBoolean(allowCloseSwipeFromOutside);
    public boolean needUseFlowerComplete = true;
    public AtomicBoolean needUseFlowerCompleteAtomic = new AtomicBoolean(needUseFlowerComplete);

    /**
     * Battery-saving popup settings, read from the key_*_save_bty keys.
     */
    public boolean openSaveBty = false;
    public AtomicBoolean openSaveBtyAtomic = new AtomicBoolean(openSaveBty);
    public int afterInstallSaveBty = 24;
    public AtomicInteger afterInstallSaveBtyAtomic = new AtomicInteger(afterInstallSaveBty);
    public int showSaveBtyCounts = 4;
    public AtomicInteger showSaveBtyCountsAtomic = new AtomicInteger(showSaveBtyCounts);
    public long showSaveBtyInterval = 2 * 60 * 60 * 1000;
    public AtomicLong showSaveBtyIntervalAtomic = new AtomicLong(showSaveBtyInterval);
    public long exclusiveSaveBty = 30 * 60 * 1000;
    public AtomicLong exclusiveSaveBtyAtomic = new AtomicLong(exclusiveSaveBty);
    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int, so the product does
     * not wrap before it is widened to long.
     */
    public long saveBtyReopenAfterClose = 3 * 24 * 60 * 60 * 1000;
    public AtomicLong saveBtyReopenAfterCloseAtomic = new AtomicLong(saveBtyReopenAfterClose);

    /**
     * Read from key_get_diet_success_interval. This class applies no unit to it.
     */
    public long dietSuccessInterval = 12;
    public AtomicLong dietSuccessIntervalAtomic = new AtomicLong(dietSuccessInterval);



    /**
     * 600,000 ms fallback for key_get_ad_interval_swipe.
     */
    public long getAdIntervalSwipe = 10 * 60 * 1000;
    public AtomicLong getAdIntervalSwipeAtomic = new AtomicLong(getAdIntervalSwipe);


    /**
     * These two are loaded in parseServerConfig itself. externalOpen and externalIntervalEachOther
     * are loaded afterwards by loadExternalConfig.
     */
    public int externalWindowInterstitialCount = 8;
    public AtomicInteger externalWindowInterstitialCountAtomic = new AtomicInteger(externalWindowInterstitialCount);
    public long externalWindowInterstitialIntervals = 30 * 60 * 1000;
    public AtomicLong externalWindowInterstitialIntervalsAtomic = new AtomicLong(externalWindowInterstitialIntervals);
    public boolean externalOpen = false;
    public AtomicBoolean externalOpenAtomic = new AtomicBoolean(externalOpen);
    public int externalIntervalEachOther = 30;
    public AtomicInteger externalIntervalEachOtherAtomic = new AtomicInteger(externalIntervalEachOther);

    /**
     * Each feature block from here down has the same seven settings: an open switch, an
     * after-install value, a self interval, a close-button value and rate, a reopen value and a
     * show count. A matching load method reads them from keys named after the feature, and every
     * show count defaults to -1.
     */
    public boolean unchargingOpen = false;
    public AtomicBoolean unchargingOpenAtomic = new AtomicBoolean(unchargingOpen);
    public int openUnchargingAfterInstall = 4;
    public AtomicInteger openUnchargingAfterInstallAtomic = new AtomicInteger(openUnchargingAfterInstall);
    public int unchargingIntervalSelf = 0;
    public AtomicInteger unchargingIntervalSelfAtomic = new AtomicInteger(unchargingIntervalSelf);
    public int unchargingCloseButtonShow = 3000;
    public AtomicInteger unchargingCloseButtonShowAtomic = new AtomicInteger(unchargingCloseButtonShow);
    public int unchargingCloseButtonShowRate = 100;
    public AtomicInteger unchargingCloseButtonShowRateAtomic = new AtomicInteger(unchargingCloseButtonShowRate);
    public int unchargingReopen = 3;
    public AtomicInteger unchargingReopenAtomic = new AtomicInteger(unchargingReopen);
    public int unchargingShowCount = -1;
    public AtomicInteger unchargingShowCountAtomic = new AtomicInteger(unchargingShowCount);

    public boolean magicWifiOpen = false;
    public AtomicBoolean magicWifiOpenAtomic = new AtomicBoolean(magicWifiOpen);
    public int openMagicWifiAfterInstall = 4;
    public AtomicInteger openMagicWifiAfterInstallAtomic = new AtomicInteger(openMagicWifiAfterInstall);
    public int magicWifiIntervalSelf = 0;
    public AtomicInteger magicWifiIntervalSelfAtomic = new AtomicInteger(magicWifiIntervalSelf);
    public int magicWifiCloseButtonShow = 3000;
    public AtomicInteger magicWifiCloseButtonShowAtomic = new AtomicInteger(magicWifiCloseButtonShow);
    public int magicWifiCloseButtonShowRate = 100;
    public AtomicInteger magicWifiCloseButtonShowRateAtomic = new AtomicInteger(magicWifiCloseButtonShowRate);
    public int magicWifiReopen = 3;
    public AtomicInteger magicWifiReopenAtomic = new AtomicInteger(magicWifiReopen);
    public int magicWifiShowCount = -1;
    public AtomicInteger magicWifiShowCountAtomic = new AtomicInteger(magicWifiShowCount);

    public boolean endCallOpen = false;
    public AtomicBoolean endCallOpenAtomic = new AtomicBoolean(endCallOpen);
    public int openEndCallAfterInstall = 4;
    public AtomicInteger openEndCallAfterInstallAtomic = new AtomicInteger(openEndCallAfterInstall);
    public int endCallIntervalSelf = 0;
    public AtomicInteger endCallIntervalSelfAtomic = new AtomicInteger(endCallIntervalSelf);
    public int endCallCloseButtonShow = 0;
    public AtomicInteger endCallCloseButtonShowAtomic = new AtomicInteger(endCallCloseButtonShow);
    public int endCallCloseButtonShowRate = 100;
    public AtomicInteger endCallCloseButtonShowRateAtomic = new AtomicInteger(endCallCloseButtonShowRate);
    public int endCallReopen = 3;
    public AtomicInteger endCallReopenAtomic = new AtomicInteger(endCallReopen);
    public int endCallShowCount = -1;
    public AtomicInteger endCallShowCountAtomic = new AtomicInteger(endCallShowCount);

    public boolean neckOpen = false;
    public AtomicBoolean neckOpenAtomic = new AtomicBoolean(neckOpen);
    public int openNeckAfterInstall = 12;
    public AtomicInteger openNeckAfterInstallAtomic = new AtomicInteger(openNeckAfterInstall);
    public int neckIntervalSelf = 120;
    public AtomicInteger neckIntervalSelfAtomic = new AtomicInteger(neckIntervalSelf);
    public int neckCloseButtonShow = 3000;
    public AtomicInteger neckCloseButtonShowAtomic = new AtomicInteger(neckCloseButtonShow);
    public int neckCloseButtonShowRate = 100;
    public AtomicInteger neckCloseButtonShowRateAtomic = new AtomicInteger(neckCloseButtonShowRate);
    public int neckReopen = 3;
    public AtomicInteger neckReopenAtomic = new AtomicInteger(neckReopen);
    public int neckShowCount = -1;
    public AtomicInteger neckShowCountAtomic = new AtomicInteger(neckShowCount);

    public boolean btySaveOpen = false;
    public AtomicBoolean btySaveOpenAtomic = new AtomicBoolean(btySaveOpen);
    public int openBtySaveAfterInstall = 8;
    public AtomicInteger openBtySaveAfterInstallAtomic = new AtomicInteger(openBtySaveAfterInstall);
    public int btySaveIntervalSelf = 120;
    public AtomicInteger btySaveIntervalSelfAtomic = new AtomicInteger(btySaveIntervalSelf);
    public int btySaveCloseButtonShow = 3000;
    public AtomicInteger btySaveCloseButtonShowAtomic = new AtomicInteger(btySaveCloseButtonShow);
    public int btySaveCloseButtonShowRate = 100;
    public AtomicInteger btySaveCloseButtonShowRateAtomic = new AtomicInteger(btySaveCloseButtonShowRate);
    public int btySaveReopen = 3;
    public AtomicInteger btySaveReopenAtomic = new AtomicInteger(btySaveReopen);
    public int btySaveShowCount = -1;
    public AtomicInteger btySaveShowCountAtomic = new AtomicInteger(btySaveShowCount);

    public boolean installUninstallMonitorOpen = false;
    public AtomicBoolean installUninstallMonitorOpenAtomic = new AtomicBoolean(installUninstallMonitorOpen);
    public int openInstallUninstallMonitorAfterInstall = 6;
    public AtomicInteger openInstallUninstallMonitorAfterInstallAtomic = new AtomicInteger(openInstallUninstallMonitorAfterInstall);
    public int installUninstallMonitorIntervalSelf = 30;
    public AtomicInteger installUninstallMonitorIntervalSelfAtomic = new AtomicInteger(installUninstallMonitorIntervalSelf);
    public int installUninstallMonitorCloseButtonShow = 3000;
    public AtomicInteger installUninstallMonitorCloseButtonShowAtomic = new AtomicInteger(installUninstallMonitorCloseButtonShow);
    public int installUninstallMonitorCloseButtonShowRate = 100;
    public AtomicInteger installUninstallMonitorCloseButtonShowRateAtomic = new AtomicInteger(installUninstallMonitorCloseButtonShowRate);
    public int installUninstallMonitorReopen = 3;
    public AtomicInteger installUninstallMonitorReopenAtomic = new AtomicInteger(installUninstallMonitorReopen);
    public int installUninstallMonitorShowCount = -1;
    public AtomicInteger installUninstallMonitorShowCountAtomic = new AtomicInteger(installUninstallMonitorShowCount);

    public boolean boostOpen = false;
    public AtomicBoolean boostOpenAtomic = new AtomicBoolean(boostOpen);
    public int openBoostAfterInstall = 12;
    public AtomicInteger openBoostAfterInstallAtomic = new AtomicInteger(openBoostAfterInstall);
    public int boostIntervalSelf = 120;
    public AtomicInteger boostIntervalSelfAtomic = new AtomicInteger(boostIntervalSelf);
    public int boostCloseButtonShow = 3000;
    public AtomicInteger boostCloseButtonShowAtomic = new AtomicInteger(boostCloseButtonShow);
    public int boostCloseButtonShowRate = 100;
    public AtomicInteger boostCloseButtonShowRateAtomic = new AtomicInteger(boostCloseButtonShowRate);
    public int boostReopen = 3;
    public AtomicInteger boostReopenAtomic = new AtomicInteger(boostReopen);
    public int boostShowCount = -1;
    public AtomicInteger boostShowCountAtomic = new AtomicInteger(boostShowCount);

    public boolean chargeOpen = false;
    public AtomicBoolean chargeOpenAtomic = new AtomicBoolean(chargeOpen);
    public int openChargeAfterInstall = 6;
    public AtomicInteger openChargeAfterInstallAtomic = new AtomicInteger(openChargeAfterInstall);
    public int chargeIntervalSelf = 30;
    public AtomicInteger chargeIntervalSelfAtomic = new AtomicInteger(chargeIntervalSelf);
    public int chargeCloseButtonShow = 3000;
    public AtomicInteger chargeCloseButtonShowAtomic = new AtomicInteger(chargeCloseButtonShow);
    public int chargeCloseButtonShowRate = 100;
    public AtomicInteger chargeCloseButtonShowRateAtomic = new AtomicInteger(chargeCloseButtonShowRate);
    public int chargeReopen = 3;
    public AtomicInteger chargeReopenAtomic = new AtomicInteger(chargeReopen);
    public int chargeShowCount = -1;
    public AtomicInteger chargeShowCountAtomic = new AtomicInteger(chargeShowCount);

    /**
     * The outer null test skips the lock once the instance exists. The inner test, made under the
     * lock, keeps two threads that both saw null from each building an instance. The first call
     * runs loadServerConfig, which may read preferences and start a network fetch.
     */
    public static ServerConfig getInstance() {
        if (null == instance) {
            synchronized (ServerConfig.class) {
                if (null == instance) {
                    instance = new ServerConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance. Loading here means the stored
     * values are in the Atomic fields before any caller gets the instance.
     */
    private ServerConfig() {
        loadServerConfig();
    }

    /**
     * Needs AppApplication to exist already. A saved reply is parsed with no time check, so it is
     * refreshed only later through tryRefreshServerConfig or getRefreshInterval. With nothing
     * saved, the time check runs and, as no last-update time is saved yet, it usually starts a
     * fetch at once.
     */
    private void loadServerConfig() {
        Context context = AppApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = getServerConfigPreference(context);
        String configString = preferences.getString(serverConfigStringKey, null);
        if (configString != null) {
            parseServerConfig(configString);
        } else {
            refreshServerConfigIfNeeded();
        }
    }

    /**
     * Public entry to the same time-gated check. Until the interval has passed, a call costs only
     * a preference read.
     */
    public void tryRefreshServerConfig() {
        refreshServerConfigIfNeeded();
    }

    /**
     * Fetches once configRefreshInterval ms have passed since the saved last-update time. That
     * time defaults to 0 when nothing is saved. It is written only after a successful reply, so
     * checks made while a fetch is running still see the old time.
     */
    private void refreshServerConfigIfNeeded() {
        Context context = AppApplication.getInstance().getApplicationContext();
        SharedPreferences preferences = getServerConfigPreference(context);
        long lastUpdateTime = preferences.getLong(SERVER_CONFIG_LAST_UPDATE_TIME, 0);
        // Math.abs also counts a clock that was moved backwards as elapsed time. For example, a
        // last update at 20,000,000 and a current time of 5,000,000 give 15,000,000, which passes
        // the default gate of 14,400,000.
        long elapsedTime = Math.abs(System.currentTimeMillis() - lastUpdateTime);

        if (elapsedTime >= configRefreshInterval) {
            fetchServerConfig();
        }
    }

    /**
     * Static, so other code can open the same private preferences file without creating the
     * singleton.
     */
    public static SharedPreferences getServerConfigPreference(Context context) {
        String name = "server_config_shared";
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Required parts are read with org.json getters, which throw when a key is missing or has the
     * wrong type. Each optional key is read through JsonUtils with the plain field as its
     * fallback, and the result overwrites the Atomic twin.
     */
    private void parseServerConfig(String configString) {
        try {
            JSONObject rootJson = new JSONObject(configString);
            // If status or its millisecond entry is missing, the parse stops here before any field
            // is changed.
            JSONObject status = rootJson.getJSONObject("status");
            long serverTimeValue = status.getLong("millisecond");
            this.serverTime.set(serverTimeValue);

            // If data is missing, the parse stops with only serverTime updated.
            JSONObject dataJson = rootJson.getJSONObject("data");
            // Must be assigned before loadFeatureConfigs below, because those loaders read
            // configData rather than dataJson.
            this.configData = dataJson;

            long serverTimeInterval = JsonUtils.getLong(dataJson, serverTimeIntervalKey, this.defaultServerTimeInterval);
            this.serverTimeInterval.set(serverTimeInterval);
            int distanceFromInstallDays = JsonUtils.getInt(dataJson, "distance_from_install_days", this.defaultDistanceFromInstallDays);
            this.distanceFromInstallDays.set(distanceFromInstallDays);

            long splashAdTimeOut = JsonUtils.getLong(dataJson, "key_splash_ad_time_out", this.splashAdTimeOut);
            this.splashAdTimeOutAtomic.set(splashAdTimeOut);
            long splashAdGoMainPage = JsonUtils.getLong(dataJson, "key_splash_ad_go_main_page", this.splashAdGoMainPage);
            this.splashAdGoMainPageAtomic.set(splashAdGoMainPage);
            int splashAdShowTimes = JsonUtils.getInt(dataJson, "key_splash_ad_show_times", this.splashAdShowTimes);
            this.splashAdShowTimesAtomic.set(splashAdShowTimes);
            int splashAdNoSkipTimes = JsonUtils.getInt(dataJson, "key_splash_ad_no_skip_times", this.splashAdNoSkipTimes);
            this.splashAdNoSkipTimesAtomic.set(splashAdNoSkipTimes);
            int resultInterstitialAdTimes = JsonUtils.getInt(dataJson, "key_result_interstitial_ad_times", this.resultInterstitialAdTimes);
            this.resultInterstitialAdTimesAtomic.set(resultInterstitialAdTimes);

            boolean requestEcpmNew = JsonUtils.getBoolean(dataJson, "key_request_ecpm_new", this.requestEcpmNew);
            this.requestEcpmNewAtomic.set(requestEcpmNew);

            // The swipe feature is switched on from the server only once
            boolean hasOpenSwipe = PrefsManager.getBoolean("key_swipe_open_state", false) || PrefsManager.getBoolean("is_swipe_have_open", false);
            // When either flag is already stored, key_open_swipe is not read and openSwipeAtomic
            // is left as it was, so a later false from the server does not undo the switch here.
            if (!hasOpenSwipe) {
                boolean openSwipe = JsonUtils.getBoolean(dataJson, "key_open_swipe", this.openSwipe);
                this.openSwipeAtomic.set(openSwipe);
                // Both flags are written before addSwipe runs, so the next parse skips this block
                // even if adding the swipe throws.
                if (openSwipe) {
                    PrefsManager.setBoolean("is_swipe_have_open", true);
                    PrefsManager.setBoolean("key_swipe_open_state", true);
                    SwipeManager.getInstance().addSwipe(AppApplication.getInstance().getApplicationContext());
                }
            }

            long refreshEcpmInterval = JsonUtils.getLong(dataJson, "key_refr_ecpm_interval_new", this.refreshEcpmInterval);
            this.refreshEcpmIntervalAtomic.set(refreshEcpmInterval);

            long newShowTime = JsonUtils.getLong(dataJson, "key_new_show_time", this.newShowTime);
            this.newShowTimeAtomic.set(newShowTime);

            long dailyNoEnterTime = JsonUtils.getLong(dataJson, "key_daily_no_enter_time", this.dailyNoEnterTime);
            this.dailyNoEnterTimeAtomic.set(dailyNoEnterTime);
            long dailyScreenTime = JsonUtils.getLong(dataJson, "key_daily_screen_time", this.dailyScreenTime);
            this.dailyScreenTimeAtomic.set(dailyScreenTime);
            int showDailyTimes = JsonUtils.getInt(dataJson, "key_show_daily_times", this.showDailyTimes);
            this.showDailyTimesAtomic.set(showDailyTimes);
            boolean isWriteData = JsonUtils.getBoolean(dataJson, "key_is_write_data", this.isWriteData);
            this.isWriteDataAtomic.set(isWriteData);
            long showDailyIntervalTime = JsonUtils.getLong(dataJson, "key_show_daily_interval_time", this.showDailyIntervalTime);
            this.showDailyIntervalTimeAtomic.set(showDailyIntervalTime);

            boolean openPop = JsonUtils.getBoolean(dataJson, "key_open_pop", this.openPop);
            this.openPopAtomic.set(openPop);
            int afterInstallTimePop = JsonUtils.getInt(dataJson, "key_after_install_time_pop", this.afterInstallTimePop);
            this.afterInstallTimePopAtomic.set(afterInstallTimePop);
            int afterScreenOffPop = JsonUtils.getInt(dataJson, "key_after_screen_off_pop", this.afterScreenOffPop);
            this.afterScreenOffPopAtomic.set(afterScreenOffPop);
            int popCount = JsonUtils.getInt(dataJson, "key_pop_count", this.popCount);
            this.popCountAtomic.set(popCount);
            int popInterval = JsonUtils.getInt(dataJson, "key_pop_interval", this.popInterval);
            this.popIntervalAtomic.set(popInterval);
            int afterSevenDaysPop = JsonUtils.getInt(dataJson, "key_after_seven_days_pop", this.afterSevenDaysPop);
            this.afterSevenDaysPopAtomic.set(afterSevenDaysPop);
            int sevenDaysPopCount = JsonUtils.getInt(dataJson, "key_seven_days_pop_count", this.popCount);
            this.sevenDaysPopCountAtomic.set(sevenDaysPopCount);
            int sevenDaysPopInterval = JsonUtils.getInt(dataJson, "key_seven_days_pop_interval", this.sevenDaysPopInterval);
            this.sevenDaysPopIntervalAtomic.set(sevenDaysPopInterval);

            long closeDailyTime = JsonUtils.getLong(dataJson, "key_close_daily_time", this.closeDailyTime);
            this.closeDailyTimeAtomic.set(closeDailyTime);
            long openDailyInterval = JsonUtils.getLong(dataJson, "key_open_daily_interval", this.openDailyInterval);
            this.openDailyIntervalAtomic.set(openDailyInterval);
            boolean afterResultInterstitial = JsonUtils.getBoolean(dataJson, "key_after_result_interstitial", this.afterResultInterstitial);
            this.afterResultInterstitialAtomic.set(afterResultInterstitial);
            boolean backToMainPageInterstitial = JsonUtils.getBoolean(dataJson, "key_back_to_main_page_interstitial", this.backToMainPageInterstitial);
            this.backToMainPageInterstitialAtomic.set(backToMainPageInterstitial);

            boolean openWaterReminder = JsonUtils.getBoolean(dataJson, "key_open_water_reminder", this.openWaterReminder);
            this.openWaterReminderAtomic.set(openWaterReminder);
            int afterInstallWaterReminder = JsonUtils.getInt(dataJson, "key_after_install_water_reminder", this.afterInstallWaterReminder);
            this.afterInstallWaterReminderAtomic.set(afterInstallWaterReminder);
            long waterBetweenFitnessInterval = JsonUtils.getLong(dataJson, "key_water_between_fitness_interval", this.waterBetweenFitnessInterval);
            this.waterBetweenFitnessIntervalAtomic.set(waterBetweenFitnessInterval);
            long closeWaterTime = JsonUtils.getLong(dataJson, "key_close_water_time", this.closeWaterTime);
            this.closeWaterTimeAtomic.set(closeWaterTime);
            boolean waterPopType = JsonUtils.getBoolean(dataJson, "key_water_pop_type", this.waterPopType);
            this.waterPopTypeAtomic.set(waterPopType);
            boolean dailyPopType = JsonUtils.getBoolean(dataJson, "key_daily_pop_type", this.dailyPopType);
            this.dailyPopTypeAtomic.set(dailyPopType);
            int popVersionCode = JsonUtils.getInt(dataJson, "key_pop_version_code", this.popVersionCode);
            this.popVersionCodeAtomic.set(popVersionCode);
            boolean dailyTipsPopType = JsonUtils.getBoolean(dataJson, "key_daily_tips_pop_type", this.dailyTipsPopType);
            this.dailyTipsPopTypeAtomic.set(dailyTipsPopType);
            boolean openStageBigButton = JsonUtils.getBoolean(dataJson, "key_open_stage_big_button", this.openStageBigButton);
            this.openStageBigButtonAtomic.set(openStageBigButton);
            int stageBigButtonCounts = JsonUtils.getInt(dataJson, "key_stage_big_button_counts", this.stageBigButtonCounts);
            this.stageBigButtonCountsAtomic.set(stageBigButtonCounts);

            boolean openDailyTips = JsonUtils.getBoolean(dataJson, "key_open_daily_tips", this.openDailyTips);
            this.openDailyTipsAtomic.set(openDailyTips);
            int showDailyTipsCounts = JsonUtils.getInt(dataJson, "key_show_daily_tips_counts", this.showDailyTipsCounts);
            this.showDailyTipsCountsAtomic.set(showDailyTipsCounts);
            long dailyTipsInterval = JsonUtils.getLong(dataJson, "key_daily_tips_interval", this.dailyTipsInterval);
            this.dailyTipsIntervalAtomic.set(dailyTipsInterval);
            int afterInstallDailyTips = JsonUtils.getInt(dataJson, "key_after_install_daily_tips", this.afterInstallDailyTips);
            this.afterInstallDailyTipsAtomic.set(afterInstallDailyTips);

            int neckExerciseAlertInterval = JsonUtils.getInt(dataJson, "key_neck_exercise_alert_interval", this.neckExerciseAlertInterval);
            this.neckExerciseAlertIntervalAtomic.set(neckExerciseAlertInterval);

            int clickRealVideoShowAdTime = JsonUtils.getInt(dataJson, "key_click_real_video_show_ad_time", this.clickRealVideoShowAdTime);
            this.clickRealVideoShowAdTimeAtomic.set(clickRealVideoShowAdTime);

            boolean needUseFlowerComplete = JsonUtils.getBoolean(dataJson, "key_is_need_use_flower_complete", this.needUseFlowerComplete);
            this.needUseFlowerCompleteAtomic.set(needUseFlowerComplete);
            boolean allowCloseSwipeFromOutside = JsonUtils.getBoolean(dataJson, "key_is_allow_close_swipe_from_outside", this.allowCloseSwipeFromOutside);
            this.allowCloseSwipeFromOutsideAtomic.set(allowCloseSwipeFromOutside);

            boolean openSaveBty = JsonUtils.getBoolean(dataJson, "key_open_save_bty", this.openSaveBty);
            this.openSaveBtyAtomic.set(openSaveBty);
            int afterInstallSaveBty = JsonUtils.getInt(dataJson, "key_after_install_save_bty", this.afterInstallSaveBty);
            this.afterInstallSaveBtyAtomic.set(afterInstallSaveBty);
            int showSaveBtyCounts = JsonUtils.getInt(dataJson, "key_show_save_bty_counts", this.showSaveBtyCounts);
            this.showSaveBtyCountsAtomic.set(showSaveBtyCounts);
            long showSaveBtyInterval = JsonUtils.getLong(dataJson, "key_show_save_bty_interval", this.showSaveBtyInterval);
            this.showSaveBtyIntervalAtomic.set(showSaveBtyInterval);
            long exclusiveSaveBty = JsonUtils.getLong(dataJson, "key_exclusive_save_bty", this.exclusiveSaveBty);
            this.exclusiveSaveBtyAtomic.set(exclusiveSaveBty);
            long saveBtyReopenAfterClose = JsonUtils.getLong(dataJson, "key_save_bty_reopen_after_close", this.saveBtyReopenAfterClose);
            this.saveBtyReopenAfterCloseAtomic.set(saveBtyReopenAfterClose);

            long dietSuccessInterval = JsonUtils.getLong(dataJson, "key_get_diet_success_interval", this.dietSuccessInterval);
            this.dietSuccessIntervalAtomic.set(dietSuccessInterval);

            long getAdIntervalSwipe = JsonUtils.getLong(dataJson, "key_get_ad_interval_swipe", this.getAdIntervalSwipe);
            this.getAdIntervalSwipeAtomic.set(getAdIntervalSwipe);

            int externalWindowInterstitialCount = JsonUtils.getInt(dataJson, "key_external_window_interstitial_count", this.externalWindowInterstitialCount);
            this.externalWindowInterstitialCountAtomic.set(externalWindowInterstitialCount);
            long externalWindowInterstitialIntervals = JsonUtils.getLong(dataJson, "key_external_window_interstitial_intervals", this.externalWindowInterstitialIntervals);
            this.externalWindowInterstitialIntervalsAtomic.set(externalWindowInterstitialIntervals);

            // Reads the external switch and the eight per-feature blocks from configData.
            loadFeatureConfigs();

            // Hours between fetches, 4 when the key is absent. Only a positive value is taken, so
            // 0 or less keeps the current interval.
            int updateIntervalHours = JsonUtils.getInt(dataJson, "update_interval", 4);
            if (updateIntervalHours > 0) {
                // The long cast makes the multiplication long arithmetic: 6 hours gives 3,600,000
                // * 6 = 21,600,000 ms. In int arithmetic any value above 596 would wrap.
                configRefreshInterval = 60 * 60 * 1000 * (long)updateIntervalHours;
            }

            // Runs last, so server-time markers are saved only after every required read above has
            // worked.
            updateParam(serverTimeValue);
        } catch (Exception e) {
            // A failure keeps the values already written in this call; later fields keep what they
            // held before.
            e.printStackTrace();
        }
    }

    /**
     * Sends the request from a TaskExecutor task. The callback then runs on whatever thread
     * UpdateChecker uses. On failure nothing is saved, so the next time check tries again. On
     * success the reply is parsed before it is saved, and since parseServerConfig catches its own
     * errors, the time and the text are saved either way.
     */
    private void fetchServerConfig() {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                UpdateChecker.sendUpdateRequestPost(new UpdateChecker.UpdateCallback() {
                    @Override
                    public void onDataUpdated(boolean success, String response) {
                        // A failed fetch still tells AdManager2, but through the local-time path.
                        // Any exception from it is swallowed so it cannot escape the callback.
                        if (!success) {
                            try {
                                notifyServerConfigUpdated(false);
                            } catch (Exception e) {
                            }
                        } else {
                            parseServerConfig(response);
                            Context context = AppApplication.getInstance().getApplicationContext();
                            SharedPreferences preferences = getServerConfigPreference(context);
                            // commit writes at once; this is the time that
                            // refreshServerConfigIfNeeded compares against.
                            preferences.edit().putLong(SERVER_CONFIG_LAST_UPDATE_TIME, System.currentTimeMillis()).commit();

                            context = AppApplication.getInstance().getApplicationContext();
                            preferences = getServerConfigPreference(context);
                            // The raw text saved here is what loadServerConfig parses the next
                            // time the instance is built.
                            preferences.edit().putString(serverConfigStringKey, response).commit();
                            // The popup module took its switches when it started; hand it the new ones.
                            if (AppInfo.isMainProcess(context)) {
                                PopupManager.getInstance().applyServerConfig();
                            }

                            try {
                                // Reported only after the parse and both writes, so AdManager2
                                // sees the new serverTime. Exceptions are swallowed as in the
                                // failure branch.
                                notifyServerConfigUpdated(true);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * With true, passes the server time just parsed to AdManager2 and then asks it to compare
     * versions. With false, asks it to check the local clock instead.
     */
    private void notifyServerConfigUpdated(final boolean needSendEvent) {
        if (needSendEvent) {
            AdManager2.getInstance(AppApplication.getInstance().getApplicationContext()).dealServerConfig(this.serverTime.get());
            AdManager2.getInstance(AppApplication.getInstance().getApplicationContext()).compareToVersion();
        } else {
            AdManager2.getInstance(AppApplication.getInstance().getApplicationContext()).isLocalTimeChanged(AppApplication.getInstance().getApplicationContext());
        }
    }

    /**
     * Saves server-time markers through one editor that is applied at the end. Reads go straight
     * to the preferences, so they see stored values, not the edits still pending in this editor.
     */
    public void updateParam(long serverTimeValue) {
        try {
            Integer defaultLastAppVersion = new Integer(0);
            Long defaultLastUpdateServerTime = new Long(0);

            Context context = AppApplication.getInstance().getApplicationContext();
            SharedPreferences.Editor editor = getServerConfigPreference(context).edit();

            // Overwritten on every successful parse, unlike the first-install marker below.
            editor.putLong(LAST_SERVER_TIME_KEY, serverTimeValue);

            // A missing or 0 stored version is replaced by 44, both here and in the editor.
            int lastAppVersion = getServerConfigPreference(context).getInt(LAST_APP_VERSION, defaultLastAppVersion);
            if (lastAppVersion == 0) {
                lastAppVersion = 44;
                editor.putInt(LAST_APP_VERSION, 44);
            }
            // currentAppVersion is also 44, so this branch runs only when a stored version below
            // 44 was found. In that case it records this server time as LAST_UPDATE_SERVER_TIME
            // and moves the stored version up to 44.
            int currentAppVersion = 44;
            if (currentAppVersion > lastAppVersion) {
                editor.putLong(LAST_UPDATE_SERVER_TIME, serverTimeValue);
                editor.putInt(LAST_APP_VERSION, 44);
            }

            getServerConfigPreference(context).getLong(LAST_UPDATE_SERVER_TIME, defaultLastUpdateServerTime);
            // FIRST_INSTALL_SERVER_TIME is written only once: it needs a positive server time and
            // a stored value that is 0 or missing. Later parses leave it unchanged.
            if (serverTimeValue > 0) {
                long firstInstallTime = getServerConfigPreference(context)
                        .getLong(FIRST_INSTALL_SERVER_TIME, defaultLastUpdateServerTime);
                if (firstInstallTime == 0)
                    editor.putLong(FIRST_INSTALL_SERVER_TIME, serverTimeValue);
            }
            // apply writes in the background. Any exception in this method is dropped without a
            // trace.
            editor.apply();
        } catch (Exception e) {
        }
    }

    /**
     * Picks an id by drawing 0 to 99 and matching it against ranges in the object under the key
     * <adType>_<type>_random_adid_<adPosition>.
     */
    public String getRandomAdID(String type, String defaultId, String adType, String adPosition) {
        int randomValue = new Random().nextInt(100);
        String result = defaultId;
        try {
            // Keys are "start,end" percentage ranges mapped to ad ids
            JSONObject jsonObject = JsonUtils.getJSONObject(configData, adType + "_" + type + "_random_adid_" + adPosition, null);
            Iterator<String> iterator = jsonObject.keys();
            // Ranges are tried in the object's key order and the first match wins. If no range
            // matches, result stays at defaultId.
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                // A key without a comma makes indexOf return -1, so substring throws. The catch
                // then returns defaultId for the whole call, even if a later key would have
                // matched.
                int start = Integer.parseInt(key.substring(0, key.indexOf(",")));
                int end = Integer.parseInt(key.substring(key.indexOf(",") + 1, key.length()));
                if (start <= randomValue && randomValue < end) {
                    result = jsonObject.getString(key);
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure to read the object or parse a range ends up here, and defaultId is
            // returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads <type>_video_url from the last parsed data, with null as the fallback.
     */
    public String getVideoUrl(String type) {
        String videoKey = type + "_video_url";
        return JsonUtils.getString(configData, videoKey, null);
    }

    /**
     * The key is the action plus "_fb_click_type"; for example, action MAIN reads
     * MAIN_fb_click_type.
     */
    public int getFbClickType(int defaultValue, String action) {
        return JsonUtils.getInt(configData, action + "_" + "fb_click_type", defaultValue);
    }

    /**
     * Returns milliseconds. It looks up <adType>_ad_refresh_<action>, then
     * <adType>_ad_refresh_default, then the built-in seconds.
     */
    public long getRefreshInterval(String adType, String action) {
        String key = adType + "_ad_refresh_" + action;
        long seconds = JsonUtils.getLong(configData, key, 0);
        // A value of 0 at either config level counts as unset and moves the lookup to the next
        // level.
        if (seconds == 0) {
            seconds = JsonUtils.getLong(configData, adType + "_ad_refresh_default", 0);
        }

        if (seconds == 0) {
            if ("facebook".equals(adType)) {
                seconds = facebookRefreshSeconds;
                // action may be null here, and only facebook checks for the RESULT suffix. For
                // example, facebook with action MAIN_RESULT and neither key gives 90 s, which is
                // returned as 90,000 ms.
                if (action != null && action.endsWith("RESULT")) {
                    seconds = facebookResultRefreshSeconds;
                }
            } else if ("admob".equals(adType)) {
                seconds = admobRefreshSeconds;
            } else if ("mopub_native".equals(adType)) {
                seconds = mopubNativeRefreshSeconds;
            } else if ("mopub".equals(adType)) {
                seconds = mopubRefreshSeconds;
            } else if ("baidu".equals(adType)) {
                seconds = baiduRefreshSeconds;
            } else if ("admob_banner".equals(adType)) {
                // An ad type that matches none of the six names and has no keys stays at 0, and
                // the method returns 0.
                seconds = admobBannerRefreshSeconds;
            }
        }

        // Each call also runs the time-gated refresh check, so ad refreshes can trigger a config
        // fetch. The fetch is asynchronous, so the value returned comes from the data already
        // loaded.
        refreshServerConfigIfNeeded();
        // Seconds are turned into ms here, after every fallback has been applied.
        return seconds * 1000;
    }

    /**
     * Reads <prefix>_admob_banner_type, with null as the fallback.
     */
    public String getAdmobBannerTypefromServer(String prefix) {
        String key = prefix + "_admob_banner_type";
        return JsonUtils.getString(configData, key, null);
    }

    /**
     * Read from configData on each call, so the string follows the latest parsed reply. The same
     * holds for the five getters below, each with its plain field as the fallback.
     */
    public String getDailyShowTime() {
        String key = "key_show_daily_time_hour";
        return JsonUtils.getString(configData, key, dailyShowTimeHour);
    }

    public String getDayPopTime() {
        String key = "key_day_pop_time";
        return JsonUtils.getString(configData, key, dayPopTime);
    }

    public String getSevenDaysPopTime() {
        String key = "key_seven_days_pop_time";
        return JsonUtils.getString(configData, key, sevenDaysPopTime);
    }

    public String getKeyMorningWaterReminderPeriod() {
        String key = "key_morning_water_reminder_period";
        return JsonUtils.getString(configData, key, morningWaterReminderPeriod);
    }

    public String getKeyAfternoonWaterReminderPeriod() {
        String key = "key_afternoon_water_reminder_period";
        return JsonUtils.getString(configData, key, afternoonWaterReminderPeriod);
    }

    public String getKeyEveningWaterReminderPeriod() {
        String key = "key_evening_water_reminder_period";
        return JsonUtils.getString(configData, key, eveningWaterReminderPeriod);
    }

    /**
     * Like every loader below, reads configData, so it depends on parseServerConfig having
     * assigned configData first.
     */
    private void loadExternalConfig() {
        boolean isOpen = JsonUtils.getBoolean(configData, "key_external_open", this.externalOpen);
        this.externalOpenAtomic.set(isOpen);
        int externalIntervalEachOther = JsonUtils.getInt(configData, "key_external_interval_each_other", this.externalIntervalEachOther);
        this.externalIntervalEachOtherAtomic.set(externalIntervalEachOther);
    }

    /**
     * Reads the seven uncharging keys. The show count falls back to -1, and both the self interval
     * and the close-button values fall back to the field defaults.
     */
    private void loadUnchargingConfig() {
        boolean atomicBoolean = JsonUtils.getBoolean(configData, "key_uncharging_open", this.unchargingOpen);
        this.unchargingOpenAtomic.set(atomicBoolean);
        int openUnchargingAfterInstall = JsonUtils.getInt(configData, "key_open_uncharging_after_install", this.openUnchargingAfterInstall);
        this.openUnchargingAfterInstallAtomic.set(openUnchargingAfterInstall);
        int unchargingIntervalSelf = JsonUtils.getInt(configData, "key_uncharging_interval_self", this.unchargingIntervalSelf);
        this.unchargingIntervalSelfAtomic.set(unchargingIntervalSelf);
        int unchargingCloseButtonShow = JsonUtils.getInt(configData, "key_uncharging_close_button_show", this.unchargingCloseButtonShow);
        this.unchargingCloseButtonShowAtomic.set(unchargingCloseButtonShow);
        int unchargingCloseButtonShowRate = JsonUtils.getInt(configData, "key_uncharging_close_button_show_rate", this.unchargingCloseButtonShowRate);
        this.unchargingCloseButtonShowRateAtomic.set(unchargingCloseButtonShowRate);
        int unchargingReopen = JsonUtils.getInt(configData, "key_uncharging_reopen", this.unchargingReopen);
        this.unchargingReopenAtomic.set(unchargingReopen);
        int unchargingShowCount = JsonUtils.getInt(configData, "key_uncharging_show_count", this.unchargingShowCount);
        this.unchargingShowCountAtomic.set(unchargingShowCount);
    }

    /**
     * Same seven-key shape as the other loaders, using the magic_wifi prefix.
     */
    private void loadMagicWifiConfig() {
        boolean atomicBoolean = JsonUtils.getBoolean(configData, "key_magic_wifi_open", this.magicWifiOpen);
        this.magicWifiOpenAtomic.set(atomicBoolean);
        int openMagicWifiAfterInstall = JsonUtils.getInt(configData, "key_open_magic_wifi_after_install", this.openMagicWifiAfterInstall);
        this.openMagicWifiAfterInstallAtomic.set(openMagicWifiAfterInstall);
        int magicWifiIntervalSelf = JsonUtils.getInt(configData, "key_magic_wifi_interval_self", this.magicWifiIntervalSelf);
        this.magicWifiIntervalSelfAtomic.set(magicWifiIntervalSelf);
        int magicWifiCloseButtonShow = JsonUtils.getInt(configData, "key_magic_wifi_close_button_show", this.magicWifiCloseButtonShow);
        this.magicWifiCloseButtonShowAtomic.set(magicWifiCloseButtonShow);
        int magicWifiCloseButtonShowRate = JsonUtils.getInt(configData, "key_magic_wifi_close_button_show_rate", this.magicWifiCloseButtonShowRate);
        this.magicWifiCloseButtonShowRateAtomic.set(magicWifiCloseButtonShowRate);
        int magicWifiReopen = JsonUtils.getInt(configData, "key_magic_wifi_reopen", this.magicWifiReopen);
        this.magicWifiReopenAtomic.set(magicWifiReopen);
        int magicWifiShowCount = JsonUtils.getInt(configData, "key_magic_wifi_show_count", this.magicWifiShowCount);
        this.magicWifiShowCountAtomic.set(magicWifiShowCount);
    }

    /**
     * Same shape, using the end_call prefix; here the close-button value falls back to 0.
     */
    private void loadEndCallConfig() {
        boolean atomicBoolean = JsonUtils.getBoolean(configData, "key_end_call_open", this.endCallOpen);
        this.endCallOpenAtomic.set(atomicBoolean);
        int openEndCallAfterInstall = JsonUtils.getInt(configData, "key_open_end_call_after_install", this.openEndCallAfterInstall);
        this.openEndCallAfterInstallAtomic.set(openEndCallAfterInstall);
        int endCallIntervalSelf = JsonUtils.getInt(configData, "key_end_call_interval_self", this.endCallIntervalSelf);
        this.endCallIntervalSelfAtomic.set(endCallIntervalSelf);
        int endCallCloseButtonShow = JsonUtils.getInt(configData, "key_end_call_close_button_show", this.endCallCloseButtonShow);
        this.endCallCloseButtonShowAtomic.set(endCallCloseButtonShow);
        int endCallCloseButtonShowRate = JsonUtils.getInt(configData, "key_end_call_close_button_show_rate", this.endCallCloseButtonShowRate);
        this.endCallCloseButtonShowRateAtomic.set(endCallCloseButtonShowRate);
        int endCallReopen = JsonUtils.getInt(configData, "key_end_call_reopen", this.endCallReopen);
        this.endCallReopenAtomic.set(endCallReopen);
        int endCallShowCount = JsonUtils.getInt(configData, "key_end_call_show_count", this.endCallShowCount);
        this.endCallShowCountAtomic.set(endCallShowCount);
    }

    /**
     * Same shape, using the neck prefix; the self interval falls back to 120.
     */
    private void loadNeckConfig() {
        boolean atomicBoolean = JsonUtils.getBoolean(configData, "key_neck_open", this.neckOpen);
        this.neckOpenAtomic.set(atomicBoolean);
        int openNeckAfterInstall = JsonUtils.getInt(configData, "key_open_neck_after_install", this.openNeckAfterInstall);
        this.openNeckAfterInstallAtomic.set(openNeckAfterInstall);
        int neckIntervalSelf = JsonUtils.getInt(configData, "key_neck_interval_self", this.neckIntervalSelf);
        this.neckIntervalSelfAtomic.set(neckIntervalSelf);
        int neckCloseButtonShow = JsonUtils.getInt(configData, "key_neck_close_button_show", this.neckCloseButtonShow);
        this.neckCloseButtonShowAtomic.set(neckCloseButtonShow);
        int neckCloseButtonShowRate = JsonUtils.getInt(configData, "key_neck_close_button_show_rate", this.neckCloseButtonShowRate);
        this.neckCloseButtonShowRateAtomic.set(neckCloseButtonShowRate);
        int neckReopen = JsonUtils.getInt(configData, "key_neck_reopen", this.neckReopen);
        this.neckReopenAtomic.set(neckReopen);
        int neckShowCount = JsonUtils.getInt(configData, "key_neck_show_count", this.neckShowCount);
        this.neckShowCountAtomic.set(neckShowCount);
    }

    /**
     * Same shape, using the bty_save prefix; the after-install value falls back to 8.
     */
    private void loadBtySaveConfig() {
        boolean atomicBoolean = JsonUtils.getBoolean(configData, "key_bty_save_open", this.btySaveOpen);
        this.btySaveOpenAtomic.set(atomicBoolean);
        int openBtySaveAfterInstall = JsonUtils.getInt(configData, "key_open_bty_save_after_install", this.openBtySaveAfterInstall);
        this.openBtySaveAfterInstallAtomic.set(openBtySaveAfterInstall);
        int btySaveIntervalSelf = JsonUtils.getInt(configData, "key_bty_save_interval_self", this.btySaveIntervalSelf);
        this.btySaveIntervalSelfAtomic.set(btySaveIntervalSelf);
        int btySaveCloseButtonShow = JsonUtils.getInt(configData, "key_bty_save_close_button_show", this.btySaveCloseButtonShow);
        this.btySaveCloseButtonShowAtomic.set(btySaveCloseButtonShow);
        int btySaveCloseButtonShowRate = JsonUtils.getInt(configData, "key_bty_save_close_button_show_rate", this.btySaveCloseButtonShowRate);
        this.btySaveCloseButtonShowRateAtomic.set(btySaveCloseButtonShowRate);
        int btySaveReopen = JsonUtils.getInt(configData, "key_bty_save_reopen", this.btySaveReopen);
        this.btySaveReopenAtomic.set(btySaveReopen);
        int btySaveShowCount = JsonUtils.getInt(configData, "key_bty_save_show_count", this.btySaveShowCount);
        this.btySaveShowCountAtomic.set(btySaveShowCount);
    }

    /**
     * Same shape, using the install_uninstall_monitor prefix; the self interval falls back to 30.
     */
    private void loadInstallUninstallMonitorConfig() {
        boolean atomicBoolean = JsonUtils.getBoolean(configData, "key_install_uninstall_monitor_open", this.installUninstallMonitorOpen);
        this.installUninstallMonitorOpenAtomic.set(atomicBoolean);
        int openInstallUninstallMonitorAfterInstall = JsonUtils.getInt(configData, "key_open_install_uninstall_monitor_after_install", this.openInstallUninstallMonitorAfterInstall);
        this.openInstallUninstallMonitorAfterInstallAtomic.set(openInstallUninstallMonitorAfterInstall);
        int installUninstallMonitorIntervalSelf = JsonUtils.getInt(configData, "key_install_uninstall_monitor_interval_self", this.installUninstallMonitorIntervalSelf);
        this.installUninstallMonitorIntervalSelfAtomic.set(installUninstallMonitorIntervalSelf);
        int installUninstallMonitorCloseButtonShow = JsonUtils.getInt(configData, "key_install_uninstall_monitor_close_button_show", this.installUninstallMonitorCloseButtonShow);
        this.installUninstallMonitorCloseButtonShowAtomic.set(installUninstallMonitorCloseButtonShow);
        int installUninstallMonitorCloseButtonShowRate = JsonUtils.getInt(configData, "key_install_uninstall_monitor_close_button_show_rate", this.installUninstallMonitorCloseButtonShowRate);
        this.installUninstallMonitorCloseButtonShowRateAtomic.set(installUninstallMonitorCloseButtonShowRate);
        int installUninstallMonitorReopen = JsonUtils.getInt(configData, "key_install_uninstall_monitor_reopen", this.installUninstallMonitorReopen);
        this.installUninstallMonitorReopenAtomic.set(installUninstallMonitorReopen);
        int installUninstallMonitorShowCount = JsonUtils.getInt(configData, "key_install_uninstall_monitor_show_count", this.installUninstallMonitorShowCount);
        this.installUninstallMonitorShowCountAtomic.set(installUninstallMonitorShowCount);
    }

    /**
     * Same shape, using the boost prefix; the after-install value falls back to 12.
     */
    private void loadBoostConfig() {
        boolean atomicBoolean = JsonUtils.getBoolean(configData, "key_boost_open", this.boostOpen);
        this.boostOpenAtomic.set(atomicBoolean);
        int openBoostAfterInstall = JsonUtils.getInt(configData, "key_open_boost_after_install", this.openBoostAfterInstall);
        this.openBoostAfterInstallAtomic.set(openBoostAfterInstall);
        int boostIntervalSelf = JsonUtils.getInt(configData, "key_boost_interval_self", this.boostIntervalSelf);
        this.boostIntervalSelfAtomic.set(boostIntervalSelf);
        int boostCloseButtonShow = JsonUtils.getInt(configData, "key_boost_close_button_show", this.boostCloseButtonShow);
        this.boostCloseButtonShowAtomic.set(boostCloseButtonShow);
        int boostCloseButtonShowRate = JsonUtils.getInt(configData, "key_boost_close_button_show_rate", this.boostCloseButtonShowRate);
        this.boostCloseButtonShowRateAtomic.set(boostCloseButtonShowRate);
        int boostReopen = JsonUtils.getInt(configData, "key_boost_reopen", this.boostReopen);
        this.boostReopenAtomic.set(boostReopen);
        int boostShowCount = JsonUtils.getInt(configData, "key_boost_show_count", this.boostShowCount);
        this.boostShowCountAtomic.set(boostShowCount);
    }

    /**
     * Same shape, using the charge prefix; the after-install value falls back to 6.
     */
    private void loadChargeConfig() {
        boolean atomicBoolean = JsonUtils.getBoolean(configData, "key_charge_open", this.chargeOpen);
        this.chargeOpenAtomic.set(atomicBoolean);
        int openChargeAfterInstall = JsonUtils.getInt(configData, "key_open_charge_after_install", this.openChargeAfterInstall);
        this.openChargeAfterInstallAtomic.set(openChargeAfterInstall);
        int chargeIntervalSelf = JsonUtils.getInt(configData, "key_charge_interval_self", this.chargeIntervalSelf);
        this.chargeIntervalSelfAtomic.set(chargeIntervalSelf);
        int chargeCloseButtonShow = JsonUtils.getInt(configData, "key_charge_close_button_show", this.chargeCloseButtonShow);
        this.chargeCloseButtonShowAtomic.set(chargeCloseButtonShow);
        int chargeCloseButtonShowRate = JsonUtils.getInt(configData, "key_charge_close_button_show_rate", this.chargeCloseButtonShowRate);
        this.chargeCloseButtonShowRateAtomic.set(chargeCloseButtonShowRate);
        int chargeReopen = JsonUtils.getInt(configData, "key_charge_reopen", this.chargeReopen);
        this.chargeReopenAtomic.set(chargeReopen);
        int chargeShowCount = JsonUtils.getInt(configData, "key_charge_show_count", this.chargeShowCount);
        this.chargeShowCountAtomic.set(chargeShowCount);
    }

    /**
     * Each loader writes only its own Atomic fields, so their order has no effect on the results.
     */
    private void loadFeatureConfigs() {
        loadExternalConfig();
        loadUnchargingConfig();
        loadMagicWifiConfig();
        loadEndCallConfig();
        loadNeckConfig();
        loadBtySaveConfig();
        loadInstallUninstallMonitorConfig();
        loadBoostConfig();
        loadChargeConfig();
    }
}
