/*
 * Loads the user's playlists ten at a time, following the next-page URLs the server returns.
 * onUserPlaylist clears the cursor and requests the first page. nextCont requests the stored
 * next_page_url and does nothing once the last page is reached. Both go through request, which
 * turns one page into UserPlaylistModel objects, saves the next URL in nextpage and then calls the
 * listener. nextpage is static, so all instances share one cursor, separate from the artist
 * list's.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.UserPlaylistModel;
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

public class UserPlaylistApi {
    Context context;
    onUserPlaylistListener listener;
    /**
     * Empty means no next page is known, before the first load or after the last page; otherwise
     * it holds the server's full next-page URL.
     */
    public static String nextpage = "";

    public UserPlaylistApi(Context context, onUserPlaylistListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onUserPlaylistListener {
        void onUserPlaylistSuccss(ArrayList<UserPlaylistModel> arrayList);
        void onUserPlaylistFailed(String message);
        void onUserPlaylistServerFailed(String message);
    }

    public void onUserPlaylist(final String token) {
        nextpage = ""; // a first page starts the list again: an earlier load's cursor is not followed
        request(Api.userplaylist, token);
    }

    public void nextCont(final String token) {
        // Example: page 1 returns next_page_url Y, so this posts to Y; a page with a null
        // next_page_url empties the cursor and later calls do nothing. After a failed request the
        // cursor is unchanged, so a retry asks for the same page.
        if (!nextpage.equalsIgnoreCase("")) {
            request(nextpage, token);
        }
    }

    private void request(String url, final String token) {
        // The first-page endpoint and next-page URLs get the same form fields and header.
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, url, response -> {
            try {
                System.out.println("Api user playlist:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    JSONObject data = obj.getJSONObject("data");
                    // Holds this page's playlists only, never earlier pages.
                    ArrayList<UserPlaylistModel> arrayList = new ArrayList<>();
                    JSONArray playlist = data.getJSONArray("playlist");
                    for (int i = 0; i < playlist.length(); i++) {
                        JSONObject pl = playlist.getJSONObject(i);
                        // Constructor order is id, name, image, song count; song_count is read as
                        // text, so a numeric JSON value arrives as its string form, and any
                        // missing key throws before the listener is called.
                        arrayList.add(new UserPlaylistModel(pl.getString("playlist_id"), pl.getString("playlist_name"), pl.getString("playlist_image"), pl.getString("song_count")));
                    }
                    JSONObject page = data.getJSONObject("paginate");
                    // A missing key and a JSON null both end paging. The cursor is set before the
                    // listener runs, so nextCont called from the listener already sees it.
                    nextpage = page.isNull("next_page_url") ? "" : page.getString("next_page_url");
                    listener.onUserPlaylistSuccss(arrayList);
                } else {
                    // A refusal leaves the cursor as it was.
                    listener.onUserPlaylistFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onUserPlaylistServerFailed(e.getMessage());
            }
        }, error -> {
            if (error instanceof NoConnectionError) {
                listener.onUserPlaylistServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onUserPlaylistServerFailed("Server No Responding");
            } else listener.onUserPlaylistServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Also sent with next-page requests, so every page has the same size of 10.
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
