/*
 * Posts card_id with a bearer token through the shared request queue and routes the reply to one
 * of three listener callbacks: server success, server refusal (both with the server's message), or
 * a Volley transport error.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//CardDeleteApi: deletes one of the user's saved cards
public class CardDeleteApi {
    Context context;
    onCardDeleteListener listener;

    public CardDeleteApi(Context context, onCardDeleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onCardDeleteListener {
        void onCardSuccess(String message);
        void onCardFailed(String message);
        void onCardServerFailed(String message);
    }

    /**
     * token and card_id are captured by the anonymous request and read when Volley builds the
     * outgoing request, not when this method runs.
     */
    public void onCardDelete(final String token, final String card_id) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.cardDelete, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                // Success is judged by the response field containing "true"; the message field is
                // read on both branches, so a reply without one goes to the catch block.
                if (obj.getString("response").contains("true")) {
                    listener.onCardSuccess(obj.getString("message"));
                } else {
                    listener.onCardFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // No connection and timeout get fixed messages; anything else passes
            // error.getMessage(), which may be null.
            if (error instanceof NoConnectionError) {
                listener.onCardServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onCardServerFailed("Server No Responding");
            } else listener.onCardServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("card_id", card_id);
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
