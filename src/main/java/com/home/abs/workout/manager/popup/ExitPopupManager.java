/*
 * Decides whether an exit interstitial may be shown, and requests it. isShouldPop combines a
 * server switch with install age, a daily count, an hour window and a minimum gap since the last
 * pop. The count and gap come from preferences that storePopShow writes. isInstalledLongEnough
 * must run before the other checks because it may set sevenDayMode, which they read to pick their
 * seven-day limits. requestPop loads the ad, and the listener hands a loaded ad to the application
 * and opens InterstitialActivity.
 */
package com.home.abs.workout.manager.popup;

import android.content.Intent;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.ad.AdCallback2;
import com.home.abs.workout.manager.ad.Interstitial.InterstitialActivity;
import com.home.abs.workout.manager.ad.InterstitialAdLoader;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.utils.analytics.FlurryAnalytics;
import com.home.abs.workout.utils.time.TimeUtil;

import java.util.Calendar;

public class ExitPopupManager {

    private static ExitPopupManager instance = null;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static ExitPopupManager initInstance() {
        if (instance == null) {
            synchronized (ExitPopupManager.class) {
                if (instance == null) {
                    instance = new ExitPopupManager();
                }
            }
        }
        return instance;
    }

    private ExitPopupManager() {
    }

    public boolean isShouldPop() {
        // The chain short-circuits left to right, so if the switch is off or the install is too
        // new, nothing after it runs, including the stale-count reset in isDailyLimitReached.
        boolean shouldPop = ServerConfig.getInstance().openPopAtomic.get() && isInstalledLongEnough() && !isDailyLimitReached() && isWithinPopTimeWindow() && isIntervalElapsed();
        return shouldPop;
    }

    // Set once the install is older than the seven-day threshold; switches to the seven-day pop settings.
    private boolean sevenDayMode = false;

    /**
     * Compares the time since the last pop against a gap given in hours, e.g. 2 gives 2 *
     * 3,600,000 = 7,200,000 ms. With no stored time the stored 0 makes the gap huge, so it passes.
     */
    private boolean isIntervalElapsed() {
        long lastPopTime = PrefsManager.getLong("pop_window_time", 0l);
        int popCount = ServerConfig.getInstance().popIntervalAtomic.get();

        if (sevenDayMode) {
            popCount = ServerConfig.getInstance().sevenDaysPopIntervalAtomic.get();
        }

        long intervel = System.currentTimeMillis() - lastPopTime;
        // The 60L forces long arithmetic, so large hour values do not overflow int.
        return intervel > popCount * 60L * 60 * 1000;
    }

    /**
     * Uses server-supplied install and latest times, not the device clock; if either is 0 the
     * install counts as too new. E.g. a setting of 24 with a 12-hour difference returns false;
     * reaching the seven-day threshold sets sevenDayMode, which nothing in this class clears.
     */
    private boolean isInstalledLongEnough() {
        boolean installedLongEnough = true;
        long installedTime = ServerConfig.getServerConfigPreference(AppApplication.getInstance().getApplicationContext()).getLong("FIRST_INSTALL_SERVER_TIME", 0);
        long nowTime = ServerConfig.getServerConfigPreference(AppApplication.getInstance().getApplicationContext()).getLong("LAST_SERVER_TIME", 0);
        if (installedTime > 0 && nowTime > 0) {
            long difference = nowTime - installedTime;
            if (difference < ServerConfig.getInstance().afterInstallTimePopAtomic.get() * 60L * 60 * 1000) {
                installedLongEnough = false;
            } else if (difference >= ServerConfig.getInstance().afterSevenDaysPopAtomic.get() * 60L * 60 * 1000) {
                sevenDayMode = true;
            }
        } else {
            installedLongEnough = false;
        }

        return installedLongEnough;
    }

    /**
     * If the last pop was on an earlier day the count is zeroed and false is returned; otherwise
     * e.g. a limit of 3 with a stored count of 3 blocks further pops.
     */
    private boolean isDailyLimitReached() {
        int popCount = ServerConfig.getInstance().popCountAtomic.get();
        if (sevenDayMode) {
            popCount = ServerConfig.getInstance().sevenDaysPopCountAtomic.get();
        }

        int lastCount = PrefsManager.getInt("pop_window_count", 0);
        long lastTime = PrefsManager.getLong("pop_window_time", 0l);
        boolean lockScreenOutLimit;
        if (!TimeUtil.isToday(lastTime)) {
            resetDailyPopCount();
            lockScreenOutLimit = false;
        } else {
            lockScreenOutLimit = lastCount >= popCount;
        }
        return lockScreenOutLimit;
    }

    private void resetDailyPopCount() {
        PrefsManager.setInt("pop_window_count", 0);
    }

    /**
     * Parses a "start,end" pair such as "10,22" into today's 10:00 to 22:00, with both ends
     * excluded. Any parse failure falls back to 12–23, or to 9–23 in seven-day mode.
     */
    private boolean isWithinPopTimeWindow() {
        String dayPopTime = ServerConfig.getInstance().getDayPopTime();
        if (sevenDayMode) {
            dayPopTime = ServerConfig.getInstance().getSevenDaysPopTime();
        }
        int hourStart;
        int hourEnd;

        try {
            String[] time = dayPopTime.split(",");
            hourStart = Integer.valueOf(time[0]);
            hourEnd = Integer.valueOf(time[1]);
        } catch (Exception e) {
            hourStart = 12;
            hourEnd = 23;

            if (sevenDayMode) {
                hourStart = 9;
                hourEnd = 23;
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourStart);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, hourEnd);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long endTime = calendar.getTimeInMillis();

        return startTime < System.currentTimeMillis() && System.currentTimeMillis() < endTime;
    }

    InterstitialAdLoader interstitialAd;

    /**
     * Replaces the loader on each call and counts the request whether or not an ad loads; it
     * records no show itself.
     */
    public void requestPop() {
        interstitialAd = new InterstitialAdLoader(AppApplication.getInstance().getApplicationContext(), "EXIT_RESULT_PAGE_INTERSTITIAL", new InterstitialListener());
        interstitialAd.loadAd();

        FlurryAnalytics.countPopRequest();
    }

    public static void storePopShow() {
        int count = PrefsManager.getInt("pop_window_count", 0);
        count++;
        PrefsManager.setInt("pop_window_count", count);
        PrefsManager.setLong("pop_window_time", System.currentTimeMillis());
    }

    class InterstitialListener implements AdCallback2 {

        /**
         * NEW_TASK is needed because the activity is started from the application context rather
         * than from an activity.
         */
        @Override
        public void onAdLoaded(Object o, int adId) {
            AppApplication.getInstance().setTestA(o);

            Intent intent = new Intent(AppApplication.getInstance().getApplicationContext(), InterstitialActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            AppApplication.getInstance().startActivity(intent);
        }

        @Override
        public void onNoshow() {

        }

        @Override
        public void onClick(int adId) {

        }

        /**
         * Drops the ad held on the application once it closes.
         */
        @Override
        public void onAdClosed(int adId) {
            AppApplication.getInstance().setTestA(null);
        }

        @Override
        public void onAdFail(String error) {

        }

    }
}
