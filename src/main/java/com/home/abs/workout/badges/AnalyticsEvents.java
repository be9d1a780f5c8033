/*
 * Holds a flat set of string labels, each a public static field naming an event, a screen, or a
 * parameter key or value. Most labels are Chinese and a few are English. The class has no methods,
 * and other code reads the fields directly through the class name. None of the fields is final, so
 * each is a plain static variable set once when the class initializes, and any assignment
 * elsewhere changes what every later reader sees. Nothing here checks that labels are unique or
 * well formed, so the exact characters of each value are its whole contract.
 */
package com.home.abs.workout.badges;

/**
 * Every member is static, so an instance made through the default constructor would carry no state
 * of its own.
 */
public class AnalyticsEvents {
    /**
     * The field name stays in source, while the string value is what callers receive. Renaming a
     * field therefore leaves the label unchanged, but editing a literal changes it. Strings
     * compare by content with equals, so changing even one character produces a different label.
     */
    public static String exitStagePageMode = "退出stage页面方式";
    public static String splashPageShow = "启动页展示";
    public static String firstReminderSelectPageShow = "首次选择提醒页展示";
    public static String homePageShow = "首页展示";
    public static String trackPageShow = "跟踪页展示";
    public static String achievementPageShow = "成就页展示";
    public static String specialPageShow = "专项页展示";
    public static String trackPageWeightExplainClick = "跟踪页体重数据解释点击";
    public static String progressPageGoClick = "训练进度页GO按钮点击";
    public static String progressCircleClick = "训练进度圆圈点击";
    public static String courseItemListPageShow = "课程条目列表页展示";
    public static String progressPageClose = "训练进度页面关闭";
    public static String courseItemPageGoClick = "课程条目页GO按钮点击";
    public static String courseItemIntroClick = "课程条目介绍点击";
    public static String courseIntroDetailShow = "课程介绍详情展示";
    public static String trainingPageShow = "训练进行页展示";
    public static String trainingStopPageShow = "训练停止页展示";
    public static String clickNextAction = "点击下一个动作";
    public static String clickPreviousAction = "点击上一个动作";
    public static String quitBeforeFinishClick = "未训练结束直接退出点击";
    public static String quitDuringRestClick = "未训练结束休息退出点击";
    public static String TRAIN_EXIT = "训练进行页退出";
    public static String trainingResultPageShow = "训练结束结果页展示";
    public static String trainingResultShareClick = "训练结束分享按钮点击";
    public static String trainingFullyCompleted = "训练完整完成";
    public static String trainingCompletedPageAdShow = "训练完整完成页广告展示";
    /**
     * This text names an ad-show type rather than an action, so it reads as a parameter key. No
     * value set for it is defined in this class.
     */
    public static String adShowType = "广告展示类型";
    public static String trainingResultShareCardClick = "训练结束分享数据卡片点击";
    public static String trainingResultRestartClick = "训练结束再来一次点击";
    public static String trainingResultSetWeightClick = "训练结束设置体重点击";
    public static String homeSettingsClick = "首页设置按钮点击";
    public static String addReminderPageShow = "添加提醒页展示";
    public static String splashUserAction = "启动页用户操作";
    public static String trainingReminderNotification = "训练提醒通知";
    public static String achievementShareClick = "成就分享点击";
    public static String trainingMusicButtonClick = "训练背景音乐按钮点击";
    public static String trainingCountdownButtonClick = "训练任务倒数按钮点击";
    public static String addReminderPageClick = "添加提醒页点击";
    public static String trainLaterNotification = "稍后训练通知";
    public static String firstProjectSelectPageShow = "首次选择项目页展示";
    public static String trackPageSetWeightClick = "跟踪页设定体重点击";
    public static String progressPageShow = "训练进度页展示";
    public static String homePlankCardClick = "点击首页平板支撑卡片";
    public static String plankSettingsPageShow = "平板支撑设置页展示";
    public static String plankTimeSelectDuration = "平板支撑时间选择界面时长";
    public static String plankSelectTime = "平板支撑选择时间";
    public static String homeMorningWarmupCardClick = "点击首页早晨热身卡片";
    public static String homeNightStretchCardClick = "点击首页夜晚拉伸卡片";
    public static String specialTrainingMoreClick = "点击专项训练More";
    public static String plankShow = "平板支撑展示";
    public static String plankWorkoutPageDuration = "平板支撑锻炼页面时长";
    public static String plankClose = "关闭平板支撑";
    public static String eveningTrainingNotification = "晚上训练通知";
    public static String morningTrainingNotification = "早晨训练通知";
    public static String appEnterTime = "进入应用的时间";
    public static String alarmReminderClose = "关闭闹钟提醒";
    public static String firstEnterTrainingList = "第一次进入训练列表";
    public static String alarmSettingsPage = "闹钟设置界面";
    /**
     * The count and category labels for alarm setup name a quantity or a kind, not an action. The
     * actual numbers and categories are not defined here.
     */
    public static String alarmSetCount = "闹钟设置个数";
    public static String alarmSetCategory = "闹钟设置类别";
    public static String setTime = "设置时间";
    public static String alarmFirstSetTime = "闹钟首次设置时间";
    public static String guideFinishPage = "新手引导完成界面";
    public static String selectButtonType = "选择按键类型";
    public static String guideTimeSelectPage = "引导页时间选择界面";
    public static String guideTimeSelectPageAction = "引导页时间选择界面操作";
    public static String guideTimePageSelect = "引导页时间界面选择";
    public static String guideTimePageSelectType = "引导页时间界面选择类型";
    public static String guideTypeSelectPage = "引导页类型选择界面";
    public static String guideTypeSelectPageAction = "引导页类型选择界面操作";
    public static String guideAnimationPage = "引导页动画界面";
    public static String guideAnimationPageAction = "引导页动画界面操作";
    public static String homeSpecialPage = "首页专项界面";
    public static String homeSpecialPageAction = "首页专项界面操作";
    public static String homeSpecialPlankClick = "首页专项界面点击平板支撑";
    public static String homeSpecialPushUpClick = "首页专项界面点击俯卧撑";
    public static String homeSpecialCrunchClick = "首页专项界面点击卷腹";
    public static String homeSpecialMoreTrainingClick = "首页专项界面点击更多训练";
    public static String homeSpecialTwoMinuteClick = "首页专项界面点击两分钟训练";
    public static String homeSpecialNeckClick = "首页专项界面点击颈部训练";
    public static String homeSpecialOfficeClick = "首页专项界面点击办公室训练";
    public static String homeSpecialFullBodyStretchClick = "首页专项界面点击全身拉伸训练";
    public static String homeSpecialBedtimeStretchClick = "首页专项界面点击睡前拉伸训练";
    /**
     * This is a state key followed by its two value labels. The On text and the Off text each
     * differ from the key and from each other. The daily switch below repeats the same three-part
     * pattern.
     */
    public static String drinkSwitchState = "喝水开关状态";
    public static String drinkSwitchOn = "喝水开关为开启";
    public static String drinkSwitchOff = "喝水开关为关闭";
    public static String dailySwitchState = "日常开关状态";
    public static String dailySwitchOn = "日常开关为开启";
    public static String dailySwitchOff = "日常开关为关闭";
    public static String recommendCoursePageShow = "推荐课程页面展示";
    public static String recommendCoursePageDuration = "推荐课程页面展示时长";
    public static String recommendCourseSelect3Days = "推荐课程页面选择3天课程";
    public static String recommendCourseSelect4Days = "推荐课程页面选择4天课程";
    public static String recommendCourseSelect7Days = "推荐课程页面选择7天课程";
    public static String threeDayTrainingPageDuration = "三天训练展示页时长";
    public static String fourDayTrainingPageDuration = "四天训练展示页时长";
    /**
     * These three quit-reason labels share the prefix 退出原因. A startsWith test on that text matches
     * these three and no other value in this class.
     */
    public static String quitReasonNoTime = "退出原因没时间";
    public static String quitReasonTooHard = "退出原因太难";
    public static String quitReasonNotWilling = "退出原因不想练";
    public static String clickShowExercises = "点击showExercises";
    /**
     * These two values, unlike every other one here, begin with a space. For example,
     * clickShowExercises + fromRestPage gives "点击showExercises 来自休息界面", with one space between the
     * parts. Trimming the literal would run the two words together.
     */
    public static String fromRecommendCourse = " 来自推荐课程";
    public static String fromRestPage = " 来自休息界面";
    public static String restPageSkip = "休息页面跳过";
    public static String restPageSkipMode = "休息页面跳过方式";
    public static String restPageAddRestTime = "休息页面增加休息时间";
    public static String dailyReminderDialogShow = "每日提醒对话框展示";
    public static String dailyReminderDialogClick = "每日提醒对话框点击";
    /**
     * The text ends at 来自, so on its own it names a source key rather than any particular source.
     */
    public static String courseDetailFrom = "课程详情来自";
    public static String drinkReminderPageShow = "喝水提醒页面展示";
    public static String drinkPageType = "喝水页面类型";
    public static String drinkReminderPageClose = "喝水提醒页面关闭";
    public static String drinkPageCloseType = "喝水页面关闭类型";
    public static String tipsPageClose = "Tips页面关闭";
    public static String tipsPageCloseType = "Tips页面关闭类型";
    public static String mainPageDailyClick = "主页面点击Daily";
    public static String tipsPageShow = "Tips页面展示";
    public static String tipsPageShowId = "Tips页面展示ID";
    public static String tipsPageDetailClick = "Tips页面点击展示详情";
    /**
     * This label differs from the one above only by its trailing D, so the two strings are
     * distinct. Making them equal would turn two separately countable labels into one.
     */
    public static String tipsPageDetailClickD = "Tips页面点击展示详情D";
    public static String tipsDetailPageShow = "Tips详情页面展示";
    public static String tipsDetailPageShowId = "Tips详情页面展示ID";
    public static String firstLaunchTrainingComplete = "第一次启动完成训练";
    public static String firstLaunchTrainingCompleteType = "第一次启动完成训练类型";
    public static String interstitialRequest = "插屏请求";
    public static String interstitialShow = "插屏展示";
    /**
     * The text names no page or ad, so this count label carries no context by itself.
     */
    public static String showCount = "展示次数";
    public static String firstLaunchNoAd = "第一次启动没广告";
    public static String dailySplashAdRequestCount = "每天Splash请求广告的次数";

