/*
 * Submits a subscription purchase for a plan and card with a bearer-token POST and reports the
 * server's verdict through an onSubscriptionListener. onSubscription sends the plan, the card id
 * and the card code as form fields. The reply's message text goes to the success or the failure
 * callback, depending on its response flag. Transport errors go to the server-failure callback.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionApi {


    /**
     * Used only to obtain the RequestQueue from AppController.
     */
    Context context;
    SubscriptionApi.onSubscriptionListener listener;

    public SubscriptionApi(Context context, SubscriptionApi.onSubscriptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The anonymous request captures the three body values and reads them only when Volley builds
     * the body, after this method has returned; Java allows that capture because they are
     * effectively final.
     */
    public void onSubscription(final String token, String subscribe_plan, String card_id, String card_csv) {
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Api.subscription, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println(" Subscription Plan Details::" + response);
                    new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Both response and message are required; the substring test below accepts a
                    // boolean true, which getString turns into "true".
                    String res = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    if (res.contains("true")) {
                        // No data is read on success; the server's message is the only result
                        // passed on.
                        listener.onSubscriptionSuccess(msg);


                    } else {
                        listener.onSubscriptionFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A missing network and a timeout get fixed texts; any other Volley error passes
                // on its own message.
                if (error instanceof NoConnectionError) {
                    listener.onSubscriptionServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSubscriptionServerFailed("Server No Responding");
                } else {
                    String errorMsg = error.getMessage();
                    listener.onSubscriptionServerFailed(errorMsg);
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> p1 = new HashMap<String, String>();
                p1.put("subscribe_plan", subscribe_plan);
                p1.put("card_id", card_id);
                p1.put("card_csv", card_csv);
                return p1;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // This is the same bearer header as the other API classes send.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    public interface onSubscriptionListener {
        void onSubscriptionSuccess(String msg);

        void onSubscriptionFailed(String msg);

        void onSubscriptionServerFailed(String errorMsg);
    }


}
