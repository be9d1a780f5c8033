/*
 * Stores and reads body records through greenDAO off the main thread and hands query results back
 * on the main thread. Each query or save runs as a task on TaskExecutor with a fresh DAO session
 * over a database from a lazily kept open helper. Query results travel in a Message bundle to a
 * main-looper Handler, which passes them with the caller's request code to the one registered
 * listener. addData keeps at most one stored record per day by reusing the id of an existing
 * record for that day.
 */
package com.home.abs.workout.achieve.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.home.abs.workout.achieve.bean.BodyRecord;
import com.home.abs.workout.greendao.PersonBeanDao;
import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.greendao.WorkoutDaoSession;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.utils.thread.TaskExecutor;

import java.io.Serializable;
import java.util.List;

public class AchieveManager {
    /**
     * Created once by getInstance with the first context passed in; contexts passed in later calls
     * are ignored.
     */
    private static AchieveManager instance;
    private Context context;
    private WorkoutDaoMaster.DropAllOpenHelper dbHelper;
    /**
     * Only one listener is held at a time; setDataCall replaces any earlier one, so every query
     * reports to whoever registered last.
     */
    private AchieveListener listener;

    public AchieveManager(Context context) {
        this.context = context;
        dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
    }

    public void setDataCall(AchieveListener listener) {
        this.listener = listener;
    }

    public static AchieveManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AchieveManager.class) {
                if (instance == null) {
                    instance = new AchieveManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 数据库连接
     */
    private SQLiteDatabase readableDb() {
        if (dbHelper == null) {
            dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
        }
        return dbHelper.getReadableDatabase();
    }

    private SQLiteDatabase writableDb() {
        if (dbHelper == null) {
            dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * 保存数据
     */
    private void saveRecord(final BodyRecord record) {
        // Null records are ignored; the insert runs later on the executor, so the call returns
        // before the row is written.
        if (record != null) {
            TaskExecutor.run(new Runnable() {
                @Override
                public void run() {
                    WorkoutDaoMaster daoMaster = new WorkoutDaoMaster(writableDb());
                    WorkoutDaoSession session = daoMaster.newSession();
                    session.getPersonBeanDao().insertOrReplace(record);

                }
            });
        }
    }

    /**
     * 查询所有数据
     */
    public void queryAllRecord(final int what) {
        // The what code travels with the result so that one listener can tell several queries
        // apart.
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {

                WorkoutDaoMaster daoMaster = new WorkoutDaoMaster(readableDb());
                WorkoutDaoSession session = daoMaster.newSession();
                List<BodyRecord> recordInfos = session.getPersonBeanDao().queryBuilder().list();
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putSerializable("achieve_list", (Serializable) recordInfos);
                msg.setData(bundle);
                msg.what = what;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 数据存入，body个人信息存储以特定的天数为唯一标识
     * 该方法存在主要是为了避免用户存储同样时间内的不同的个人信息
     * 做到同样时间的话只记录用户最新的一次信息
     */
    public void addData(final BodyRecord record) {
        if (record != null) {
            TaskExecutor.run(new Runnable() {
                @Override
                public void run() {
                    WorkoutDaoMaster daoMaster = new WorkoutDaoMaster(readableDb());
                    WorkoutDaoSession session = daoMaster.newSession();
                    List<BodyRecord> rs = session.getPersonBeanDao().queryBuilder().list();
                    // With no stored records, the new one is saved as it is.
                    if (rs.size() == 0) {
                        saveRecord(record);
                    } else {
                        long day = record.getDay();
                        boolean is_existing = false;
                        // Scans every stored record for exactly the same day value; the loop does
                        // not stop at the first match.
                        for (int i = 0; i < rs.size(); i++) {
                            if (day == rs.get(i).getDay()) {
                                is_existing = true;
                            }
                        }

                        if (is_existing) {
                            // The same-day row is fetched again by its day column and its id
                            // copied in, so insertOrReplace overwrites it: saving weight 70 for a
                            // day that already holds 72 leaves one row with 70.
                            List<BodyRecord> results = session.queryBuilder(BodyRecord.class).where(PersonBeanDao.Properties.day.eq(day)).list();
                            record.setId(results.get(0).getId());
                            // saveRecord queues another task, so the write happens after this task
                            // returns.
                            saveRecord(record);
                        } else {
                            saveRecord(record);
                        }
                    }
                }
            });

        }
    }

    /**
     * Bound to the main looper so the listener is always called on the UI thread; a message
     * handled while no listener is set is dropped.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if (bundle != null) {
                List<BodyRecord> records = (List<BodyRecord>) bundle.getSerializable("achieve_list");
                if (listener != null) {
                    listener.getAchieveList(records, msg.what);
                }
            }
        }
    };

    public interface AchieveListener {
        void getAchieveList(List<BodyRecord> datas, int what);
    }


}
