/*
 * Creates an account from email, password and names, and on success returns the new user's token
 * and profile fields from the reply's "data" object. registerUser queues one form POST that sends
 * no Authorization header. The "response" value chooses between success and failure. Malformed
 * JSON and Volley errors go to the server-failed callback.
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

public class RegisterApi {
    Context context;
    onRegisterListener listener;

    public RegisterApi(Context context, onRegisterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onRegisterListener {
        void onRegisterSuccess(String msgResponse, String token, String userId, String firstName, String lastName, String userOverView, String email, String description);
        void onRegisterFailed(String msgResponse);
        void onRegisterServerFailed(String errorMessage);
    }

    /**
     * Four form fields are posted as given; no token exists yet, so none is sent.
     */
    public void registerUser(final String email, final String password, final String first_name, final String last_name) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.register, response -> {
            try {
                System.out.println("Api Register:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    // The token comes first in this reply's arguments, unlike login, where it
                    // comes last.
                    JSONObject data = obj.getJSONObject("data");
                    // All seven data keys, including "user_overview" and "description", must be
                    // present. Otherwise the account exists on the server but the caller is told
                    // of a server failure.
                    listener.onRegisterSuccess(message, data.getString("token"), data.getString("user_id"), data.getString("first_name"), data.getString("last_name"),
                            data.getString("user_overview"), data.getString("email"), data.getString("description"));
                } else {
                    listener.onRegisterFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors reach the caller as server failures carrying the parser's message.
                listener.onRegisterServerFailed(e.getMessage());
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; any other error forwards its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onRegisterServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onRegisterServerFailed("Server No Responding");
            } else listener.onRegisterServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The field names must match the server's: email, password, first_name and
                // last_name.
                params.put("email", email);
                params.put("password", password);
                params.put("first_name", first_name);
                params.put("last_name", last_name);
                return params;
            }
        });
    }
}
