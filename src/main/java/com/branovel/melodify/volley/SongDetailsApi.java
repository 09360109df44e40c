/*
 * Fetches one song's details by id with a bearer-token POST and hands the ten fields to an
 * onSongDetailsListener as separate strings. songeDetails sends song_id as a form field and reads
 * the flat data object on success. A refusal, a parse error or a transport error goes to one of
 * the other two callbacks.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SongDetailsApi {

    /**
     * Used only to obtain the RequestQueue from AppController.
     */
    Context context;
    onSongDetailsListener listener;



    /**
     * No request is sent until songeDetails is called.
     */
    public SongDetailsApi(Context context, onSongDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call goes through the app's one RequestQueue, and callbacks arrive on the main thread.
     */
    public void songeDetails(final String token, final String songId) {
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.songdetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Song Details:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    // Both response and message are required; getString turns a boolean true into
                    // "true", and the substring test below accepts any value containing it.
                    String res = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    if (res.contains("true")) {
                        // Unlike the category search, data is read only after the success check,
                        // so a failure reply may omit it.
                        JSONObject mainobject = jsonObject.getJSONObject("data");

                        // A missing field throws, and the JSONException below reports it as a
                        // server failure.
                        String  audio_id=mainobject.getString("audio_id");
                        String  audio_title = mainobject.getString("audio_title");
                        String  audio_link =mainobject.getString("audio_link");
                        String  audio_image = mainobject.getString("audio_image");
                        String  album =mainobject.getString("album");
                        String  language = mainobject.getString("language");
                        String  type =mainobject.getString("type");
                        String  playlist = mainobject.getString("playlist");
                        String  like = mainobject.getString("like");
                        String  artist = mainobject.getString("artist");

                        // The arguments are positional strings, so two swapped arguments still
                        // compile without error.
                        listener.onSongDetailsSuccess(audio_id,audio_title,audio_link,audio_image,album,language,type,playlist,like,artist);

                    } else {
                        listener.onSongDetailsFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception's message, such as one naming a missing key, is what the
                    // listener receives.
                    listener.onSongDetailsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A missing network and a timeout get fixed texts; other Volley errors pass on
                // their own message.
                if (error instanceof NoConnectionError) {
                    listener.onSongDetailsServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSongDetailsServerFailed("Server No Responding");
                } else {
                    listener.onSongDetailsServerFailed(error.getMessage());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley sends this form-encoded in the POST body when it builds the request; the
                // id goes as given.
                params.put("song_id", songId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    public interface onSongDetailsListener {
        /**
         * Receives the song as ten separate strings rather than a model object, in the order
         * audio_id, audio_title, audio_link, audio_image, album, language, type, playlist, like,
         * artist.
         */
        void onSongDetailsSuccess(String audio_id,String audio_title,String audio_link,String audio_image,String album,String language,String type,String playlist,String like,String artist);
        void onSongDetailsFailed(String msg);
        void onSongDetailsServerFailed(String errorMsg);
    }
}
