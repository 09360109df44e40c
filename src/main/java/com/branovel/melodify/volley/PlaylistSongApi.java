/*
 * Fetches the user's playlist songs page by page with an authorized Volley POST and gives each
 * page to a caller-supplied listener as a list of AudioModel. playListsong requests the first page
 * from Api.playlistSong. Each successful reply stores the server's next-page URL in the static
 * nextpage, and nextCont posts to that URL for the following page. Both methods parse replies the
 * same way and report through onPlayListListener: a list on success, the server's message when its
 * status is not true, and a text for parse or transport errors. Because nextpage is static, all
 * instances share one paging cursor, and nextCont depends on an earlier successful page.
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

public class PlaylistSongApi {

    Context context;

    /**
     * Receives every outcome of both requests; each reply or transport error is reported through
     * one of its three callbacks.
     */
    onPlayListListener listener;

    public PlaylistSongApi(Context context, onPlayListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Queues the first-page request and returns at once, so the result arrives later through
     * listener. The token is captured here and sent by getHeaders as "Bearer <token>"; no body
     * parameters are posted.
     */
    public void playListsong(final String authToken) {
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.playlistSong,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println("Api playlist song:::" + response.toString());

                            JSONObject main = new JSONObject(response);
                            ArrayList<AudioModel> arrayList = new ArrayList<>();
                            String status = main.getString("response");
                            // message is read before the status check. A reply without it throws
                            // even on success, and is then reported as a server failure.
                            String message = main.getString("message");

                            // This uses contains, not equals, so any status text that includes
                            // "true" counts as success. A reply of "true" reaches the song loop,
                            // and "false" goes to onPlayListFailed with the server's message.
                            if (status.contains("true")) {
                                JSONObject dataObject = main.getJSONObject("data");

                                JSONArray outputArray = dataObject.getJSONArray("output");
                                // An empty output array still counts as success and delivers an
                                // empty list, as long as the paginate object is present.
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

                                    // The second and tenth constructor arguments are always empty
                                    // strings. The other fields come one-to-one from the JSON
                                    // keys, and one missing key aborts the whole page.
                                    AudioModel model = new AudioModel(audioId, "", audioTitle, audioLink, audioImage, album, language, type, artist, "", playlist, like);
                                    arrayList.add(model);

                                }

                                JSONObject paginateObject = dataObject.getJSONObject("paginate");
                                // nextpage is written before the listener runs, so a listener that
                                // calls nextCont from onPlayListSuccess already sees the new URL.
                                // If paginate or next_page_url is missing, the list built above is
                                // dropped and the catch reports a server failure.
                                nextpage = paginateObject.getString("next_page_url");
                                listener.onPlayListSuccess(arrayList);
                            } else {
                                listener.onPlayListFailed(message);
                            }

                        } catch (JSONException e) {
                            // Malformed bodies and missing keys end here and are reported as a
                            // server failure, so the caller hears that the request finished.
                            e.printStackTrace();
                            listener.onPlayListServerFailed(e.getMessage());
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only connection loss and timeout get fixed texts. Any other VolleyError
                        // passes its own message, which may be null.
                        if (error instanceof NoConnectionError) {
                            listener.onPlayListServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onPlayListServerFailed("Server No Responding");
                        } else {
                            listener.onPlayListServerFailed(error.getMessage());
                        }

                    }
                }) {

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
     * One value shared by every instance. It is null until the first successful page, then holds
     * the server's next_page_url text. Android's getString returns the text "null" for a JSON
     * null, and nextCont treats that text as the last page.
     */
    public static String nextpage;

    /**
     * Requests the page at nextpage and reports it through the same callbacks as playListsong.
     * Call it only after a success has set nextpage, because the check below dereferences it. When
     * nextpage is "null" or empty (case ignored), nothing is queued and no callback fires, so the
     * caller gets no signal that the list has ended.
     */
    public void nextCont(final String authToken) {
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")) {
            RequestQueue requestQueue = AppController.getRequestQueue(context);
            // The full URL from the previous reply is used unchanged and no parameters are added,
            // so any paging state travels in that URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                System.out.println("Api playlist song:::" + response.toString());

                                JSONObject main = new JSONObject(response);
                                ArrayList<AudioModel> arrayList = new ArrayList<>();
                                String status = main.getString("response");
                                String message = main.getString("message");

                                if (status.contains("true")) {
                                    JSONObject dataObject = main.getJSONObject("data");

                                    JSONArray outputArray = dataObject.getJSONArray("output");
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
                                    // Advances the cursor. A reply whose next_page_url is JSON
                                    // null stores "null", and the next nextCont call then sends
                                    // nothing.
                                    nextpage = paginateObject.getString("next_page_url");
                                    listener.onPlayListSuccess(arrayList);
                                } else {
                                    listener.onPlayListFailed(message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // As on the first page, a parse error discards the partial list
                                // and ends in onPlayListServerFailed.
                                listener.onPlayListServerFailed(e.getMessage());
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (error instanceof NoConnectionError) {
                                listener.onPlayListServerFailed("No Internet Connection");
                            } else if (error instanceof TimeoutError) {
                                listener.onPlayListServerFailed("Server No Responding");
                            } else {
                                listener.onPlayListServerFailed(error.getMessage());
                            }

                        }
                    }) {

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
     * Callback contract for both requests. Success carries one page of songs, Failed carries the
     * server's message for a status without "true", and ServerFailed carries a parse error or
     * transport text.
     */
    public interface onPlayListListener {

        void onPlayListSuccess(ArrayList<AudioModel> arrayList);

        void onPlayListFailed(String message);

        void onPlayListServerFailed(String error);
    }
}
