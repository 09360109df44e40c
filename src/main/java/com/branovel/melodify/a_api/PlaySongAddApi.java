/*
 * Tells the server that an audio item was played by posting its audio_id with the user's token.
 * PlaySongAdd queues the request. The "response" value chooses between the success and failed
 * callbacks, each given only the server's message. Volley errors go to the server-failed callback.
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

public class PlaySongAddApi {
    Context context;
    onPlaySongAddListener listener;

    public PlaySongAddApi(Context context, onPlaySongAddListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onPlaySongAddListener {
        void onPlaySongAddSuccess(String message);
        void onPlaySongAddFailed(String message);
        void onPlaySongAddServerFailed(String message);
    }

    /**
     * The audio_id is sent as given; the reply carries no data beyond the message.
     */
    public void PlaySongAdd(final String token, final String audio_id) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.play_song_add, response -> {
            try {
                System.out.println("Api PlaySongAddApi:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                // Substring test on the flag: "true" gives success and anything else gives the
                // failed callback.
                if (res.contains("true")) {
                    listener.onPlaySongAddSuccess(message);
                } else {
                    listener.onPlaySongAddFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; any other error forwards its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onPlaySongAddServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onPlaySongAddServerFailed("Server No Responding");
            } else listener.onPlaySongAddServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The form body holds only audio_id; the token travels in the header.
                params.put("audio_id", audio_id);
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
