package com.home.abs.workout.utils.analytics;

import android.content.Context;

import com.home.abs.workout.badges.AnalyticsEvents;
import com.home.abs.workout.utils.log.LogUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's event reporting: every event, with its parameters, is recorded through LogUtils.
 * Each helper below names one screen's event and its parameter.
 */
public class FlurryAnalytics {

    private static final String TAG = "FlurryAnalytics";

    public static void init(Context context) {
        LogUtils.d(TAG, "init " + context.getPackageName());
    }

    public static void onStartSession(Context context) {
        LogUtils.d(TAG, "session start " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        LogUtils.d(TAG, "session end " + context.getClass().getSimpleName());
    }

    public static void logEvent(String event) {
        // The event name is recorded alone, without a parameter map.
        LogUtils.d(TAG, event);
    }

    public static void logEvent(String event, Map<String, String> params) {
        // Parameters are printed through the map's toString; a HashMap gives them in no fixed
        // order.
        LogUtils.d(TAG, event + " " + params);
    }

    /**
     * Single-parameter events go through a one-entry map, so they are recorded the same way as
     * multi-parameter ones.
     */
    private static void logEvent(String event, String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        logEvent(event, params);
    }

    /**
     * Page time is reported in ranges of seconds, so the counts group well.
     */
    public static void logEventOfPageShowTime(String event, long showTimeMs) {
        // Whole seconds are counted, rounded down, so 4999 ms is 4 s and falls in "0-5s". Each
        // range includes its lower bound and excludes its upper one: 60 s gives "1-3min".
        long seconds = showTimeMs / 1000;
        String range;
        if (seconds < 5) {
            range = "0-5s";
        } else if (seconds < 10) {
            range = "5-10s";
        } else if (seconds < 30) {
            range = "10-30s";
        } else if (seconds < 60) {
            range = "30-60s";
        } else if (seconds < 180) {
            range = "1-3min";
        } else if (seconds < 600) {
            range = "3-10min";
        } else {
            range = ">10min";
        }
        // Keys and values are recorded as literal text. Changing one splits a single event's
        // counts into two series.
        logEvent(event, "时长", range);
    }

    public static void logEventOfEnterTime() {
        // The hour is 0–23 in the device's default time zone.
        logEvent(AnalyticsEvents.appEnterTime, "小时", String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
    }

    public static void logEventHomePush() {
        logEvent(AnalyticsEvents.splashUserAction, AnalyticsEvents.splashPageShow, "Home");
    }

    public static void logEventHomePushFirst() {
        logEvent(AnalyticsEvents.splashUserAction, AnalyticsEvents.splashPageShow, "第一次启动Home");
    }

    public static void countSplashShowCount(int count) {
        logEvent(AnalyticsEvents.dailySplashAdRequestCount, AnalyticsEvents.showCount, String.valueOf(count));
    }

    public static void logEventOfMorningNotification(int action) {
        // action 0 gives the first label; any other value gives the second. The three notification
        // helpers below follow the same rule.
        logEvent(AnalyticsEvents.morningTrainingNotification, "操作", action == 0 ? "发出" : "点击");
    }

    public static void logEventOfEveningNotification(int action) {
        logEvent(AnalyticsEvents.eveningTrainingNotification, "操作", action == 0 ? "发出" : "点击");
    }

    public static void logEventOfTrainingNotification(int action) {
        logEvent(AnalyticsEvents.trainingReminderNotification, "操作", action == 0 ? "发出" : "点击");
    }

    public static void logEventOfSnoozeNotification(int action) {
        logEvent(AnalyticsEvents.trainLaterNotification, "操作", action == 0 ? "发出" : "点击");
    }

    public static void logEventOfFirstEnter(int type) {
        logEvent(AnalyticsEvents.firstEnterTrainingList, "操作", type == 0 ? "开始训练" : "返回");
    }

    public static void logEventOfExitStage(int mode) {
        logEvent(AnalyticsEvents.progressPageClose, AnalyticsEvents.exitStagePageMode, mode == 0 ? "左上角返回" : "返回键");
    }

    public static void logEventOfTrainScheduleShow(int type) {
        logEvent(AnalyticsEvents.progressPageShow, "类型", String.valueOf(type));
    }

    public static void logEventOfTrainIntroduce(String from) {
        logEvent(AnalyticsEvents.courseIntroDetailShow, AnalyticsEvents.courseDetailFrom, from);
    }

    public static void logEventOfRestComplete(String mode) {
        logEvent(AnalyticsEvents.restPageSkip, AnalyticsEvents.restPageSkipMode, mode);
    }

    public static void logEventOfAddRemindClick(int button) {
        // 0 is save and 1 is delete; any other value, negative included, is reported as back.
        logEvent(AnalyticsEvents.addReminderPageClick, "按钮", button == 0 ? "save" : button == 1 ? "delete" : "back");
    }

    public static void logAlertClassCount(int count) {
        logEvent(AnalyticsEvents.alarmSettingsPage, AnalyticsEvents.alarmSetCount, String.valueOf(count));
    }

    public static void logAlertClassType(String type) {
        logEvent(AnalyticsEvents.alarmSettingsPage, AnalyticsEvents.alarmSetCategory, type);
    }

    public static void logAlertWaterOpen(String state) {
        logEvent(AnalyticsEvents.alarmSettingsPage, AnalyticsEvents.drinkSwitchState, state);
    }

    public static void logDailyOpen(String state) {
        logEvent(AnalyticsEvents.alarmSettingsPage, AnalyticsEvents.dailySwitchState, state);
    }

    public static void logFirstChooseDailyTime(String time) {
        logEvent(AnalyticsEvents.alarmFirstSetTime, AnalyticsEvents.setTime, time);
    }

    public static void logTimeActivityDo(String action) {
        logEvent(AnalyticsEvents.guideTimeSelectPage, AnalyticsEvents.guideTimeSelectPageAction, action);
    }

    public static void GuideTimeCheck(String selection) {
        logEvent(AnalyticsEvents.guideTimePageSelect, AnalyticsEvents.guideTimePageSelectType, selection);
    }

    public static void logGuideTypeActivityDo(String action) {
        logEvent(AnalyticsEvents.guideTypeSelectPage, AnalyticsEvents.guideTypeSelectPageAction, action);
    }

    public static void logEventOfFirstChooseType(int type) {
        // 0 is CLASSIC and 1 is HIIT; any other value is reported as TABATA.
        logEvent(AnalyticsEvents.firstProjectSelectPageShow, "类型", type == 0 ? "CLASSIC" : type == 1 ? "HIIT" : "TABATA");
    }

    public static void chooseFitnessTypeEvent(int mode) {
        logEvent(AnalyticsEvents.selectCourseTypeExitEvent, AnalyticsEvents.selectCourseTypeExitMode, String.valueOf(mode));
    }

    public static void chooseFitnessLevelEvent(int mode) {
        logEvent(AnalyticsEvents.selectCourseLevelExitEvent, AnalyticsEvents.selectCourseLevelExitMode, String.valueOf(mode));
    }

    public static void chooseWeightEvent(int mode) {
        logEvent(AnalyticsEvents.selectWeightEvent, AnalyticsEvents.selectWeightExitMode, String.valueOf(mode));
    }

    public static void bmiEvent(int mode) {
        logEvent(AnalyticsEvents.weightBmiExitEvent, AnalyticsEvents.weightBmiExitMode, String.valueOf(mode));
    }

    public static void selectedCourseEvent(String courseName) {
        logEvent(AnalyticsEvents.selectCourseNameEvent, AnalyticsEvents.selectCourseNameType, courseName);
    }

    public static void guideSelectedEvent(String selection) {
        logEvent(AnalyticsEvents.selectCourseCategoryEvent, AnalyticsEvents.selectCourseType, selection);
    }

    public static void firstCompleteTrainEvent(int type) {
        logEvent(AnalyticsEvents.firstLaunchTrainingComplete, AnalyticsEvents.firstLaunchTrainingCompleteType, String.valueOf(type));
    }

    public static void trainCompleteNew(String adType) {
        logEvent(AnalyticsEvents.trainingCompletedPageAdShow, AnalyticsEvents.adShowType, adType);
    }

    public static void logEventOfSetWeightClick(int button) {
        // Here 1 means save and every other value cancel, unlike the reminder page, where 0 is
        // save.
        logEvent(AnalyticsEvents.trackPageSetWeightClick, "按钮", button == 1 ? "save" : "cancel");
    }

    public static void logEventOfAchievementShare(int type) {
        logEvent(AnalyticsEvents.achievementShareClick, "类型", String.valueOf(type));
    }

    public static void logEventOfRating(int score) {
        logEvent(AnalyticsEvents.showRateDialog, AnalyticsEvents.rateScore, String.valueOf(score));
    }

    public static void logShowDaily(int contentType) {
        logEvent(AnalyticsEvents.dailyReminderDialogShow, "类型", String.valueOf(contentType));
    }

    public static void logClickDaily(int contentType, int button) {
        // The content type is part of the key, so each type gets its own parameter, and the button
        // is its value.
        logEvent(AnalyticsEvents.dailyReminderDialogClick, "类型" + contentType, String.valueOf(button));
    }

    public static void logEventOfSleepActivity(String from) {
        logEvent(AnalyticsEvents.sleepProgressPageEnter, AnalyticsEvents.source, from);
    }

    public static void logEventOfSleepCare(String from) {
        logEvent(AnalyticsEvents.sleepMainPageEnter, AnalyticsEvents.source, from);
    }

    public static void logEventOfFromToHeart(String from) {
        logEvent(AnalyticsEvents.heartRatePageShowCount, AnalyticsEvents.heartRatePageShowMode, from);
    }

    public static void logEventOfSwipeOpen(String mode) {
        logEvent(AnalyticsEvents.swipeOpen, "方式", mode);
    }

    public static void logEventOfSwipeClose(String mode) {
        logEvent(AnalyticsEvents.swipeClose, "方式", mode);
    }

    public static void logEventOfSwipeClick(String button) {
        logEvent(AnalyticsEvents.swipeClick, "按钮", button);
    }

    public static void logEventOfSwipeSwitch(String state) {
        logEvent(AnalyticsEvents.swipeSwitch, "状态", state);
    }

    public static void specializeFragemntDo(String action) {
        logEvent(AnalyticsEvents.homeSpecialPage, AnalyticsEvents.homeSpecialPageAction, action);
    }

    public static void sendWorkoutLately(long launchNumber, String courseName) {
        // The key depends on the launch count: only exactly 1 gets the first-launch key, so 0
        // counts as a later launch.
        logEvent(AnalyticsEvents.homeLatelyCardClick, launchNumber == 1 ? "第一次启动" : "非第一次启动", courseName);
    }

    public static void sendWorkoutOther(long launchNumber, String courseName) {
        logEvent(AnalyticsEvents.homeOtherCardClick, launchNumber == 1 ? "第一次启动" : "非第一次启动", courseName);
    }

    public static void sendWorkoutTitle(int titleType) {
        logEvent(AnalyticsEvents.homeTitleCardClick, "类型", String.valueOf(titleType));
    }

    // guide, course selection and exit pop-up

    public static void countPopRequest() {
        // The value is always "1", so each call counts as one request.
        logEvent(AnalyticsEvents.interstitialRequest, AnalyticsEvents.showCount, "1");
    }

    public static void guideAnimDo(String action) {
        logEvent(AnalyticsEvents.guideAnimationPage, AnalyticsEvents.guideAnimationPageAction, action);
    }

    public static void newUserChoose(String button) {
        logEvent(AnalyticsEvents.guideFinishPage, AnalyticsEvents.selectButtonType, button);
    }

    public static void selectCourseEscEvent(int mode) {
        logEvent(AnalyticsEvents.selectCourseExitEvent, AnalyticsEvents.selectCourseExitMode, String.valueOf(mode));
    }

    // neck reminder

    public static void logEventOfNeckAlert(String event, String from) {
        // The caller supplies the event name; only the source parameter is fixed here.
        logEvent(event, AnalyticsEvents.source, from);
    }
}