    /**
     * The course-selection exit labels come in Mode/Event pairs that differ by 方式 versus 事件. The
     * exception is the weight pair: its Event text, 选择体重事件, lacks the 退出 that its Mode text
     * contains.
     */
    public static String selectCourseTypeExitMode = "选择课程类型退出方式";
    public static String selectCourseTypeExitEvent = "选择课程类型退出事件";
    public static String selectCourseLevelExitMode = "选择课程等级退出方式";
    public static String selectCourseLevelExitEvent = "选择课程等级退出事件";
    public static String selectWeightExitMode = "选择体重退出方式";
    public static String selectWeightEvent = "选择体重事件";
    public static String weightBmiExitMode = "体重BMI事件退出方式";
    public static String weightBmiExitEvent = "体重BMI退出事件";
    public static String selectCourseExitMode = "选择课程退出方式";
    public static String selectCourseExitEvent = "选择课程退出事件";
    public static String selectCourseNameType = "选择课程名称类型";
    public static String selectCourseNameEvent = "选择课程名称事件";
    public static String selectCourseType = "选择课程类型";
    public static String selectCourseCategoryEvent = "选择课程分类事件";

    /**
     * The English words lately, more and title sit inside Chinese labels, so their exact case and
     * spelling are part of each label.
     */
    public static String homeLatelyCardClick = "首页lately卡片点击";
    public static String homeMoreCardClick = "首页more卡片点击";
    public static String homeTitleCardClick = "首页title卡片点击";
    public static String homeOtherCardClick = "首页其他卡片点击";
    /**
     * Like TRAIN_EXIT, this field uses an upper-case name, but the name does not make it final; it
     * can be reassigned like every other field.
     */
    public static String MAIN_SPECIAL_CARD_CLICK = "首页激活专项卡片点击";
    public static String enterFromShortcut = "从快捷方式进入";
    public static String myPlanFromSwipe = "My Plan 从Swipe进入";

