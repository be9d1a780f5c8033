/*
 * Resolves ad unit IDs for a placement by combining a bundled JSON asset of default IDs with
 * server-side overrides. A lazily created singleton reads default_ids_file.txt from the app assets
 * once and parses it into a JSON object keyed first by config ID, then by ad name. getAdid looks
 * up that default and passes it to getIDFromServer. getIDFromServer asks ServerConfig for a
 * randomly chosen ID for the install-age segment and falls back to the bundled default when the
 * server gives nothing.
 */
package com.home.abs.workout.manager.ad;

import android.content.Context;
import android.text.TextUtils;

import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.config.ServerConfig;
import com.home.abs.workout.utils.appinfo.AppInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

import org.json.JSONObject;

public class AdIdConfig {

    private static AdIdConfig instance = null;

    private JSONObject config;

    /**
     * Creates the singleton on the first call, using the context passed then; later calls ignore
     * their context argument.
     */
    public static AdIdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AdIdConfig.class) {
                if (instance == null) {
                    instance = new AdIdConfig(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any failure reading or parsing the asset leaves config null, after which getID returns null
     * for every lookup.
     */
    private AdIdConfig(Context context) {
        try {
            String str = readDefaultIdsFile(context);
            str.replace("\\n", "");
            config = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the whole asset into memory in 4 KB chunks. An IOException is swallowed, so the
     * result is whatever was read before it, possibly nothing.
     */
    private String readDefaultIdsFile(Context context) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(context.getAssets().open("default_ids_file.txt"));
            byte[] buffer = new byte[4096];
            int read = 0;
            while ((read = bis.read(buffer)) > 0) {
                baos.write(buffer, 0, read);
            }

        } catch (IOException e) {

        } finally {
            closeQuietly(bis);
        }
        return baos.toString();
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {

            }
        }
    }


    /**
     * Returns the server's choice when it is non-empty, otherwise defaultId, which is null when
     * the asset has no entry for this placement and name.
     */
    public static String getIDFromServer(String defaultId, String configID, String adId) {
        String adIdStr = ServerConfig.getInstance().getRandomAdID(configID, defaultId, adId, getAdSegment());
        if (adIdStr == null || TextUtils.isEmpty(adIdStr)) {
            return defaultId;
        }
        return adIdStr;
    }

    // "new" until the configured number of days since install has passed, "old" afterwards
    private static String getAdSegment() {
        String seg = "old";
        long installTime = AppInfo.getAppInstallTime();
        long currentTime = System.currentTimeMillis();
        // Example: with a setting of 3 days the threshold is 259,200,000 ms, so an app installed 2
        // days ago is "new" and one installed 4 days ago is "old". Because the comparison is
        // strict, exactly 3 days still counts as "new".
        boolean b = (currentTime - installTime) > ServerConfig.getInstance().distanceFromInstallDays.get() * 24 * 60 * 60 * 1000;
        if (!b) {
            seg = "new";
        } else {
            seg = "old";
        }
        return seg;
    }

    /**
     * Looks up config[configId][adName]; a missing object or key throws inside the try and yields
     * null.
     */
    public String getID(String configId, String adName) {
        String id = null;
        if (config != null) {
            try {
                id = config.getJSONObject(configId).getString(adName);
            } catch (Exception e) {
            }
        }
        return id;
    }


    /**
     * Entry point used by the ad loaders: reads the bundled default through the application
     * context, then lets the server override it.
     */
    public static String getAdid(String configID, String adId) {
        Context context = AppApplication.getInstance().getApplicationContext();
        String label = getInstance(context).getID(configID, adId);
        return AdIdConfig.getIDFromServer(label, configID, adId);
    }
}
