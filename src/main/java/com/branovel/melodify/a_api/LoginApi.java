/*
 * Logs a user in by posting email and password and, on success, returns the user's profile and
 * session token from the reply's "data" object. loginUser queues one form POST that sends no
 * Authorization header. The "response" value chooses between success and failure. Malformed JSON
 * and Volley errors go to the server-failed callback.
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

public class LoginApi {
    Context context;
    onLoginListener listener;

    public LoginApi(Context context, onLoginListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onLoginListener {
        void onLoginSuccess(String message, String user_id, String first_name, String last_name, String email, String profile_pic, String gender, String birthdate, String token);
        void onLoginFailed(String msg);
        void onLoginServerFailed(String msg);
    }

    /**
     * Both credentials are posted as form fields exactly as given; no token exists yet at this
     * point.
     */
    public void loginUser(final String email, final String password) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.login, response -> {
            try {
                System.out.println("Api Login:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    // All eight "data" keys must be present. A missing one throws, and a login the
                    // server accepted is then reported as a server failure.
                    JSONObject data = obj.getJSONObject("data");
                    // The "birth_date" key fills the birthdate parameter. With Android's org.json,
                    // getString turns a JSON null, for example a profile_pic the server has not
                    // set, into the text "null".
                    listener.onLoginSuccess(message, data.getString("user_id"), data.getString("first_name"), data.getString("last_name"), data.getString("email"),
                            data.getString("profile_pic"), data.getString("gender"), data.getString("birth_date"), data.getString("token"));
                } else {
                    listener.onLoginFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors reach the caller as server failures carrying the parser's message.
                listener.onLoginServerFailed(e.getMessage());
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; any other error forwards its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onLoginServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onLoginServerFailed("Server No Responding");
            } else listener.onLoginServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Two form fields are sent: email and password.
                params.put("email", email);
                params.put("password", password);
                return params;
            }
        });
    }
}
