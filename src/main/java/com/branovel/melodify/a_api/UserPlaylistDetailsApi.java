/*
 * Fetches one playlist's songs from the server a page at a time and hands them to a
 * caller-supplied listener. onUserPlaylistDetails posts the playlist id to the fixed details
 * endpoint with paging on and a page size of 10. nextCont posts the same form to the next-page URL
 * that the previous successful reply stored in the static nextpage, so the first call must succeed
 * before nextCont sends anything. Both requests parse the reply the same way into AudioModel
 * objects plus the playlist title and image, and report the outcome through one of the three
 * listener methods.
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

public class UserPlaylistDetailsApi {

    /**
     * Used only to look up the shared Volley request queue when a request is sent.
     */
    Context context;
    /**
     * Receives the results of both requests; its methods are called later from Volley's response
     * or error listener, never from the method that queued the request.
     */
    onUserPlaylistSongListener listener;
    /**
     * Shared by every instance of this class. Holds the next-page URL from the last successful
     * response, and is "" until a page has loaded and after the last one (a null next_page_url).
     * nextCont sends nothing while it is "".
     */
    public static String nextpage="";

    public UserPlaylistDetailsApi(Context context, onUserPlaylistSongListener listener) {
        this.context=context;
        this.listener=listener;
    }

    /**
     * Failed carries the server's message when the body reports no success. ServerFailed carries a
     * transport error text, or the parse error of a malformed reply. Success carries one page of
     * songs plus the playlist title and image.
     */
    public interface onUserPlaylistSongListener{
        void onUserPlaylistSongFailed(String msg);
        void onUserPlaylistSongServerFailed(String msg);
        void onUserPlaylistSongSuccess(ArrayList<AudioModel> listaudio, String title, String Image);
    }

    /**
     * Sends the first-page request and returns at once, with the result arriving later through the
     * listener. Volley calls getParams and getHeaders when it sends the request, using the
     * captured Token and playlist_id. A successful parse overwrites nextpage, replacing any URL
     * left by an earlier playlist, but until that reply arrives nextpage still holds whatever an
     * earlier request stored.
     */
    public void onUserPlaylistDetails(final String Token, final String playlist_id){
        StringRequest request=new StringRequest(Request.Method.POST, Api.userplaylistdetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // Logs the whole raw reply body to standard output.
                    System.out.println("Api user playlist song:::"+response);
                    JSONObject obj=new JSONObject(response);

                    ArrayList<AudioModel> audioModelArrayList =new ArrayList<>();
                    // Both keys are read before the branch, so a reply without "message" ends in
                    // the catch as a server failure even when it reports success.
                    String responce =obj.getString("response");
                    String message=obj.getString("message");
                    // Success is a substring test on the text of "response". "true" passes, as
                    // does a JSON boolean true read as text, while "false" or "1" go to the failed
                    // branch with the server's message.
                    if(responce.contains("true")){
                        JSONObject data=obj.getJSONObject("data");

                        String title="",Image="";
                        // The playlist object and both of its keys are required on success;
                        // without them the songs are never read.
                        JSONObject playlist=data.getJSONObject("playlist");
                        title=playlist.getString("playlist_title");
                        Image=playlist.getString("playlist_image");

                        // Each element must carry every key read below. One missing key, or a
                        // user_liked that is not a boolean, aborts the whole page through the
                        // catch, so the listener never gets a partial list.
                        JSONArray Song=data.getJSONArray("song");
                        for (int q=0;q<Song.length();q++){
                            JSONObject song=Song.getJSONObject(q);
                            AudioModel model=new AudioModel();
                            model.setAudioId(song.getString("audio_id"));
                            model.setAudioTitle(song.getString("audio_title"));
                            model.setAudioImage(song.getString("audio_image"));
                            model.setAudioLink(song.getString("audio_link"));
                            model.setType(song.getString("audio_type"));
                            model.setUserLiked(song.getBoolean("user_liked"));
                            model.setArtistId(song.getString("primary_artist_id"));
                            StringBuffer stringBuffer=new StringBuffer();
                            JSONArray audio_artits=song.getJSONArray("audio_artist");
                            // Joins the artist names with commas and no trailing one. For example,
                            // ["A","B","C"] gives "A,B,C", and an empty array gives an empty
                            // string.
                            for(int j=0;j<audio_artits.length();j++){
                                if(j==audio_artits.length()-1)
                                    stringBuffer.append(audio_artits.getString(j));
                                else
                                    stringBuffer.append(audio_artits.getString(j)+",");
                            }
                            model.setArtist(stringBuffer.toString());
                            audioModelArrayList.add(model);
                        }
                        JSONObject paginate=data.getJSONObject("paginate");
                        // Runs only after every song has parsed, so the cursor moves only together
                        // with a page that is delivered. A JSON null next_page_url ends paging by
                        // clearing it.
                        nextpage=paginate.isNull("next_page_url") ? "" : paginate.getString("next_page_url");
                        // An empty song array still arrives here, as a success with an empty list.
                        listener.onUserPlaylistSongSuccess(audioModelArrayList,title,Image);
                    }
                    else{
                        listener.onUserPlaylistSongFailed(message);
                    }

                }catch (JSONException e){
                    // A body that is not JSON, or that lacks any key read above, ends here. It
                    // is reported as a server failure and nextpage keeps its old value.
                    e.printStackTrace();
                    listener.onUserPlaylistSongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Connection and timeout errors get fixed texts. Any other Volley error, such as
                // an HTTP error status, passes the error's own message, which Volley may leave
                // null.
                if(error instanceof NoConnectionError) {
                    listener.onUserPlaylistSongServerFailed("No Internet Connection");
                }
                else if(error instanceof TimeoutError) {
                    listener.onUserPlaylistSongServerFailed("Server No Responding");
                }
                else {
                    listener.onUserPlaylistSongServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> param=new HashMap<>();
                param.put("playlist_id",playlist_id);
                param.put("paginate","true");
                param.put("limit","10");
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                // The token is appended after the Bearer prefix unchanged; a null or empty token
                // is not checked here.
                header.put("Authorization","Bearer "+Token);
                return header;
            }
        };

        // No retry policy is set on this request, so Volley's default timeout and retry count
        // apply.
        RequestQueue queue= AppController.getRequestQueue(context);
        queue.add(request);
    }

    /**
     * Loads the page after the last one delivered. It posts to the stored URL with the same form
     * and headers as the first request, so playlist_id should be the one whose reply produced that
     * URL. When nextpage is empty, the method returns without queuing anything and no listener
     * method is ever called.
     */
    public void nextCont(final String Token, final String playlist_id){
        if(!nextpage.equalsIgnoreCase("")) {
            StringRequest request = new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api user playlist song NX:::" + response);
                        JSONObject obj = new JSONObject(response);

                        // The parsing below repeats onUserPlaylistDetails step for step, so any
                        // change to the reply format has to be made in both places.
                        ArrayList<AudioModel> audioModelArrayList = new ArrayList<>();
                        String responce = obj.getString("response");
                        String message = obj.getString("message");
                        if (responce.contains("true")) {
                            JSONObject data = obj.getJSONObject("data");

                            String title = "", Image = "";
                            JSONObject playlist = data.getJSONObject("playlist");
                            title = playlist.getString("playlist_title");
                            Image = playlist.getString("playlist_image");

                            JSONArray Song = data.getJSONArray("song");
                            for (int q = 0; q < Song.length(); q++) {
                                JSONObject song = Song.getJSONObject(q);
                                AudioModel model = new AudioModel();
                                model.setAudioId(song.getString("audio_id"));
                                model.setAudioTitle(song.getString("audio_title"));
                                model.setAudioImage(song.getString("audio_image"));
                                model.setAudioLink(song.getString("audio_link"));
                                model.setType(song.getString("audio_type"));
                                model.setUserLiked(song.getBoolean("user_liked"));
                                model.setArtistId(song.getString("primary_artist_id"));
                                StringBuffer stringBuffer = new StringBuffer();
                                JSONArray audio_artits = song.getJSONArray("audio_artist");
                                for (int j = 0; j < audio_artits.length(); j++) {
                                    if (j == audio_artits.length() - 1)
                                        stringBuffer.append(audio_artits.getString(j));
                                    else
                                        stringBuffer.append(audio_artits.getString(j) + ",");
                                }
                                model.setArtist(stringBuffer.toString());
                                audioModelArrayList.add(model);
                            }
                            JSONObject paginate = data.getJSONObject("paginate");
                            // Advances the shared cursor. The listener gets only this page, so the
                            // caller has to append it to the pages it already holds.
                            nextpage = paginate.isNull("next_page_url") ? "" : paginate.getString("next_page_url");
                            listener.onUserPlaylistSongSuccess(audioModelArrayList, title, Image);
                        } else {
                            listener.onUserPlaylistSongFailed(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onUserPlaylistSongServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Same error mapping as the first-page request.
                    if (error instanceof NoConnectionError) {
                        listener.onUserPlaylistSongServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onUserPlaylistSongServerFailed("Server No Responding");
                    } else {
                        listener.onUserPlaylistSongServerFailed(error.getMessage());
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    // The form matches the first request exactly; only the URL taken from nextpage
                    // tells the server which page is wanted.
                    param.put("playlist_id", playlist_id);
                    param.put("paginate", "true");
                    param.put("limit", "10");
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
