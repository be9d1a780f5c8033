/*
 * Fetches one day's diet article from a remote service with Volley, caches it through the DAO and
 * hands its text to a listener, falling back to cached rows when the request fails. A lazily
 * created singleton keeps the first Context it is given and a request queue that is built on the
 * first fetch and reused afterwards. Each fetch posts a JSON payload plus an MD5 signature. On a
 * successful response and on a failed request alike, it stores a timestamp and a success flag in
 * preferences keyed by the day index. Asset text files can also be read whole through the same
 * instance.
 */
package com.home.abs.workout.sevenday.diet;

import android.content.Context;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.manager.prefs.PrefsManager;
import com.home.abs.workout.sevenday.model.DietModel;
import com.home.abs.workout.sleep.alarm.SleepAlarmScheduler;
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.crypto.Md5Utils;
import com.home.abs.workout.utils.display.DeviceInfo;
import com.home.abs.workout.utils.time.TimeUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loading diet data.
 */
public class DietLoader {
    /**
     * Indexed by the day argument of getDailyDiet, so valid days are 0 to 6; the same strings are
     * compared against cached row ids when a request fails.
     */
    public static final String[] dietIds = new String[] {"1191", "1192", "1193", "1197", "1198", "1199", "1201"}; // diet article ID

    private Context context;
    /**
     * Built once by getInstance and shared by every caller; Context arguments passed after the
     * first call are ignored.
     */
    private static DietLoader instance;
    private RequestQueue mQueue;

    private DietLoader(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from building two instances.
     */
    public static DietLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (SleepAlarmScheduler.class) {
                if (instance == null) {
                    instance = new DietLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Queues one asynchronous POST for the article at dietIds[day]. The listener fires later, from
     * the network or from the cache. It never fires if the response is malformed, the status code
     * is non-zero, or no cached row matches.
     */
    public void getDailyDiet(final int day, final DietModel dietModel,final DietContentListener listener) {
        // the "app.server" setting points the address at the local stand-in server (127.0.0.1)
        String url = System.getProperty("app.server", "https://articles.service.example") + "/app_api.php";
        // One Volley queue is created on first use and shared by later calls, bound to the
        // application context.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(AppApplication.getInstance());
        }
        StringRequest request = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject statusJson = jsonObject.getJSONObject("status");
                    if (statusJson.getInt("code") == 0) { // code为0表示成功
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        String content = dataJson.getString("content");
                        dietModel.setContent(content);
                        // The server's article id becomes the row key, which is the value the
                        // failure path matches against dietIds.
                        dietModel.setId(Long.valueOf(dataJson.getString("id")));
                        // Stored before the listener runs, so a later failed fetch for the same
                        // day can still serve this content.
                        AppApplication.getInstance().getDaoSession().getDietModelDao().insertOrReplace(dietModel);
                        listener.dataContentListener(content);
                        Calendar currCalendar = Calendar.getInstance();
                        // Both keys take the day as a suffix; for example, day 3 writes
                        // post_success_of_diet3 and post_diet_success3.
                        PrefsManager.setLong("post_success_of_diet" + day,currCalendar.getTimeInMillis());
                        PrefsManager.setBoolean("post_diet_success" + day, true);
                    }
                } catch (JSONException e) {
                    // json解析出错
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Calendar currCalendar = Calendar.getInstance();
                // The attempt time is recorded on failure too, so only the boolean flag tells the
                // two outcomes apart.
                PrefsManager.setLong("post_success_of_diet" + day,currCalendar.getTimeInMillis());
                PrefsManager.setBoolean("post_diet_success" + day, false);
                // Scans every cached row. Each row whose id string equals dietIds[day] triggers
                // one callback with its stored content. A null id becomes "null" and matches
                // nothing.
                List<DietModel> dietModelList = AppApplication.getInstance().getDaoSession().getDietModelDao().queryBuilder().list();
                if (dietModelList != null && !dietModelList.isEmpty()) {
                    for (int i=0 ; i < dietModelList.size() ; i ++) {
                        DietModel localDietModel = dietModelList.get(i);
                        if (dietIds[day].equals("" + localDietModel.getId())) {
                            listener.dataContentListener(localDietModel.getContent());
                        }
                    }
                }
                // 请求饮食数据失败
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when building the body; the whole payload travels as one form
                // field plus its signature.
                Map<String, String> map = new HashMap<>();
                JSONObject paramsJSON = new JSONObject();
                // If an exception is thrown partway through, the fields already put stay in the
                // object, and that partial JSON is still sent and signed.
                try {
                    String androidId = Settings.Secure.getString(AppApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
                    paramsJSON.put("action","get_content");
                    paramsJSON.put("id",dietIds[day]);
                    paramsJSON.put("test",0);
                    paramsJSON.put("cid", AppInfo.getClientId(AppApplication.getInstance().getApplicationContext()));
                    paramsJSON.put("aid",androidId);
                    paramsJSON.put("ver", AppInfo.pkgVersion());
                    paramsJSON.put("timezone", TimeUtil.getCurrentTimeZone());
                    paramsJSON.put("pkg_name", AppInfo.getPackageName());
                    paramsJSON.put("os_ver", DeviceInfo.getOSVersion());
                    paramsJSON.put("model_code", DeviceInfo.getDeviceModel());
                    paramsJSON.put("ch", AppInfo.getChannel(AppApplication.getInstance().getApplicationContext()));
                    paramsJSON.put("sub_ch", AppInfo.getSubChannel());
                } catch (Exception e) {
                    // 创建json数据异常
                }

                map.put("data", paramsJSON.toString());
                // The digest covers a fixed prefix followed by the exact string sent as data, so
                // the receiver can recompute it from the received field.
                map.put("sig", Md5Utils.MD5Encode("YOUR_SIG_SALT" + paramsJSON.toString()));
                return map;
            }
        };

        // Only queued here; the response and error callbacks run later through Volley's delivery.
        mQueue.add(request);
    }

    /**
     * Returns the whole text of the asset named fileName plus ".txt", so "menu" reads menu.txt. On
     * a missing file or a read error it returns whatever was read before the failure, possibly an
     * empty string.
     */
    public String getDietFromText(String fileName) {

        BufferedInputStream buffer = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int st;
        try {
            buffer = new BufferedInputStream(context.getAssets().open(fileName + ".txt"));
            byte[] readBuffer = new byte[4096];
            // read returns -1 at end of stream and, with a non-empty buffer, never 0, so the loop
            // stops only at the end.
            while ((st = buffer.read(readBuffer)) > 0) {
                os.write(readBuffer,0,st);
            }
        } catch (IOException e1) {

        } finally {
            closeQuietly(buffer);
        }
        // Bytes are decoded with the platform default charset.
        return os.toString();
    }
    /**
     * Null streams and close failures are both ignored, so the finally block cannot throw.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }

    }

    /**
     * Receives the article text, whether it came from the network or from the cache.
     */
    public interface DietContentListener{
        void dataContentListener(String content);
    }

}
