/*
 * Lists an artist's albums one page at a time. artistsAlbum posts to the artist-album endpoint
 * and, when paginate is true, stores the server's next_page_url in the static field nextPage.
 * nextPageUrl then posts the same form fields to that stored address. Both methods parse replies
 * the same way and report through the same listener, so each page arrives as a separate
 * onArtistsAlbumSuccess call. nextPage is shared by all instances and changes only on a successful
 * reply made with paginate true.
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

public class ArtistsAlbumListApi {
    Context context;
    ArtistsAlbumListApi.onArtistsAlbumListener listener;
    /**
     * Holds the next page's address, or "" before any paginated page has loaded. nextPageUrl
     * treats both "" and "null" as meaning there is no further page.
     */
    public static String nextPage="";

    public ArtistsAlbumListApi(Context context, ArtistsAlbumListApi.onArtistsAlbumListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Success gets one page of albums. Failed gets the server message. ServerFailed gets transport
     * errors and replies that do not parse.
     */
    public interface onArtistsAlbumListener{
        void onArtistsAlbumSuccess(ArrayList<AlbumModel> artistsAlbumList);
        void onArtistsAlbumFailed(String message);
        void onArtistsAlbumServerFailed(String message);
    }

    /**
     * paginate is sent as "true" or "false", and it also decides whether the reply's paginate
     * block is read. With false, nextPage keeps whatever value an earlier paginated reply left.
     */
    public void artistsAlbum(String token,String artist_id,boolean paginate,String limit){
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.artistsAlbum, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Artists Album:::" + response);
                    JSONObject root = new JSONObject(response);
                    ArrayList<AlbumModel> artistsAlbumList=new ArrayList<AlbumModel>();
                    String response_status = root.getString("response");
                    String message = root.getString("message");
                    // Only a status containing lower-case "true" succeeds; anything else goes to
                    // Failed with the server message.
                    if (response_status.contains("true")) {
                        JSONObject data = root.getJSONObject("data");
                        JSONArray array = data.getJSONArray("album");
                        for (int i = 0; i < array.length(); i++) {
                            // Each album needs four keys; release year is not read here. One
                            // missing key sends the whole page to ServerFailed.
                            JSONObject album = array.getJSONObject(i);
                            AlbumModel albummodel=new AlbumModel();
                            albummodel.setAlbumId(album.getString("album_id"));
                            albummodel.setAlbumTitle(album.getString("album_name"));
                            albummodel.setAlbumImage(album.getString("album_image"));
                            albummodel.setUserLike(album.getBoolean("user_liked"));
                            artistsAlbumList.add(albummodel);
                        }
                        // With paginate true, the reply must contain a paginate object with a
                        // next_page_url key. If either is missing, the parse throws and the albums
                        // already read are not delivered.
                        if (paginate){
                            JSONObject pa_ob=data.getJSONObject("paginate");
                            // getString does not use isNull here. On Android's org.json a JSON
                            // null comes back as the text "null", which nextPageUrl treats as the
                            // end.
                            nextPage=pa_ob.getString("next_page_url");
                        }
                        // nextPage is updated before the listener runs, so the listener can
                        // request the next page at once.
                        listener.onArtistsAlbumSuccess(artistsAlbumList);
                    } else {
                        listener.onArtistsAlbumFailed(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onArtistsAlbumServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A missing connection is checked first, then a timeout. Other errors pass
                // Volley's message, and nextPage stays unchanged.
                if (volleyError instanceof NoConnectionError) {
                    listener.onArtistsAlbumServerFailed("No Internet Connection");
                } else if (volleyError instanceof TimeoutError) {
                    listener.onArtistsAlbumServerFailed("Server No Responding");
                } else listener.onArtistsAlbumServerFailed(volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("artist_id", artist_id);
                // String.valueOf turns the flag into the text "true" or "false".
                params.put("paginate", String.valueOf(paginate));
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
     * Loads the stored page. If nextPage is "" or "null" in any letter case, nothing is sent and
     * no listener method is called. Otherwise the same artist_id, paginate and limit are posted to
     * that URL.
     */
    public void nextPageUrl(String token,String artist_id,boolean paginate,String limit){
        // This branch is intentionally empty: with no next page, the call ends without a request
        // or a callback.
        if (nextPage.equalsIgnoreCase("null") || nextPage.equalsIgnoreCase("")){

        }else {
            // The URL is read once, here, so a reply that arrives later does not redirect this
            // request.
            AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, nextPage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Artists Album:::" + response);
                        JSONObject root = new JSONObject(response);
                        ArrayList<AlbumModel> artistsAlbumList = new ArrayList<AlbumModel>();
                        String response_status = root.getString("response");
                        String message = root.getString("message");
                        if (response_status.contains("true")) {
                            JSONObject data = root.getJSONObject("data");
                            JSONArray array = data.getJSONArray("album");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject album = array.getJSONObject(i);
                                AlbumModel albummodel = new AlbumModel();
                                albummodel.setAlbumId(album.getString("album_id"));
                                albummodel.setAlbumTitle(album.getString("album_name"));
                                albummodel.setAlbumImage(album.getString("album_image"));
                                albummodel.setUserLike(album.getBoolean("user_liked"));
                                artistsAlbumList.add(albummodel);
                            }
                            // If paginate is false, nextPage keeps the URL just loaded, so a
                            // further nextPageUrl call requests the same page again.
                            if (paginate) {
                                JSONObject pa_ob = data.getJSONObject("paginate");
                                nextPage = pa_ob.getString("next_page_url");
                            }
                            // Only the newly loaded page is delivered; joining it to earlier pages
                            // is left to the listener.
                            listener.onArtistsAlbumSuccess(artistsAlbumList);
                        } else {
                            listener.onArtistsAlbumFailed(message);
                        }
                    } catch (JSONException e) {
                        // Parse errors are printed and reported as a server failure, and
                        // nextPage is left unchanged.
                        e.printStackTrace();
                        listener.onArtistsAlbumServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Transport errors leave nextPage as it was, so calling nextPageUrl again
                    // retries the same page.
                    if (volleyError instanceof NoConnectionError) {
                        listener.onArtistsAlbumServerFailed("No Internet Connection");
                    } else if (volleyError instanceof TimeoutError) {
                        listener.onArtistsAlbumServerFailed("Server No Responding");
                    } else listener.onArtistsAlbumServerFailed(volleyError.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params=new HashMap<>();
                    // The original artist_id, paginate and limit are sent again along with the
                    // stored page URL.
                    params.put("artist_id", artist_id);
                    params.put("paginate", String.valueOf(paginate));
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
