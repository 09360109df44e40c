/*
 * GETs the saved cards with a bearer token through the shared request queue, builds one CardModel
 * per element of the data array, and hands the full list to the listener only once every element
 * has parsed. Refusals and Volley errors go to the other two callbacks.
 */
package com.branovel.melodify.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.CardModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//CardDetailsApi: the user's saved cards
public class CardDetailsApi {
    Context context;
    onCardDetailsListener listener;

    public CardDetailsApi(Context context, onCardDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onCardDetailsListener {
        void onCardDetailsSuccess(ArrayList<CardModel> arrayList);
        void onCardDetailsFailed(String message);
        void onCardDetailsServerFailed(String message);
    }

    public void onCard(final String token) {
        // GET with no params override, so only the Authorization header travels with the request.
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.GET, Api.cardDetails, response -> {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.getString("response").contains("true")) {
                    ArrayList<CardModel> list = new ArrayList<>();
                    JSONArray data = obj.getJSONArray("data");
                    // Each of the seven fields is read with getString, so one card missing a field
                    // ends the loop in the catch block and no success callback runs; an empty data
                    // array gives an empty list to onCardDetailsSuccess.
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject c = data.getJSONObject(i);
                        // Values go to CardModel in this order: card_id, card_number, exp_month,
                        // exp_year, card_brand, card_country, card_default; getString also turns
                        // JSON numbers into text.
                        list.add(new CardModel(c.getString("card_id"), c.getString("card_number"), c.getString("exp_month"), c.getString("exp_year"),
                                c.getString("card_brand"), c.getString("card_country"), c.getString("card_default")));
                    }
                    listener.onCardDetailsSuccess(list);
                } else {
                    listener.onCardDetailsFailed(obj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // No connection and timeout get fixed messages; anything else passes
            // error.getMessage(), which may be null.
            if (error instanceof NoConnectionError) {
                listener.onCardDetailsServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onCardDetailsServerFailed("Server No Responding");
            } else listener.onCardDetailsServerFailed(error.getMessage());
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
