/*
 * Adds a batch of songs to one playlist in a single authenticated POST and reports the server's
 * verdict through a listener. addMultipleSongs sends the playlist id plus one indexed form field
 * per song id. The reply's message goes to the success or failed callback, chosen by the reply's
 * response field, while transport and parse errors go to the server-failed callback.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPlaylistSongsAddApi {

    Context context;
    onUserPlaylistSongsAddListener listener;

    public UserPlaylistSongsAddApi(Context context, onUserPlaylistSongsAddListener listener) {
        this.context=context;
        this.listener=listener;
    }

    public interface onUserPlaylistSongsAddListener{
        void onUserPlaylistSongsAddFailed(String msg);
        void onUserPlaylistSongsAddServerFailed(String msg);
        void onUserPlaylistSongsAddSuccess(String msg);
    }

    /**
     * Nothing is checked before sending, and an empty list posts only playlist_id. The list is
     * read when Volley builds the body, not when this method runs, so changing it after the call
     * can change what is sent.
     */
    public void addMultipleSongs(final String AuthToken, final String playlist_id, final ArrayList<String> songid){
        RequestQueue queue= AppController.getRequestQueue(context);
        StringRequest request=new StringRequest(Request.Method.POST, Api.user_playlist_add_multiple_song, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    System.out.println("Multi Songs Add::::"+response);
                    JSONObject obj=new JSONObject(response);
                    String responce=obj.getString("response");
                    String message=obj.getString("message");
                    // Any response text containing "true" counts as success, and the server's
                    // message is passed on in both branches.
                    if(responce.contains("true")){
                        listener.onUserPlaylistSongsAddSuccess(message);
                    }
                    else{
                        listener.onUserPlaylistSongsAddFailed(message);
                    }
                }catch (JSONException e){
                    // Unparseable JSON or a missing key ends here as a server failure.
                    e.printStackTrace();
                    listener.onUserPlaylistSongsAddServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Connection and timeout errors get fixed texts; other errors pass Volley's own
                // message, which may be null.
                if(error instanceof NoConnectionError) {
                    listener.onUserPlaylistSongsAddServerFailed("No Internet Connection");
                }
                else if(error instanceof TimeoutError) {
                    listener.onUserPlaylistSongsAddServerFailed("Server No Responding");
                }
                else {
                    listener.onUserPlaylistSongsAddServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> param=new HashMap<>();
                param.put("playlist_id",playlist_id);
                // Each id gets its own indexed key, for example ["7","9"] gives song_id[0]=7 and
                // song_id[1]=9, so a duplicate id is sent twice under two indexes.
                for(int f=0;f<songid.size();f++){
                    param.put("song_id["+f+"]",songid.get(f));
                }
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                header.put("Authorization","Bearer "+AuthToken);
                return header;
            }
        };
        // Each attempt may wait 120000 ms, and a timed-out attempt is retried up to twice. With
        // the default backoff multiplier each retry waits longer than the one before, so a single
        // call can take several minutes before a timeout is reported.
        request.setRetryPolicy(new DefaultRetryPolicy(120 * 1000, 2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

}
