/*
 * Verifies an OTP for an email and, on success, returns the user's profile and token from the
 * reply's "data" object. onVerrify queues one form POST that sends no Authorization header. The
 * "response" value chooses between success and failure. Malformed JSON and Volley errors go to the
 * server-failed callback.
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

public class OTPVerifyApi {
    Context context;
    onOTPListener listener;

    public OTPVerifyApi(Context context, onOTPListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onOTPListener {
        void onOTPSuccess(String message, String email, String profile_pic, String fullname, String gender, String birthdate, String token);
        void onOTPFailed(String failed_msg);
        void onOTPServerFailed(String failed_msg);
    }

    /**
     * The arguments come in the order otp then email, the reverse of ForgotOtpApi.forgotOtp. Both
     * are Strings, so swapped arguments still compile.
     */
    public void onVerrify(final String otp, final String email) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.otpVerfiy, response -> {
            try {
                System.out.println("Api OTP:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    JSONObject data = obj.getJSONObject("data");
                    // Unlike login, this reply gives one "full_name" value, and it must be present
                    // together with the other five keys, or success turns into a server failure.
                    listener.onOTPSuccess(message, data.getString("email"), data.getString("profile_pic"), data.getString("full_name"),
                            data.getString("gender"), data.getString("birth_date"), data.getString("token"));
                } else {
                    listener.onOTPFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Parse errors reach the caller as server failures carrying the parser's message.
                listener.onOTPServerFailed(e.getMessage());
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; any other error forwards its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onOTPServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onOTPServerFailed("Server No Responding");
            } else listener.onOTPServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The form body holds email and otp; the order of parameters in the method
                // signature does not affect these field names.
                params.put("email", email);
                params.put("otp", otp);
                return params;
            }
        });
    }
}
