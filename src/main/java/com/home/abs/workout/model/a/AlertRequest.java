/*
 * Carries an alert request in one of two forms. Built from an AlertBean, it has type 0. Built from
 * a delay in milliseconds and a Bundle, it has type 1. The no-argument constructor also leaves
 * type 0, with the bean and bundle null and the delay 0.
 */
package com.home.abs.workout.model.a;

import android.os.Bundle;

import com.home.abs.workout.alert.bean.AlertBean;

public class AlertRequest {
    private long delayTimeMillis;
    private Bundle bundle;
    private int type;
    private AlertBean alertBean;

    public AlertRequest() {}

    public AlertRequest(AlertBean alertBean) {
        this.alertBean = alertBean;
        this.type = 0;
    }

    public AlertRequest(long delayTimeMillis, Bundle bundle) {
        this.delayTimeMillis = delayTimeMillis;
        this.type = 1;
        this.bundle = bundle;
    }

    public AlertBean getAlertBean() {
        return alertBean;
    }

    /**
     * Stays 0 for requests built from an AlertBean or with no arguments.
     */
    public long getDelayTimeMillis() {
        return delayTimeMillis;
    }

    public int getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
