/*
 * Data access for AlertBean records through a WorkoutDaoMaster session opened on the helper from
 * WorkoutDatabaseProvider. Insert, delete and update are handed to TaskExecutor and return before
 * the write happens, each opening a new session on the writable database. The two query methods
 * run on the caller's thread against the readable database. queryAllList drops sleep-type records,
 * while querySleepList returns every row.
 */
package com.home.abs.workout.alert.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.home.abs.workout.alert.bean.AlertBean;
import com.home.abs.workout.greendao.WorkoutDaoMaster;
import com.home.abs.workout.greendao.WorkoutDatabaseProvider;
import com.home.abs.workout.utils.thread.TaskExecutor;

import java.util.Iterator;
import java.util.List;

public class AlertDao {

    private static AlertDao instance;
    private Context context;
    /**
     * Re-fetched lazily by both database accessors if it is null.
     */
    private WorkoutDaoMaster.DropAllOpenHelper dbHelper;

    /**
     * The constructor is public, so instances other than the getInstance one can exist.
     */
    public AlertDao(Context context) {
        this.context = context;
        dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
    }

    public static AlertDao getInstance(Context context) {
        if (instance == null) {
            synchronized (AlertDao.class) {
                if (instance == null) {
                    instance = new AlertDao(context);
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase readableDatabase() {
        if (dbHelper == null) {
            dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
        }
        return dbHelper.getReadableDatabase();
    }

    private SQLiteDatabase writableDatabase() {
        if (dbHelper == null) {
            dbHelper = WorkoutDatabaseProvider.getOpenHelperWarp(context);
        }
        return dbHelper.getWritableDatabase();
    }

    public void insertRecord(final AlertBean alert) {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                new WorkoutDaoMaster(writableDatabase()).newSession().getAlertBeanDao().insert(alert);
            }
        });
    }

    /**
     * onSaveFinish runs on the executor's thread after the insert returns; if the insert throws,
     * it is not called.
     */
    public void insertRecord(final AlertBean alert, final SaveCallback callback) {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                new WorkoutDaoMaster(writableDatabase()).newSession().getAlertBeanDao().insert(alert);
                callback.onSaveFinish();
            }
        });
    }

    /**
     * Deletes by primary key, matching AlertBean's id.
     */
    public void deleteRecord(final long id) {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                new WorkoutDaoMaster(writableDatabase()).newSession().getAlertBeanDao().deleteByKey(id);
            }
        });
    }

    public void updateRecord(final AlertBean alert) {
        TaskExecutor.run(new Runnable() {
            @Override
            public void run() {
                new WorkoutDaoMaster(writableDatabase()).newSession().getAlertBeanDao().update(alert);
            }
        });
    }

    /**
     * A blocking read on the caller's thread; it loads all rows, then removes matches through the
     * iterator.
     */
    public List<AlertBean> queryAllList() {
        List<AlertBean> workoutList = new WorkoutDaoMaster(readableDatabase()).newSession().getAlertBeanDao().queryBuilder().list();
        Iterator<AlertBean> ite = workoutList.iterator();
        while (ite.hasNext()) {
            AlertBean alert = ite.next();
            // The two types differ, so at most one remove happens per element, and calling remove
            // twice would throw. A null type throws here.
            if (alert.getAlert_TYPE().equals("sleep am")) {
                ite.remove();
            }
            if (alert.getAlert_TYPE().equals("sleep noon")) {
                ite.remove();
            }
        }
        return workoutList;
    }

    /**
     * Despite its name it applies no filter and returns every stored alert.
     */
    public List<AlertBean> querySleepList() {
        List<AlertBean> workoutList = new WorkoutDaoMaster(readableDatabase()).newSession().getAlertBeanDao().queryBuilder().list();
        return workoutList;
    }

    public interface SaveCallback {
        void onSaveFinish();
    }
}
