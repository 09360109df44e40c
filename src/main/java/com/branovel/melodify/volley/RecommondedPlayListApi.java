/*
 * Fetches recommended playlists a page at a time with an authorized POST. Every instance shares
 * the static nextpage field. recommonedPlaylist posts to the first-page URL in Api. Each
 * successful reply stores data.paginate.next_page_url in nextpage before the listener hears of the
 * page. nextCont then posts to that stored URL, and it sends nothing once the URL is empty or the
 * text null. The paginate flag goes as a form field on every page. Parse failures and Volley
 * errors both reach the server-failed callback.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.PlaylistModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//RecommondedPlayListApi: recommended playlists, paged through data.paginate.next_page_url
public class RecommondedPlayListApi {
    /**
     * Static, so every instance shares the position in the list, and a new instance can continue
     * where another stopped. It starts empty, so nextCont sends nothing before a first page has
     * been loaded.
     */
    public static String nextpage = "";
    Context context;
    onRecommondedPlayListListener listener;

    public RecommondedPlayListApi(Context context, onRecommondedPlayListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onRecommondedPlayListListener {
        void onRecommonededPlayListSuccess(ArrayList<PlaylistModel> playlist);
        void onRecommonededPlayListFailed(String failed);
        void onRecommonededPlayListServerFailed(String error);
    }

    public void recommonedPlaylist(final String token, final boolean paginate) {
        call(Api.recomandedPlaylist, token, paginate);
    }

    /**
     * Safe to call repeatedly at the list's end: the check skips the request when nextpage is
     * empty or the text null. Callers pass the same paginate flag they used for the first page.
     */
    public void nextCont(final String token, final boolean paginate) {
        if (!nextpage.equals("") && !nextpage.equals("null")) call(nextpage, token, paginate);
    }

    private void call(String url, final String token, final boolean paginate) {
        // Both entry points share this body and differ only in the URL they post to.
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getString("response").contains("true")) {
                    ArrayList<PlaylistModel> list = new ArrayList<>();
                    JSONObject data = obj.getJSONObject("data");
                    // data is an object holding both the playlist array and the paginate object,
                    // unlike the other list calls whose data is the array itself.
                    JSONArray array = data.getJSONArray("playlist");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject p = array.getJSONObject(i);
                        list.add(new PlaylistModel(p.getString("playlist_id"), p.getString("playlist_title"), p.getString("playlist_image"), p.getString("playlist_by"), p.getString("type")));
                    }
                    // nextpage is stored before the listener runs, so a listener that asks for
                    // more at once already posts to the new page. A reply without
                    // paginate.next_page_url throws here, and the listener then gets a server
                    // failure instead of the rows already parsed.
                    nextpage = data.getJSONObject("paginate").getString("next_page_url");
                    listener.onRecommonededPlayListSuccess(list);
                } else {
                    listener.onRecommonededPlayListFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onRecommonededPlayListServerFailed(e.getMessage());
            }
        }, error -> {
            if (error instanceof NoConnectionError) {
                listener.onRecommonededPlayListServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onRecommonededPlayListServerFailed("Server No Responding");
            } else listener.onRecommonededPlayListServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The boolean is sent as the text true or false.
                params.put("paginate", String.valueOf(paginate));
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
