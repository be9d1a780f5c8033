/*
 * Builds the form body for a Volley string request tagged aid_sig_ch, in the same
 * data-plus-MD5-sig form as the base request. The referrer is supplied by the caller rather than
 * read from storage. It adds fixed return_ch and new_user flags, and a nolog flag derived from
 * whether a first launch time exists.
 */
package com.common.sdk.analytics.request;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.common.sdk.analytics.AnalyticsHelper;
import com.common.sdk.analytics.util.AdvertisingIdHelper;
import com.common.sdk.analytics.util.AdvertisingIdHelper.AdvertisingIdInfo;
import com.common.sdk.analytics.util.DeviceInfo;
import com.common.sdk.analytics.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 构造 `aid_sig_ch` 请求参数：设备信息 JSON (data) 及其 MD5 签名 (sig)
 */
public class AidSigChannelRequest extends StringRequest {


    private Context context;
    /**
     * Passed in by the creator; when it is null, JSONObject.put drops the referrer key instead of
     * sending null.
     */
    private String referrer;

    public AidSigChannelRequest(Context context,String referrer, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url,listener, errorListener);
        this.context = context ;
        this.referrer = referrer;
    }

    /**
     * Any exception is swallowed without logging, leaving the map empty because data and sig are
     * added last.
     */
    @Override
    protected Map<String, String> getParams() {

        Map<String, String> param = null;

        param = new HashMap<String, String>();

        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("aid", DeviceInfo.getAndroidID(context.getApplicationContext()));
            jsonData.put("ch", AnalyticsHelper.getCh());

            jsonData.put("sub_ch", AnalyticsHelper.getSubCh());
            jsonData.put("referrer",referrer);

            try {
                AdvertisingIdInfo ga = AdvertisingIdHelper.getAdvertisingIdInfo(context.getApplicationContext());
                boolean isLimitAdTrackingEnabled = ga.isLimitAdTrackingEnabled();
                // Limited ad tracking or a failure to read the info both send a blank gaid with
                // ad_tracking false.
                jsonData.put("gaid", isLimitAdTrackingEnabled ? "" : ga.getId());
                jsonData.put("ad_tracking", isLimitAdTrackingEnabled ? false : true);
            }catch (Exception e){
                jsonData.put("gaid", "");
                jsonData.put("ad_tracking", false);
            }


            jsonData.put("type","aid_sig_ch");
            jsonData.put("cid", DeviceInfo.getClientId(context.getApplicationContext()));
            jsonData.put("ver",DeviceInfo.pkgVersion(context));
            jsonData.put("model",DeviceInfo.getDeviceModel());
            jsonData.put("osver",DeviceInfo.getOSVersion());

            long firstLaunchTime = AnalyticsHelper.getFirstLaunchTime();

            // nolog is 1 when no first launch time has been recorded (zero), otherwise 0.
            if(firstLaunchTime == 0){
                jsonData.put("nolog", "1");
            }else{
                jsonData.put("nolog", "0");
            }
            jsonData.put("return_ch", 1);
            // Unlike the base request, new_user is always 1 here, regardless of the first launch
            // time.
            jsonData.put("new_user", 1);

            String data = jsonData.toString();
            param.put("data", data);

            // 签名 = MD5(盐 + data)
            String sig = Md5Util.MD5Encode("<SIG_SALT>" + data);
            param.put("sig", sig);


        } catch (Exception e) {
        }

        return param;
    }


}
