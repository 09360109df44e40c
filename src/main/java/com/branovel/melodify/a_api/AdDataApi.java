/*
 * Loads the current advertisement's id, title, image, audio and redirect link for the signed-in
 * user. onAdData queues an authenticated Volley GET on the shared request queue with a long
 * timeout. Results split three ways: server-reported success, server-reported failure through
 * onAdDataFailed, and every parse or transport error through onAdDataServerFailed.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDataApi {

    Context context;
    onAdDataListener listener;

    public AdDataApi(Context context, onAdDataListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onAdData(String Login_Token) {

        RequestQueue queue = AppController.getRequestQueue(context);

        StringRequest request = new StringRequest(Request.Method.GET, Api.adData, response -> {

            try {

                System.out.println("Ad Data ::::" + response);

                JSONObject object = new JSONObject(response);
                String response_ = object.getString("response");
                String message_ = object.getString("message");

                // Success needs "true" somewhere in the "response" value; anything else hands the
                // server's "message" to onAdDataFailed.
                if (response_.contains("true")) {

                    // "data" must be one object. All five fields are required, and any missing one
                    // throws and is reported as a server failure.
                    JSONObject data_ = object.getJSONObject("data");

                    String id = data_.getString("advertisement_id");
                    String title = data_.getString("advertisement_title");
                    String image_link = data_.getString("advertisement_image");
                    String audio_link = data_.getString("advertisement_audio");
                    String redirect_link = data_.getString("redirect_link");

                    // Arguments follow the listener's parameter order: id, title, image link,
                    // audio link, redirect link.
                    listener.onAdDataSuccess(id,title,image_link,audio_link,redirect_link);

                } else {

                    listener.onAdDataFailed(message_);
                }

            } catch (JSONException e) {

                // Parse errors are printed and reported as a server failure.
                e.printStackTrace();
                listener.onAdDataServerFailed(e.getMessage());
            }
        }, error -> {
            // Unlike the reason-list call, transport errors go to onAdDataServerFailed and never
            // to onAdDataFailed, so callers can tell a server refusal from a failed request.
            if (error instanceof NoConnectionError) {
                listener.onAdDataServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onAdDataServerFailed("Server No Responding");
            } else {
                listener.onAdDataServerFailed(error.getMessage());
            }

        }
        ) {

            // Authorization is the only header added here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + Login_Token);
                return headers;
            }

        };

        // Each attempt may wait 120 seconds, and up to two retries follow. With the default
        // backoff multiplier of 1, the timeout grows by its own length on each retry, from 120 s
        // to 240 s to 480 s, so a dead server can hold off the listener for about 14 minutes.
        request.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        queue.add(request);

    }


    public interface onAdDataListener {

        void onAdDataSuccess(String advertisementId, String advertisementTitle, String advertisementImage,
                             String advertisementAudio, String redirectLink);
        void onAdDataFailed(String Error);
        void onAdDataServerFailed(String Error);

    }

}
