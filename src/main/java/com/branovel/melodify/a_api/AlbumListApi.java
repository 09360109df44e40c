/*
 * Loads pages of albums matching a search and reports each page to a listener. albumList posts
 * search_text, paginate and limit to the fixed album-list endpoint. Each successful reply both
 * delivers that page's albums and stores the server's next-page address in the static field
 * nextpage. nextCont then posts the same form fields to that stored address. So albumList must run
 * first, and nextCont only has an effect after a page has arrived. Because nextpage is static,
 * every instance shares it, and the most recent successful reply from any instance decides what
 * nextCont loads.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.AlbumModel;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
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

public class AlbumListApi {
    /**
     * Used only to obtain the shared request queue.
     */
    Context context;
    AlbumListApi.onAlbumListListener listener;
    /**
     * Holds the next page's URL, or "" when no page has loaded yet or the last page has been
     * reached. For example: page 1 carries a next_page_url and nextCont loads it; the last page
     * carries null, nextpage becomes "", and a later nextCont sends nothing.
     */
    public static String nextpage="";

    public AlbumListApi(Context context, AlbumListApi.onAlbumListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Success receives one page of albums. Failed receives the server message when the status is
     * not true. ServerFailed receives transport errors and replies that do not parse.
     */
    public interface onAlbumListListener{
        void onAlbumListSuccess(ArrayList<AlbumModel> albumList);
        void onAlbumListFailed(String message);
        void onAlbumListServerFailed(String message);
    }

    /**
     * Starts a listing at the first page. paginate and limit are sent as given text, and their
     * meaning is set by the server.
     */
    public void albumList(String token,String search_text,String paginate,String limit){
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.albumList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api All album:::" + response);
                    // The page is parsed into a fresh list on each reply, so earlier pages are
                    // never included in this callback.
                    JSONObject root = new JSONObject(response);
                    ArrayList<AlbumModel> albumList=new ArrayList<AlbumModel>();
                    String response_status = root.getString("response");
                    String message = root.getString("message");
                    // Only a status containing lower-case "true" counts as success; for example,
                    // "True" goes to Failed.
                    if (response_status.contains("true")) {
                        JSONObject data = root.getJSONObject("data");
                        JSONArray array = data.getJSONArray("album");
                        for (int i = 0; i < array.length(); i++) {
                            // All five keys are required on every album. One missing key throws,
                            // the whole page goes to ServerFailed, and no partial list is
                            // delivered.
                            JSONObject album = array.getJSONObject(i);
                            AlbumModel albumModel=new AlbumModel();
                            albumModel.setAlbumId(album.getString("album_id"));
                            albumModel.setAlbumTitle(album.getString("album_name"));
                            albumModel.setAlbumImage(album.getString("album_image"));
                            albumModel.setRelease_year(album.getString("release_year"));
                            albumModel.setUserLike(album.getBoolean("user_liked"));
                            albumList.add(albumModel);
                        }
                        // The "paginate" object is required here. If it is missing, a
                        // JSONException is thrown, the page is reported as a server failure, and
                        // nextpage keeps its previous value. A null next_page_url ends the list.
                        JSONObject pa_ob=data.getJSONObject("paginate");
                        // isNull is true both when the key is absent and when its value is JSON
                        // null, so either case ends paging with "".
                        nextpage = pa_ob.isNull("next_page_url") ? "" : pa_ob.getString("next_page_url");
                        // nextpage is set before the listener runs, so a listener that calls
                        // nextCont right away requests the page after this one.
                        listener.onAlbumListSuccess(albumList);
                    } else {
                        // A status that is not true leaves nextpage as it was.
                        listener.onAlbumListFailed(message);
                    }
                } catch (JSONException e) {
                    // Parse failures are printed and reported as a server failure.
                    e.printStackTrace();
                    listener.onAlbumListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport errors do not touch nextpage, so calling nextCont again asks for the
                // same page.
                if (volleyError instanceof NoConnectionError) {
                    listener.onAlbumListServerFailed("No Internet Connection");
                } else if (volleyError instanceof TimeoutError) {
                    listener.onAlbumListServerFailed("Server No Responding");
                } else listener.onAlbumListServerFailed(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                // These fields are captured from the albumList call and sent unchanged.
                params.put("search_text", search_text);
                params.put("paginate", paginate);
                params.put("limit", limit);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    /**
     * Loads the page stored in nextpage, sending the same form fields and header as albumList, but
     * to that URL instead of the fixed endpoint. When nextpage is "", nothing is sent and no
     * listener method is called.
     */
    public void nextCont(String token,String search_text,String paginate,String limit){
        // Only the empty string stops the request, so any other stored value is used as the
        // request URL.
        if (!nextpage.equalsIgnoreCase("")){
            // The URL is read once, when nextCont runs; a later reply can replace nextpage without
            // affecting this request.
            AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api All album:::" + response);
                        JSONObject root = new JSONObject(response);
                        ArrayList<AlbumModel> albumList=new ArrayList<AlbumModel>();
                        String response_status = root.getString("response");
                        String message = root.getString("message");
                        if (response_status.contains("true")) {
                            JSONObject data = root.getJSONObject("data");
                            JSONArray array = data.getJSONArray("album");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject album = array.getJSONObject(i);
                                AlbumModel albumModel=new AlbumModel();
                                albumModel.setAlbumId(album.getString("album_id"));
                                albumModel.setAlbumTitle(album.getString("album_name"));
                                albumModel.setAlbumImage(album.getString("album_image"));
                                albumModel.setRelease_year(album.getString("release_year"));
                                albumModel.setUserLike(album.getBoolean("user_liked"));
                                albumList.add(albumModel);
                            }
                            JSONObject pa_ob=data.getJSONObject("paginate");
                            // The same end-of-list rule as the first page: a missing or null
                            // next_page_url sets "".
                            nextpage = pa_ob.isNull("next_page_url") ? "" : pa_ob.getString("next_page_url");
                            // Only the newly loaded page is delivered; joining it to earlier pages
                            // is left to the listener.
                            listener.onAlbumListSuccess(albumList);
                        } else {
                            listener.onAlbumListFailed(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onAlbumListServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The error mapping matches albumList, and nextpage stays unchanged, so a
                    // retry loads the same page.
                    if (volleyError instanceof NoConnectionError) {
                        listener.onAlbumListServerFailed("No Internet Connection");
                    } else if (volleyError instanceof TimeoutError) {
                        listener.onAlbumListServerFailed("Server No Responding");
                    } else listener.onAlbumListServerFailed(volleyError.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params=new HashMap<>();
                    // The original search_text, paginate and limit are sent again along with the
                    // stored page URL.
                    params.put("search_text", search_text);
                    params.put("paginate", paginate);
                    params.put("limit", limit);
                    return params;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> headers=new HashMap<>();
                    headers.put("Authorization", "Bearer " + token);
                    return headers;
                }
            });
        }
    }
}
