package com.home.abs.workout.utils.update;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.home.abs.workout.AppApplication;
import com.home.abs.workout.model.config.ConfigRequest;

import org.json.JSONObject;

/**
 * Fetches the remote config: posts the signed ConfigRequest and hands the answer back. An answer
 * counts as a success only when its status code is 0.
 */
public class UpdateChecker {

    public interface UpdateCallback {
        /**
         * @param response the raw answer, null when the request failed
         */
        void onDataUpdated(boolean success, String response);
    }

    /**
     * The config address; the "app.server" setting points it at the local stand-in server
     * (127.0.0.1).
     */
    private static String getConfigUrl() {
        return System.getProperty("app.server", "https://config.service.example") + "/app_api.php";
    }

    private static RequestQueue queue;

    public static void sendUpdateRequestPost(final UpdateCallback callback) {
        if (queue == null) {
            queue = Volley.newRequestQueue(AppApplication.getInstance());
        }
        ConfigRequest request = new ConfigRequest(Request.Method.POST, getConfigUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callback.onDataUpdated(isSuccess(response), response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onDataUpdated(false, null);
            }
        });
        queue.add(request);
    }

    private static boolean isSuccess(String response) {
        try {
            return new JSONObject(response).getJSONObject("status").getInt("code") == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
