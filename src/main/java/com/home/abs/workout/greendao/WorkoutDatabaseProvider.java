/*
 * Opens the main workout database through a lazily created singleton helper. Its upgrade migrates
 * data step by step instead of dropping everything. An upgrade from version 1 pulls alert and
 * project rows out of two separate database files. Each later step creates or rebuilds the tables
 * that changed. The if-blocks cascade, so every step from the stored version upward runs; a
 * version 3 file, for example, gets the steps for 3, 4, 5 and 6.
 */
package com.home.abs.workout.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.model.courses.Curriculum;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;

public class WorkoutDatabaseProvider {
    private static WorkoutMigrationOpenHelper instance;
    /**
     * Double-checked locking creates the helper once. The alert and record providers lock on this
     * same class.
     */
    public static WorkoutMigrationOpenHelper getOpenHelperWarp(Context context) {
        if (instance == null) {
            synchronized (WorkoutDatabaseProvider.class) {
                if (instance == null) {
                    instance = new WorkoutMigrationOpenHelper(context, "abs_workout_db");
                }
            }
        }
        return instance;
    }

    public static class WorkoutMigrationOpenHelper extends WorkoutDaoMaster.DropAllOpenHelper {
        public WorkoutMigrationOpenHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Reads every row of tableName into memory and closes the cursor before inserting anything
         * into dbTo. If rawQuery returns a null cursor, nothing is copied.
         */
        private static void copyTable(Database dbFrom, Database dbTo, String tableName) {
            String sql = "select * from " + tableName;
            Cursor cursor = dbFrom.rawQuery(sql, null);
            List<ContentValues> values = new ArrayList<>();
            if (cursor != null) {
                int columnCount = cursor.getColumnCount();
                while (cursor.moveToNext()) {
                    ContentValues value = new ContentValues();
                    for (int index = 0; index < columnCount; index ++) {
                        // Every value is read as a string and bound as a string, so conversion is
                        // left to the target column's SQLite type affinity. The source column
                        // names must exist in the target table.
                        value.put(cursor.getColumnName(index), cursor.getString(index));
                    }
                    values.add(value);
                }
                cursor.close();
            }
            for (ContentValues value : values) {
                InsertStatement insertStatement = buildInsertStatement(tableName, null, value);
                dbTo.execSQL(insertStatement.sql.toString(), (Object[])insertStatement.bindArgs);
            }
        }

        /**
         * Builds INSERT INTO table(cols) VALUES (?,...) with one placeholder per ContentValues
         * entry. It walks keySet once, so column names and bindArgs stay in the same order. For
         * example, keys _id and TIME give INSERT INTO T(_id,TIME) VALUES (?,?) with two arguments.
         */
        private static InsertStatement<StringBuilder, Object[]> buildInsertStatement(String table, String nullColumnHack, ContentValues values) {
            Object[] bindArgs = null;
            int size = (values != null && values.size() > 0)? values.size() : 0;
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT");
            sql.append(" INTO ");
            sql.append(table);
            sql.append('(');
            if (size > 0) {
                bindArgs = new Object[size];
                int i = 0;
                for (String colName : values.keySet()) {
                    sql.append((i > 0) ? "," : "");
                    // INDEX is an SQL keyword, so it is wrapped in brackets to be usable as a
                    // column name.
                    if (colName.equals("INDEX")) {
                        sql.append("[").append(colName).append("]");
                    } else {
                        sql.append(colName);
                    }
                    bindArgs[i++] = values.get(colName);
                }
                sql.append(')');
                sql.append(" VALUES (");
                for (i = 0; i < size; i++) {
                    sql.append((i > 0) ? ",?" : "?");
                }
            } else {
                // With no values, nullColumnHack names the one column that receives NULL.
                // copyTable passes null here, but a row read from a table always has at least one
                // column.
                sql.append(nullColumnHack + ") VALUES (NULL");
            }
            sql.append(')');
            return new InsertStatement(sql, bindArgs);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // From version 1, ALERT_BEAN rows move from the alert file and PROJECT_BEAN rows move
            // from the record file into this database. Each source table is dropped after it is
            // copied. The no-op onUpgrade on those helpers keeps their tables alive when they are
            // opened here at the current version.
            if (oldVersion <= 1) {
                AlertDatabaseProvider.AlertOpenHelper alertHelper = AlertDatabaseProvider.getOpenHelperWarp(AppApplication.getInstance());
                WorkoutDaoMaster alertMaster = new WorkoutDaoMaster(alertHelper.getReadableDatabase());
                copyTable(alertMaster.getDatabase(), db, "ALERT_BEAN");
                AlertBeanDao.dropTable(alertMaster.getDatabase(), true);
                RecordDatabaseProvider.RecordOpenHelper recordHelper = RecordDatabaseProvider.getOpenHelperWarp(AppApplication.getInstance());
                WorkoutDaoMaster recordMaster = new WorkoutDaoMaster(recordHelper.getReadableDatabase());
                copyTable(recordMaster.getDatabase(), db, "PROJECT_BEAN");
                ProjectBeanDao.dropTable(recordMaster.getDatabase(), true);
                DailyTipsDataModelDao.createTable(db, true);
            }
            // The tips table is dropped and recreated, which discards its rows and rebuilds it
            // with the current columns.
            if (oldVersion <= 2) {
                DailyTipsDataModelDao.dropTable(db, true);
                DailyTipsDataModelDao.createTable(db, true);
            }
            // The CREATE statements use IF NOT EXISTS, so this step is harmless if the tables are
            // already present.
            if (oldVersion <= 3) {
                ActionDao.createTable(db, true);
                CurriculumDao.createTable(db, true);
            }
            // Action rows are discarded so that the table is recreated with its current column
            // layout.
            if (oldVersion <= 4) {
                ActionDao.dropTable(db, true);
                ActionDao.createTable(db, true);
            }

            // Before the curriculum table is rebuilt, the name of the first selected curriculum is
            // saved to preferences under select_class. If the query throws, only the stack trace
            // is printed, and the rebuild below still runs.
            if (oldVersion <= 5) {
                try {
                    WorkoutDaoMaster daoMaster = new WorkoutDaoMaster(db);
                    List<Curriculum> curriculumList = daoMaster.newSession().getCurriculumDao().queryBuilder().where(CurriculumDao.Properties.isSelect.eq(true)).list();
                    if (curriculumList != null && !curriculumList.isEmpty()) {
                        PrefsManager.setString("select_class", curriculumList.get(0).getCurriculumName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CurriculumDao.dropTable(db, true);
                CurriculumDao.createTable(db, true);
                DietModelDao.createTable(db, true);
            }
            if (oldVersion <= 6) {
                HeartRateUserDao.createTable(db, true);
            }
        }

        @Override
        public synchronized void close() {
        }
    }


}
