/*
 * Declares the requests a record screen makes: chart, body report, today's records, BMI entry,
 * record lists by period, and callback wiring.
 */
package com.home.abs.workout.record.model2;

import com.home.abs.workout.achieve.bean.BodyRecord;

public interface RecordPresenter {

    void setChartData();

    void setReportData();

    void setLatestRecordData();

    void addBmiData(BodyRecord bodyRecord);

    void getRecordList(int type);

    void register();

    void setCallBack(RecordPresenterImpl.RecordViewCallback callBack);

}
