/*
 * Fetches the feature switches for a signed-in user with an authorized GET and hands them to
 * onFeaturesDataListener as five ints. featuresData queues the request. When the "response" value
 * contains "true", the flags are read from the "data" object; otherwise the server's message goes
 * to the failed callback. Volley errors go to the server-failed callback, with fixed texts for no
 * connection and for timeouts.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeaturesDataApi {
    Context context;
    onFeaturesDataListener listener;

    public FeaturesDataApi(Context context, onFeaturesDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onFeaturesDataListener {
        void onFeaturesDataSuccess(int isLoginFlow, int isSocialAuth, int isDownload, int isAdActive, int adDuration);
        void onFeaturesDataFailed(String message);
        void onFeaturesDataServerFailed(String message);
    }

    /**
     * A GET carries no form body, so the token in the header is the only input the server
     * receives.
     */
    public void featuresData(final String token) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.GET, Api.featuresData, response -> {
            try {
                System.out.println("Api Features:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    // getInt throws if any of the five keys is absent or not numeric, so the
                    // success callback runs only when all of them parse.
                    JSONObject data = obj.getJSONObject("data");
                    // All five parameters are int, so the compiler cannot catch a swapped
                    // argument; this order must match the interface exactly.
                    listener.onFeaturesDataSuccess(data.getInt("is_login_flow"), data.getInt("is_social_auth"), data.getInt("is_download"),
                            data.getInt("is_ad_active"), data.getInt("ad_duration"));
                } else {
                    listener.onFeaturesDataFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Failures are mapped the same way as in the other request classes: fixed texts for no
            // connection and timeout, otherwise the error's own message.
            if (error instanceof NoConnectionError) {
                listener.onFeaturesDataServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onFeaturesDataServerFailed("Server No Responding");
            } else listener.onFeaturesDataServerFailed(error.getMessage());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }
}
