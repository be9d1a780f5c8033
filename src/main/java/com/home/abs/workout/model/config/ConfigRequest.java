/*
 * A Volley string request whose POST body describes the app and device for a get_config action.
 * getParams builds a JSON object, puts its text under data and a salted MD5 of that same text
 * under sig, and Volley form-encodes this map into the request body. The raw response string goes
 * to the listener passed to the constructor.
 */
package com.home.abs.workout.model.config;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.common.sdk.analytics.AnalyticsHelper;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.utils.appinfo.AppInfo;
import com.home.abs.workout.utils.crypto.Md5Utils;
import com.home.abs.workout.utils.display.DeviceInfo;
import com.home.abs.workout.utils.time.TimeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigRequest extends StringRequest {

    /**
     * The method and URL pass straight to StringRequest, so the caller chooses the HTTP method;
     * Volley only sends getParams for methods that carry a body, such as POST.
     */
    public ConfigRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }


    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "get_config");
            jsonObject.put("pkg_name", AppInfo.getPackageName());
            jsonObject.put("aid", DeviceInfo.getAndroidID(AppApplication.getInstance().getApplicationContext()));
            jsonObject.put("ver", AppInfo.pkgVersion());
            jsonObject.put("os_ver", DeviceInfo.getOSVersion());
            jsonObject.put("cid",AppInfo.getClientId(AppApplication.getInstance().getApplicationContext()));
            jsonObject.put("model_code", DeviceInfo.getDeviceModel());
            jsonObject.put("timezone", TimeUtil.getCurrentTimeZone()); // 时区
            jsonObject.put("ch", AnalyticsHelper.getCh());
            jsonObject.put("sub_ch", AnalyticsHelper.getSubCh());
            // The string serialised once here is both sent and signed, so sig is computed over
            // exactly the bytes in data; serialising the object a second time could give a
            // different key order and a different digest.
            String jstr = jsonObject.toString();

            map.put("data", jstr);
            // 签名：盐值 + 请求数据的 MD5
            map.put("sig", Md5Utils.MD5Encode("YOUR_SIG_SALT" + jstr));
        } catch (Exception e) {

        }
        // If any put or the digest throws, the map comes back without one or both keys.
        return map;
    }
}
