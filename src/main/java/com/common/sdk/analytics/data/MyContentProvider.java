/*
 * Serves the analytics_data table from a SQLite database opened in onCreate and shared by every
 * operation; the Uri argument only picks the notification target, never the table. insert works as
 * an upsert keyed on the key column, so DataStore's writes keep one row per key, and a successful
 * write notifies observers of the row's Uri.
 */
package com.common.sdk.analytics.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MyContentProvider extends ContentProvider {


    AnalyticsDbHelper dbHelper = null;

    SQLiteDatabase database = null;

    @Override
    public boolean onCreate() {

        dbHelper = new AnalyticsDbHelper(getContext());
        // Opened once and kept for the provider's lifetime; query, insert, update and delete all
        // use this handle.
        database = dbHelper.getReadableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // The caller's selection and arguments are passed straight through; DataStore sends key=?
        // with the key.
        Cursor cursor = database.query("analytics_data", projection, selection, selectionArgs, null, null, sortOrder);
        // Makes the cursor watch the Uri, so notifyChange calls on it reach the cursor's
        // observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {

        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        Cursor cursor = null;
        try{
            cursor = database.query("analytics_data", null, "key=?", new String[]{ values.getAsString("key") }, null, null, null);

            long rowid = 0;
            boolean isExist =false;
            if(cursor != null){
                while(cursor.moveToNext()){
                    String key = cursor.getString(cursor.getColumnIndex("key"));
                    // Rows already matched key=? in SQL; this re-check decides whether the write
                    // updates or inserts.
                    if(key.equals(values.getAsString("key"))){
                        isExist= true;
                        break;
                    }
                }
            }
            // 已存在则更新，否则插入
            if(isExist){
                rowid  =  database.update("analytics_data", values, "key=?", new String[]{values.getAsString("key")});
            }else{
                rowid = database.insert("analytics_data", null, values);
            }

            // insert returns -1 on failure and update returns the count of changed rows, so 0 or
            // less means nothing was written and null is returned.
            if(rowid > 0){
                Uri new_uri = ContentUris.withAppendedId(Uri.parse("content://com.analytics.data.67/analytics_data"), rowid);
                this.getContext().getContentResolver().notifyChange(new_uri, null);
                return new_uri;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete("analytics_data", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return database.update("analytics_data", values, selection, selectionArgs);
    }
}
