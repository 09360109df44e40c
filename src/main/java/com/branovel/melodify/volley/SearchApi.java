/*
 * Sends a search text by authorized POST and turns the mixed result array into two lists. Every
 * entry becomes a SearchModel. Entries whose type is Song also become AudioModels that the player
 * can take directly. The caller builds the object with a context and a listener, then calls search
 * with a token and the text. The reply arrives later through AppController's request queue. A true
 * response flag gives both lists, any other flag gives the server's message, and parse failures
 * and Volley errors go to the server-failed callback.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.model.SearchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//SearchApi: one list of matches of every type (Album, Artist, Song, Playlist, Podcast); the songs also as AudioModels to play
public class SearchApi {
    Context context;
    onSearchListener listener;

    public SearchApi(Context context, onSearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onSearchListener {
        void onSearchSuccess(ArrayList<SearchModel> searchModels, ArrayList<AudioModel> audioModels);
        void onSearchFailed(String errorResponse);
        void onSearchServerFailed(String errorResponse);
    }

    public void search(final String token, final String search_text) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.search, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                // The flag is tested as text with contains, so a boolean true and the string true
                // both pass.
                if (obj.getString("response").contains("true")) {
                    ArrayList<SearchModel> list = new ArrayList<>();
                    ArrayList<AudioModel> audio = new ArrayList<>();
                    JSONArray data = obj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject s = data.getJSONObject(i);
                        // optString gives an empty string for any key an entry's type does not
                        // carry, so one SearchModel shape holds albums, artists, podcasts,
                        // playlists and songs alike. Only type is required, because it is read
                        // with getString.
                        list.add(new SearchModel(s.optString("album_id"), s.optString("album_title"), s.optString("album_image"), s.getString("type"), s.optString("like"),
                                s.optString("artist_id"), s.optString("artist_name"), s.optString("artist_image"), s.optString("podcast_id"), s.optString("podcast_name"),
                                s.optString("podcast_image"), s.optString("podcast_creator"), s.optString("playlist_id"), s.optString("playlist_name"), s.optString("playlist_image"),
                                s.optString("audio_id"), s.optString("audio_title"), s.optString("audio_link"), s.optString("audio_image"), s.optString("playlist")));
                        // The match is exact and case-sensitive, so only the type Song adds an
                        // AudioModel. These reads use getString, so a Song entry lacking album,
                        // language, artist, artist_id, playlist or like throws. That aborts the
                        // whole search into a server failure, even though the same entry would
                        // have passed the optString reads above.
                        if (s.getString("type").equals("Song"))
                            audio.add(new AudioModel(s.getString("audio_id"), "", s.getString("audio_title"), s.getString("audio_link"), s.getString("audio_image"),
                                    s.getString("album"), s.getString("language"), "song", s.getString("artist"), s.getString("artist_id"), s.getString("playlist"), s.getString("like")));
                    }
                    // audio holds only the songs, in result order, so its indices differ from
                    // those of list whenever other types come first. For example, with data
                    // [Album, Song, Song] the list has 3 entries and audio has 2, and the song at
                    // list index 1 is audio index 0.
                    listener.onSearchSuccess(list, audio);
                } else {
                    listener.onSearchFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onSearchServerFailed(e.getMessage());
            }
        }, error -> {
            if (error instanceof NoConnectionError) {
                listener.onSearchServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onSearchServerFailed("Server No Responding");
            } else listener.onSearchServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as a form field, and search_text is captured per call, so an empty text is
                // sent as is.
                params.put("search_text", search_text);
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