    /**
     * Short generic labels such as 来源, 通知 and 退出应用 name no screen, so one text can stand in any
     * context where that word applies.
     */
    public static String source = "来源";
    public static String inAppNeckReminderPopup = "应用内弹出颈部提醒";
    public static String inAppNeckReminderEnable = "应用内开启颈部提醒";
    public static String outAppNeckReminderPopup = "应用外弹出颈部提醒";
    public static String outAppNeckReminderEnable = "应用外开启颈部提醒";
    public static String neckExercisePopup = "弹出颈部运动";
    public static String neckExerciseClick = "点击颈部运动";
    public static String exitApp = "退出应用";
    public static String neckExerciseFinish = "颈部运动结束";
    public static String notification = "通知";
    public static String desktopPopup = "桌面弹窗";

    /**
     * The sleep labels ending in 进入事件 mark entry into a screen. The too-short label instead ends
     * in 展示.
     */
    public static String sleepMainPageEnter = "睡眠主界面进入事件";
    public static String sleepProgressPageEnter = "睡眠进行界面进入事件";
    public static String sleepMusicSelect = "睡眠音乐选择事件";
    public static String sleepTooShortPageShow = "睡眠太短界面展示";
    public static String neckExerciseFromSwipe = "颈部运动从swipe";

    /**
     * These swipe labels use a lowercase "swipe", as does neckExerciseFromSwipe. myPlanFromSwipe
     * above uses "Swipe", so a case-sensitive search on either form misses the other.
     */
    public static String swipeOpen = "swipe打开";
    public static String swipeClose = "swipe关闭";
    public static String swipeClick = "swipe点击";
    public static String swipeSwitch = "swipe开关";
    public static String swipeEnableConditionMet = "swipe满足开启条件";
    /**
     * The text asks whether a 7-day workout was fully completed, so it reads as a key for a
     * yes-or-no value rather than an action.
     */
    public static String sevenDayWorkoutFullyCompleted = "7天锻炼是否完整完成";
    public static String viewRealPersonVideoClick = "点击查看真人视频";
    public static String trainingDaysPageShow = "训练天数页面展示";

