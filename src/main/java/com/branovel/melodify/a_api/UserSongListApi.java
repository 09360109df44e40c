/*
 * Loads the user's liked songs a page at a time and delivers each page to a listener. usersong
 * posts a paging request for three songs per page to the fixed liked-songs endpoint. nextCont
 * posts the same form to the next-page URL that the previous successful reply stored in the static
 * nextpage. Both turn the reply's likedsongs array into AudioModel objects marked as liked songs,
 * and nextCont sends nothing until usersong has succeeded with a non-null next page.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.AudioModel;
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

public class UserSongListApi {

    /**
     * Used only to look up the shared Volley request queue.
     */
    Context context;
    /**
     * Receives the results of both requests, later, from Volley's response or error listener.
     */
    onUserSongListListener listener;
    /**
     * Shared by every instance of this class, and separate from UserPlaylistDetailsApi.nextpage,
     * so paging one list does not move the other. It is "" until a page has loaded and after the
     * last one (a null next_page_url), and nextCont does nothing while it is "".
     */
    public static String nextpage="";

    public UserSongListApi(Context context, onUserSongListListener listener) {
        this.context=context;
        this.listener=listener;
    }


    /**
     * Failed carries the server's message when the body reports no success. ServerFailed carries a
     * transport error text, or the parse error of a malformed reply. Success carries one page of
     * songs.
     */
    public interface onUserSongListListener{
        void onUserSongFailed(String msg);
        void onUserSongServerFailed(String msg);
        void onUserSongSuccess(ArrayList<AudioModel> audioModelArrayList);
    }

    /**
     * Starts the list from its first page, and the token is its only input. A successful parse
     * overwrites nextpage, whichever request the reply answers, so starting over resets the cursor
     * only once this reply has arrived.
     */
    public void usersong(final String Token){
        StringRequest request=new StringRequest(Request.Method.POST, Api.userLikeSong, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // Logs the whole raw reply body to standard output.
                    System.out.println("Api User song:::"+response);
                    JSONObject obj=new JSONObject(response);

                    ArrayList<AudioModel> audioModelArrayList =new ArrayList<>();
                    // "message" is read before the branch, so a reply without it ends in the catch
                    // even when it reports success.
                    String responce=obj.getString("response");
                    String message=obj.getString("message");
                    // Success is a substring test: "true", or a boolean true read as text, passes,
                    // and anything else goes to the failed branch with the server's message.
                    if(responce.contains("true")){
                        JSONObject data=obj.getJSONObject("data");
                        // Each item must carry every key read below, or the whole page aborts
                        // through the catch. Unlike the playlist reply, audio_type and user_liked
                        // are not read here.
                        JSONArray Song=data.getJSONArray("likedsongs");
                        for (int q=0;q<Song.length();q++){
                            JSONObject song=Song.getJSONObject(q);
                            AudioModel model=new AudioModel();
                            model.setAudioId(song.getString("audio_id"));
                            model.setAudioTitle(song.getString("audio_title"));
                            model.setAudioImage(song.getString("audio_image"));
                            model.setAudioLink(song.getString("audio_link"));
                            model.setArtistId(song.getString("primary_artist_id"));
                            // Items come from the likedsongs array, so each one is marked liked
                            // without reading a flag from the reply.
                            model.setUserLiked(true);
                            StringBuffer stringBuffer=new StringBuffer();
                            JSONArray audio_artits=song.getJSONArray("audio_artist");
                            // Joins artist names with commas and no trailing one. For example,
                            // ["A","B"] gives "A,B", and an empty array gives an empty string.
                            for(int j=0;j<audio_artits.length();j++){
                                if(j==audio_artits.length()-1)
                                    stringBuffer.append(audio_artits.getString(j));
                                else
                                    stringBuffer.append(audio_artits.getString(j)+",");
                            }
                            model.setArtist(stringBuffer.toString());
                            // The type is fixed to "song" rather than taken from the reply.
                            model.setType("song");
                            audioModelArrayList.add(model);
                        }
                        JSONObject paginate=data.getJSONObject("paginate");
                        // Runs only after every item has parsed, so the cursor moves only together
                        // with a delivered page. A JSON null clears it and ends paging.
                        nextpage=paginate.isNull("next_page_url") ? "" : paginate.getString("next_page_url");
                        // An empty likedsongs array is still delivered as a success with an empty
                        // list.
                        listener.onUserSongSuccess(audioModelArrayList);
                    }
                    else{
                        listener.onUserSongFailed(message);
                    }

                }catch (JSONException e){
                    // A body that is not JSON, or that lacks a key read above, ends here. It is
                    // reported as a server failure and nextpage is unchanged.
                    e.printStackTrace();
                    listener.onUserSongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Connection and timeout errors get fixed texts; other errors pass Volley's own
                // message, which may be null.
                if(error instanceof NoConnectionError) {
                    listener.onUserSongServerFailed("No Internet Connection");
                }
                else if(error instanceof TimeoutError) {
                    listener.onUserSongServerFailed("Server No Responding");
                }
                else {
                    listener.onUserSongServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> param=new HashMap<>();
                // Asks for three songs per page. If the server honours the limit, 10 liked songs
                // need the first request plus three nextCont calls (3+3+3+1).
                param.put("paginate","true");
                param.put("limit","3");
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                // The token is appended after the Bearer prefix unchanged.
                header.put("Authorization","Bearer "+Token);
                return header;
            }
        };

        // No retry policy is set, so Volley's default timeout and retry count apply.
        RequestQueue queue= AppController.getRequestQueue(context);
        queue.add(request);
    }

    /**
     * Loads the page after the last one delivered, posting to the stored URL with the same form
     * and header as usersong. When nextpage is empty, nothing is queued and no listener method is
     * called, so a caller waiting for a callback gets none.
     */
    public void nextCont(final String Token){
        if(!nextpage.equalsIgnoreCase("")) {
            StringRequest request = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api User song Nx:::" + response);
                        JSONObject obj = new JSONObject(response);

                        // The parsing below repeats usersong step for step, so any change to the
                        // reply format has to be made in both places.
                        ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();
                        String responce = obj.getString("response");
                        String message = obj.getString("message");
                        if (responce.contains("true")) {
                            JSONObject data = obj.getJSONObject("data");
                            JSONArray Song = data.getJSONArray("likedsongs");
                            for (int q = 0; q < Song.length(); q++) {
                                JSONObject song = Song.getJSONObject(q);
                                AudioModel model = new AudioModel();
                                model.setAudioId(song.getString("audio_id"));
                                model.setAudioTitle(song.getString("audio_title"));
                                model.setAudioImage(song.getString("audio_image"));
                                model.setAudioLink(song.getString("audio_link"));
                                model.setArtistId(song.getString("primary_artist_id"));
                                model.setUserLiked(true);
                                StringBuffer stringBuffer = new StringBuffer();
                                JSONArray audio_artits = song.getJSONArray("audio_artist");
                                for (int j = 0; j < audio_artits.length(); j++) {
                                    if (j == audio_artits.length() - 1)
                                        stringBuffer.append(audio_artits.getString(j));
                                    else
                                        stringBuffer.append(audio_artits.getString(j) + ",");
                                }
                                model.setArtist(stringBuffer.toString());
                                model.setType("song");
                                audioModelArrayList.add(model);
                            }
                            JSONObject paginate = data.getJSONObject("paginate");
                            // Advances the shared cursor. The listener gets only this page, so the
                            // caller has to append it to the pages it already holds.
                            nextpage = paginate.isNull("next_page_url") ? "" : paginate.getString("next_page_url");
                            listener.onUserSongSuccess(audioModelArrayList);
                        } else {
                            listener.onUserSongFailed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onUserSongServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Same error mapping as the first-page request.
                    if (error instanceof NoConnectionError) {
                        listener.onUserSongServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onUserSongServerFailed("Server No Responding");
                    } else {
                        listener.onUserSongServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    // The form matches the first request exactly; only the URL taken from nextpage
                    // tells the server which page is wanted.
                    param.put("paginate", "true");
                    param.put("limit", "3");
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> header = new HashMap<>();
                    header.put("Authorization", "Bearer " + Token);
                    return header;
                }
            };

            RequestQueue queue = AppController.getRequestQueue(context);
            queue.add(request);
        }
    }
}
