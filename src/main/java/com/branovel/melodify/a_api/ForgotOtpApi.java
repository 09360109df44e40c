/*
 * Checks a recovery OTP for an email and, when the server accepts it, returns the otp and email
 * found in the reply's "data" object. forgotOtp queues one form POST that sends no Authorization
 * header. The "response" value chooses between success and failure. Malformed JSON and Volley
 * errors go to the server-failed callback.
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

public class ForgotOtpApi {
    Context context;
    onForgotListener listener;

    public ForgotOtpApi(Context context, onForgotListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * This nested interface has the same simple name as ForgotApi.onForgotListener but is a
     * separate type. Its method names differ, so one class can implement both if it qualifies each
     * name.
     */
    public interface onForgotListener {
        void onForgotOtpSuccess(String otp, String email);
        void onForgotOtpFailed(String failed_msg);
        void onForgotOtpServerFailed(String failed_msg);
    }

    public void forgotOtp(final String email, final String otp) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.forgotOtp, response -> {
            try {
                System.out.println("Api Forgot OTP:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    JSONObject data = obj.getJSONObject("data");
                    // The values passed on come from the server's reply, not from the arguments
                    // given to forgotOtp.
                    listener.onForgotOtpSuccess(data.getString("otp"), data.getString("email"));
                } else {
                    listener.onForgotOtpFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A success reply without a "data" object, or without "otp" or "email", ends here
                // as a server failure.
                listener.onForgotOtpServerFailed(e.getMessage());
            }
        }, error -> {
            // No-connection and timeout errors get fixed texts; any other error forwards its own
            // message.
            if (error instanceof NoConnectionError) {
                listener.onForgotOtpServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onForgotOtpServerFailed("Server No Responding");
            } else listener.onForgotOtpServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Both values go into the form body, in the order email then otp.
                params.put("email", email);
                params.put("otp", otp);
                return params;
            }
        });
    }
}
