/*
 * Loads a paged list of trending videos, including each item's primary artist id, and hands each
 * page to a listener as VideoModel objects. trendingList posts to Api.video_trending. After every
 * item of a page parses, the next-page URL from its paginate block is stored in nextpage, and then
 * the list is passed to onVideoTrendingListSuccess. nextCont posts to that stored URL with the
 * same form fields and moves nextpage forward in the same way, stopping once it is "". This cursor
 * is separate from the one in VideoHitsListApi, so paging one list does not move the other.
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

public class VideoTrendingListApi {

    /**
     * Used only to get the request queue from AppController in trendingList and nextCont.
     */
    Context context;
    /**
     * Called without a null check from every response and error callback.
     */
    onVideoTrendingListListener listener;

    public VideoTrendingListApi(Context context, onVideoTrendingListListener dataListener) {
        this.context = context;
        this.listener = dataListener;
    }

    /**
     * This next-page URL is shared by every instance of VideoTrendingListApi and is set only after
     * a full page parses. It stays "" until then, and becomes "" again when the server sends a
     * null next_page_url on the last page; either way nextCont sends nothing.
     */
    public static String nextpage = "";


    /**
     * Starts a trending listing, and search_text, paginate and limit are sent as form fields
     * unchanged. nextpage is not reset here, so it keeps its old value until this reply parses.
     */
    public void trendingList(final String token, final String search_text, final String paginate, final String limit) {

        RequestQueue queue = AppController.getRequestQueue(context);
        StringRequest strReq = new StringRequest(Request.Method.POST, Api.video_trending,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println("Api Trending Video:::" + response);
                            JSONObject dataObj;
                            JSONObject paginateObj;
                            JSONObject jObj = new JSONObject(response);
                            ArrayList<VideoModel> videoModelArrayList = new ArrayList<VideoModel>();
                            // getString reads a JSON boolean true as "true", so it passes the
                            // check below. "True" does not, since contains is case-sensitive.
                            String status = jObj.getString("response");
                            String message = jObj.getString("message");
                            if (status.contains("true")) {
                                dataObj = jObj.getJSONObject("data");
                                JSONArray jsonArray = dataObj.getJSONArray("video");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject videoObj = jsonArray.getJSONObject(i);
                                    VideoModel videoModel = new VideoModel();

                                    videoModel.setVideoId(videoObj.getString("video_id"));
                                    videoModel.setVideoTitle(videoObj.getString("video_title"));
                                    videoModel.setVideoImage(videoObj.getString("video_image"));
                                    // getBoolean accepts true, false or those words as strings in
                                    // any case, and any other value throws and drops the page.
                                    videoModel.setUserLike(videoObj.getBoolean("user_liked"));
                                    // primary_artist_id is required on every item. One entry
                                    // without it drops the whole page, which is reported as a
                                    // server failure.
                                    videoModel.setVideoArtistId(videoObj.getString("primary_artist_id"));

                                    // Names are joined with ", " and no trailing separator: ["A",
                                    // "B"] gives "A, B", and [] gives "".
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

                                //next page
                                paginateObj = dataObj.getJSONObject("paginate");
                                // The cursor is updated before the listener runs, so a nextCont
                                // started from onVideoTrendingListSuccess fetches the page after
                                // this one. A missing "paginate" is reported as a server failure
                                // and keeps the old cursor; a null next_page_url ends the list.
                                nextpage = paginateObj.isNull("next_page_url") ? "" : paginateObj.getString("next_page_url");


                                // When "video" is an empty array, success is still reported with
                                // an empty list, and the cursor has already moved.
                                listener.onVideoTrendingListSuccess(videoModelArrayList);

                            } else {
                                // On a "false" reply neither the items nor paginate are read, so
                                // nextpage stays as it was.
                                listener.onVideoTrendingListFailed(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onVideoTrendingListServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A missing connection is reported as a server failure, not through
                        // onVideoTrendingListFailed.
                        if (error instanceof NoConnectionError) {

                            listener.onVideoTrendingListServerFailed("No Internet Connection");

                        } else if (error instanceof TimeoutError) {

                            listener.onVideoTrendingListServerFailed("Server No Responding");

                        } else {
                            // error.getMessage() can be null for some Volley errors, so the
                            // listener may receive null.
                            listener.onVideoTrendingListServerFailed(error.getMessage());
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("search_text", search_text);
                map.put("paginate", paginate);
                map.put("limit", limit);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }

        };

        queue.add(strReq);
    }

    /**
     * Fetches the page after the last one parsed. When nextpage is "", nothing is queued and no
     * listener method runs for this call. nextpage is read now, so two calls made before a reply
     * both request the same URL.
     */
    public void nextCont(final String token, final String search_text, final String paginate, final String limit) {
        if (!nextpage.equalsIgnoreCase("")) {
            RequestQueue queue = AppController.getRequestQueue(context);
            // The target is the URL the server supplied, while the body still repeats search_text,
            // paginate and limit exactly as passed in.
            StringRequest strReq = new StringRequest(Request.Method.POST, nextpage,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            try {
                                System.out.println("Api Trending Video NX:::" + response);
                                JSONObject jObj = new JSONObject(response);
                                ArrayList<VideoModel> videoModelArrayList = new ArrayList<VideoModel>();
                                String status = jObj.getString("response");
                                String message = jObj.getString("message");
                                if (status.contains("true")) {
                                    JSONObject dataObj = jObj.getJSONObject("data");
                                    JSONArray jsonArray = dataObj.getJSONArray("video");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject videoObj = jsonArray.getJSONObject(i);
                                        VideoModel videoModel = new VideoModel();

                                        videoModel.setVideoId(videoObj.getString("video_id"));
                                        videoModel.setVideoTitle(videoObj.getString("video_title"));
                                        videoModel.setVideoImage(videoObj.getString("video_image"));
                                        videoModel.setUserLike(videoObj.getBoolean("user_liked"));
                                        // getString also accepts a numeric id and returns its
                                        // text, so 12 becomes "12".
                                        videoModel.setVideoArtistId(videoObj.getString("primary_artist_id"));

                                        StringBuffer stringBuilder = new StringBuffer();
                                        JSONArray videoArtists = videoObj.getJSONArray("video_artist");
                                        for (int j = 0; j < videoArtists.length(); j++) {
                                            if (j == videoArtists.length() - 1) {
                                                stringBuilder.append(videoArtists.getString(j));
                                            } else {
                                                // This loop joins with "," and no space, so ["A",
                                                // "B"] becomes "A,B" here but "A, B" on a page
                                                // loaded by trendingList.
                                                stringBuilder.append(videoArtists.getString(j) + ",");
                                            }
                                        }

                                        videoModel.setVideoArtist(stringBuilder.toString());
                                        videoModelArrayList.add(videoModel);
                                    }

                                    //next page
                                    JSONObject paginateObj = dataObj.getJSONObject("paginate");
                                    // Each page moves the cursor forward. If the server sends an
                                    // empty or null next_page_url, later nextCont calls send
                                    // nothing.
                                    nextpage = paginateObj.isNull("next_page_url") ? "" : paginateObj.getString("next_page_url");

                                    // Later pages come through the same success method as the
                                    // first page, and nothing in the list marks which call
                                    // produced it.
                                    listener.onVideoTrendingListSuccess(videoModelArrayList);

                                } else {
                                    listener.onVideoTrendingListFailed(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing field in any item drops this page and leaves nextpage
                                // unchanged, so the next nextCont call asks for the same URL
                                // again.
                                listener.onVideoTrendingListServerFailed(e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error instanceof NoConnectionError) {

                                // As in trendingList, no connection is reported as a server
                                // failure.
                                listener.onVideoTrendingListServerFailed("No Internet Connection");

                            } else if (error instanceof TimeoutError) {

                                listener.onVideoTrendingListServerFailed("Server No Responding");

                            } else {
                                listener.onVideoTrendingListServerFailed(error.getMessage());
                            }
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("search_text", search_text);
                    map.put("paginate", paginate);
                    map.put("limit", limit);
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + token);
                    return headers;
                }

            };
            queue.add(strReq);
        }
    }


    /**
     * Covers the three outcomes shared by trendingList and nextCont: a parsed page, a "false"
     * reply with the server's message, and a parse or transport failure with an error text that
     * may be null.
     */
    public interface onVideoTrendingListListener {
        void onVideoTrendingListSuccess(ArrayList<VideoModel> videoModelArrayList);

        void onVideoTrendingListFailed(String error_msg);

        void onVideoTrendingListServerFailed(String error_msg);
    }

}
