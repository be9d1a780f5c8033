/*
 * Render object for a list with several layouts: type selects the row kind, and each row can hold
 * an ad View and an Action from the courses model.
 */
package com.home.abs.workout.train.bean;

import android.view.View;

import com.home.abs.workout.model.courses.Action;

/***
 * 多布局管理时列表渲染对象
 *
 */
public class TrainListItem {
    private int type;//类型
    private View adView;//广告View
    private Action projectBean;//项目

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public View getAd_view() {
        return adView;
    }

    public Action getProjectBean() {
        return projectBean;
    }

    public void setProjectBean(Action projectBean) {
        this.projectBean = projectBean;
    }
}
