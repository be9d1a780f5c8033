/*
 * Mutable holder for one day of the diet plan, filled by DietFragment from one JSON record per
 * day; every field, calorie included, is kept as the string read from that record.
 */
package com.home.abs.workout.sevenday.bean;

public class DietItem {
    private String breakfast;
    private String lunch;
    private String snack;
    private String dinner;
    private String calorie;
    /**
     * Read from the record's "article-id" key.
     */
    private String articleId;
    /**
     * Read from the record's "day" key rather than taken from the item's position in the list.
     */
    private String dayId;

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getLunch() {
        return lunch;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public void setSnack(String snack) {
        this.snack = snack;
    }

    public String getDinner() {
        return dinner;
    }

    public void setDinner(String dinner) {
        this.dinner = dinner;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

}
