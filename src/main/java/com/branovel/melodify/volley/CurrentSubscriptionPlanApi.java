/*
 * Fetches the signed-in user's current subscription with an authorized GET and hands its fields to
 * a listener. The caller builds the object with a context and a listener, then calls getcuurent
 * with a bearer token. The request goes onto the queue that AppController returns for the context,
 * and the answer arrives later on one of the three listener methods. A reply whose response flag
 * holds true yields the fields of data as strings. Any other flag sends the reply's message to the
 * failed callback, and Volley errors go to the server-failed callback.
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

//CurrentSubscriptionPlanApi: the user's current plan (fails when the user has none)
public class CurrentSubscriptionPlanApi {
    Context context;
    onCurrrentSubscriptionListener listener;

    public CurrentSubscriptionPlanApi(Context context, onCurrrentSubscriptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onCurrrentSubscriptionListener {
        /**
         * Arguments arrive in the order the keys of data are read, from subscription_id through
         * tx_response. Each value is read with getString, so every key must be present in a
         * success reply.
         */
        void onCurrentSubscriptionSuccess(String current_subscription_id, String current_plan_id, String current_plan_title, String current_plan_amount, String current_subsrciption_datetime, String current_subsrciption_enddatetime, String current_expire_days, String current_device_id, String current_tx_ref, String current_next_subscription_datetime, String current_next_subscription_amount, String current_payment_status, String current_tx_response);
        void onCurrentSubscriptionFailed(String message);
        void onCurrentSubscriptionServerFailed(String message);
    }

    public void getcuurent(final String token) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.GET, Api.currentSubscription, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                // The flag is read as text and tested with contains, so a JSON boolean true and a
                // string holding true both pass.
                if (obj.getString("response").contains("true")) {
                    JSONObject d = obj.getJSONObject("data");
                    // A success reply missing any of these thirteen keys throws inside getString
                    // and ends in the catch below, before the listener is called.
                    listener.onCurrentSubscriptionSuccess(d.getString("subscription_id"), d.getString("plan_id"), d.getString("plan_title"), d.getString("plan_amount"),
                            d.getString("subscription_datetime"), d.getString("subscription_enddatetime"), d.getString("expire_days"), d.getString("device_id"),
                            d.getString("tx_ref"), d.getString("next_subscription_datetime"), d.getString("next_subscription_amount"), d.getString("payment_status"), d.getString("tx_response"));
                } else {
                    listener.onCurrentSubscriptionFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Volley's error type picks the message: no connection and timeout get fixed texts,
            // and any other error passes Volley's own message on.
            if (error instanceof NoConnectionError) {
                listener.onCurrentSubscriptionServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onCurrentSubscriptionServerFailed("Server No Responding");
            } else listener.onCurrentSubscriptionServerFailed(error.getMessage());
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
