/*
 * Stores typed key/value settings through a content provider. Each put overload packs a key, the
 * value and a type tag into ContentValues and inserts them, and the provider keeps one row per key
 * by updating when the key already exists. Each typed getter queries by key, reads only the first
 * row, and returns the stored value only when its type tag matches that getter. A missing key, a
 * tag mismatch or any failure yields the caller's default. One shared instance, created on first
 * use, holds the Context that all calls go through.
 */
package com.common.sdk.analytics.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class DataStore {

    /**
     * Lazily created singleton; set once by getManager and never replaced.
     */
    private static  DataStore instance = null;
    /**
     * Context of the first getManager call; later callers' contexts are ignored, and every
     * resolver call goes through this one.
     */
    private Context context ;

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists,
     * and the inner check stops two threads that both saw null from building two instances.
     */
    public static DataStore getManager(Context context) {
        if(instance == null) {
            synchronized (DataStore.class) {
                if(instance == null) {
                    instance = new DataStore(context);
                }
            }
        }
        return instance;
    }

    private DataStore(Context context) {
        this.context = context;
    }


    /**
     * The four put overloads differ only in the value type and the tag string; any exception is
     * swallowed, so a caller cannot tell whether the write happened.
     */
    public void put(String key, String value) {

        try{
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            // The tag must match the getter exactly: a key written with put(key, Integer) and read
            // with getLong(key, 0) finds tag Integer, throws inside the getter and returns 0.
            values.put("type", "String");

            // The provider updates an existing row for the key, so a later put replaces both the
            // value and its tag.
            context.getContentResolver().insert(Uri.parse("content://com.analytics.data.67/analytics_data"), values);

        }catch(Exception e){

        }

    }

    public void put(String key, Long value) {
        try{

            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            values.put("type", "Long");

            context.getContentResolver().insert(Uri.parse("content://com.analytics.data.67/analytics_data"), values);

        }catch(Exception e){

        }
    }

    public void put(String key, Boolean value) {
        try{
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            values.put("type", "Boolean");

            context.getContentResolver().insert(Uri.parse("content://com.analytics.data.67/analytics_data"), values);

        }catch(Exception e){

        }
    }

    public void put(String key, Integer value) {

        try{

            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            values.put("type", "Integer");

            context.getContentResolver().insert(Uri.parse("content://com.analytics.data.67/analytics_data"), values);

        }catch(Exception e){

        }
    }

    public String getString(String key, String defaultValue) {
        Cursor cursor = null;
        String result = defaultValue;
        try{
            cursor = context.getContentResolver().query(Uri.parse("content://com.analytics.data.67/analytics_data"),
                    null, "key=?", new String[]{ key }, null);
            if(cursor != null) {
                // Only the first matching row is read because of the break below; an empty cursor
                // leaves the default in place.
                while (cursor.moveToNext()) {
                    if("String".equals(cursor.getString(cursor.getColumnIndex("type")))) {
                        result = cursor.getString(cursor.getColumnIndex("value"));
                    }else {
                        // Thrown only to jump to the catch, which prints it and returns the
                        // default.
                        throw new IllegalArgumentException("数据类型错误");
                    }
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null ){
                cursor.close();
            }
        }

        return result;
    }

    public int getInt(String key, int defaultValue) {
        Cursor cursor = null;
        int result = defaultValue;
        try{
            cursor = context.getContentResolver().query(Uri.parse("content://com.analytics.data.67/analytics_data"),
                    null, "key=?", new String[]{ key }, null);
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    if("Integer".equals(cursor.getString(cursor.getColumnIndex("type")))) {
                        result = cursor.getInt(cursor.getColumnIndex("value"));
                    }else {
                        throw new IllegalArgumentException("数据类型错误");
                    }
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null ){
                cursor.close();
            }
        }

        return result;
    }

    public long getLong(String key, long defaultValue) {
        Cursor cursor = null;
        long result = defaultValue;
        try{
            cursor = context.getContentResolver().query(Uri.parse("content://com.analytics.data.67/analytics_data"),
                    null, "key=?", new String[]{ key }, null);
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    if("Long".equals(cursor.getString(cursor.getColumnIndex("type")))) {
                        result = cursor.getLong(cursor.getColumnIndex("value"));
                    }else {
                        throw new IllegalArgumentException("数据类型错误");
                    }
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null ){
                cursor.close();
            }
        }

        return result;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Cursor cursor = null;
        // Boxed only to hold the result; it starts from the primitive default, so the unboxing at
        // return never sees null.
        Boolean result = defaultValue;
        try{
            cursor = context.getContentResolver().query(Uri.parse("content://com.analytics.data.67/analytics_data"),
                    null, "key=?", new String[]{ key }, null);
            if(cursor != null) {
                while (cursor.moveToNext()) {
                    if("Boolean".equals(cursor.getString(cursor.getColumnIndex("type")))) {
                        result = parseBoolean(cursor.getString(cursor.getColumnIndex("value")));
                    }else {
                        throw new IllegalArgumentException("数据类型错误");
                    }
                    break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null ){
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Accepts either the string 1 or the string true; null or any other text reads as false.
     */
    private boolean parseBoolean(String st){
        return st != null && ( st.equals("1") || st.equals("true"));
    }
}
