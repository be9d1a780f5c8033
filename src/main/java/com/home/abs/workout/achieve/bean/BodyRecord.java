/*
 * Serializable record of one body measurement (weight, height and BMI) for a given day, ordered by
 * that day so that sorted lists of records run from oldest to newest.
 */
package com.home.abs.workout.achieve.bean;

import java.io.Serializable;

public class BodyRecord implements Serializable, Comparable<BodyRecord> {
    /**
     * Boxed so it can stay null for a new record; AchieveManager.addData sets it to the id of the
     * stored row for the same day, so the save replaces that row.
     */
    private Long id;
    private long day;
    private float weight;
    private float height;
    private float bmi;

    public BodyRecord(Long id, long day, float weight, float height, float bmi) {
        this.id = id;
        this.day = day;
        this.weight = weight;
        this.height = height;
        this.bmi = bmi;
    }

    public BodyRecord() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getBMI() {
        return bmi;
    }

    public void setBMI(float BMI) {
        this.bmi = BMI;
    }

    @Override
    public int compareTo(BodyRecord bodyRecord) {
        return compare(this.day, bodyRecord.getDay());
    }

    /**
     * Three-way comparison of two longs, giving the same result as Long.compare: days 5 and 9 give
     * -1, and equal days give 0.
     */
    public static int compare(long x, long y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
}
