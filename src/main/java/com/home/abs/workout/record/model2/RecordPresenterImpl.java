/*
 * Connects the record screen to AchieveManager for body records and to RecordManager for workout
 * records. Requests go out to the managers, which answer later through getAchieveList and getList;
 * those copy the data into local lists and forward it to the RecordViewCallback given to
 * setCallBack. register has to run before results are expected, because each manager keeps one
 * callback, and RecordManager drops results while none is set. The what code separates results: 0
 * goes to setLatestRecordData and every other code to setListData.
 */
package com.home.abs.workout.record.model2;

import android.content.Context;
import android.os.Handler;

import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.achieve.manager.AchieveManager;
import com.home.abs.workout.record.bean.RecordBean;
import com.home.abs.workout.record.manager.RecordManager;
import com.home.abs.workout.utils.prefs.SharedPrefsHelper;
import com.home.abs.workout.utils.prefs.SharedPrefsProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecordPresenterImpl implements AchieveManager.AchieveListener, RecordManager.DataCallback, RecordPresenter {
    public AchieveManager bmiManager;
    public RecordManager recordManager;
    private List<BodyRecord> achieveList = new ArrayList<>();
    private List<RecordBean> recordList = new ArrayList<>();
    private List<RecordBean> latestRecordList = new ArrayList<>();
    private SharedPrefsHelper prefs;
    private RecordPresenterImpl.RecordViewCallback callBack;
    private BodyRecord bodyRecord;
    /**
     * Created on the thread that builds the presenter, which therefore needs a Looper; used only
     * for the delayed refresh in addBmiData.
     */
    private Handler handler = new Handler();

    public RecordPresenterImpl(Context mContext) {
        prefs = SharedPrefsProvider.getAchieceUtil(mContext);
        if (recordManager == null) {
            recordManager = RecordManager.getInstance(mContext);
        }
        if (bmiManager == null) {
            bmiManager = AchieveManager.getInstance(mContext);
        }

    }

    @Override
    public void setChartData() {
        if (bmiManager != null) {
            // The 1 is the what code AchieveManager hands back with its result; getAchieveList
            // forwards the data whatever the code.
            bmiManager.queryAllRecord(1);
        }
    }

    @Override
    public void setReportData() {
        // Weight and height come from preferences, with 0 when unset; this answer is given
        // synchronously, unlike the other requests.
        float weight = prefs.getFloat("track_weight", 0);
        float height = prefs.getFloat("track_height", 0);
        bodyRecord = new BodyRecord();
        bodyRecord.setWeight(weight);
        bodyRecord.setHeight(height);
        if (callBack != null) {
            callBack.setReportData(bodyRecord);
        }

    }

    @Override
    public void setLatestRecordData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Formatting today and parsing it back drops the time of day, giving local midnight, the
        // same value exerciseComplete stores, so the exact-day query can match.
        String time = sdf.format(new Date());
        try {
            long day = sdf.parse(time).getTime();
            // what 0 routes the answer to setLatestRecordData in getList.
            recordManager.queryRecordList(day, 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addBmiData(BodyRecord record) {
        if (record != null && bmiManager != null) {
            bmiManager.addData(record);
            //延时刷新界面
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setChartData();
                    setReportData();
                }
            }, 500);
        }
    }


    /**
     * 0,今天，1,本周 ,2,本月
     *
     * @param type
     */
    @Override
    public void getRecordList(int type) {
        // Each type maps to its own what code (today 1, week 2, month 3, all 4), and all of them
        // end up in setListData; any other type sends no request.
        switch (type) {
            case 0:
                //今日训练查询
                queryTodayRecord();
                break;
            case 1:
                //查询本周训练
                getDayWeekRecord();
                break;
            case 2:
                //本月查询
                queryMonthRecord();
                break;
            case 3:
                //全部查询
                queryAllRecords();
                break;
        }
    }

    /*
    * 查询今天的训练记录
    * */
    private void queryTodayRecord() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String time = sdf.format(System.currentTimeMillis());
        try {
            long day = sdf.parse(time).getTime();
            // what 1 rather than 0, so today's list goes to setListData and not to the
            // latest-record view.
            recordManager.queryRecordList(day, 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    public List<RecordBean> getDayWeekRecord() {
        List<RecordBean> recordList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        long currentDayTime = System.currentTimeMillis();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so subtracting i - 1 days lands on this
        // week's Sunday; on a Wednesday i is 4 and three days are taken off. The largest offset, 6
        // days in milliseconds, is 518,400,000 and fits in an int.
        long day = currentDayTime - (i - 1) * 24 * 3600 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String time = sdf.format(new Date(day));
        try {
            // The format and parse round trip drops the time of day so the week starts at Sunday
            // midnight. Seven days are queried from there, and RecordManager skips the ones after
            // now.
            long day2 = sdf.parse(time).getTime();
            recordManager.queryRecordList(day2, 2, 7);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return recordList;
    }


    //查询当月的数据
    private List<RecordBean> queryMonthRecord() {
        List<RecordBean> recordList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        //设置为当前 月的1号
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //当月第一天 返回时间戳
        long day = calendar.getTime().getTime();

        // The last day-of-month number less one gives the day count
        // minus one. For a 30-day month it yields 29, and the call below queries 30 days.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DATE));
        //当月第一天到最后一天相隔的天数
        int maxDayInMonth = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Setting the 1st keeps the current time of day; formatting and parsing the date reduces
        // it to midnight so it matches the stored day values.
        String time = sdf.format(new Date(day));
        try {
            long day2 = sdf.parse(time).getTime();
            recordManager.queryRecordList(day2, 3, maxDayInMonth + 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return recordList;
    }

    //查询所有数据
    private void queryAllRecords() {
        // what 4 fetches every record dated up to now.
        recordManager.queryAllRecord(4);
    }

    @Override
    public void getAchieveList(List<BodyRecord> struct, int what) {
        // A null list is ignored, so the chart keeps its earlier data.
        if (struct != null) {
            achieveList.clear();
            achieveList.addAll(struct);
            if (callBack != null) {
                callBack.setChartData(struct);
            }
        }
    }

    @Override
    public void getList(List<RecordBean> recordBeens, int what) {
        if (recordBeens != null) {
            // 0 is the code used only by setLatestRecordData; every other code comes from a list
            // request.
            if (what == 0) {
                latestRecordList.clear();
                latestRecordList.addAll(recordBeens);
                if (callBack != null) {
                    callBack.setLatestRecordData(recordBeens);
                }
            } else {
                recordList.clear();
                recordList.addAll(recordBeens);
                if (callBack != null) {
                    callBack.setListData(recordBeens);
                }
            }
        }
    }

    @Override
    public void register() {
        if (recordManager != null) {
            // RecordManager is a shared instance holding one callback, so this replaces any
            // presenter registered before.
            recordManager.setDataCall(this);
        }
        if (bmiManager != null) {
            bmiManager.setDataCall(this);
        }
    }

    @Override
    public void setCallBack(RecordViewCallback callBack) {
        this.callBack = callBack;
    }

    public interface RecordViewCallback {

        void setChartData(List<BodyRecord> bodyRecordList);

        void setReportData(BodyRecord bodyRecord);

        void setLatestRecordData(List<RecordBean> latestRecordList);

        void setListData(List<RecordBean> recordBeens);
    }

}
