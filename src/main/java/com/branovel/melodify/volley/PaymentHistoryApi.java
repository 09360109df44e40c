/*
 * Fetches the user's payment records with an authorized GET and turns each entry of data into a
 * PaymentHistoryModel, keeping the order the server sends. The caller builds the object with a
 * context and a listener, then calls onPaymentHistory with a bearer token. The reply arrives later
 * through AppController's request queue and ends in one of three listener methods. A true response
 * flag gives the list, and any other flag gives the server's message. Volley errors give a fixed
 * or Volley-supplied message.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.PaymentHistoryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//PaymentHistoryApi: the user's past payments, latest first
public class PaymentHistoryApi {
    Context context;
    onPaymentListener listener;

    public PaymentHistoryApi(Context context, onPaymentListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onPaymentListener {
        void onPaymentSuccess(ArrayList<PaymentHistoryModel> paymentHistoryModels);
        void onPaymentFailed(String error);
        void onPaymentServerFailed(String error);
    }

    public void onPaymentHistory(final String token) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.GET, Api.paymentHistory, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                // The flag is tested as text with contains, so a boolean true and the string true
                // both pass.
                if (obj.getString("response").contains("true")) {
                    // The list is filled completely before the listener is called. An empty data
                    // array reaches the listener as an empty list, not as a failure.
                    ArrayList<PaymentHistoryModel> list = new ArrayList<>();
                    JSONArray data = obj.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject p = data.getJSONObject(i);
                        // The constructor receives, in order: billing_date,
                        // streaming_services_start, streaming_services_end, currency,
                        // currency_symbol, paid_amount, payment_mode and payment_status. All are
                        // read with getString, so each entry must carry all eight keys.
                        list.add(new PaymentHistoryModel(p.getString("billing_date"), p.getString("streaming_services_start"), p.getString("streaming_services_end"),
                                p.getString("currency"), p.getString("currency_symbol"), p.getString("paid_amount"), p.getString("payment_mode"), p.getString("payment_status")));
                    }
                    listener.onPaymentSuccess(list);
                } else {
                    listener.onPaymentFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // No connection and timeout map to fixed texts, and any other Volley error passes its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onPaymentServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onPaymentServerFailed("Server No Responding");
            } else listener.onPaymentServerFailed(error.getMessage());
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
