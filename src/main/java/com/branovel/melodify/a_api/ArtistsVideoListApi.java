/*
 * Fetches an artist's videos from the server with Volley and turns each entry into a VideoModel
 * with a comma-joined artist list. artistsVideo posts artist_id, paginate and limit to
 * Api.artistsVideo. A paginated reply stores next_page_url in the static nextPage, and nextPageUrl
 * later posts the same body to that URL. Both paths share the reply parsing and report to one
 * onArtistsVideoListener, which gets no callback when nextPageUrl finds no page to load.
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

public class ArtistsVideoListApi {
    Context context;
    onArtistsVideoListener listener;
    /**
     * Static, so every ArtistsVideoListApi shares it. It holds the URL from the last successful
     * paginated reply, whichever artist that was, and is a separate field from the nextPage of the
     * song class and the nextpage of the artist list class.
     */
    public static String nextPage="";

    /**
     * The listener receives the callbacks of both request methods.
     */
    public ArtistsVideoListApi(Context context, onArtistsVideoListener listener){
        this.context=context;
        this.listener=listener;
    }
    /**
     * Posts artist_id, paginate and limit to Api.artistsVideo. A paginated request needs
     * data.paginate in the reply, or parsing fails and a server failure is reported.
     */
    public void artistsVideo(final String accessTokens, final String artistid, final boolean paginate, final String limit){
        StringRequest request=new StringRequest(Request.Method.POST, Api.artistsVideo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    try {
                        System.out.println("Api Artists Video:::"+response);
                        // A body that is not a JSON object, or that has no response or message
                        // key, throws and goes to onArtistsVideoServerFailed.
                        JSONObject object=new JSONObject(response);
                        ArrayList<VideoModel> models=new ArrayList<>();
                        String res=object.getString("response");
                        String message=object.getString("message");
                        // This is a substring match: any response value containing "true" counts
                        // as success. Otherwise the message goes to onArtistsVideoFailed.
                        if (res.contains("true")){
                            JSONObject data=object.getJSONObject("data");
                            // Videos come from data.video, and each needs video_id, video_title,
                            // video_image, user_liked and video_artist. One missing key loses the
                            // whole page.
                            JSONArray videos=data.getJSONArray("video");
                            for (int i=0;i<videos.length();i++){
                                JSONObject video=videos.getJSONObject(i);
                                VideoModel videoModel=new VideoModel();
                                videoModel.setVideoId(video.getString("video_id"));
                                videoModel.setVideoTitle(video.getString("video_title"));
                                videoModel.setVideoImage(video.getString("video_image"));
                                videoModel.setUserLike(video.getBoolean("user_liked"));
                                StringBuffer builder=new StringBuffer();
                                JSONArray array=video.getJSONArray("video_artist");
                                // Commas go between names only: ["A","B"] gives "A,B", a single
                                // name stays unchanged, and an empty array yields "".
                                for (int j=0;j<array.length();j++){
                                    if (j==array.length()-1){
                                        builder.append(array.getString(j));
                                    }
                                    else {
                                        builder.append(array.getString(j)+",");
                                    }
                                }
                                videoModel.setVideoArtist(builder.toString());
                                models.add(videoModel);
                            }
                            if (paginate) {
                                JSONObject paginates = data.getJSONObject("paginate");
                                // On the last page a JSON null next_page_url becomes the text
                                // "null", which nextPageUrl treats as no more pages.
                                nextPage = paginates.getString("next_page_url");
                            }
                            // This is reached with an empty list when the video array is empty.
                            listener.onArtistsVideoSuccess(models);
                        }
                        else {
                           listener.onArtistsVideoFailed(message);
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                        listener.onArtistsVideoServerFailed(e.getMessage());
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No connection and timeout get fixed texts; other Volley errors pass their own
                // message.
                if (error instanceof NoConnectionError){
                    listener.onArtistsVideoServerFailed("No Internet Connection");
                }
                else if (error instanceof TimeoutError){
                    listener.onArtistsVideoServerFailed("Server No Responding");
                }
                else {
                    listener.onArtistsVideoServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("artist_id",artistid);
                params.put("paginate",String.valueOf(paginate));
                // limit is sent unchanged, alongside paginate as "true" or "false".
                params.put("limit",limit);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                header.put("Authorization","Bearer "+accessTokens);
                return header;
            }
        };
        RequestQueue requestQueue= AppController.getRequestQueue(context);
        requestQueue.add(request);
    }


    /**
     * Loads the page at nextPage using the same body and Bearer header. Nothing is sent and no
     * callback fires while nextPage is empty or "null", so artistsVideo with paginate true must
     * run first.
     */
    public void nextPageUrl(final String accessTokens, final String artistid, final boolean paginate, final String limit){
        if (!nextPage.equalsIgnoreCase("null")) {
            if (!nextPage.equalsIgnoreCase("")) {
                // Only the URL differs from artistsVideo; artist_id, paginate and limit are posted
                // again in the body.
                StringRequest request = new StringRequest(Request.Method.POST, nextPage, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Api Artists video:::"+response);
                            JSONObject object = new JSONObject(response);
                            ArrayList<VideoModel> models=new ArrayList<>();
                            String res=object.getString("response");
                            String msg=object.getString("message");
                            if (res.contains("true")){
                                JSONObject data=object.getJSONObject("data");
                                JSONArray videos=data.getJSONArray("video");
                                for (int i=0;i<videos.length();i++){
                                    JSONObject video=videos.getJSONObject(i);
                                    VideoModel videoModel=new VideoModel();
                                    videoModel.setVideoId(video.getString("video_id"));
                                    videoModel.setVideoTitle(video.getString("video_title"));
                                    videoModel.setVideoImage(video.getString("video_image"));
                                    videoModel.setUserLike(video.getBoolean("user_liked"));
                                    StringBuffer builder=new StringBuffer();
                                    JSONArray array=video.getJSONArray("video_artist");
                                    for (int j=0;j<array.length();j++){
                                        if (j==array.length()-1){
                                            builder.append(array.getString(j));
                                        }
                                        else {
                                            builder.append(array.getString(j)+",");
                                        }
                                    }
                                    videoModel.setVideoArtist(builder.toString());
                                    models.add(videoModel);
                                }
                                // If paginate is false here, nextPage is left at the URL just
                                // loaded, and the next call repeats this page.
                                if (paginate) {
                                    JSONObject paginates = data.getJSONObject("paginate");
                                    nextPage = paginates.getString("next_page_url");
                                }
                                // Later pages reach the same onArtistsVideoSuccess as the first,
                                // so the listener cannot tell which request produced the list.
                                listener.onArtistsVideoSuccess(models);
                            }
                            else {
                               listener.onArtistsVideoFailed(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onArtistsVideoServerFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NoConnectionError) {
                           listener.onArtistsVideoServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onArtistsVideoServerFailed("Server No Responding");
                        } else {
                           listener.onArtistsVideoServerFailed(error.getMessage());
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("artist_id", artistid);
                        params.put("paginate", String.valueOf(paginate));
                        params.put("limit", limit);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + accessTokens);
                        return headers;
                    }
                };
                RequestQueue requestQueue = AppController.getRequestQueue(context);
                requestQueue.add(request);
            }
        }
    }
    /**
     * A reply ends in success with the list, in onArtistsVideoFailed with the server message when
     * response is not true, or in onArtistsVideoServerFailed with a parse or network error text.
     */
    public interface onArtistsVideoListener{
        void onArtistsVideoSuccess(ArrayList<VideoModel> models);
        void onArtistsVideoFailed(String msg);
        void onArtistsVideoServerFailed(String serverMessage);
    }
}
