/*
 * Adds a song to, or removes it from, one of the user's playlists and passes back the server's
 * message. onUserPlaylistAddRemove posts playlist_id, song_id and type with a bearer token; one
 * endpoint serves both actions, chosen by type. A response flag containing true leads to
 * onUserPlaylistAddRenoveSuccess and any other flag to onUserPlaylistAddRenoveFailed. Parse errors
 * and Volley errors go to onUserPlaylistAddRenoveServerFailed.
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

public class UserPlaylistAddRemoveSongApi {
    Context context;
    onUserPlaylistAddRemoveListener listener;

    public UserPlaylistAddRemoveSongApi(Context context, onUserPlaylistAddRemoveListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onUserPlaylistAddRemoveListener {
        void onUserPlaylistAddRenoveSuccess(String message);
        void onUserPlaylistAddRenoveFailed(String message);
        void onUserPlaylistAddRenoveServerFailed(String message);
    }

    /**
     * Queues the request and returns; the result arrives later through exactly one listener
     * method.
     */
    public void onUserPlaylistAddRemove(final String token, final String playlist_id, final String song_id, final String type) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.userplaylistsongremoveupdate, response -> {
            try {
                System.out.println("Api UserPlaylistAddRemoveSongApi:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                // message is read before the flag is tested, so a reply without it is reported as
                // a server failure whatever the flag says.
                String message = obj.getString("message");
                // Substring test: any flag text containing true counts as success, including a
                // JSON boolean true turned to text by getString.
                if (res.contains("true")) {
                    listener.onUserPlaylistAddRenoveSuccess(message);
                } else {
                    listener.onUserPlaylistAddRenoveFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onUserPlaylistAddRenoveServerFailed(e.getMessage());
            }
        }, error -> {
            // Lost connection and timeout get fixed texts; other errors pass Volley's message,
            // which may be null.
            if (error instanceof NoConnectionError) {
                listener.onUserPlaylistAddRenoveServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onUserPlaylistAddRenoveServerFailed("Server No Responding");
            } else listener.onUserPlaylistAddRenoveServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("playlist_id", playlist_id);
                // No value is checked here; only the reply's flag and message show whether the
                // change was made.
                params.put("song_id", song_id);
                // type is "add" or "remove"
                params.put("type", type);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Every call needs the token; with a null token the header text becomes Bearer
                // null.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }
}
