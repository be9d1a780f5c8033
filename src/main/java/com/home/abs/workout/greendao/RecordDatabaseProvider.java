/*
 * Lazily creates one shared open helper for the record database file, using double-checked locking
 * on the same class lock as the other providers.
 */
package com.home.abs.workout.greendao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class RecordDatabaseProvider {
    private static RecordOpenHelper instance;
    public static RecordOpenHelper getOpenHelperWarp(Context context) {
        if (instance == null) {
            synchronized (WorkoutDatabaseProvider.class) {
                if (instance == null) {
                    instance = new RecordOpenHelper(context, "abs_workout_record_db");
                }
            }
        }
        return instance;
    }

    static class RecordOpenHelper extends WorkoutDaoMaster.DropAllOpenHelper {
        public RecordOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * This no-op upgrade keeps the file's tables through version changes. The main database's
         * upgrade later copies the PROJECT_BEAN rows out of this file.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }

        @Override
        public synchronized void close() {

        }
    }

}
