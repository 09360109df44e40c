/*
 * Fetches the list of reasons a user can pick when deleting the account and hands them to a
 * listener. AccountDeleteReasonList queues an authenticated Volley GET. The success lambda parses
 * the JSON reply into Reason objects, and the error lambda maps Volley errors to failure messages.
 */
package com.branovel.melodify.a_api;

import android.content.Context;
import android.util.Log;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.Reason;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDeleteReasonListApi {

    Context context;
    onAccountDeleteReasonListListener listener;

    public AccountDeleteReasonListApi(Context context, onAccountDeleteReasonListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void AccountDeleteReasonList(String Login_Token) {

        // Every call goes through the app's one request queue.
        RequestQueue queue = AppController.getRequestQueue(context);

        StringRequest request = new StringRequest(Request.Method.GET, Api.accountDeleteReason, response -> {
            try {

                System.out.println("All LikeList::" + response);
                Log.e("Reason List ::", response);

                ArrayList<Reason> reasonArrayList = new ArrayList<>();

                JSONObject object = new JSONObject(response);
                String response_ = object.getString("response");
                String message_ = object.getString("message");

                // As in the other calls in this package, "true" anywhere in the value counts as
                // success.
                if (response_.contains("true")) {

                    JSONArray data_ = object.getJSONArray("data");

                    // Entries keep the server's order, and each needs both "label" and "value";
                    // one missing key throws, so no partial list is delivered.
                    for (int i = 0;i<data_.length();i++){

                        JSONObject reasonObj = data_.getJSONObject(i);
                        // The third argument is always false here, and only label and value come
                        // from the server.
                        Reason reason= new Reason(reasonObj.getString("label"),reasonObj.getString("value"),false);
                        reasonArrayList.add(reason);
                    }

                    // An empty "data" array still counts as success and delivers an empty list.
                    listener.onAccountDeleteReasonListSuccess(reasonArrayList);

                } else {

                    listener.onAccountDeleteReasonListFailed(message_);
                }

            } catch (JSONException e) {

                // an HTML page instead of JSON means the server failed
                if (e.getMessage().equalsIgnoreCase("Value <!DOCTYPE of type java.lang.String cannot be converted to JSONObject")){

                    listener.onAccountDeleteReasonListServerError();
                }

                e.printStackTrace();
            }
        }, error -> {
            // Volley errors never reach onAccountDeleteReasonListServerError: no connection and
            // timeout get fixed messages, and any other error passes on Volley's own message.
            if (error instanceof NoConnectionError) {
                listener.onAccountDeleteReasonListFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onAccountDeleteReasonListFailed("Server No Responding");
            } else {
                listener.onAccountDeleteReasonListFailed(error.getMessage());
            }
        }
        ) {

            // Sends the token as a Bearer Authorization header, which Volley reads when it builds
            // the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + Login_Token);
                return headers;
            }

        };

        // The request runs with Volley's default retry policy, since none is set here.
        queue.add(request);

    }


    public interface onAccountDeleteReasonListListener {

        void onAccountDeleteReasonListSuccess(ArrayList<Reason> reasonArrayList);

        void onAccountDeleteReasonListFailed(String Error);

        void onAccountDeleteReasonListServerError();
    }

}
