/*
 * Static getters and setters over two private SharedPreferences files. The "first" file holds a
 * boolean under "time", and the "Measuring" file holds a string under "first". Each setter writes
 * with commit.
 */
package com.home.abs.workout.heartbeat.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import home.loss.belly.fat.abs.workout.six.pack.challenge.app.R;

public class PrefsStore {

    public static void setFirsttime(Context context, boolean data){
        SharedPreferences p = context.getSharedPreferences("first", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putBoolean("time", data);
        // commit writes synchronously and returns whether the write succeeded, and that result is
        // dropped here.
        e.commit();
    }


    public static boolean getFirsttime(Context context){
        SharedPreferences p = context.getSharedPreferences("first", Context.MODE_PRIVATE);
        // Returns false until setFirsttime has stored a value.
        return p.getBoolean("time", false);
    }


    public static void setFirstMeasuring(Context context, String data){
        SharedPreferences p = context.getSharedPreferences("Measuring", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putString("first", data);
        e.commit();
    }


    public static String getFirMeasuring(Context context){
        SharedPreferences p = context.getSharedPreferences("Measuring", Context.MODE_PRIVATE);
        // When nothing is stored, returns the localized R.string.not_measuring text.
        return p.getString("first", context.getResources().getString(R.string.not_measuring));
    }
}
