/*
 * Asks the server, with a bearer token, whether the subscription check passes. The listener hears
 * yes through onCheckSubscriptionSuccess with no payload, no with the server's message, or a
 * Volley error.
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

//CheckSubscriptionApi: whether the user holds a paid subscription
public class CheckSubscriptionApi {
    Context context;
    onCheckSubscriptionListener listener;

    public CheckSubscriptionApi(Context context, onCheckSubscriptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onCheckSubscriptionListener {
        void onCheckSubscriptionSuccess();
        void onCheckSubscriptionFailed(String message);
        void onCheckSubscriptionServerFailed(String message);
    }

    public void onchecksub(final String token) {
        // GET with no body; the token is the only input, read when Volley builds the request.
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.GET, Api.checkSubscription, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                // Any response field containing "true" counts as a pass; the message field is read
                // only on the refusal path.
                if (obj.getString("response").contains("true")) {
                    listener.onCheckSubscriptionSuccess();
                } else {
                    listener.onCheckSubscriptionFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // No connection and timeout get fixed messages; anything else passes
            // error.getMessage(), which may be null.
            if (error instanceof NoConnectionError) {
                listener.onCheckSubscriptionServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onCheckSubscriptionServerFailed("Server No Responding");
            } else listener.onCheckSubscriptionServerFailed(error.getMessage());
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
