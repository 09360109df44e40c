/*
 * Runs a category song search with a bearer token and form fields, parses the songs into
 * AudioModel objects and reports them through onCategorySongListener. onSearchCategorySong posts
 * to the fixed search endpoint. When paginate is true, each successful reply stores the next page
 * URL in the static nextpage, and nextCont posts the same fields to that URL. The two methods
 * parse replies identically, so a change to the reply format has to be made in both.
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

/**
 * Posts a category song search and reports the parsed songs, a server-side refusal or a transport
 * or parse failure through onCategorySongListener. Each instance holds its own Context and
 * listener, but the page cursor is shared.
 */
public class SearchCategorySongApi {

    /**
     * Used only to obtain the RequestQueue from AppController.
     */
    Context context;
    onCategorySongListener listener;
    /**
     * Next page URL from the last paginated reply, with a JSON null stored as "null"; it is shared
     * by every instance and never reset by onSearchCategorySong.
     */
    public static String nextpage;

    /**
     * No request is sent until one of the two methods is called.
     */
    public SearchCategorySongApi(Context context, SearchCategorySongApi.onCategorySongListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Each call goes through the app's one RequestQueue, and Volley delivers the callbacks below
     * on the main thread. With paginate true the response must carry data.paginate, otherwise the
     * whole page is dropped and a server failure is reported.
     */
    public void onSearchCategorySong(final String token, final String cateory_id, final boolean paginate) {
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.searchCategorySongList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Search category song:::" + response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    ArrayList<AudioModel> audioModels = new ArrayList<>();
                    // Both response and message are required keys; getString turns a boolean true
                    // into "true", and the substring test below accepts it.
                    String res = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    // This is read before the success check, so even a failure response needs a
                    // data object. Without one, the JSONException below reports it as a server
                    // failure.
                    JSONObject mainobject = jsonObject.getJSONObject("data");
                    if (res.contains("true")) {
                        // Each song must carry all ten keys read below; one missing key throws,
                        // and the whole list is reported as a server failure.
                        JSONArray jsonArray = mainobject.getJSONArray("songs");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject songObject = jsonArray.getJSONObject(i);
                            String audio_id = songObject.getString("audio_id");
                            String audio_title = songObject.getString("audio_title");
                            String audio_link = songObject.getString("audio_link");
                            String audio_image = songObject.getString("audio_image");
                            String album = songObject.getString("album");
                            String language = songObject.getString("language");
                            String type = songObject.getString("type");
                            String artist = songObject.getString("artist");
                            String playlist = songObject.getString("playlist");
                            String like = songObject.getString("like");

                            // The second and tenth constructor arguments are always empty strings;
                            // the other ten come from the song object, with artist placed before
                            // playlist.
                            audioModels.add(new AudioModel(audio_id, "", audio_title, audio_link, audio_image, album, language, type, artist, "", playlist, like));

                        }
                        // With paginate false the cursor is left as it was, so a later nextCont
                        // follows whatever an earlier paginated search stored, which may belong to
                        // another search.
                        if (paginate == true){
                            JSONObject page = mainobject.getJSONObject("paginate");
                            // Example: a reply whose paginate.next_page_url is JSON null stores
                            // "null", which stops nextCont; a URL string makes the next nextCont
                            // call fetch that page.
                            nextpage = page.getString("next_page_url");
                        }
                        // Each call delivers only the songs of this reply, in server order; an
                        // empty songs array gives an empty list.
                        listener.onSearchCategorySongSuccess(audioModels);

                    } else {
                        // The server's message is passed on, and the cursor is not touched.
                        listener.onSearchCategorySongFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The exception's message, such as one naming a missing key, is what the
                    // listener receives.
                    listener.onSearchCategorySongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A missing network and a timeout get fixed texts; other Volley errors, such as an
                // HTTP error status, pass on their own message.
                if (error instanceof NoConnectionError) {
                    listener.onSearchCategorySongServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSearchCategorySongServerFailed("Server No Responding");
                } else {
                    listener.onSearchCategorySongServerFailed(error.getMessage());
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cagegory_id", cateory_id);
                params.put("paginate", String.valueOf(paginate));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the same category id and paginate flag to the stored next page URL and reports through
     * the same callbacks; it sends nothing when the cursor is "" or "null".
     */
    public void nextCont(final String token, final String cateory_id,final boolean paginate) {

        // Example: after a last page whose next_page_url was JSON null, nextpage is "null", and
        // this call returns without a request or a callback.
        if (!(nextpage.equalsIgnoreCase("null"))) {
            if (!(nextpage.equalsIgnoreCase(""))) {
                RequestQueue requestQueue = AppController.getRequestQueue(context);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Api Search category song:::" + response.toString());
                            // The reply is parsed exactly as in onSearchCategorySong, so data must
                            // be present even before the success check.
                            JSONObject jsonObject = new JSONObject(response);
                            ArrayList<AudioModel> audioModels = new ArrayList<>();
                            String res = jsonObject.getString("response");
                            String msg = jsonObject.getString("message");
                            JSONObject mainobject = jsonObject.getJSONObject("data");
                            if (res.contains("true")) {
                                JSONArray jsonArray = mainobject.getJSONArray("songs");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject songObject = jsonArray.getJSONObject(i);
                                    String audio_id = songObject.getString("audio_id");
                                    String audio_title = songObject.getString("audio_title");
                                    String audio_link = songObject.getString("audio_link");
                                    String audio_image = songObject.getString("audio_image");
                                    String album = songObject.getString("album");
                                    String language = songObject.getString("language");
                                    String type = songObject.getString("type");
                                    String artist = songObject.getString("artist");
                                    String playlist = songObject.getString("playlist");
                                    String like = songObject.getString("like");

                                    audioModels.add(new AudioModel(audio_id, "", audio_title, audio_link, audio_image, album, language, type, artist, "", playlist, like));

                                }
                                // With paginate true the cursor moves one page per successful
                                // reply; a failure reply or a parse error leaves it on the same
                                // URL, so calling again retries that page.
                                if (paginate == true) {
                                    JSONObject page = mainobject.getJSONObject("paginate");
                                    nextpage = page.getString("next_page_url");
                                }
                                listener.onSearchCategorySongSuccess(audioModels);

                            } else {
                                listener.onSearchCategorySongFailed(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onSearchCategorySongServerFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (error instanceof NoConnectionError) {
                            listener.onSearchCategorySongServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onSearchCategorySongServerFailed("Server No Responding");
                        } else {
                            listener.onSearchCategorySongServerFailed(error.getMessage());
                        }

                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Both fields are sent again with the next page request, in the same form
                        // as the first.
                        params.put("cagegory_id", cateory_id);
                        params.put("paginate", String.valueOf(paginate));
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", "Bearer " + token);
                        // Sent on every page request; through string concatenation, a null token
                        // becomes "Bearer null".
                        return headers;
                    }
                };
                requestQueue.add(stringRequest);
            }
        }
    }

    /**
     * Exactly one of these runs per request; a reply that does not parse reaches ServerFailed.
     */
    public interface onCategorySongListener {
        void onSearchCategorySongSuccess(ArrayList<AudioModel> audioModels);

        void onSearchCategorySongFailed(String msg);

        void onSearchCategorySongServerFailed(String errorMsg);
    }
}
