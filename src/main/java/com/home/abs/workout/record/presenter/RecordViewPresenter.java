/*
 * Wires a RecordView to a new RecordPresenterImpl, registering itself as that presenter's callback
 * and passing each result straight on to the view. setAllData starts the first load, while
 * loadList and addBMIData forward user requests.
 */
package com.home.abs.workout.record.presenter;

import android.content.Context;

import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.record.bean.RecordBean;
import com.home.abs.workout.record.model2.RecordPresenter;
import com.home.abs.workout.record.model2.RecordPresenterImpl;
import com.home.abs.workout.record.view.RecordView;

import java.util.List;

public class RecordViewPresenter implements RecordPresenterImpl.RecordViewCallback {
    private RecordView view;
    private RecordPresenter presenter;

    public RecordViewPresenter(RecordView view, Context mContext) {
        this.view = view;
        presenter = new RecordPresenterImpl(mContext);
        presenter.setCallBack(this);
    }

    public void setAllData() {
        // register comes first so the manager callbacks point at this presenter before the
        // asynchronous queries answer.
        presenter.register();
        presenter.setChartData();
        // The report is delivered synchronously, so view.setReportData runs during this call.
        presenter.setReportData();
        presenter.setLatestRecordData();
    }

    /**
     * 0 ==> 今日内容
     * 1 ==> 本周内容
     * 2 ==> 本月内容
     * 3 ==> 全部内容
     */
    public void loadList(int type) {
        presenter.getRecordList(type);
    }

    public void addBMIData(BodyRecord bodyRecord) {
        if (bodyRecord != null) {
            presenter.addBmiData(bodyRecord);
        }
    }

    @Override
    public void setChartData(List<BodyRecord> bodyRecordList) {
            view.setChartData(bodyRecordList);
    }

    @Override
    public void setReportData(BodyRecord bodyRecord) {

            view.setReportData(bodyRecord);
    }


    @Override
    public void setLatestRecordData(List<RecordBean> latestRecordList) {
            view.setLatestRecordData(latestRecordList);
    }

    @Override
    public void setListData(List<RecordBean> recordBeens) {
            view.setListData(recordBeens);
    }
}
