/*
 * Fetches podcasts, optionally filtered by search text and paged ten at a time, and returns each
 * page as a list of PodcastModel. onPodcast requests the first page from Api.podcast. onNext
 * requests the page stored in the static nextpage field, which each paginated success overwrites.
 * Callers therefore call onPodcast with paginate true first, then onNext until the field empties.
 * Malformed JSON and Volley errors go to the server-failed callback.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.PodcastModel;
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

public class PodcastApi {
    Context context;
    onPodcastListener listener;
    /**
     * Static, so every PodcastApi instance shares one cursor. It holds the next page's URL, or ""
     * when no further page is known.
     */
    public static String nextpage = "";

    public PodcastApi(Context context, onPodcastListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onPodcastListener {
        void onPodcastSuccess(ArrayList<PodcastModel> arrayList);
        void onPodcastFailed(String msg);
        void onPodcastServerFailed(String msg);
    }

    /**
     * Always starts at the first page. It does not clear nextpage itself; only the reply to a
     * paginated request replaces the value.
     */
    public void onPodcast(final String token, final String search_text, final boolean paginate) {
        request(Api.podcast, token, search_text, paginate);
    }

    /**
     * When nextpage is "" (no paginated reply yet, or the last page reached), no request is sent
     * and the listener is not called.
     */
    public void onNext(final String token, final String search_text, final boolean paginate) {
        if (!nextpage.equalsIgnoreCase("")) {
            request(nextpage, token, search_text, paginate);
        }
    }

    /**
     * Both entry points use this method and differ only in the URL, so follow-up pages send the
     * same body and headers as the first.
     */
    private void request(String url, final String token, final String search_text, final boolean paginate) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, url, response -> {
            try {
                System.out.println("Api podcast:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    JSONObject data = obj.getJSONObject("data");
                    ArrayList<PodcastModel> arrayList = new ArrayList<>();
                    JSONArray podcast = data.getJSONArray("podcast");
                    for (int i = 0; i < podcast.length(); i++) {
                        JSONObject pc = podcast.getJSONObject(i);
                        PodcastModel model = new PodcastModel(pc.getString("podcast_id"), pc.getString("title"), pc.getString("image"), pc.getString("podcast_creater"));
                        model.setPodcast_description(pc.getString("description"));
                        arrayList.add(model);
                    }
                    // The cursor changes only after a successful paginated reply. Failures and
                    // non-paginated calls leave it as it was.
                    if (paginate) {
                        JSONObject page = data.getJSONObject("paginate");
                        // The isNull check is needed because getString would turn a JSON null into
                        // the text "null", which would pass onNext's emptiness test. For example,
                        // a page with a next_page_url stores that URL, and the last page, whose
                        // value is null, stores "".
                        nextpage = page.isNull("next_page_url") ? "" : page.getString("next_page_url");
                    }
                    // The list may be empty when nothing matches; that is still reported as
                    // success.
                    listener.onPodcastSuccess(arrayList);
                } else {
                    listener.onPodcastFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onPodcastServerFailed(e.getMessage());
            }
        }, error -> {
            if (error instanceof NoConnectionError) {
                listener.onPodcastServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onPodcastServerFailed("Server No Responding");
            } else listener.onPodcastServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The search text and the paginate flag are sent again with every page so the
                // server keeps the same filter. The flag travels as the text "true" or "false".
                params.put("search_text", search_text);
                params.put("paginate", String.valueOf(paginate));
                // Page size is fixed at ten items.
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
