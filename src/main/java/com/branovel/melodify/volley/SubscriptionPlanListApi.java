/*
 * Loads the list of subscription plans with a bearer-token GET and hands them to an
 * onSubscriptionListListener as SubscriptionPlanModel objects. onplaans reads a data array of plan
 * objects, each with nine required string fields. A refusal or a transport error goes to one of
 * the other two callbacks.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.SubscriptionPlanModel;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionPlanListApi {
    /**
     * Used only to obtain the RequestQueue from AppController.
     */
    Context context;
    onSubscriptionListListener listener;


    /**
     * No request is sent until onplaans is called.
     */
    public SubscriptionPlanListApi(Context context, onSubscriptionListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * There is no getParams override, so this GET sends only the Authorization header. Each call
     * goes through the app's one RequestQueue.
     */
    public void onplaans(final String token) {
        RequestQueue requestQueue = AppController.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api.subscriptionplanList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println(":: subscription plan Details::" + response);
                    ArrayList<SubscriptionPlanModel> subscriptionPlanModels = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    // Both response and message are required keys; getString turns a boolean true
                    // into "true", which the substring test below accepts.
                    String res = jsonObject.getString("response");
                    String msg = jsonObject.getString("message");
                    if (res.contains("true")) {
                        // Here data is itself an array of plans, not an object wrapping one as in
                        // the album and song lists. No paginate cursor is read, so one reply is
                        // the whole list this class delivers.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mainobject = jsonArray.getJSONObject(i);
                            // Every plan needs all nine keys; one missing key throws and stops the
                            // loop before the listener is called.
                            String subscription_id = mainobject.getString("subscription_id");
                            String plan_title = mainobject.getString("plan_title");
                            String description = mainobject.getString("description");
                            String interval = mainobject.getString("interval");
                            String interval_type = mainobject.getString("interval_type");
                            String trial_peroid = mainobject.getString("trial_peroid");
                            String price = mainobject.getString("price");
                            String currency = mainobject.getString("currency");
                            String currency_symbol = mainobject.getString("currency_symbol");

                            // Values stay strings, price and interval included, and are passed in
                            // the order the constructor takes them.
                            subscriptionPlanModels.add(new SubscriptionPlanModel(subscription_id, plan_title, description, interval, interval_type, trial_peroid, price, currency, currency_symbol));

                        }
                        // The list follows the server's order; an empty data array gives an empty
                        // list.
                        listener.onSubsccriptioinListSuccesss(subscriptionPlanModels);


                    } else {
                        listener.onSubsccriptioinListFailed(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A missing network and a timeout get fixed texts; other Volley errors pass on
                // their own message.
                if (error instanceof NoConnectionError) {
                    listener.onSubsccriptioinListServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSubsccriptioinListServerFailed("Server No Responding");
                } else {
                    String errorMsg = error.getMessage();
                    listener.onSubsccriptioinListServerFailed(errorMsg);
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        };
        requestQueue.add(stringRequest);
    }

    public interface onSubscriptionListListener {
        /**
         * Receives the whole plan list from one reply.
         */
        void onSubsccriptioinListSuccesss(ArrayList<SubscriptionPlanModel> subscriptionPlanModels);

        void onSubsccriptioinListFailed(String msg);

        void onSubsccriptioinListServerFailed(String errorMsg);
    }
}
