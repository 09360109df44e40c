/*
 * Reports one play of a video to the play-count endpoint and passes back the server's message.
 * videoCountAdd posts video_id with a bearer token. A response flag containing true leads to
 * onCountSuccess and any other flag to onCountFailed. Volley errors go to onCountServerFailed,
 * with short fixed texts for lost connection and timeout.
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

public class VideoPlayCountAddApi {
    Context context;
    onVideoPlayCountAddListener listener;

    public VideoPlayCountAddApi(Context context, onVideoPlayCountAddListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onVideoPlayCountAddListener {
        void onCountSuccess(String message);
        void onCountFailed(String message);
        void onCountServerFailed(String message);
    }

    /**
     * Each call sends one request, so calling it twice for one playback posts twice.
     */
    public void videoCountAdd(final String token, final String video_id) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.video_count_add, response -> {
            try {
                System.out.println("Api VideoPlayCountAddApi:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                // Both keys are read before the flag is tested.
                String message = obj.getString("message");
                // Substring test: any flag text containing true counts as success.
                if (res.contains("true")) {
                    listener.onCountSuccess(message);
                } else {
                    listener.onCountFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Other errors pass Volley's message, which may be null.
            if (error instanceof NoConnectionError) {
                listener.onCountServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onCountServerFailed("Server No Responding");
            } else listener.onCountServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only form field; the token goes in the header below.
                params.put("video_id", video_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }
}
