/*
 * Reads typed values from an org.json JSONObject without throwing. Each getter tries the matching
 * JSONObject accessor and returns the caller's default when it fails; all five use the same
 * pattern and differ only in the value type.
 */
package com.home.abs.workout.utils.json;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * Any Exception or Throwable, such as a missing key, a value of the wrong type or a null
     * jsonObject, yields def, so callers cannot tell an absent key from a stored value equal to
     * def.
     */
    public static int getInt(JSONObject jsonObject, String key, int def) {
        int ret = def;

        // ret starts as def and is set to def again in each catch, so it holds def on every
        // failure path.
        try {
            ret = jsonObject.getInt(key);
        } catch(Exception e) {
            ret = def;
        } catch(Throwable e) {
            ret = def;
        }
        return ret;
    }
    
    /**
     * Returns def when the key holds anything other than a JSON object, e.g. an array or a string.
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject def) {
        JSONObject ret = def;

        try {
            ret = jsonObject.getJSONObject(key);
        } catch(Exception e) {
            ret = def;
        } catch(Throwable e) {
            ret = def;
        }
        return ret;
    }

    public static long getLong(JSONObject jsonObject, String key, long def) {
        long ret = def;

        try {
            ret = jsonObject.getLong(key);
        } catch(Exception e) {
            ret = def;
        } catch(Throwable e) {
            ret = def;
        }
        return ret;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key, boolean def) {
        boolean ret = def;

        try {
            ret = jsonObject.getBoolean(key);
        } catch(Exception e) {
            ret = def;
        } catch(Throwable e) {
            ret = def;
        }
        return ret;
    }

    /**
     * Because def is returned unchanged, passing null as def makes a null return mean that the
     * lookup failed.
     */
    public static String getString(JSONObject jsonObject, String key, String def) {
        String ret = def;

        try {
            ret = jsonObject.getString(key);
        } catch(Exception e) {
            ret = def;
        } catch(Throwable e) {
            ret = def;
        }
        return ret;
    }

}
