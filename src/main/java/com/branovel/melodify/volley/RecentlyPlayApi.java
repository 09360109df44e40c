/*
 * Loads the user's recently played songs with an authorized Volley POST and gives each page to an
 * onRecentlyPlayListener as a list of AudioModel. recentlyPlay posts to Api.recentlyPlay with a
 * paginate form field of "true" or "false". nextCont posts the same field to the next-page URL
 * held in the static nextpage. A successful reply reads paginate and advances nextpage only when
 * paginateBoolean is true, so an unpaginated call leaves the cursor where an earlier call put it.
 * Both methods share the same parsing and the same three-way report of success, server refusal,
 * and parse or transport error.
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

public class RecentlyPlayApi {

    Context context;
    /**
     * Receives every outcome of both requests. A reply or transport error goes to one of its three
     * callbacks, always on the listener given to the constructor.
     */
    onRecentlyPlayListener listener;

    public RecentlyPlayApi(Context context, onRecentlyPlayListener listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * paginateBoolean is sent to the server and also decides locally whether the reply must carry
     * paginate. The two must agree: with true and no paginate object in the reply, a good page
     * turns into a server failure.
     */
    public void recentlyPlay(final String authToken, final boolean paginateBoolean) {
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.recentlyPlay,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            System.out.println("Api Recently:::" + response.toString());

                            JSONObject main = new JSONObject(response);
                            ArrayList<AudioModel> arrayList = new ArrayList<>();
                            String status = main.getString("response");
                            String message = main.getString("message");

                            // Any status text containing "true" counts as success. For example,
                            // "true" delivers the list, while "false" reaches onRecentlyFailed
                            // with the server's message.
                            if (status.contains("true")) {
                                JSONObject dataObject = main.getJSONObject("data");

                                JSONArray outputArray = dataObject.getJSONArray("output");
                                // An empty output array still succeeds and hands the listener an
                                // empty list.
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

                                    // The second and tenth arguments are always empty strings. The
                                    // rest map directly from the JSON keys, and any missing key
                                    // sends the whole page to the catch.
                                    AudioModel model = new AudioModel(audioId, "", audioTitle, audioLink, audioImage, album, language, type, artist, "", playlist, like);
                                    arrayList.add(model);

                                }
                                // With paginateBoolean false, paginate is neither read nor
                                // required, and nextpage keeps its previous value. For example,
                                // calling recentlyPlay(token, false) after a paginated call leaves
                                // nextCont pointing at the older call's next page.
                                if (paginateBoolean == true) {
                                    JSONObject paginateObject = dataObject.getJSONObject("paginate");
                                    nextpage = paginateObject.getString("next_page_url");
                                }
                                // Runs after nextpage has been updated, so the listener may call
                                // nextCont straight away.
                                listener.onRecentlySuccess(arrayList);
                            } else {
                                listener.onRecentlyFailed(message);
                            }

                        } catch (JSONException e) {
                            // Parse failures stop here and reach the caller as a server
                            // failure.
                            e.printStackTrace();
                            listener.onRecentlyServerFailed(e.getMessage());
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection loss and timeout get fixed texts. Every other VolleyError
                        // passes its own message through, and that message can be null.
                        if (error instanceof NoConnectionError) {
                            listener.onRecentlyServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onRecentlyServerFailed("Server No Responding");
                        } else {
                            listener.onRecentlyServerFailed(error.getMessage());
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("paginate", String.valueOf(paginateBoolean));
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
     * One cursor shared by all instances. It stays null until a paginated success stores
     * next_page_url, and a JSON null there is read back by Android's getString as the text "null".
     */
    public static String nextpage;

    /**
     * Call only after a paginated success has set nextpage; while it is still null, the check
     * below throws. A value of "null" or empty queues nothing and fires no callback. If
     * paginateBoolean is false here, the reply's cursor is not read and nextpage keeps this same
     * URL, so a second nextCont requests the same page again.
     */
    public void nextCont(final String authToken, final boolean paginateBoolean) {
        if (!nextpage.equalsIgnoreCase("null")&&!nextpage.equalsIgnoreCase("")) {
            RequestQueue requestQueue = AppController.getRequestQueue(context);
            // The previous reply's URL is used unchanged as the target of the POST.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                System.out.println("Api Recently:::" + response.toString());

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
                                    // Same rule as the first page: the cursor moves only for
                                    // paginated requests.
                                    if (paginateBoolean == true) {
                                        JSONObject paginateObject = dataObject.getJSONObject("paginate");
                                        nextpage = paginateObject.getString("next_page_url");
                                    }
                                    // The listener gets each page as a new list. Earlier pages are
                                    // not included, so the caller appends them itself.
                                    listener.onRecentlySuccess(arrayList);
                                } else {
                                    listener.onRecentlyFailed(message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A parse error drops the partial list and ends in
                                // onRecentlyServerFailed.
                                listener.onRecentlyServerFailed(e.getMessage());
                            }
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The same error mapping as the first-page request, so callers handle
                            // both the same way.
                            if (error instanceof NoConnectionError) {
                                listener.onRecentlyServerFailed("No Internet Connection");
                            } else if (error instanceof TimeoutError) {
                                listener.onRecentlyServerFailed("Server No Responding");
                            } else {
                                listener.onRecentlyServerFailed(error.getMessage());
                            }

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("paginate", String.valueOf(paginateBoolean));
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
     * Callback contract for both requests. Success carries one page of songs, Failed carries the
     * server's message for a status without "true", and ServerFailed carries a parse error or
     * transport text.
     */
    public interface onRecentlyPlayListener {

        void onRecentlySuccess(ArrayList<AudioModel> arrayList);

        void onRecentlyFailed(String message);

        void onRecentlyServerFailed(String error);
    }
}
