/*
 * Starts password recovery by posting an email address and reporting the server's reply through
 * onForgotListener. forgot queues one form POST that sends no Authorization header. The "response"
 * value of the JSON reply chooses between the success and failed callbacks, each carrying
 * "message". Malformed JSON and Volley errors both end in the server-failed callback.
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

public class ForgotApi {
    Context context;
    onForgotListener listener;

    public ForgotApi(Context context, onForgotListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onForgotListener {
        void onForgotSuccess(String message);
        void onForgotFailed(String message);
        void onForgotServerFailed(String message);
    }

    /**
     * No token is needed; the email is sent exactly as given, without any check in this method.
     */
    public void forgot(final String email) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.forgot, response -> {
            try {
                System.out.println("Api Forgot:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                // Substring test: a flag of "true" leads to the success callback with the server's
                // message, and anything else leads to the failed callback.
                if (res.contains("true")) {
                    listener.onForgotSuccess(message);
                } else {
                    listener.onForgotFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parsing problems, such as a missing "message" key, reach the caller as a server
                // failure carrying the parser's text.
                listener.onForgotServerFailed(e.getMessage());
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; any other error forwards its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onForgotServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onForgotServerFailed("Server No Responding");
            } else listener.onForgotServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The form body holds the single email field.
                params.put("email", email);
                return params;
            }
        });
    }
}
