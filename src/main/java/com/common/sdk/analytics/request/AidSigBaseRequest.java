/*
 * Builds the form body of a Volley string request. getParams gathers device, channel, referrer,
 * advertising-ID and version fields into a JSON object tagged aid_sig_base and sends its text as
 * data, with sig as an MD5 over a salt prefix plus that same text. The source value and the
 * referrer come from DataStore; the source is written back on first use.
 */
package com.common.sdk.analytics.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.common.sdk.analytics.AnalyticsHelper;
import com.common.sdk.analytics.data.DataStore;
import com.common.sdk.analytics.util.AdvertisingIdHelper;
import com.common.sdk.analytics.util.AdvertisingIdHelper.AdvertisingIdInfo;
import com.common.sdk.analytics.util.DateUtil;
import com.common.sdk.analytics.util.DeviceInfo;
import com.common.sdk.analytics.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造 `aid_sig_base` 请求参数：设备信息 JSON (data) 及其 MD5 签名 (sig)
 */
public class AidSigBaseRequest extends StringRequest {

    private Context context;

    public AidSigBaseRequest(Context context , int method, String url,  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url,listener, errorListener);
        this.context = context ;
    }

    /**
     * An exception while filling the JSON leaves the map empty, because data and sig are only
     * added at the end.
     */
    @Override
    protected Map<String, String> getParams() {

        Map<String, String> param = null;

        param = new HashMap<String, String>();

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("aid", DeviceInfo.getAndroidID(context));
            String ch = AnalyticsHelper.getCh();
            jsonData.put("ch", ch);

            jsonData.put("sub_ch", AnalyticsHelper.getSubCh());
            String from = DataStore.getManager(context).getString("key_from","");
            // from is fixed at first use: the current channel, or empty when there is none, is
            // stored under key_from, so later requests send the same value even if the channel
            // changes.
            if(TextUtils.isEmpty(from)){
                if(TextUtils.isEmpty(ch)){
                    from = "empty";
                }else{
                    from = ch;
                }
                DataStore.getManager(context).put("key_from",from);
            }
            jsonData.put("from", from);

            String referrer = DataStore.getManager(context).getString("key_referrer","");
            // The referrer field is left out when nothing is stored.
            if(!"".equals(referrer)){
                jsonData.put("referrer", referrer);
            }

            try {

                AdvertisingIdInfo ga = AdvertisingIdHelper.getAdvertisingIdInfo(context);
                boolean isLimitAdTrackingEnabled = ga.isLimitAdTrackingEnabled();
                // With ad tracking limited, the ID is blanked and ad_tracking is false; any
                // failure getting the info sends the same blank values.
                jsonData.put("gaid", isLimitAdTrackingEnabled ? "" : ga.getId());
                jsonData.put("ad_tracking", isLimitAdTrackingEnabled ? false : true);

            }catch (Exception e){

                jsonData.put("gaid", "");
                jsonData.put("ad_tracking", false);

            }


            jsonData.put("type","aid_sig_base");
            jsonData.put("cid", DeviceInfo.getClientId(context.getApplicationContext()));
            jsonData.put("ver",DeviceInfo.pkgVersion(context));
            jsonData.put("model",DeviceInfo.getDeviceModel());
            jsonData.put("cpu",DeviceInfo.getCpuName());
            jsonData.put("osver",DeviceInfo.getOSVersion());
            jsonData.put("imei","");

            putNewUserFlag(jsonData);

            String data = jsonData.toString();
            // The same string goes into data and into the signature, so data and sig always
            // describe identical text.
            param.put("data", data);

            // 签名 = MD5(盐 + data)
            String sig = Md5Util.MD5Encode("<SIG_SALT>" + data);
            param.put("sig", sig);


        } catch (Exception e) {
            e.printStackTrace();
        }


        return param;
    }

    private void putNewUserFlag(JSONObject jsonDeviceInfo) throws JSONException {

        // new_user is 1 only when a first launch time is recorded (non-zero) and falls on today's
        // GMT+8 date; a zero time counts as not new.
        if(AnalyticsHelper.getFirstLaunchTime() != 0 && DateUtil.isSendToday(AnalyticsHelper.getFirstLaunchTime())){
            jsonDeviceInfo.put("new_user",1);
        }else{
            jsonDeviceInfo.put("new_user",0);
        }

    }


}
