/*
 * Loads the songs of one recommended playlist, chosen by playlist_id, with an authorized Volley
 * POST. Each page goes to an onRecomanedPlaylistSongListener together with the playlist's
 * playlist_by and song_count values. onrecomandedPlaylist posts playlist_id to
 * Api.recomandedPlaylistsong, and each successful reply stores its next_page_url in the static
 * nextpage. nextCont posts playlist_id again to that URL for the following page. A success needs
 * data.songs, data.paginate and data.playList, and any missing one makes the page a server
 * failure. The cursor is static, so the last successful reply from any instance decides the next
 * URL.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.AudioModel;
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

public class RecomanedPlaylistSongApi {

    Context context;

    /**
     * Receives every outcome of both requests through its three callbacks. It is fixed at
     * construction and shared by the first-page and next-page requests.
     */
    onRecomanedPlaylistSongListener listener;

    public RecomanedPlaylistSongApi(Context context, onRecomanedPlaylistSongListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * playlist_id goes in the form body, on this request and on every later page. authToken goes
     * in the Authorization header as "Bearer <token>". The method only queues the request and
     * returns before any reply.
     */
    public void onrecomandedPlaylist(final String authToken, final String playlist_id) {
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.recomandedPlaylistsong,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println("Api Recomanded Playlist song:::" + response.toString());

                            JSONObject main = new JSONObject(response);
                            ArrayList<AudioModel> arrayList = new ArrayList<>();
                            String status = main.getString("response");
                            String message = main.getString("message");


                            // data is read before the status check. A failure reply must therefore
                            // still contain a data object; otherwise the JSONException path runs
                            // and reports a server failure, not onRecomanedPlaylistSongFailed.
                            JSONObject dataObject = main.getJSONObject("data");

                            // Success is decided by contains, so any status text with "true" in it
                            // passes. For example, "true" parses the songs, and "false" reaches
                            // onRecomanedPlaylistSongFailed with the server's message.
                            if (status.contains("true")) {
                                // Songs sit under data.songs in this reply, not data.output as in
                                // the other list requests.
                                JSONArray outputArray = dataObject.getJSONArray("songs");
                                // An empty songs array still succeeds if paginate and playList are
                                // present, and the listener gets an empty list.
                                for (int i = 0; i < outputArray.length(); i++) {
                                    JSONObject jsonObject = outputArray.getJSONObject(i);
                                    String audioId = jsonObject.getString("audio_id");
                                    String audioTitle = jsonObject.getString("audio_title");
                                    String audioLink = jsonObject.getString("audio_link");
                                    String audioImage = jsonObject.getString("audio_image");
                                    String album = jsonObject.getString("album");
                                    String language = jsonObject.getString("language");
                                    String type = jsonObject.getString("type");
                                    String artist = jsonObject.getString("artist");
                                    String playlist = jsonObject.getString("playlist");
                                    String like = jsonObject.getString("like");

                                    // The second and tenth arguments are always empty strings.
                                    // Each other field comes from its JSON key, and one absent key
                                    // fails the whole page.
                                    AudioModel model = new AudioModel(audioId, "", audioTitle, audioLink, audioImage, album, language, type, artist, "", playlist, like);
                                    arrayList.add(model);

                                }

                                JSONObject paginateObject = dataObject.getJSONObject("paginate");
                                // Written before playList is read. If playList is then missing,
                                // the page ends as a server failure while nextpage already points
                                // past it.
                                nextpage = paginateObject.getString("next_page_url");
                                // playList is required on every page, not only the first. Without
                                // it the page's songs are parsed but never delivered; a server
                                // failure is reported instead.
                                JSONObject playListObject = dataObject.getJSONObject("playList");
                                String playlist_by=playListObject.getString("playlist_by");
                                // song_count is passed on as text and is not parsed as a number
                                // here.
                                String song_count=playListObject.getString("song_count");
                                listener.onRecomanedPlaylistSongSuccess(arrayList,playlist_by,song_count);
                            } else {
                                listener.onRecomanedPlaylistSongFailed(message);
                            }

                        } catch (JSONException e) {
                            // Missing keys or a malformed body end here and are reported as a
                            // server failure, so the caller is told the request finished.
                            e.printStackTrace();
                            listener.onRecomanedPlaylistSongServerFailed(e.getMessage());
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection loss and timeout get fixed texts. Any other VolleyError
                        // passes its own message, which can be null.
                        if (error instanceof NoConnectionError) {
                            listener.onRecomanedPlaylistSongServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onRecomanedPlaylistSongServerFailed("Server No Responding");
                        } else {
                            listener.onRecomanedPlaylistSongServerFailed(error.getMessage());
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("playlist_id", playlist_id);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + authToken);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Shared by every instance. It is null before the first success, then holds next_page_url.
     * Android's getString returns a JSON null as the text "null", which nextCont treats as the end
     * of the list.
     */
    public static String nextpage;

    /**
     * Call only after a success has set nextpage, because the check below dereferences it. When
     * nextpage is "null" or empty (case ignored), nothing is queued and no callback fires. Pass
     * the same playlist_id as the first page, since it is sent again in the body.
     */
    public void nextCont(final String authToken, final String playlist_id) {
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            RequestQueue requestQueue = AppController.getRequestQueue(context);
            // The previous reply's URL is used unchanged as the POST target, and the form body is
            // added to it.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                System.out.println("Api Recomanded Playlist song:::" + response.toString());

                                JSONObject main = new JSONObject(response);
                                ArrayList<AudioModel> arrayList = new ArrayList<>();
                                String status = main.getString("response");
                                String message = main.getString("message");

                                JSONObject dataObject = main.getJSONObject("data");
                                // The status test is the same contains check as on the first page,
                                // applied after data has already parsed.
                                if (status.contains("true")) {
                                    JSONArray outputArray = dataObject.getJSONArray("songs");
                                    for (int i = 0; i < outputArray.length(); i++) {
                                        JSONObject jsonObject = outputArray.getJSONObject(i);
                                        String audioId = jsonObject.getString("audio_id");
                                        String audioTitle = jsonObject.getString("audio_title");
                                        String audioLink = jsonObject.getString("audio_link");
                                        String audioImage = jsonObject.getString("audio_image");
                                        String album = jsonObject.getString("album");
                                        String language = jsonObject.getString("language");
                                        String type = jsonObject.getString("type");
                                        String artist = jsonObject.getString("artist");
                                        String playlist = jsonObject.getString("playlist");
                                        String like = jsonObject.getString("like");

                                        AudioModel model = new AudioModel(audioId, "", audioTitle, audioLink, audioImage, album, language, type, artist, "", playlist, like);
                                        arrayList.add(model);

                                    }

                                    JSONObject paginateObject = dataObject.getJSONObject("paginate");
                                    // Advances the cursor for the next call. A reply whose
                                    // next_page_url is JSON null stores "null", and the next
                                    // nextCont call then sends nothing.
                                    nextpage = paginateObject.getString("next_page_url");

                                    JSONObject playListObject = dataObject.getJSONObject("playList");
                                    String playlist_by=playListObject.getString("playlist_by");
                                    String song_count=playListObject.getString("song_count");
                                    // Every page passes playlist_by and song_count again, read
                                    // from that page's own playList object.
                                    listener.onRecomanedPlaylistSongSuccess(arrayList,playlist_by,song_count);
                                } else {
                                    listener.onRecomanedPlaylistSongFailed(message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error drops the partial list and ends in
                                // onRecomanedPlaylistSongServerFailed.
                                listener.onRecomanedPlaylistSongServerFailed(e.getMessage());
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Same error mapping as the first-page request, so callers can handle
                            // both paths alike.
                            if (error instanceof NoConnectionError) {
                                listener.onRecomanedPlaylistSongServerFailed("No Internet Connection");
                            } else if (error instanceof TimeoutError) {
                                listener.onRecomanedPlaylistSongServerFailed("Server No Responding");
                            } else {
                                listener.onRecomanedPlaylistSongServerFailed(error.getMessage());
                            }

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    // playlist_id is posted again with the next-page URL on every later page.
                    Map<String, String> param = new HashMap<>();
                    param.put("playlist_id", playlist_id);
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + authToken);
                    return headers;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Callback contract for both requests. Success carries one page of songs plus playlist_by and
     * song_count, Failed carries the server's message for a status without "true", and
     * ServerFailed carries a parse error or transport text.
     */
    public interface onRecomanedPlaylistSongListener {

        void onRecomanedPlaylistSongSuccess(ArrayList<AudioModel> arrayList, String playlist_by, String song_count);

        void onRecomanedPlaylistSongFailed(String message);

        void onRecomanedPlaylistSongServerFailed(String error);
    }
}
