/*
 * Stores the swipe-service switch as the row SETTING_SWIPE_ENABLE in ExternalProvider's table,
 * with value 1 for enabled and 0 for disabled. It first queries for that row, then inserts or
 * updates it.
 */
package com.example.lakes.externaldemonstrate.mutex.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class SwipeSettings {

    public static void setSwipeServiceSate(Context context, boolean isEnable) {
        Cursor cursor = null;
        try {
            String[] PROJECTION = new String[]{ExternalProvider.DatabaseHelper.COLUMN_STATE_SETTING,
                    ExternalProvider.DatabaseHelper.COLUMN_STATE_VALUE};
            String[] values = {"SETTING_SWIPE_ENABLE"};
            cursor = context.getContentResolver().query(ExternalProvider.contentUri(), PROJECTION,
                    ExternalProvider.DatabaseHelper.COLUMN_STATE_SETTING + " = ?", values, null);
            ContentValues value = new ContentValues();
            value.put(ExternalProvider.DatabaseHelper.COLUMN_STATE_SETTING,
                    "SETTING_SWIPE_ENABLE");
            value.put(ExternalProvider.DatabaseHelper.COLUMN_STATE_VALUE,
                    isEnable ? 1 : 0);
            // A null cursor means the query failed, and then nothing is written. Example: enabling
            // with no existing row inserts (SETTING_SWIPE_ENABLE, 1). With a row present, it
            // updates using a selection ending in ' = ?', which the provider requires.
            if (null != cursor) {
                if (cursor.getCount() == 0) {
                    context.getContentResolver().insert(ExternalProvider.contentUri(), value);
                } else {
                    context.getContentResolver().update(ExternalProvider.contentUri(), value,
                            ExternalProvider.DatabaseHelper.COLUMN_STATE_SETTING + " = ?",
                            values);
                }
            }
        } catch (Exception e) {

        } finally {
            // Exceptions from the resolver are swallowed, and the cursor is closed either way.
            if (null != cursor)
                cursor.close();
        }
    }
}
