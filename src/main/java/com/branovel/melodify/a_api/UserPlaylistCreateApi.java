/*
 * Creates a playlist from a name and an image value and passes back the server's record of it.
 * onCreateplaylist posts both as form fields with a bearer token. On success the data object
 * supplies the playlist_id the server assigned, along with the stored name and image. A flag
 * without true goes to onCreatePlaylistFailed, and parse errors and Volley errors go to
 * onCreatePlaylistServerFailed.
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

public class UserPlaylistCreateApi {
    Context context;
    onCreatePlaylistListener listener;

    public UserPlaylistCreateApi(Context context, onCreatePlaylistListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onCreatePlaylistListener {
        void onCreatePlaylistSuccess(String message, String playlist_name, String playlist_id, String playlist_image);
        void onCreatePlaylistFailed(String message);
        void onCreatePlaylistServerFailed(String message);
    }

    /**
     * playlist_image is sent as a plain form string; no file is uploaded by this request.
     */
    public void onCreateplaylist(final String token, final String playlist_name, final String playlist_image) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.createplaylist, response -> {
            try {
                System.out.println("Api UserPlaylistCreateApi:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                // Read before the flag is tested, so a reply without message counts as a server
                // failure.
                String message = obj.getString("message");
                // Substring test: any flag text containing true counts as success.
                if (res.contains("true")) {
                    JSONObject data = obj.getJSONObject("data");
                    // The callback takes message, name, id, image, with the id between name and
                    // image; all three data keys are read first, so any missing one throws and
                    // ends in onCreatePlaylistServerFailed.
                    listener.onCreatePlaylistSuccess(message, data.getString("playlist_name"), data.getString("playlist_id"), data.getString("playlist_image"));
                } else {
                    listener.onCreatePlaylistFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onCreatePlaylistServerFailed(e.getMessage());
            }
        }, error -> {
            // Lost connection and timeout get fixed texts; other errors pass Volley's message,
            // which may be null.
            if (error instanceof NoConnectionError) {
                listener.onCreatePlaylistServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onCreatePlaylistServerFailed("Server No Responding");
            } else listener.onCreatePlaylistServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both fields go into the form body; the token goes in the header, not here.
                params.put("playlist_name", playlist_name);
                params.put("playlist_image", playlist_image);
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