    /**
     * Both values here are English only. fromSource is just "From", a short key whose capital F
     * matters under equals.
     */
    public static String saveWindowShow = "BtySave window show";
    public static String fromSource = "From";

    /**
     * These are four show labels and one click label. "show lose diet plan" is a prefix of "show
     * lose diet plan web", so a startsWith test on the first text also matches the second.
     */
    public static String showLoseWorkout = "show lose workout";
    public static String showLoseDietPlan = "show lose diet plan";
    public static String showLoseDrinkWater = "show lose drink water";
    public static String clickLoseWorkout = "click lose workout";
    public static String showLoseDietPlanWeb = "show lose diet plan web";


    /**
     * Three of these four heart-rate labels end in 次数, marking counts. The show-mode label names a
     * way of showing instead.
     */
    public static String heartRatePageShowCount = "心率页面展示次数";
    public static String heartRateStartClickCount = "心率页面Start点击次数";
    public static String heartRatePageShowMode = "心率页面展示方式";
    public static String heartRateResultPageShowCount = "心率结果页展示次数";

    /**
     * Compare showWifiConnect and showRemainingBattery with showWifiSecurity and
     * showBatteryRemaining below. These use 显示 while those use 展示, and the battery pair also swaps
     * word order: 显示剩余电量 versus 展示电量剩余. The look-alike names therefore hold different strings.
     */
    public static String showWifiConnect = "显示wifi连接";
    public static String showRemainingBattery = "显示剩余电量";
    public static String shortcutInterstitialShow = "快捷方式插屏展示";

    /**
     * This pairs the rate-dialog show label with the score key. No score values are defined here.
     */
    public static String showRateDialog = "展示评分dialog";
    public static String rateScore = "评分数";

    /**
     * Every label in this final block starts with 展示, so a prefix test on 展示 matches all twelve,
     * along with some earlier values that share the prefix.
     */
    public static String showConstellation = "展示星座";
    public static String showAutoClean = "展示自动清理";
    public static String showCallEnd = "展示通话结束";
    public static String showAutoBoost = "展示自动加速";
    /**
     * 展示喝水提醒 differs from drinkReminderPageShow's 喝水提醒页面展示, so the two names lead to separate
     * labels.
     */
    public static String showDrinkReminder = "展示喝水提醒";
    public static String showPowerSave = "展示省电";
    public static String showNeckExercise = "展示颈部运动";
    public static String showWifiSecurity = "展示Wifi安全";
    public static String showBatteryRemaining = "展示电量剩余";
    public static String showInstall = "展示安装";
    public static String showChargingState = "展示充电状态";
    /**
     * 展示插屏 differs from interstitialShow's 插屏展示 only in word order, so under equals the two are
     * separate labels.
     */
    public static String showInterstitial = "展示插屏";


}
