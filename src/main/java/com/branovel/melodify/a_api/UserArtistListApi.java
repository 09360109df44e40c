/*
 * Loads the user's artists ten at a time, following the next-page URLs the server returns.
 * userArtist clears the cursor and starts from the first-page endpoint. nextCont posts to the
 * stored next_page_url and does nothing once the last page has been seen. Both go through request,
 * which parses one page into ArtistsModel objects, stores the following page's URL in nextpage and
 * then hands the page to the listener. Because nextpage is static, every instance of this class
 * shares one cursor.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.ArtistsModel;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserArtistListApi {
    Context context;
    onUserArtistListListener listener;
    /**
     * Empty means no further page is known, either before the first load or after the last page;
     * otherwise it is the full next-page URL exactly as the server sent it.
     */
    public static String nextpage = "";

    public UserArtistListApi(Context context, onUserArtistListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onUserArtistListListener {
        void onUserArtistListSuccess(ArrayList<ArtistsModel> artistsModels);
        void onUserArtistListFailed(String message);
        void onUserArtistListServerFailed(String message);
    }

    public void userArtist(final String token) {
        nextpage = ""; // a first page starts the list again: an earlier load's cursor is not followed
        request(Api.userArtistList, token);
    }

    public void nextCont(final String token) {
        // Example: after page 1 returns next_page_url X, this posts to X; when a page returns a
        // null next_page_url, nextpage becomes empty and later calls send nothing. A failed
        // request leaves nextpage unchanged, so calling again retries the same URL.
        if (!nextpage.equalsIgnoreCase("")) {
            request(nextpage, token);
        }
    }

    private void request(String url, final String token) {
        // url is either the first-page endpoint or a next-page URL, and both are posted with the
        // same form fields and header.
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, url, response -> {
            try {
                System.out.println("Api user artist:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    JSONObject data = obj.getJSONObject("data");
                    // Holds only this page's artists, never those of earlier pages.
                    ArrayList<ArtistsModel> artistsModels = new ArrayList<>();
                    JSONArray artist = data.getJSONArray("artist");
                    for (int i = 0; i < artist.length(); i++) {
                        JSONObject ar = artist.getJSONObject(i);
                        ArtistsModel model = new ArtistsModel();
                        model.setArtistsId(ar.getString("artist_id"));
                        model.setArtistsName(ar.getString("artist_name"));
                        model.setArtistsImage(ar.getString("artist_image"));
                        model.setUserLiked(ar.getBoolean("user_liked"));
                        artistsModels.add(model);
                    }
                    JSONObject page = data.getJSONObject("paginate");
                    // isNull is true for a missing key as well as a JSON null, so either one ends
                    // paging. The cursor is set before the listener runs, so a listener that calls
                    // nextCont at once follows the new page.
                    nextpage = page.isNull("next_page_url") ? "" : page.getString("next_page_url");
                    listener.onUserArtistListSuccess(artistsModels);
                } else {
                    // On a refusal the cursor keeps its previous value.
                    listener.onUserArtistListFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onUserArtistListServerFailed(e.getMessage());
            }
        }, error -> {
            if (error instanceof NoConnectionError) {
                listener.onUserArtistListServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onUserArtistListServerFailed("Server No Responding");
            } else listener.onUserArtistListServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent on next-page requests too, so every page is asked for with the same size of
                // 10.
                params.put("paginate", "true");
                params.put("limit", "10");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }
}
