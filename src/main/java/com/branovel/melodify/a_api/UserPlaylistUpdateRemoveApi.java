/*
 * Renames or deletes one of the user's playlists through a single endpoint, chosen by the type
 * field. onUserPlaylistUpdateRemove posts playlist_id, playlist_name and type with a bearer token.
 * The flag in the reply picks onUserPlaylistUpdateRemoveSuccess or
 * onUserPlaylistUpdateRemoveFailed, each given the server's message. Unparsable replies and Volley
 * errors go to onUserPlaylistUpdateRemoveServerFailed.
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

public class UserPlaylistUpdateRemoveApi {
    Context context;
    onUserPlaylistUpdateRemoveListener listener;

    public UserPlaylistUpdateRemoveApi(Context context, onUserPlaylistUpdateRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onUserPlaylistUpdateRemoveListener {
        void onUserPlaylistUpdateRemoveSuccess(String message);
        void onUserPlaylistUpdateRemoveFailed(String message);
        void onUserPlaylistUpdateRemoveServerFailed(String message);
    }

    /**
     * Queues the request and returns; exactly one listener method follows when Volley delivers a
     * body or an error.
     */
    public void onUserPlaylistUpdateRemove(final String token, final String playlist_id, final String playlist_name, final String type) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.userplaylistremoveupdate, response -> {
            try {
                System.out.println("Api UserPlaylistUpdateRemoveApi:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                // message is needed on both branches, so a reply without it is reported as a
                // server failure.
                String message = obj.getString("message");
                // Substring test: a flag whose text contains true, including a JSON boolean true,
                // is a success.
                if (res.contains("true")) {
                    listener.onUserPlaylistUpdateRemoveSuccess(message);
                } else {
                    listener.onUserPlaylistUpdateRemoveFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onUserPlaylistUpdateRemoveServerFailed(e.getMessage());
            }
        }, error -> {
            // Lost connection and timeout get fixed texts; other errors pass Volley's message,
            // which may be null.
            if (error instanceof NoConnectionError) {
                listener.onUserPlaylistUpdateRemoveServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onUserPlaylistUpdateRemoveServerFailed("Server No Responding");
            } else listener.onUserPlaylistUpdateRemoveServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("playlist_id", playlist_id);
                // playlist_name is sent for both types, so a removal still includes it as given.
                params.put("playlist_name", playlist_name);
                // type is "update" (rename) or "remove"
                params.put("type", type);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Every call needs the token; a null token gives the header text Bearer null.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }
}
