/*
 * Posts an item id and type to the like endpoint with the user's token and reports the liked state
 * that the server returns. One request shape serves every kind of item, told apart by the type
 * field. The caller learns the new state from "data.user_liked" instead of tracking it locally, so
 * the server's answer decides what the UI shows.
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

public class LikeAddRemoveSongAlbumArtistApi {
    Context context;
    onLikeAddRemoveListener listener;

    public LikeAddRemoveSongAlbumArtistApi(Context context, onLikeAddRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onLikeAddRemoveListener {
        void onLikeAddRemoveSuccess(String msg, boolean isLiked);
        void onLikeAddRemoveFailed(String message);
        void onLikeAddRemoveServerFailed(String message);
    }

    /**
     * The id and type are sent as given; this method does not check them.
     */
    public void LikeAddRemove(final String token, final String id, final String type) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.likeSongAddRemove, response -> {
            try {
                System.out.println("Api LikeAddRemoveSongAlbumArtistApi:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    // Success also needs "data.user_liked". If the server says true but leaves
                    // that key out, getJSONObject or getBoolean throws and the caller gets a
                    // server failure.
                    listener.onLikeAddRemoveSuccess(message, obj.getJSONObject("data").getBoolean("user_liked"));
                } else {
                    listener.onLikeAddRemoveFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors reach the caller as server failures carrying the parser's message.
                listener.onLikeAddRemoveServerFailed(e.getMessage());
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; any other error forwards its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onLikeAddRemoveServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onLikeAddRemoveServerFailed("Server No Responding");
            } else listener.onLikeAddRemoveServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                // type is "song", "album" or "artist"
                params.put("type", type);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is sent in the header, not in the form body.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }
}
