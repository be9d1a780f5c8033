/*
 * Mutable data holder for one item of the home screen list. HomeCardBuilder creates and fills each
 * instance, and the type value decides which other fields matter. Fields a card kind does not use
 * keep their Java defaults (null, 0 or false). Some fields, such as courseTime, days and
 * clickType, have setters but no getters here.
 */
package com.home.abs.workout.main.model;

import android.view.View;

public class HomeCard {
    private String title;
    private String content;
    /**
     * Card kind as HomeCardBuilder sets it: 0 is the course-progress card, 1 the ad slot, 2 a
     * title, 3 and 4 course cards, 8 an achievement and 9 the share head. 5, 6 and 7 come from
     * addMoreCard, addHeadCard and addHealthCard.
     */
    private int type;
    /**
     * Stays null until HomeCardBuilder.updateAdCard attaches a view to the first type 1 card.
     */
    private View adView;
    private String courseName;
    private int courseId;
    /**
     * Completion percentage: stored progress days divided by total days, times 100, truncated to
     * an int.
     */
    private int schedule;
    private int courseTime;
    private int difficultyLevel;
    private int days;
    /**
     * Badge drawable resource, set only on achievement (type 8) cards.
     */
    private int drawableRes;
    private String btnText;
    /**
     * Passed straight through from addTitleCard on type 2 cards.
     */
    private int titleType;
    /**
     * Holds the curriculum effect type. updateDataOtherCard1 queries with this value and
     * courseLevel to find a replacement course.
     */
    private int courseType;
    /**
     * Curriculum level type copied from the course. The builder filters on 1 or 2 when choosing
     * courses.
     */
    private int courseLevel;
    //课程卡片是否显示 Hot 标签
    private boolean hot;
    private int clickType;

    /**
     * Kept as strings exactly as passed to addShareHeadCard.
     */
    private String bmi;
    private String weight;
    private String height;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }


    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public int getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(int difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public void setCourseTime(int courseTime) {
        this.courseTime = courseTime;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public void setCourseLevel(int courseLevel) {
        this.courseLevel = courseLevel;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }
}
