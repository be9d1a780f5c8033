/*
 * Holds settings for one training stage: its day count (7 by default), the stage number (-1 until
 * set), a content type and an optional ad entry View.
 */
package com.home.abs.workout.train.bean;

import android.view.View;

public class StageConfig {
    private int stageDays = 7;//天数
    private int stage = -1;//阶段
    private int contentType;//内容类型
    private View adView;//广告入口

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public View getAd_view() {
        return adView;
    }

    public void setAd_view(View ad_view) {
        this.adView = ad_view;
    }

    public int getStageDays() {
        return stageDays;
    }

    public void setStageDays(int stageDays) {
        this.stageDays = stageDays;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
}
