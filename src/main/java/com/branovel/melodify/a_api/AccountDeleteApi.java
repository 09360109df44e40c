/*
 * Sends an account-deletion request with the user's password and chosen reasons, and reports the
 * outcome through a listener. AccountDelete builds a form POST with a bearer token and queues it
 * with OkHttp. The callback turns transport failures, non-2xx replies and the JSON "response" and
 * "message" fields into one of three listener calls. OkHttp invokes these callbacks on a
 * background thread, not the main thread.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDeleteApi {

    Context context;
    onAccountDeleteListener listener;

    public AccountDeleteApi(Context context, onAccountDeleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void AccountDelete(String Login_Token, String Password,String reasonList,String reason_other) {
        OkHttpClient client = new OkHttpClient();

        // All three values are sent as form pairs, and reasonList is passed through as one string
        // in whatever format the caller built it.
        RequestBody formBody = new FormBody.Builder()
                .add("password", Password)
                .add("reason", reasonList)
                .add("other_reason", reason_other)
                .build();

        Request request = new Request.Builder()
                .header("Authorization", "Bearer " + Login_Token)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .url(Api.accountDelete)
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network-level failures, such as no connection or a timeout, arrive here and are
                // passed on with the exception's message.
                call.cancel();
                e.printStackTrace();
                listener.onAccountDeleteFailed(e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {

                // Only a 2xx status reaches parsing; any other status is reported as "Server No
                // Responding" without reading the body.
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        String res = response.body().string();

                        System.out.println("Account Delete Response :: " + res);
                        try {

                            JSONObject Data = new JSONObject(res);

                            String response_ = Data.getString("response");
                            String message_ = Data.getString("message");

                            // getString also converts a JSON boolean, so both "response": true and
                            // "response": "true" pass this substring test, while false or "false"
                            // go to onAccountDeleteFailed with the server's message.
                            if (response_.contains("true")){

                                listener.onAccountDeleteSuccess(message_);

                            } else {

                                listener.onAccountDeleteFailed(message_);

                            }

                        } catch (JSONException e) {

                            // an HTML page instead of JSON means the server failed
                            if (e.getMessage().equalsIgnoreCase("Value <!DOCTYPE of type java.lang.String cannot be converted to JSONObject")){

                                listener.onAccountDeleteServerError();
                            }

                            // The stack trace is printed for every JSON error, while only the
                            // DOCTYPE case above calls a listener.
                            e.printStackTrace();
                        }
                    }
                } else {

                    listener.onAccountDeleteFailed("Server No Responding");
                }
            }
        });
    }

    public interface onAccountDeleteListener {

        void onAccountDeleteSuccess(String message);

        void onAccountDeleteFailed(String Error);

        void onAccountDeleteServerError();
    }

}
