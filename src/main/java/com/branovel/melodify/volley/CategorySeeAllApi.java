/*
 * Pages through a genre's albums: seeall asks for the first page from the fixed endpoint, and
 * nextCont asks for whatever URL the previous success left in nextpage. Both send the same
 * genres_id and paginate fields, and each success replaces nextpage before calling the listener,
 * so a nextCont fired before the prior reply arrives repeats the old URL. nextpage is static, so
 * every instance shares one cursor.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.AlbumModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//CategorySeeAllApi: the albums of a category (a genre), paged through data.paginate.next_page_url
public class CategorySeeAllApi {
    /**
     * nextCont treats both "" and "null" as no further page; getString returns the text "null" for
     * a JSON null.
     */
    public static String nextpage = "";
    Context context;
    onCategorySeeAllListener listener;

    public CategorySeeAllApi(Context context, onCategorySeeAllListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onCategorySeeAllListener {
        void onCategorySeeAllSuccess(ArrayList<AlbumModel> albumModels);
        void onCategorySeeAllFailed(String message);
        void onCategorySeeAllServerFailed(String message);
    }

    public void seeall(final String token, final String category_id, final boolean paginate) {
        call(Api.categorySeeAll, token, category_id, paginate);
    }

    public void nextCont(final String token, final String category_id, final boolean paginate) {
        // With no next page nothing is sent and no callback runs, so a caller waiting on the
        // listener gets no answer.
        if (!nextpage.equals("") && !nextpage.equals("null")) call(nextpage, token, category_id, paginate);
    }

    private void call(String url, final String token, final String category_id, final boolean paginate) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getString("response").contains("true")) {
                    ArrayList<AlbumModel> list = new ArrayList<>();
                    JSONObject data = obj.getJSONObject("data");
                    JSONArray array = data.getJSONArray("album");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject a = array.getJSONObject(i);
                        // user_liked is read as a boolean and stored as "1" or "0" in AlbumModel's
                        // like; type is "album" for every row.
                        list.add(new AlbumModel(a.getString("album_id"), a.getString("album_name"), a.getString("album_image"), "album", a.getBoolean("user_liked") ? "1" : "0"));
                    }
                    // Set only after every album has parsed; a parse failure keeps the old cursor,
                    // so the next nextCont asks for the same page again.
                    nextpage = data.getJSONObject("paginate").getString("next_page_url");
                    listener.onCategorySeeAllSuccess(list);
                } else {
                    listener.onCategorySeeAllFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onCategorySeeAllServerFailed(e.getMessage());
            }
        }, error -> {
            if (error instanceof NoConnectionError) {
                listener.onCategorySeeAllServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onCategorySeeAllServerFailed("Server No Responding");
            } else listener.onCategorySeeAllServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("genres_id", category_id);
                // Sent as the text "true" or "false".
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
