/*
 * Sends one authenticated form POST through the shared request queue and reports through three
 * callbacks: success with the message and a new token from data.token, refusal with the server's
 * message, or a transport or parse failure. Volley delivers these callbacks on the main thread.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//AddRemoveLangApi: saves the picked languages (lang_id[i]) as the user's whole selection
public class AddRemoveLangApi {
    Context context;
    onAddRemoveLangListener listener;

    public AddRemoveLangApi(Context context, onAddRemoveLangListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onAddRemoveLangListener {
        void onAddRemoveLangSuccess(String message, String token);
        void onAddRemoveLangFailed(String error);
        void onAddRemoveLangServerFailed(String error);
    }

    public void addremoveLang(final String token, final ArrayList langArray) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.addRemoveLang, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                String message = obj.getString("message");
                // contains rather than equals: a response field of "true" passes, and so does any
                // longer string that includes it.
                if (obj.getString("response").contains("true")) {
                    // A success reply without data.token throws JSONException, which is reported
                    // through onAddRemoveLangServerFailed instead.
                    listener.onAddRemoveLangSuccess(message, obj.getJSONObject("data").getString("token"));
                } else {
                    listener.onAddRemoveLangFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onAddRemoveLangServerFailed(e.getMessage());
            }
        }, error -> {
            // Volley errors are sorted: no connection and timeout get fixed messages, anything
            // else passes error.getMessage(), which may be null.
            if (error instanceof NoConnectionError) {
                listener.onAddRemoveLangServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onAddRemoveLangServerFailed("Server No Responding");
            } else listener.onAddRemoveLangServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Each element becomes an indexed form key, e.g. [3, 7] is sent as lang_id[0]=3
                // and lang_id[1]=7; an empty list sends no lang_id field at all. String.valueOf
                // turns any element type into text.
                for (int i = 0; i < langArray.size(); i++) params.put("lang_id[" + i + "]", String.valueOf(langArray.get(i)));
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
