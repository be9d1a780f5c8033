/*
 * Builds the ordered list of HomeCard items shown on the home screen. The CardHelper inner class
 * owns that list and offers chainable add methods; each method appends one kind of card,
 * identified by the type number it sets. addLatelyCard records the current course name, and the
 * other-course and update methods read it to keep that course out of the recommendations, so it
 * must run before them. Update methods later rewrite cards in place (course progress, ad view,
 * achievement) inside the same live list that getDataList returns. Course data comes from
 * CurriculumRepository, and completed-day counts come from PrefsManager, keyed by course name.
 */
package com.home.abs.workout.main.recycleview.cards;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.home.abs.workout.badges.BadgeConfig;
import com.home.abs.workout.main.model.HomeCard;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.b.CurriculumRepository;
import com.home.abs.workout.model.courses.Curriculum;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;
import com.home.abs.workout.utils.program.ProgramData;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeCardBuilder {
    private Context context;
    private HomeCardBuilder.CardHelper cardHelper;
    private int goalType;//大目标的类型 1 表示减脂 2表示塑形 -1 表示其他
    private String currentCourseName;
    private int fitnessLevel;//健身类型  1 表示新手 2 表示高手

    /**
     * The outer constructor does not store context itself. The CardHelper constructor writes it
     * into the outer context field, and only after that is the helper assigned to cardHelper.
     */
    public HomeCardBuilder(Context context) {
        cardHelper = new HomeCardBuilder.CardHelper(context);
    }

    public HomeCardBuilder.CardHelper getWorkOutCardHelper() {
        return cardHelper;
    }

    /**
     * Every add method returns the outer cardHelper field rather than this. Once onDestroy clears
     * that field, chained calls return null.
     */
    public class CardHelper {
        private List<HomeCard> cards = new ArrayList<>();

        /**
         * Reads the two preference strings once and maps them to numbers. "lose weight" gives
         * goalType 1, "molding" gives 2, and anything else, including the default "classic", gives
         * -1. "newbie" gives fitnessLevel 1, "advanced" gives 2, and anything else gives -1.
         */
        CardHelper(Context context) {
            HomeCardBuilder.this.context = context;
            String peopleWantAchieveType = PrefsManager.getString("key_want_achieve_type", "classic");

            String peopleFitnessType = PrefsManager.getString("key_choose_fitness_type", "newbie");

            goalType = peopleWantAchieveType.equals("lose weight") ? 1 : (peopleWantAchieveType.equals("molding") ? 2 : -1);

            fitnessLevel = peopleFitnessType.equals("newbie") ? 1 : (peopleFitnessType.equals("advanced") ? 2 : -1);

        }

        /**
         * Appends a type 6 card that carries no other data.
         */
        public HomeCardBuilder.CardHelper addHeadCard() {
            HomeCard homeCard = new HomeCard();
            homeCard.setType(6);
            cards.add(homeCard);
            return cardHelper;
        }

        //health card
        public HomeCardBuilder.CardHelper addHealthCard(SharedPrefsHelper sharedPrefsHelper) {
            //是否点击过卡片
            boolean isClicked = sharedPrefsHelper.getBoolean("click_health_card", false);
            //是否跟踪过体重
            if (!isClicked && SharedPrefsProvider.getAchieceUtil(context).getFloat("track_weight", -1) == -1) {
                // Reached only when the card was never clicked and track_weight still reads its -1
                // default, meaning no weight has been stored. Otherwise nothing is appended.
                HomeCard homeCard = new HomeCard();
                String title = context.getResources().getString(R.string.health_title);
                String content = context.getResources().getString(R.string.health_title);
                homeCard.setTitle(title);
                homeCard.setContent(content);
                homeCard.setType(7);
                cards.add(homeCard);

            }
            return cardHelper;
        }

        /**
         * Appends a type 8 card only when createAchievementCard finds a badge that is not yet
         * recorded. Building that card also writes the last_show_fitness preference as a side
         * effect.
         */
        public HomeCardBuilder.CardHelper addAchievementCard(SharedPrefsHelper sharedPrefsHelper) {
            HomeCard homeCard = createAchievementCard(sharedPrefsHelper);
            if (homeCard != null){
                cards.add(homeCard);
            }
            return cardHelper;
        }

        /**
         * 添加标题卡片
         */
        public HomeCardBuilder.CardHelper addTitleCard(String content, int titleType) {
            // Type 2 card that carries the given text and title type.
            HomeCard titleCard = new HomeCard();
            titleCard.setTitle(content);
            titleCard.setTitleType(titleType);
            titleCard.setType(2);
            cards.add(titleCard);
            return cardHelper;
        }

        /**
         * 添加空的ad卡片
         */
        public HomeCardBuilder.CardHelper addAdCard() {
            // Type 1 card with no view yet. updateAdCard later attaches the loaded view to the
            // first such card.
            HomeCard homeCard = new HomeCard();
            homeCard.setType(1);
            cards.add(homeCard);
            return cardHelper;
        }


        /**
         * Same as the three-argument form with an empty summary course, which skips the
         * replacement step.
         */
        public HomeCardBuilder.CardHelper addOtherCardOfNovice(int effectType, int size) {
            return addOtherCardOfNovice(effectType, size, "");
        }

        /**
         * 添加卡片列表到"当前课程选择其他课程"卡片集合中【已介紹课程】.
         *
         * @param effectType  当前课程的【主推荐强度】
         * @param needAddSize 需要添加几个【已介紹课程】
         */
        public HomeCardBuilder.CardHelper addOtherCardOfNovice(int effectType, int needAddSize, String summaryCourse) {
            // Only level-type 1 courses of the given effect type are used. When effectType is 0 or
            // negative the query still runs but nothing is added.
            List<Curriculum> curriculums = CurriculumRepository.getInstance().queryCurriculumByEffectType(effectType);
            if (effectType > 0) {//如果不是全部
                //先过滤是否为高手课程，如果是则丢弃
                List<Curriculum> filterNovices = new ArrayList<>();
                for (Curriculum curriculum : curriculums) {
                    if (curriculum.getLevelType() == 1) {
                        filterNovices.add(curriculum);
                    }
                }

                // Counts only the cards added by this call; the list may already hold other cards.
                int addCount = 0;
                //先按照相同的主推荐强度匹配
                for (Curriculum curriculum : filterNovices) {
                    String curriculumName = curriculum.getCurriculumName();

                    //过滤是否已完成
                    int completeDay = PrefsManager.getInt(curriculumName, 0);
                    // A course counts as completed once its stored day count reaches its total
                    // days. For example, 21 of 21 is skipped and 20 of 21 is kept.
                    if (completeDay >= curriculum.getDays()) {
                        continue;
                    }

                    //当前课程与其他课程不是同一个
                    if (curriculumName.equals(currentCourseName)) {
                        // currentCourseName comes from addLatelyCard; while it is null, no course
                        // matches here.
                        continue;
                    }

                    // First pass: unfinished, non-current courses become type 3 cards until
                    // needAddSize is reached.
                    cards.add(createCurriculumCard(curriculum, 3));
                    if (++addCount >= needAddSize) {
                        break;
                    }
                }

                //指定课程未完成时替换最后一张卡片，未开始的标为 Hot
                if (!TextUtils.isEmpty(summaryCourse)) {
                    // When the summary course is found among the level-1 courses, is unfinished
                    // and is not the current course, it overwrites the last card in the whole
                    // list, whichever method added that card. The replacement is a type 4 card. It
                    // is marked hot when its stored day count is 0, that is, when it has not been
                    // started.
                    Curriculum needCurriculum = null;
                    for (Curriculum curriculum : filterNovices) {
                        if (summaryCourse.equals(curriculum.getCurriculumName())) {
                            needCurriculum = curriculum;
                            break;
                        }
                    }

                    if (needCurriculum != null) {
                        //过滤是否已完成
                        int completeDay = PrefsManager.getInt(needCurriculum.getCurriculumName(), 0);
                        if (completeDay < needCurriculum.getDays() && !needCurriculum.getCurriculumName().equals(currentCourseName)) {
                            int hotVisibility = PrefsManager.getInt(needCurriculum.getCurriculumName(), 0);
                            cards.set(cards.size() - 1, createCurriculumCard(needCurriculum, 4, hotVisibility == 0 ? true : false));
                        }
                    }

                }
                // Second pass fills any shortfall from the top of the same level-1 list. It drops
                // the completion check but still skips the current course.
                if (addCount < needAddSize) {
                    for (Curriculum curriculum : filterNovices) {
                        String curriculumName = curriculum.getCurriculumName();

                        //当前课程与其他课程不是同一个
                        if (curriculumName.equals(currentCourseName)) {
                            continue;
                        }

                        cards.add(createCurriculumCard(curriculum, 3));
                        if (++addCount >= needAddSize) {
                            break;
                        }
                    }
                }
            }

            return cardHelper;
        }

        /**
         * Same as the three-argument form with an empty summary course.
         */
        public HomeCardBuilder.CardHelper addOtherCardOfSkilled(int effectType, int needAddSize) {
            return addOtherCardOfSkilled(effectType, needAddSize, "");
        }

        /**
         * 添加卡片列表到"当前课程选择其他课程"卡片集合中【已介紹课程】.
         *
         * @param effectType  当前课程的【主推荐强度】
         * @param needAddSize 需要添加几个【已介紹课程】
         */
        public HomeCardBuilder.CardHelper addOtherCardOfSkilled(int effectType, int needAddSize, String summarCourse) {
            // Mirrors the novice variant but keeps only level-type 2 courses and adds them as type
            // 4 cards. An effectType of 0 or less adds nothing.
            List<Curriculum> curriculums = CurriculumRepository.getInstance().queryCurriculumByEffectType(effectType);
            if (effectType > 0) {//如果不是全部
                //只保留高手课程
                List<Curriculum> filterNovices = new ArrayList<>();
                for (Curriculum curriculum : curriculums) {
                    if (curriculum.getLevelType() == 2) {
                        filterNovices.add(curriculum);
                    }
                }

                int addCount = 0;
                //先按照相同的主推荐强度匹配
                for (Curriculum curriculum : filterNovices) {
                    String curriculumName = curriculum.getCurriculumName();

                    //过滤是否已完成
                    int completeDay = PrefsManager.getInt(curriculumName, 0);
                    // Same completion rule as above: a stored day count at or above the total days
                    // skips the course.
                    if (completeDay >= curriculum.getDays()) {
                        continue;
                    }

                    //当前课程与其他课程不是同一个
                    if (curriculumName.equals(currentCourseName)) {
                        continue;
                    }

                    cards.add(createCurriculumCard(curriculum, 4));
                    if (++addCount >= needAddSize) {
                        break;
                    }
                }


                // Same replacement rule as the novice variant: an unfinished, non-current summary
                // course replaces the last card and is marked hot when its day count is 0.
                if (!TextUtils.isEmpty(summarCourse)) {
                    Curriculum needCurriculum = null;
                    for (Curriculum curriculum : filterNovices) {
                        if (summarCourse.equals(curriculum.getCurriculumName())) {
                            needCurriculum = curriculum;
                            break;
                        }
                    }

                    if (needCurriculum != null) {
                        //过滤是否已完成
                        int completeDay = PrefsManager.getInt(needCurriculum.getCurriculumName(), 0);
                        if (completeDay < needCurriculum.getDays() && !needCurriculum.getCurriculumName().equals(currentCourseName)) {
                            int hotVisibility = PrefsManager.getInt(needCurriculum.getCurriculumName(), 0);
                            cards.set(cards.size() - 1, createCurriculumCard(needCurriculum, 4, hotVisibility == 0 ? true : false));
                        }
                    }

                }

                // Shortfall pass: no completion check, but the current course is still skipped.
                if (addCount < needAddSize) {
                    for (Curriculum curriculum : filterNovices) {
                        String curriculumName = curriculum.getCurriculumName();

                        //当前课程与其他课程不是同一个
                        if (curriculumName.equals(currentCourseName)) {
                            continue;
                        }

                        cards.add(createCurriculumCard(curriculum, 4));
                        if (++addCount >= needAddSize) {
                            break;
                        }
                    }
                }
            }

            return cardHelper;
        }

        /**
         * 添加全部课程到"当前课程选择其他课程"卡片集合中.
         */
        public HomeCardBuilder.CardHelper addOtherCardOther() {
            // Queries with effect type -1 and appends every returned course as a type 3 card. It
            // does no completion, level or current-course filtering.
            List<Curriculum> curriculums = CurriculumRepository.getInstance().queryCurriculumByEffectType(-1);

            for (Curriculum curriculum : curriculums) {
                HomeCard otherCard = createCurriculumCard(curriculum, 3);
                cards.add(otherCard);
            }
            return cardHelper;
        }

        /**
         * 添加更多课程
         */
        public HomeCardBuilder.CardHelper addMoreCard() {
            // Type 5 card whose title, content and button text all come from string resources.
            HomeCard homeCard = new HomeCard();
            String title = context.getResources().getString(R.string.card_more_title);
            String content = context.getResources().getString(R.string.card_more_content);
            String btn = context.getResources().getString(R.string.card_more_btn);
            homeCard.setTitle(title);
            homeCard.setContent(content);
            homeCard.setBtnText(btn);
            homeCard.setType(5);
            cards.add(homeCard);
            return cardHelper;
        }

        /**
         * 初始化本地课程进度
         */
        public HomeCardBuilder.CardHelper addLatelyCard() {
            // Prefers the selected curriculum and falls back to the first result of the effect
            // type -1 query. With neither, no card is added and currentCourseName keeps its
            // previous value.
            CurriculumRepository curriculumRepository = CurriculumRepository.getInstance();
            Curriculum curriculum = curriculumRepository.queryOneCurriculumBySelect();

            if (curriculum == null) {
                List<Curriculum> curriculums = curriculumRepository.queryCurriculumByEffectType(-1);
                if (curriculums.size() > 0) {
                    curriculum = curriculums.get(0);
                }
                if (curriculum == null) {
                    return cardHelper;
                }
            }
            // This is the name the other-course methods skip, so this method must run before them.
            currentCourseName = curriculum.getCurriculumName();
            int courseId = curriculum.getCourseId();
            int progress = PrefsManager.getInt(currentCourseName, 0);
            // Percentage done, truncated. For example, 7 of 21 days gives 33.33, which is stored
            // as 33.
            int scheduleProgress = (int) (((float) progress / (float) curriculum.getDays()) * 100);

            HomeCard homeCard = new HomeCard();
            homeCard.setCourseName(currentCourseName);
            homeCard.setCourseId(courseId);
            // summaryResIds maps a course id to the string resource used as the card's content.
            int summarResId = ProgramData.summaryResIds.get(courseId);
            homeCard.setContent(context.getResources().getString(summarResId));
            homeCard.setSchedule(scheduleProgress);
            homeCard.setCourseLevel(curriculum.getLevelType());
            homeCard.setType(0);

            cards.add(homeCard);
            return cardHelper;
        }

        /**
         * 添加分享的头卡
         */
        public HomeCardBuilder.CardHelper addShareHeadCard(String title, String content, String bmi, String weight, String height) {
            // Type 9 card that carries the BMI, weight and height strings as given, with click
            // type 5.
            HomeCard homeCard = new HomeCard();
            homeCard.setTitle(title);
            homeCard.setContent(content);
            homeCard.setBmi(bmi);
            homeCard.setWeight(weight);
            homeCard.setHeight(height);
            homeCard.setType(9);
            homeCard.setClickType(5);
            cards.add(homeCard);
            return cardHelper;
        }


        /**
         * Refreshes the first type 0 card from the selected curriculum. It needs currentCourseName
         * already set by addLatelyCard, and a selected curriculum must exist, because both are
         * dereferenced directly.
         */
        public void updateLatelyCard() {
            CurriculumRepository curriculumRepository = CurriculumRepository.getInstance();
            Curriculum curriculum = curriculumRepository.queryOneCurriculumBySelect();

            // This comparison runs before currentCourseName is overwritten. When the course has
            // changed, the course cards may now show the new current course, and they are reworked
            // below.
            boolean isSameName = currentCourseName.equals(curriculum.getCurriculumName());
            //如果不在同一个产品下的话，【健身呐其他课程】需要重新计算
            currentCourseName = curriculum.getCurriculumName();
            int courseId = curriculum.getCourseId();
            int progress = PrefsManager.getInt(currentCourseName, 0);
            int scheduleProgress = (int) (((float) progress / (float) curriculum.getDays()) * 100);

            // Only the first type 0 card is updated; if there is none, the list is left as it is.
            for (HomeCard homeCard : cards) {
                if (homeCard.getType() == 0) {
                    homeCard.setCourseName(currentCourseName);
                    homeCard.setCourseId(courseId);
                    int summarResId = ProgramData.summaryResIds.get(courseId);
                    homeCard.setContent(context.getResources().getString(summarResId));
                    homeCard.setSchedule(scheduleProgress);
                    homeCard.setCourseLevel(curriculum.getLevelType());

                    break;
                }
            }
            if (isSameName) {
                return;
            } else {
                updateDataOtherCard1();
            }
        }

        /**
         * Finds the last type 3 or 4 card that shows the current course and replaces it with
         * another course of the same level and effect type. It collects every shown course id so
         * the replacement is not one already listed. An unfinished course is preferred. Failing
         * that, the first eligible course is taken even if it is completed. With no candidate at
         * all, the old card stays.
         */
        public void updateDataOtherCard1() {
            HashSet<Integer> existCourseIds = new HashSet<>();
            HomeCard oldOtherCard = null;
            int updateCardIndex = -1;
            for (int i = 0; i < cards.size(); i++) {
                HomeCard card = cards.get(i);
                if (card.getType() == 3 || card.getType() == 4) {
                    if (currentCourseName.equals(card.getCourseName())) {
                        oldOtherCard = card;
                        updateCardIndex = i;
                    }
                    existCourseIds.add(card.getCourseId());
                }
            }


            if (updateCardIndex != -1) {
                int courseLevel = oldOtherCard.getCourseLevel();
                int courseType = oldOtherCard.getCourseType();
                List<Curriculum> curriculums = CurriculumRepository.getInstance().queryCurriculumByAllType(courseLevel, courseType);
                HomeCard newCard = null;
                for (Curriculum curriculum : curriculums) {
                    // Progress is read per candidate, keyed by its course name.
                    int completeProgress = PrefsManager.getInt(curriculum.getCurriculumName(), 0);
                    //其他课程表中不包含当前在做的课程以及最近当前课程不在课程表则可以加卡片表中
                    if (curriculum.getCurriculumName().equals(currentCourseName)
                            || existCourseIds.contains(curriculum.getCourseId())) {
                        continue;
                    }

                    if (completeProgress < curriculum.getDays()) {
                        // Level type 1 becomes a type 3 card; any other level becomes a type 4
                        // card.
                        newCard = createCurriculumCard(curriculum, curriculum.getLevelType() == 1 ? 3 : 4);
                        break;
                    }
                }

                if (newCard == null) {
                    // Fallback pass: same exclusions as above, but completed courses are allowed.
                    for (Curriculum curriculum : curriculums) {
                        //其他课程表中不包含当前在做的课程以及最近当前课程不在课程表则可以加卡片表中
                        if (curriculum.getCurriculumName().equals(currentCourseName)
                                || existCourseIds.contains(curriculum.getCourseId())) {
                            continue;
                        }

                        newCard = createCurriculumCard(curriculum, curriculum.getLevelType() == 1 ? 3 : 4);
                        break;
                    }
                }

                if (newCard != null) {
                    // Replaced at the same index, so the list order is kept.
                    cards.set(updateCardIndex, newCard);
                }
            }

        }


        /**
         * Attaches the view to the first type 1 card and returns that card's index, or -1 when no
         * ad card exists.
         */
        public int updateAdCard(View adView) {
            for (int i = 0; i < cards.size(); i++) {
                HomeCard homeCard = cards.get(i);
                if (homeCard.getType() == 1) {
                    homeCard.setAdView(adView);
                    return i;
                }
            }
            return -1;
        }

        /**
         * Rebuilds the achievement card; when no badge is pending, the list is untouched. Every
         * type 8 card is replaced with the new card. If there is none, the card is inserted after
         * the last ad card, or at index 1 when there is no ad card. For example, with an ad at
         * index 2 the card lands at index 3.
         */
        public void updateAchievemnetCard(SharedPrefsHelper sharedPrefsHelper){
            HomeCard newAchievementCard = createAchievementCard(sharedPrefsHelper);
            if (newAchievementCard != null) {
                boolean isAdded = false;
                int adIndex = -1;
                for (int i = 0; i < cards.size(); i++) {
                    HomeCard homeCard = cards.get(i);
                    if (homeCard.getType() == 8) {
                        cards.set(i, newAchievementCard);
                        isAdded = true;
                    }
                    if (homeCard.getType() == 1) {
                        adIndex = i;
                    }
                }

                if (!isAdded) {
                    //没有广告卡片时插入到位置1，否则放在广告卡片之后
                    if (adIndex == -1) {
                        cards.add(1, newAchievementCard);
                    } else {
                        cards.add(adIndex + 1, newAchievementCard);
                    }
                }
            }
        }


        /**
         * 创建【其他课程】的card.
         */
        private HomeCard createCurriculumCard(Curriculum curriculum, int type) {
            // Default form: the card is not marked hot.
            return createCurriculumCard(curriculum, type, false);
        }

        /**
         * Copies the name, course id, total minutes, difficulty, days, effect type (stored as
         * course type) and level type from the curriculum. The content is the string resource
         * looked up by course id in summaryResIds.
         */
        private HomeCard createCurriculumCard(Curriculum curriculum, int type, boolean show_hot) {
            int courseId = curriculum.getCourseId();
            HomeCard otherCard = new HomeCard();
            otherCard.setTitle(curriculum.getCurriculumName());
            otherCard.setCourseName(curriculum.getCurriculumName());

            int drawable = ProgramData.summaryResIds.get(courseId);

            otherCard.setContent(context.getResources().getString(drawable));

            otherCard.setCourseId(courseId);

            otherCard.setCourseTime(curriculum.getTotalMinutes());

            otherCard.setDifficultyLevel(curriculum.getDifficultyLevel());

            otherCard.setDays(curriculum.getDays());

            otherCard.setCourseType(curriculum.getEffectType());

            otherCard.setType(type);
            otherCard.setHot(show_hot);
            otherCard.setCourseLevel(curriculum.getLevelType());
            return otherCard;
        }

        /**
         * Empties the live list returned by getDataList and keeps the helper usable.
         */
        public HomeCardBuilder.CardHelper cleanData() {
            if (cards.size() > 0) {
                cards.clear();
            }
            return cardHelper;
        }

        /**
         * After this call cardHelper is null, so every add method returns null.
         */
        public void onDestroy() {
            cleanData();
            cardHelper = null;
        }

        /**
         * Returns the internal list itself, so later update calls change what the caller holds.
         */
        public List<HomeCard> getDataList() {
            return cards;
        }


        /**
         * Half-open range: min is included and max is not. For example, 21 falls in [21,35) and
         * not in [7,21).
         */
        private boolean isInRange(int time, int min, int max) {
            if (time >= min && time < max) {
                return true;
            }
            return false;
        }

        /**
         * Checks three badge families in order: total exercise time, continuous days, then
         * cumulative days. It returns a type 8 card for the first family whose value is a badge
         * key and whose per-badge preference key is absent. Before returning, it stores that
         * per-badge key name under last_show_fitness; it does not store the per-badge key itself.
         * Returns null when no family qualifies.
         */
        private HomeCard createAchievementCard(SharedPrefsHelper sharedPrefsHelper){
            int exerciseTime = sharedPrefsHelper.getInt("exercise_time_new", 0);
            // Exercise time is rounded down to the last threshold reached: 25 gives 21 and 100
            // gives 98. Below 7, or at 220 and above, the value stays 0.
            int achieveTime = 0;
            if (isInRange(exerciseTime, 7, 21)) {
                achieveTime = 7;
            } else if (isInRange(exerciseTime, 21, 35)) {
                achieveTime = 21;
            } else if (isInRange(exerciseTime, 35, 70)) {
                achieveTime = 35;
            } else if (isInRange(exerciseTime, 70, 98)) {
                achieveTime = 70;
            } else if (isInRange(exerciseTime, 98, 210)) {
                achieveTime = 98;
            } else if (isInRange(exerciseTime, 210, 220)) {
                achieveTime = 210;
            }

            //创建一个成就的时候，更新上次显示成就
            String lastKey = "last_show_fitness";
            Set<Integer> ids = BadgeConfig.ALL_TIME_BADGES.keySet();
            if (ids.contains(achieveTime)) {
                String valueKey = "fitnessMin_" + achieveTime;
                if (!sharedPrefsHelper.contains(valueKey)) {
                    sharedPrefsHelper.putString(lastKey, valueKey);
                    HomeCard fitnessAchieveCard = new HomeCard();
                    String fitnessTitle = context.getResources().getString(R.string.new_achievement);
                    // The badge size is the format argument of the achievement text.
                    String fitnessContent = context.getResources().getString(R.string.exercise_string_1, BadgeConfig.ALL_TIME_BADGES.get(achieveTime).getSize());
                    fitnessAchieveCard.setTitle(fitnessTitle);
                    fitnessAchieveCard.setContent(fitnessContent);
                    fitnessAchieveCard.setDrawableRes(BadgeConfig.ALL_TIME_BADGES.get(achieveTime).getDrawableRes());
                    fitnessAchieveCard.setType(8);

                    return fitnessAchieveCard;
                }
            }

            //连续锻炼天数成就
            Set<Integer> continuousIds = BadgeConfig.CONTINUITY_BADGES.keySet();
            // Unlike time, continuous and cumulative days must equal a badge key exactly, so only
            // a count that lands on a threshold qualifies.
            int continuousDays = sharedPrefsHelper.getInt("continuity_day_new", 0);
            if (continuousIds.contains(continuousDays)) {
                String valueKey = "fitnessContinuous_" + continuousDays;
                if (!sharedPrefsHelper.contains(valueKey)) {
                    sharedPrefsHelper.putString(lastKey, valueKey);
                    HomeCard continuousAchieveCard = new HomeCard();
                    String continuousTitle = context.getResources().getString(R.string.new_achievement);
                    String continuousContent = context.getResources().getString(R.string.continuity_string_1, BadgeConfig.CONTINUITY_BADGES.get(continuousDays).getSize());
                    continuousAchieveCard.setTitle(continuousTitle);
                    continuousAchieveCard.setContent(continuousContent);
                    continuousAchieveCard.setDrawableRes(BadgeConfig.CONTINUITY_BADGES.get(continuousDays).getDrawableRes());
                    continuousAchieveCard.setType(8);

                    return continuousAchieveCard;
                }
            }

            //累计锻炼天数成就
            int exerciseDays = sharedPrefsHelper.getInt("exercise_day_new", 0);
            if (BadgeConfig.CUMULATIVE_BADGES.keySet().contains(exerciseDays)) {
                String valueKey = "fitnessAllDay_" + exerciseDays;
                if (!sharedPrefsHelper.contains(valueKey)) {
                    sharedPrefsHelper.putString(lastKey, valueKey);
                    HomeCard allDayAchieveCard = new HomeCard();
                    String allDayTitle = context.getResources().getString(R.string.new_achievement);
                    String allDayContent = context.getResources().getString(R.string.cumulative_string_1, BadgeConfig.CUMULATIVE_BADGES.get(exerciseDays).getSize());
                    allDayAchieveCard.setTitle(allDayTitle);
                    allDayAchieveCard.setContent(allDayContent);
                    allDayAchieveCard.setDrawableRes(BadgeConfig.CUMULATIVE_BADGES.get(exerciseDays).getDrawableRes());
                    allDayAchieveCard.setType(8);

                    return allDayAchieveCard;
                }
            }

            return null;
        }
    }
}
