/*
 * Fetches the details of one video from the server and hands the parsed fields to a listener
 * supplied by the caller. The constructor stores a Context and the listener, and the Context is
 * used only to get the request queue from AppController. VideoDetails queues an authorized POST
 * and returns at once. When Volley delivers the reply, onResponse parses the JSON and calls one of
 * the three listener methods, while transport errors are routed through onErrorResponse instead.
 * Nothing is kept between calls, so one instance can send several requests, and each of them
 * reports to the same listener.
 */
package com.branovel.melodify.a_api;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailsApi {

    /**
     * Passed to AppController.getRequestQueue on each call and not used for anything else.
     */
    Context context;
    /**
     * Receives every outcome, and each callback calls it without a null check, so it must be set
     * before a reply arrives.
     */
    onVideoDetailsListener listener;

    public VideoDetailsApi(Context context, onVideoDetailsListener dataListener) {
        this.context = context;
        this.listener = dataListener;
    }


    /**
     * Each call sends a single POST through the app's one RequestQueue. The form body carries only
     * video_id, and the token goes in the Authorization header as a bearer value.
     */
    public void VideoDetails(final String token, final String video_id) {

        RequestQueue queue = AppController.getRequestQueue(context);
        // The URL is the fixed Api.video_details endpoint, and Volley form-encodes the map
        // returned by getParams into the POST body.
        StringRequest strReq = new StringRequest(Request.Method.POST, Api.video_details,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Video Details:::" + response);
                            Log.e("Video Details::", response);
                            JSONObject jObj = new JSONObject(response);
                            // Success is decided by substring, so any "response" text containing
                            // "true" takes the success branch. Both "response" and "message" must
                            // be present, or getString throws and the reply is reported as a
                            // server failure.
                            String status = jObj.getString("response");
                            String message = jObj.getString("message");

                            if (status.contains("true")) {

                                // Every field read below is required. One missing key throws
                                // JSONException, which is reported as a server failure.
                                JSONObject videoDetailsData = jObj.getJSONObject("data");
                                String videoId = videoDetailsData.getString("video_id");
                                String videoTitle = videoDetailsData.getString("video_title");
                                String videoDescription = videoDetailsData.getString("video_description");
                                String videoImage = videoDetailsData.getString("video_image");
                                String videoLink = videoDetailsData.getString("video_link");
                                // value is not used, but a missing field still aborts parsing
                                videoDetailsData.getBoolean("user_liked");

                                // Joins the artist names with ", " and adds no trailing separator.
                                // ["A", "B", "C"] gives "A, B, C", a single name gives just that
                                // name, and an empty array gives "".
                                StringBuilder stringBuilder = new StringBuilder();
                                JSONArray videoArtists = videoDetailsData.getJSONArray("video_artist");
                                for (int i = 0; i < videoArtists.length(); i++) {
                                    if (i == videoArtists.length() - 1) {
                                        stringBuilder.append(videoArtists.getString(i));
                                    } else {
                                        stringBuilder.append(videoArtists.getString(i));
                                        stringBuilder.append(", ");
                                    }
                                }

                                // Genres are kept as a list in server order rather than joined,
                                // and an empty array yields an empty list, not null.
                                ArrayList<String> videoGenres = new ArrayList<>();
                                JSONArray jArrayGenres = videoDetailsData.getJSONArray("video_genres");
                                for (int j = 0; j < jArrayGenres.length(); j++) {
                                    videoGenres.add(jArrayGenres.getString(j));
                                }


                                // The listener gets the joined artist text rather than the array,
                                // and the user_liked value is not passed on.
                                listener.onVideoDetailsSuccess(message, videoId, videoTitle, videoDescription, videoImage, videoLink, stringBuilder.toString(), videoGenres);

                            } else {
                                listener.onVideoDetailsFailed(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onVideoDetailsServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A missing connection goes to onVideoDetailsFailed, the same method used
                        // for a "false" server reply, while a timeout and every other Volley error
                        // go to onVideoDetailsServerFailed.
                        if (error instanceof NoConnectionError) {
                            listener.onVideoDetailsFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onVideoDetailsServerFailed("Server No Responding");
                        } else {
                            // error.getMessage() can be null for some Volley errors, so the
                            // listener may receive null here.
                            listener.onVideoDetailsServerFailed(error.getMessage());
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("video_id", video_id);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // A null token yields the header "Bearer null", because string concatenation turns
                // null into that text.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }

        };
        // Queuing returns immediately and the listener runs later from Volley's delivery, so
        // nothing is available to the caller when VideoDetails returns.
        queue.add(strReq);

    }

    /**
     * Covers the three outcomes of one request: success with the parsed fields, a "false" reply or
     * no connection with a message, and a parse or transport failure with an error text.
     */
    public interface onVideoDetailsListener {
        void onVideoDetailsSuccess(String message, String videoId, String videoTitle, String videoDescription,
                                   String videoImage, String videoLink, String videoArtist, ArrayList<String> videoGenres);

        void onVideoDetailsFailed(String error_msg);

        void onVideoDetailsServerFailed(String error_msg);
    }

}
