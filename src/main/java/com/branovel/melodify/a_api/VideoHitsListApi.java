/*
 * Loads a paged list of videos that match a search text and turns each item into a VideoModel for
 * a listener. hitsList posts to the fixed Api.video_hits endpoint. Once a page parses, it stores
 * the server's next-page URL in the static nextpage and then passes the list to
 * onVideoHitsListSuccess. nextCont posts to that stored URL with the same form fields and updates
 * nextpage the same way, so repeated nextCont calls move forward one page at a time until the URL
 * comes back null. Because nextpage is static, every instance of this class shares one cursor, and
 * the last page any of them parses decides where the next nextCont goes.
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

public class VideoHitsListApi {

    /**
     * Used only to get the request queue from AppController in hitsList and nextCont.
     */
    Context context;
    /**
     * Called without a null check from every response and error callback.
     */
    onVideoHitsListListener listener;

    public VideoHitsListApi(Context context, onVideoHitsListListener dataListener) {
        this.context = context;
        this.listener = dataListener;
    }

    /**
     * Holds the next-page URL from the last fully parsed response of either hitsList or nextCont.
     * "" means no page has been loaded yet or the last one has (a null next_page_url), and it
     * turns nextCont into a no-op.
     */
    public static String nextpage = "";


    /**
     * Starts a listing, and each argument is sent as a form field exactly as given. nextpage is
     * not cleared here, so until this reply parses, a nextCont call still uses the URL left by an
     * earlier listing.
     */
    public void hitsList(final String token, final String search_text, final String paginate, final String limit) {

        RequestQueue queue = AppController.getRequestQueue(context);
        StringRequest strReq = new StringRequest(Request.Method.POST, Api.video_hits,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println("Api Hit Video:::" + response);
                            JSONObject jObj = new JSONObject(response);
                            ArrayList<VideoModel> videoModelArrayList = new ArrayList<VideoModel>();
                            // getString turns a JSON boolean true into "true", so {"response":
                            // true} and {"response": "true"} both pass the check below. "True"
                            // does not, since contains is case-sensitive.
                            String status = jObj.getString("response");
                            String message = jObj.getString("message");
                            if (status.contains("true")) {
                                JSONObject dataObj = jObj.getJSONObject("data");
                                // Each item needs video_id, video_title, video_image, a boolean
                                // user_liked and a video_artist array. If any item lacks one, the
                                // whole page is dropped: the JSONException is printed and reported
                                // as a server failure.
                                JSONArray jsonArray = dataObj.getJSONArray("video");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject hitsObj = jsonArray.getJSONObject(i);
                                    VideoModel videoModel = new VideoModel();

                                    videoModel.setVideoId(hitsObj.getString("video_id"));
                                    videoModel.setVideoTitle(hitsObj.getString("video_title"));
                                    videoModel.setVideoImage(hitsObj.getString("video_image"));
                                    // getBoolean also accepts the strings "true" and "false" in
                                    // any case, but any other value throws and the whole page is
                                    // lost.
                                    videoModel.setUserLike(hitsObj.getBoolean("user_liked"));

                                    // Artist names are joined with ", ", so ["A", "B"] becomes "A,
                                    // B" and an empty array becomes "".
                                    StringBuffer stringBuilder = new StringBuffer();
                                    JSONArray videoArtists = hitsObj.getJSONArray("video_artist");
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
                                JSONObject paginateObj = dataObj.getJSONObject("paginate");
                                // isNull is checked first because getString would turn a JSON null
                                // into the text "null", which is not empty and would make nextCont
                                // post to it. A missing "paginate" throws before this line, so the
                                // listener gets a server failure and nextpage keeps its old value
                                // even though every item parsed.
                                nextpage = paginateObj.isNull("next_page_url") ? "" : paginateObj.getString("next_page_url");


                                // When "video" is an empty array the list is empty, and success is
                                // still reported.
                                listener.onVideoHitsListSuccess(videoModelArrayList);

                            } else {
                                // On a "false" reply neither the items nor the paginate block are
                                // read, so nextpage stays as it was.
                                listener.onVideoHitsListFailed(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onVideoHitsListServerFailed(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A missing connection is reported as a server failure here, not through
                        // onVideoHitsListFailed.
                        if (error instanceof NoConnectionError) {

                            listener.onVideoHitsListServerFailed("No Internet Connection");

                        } else if (error instanceof TimeoutError) {

                            listener.onVideoHitsListServerFailed("Server No Responding");

                        } else {
                            // error.getMessage() can be null for some Volley errors, so the
                            // listener may receive null.
                            listener.onVideoHitsListServerFailed(error.getMessage());
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("search_text", search_text);
                // paginate and limit are sent as text exactly as the caller passed them, and no
                // number check is made here.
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
     * listener method is called for this call. nextpage is read now, not when the reply comes, so
     * two calls made before a reply both request the same URL.
     */
    public void nextCont(final String token, final String search_text, final String paginate, final String limit) {
        if (!nextpage.equalsIgnoreCase("")) {
            RequestQueue queue = AppController.getRequestQueue(context);
            // The target is the URL the server supplied, while the form body still carries
            // search_text, paginate and limit as passed in, unchanged from the first page.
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
                                        JSONObject hitsObj = jsonArray.getJSONObject(i);
                                        VideoModel videoModel = new VideoModel();

                                        videoModel.setVideoId(hitsObj.getString("video_id"));
                                        videoModel.setVideoTitle(hitsObj.getString("video_title"));
                                        videoModel.setVideoImage(hitsObj.getString("video_image"));
                                        videoModel.setUserLike(hitsObj.getBoolean("user_liked"));

                                        StringBuffer stringBuilder = new StringBuffer();
                                        JSONArray videoArtists = hitsObj.getJSONArray("video_artist");
                                        for (int j = 0; j < videoArtists.length(); j++) {
                                            if (j == videoArtists.length() - 1) {
                                                stringBuilder.append(videoArtists.getString(j));
                                            } else {
                                                // This loop joins with "," and no space, so ["A",
                                                // "B"] becomes "A,B" here but "A, B" on a page
                                                // loaded by hitsList.
                                                stringBuilder.append(videoArtists.getString(j) + ",");
                                            }
                                        }

                                        videoModel.setVideoArtist(stringBuilder.toString());
                                        videoModelArrayList.add(videoModel);
                                    }

                                    //next page
                                    JSONObject paginateObj = dataObj.getJSONObject("paginate");
                                    // Overwrites the shared cursor, and a null next_page_url on
                                    // the last page sets it to "", so later nextCont calls send
                                    // nothing.
                                    nextpage = paginateObj.isNull("next_page_url") ? "" : paginateObj.getString("next_page_url");

                                    // Pages from nextCont come through the same
                                    // onVideoHitsListSuccess as the first page, and nothing in the
                                    // list marks which method produced it.
                                    listener.onVideoHitsListSuccess(videoModelArrayList);

                                } else {
                                    listener.onVideoHitsListFailed(message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A missing field in any item drops this page and leaves nextpage
                                // unchanged, so the next nextCont call asks for the same URL
                                // again.
                                listener.onVideoHitsListServerFailed(e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            if (error instanceof NoConnectionError) {

                                // As in hitsList, no connection is reported as a server failure
                                // rather than through onVideoHitsListFailed.
                                listener.onVideoHitsListServerFailed("No Internet Connection");

                            } else if (error instanceof TimeoutError) {

                                listener.onVideoHitsListServerFailed("Server No Responding");

                            } else {
                                listener.onVideoHitsListServerFailed(error.getMessage());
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
     * Covers the three outcomes of hitsList and nextCont alike: a parsed page, a "false" reply
     * with the server's message, and a parse or transport failure with an error text that may be
     * null.
     */
    public interface onVideoHitsListListener {
        void onVideoHitsListSuccess(ArrayList<VideoModel> videoModelArrayList);

        void onVideoHitsListFailed(String error_msg);

        void onVideoHitsListServerFailed(String error_msg);
    }

}
