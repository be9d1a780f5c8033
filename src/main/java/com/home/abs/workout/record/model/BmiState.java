/*
 * Pairs a BodyRecord with a flag saying whether data is present. The two are set separately, so
 * the flag does not depend on whether the record is null.
 */
package com.home.abs.workout.record.model;

import com.home.abs.workout.achieve.bean.BodyRecord;

public class BmiState {

    private boolean haveData;
    private BodyRecord bmiRecord;

    public BodyRecord getBean() {
        return bmiRecord;
    }

    public void setBean(BodyRecord bean) {
        this.bmiRecord = bean;
    }

    public boolean isHaveData() {
        return haveData;
    }

    public void setHaveData(boolean haveData) {
        this.haveData = haveData;
    }

}
