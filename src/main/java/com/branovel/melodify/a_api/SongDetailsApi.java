/*
 * Fetches the counters and ids for one audio item and hands them to the listener as strings, plus
 * whether the user liked it. songeDetails posts audio_id in the form body and the token in a
 * bearer header. The response callback unpacks the data object into the eight arguments of
 * onSongDetailsSuccess. A reply whose flag does not contain true goes to onSongDetailsFailed.
 * Unparsable JSON, missing keys and Volley errors all go to onSongDetailsServerFailed.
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

public class SongDetailsApi {
    Context context;
    onSongDetailsListener listener;

    public SongDetailsApi(Context context, onSongDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onSongDetailsListener {
        void onSongDetailsSuccess(String msg, String comments, String plays, String share, String album_id, String artist_id, String subscriber, boolean like);
        void onSongDetailsFailed(String message);
        void onSongDetailsServerFailed(String message);
    }

    /**
     * token is used only in the Authorization header and audio_id only in the form body; a null
     * token yields the header text Bearer null.
     */
    public void songeDetails(final String token, final String audio_id) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.songdetails, response -> {
            try {
                System.out.println("Api SongDetailsApi:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                // data is read only in this branch, so a failure reply needs no data object.
                if (res.contains("true")) {
                    JSONObject data = obj.getJSONObject("data");
                    // Every key is read before the callback runs, so one missing field throws and
                    // the listener gets onSongDetailsServerFailed, never a partial success.
                    // getString turns JSON numbers such as a plays count into text, and getBoolean
                    // also accepts the strings true and false.
                    listener.onSongDetailsSuccess(message, data.getString("comments"), data.getString("plays"), data.getString("share"), data.getString("album_id"),
                            data.getString("artist_id"), data.getString("subscriber"), data.getBoolean("user_liked"));
                } else {
                    listener.onSongDetailsFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onSongDetailsServerFailed(e.getMessage());
            }
        }, error -> {
            if (error instanceof NoConnectionError) {
                listener.onSongDetailsServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onSongDetailsServerFailed("Server No Responding");
            } else listener.onSongDetailsServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only form field; the caller's token travels in the header below, not here.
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
