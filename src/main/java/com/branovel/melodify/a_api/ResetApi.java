/*
 * Sends a password reset as a form POST and reports the outcome through one of three methods on
 * the listener given at construction. resetPass queues a Volley StringRequest on the queue from
 * AppController and returns at once. The reply is JSON with a response flag and a message, and the
 * flag chooses between success and failure. Parse errors and Volley errors both go to
 * onResetServerFailed, so a caller can tell a refusal in the reply apart from a request that
 * produced no usable reply.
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

public class ResetApi {
    Context context;
    onResetListener listener;

    public ResetApi(Context context, onResetListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onResetListener {
        void onResetSuccess(String message);
        void onResetFailed(String failed_msg);
        void onResetServerFailed(String failed_msg);
    }

    /**
     * Queues the request and returns; one listener method is called later, when Volley delivers
     * either a body or an error.
     */
    public void resetPass(final String email, final String password, final String confirm_password) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.reset, response -> {
            try {
                System.out.println("Api Reset:::" + response);
                JSONObject obj = new JSONObject(response);
                // Both keys are read before branching, so a body without message throws and ends
                // in onResetServerFailed even when response is true.
                String res = obj.getString("response");
                String message = obj.getString("message");
                // A substring test: a response of true, or any text containing true, takes the
                // success branch, and getString turns a JSON boolean true into the text true.
                if (res.contains("true")) {
                    listener.onResetSuccess(message);
                } else {
                    listener.onResetFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                listener.onResetServerFailed(e.getMessage());
            }
        }, error -> {
            // Lost connection and timeout get fixed texts; any other VolleyError passes its own
            // message, which may be null.
            if (error instanceof NoConnectionError) {
                listener.onResetServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onResetServerFailed("Server No Responding");
            } else listener.onResetServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley form-encodes this map as the POST body; both passwords are sent as given
                // and nothing here compares them.
                params.put("email", email);
                params.put("password", password);
                params.put("confirm_password", confirm_password);
                return params;
            }
        });
    }
}
