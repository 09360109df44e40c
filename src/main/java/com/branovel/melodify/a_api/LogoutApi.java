/*
 * Ends the user's session on the server with an authorized GET and reports the result through
 * onLogoutListener. logout queues the request. The "response" value of the reply chooses between
 * the success and failed callbacks, each carrying "message". Malformed JSON and Volley errors go
 * to the server-failed callback.
 */
package com.branovel.melodify.a_api;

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

public class LogoutApi {
    Context context;
    onLogoutListener listener;

    public LogoutApi(Context context, onLogoutListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onLogoutListener {
        void onLogoutSuccess(String message);
        void onLogoutFailed(String message);
        void onLogoutServerFailed(String message);
    }

    /**
     * The token being ended is the only input. It is sent in the header because a GET has no form
     * body.
     */
    public void logout(final String token) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.GET, Api.logout, response -> {
            try {
                System.out.println("Api Logout:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                // Substring test: a flag of "true" counts as logged out, and anything else goes to
                // the failed callback with the server's message.
                if (res.contains("true")) {
                    listener.onLogoutSuccess(message);
                } else {
                    listener.onLogoutFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not a JSON envelope with both keys is reported as a server
                // failure.
                listener.onLogoutServerFailed(e.getMessage());
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; any other error forwards its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onLogoutServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onLogoutServerFailed("Server No Responding");
            } else listener.onLogoutServerFailed(error.getMessage());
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
