/*
 * Sends the user's edited profile fields, and optionally a new picture, as an authorized form POST
 * and reports the outcome through onEditProfileListener. onEdit queues one StringRequest on the
 * queue from AppController. Volley calls getHeaders and getParams while it builds the request,
 * then calls either the response lambda or the error lambda. The response lambda reads a JSON
 * envelope whose "response" value chooses between the success and failed callbacks, each carrying
 * the server's "message". Transport errors and unparseable bodies both go to the server-failed
 * callback.
 */
package com.branovel.melodify.a_api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileApi {
    Context context;
    /**
     * Receives every outcome; the lambdas call it without a null check, so it must be set before
     * onEdit is used.
     */
    onEditProfileListener listener;

    public EditProfileApi(Context context, onEditProfileListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onEditProfileListener {
        void onEditProfileSuccess(String message);
        void onEditProfileFailed(String message);
        void onEditProfileServerFailed(String message);
    }

    /**
     * bitmap may be null, then no profile_pic field is sent.
     */
    public void onEdit(final String token, final String first_name, final String last_name, final String gender, final String birth_date, final Bitmap bitmap) {
        // The arguments are final because the anonymous subclass and the lambdas read them later,
        // when Volley builds and answers the request, not when onEdit returns.
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.editprofile, response -> {
            try {
                System.out.println("Api Edit Profile:::" + response);
                JSONObject obj = new JSONObject(response);
                // getString throws JSONException when a key is missing, which jumps to the catch.
                // Android's org.json turns a boolean true into the text "true", so a string or a
                // boolean flag both work here.
                String res = obj.getString("response");
                String message = obj.getString("message");
                // Success is a substring test on the flag: "true" passes and "false" does not.
                if (res.contains("true")) {
                    listener.onEditProfileSuccess(message);
                } else {
                    listener.onEditProfileFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed body or missing key is reported as a server failure carrying the
                // parser's message, not as a refusal from the server.
                listener.onEditProfileServerFailed(e.getMessage());
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; every other Volley error
            // passes its own message through.
            if (error instanceof NoConnectionError) {
                listener.onEditProfileServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onEditProfileServerFailed("Server No Responding");
            } else listener.onEditProfileServerFailed(error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("first_name", first_name);
                params.put("last_name", last_name);
                params.put("gender", gender);
                params.put("birth_date", birth_date);
                // With a null bitmap the profile_pic key is left out entirely, so the server
                // receives only the four text fields.
                if (bitmap != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The picture is compressed to JPEG at quality 90, then Base64 with NO_WRAP so
                    // the encoded value holds no line breaks inside the form field.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    params.put("profile_pic", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
                }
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
