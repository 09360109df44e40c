/*
 * Fetches one artist's details and reports them through a listener. artistDetails queues a POST
 * carrying the artist id and a Bearer token, then returns. When the reply arrives, the flat fields
 * under "data" go to onArtistDetailsSuccess, a status that is not true goes to
 * onArtistDetailsFailed, and transport or parse problems go to onArtistDetailsServerFailed.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtistDetailsApi {
    /**
     * Used only to obtain the shared request queue.
     */
    Context context;
    /**
     * Receives the result of every artistDetails call made on this object.
     */
    ArtistDetailsApi.onArtistDetailsListener listener;

    public ArtistDetailsApi(Context context, ArtistDetailsApi.onArtistDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Success carries the artist fields from "data". Failed carries the server message.
     * ServerFailed carries transport errors and replies that do not parse.
     */
    public interface onArtistDetailsListener{
        void onArtistDetailsSuccess(String message, String artist_id, String artist_name, String artist_image
                , String artist_des, boolean user_liked);
        void onArtistDetailsFailed(String message);
        void onArtistDetailsServerFailed(String message);
    }

    /**
     * Sends artist_id as a POST form field with a Bearer token header, through the app's one
     * request queue.
     */
    public void artistDetails(String token,String artist_id){
        // Nothing is returned directly; the artist fields arrive later through the listener.
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.artistsDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api artist details:::" + response);
                    JSONObject root = new JSONObject(response);
                    // Both keys are required even when the status is a failure, because they are
                    // read before the check.
                    String response_status = root.getString("response");
                    String message = root.getString("message");
                    // A case-sensitive substring test: "true" succeeds, while "True" goes to
                    // Failed.
                    if (response_status.contains("true")) {
                        JSONObject data = root.getJSONObject("data");
                        // The id given to the listener comes from the reply, not from the
                        // artist_id that was sent.
                        String artist_id = data.getString("artist_id");
                        String artist_name = data.getString("artist_name");
                        String artist_image = data.getString("artist_image");
                        String artist_description = data.getString("artist_description");
                        // All five data keys must be present. If any one is missing, the reply
                        // goes to ServerFailed and onArtistDetailsSuccess is never called.
                        boolean user_liked = data.getBoolean("user_liked");
                        listener.onArtistDetailsSuccess(message,artist_id,artist_name,artist_image,artist_description,user_liked);
                    } else {
                        listener.onArtistDetailsFailed(message);
                    }
                } catch (JSONException e) {
                    // A missing key or bad JSON is printed and reported as a server failure.
                    e.printStackTrace();
                    listener.onArtistDetailsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A missing connection is checked before a timeout. Other Volley errors pass their
                // own message.
                if (volleyError instanceof NoConnectionError) {
                    listener.onArtistDetailsServerFailed("No Internet Connection");
                } else if (volleyError instanceof TimeoutError) {
                    listener.onArtistDetailsServerFailed("Server No Responding");
                } else listener.onArtistDetailsServerFailed(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                // Captured from the artistDetails call when Volley builds the body.
                params.put("artist_id", artist_id);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                // The token is sent as a Bearer Authorization header on every request.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

}
