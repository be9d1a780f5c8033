/*
 * Stores boolean, int and long values in one SharedPreferences file, mapping each caller key
 * through a static alias map before every read or write. The file name comes from
 * ExternalMagicManager's storage file name, with a fixed default when that name is empty, and the
 * file is fetched again on each call. setKeyMap needs to run before the first access, because
 * values written earlier stay under their unmapped keys.
 */
package com.example.lakes.externaldemonstrate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.lakes.externaldemonstrate.api.ExternalMagicManager;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

    /**
     * Maps caller keys to stored keys; a key with no entry is used as is. The map is shared by all
     * callers, and setKeyMap replaces its whole contents.
     */
    private static Map<String, String> keyMap = new HashMap<>();


    /**
     * 通过外部传入key的映射，存取时使用映射后的key值
     */
    public static void setKeyMap(Map<String, String> keyMap) {
        // A null map is ignored and the previous aliases stay; any non-null map, even an empty
        // one, replaces all of them.
        if (keyMap != null) {
            PreferenceStore.keyMap.clear();
            PreferenceStore.keyMap.putAll(keyMap);
        }
    }

    /**
     * 想要拿到SharedPreferences对象，需要通过context和存储的标示去获取
     */
    private static SharedPreferences getPreferences(Context context) {
        //若不设置，则用默认的名字
        return context.getSharedPreferences(TextUtils.isEmpty(ExternalMagicManager.getInstance().getStorageFileName()) ? "com.example.lakes.external.utils.preferencescommercial" : ExternalMagicManager.getInstance().getStorageFileName(), Context.MODE_PRIVATE);
    }


    /**
     * Accepts every key, so each validity guard below always passes, and the getters fall back to
     * def only when the key is absent.
     */
    private static boolean isKeyValid(Context context, String key) {
        return true;
    }

    public static boolean hasKey(Context context, String key) {
        // e.g. with the alias "a" to "x", hasKey("a") checks for "x" in the file, while an
        // unmapped "b" is checked as "b".
        String k = keyMap.containsKey(key) ? keyMap.get(key) : key;
        return isKeyValid(context, k) && getPreferences(context).contains(k);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        String k = keyMap.containsKey(key) ? keyMap.get(key) : key;
        if (isKeyValid(context, k)) {
            // commit writes synchronously and blocks until the file is saved; its success result
            // is discarded.
            getPreferences(context).edit().putBoolean(k, value).commit();
        }
    }

    public static void setInt(Context context, String key, int value) {
        String k = keyMap.containsKey(key) ? keyMap.get(key) : key;
        if (isKeyValid(context, k)) {
            getPreferences(context).edit().putInt(k, value).commit();
        }
    }

    public static void setLong(Context context, String key, Long value) {
        String k = keyMap.containsKey(key) ? keyMap.get(key) : key;
        if (isKeyValid(context, k)) {
            // value is a boxed Long that is unboxed for putLong, so passing null throws.
            getPreferences(context).edit().putLong(k, value).commit();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        String k = keyMap.containsKey(key) ? keyMap.get(key) : key;
        // def comes back when the mapped key is absent; a value stored under that key with a
        // different type makes SharedPreferences throw ClassCastException.
        return isKeyValid(context, k) ? getPreferences(context).getBoolean(k, def) : def;
    }

    public static int getInt(Context context, String key, int def) {
        String k = keyMap.containsKey(key) ? keyMap.get(key) : key;
        return isKeyValid(context, k) ? getPreferences(context).getInt(k, def) : def;
    }

    public static long getLong(Context context, String key, long def) {
        String k = keyMap.containsKey(key) ? keyMap.get(key) : key;
        return isKeyValid(context, k) ? getPreferences(context).getLong(k, def) : def;
    }


}
