/*
 * Contract through which the record presenter pushes chart, BMI report, workout summary and list
 * data to its page.
 */
package com.home.abs.workout.record.view;

import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.record.bean.RecordBean;

import java.util.List;

public interface RecordView {

    void setChartData(List<BodyRecord> bean);

    void setReportData(BodyRecord bean);

    void setLatestRecordData(List<RecordBean> recordBeen);

    void setListData(List<RecordBean> recordBeanList);
}
