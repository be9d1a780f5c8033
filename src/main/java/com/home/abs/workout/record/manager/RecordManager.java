/*
 * Stores workout records in a greenDAO database and reads them back for one day, for a run of
 * consecutive days, or for all days up to now. Each public call hands its work to TaskExecutor.
 * Reads pack the matching RecordBean list into a Message under the key "record_list", together
 * with the caller's what code, and send it to mainHandler, which passes it to the single
 * registered DataCallback on the main looper. Writes go through exerciseComplete, which builds a
 * RecordBean and then schedules insertRecord; each insert posts a RecordChangeEvent on the default
 * EventBus.
 */
package com.home.abs.workout.record.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.home.abs.workout.greendao.RecordBeanDao;
import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.greendao.WorkoutDaoSession;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.main.model.event.RecordChangeEvent;
import com.home.abs.workout.record.bean.RecordBean;
import com.home.abs.workout.utils.log.LogUtils;
import com.home.abs.workout.utils.thread.TaskExecutor;
import com.home.abs.workout.utils.time.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class RecordManager {
    /**
     * Shared instance created by getInstance; the constructor is also public, so separate
     * instances can exist besides it.
     */
    private static RecordManager instance;
    /**
     * Kept so getReadableDb and getWritableDb can recreate the open helper if it has become null.
     */
    private Context context;
    private WorkoutDaoMaster.DropAllOpenHelper dbHelper;
    /**
     * Only one receiver at a time: setDataCall replaces it, and results that arrive while it is
     * null are dropped in mainHandler.
     */
    private DataCallback callback;

    public RecordManager(Context context) {
        this.context = context;
        dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
    }

    public void setDataCall(DataCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds the shared manager on first use; the lock with a second null check keeps two threads
     * from both constructing it. The context of the first call is the one kept, and later calls
     * ignore their argument.
     */
    public static RecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Recreates the helper from the stored context if it is null before opening the database for
     * the read tasks.
     */
    private SQLiteDatabase getReadableDb() {
        if (dbHelper == null) {
            dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
        }
        return dbHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDb() {
        if (dbHelper == null) {
            dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * The insert runs as its own TaskExecutor task, and RecordChangeEvent is posted only after the
     * insert call returns, so listeners hear of the change after the row is written.
     */
    private void insertRecord(final RecordBean record) {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                WorkoutDaoMaster workoutDaoMaster = new WorkoutDaoMaster(getWritableDb());
                WorkoutDaoSession workoutDaoSession = workoutDaoMaster.newSession();
                RecordBeanDao recordBeanDao = workoutDaoSession.getRecordBeanDao();
                recordBeanDao.insert(record);
                EventBus.getDefault().post(new RecordChangeEvent());
            }
        });
    }

    /*
     * 查询所有的训练记录
     * */
    public void queryAllRecord(final int what) {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                long currentDayTime = System.currentTimeMillis();
                WorkoutDaoMaster workoutDaoMaster = new WorkoutDaoMaster(getReadableDb());
                WorkoutDaoSession workoutDaoSession = workoutDaoMaster.newSession();
                RecordBeanDao dao = workoutDaoSession.getRecordBeanDao();
                // Only records whose day is at or before the current time are returned, so entries
                // dated in the future are left out.
                List<RecordBean> lists = dao.queryBuilder().where(RecordBeanDao.Properties.day.le(currentDayTime)).list();
                Message msg = Message.obtain();
                Bundle data = new Bundle();
                // putParcelableArrayList needs an ArrayList, so the query result is passed as is
                // when it already is one and copied into a new ArrayList otherwise.
                if (lists instanceof ArrayList) {
                    List<RecordBean> list = (List<RecordBean>) lists;
                    data.putParcelableArrayList("record_list", (ArrayList<? extends Parcelable>) list);
                } else {
                    ArrayList<RecordBean> recordBeens = new ArrayList<>();
                    recordBeens.addAll(lists);
                    data.putParcelableArrayList("record_list", recordBeens);
                }
                msg.setData(data);
                msg.what = what;
                // The what code travels with the message so the callback can tell which request
                // this list answers.
                mainHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询当天的所有记录
     *
     * @param day
     */
    public void queryRecordList(final long day, final int what) {
        // totalDay 0 selects the single-day branch, which matches rows whose day equals the given
        // timestamp exactly.
        queryRecordList(day, what, 0);
    }

    /**
     * 查询 一周训练记录,月训练记录
     *
     * @param day
     */
    public void queryRecordList(final long day, final int what, final int totalDay) {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                WorkoutDaoMaster daoMaster = new WorkoutDaoMaster(getReadableDb());
                WorkoutDaoSession daoSession = daoMaster.newSession();
                long currentDayTime = System.currentTimeMillis();
                // In the single-day branch day has to equal the stored value exactly, such as the
                // local midnight written by exerciseComplete. A negative totalDay takes the other
                // branch, skips its loop and sends an empty list.
                if (totalDay == 0) {
                    //给queryBuilder 指定对应的查询实体类
                    QueryBuilder<RecordBean> builder = daoSession.queryBuilder(RecordBean.class);
                    //链式append query() 为sql 添加相关的where 条件如果需要多个 .where().where() append多个
                    List<RecordBean> lists = builder.where(RecordBeanDao.Properties.day.eq(day)).list();
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    if (lists instanceof ArrayList) {
                        List<RecordBean> list = (List<RecordBean>) lists;
                        data.putParcelableArrayList("record_list", (ArrayList<? extends Parcelable>) list);
                    } else {
                        ArrayList<RecordBean> recordBeens = new ArrayList<>();
                        recordBeens.addAll(lists);
                        data.putParcelableArrayList("record_list", recordBeens);
                    }
                    msg.setData(data);
                    msg.what = what;
                    mainHandler.sendMessage(msg);
                } else {
                    //查询多个时间点的训练记录
                    List<RecordBean> recordBeenList = new ArrayList<>();

                    // Days are queried one at a time in ascending order and their results
                    // appended, so the final list is grouped by day.
                    for (int i = 0; i < totalDay; i++) {
                        QueryBuilder<RecordBean> builder = daoSession.queryBuilder(RecordBean.class);
                        // Each midnight is counted on the calendar, so a daylight saving change
                        // inside the range does not move it by an hour.
                        Calendar dayCalendar = Calendar.getInstance();
                        dayCalendar.setTimeInMillis(day);
                        dayCalendar.add(Calendar.DAY_OF_MONTH, i);
                        long dayTime = dayCalendar.getTimeInMillis();

                        // Days after now are skipped. For example, with day at Sunday midnight,
                        // totalDay 7 and now on Wednesday, only Sunday to Wednesday are queried.
                        // Today's midnight is <= now, so today is included.
                        if (dayTime <= currentDayTime) {
                            LogUtils.logError("---day---", TimeUtil.long2String(dayTime, "yyyy/MM/dd"));
                            List<RecordBean> lists = builder.where(RecordBeanDao.Properties.day.eq(dayTime)).list();
                            recordBeenList.addAll(lists);
                        }
                    }
                    Message msg = Message.obtain();
                    Bundle data = new Bundle();
                    // recordBeenList is created as an ArrayList above, so this cast holds.
                    data.putParcelableArrayList("record_list", (ArrayList<? extends Parcelable>) recordBeenList);
                    msg.setData(data);
                    msg.what = what;
                    mainHandler.sendMessage(msg);
                }

            }
        });
    }


    /**
     * 健身完成,记录本次健身的数据
     *
     * @param day                 天
     * @param projectName         训练项目名称
     * @param startTime           开始时间
     * @param everyExerciseTime 单次训练持续时间
     * @param calorie             该组训练能量消耗
     */
    public void exerciseComplete(final String day, final String projectName, final long startTime, final int everyExerciseTime, final int calorie) {
        // Validation and parsing happen inside the task, so bad input is only logged there and the
        // caller gets no result back.
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // Any empty string or any zero or negative time, duration or calorie value rejects
                // the whole record before anything is built.
                if (TextUtils.isEmpty(day) || TextUtils.isEmpty(projectName) || startTime <= 0
                        || everyExerciseTime <= 0 || calorie <= 0) {

                    LogUtils.logError("recordManager","参数不能为空");
                    return;
                }
                RecordBean recordBean = new RecordBean();

                try {
                    // Parsing in the default time zone yields that date's midnight, the same form
                    // the day queries compare against. On a ParseException the day is left unset
                    // and the record is still inserted.
                    recordBean.setDay(sdf.parse(day).getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                recordBean.setStartTime(startTime);
                // currentTime starts equal to startTime.
                recordBean.setCurrentTime(startTime);
                recordBean.setProjectName(projectName);
                recordBean.setEveryExerciseTime(everyExerciseTime);
                recordBean.setCalorie(calorie);
                // Schedules a further task for the write rather than writing inside this one.
                insertRecord(recordBean);
            }
        });
    }

    /**
     * Bound to the main looper, so the callback runs on the main thread whichever thread the query
     * task ran on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data != null) {
                List<RecordBean> list = (List<RecordBean>) data.getSerializable("record_list");
                if (callback != null) {
                    // msg.what is the code given to the query method, passed through unchanged.
                    callback.getList(list, msg.what);
                }
            }
        }
    };

    /**
     * Receives each query result together with the what code of the request it answers.
     */
    public interface DataCallback {
        void getList(List<RecordBean> recordBeens, int what);
    }
}
