package com.common.sdk.analytics;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.common.sdk.analytics.data.DataStore;
import com.common.sdk.analytics.request.AidSigBaseRequest;
import com.common.sdk.analytics.util.DateUtil;
import com.common.sdk.analytics.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计 SDK 入口：渠道、首次启动时间、首次安装版本、启动次数都存在 DataStore (analytics_data 表) 里，
 * 进程重启后照样读得到；每天第一次活跃 (启动、服务重启、用户操作) 时上报一次 aid_sig_base。
 */
public class AnalyticsHelper {

    private static Context context;

    private static RequestQueue requestQueue;

    /**
     * Created on first use. It needs init to have run first, because Volley is given the stored
     * context. Synchronized so that reports racing from several threads share one queue.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public interface InitListener {
        /** SDK 里还没有数据时回调一次，由应用调用 setData 交出已有的数据 */
        void needInitData();
    }

    /**
     * Call this before anything else, since every method reads through the stored context.
     * needInitData fires on each init until setData has run, because only setData writes
     * key_data_inited.
     */
    public static void init(Context ctx, InitListener listener) {
        context = ctx.getApplicationContext();
        if (!DataStore.getManager(context).getBoolean("key_data_inited", false)) {
            listener.needInitData();
        }
    }

    public static void setData(String ch, String subCh, long firstLaunchTime, int firstInstallVersion, long launchNumber) {
        DataStore store = DataStore.getManager(context);
        store.put("key_channel", ch);
        store.put("key_sub_channel", subCh);
        store.put("key_first_launch_time", firstLaunchTime);
        store.put("key_first_install_version", firstInstallVersion);
        store.put("key_launch_number", launchNumber);
        // Written last, after all values are stored, so later init calls stop asking for the data.
        store.put("key_data_inited", true);
    }

    public static String getCh() {
        // Until setData stores a channel, the value comes from DeviceInfo each time instead of the
        // store.
        return DataStore.getManager(context).getString("key_channel", DeviceInfo.getChannel(context));
    }

    public static String getSubCh() {
        return DataStore.getManager(context).getString("key_sub_channel", "");
    }

    /** 0 表示还没有启动过 */
    public static long getFirstLaunchTime() {
        return DataStore.getManager(context).getLong("key_first_launch_time", 0L);
    }

    public static int getFirstInstallVersion() {
        return DataStore.getManager(context).getInt("key_first_install_version", DeviceInfo.pkgVersion(context));
    }

    public static long getLaunchNumber() {
        return DataStore.getManager(context).getLong("key_launch_number", 0L);
    }

    public static void onAppLaunch() {
        DataStore store = DataStore.getManager(context);
        // The count goes up on every launch. The first launch time is written only while it is
        // still 0, so it keeps the time of the very first launch.
        store.put("key_launch_number", getLaunchNumber() + 1);
        if (getFirstLaunchTime() == 0) {
            store.put("key_first_launch_time", System.currentTimeMillis());
        }
        reportActive();
    }

    public static void onServiceRestart() {
        reportActive();
    }

    public static void onUserActive() {
        reportActive();
    }

    /** 每天 (GMT+8) 只上报一次；服务器回 code 0 才记下时间，失败时下次活跃再报 */
    private static void reportActive() {
        // A stored 0 means nothing has been reported yet.
        if (DateUtil.isSendToday(DataStore.getManager(context).getLong("key_last_report_time", 0L))) {
            return;
        }
        // the "app.server" setting points the address at the local stand-in server (127.0.0.1)
        String url = System.getProperty("app.server", "http://analytics.service.example") + "/api/report";
        AidSigBaseRequest request = new AidSigBaseRequest(context, Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The time is written only on code 0 in a response that parses. Two
                            // activities before that response arrives both send a report.
                            if (new JSONObject(response).getJSONObject("status").getInt("code") == 0) {
                                DataStore.getManager(context).put("key_last_report_time", System.currentTimeMillis());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        getRequestQueue().add(request);
    }
}
