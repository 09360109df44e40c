/*
 * Fetches the signed-in user's profile with an authenticated GET and passes its fields to a
 * listener. userprofile queues one request. A reply reporting success is split into nine strings
 * for onUserProfileSuccess, and a reply reporting failure sends its message to
 * onUserProfileFailed. Network and parse errors go to onUserProfileServerFailed.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.branovel.melodify.helper.AppController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileDetailsApi {

    Context context;
    onUserProfileListener listener;

    public UserProfileDetailsApi(Context context, onUserProfileListener listener) {
        this.context=context;
        this.listener=listener;
    }


    public interface onUserProfileListener{
        void onUserProfileFailed(String msg);
        void onUserProfileServerFailed(String msg);
        void onUserProfileSuccess(String msg,String user_id,String first_name,String last_name,String email,String profile_pic,String gender,String birth_date,String subscription);
    }

    /**
     * Only the token is sent: the request is a GET and getParams is not overridden, so there is no
     * form body. The method returns at once, and the profile arrives later through the listener.
     */
    public void userprofile(final String auth_token){
        RequestQueue queue= AppController.getRequestQueue(context);
        StringRequest request=new StringRequest(Request.Method.GET, Api.userprofile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("USer PRofile::::"+response);
                    JSONObject obj=new JSONObject(response);
                    // Success needs the text of "response" to contain "true". Because "message" is
                    // read first, a reply without it fails even when it reports success.
                    String responce=obj.getString("response");
                    String message=obj.getString("message");
                    if(responce.contains("true")){
                        // Every field is required. One missing key raises JSONException, which
                        // is reported as a server failure. Values are passed on as the strings
                        // the server sent.
                        JSONObject data=obj.getJSONObject("data");
                        String user_id=data.getString("user_id");
                        String first_name=data.getString("first_name");
                        String last_name=data.getString("last_name");
                        String email=data.getString("email");
                        String profile_pic=data.getString("profile_pic");
                        String gender=data.getString("gender");
                        String birth_date=data.getString("birth_date");
                        String subscription=data.getString("user_subscription");

                        // The server's message comes first, followed by the eight data fields in
                        // the order the interface declares them.
                        listener.onUserProfileSuccess(message,user_id,first_name,last_name,email,profile_pic,gender,birth_date,subscription);
                    }
                    else{
                        listener.onUserProfileFailed(message);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    listener.onUserProfileServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection and timeout errors get fixed texts; any other Volley error passes its
                // own message, which may be null.
                if(error instanceof NoConnectionError) {
                    listener.onUserProfileServerFailed("No Internet Connection");
                }
                else if(error instanceof TimeoutError) {
                    listener.onUserProfileServerFailed("Server No Responding");
                }
                else {
                    listener.onUserProfileServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                // The token goes out unchanged after the Bearer prefix; no check is made for null
                // or empty.
                headers.put("Authorization","Bearer "+auth_token);
                return headers;
            }
        };
        // The first attempt may wait 120000 ms, and a timed-out attempt is retried up to twice,
        // each time with a longer wait under the default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }


}
