/*
 * Fetches the signed-in user's albums page by page through bearer-token POST requests and hands
 * each page to an onUserAlbumListListener as a list of AlbumModel. useralbum starts the list: it
 * clears the shared cursor and asks for the first page. Each successful reply stores the next page
 * URL in nextpage, and nextCont follows that URL until the server returns a JSON null. Both
 * methods parse the same reply shape and report through the same three callbacks. nextCont depends
 * on a cursor stored by an earlier reply, so a caller should call useralbum first and wait for
 * each reply before asking for more.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.AlbumModel;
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

public class UserAlbumListApi {

    /**
     * Used only to obtain the RequestQueue from AppController.
     */
    Context context;

    onUserAlbumListListener listener;
    /**
     * Shared by all instances and separate from SearchCategorySongApi.nextpage. It holds the next
     * page URL, and a JSON null is stored as the text "null". It is set by a successful
     * response, and emptied when a first page is asked for.
     */
    public static String nextpage;


    /**
     * Keeps both references; no request is sent until useralbum or nextCont is called.
     */
    public UserAlbumListApi(Context context, onUserAlbumListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Loads the first page. It sends no body fields, only the bearer token, through the app's one
     * RequestQueue.
     */
    public void useralbum(final String token) {
        nextpage = ""; // a first page starts the list again: an earlier load's cursor is not followed
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.userAlbumList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api user album:::" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AlbumModel> albumModels = new ArrayList<>();
                    String res = jsonObject.getString("response");
                    // message is read before the success check, so a reply without it is a server
                    // failure even when response says true.
                    String msg = jsonObject.getString("message");
                    // getString turns a JSON boolean true into the text "true", so a boolean flag
                    // and a string flag both pass; the test is a substring match, so any value
                    // containing those four letters counts as success.
                    if (res.contains("true")) {

                        // data and its output array are read only on success, so a failure reply
                        // may omit them.
                        JSONObject mainobject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = mainobject.getJSONArray("output");

                        // An empty output array still reaches onUserAlbumListSuccess, with an
                        // empty list, after the cursor is updated.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject album = jsonArray.getJSONObject(i);
                            // Every field is required. A missing one throws, and the whole page is
                            // lost and reported as a server failure.
                            String album_id = album.getString("album_id");
                            String album_title = album.getString("album_title");
                            String album_image = album.getString("album_image");
                            String type = album.getString("type");
                            String like = album.getString("like");

                            albumModels.add(new AlbumModel(album_id, album_title, album_image, type, like));

                        }
                        // Unlike the category search, paginate is always required here. Without
                        // it, the albums already parsed are never delivered; a server failure
                        // is reported instead.
                        JSONObject page = mainobject.getJSONObject("paginate");
                        // Example: a JSON null here is stored as "null", which makes later
                        // nextCont calls do nothing; a URL string is followed by the next nextCont
                        // call.
                        nextpage = page.getString("next_page_url");

                        // The list is new for each reply, so the listener receives one page and
                        // not all pages so far; appending them is up to the caller.
                        listener.onUserAlbumListSuccess(albumModels);

                    } else {
                        // The server's own message is passed on, and nextpage keeps the "" set at
                        // the start of this method.
                        listener.onUserAlbumListFailed(msg);
                    }
                } catch (JSONException e) {
                    // Printed, and reported as a server failure.
                    e.printStackTrace();
                    listener.onUserAlbumListServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A missing network and a timeout get fixed texts; any other Volley error, such as
                // an HTTP error status, passes on its own message.
                if (error instanceof NoConnectionError) {
                    listener.onUserAlbumListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onUserAlbumListServerFailed("Server No Responding");
                } else {
                    listener.onUserAlbumListServerFailed(error.getMessage());
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is concatenated as given, so a null token becomes "Bearer null".
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Loads the page after the last one received by posting, with no body fields, to the URL the
     * server gave, and reports it through the same callbacks as useralbum.
     */
    public void nextCont(final String token) {

        // Example: after the last page nextpage is "null", so this call returns without sending;
        // right after useralbum it is "" until the first reply arrives, so a call in that window
        // also does nothing.
        if (!(nextpage.equalsIgnoreCase("null"))) {
            if (!(nextpage.equalsIgnoreCase(""))) {
                RequestQueue requestQueue = AppController.getRequestQueue(context);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Api user album:::" + response);
                            // The reply is parsed exactly as in useralbum, so the same required
                            // keys apply.
                            JSONObject jsonObject = new JSONObject(response);
                            ArrayList<AlbumModel> albumModels = new ArrayList<>();
                            String res = jsonObject.getString("response");
                            String msg = jsonObject.getString("message");
                            if (res.contains("true")) {

                                JSONObject mainobject = jsonObject.getJSONObject("data");
                                JSONArray jsonArray = mainobject.getJSONArray("output");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject album = jsonArray.getJSONObject(i);
                                    String album_id = album.getString("album_id");
                                    String album_title = album.getString("album_title");
                                    String album_image = album.getString("album_image");
                                    String type = album.getString("type");
                                    String like = album.getString("like");

                                    albumModels.add(new AlbumModel(album_id, album_title, album_image, type, like));

                                }
                                JSONObject page = mainobject.getJSONObject("paginate");
                                // Overwriting the cursor here advances it one page per successful
                                // reply; a failure reply or a parse error leaves it on the page
                                // that failed, so calling nextCont again retries that page.
                                nextpage = page.getString("next_page_url");

                                listener.onUserAlbumListSuccess(albumModels);

                            } else {
                                listener.onUserAlbumListFailed(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onUserAlbumListServerFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NoConnectionError) {
                            listener.onUserAlbumListServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onUserAlbumListServerFailed("Server No Responding");
                        } else {
                            listener.onUserAlbumListServerFailed(error.getMessage());
                        }

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", "Bearer " + token);
                        return headers;
                    }
                };
                requestQueue.add(stringRequest);
            }
        }
    }

    /**
     * One of these runs per request; a reply that does not parse reaches ServerFailed.
     */
    public interface onUserAlbumListListener {
        void onUserAlbumListSuccess(ArrayList<AlbumModel> albumModels);
        void onUserAlbumListFailed(String msg);
        void onUserAlbumListServerFailed(String errorMsg);
    }

}
