/*
 * Loads the list of languages with an authorized GET and turns each entry of data into a LangModel
 * of lang_id, lang_name and like, in the order the server sends them. The caller builds the object
 * with a context and a listener, then calls lang with a bearer token. The reply arrives later
 * through AppController's request queue. A parse failure reaches the caller as a server failure
 * carrying the parser's message, the same callback that Volley errors use.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.LangModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//LanguageListApi: the languages, with like "1" for those the user picked
public class LanguageListApi {
    Context context;
    onLanguageListener listener;

    public LanguageListApi(Context context, onLanguageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onLanguageListener {
        void onLanguageSuccess(ArrayList<LangModel> langModels);
        void onLanguageFailed(String error);
        void onLanguageServerFailed(String error);
    }

    public void lang(final String token) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.GET, Api.languageList, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                // The flag is read as text and tested with contains, so a boolean true and the
                // string true both count as success.
                if (obj.getString("response").contains("true")) {
                    // The whole list is built before the listener runs, so it never sees a partial
                    // list. An empty data array gives an empty list through the success callback.
                    ArrayList<LangModel> list = new ArrayList<>();
                    JSONArray data = obj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject l = data.getJSONObject(i);
                        // getString needs all three keys in every entry; one entry lacking a key
                        // drops the whole reply into the catch.
                        list.add(new LangModel(l.getString("lang_id"), l.getString("lang_name"), l.getString("like")));
                    }
                    listener.onLanguageSuccess(list);
                } else {
                    listener.onLanguageFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON, or that lacks a key, is reported like a transport
                // error, with the JSONException's message as its text.
                listener.onLanguageServerFailed(e.getMessage());
            }
        }, error -> {
            if (error instanceof NoConnectionError) {
                listener.onLanguageServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onLanguageServerFailed("Server No Responding");
            } else listener.onLanguageServerFailed(error.getMessage());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }
}
