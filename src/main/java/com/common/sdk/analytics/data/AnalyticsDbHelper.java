package com.common.sdk.analytics.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 分析数据库：一张 key/value/type 表 `analytics_data`，由 MyContentProvider 读写，DataStore 经它存取。
 */
public class AnalyticsDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "analytics_data.db";
    private static final int DB_VERSION = 1;

    public AnalyticsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key has no UNIQUE constraint, so this table alone does not stop one key from having
        // several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS analytics_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, type TEXT)");
    }

    /**
     * Does nothing, so raising DB_VERSION leaves the existing table untouched. A schema change
     * needs its own statements here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
