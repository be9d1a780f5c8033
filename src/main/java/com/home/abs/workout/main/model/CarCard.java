/*
 * Plain data holder for one car card: private fields with getters and setters, plus an optional ad
 * view. Note that setCarHard writes carDifficulty. carTime, carDifficulty and recommendInfos can
 * be set, but this class has no getter for them.
 */
package com.home.abs.workout.main.model;

import android.view.View;

import java.util.List;

public class CarCard {
    /**
     * Null until setAdView is called.
     */
    private View adView;
    private int carTime;
    private int carDifficulty;
    private String carTitle;
    private int carType;
    private String carTypeTitle;
    private List<Object> recommendInfos;

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setRecommendInfos(List<Object> recommendInfos) {
        this.recommendInfos = recommendInfos;
    }


    public String getCarTitle() {
        return carTitle;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }


    public void setCarHard(int carDifficulty) {
        this.carDifficulty = carDifficulty;
    }

    public void setCarTime(int carTime) {
        this.carTime = carTime;
    }

    public String getCarTypeTitle() {
        return carTypeTitle;
    }

    public void setCarTypeTitle(String carTypeTitle) {
        this.carTypeTitle = carTypeTitle;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }
}
