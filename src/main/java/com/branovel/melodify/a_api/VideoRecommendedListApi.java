/*
 * Requests the videos recommended for one video and passes them to a listener as VideoModel
 * objects. recommendedList sends an authorized POST that carries only video_id to
 * Api.video_recommended. The reply is parsed in onResponse and routed to one of three listener
 * methods, while transport errors are routed in onErrorResponse. The reply is read as one flat
 * array with no paging data, so each call returns the whole list at once.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.VideoModel;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoRecommendedListApi {

    /**
     * Used only to get the request queue from AppController.
     */
    Context context;
    /**
     * Called without a null check from both the response and the error callback.
     */
    onVideoRecommendedListListener listener;

    public VideoRecommendedListApi(Context context, onVideoRecommendedListListener dataListener) {
        this.context = context;
        this.listener = dataListener;
    }

    public static String nextpage = "";


    /**
     * Each call queues one request and returns, and the list arrives later through the listener.
     */
    public void recommendedList(final String token, final String video_id) {

        RequestQueue queue = AppController.getRequestQueue(context);
        StringRequest strReq = new StringRequest(Request.Method.POST, Api.video_recommended,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println("Api Recommended Video:::" + response);
                            JSONObject jObj = new JSONObject(response);
                            ArrayList<VideoModel> videoModelArrayList = new ArrayList<VideoModel>();
                            // A JSON boolean true is read as the text "true" and passes the check
                            // below. A capitalized "True" fails it, because contains is
                            // case-sensitive.
                            String status = jObj.getString("response");
                            String message = jObj.getString("message");
                            if (status.contains("true")) {
                                // "data" must be an array here, not an object. Each item needs
                                // video_id, video_title, video_image, a boolean user_liked and
                                // video_artist; otherwise the JSONException is printed and reported
                                // as a server failure.
                                JSONArray jsonArray = jObj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject videoObj = jsonArray.getJSONObject(i);
                                    VideoModel videoModel = new VideoModel();

                                    videoModel.setVideoId(videoObj.getString("video_id"));
                                    videoModel.setVideoTitle(videoObj.getString("video_title"));
                                    videoModel.setVideoImage(videoObj.getString("video_image"));
                                    // getBoolean accepts true, false or those words as strings in
                                    // any case, and any other value throws and drops the whole
                                    // list.
                                    videoModel.setUserLike(videoObj.getBoolean("user_liked"));

                                    // Names are joined with ", " and no trailing separator: ["A",
                                    // "B", "C"] gives "A, B, C", and [] gives "".
                                    StringBuffer stringBuilder = new StringBuffer();
                                    JSONArray videoArtists = videoObj.getJSONArray("video_artist");
                                    for (int j = 0; j < videoArtists.length(); j++) {
                                        if (j == videoArtists.length() - 1) {
                                            stringBuilder.append(videoArtists.getString(j));
                                        } else {
                                            stringBuilder.append(videoArtists.getString(j));
                                            stringBuilder.append(", ");
                                        }
                                    }

                                    videoModel.setVideoArtist(stringBuilder.toString());
                                    videoModelArrayList.add(videoModel);
                                }


                                // When "data" is an empty array, success is reported with an empty
                                // list.
                                listener.onVideoRecommendedListSuccess(videoModelArrayList);

                            } else {
                                // On a "false" reply the array is not read, and the listener gets
                                // only the server's message.
                                listener.onVideoRecommendedListFailed(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onVideoRecommendedListServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A missing connection is reported as a server failure, not through
                        // onVideoRecommendedListFailed.
                        if (error instanceof NoConnectionError) {

                            listener.onVideoRecommendedListServerFailed("No Internet Connection");

                        } else if (error instanceof TimeoutError) {

                            listener.onVideoRecommendedListServerFailed("Server No Responding");

                        } else {
                            // error.getMessage() can be null for some Volley errors, so the
                            // listener may receive null.
                            listener.onVideoRecommendedListServerFailed(error.getMessage());
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                // video_id is the only form field, sent exactly as given.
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

        queue.add(strReq);
    }

    /**
     * Covers the three outcomes of recommendedList: a parsed list, a "false" reply with the
     * server's message, and a parse or transport failure with an error text.
     */
    public interface onVideoRecommendedListListener {
        void onVideoRecommendedListSuccess(ArrayList<VideoModel> videoModelArrayList);

        void onVideoRecommendedListFailed(String error_msg);

        void onVideoRecommendedListServerFailed(String error_msg);
    }

}
