/*
 * Fetches one album and its songs from the backend and passes the result to a listener given by
 * the caller. The caller builds the object with a context and a listener, then calls albumDetails,
 * which queues a POST and returns at once. When the reply or an error arrives later, onResponse or
 * onErrorResponse calls one of the three listener methods. The JSON reply is read into the album's
 * own fields plus a list of AudioModel entries, each marked as a song and stamped with the album's
 * name and id.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.AudioModel;
import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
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

public class AlbumDetailsApi {
    /**
     * Used only to look up the shared request queue through AppController.
     */
    Context context;
    /**
     * Receives the outcome of every albumDetails call made on this object.
     */
    AlbumDetailsApi.onAlbumDetailsListener listener;

    public AlbumDetailsApi(Context context, AlbumDetailsApi.onAlbumDetailsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Success is called when the "response" field contains "true", Failed when it does not, and
     * ServerFailed on Volley transport errors and on a reply that does not parse.
     */
    public interface onAlbumDetailsListener{
        void onAlbumDetailsSuccess(String message, String album_id, String album_name, String album_image
                , boolean user_liked, ArrayList<AudioModel> songList);
        void onAlbumDetailsFailed(String message);
        void onAlbumDetailsServerFailed(String message);
    }

    /**
     * Sends album_id as a POST form field and the token as a Bearer Authorization header. Every
     * call goes through the app's one request queue.
     */
    public void albumDetails(String token,String album_id){
        // The request runs in the background, so no album data exists yet when albumDetails
        // returns; the result only ever reaches the caller through the listener.
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.POST, Api.albumDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api album song:::" + response);
                    JSONObject root = new JSONObject(response);
                    ArrayList<AudioModel> songList=new ArrayList<>();
                    // Both "response" and "message" are read before the status check, so a reply
                    // missing either key goes to ServerFailed, not to Failed.
                    String response_status = root.getString("response");
                    String message = root.getString("message");
                    // The test is a case-sensitive substring match: "true" counts as success,
                    // while "True" or "false" goes to Failed.
                    if (response_status.contains("true")) {
                        JSONObject data = root.getJSONObject("data");
                        JSONObject details = data.getJSONObject("details");
                        // This local hides the method parameter, so the id given to the listener
                        // is the one the server returned, not the one that was sent.
                        String album_id=details.getString("album_id");
                        String album_name = details.getString("album_name");
                        String album_image = details.getString("album_image");
                        boolean user_liked = details.getBoolean("user_liked");
                        JSONArray array = data.getJSONArray("song");
                        for (int i = 0; i < array.length(); i++) {
                            // Every song must have all of the keys read below, or getString or
                            // getBoolean throws. One bad song sends the whole reply to
                            // ServerFailed, and no partial list is delivered.
                            JSONObject song = array.getJSONObject(i);
                            AudioModel songModel=new AudioModel();
                            songModel.setAudioId(song.getString("audio_id"));
                            songModel.setAudioTitle(song.getString("audio_title"));
                            songModel.setAudioImage(song.getString("audio_image"));
                            songModel.setAudioLink(song.getString("audio_link"));
                            songModel.setUserLiked(song.getBoolean("user_liked"));
                            // Each song takes its album name and id from the shared details block,
                            // not from its own entry.
                            songModel.setAlbum(album_name);
                            songModel.setAlbumId(album_id);
                            songModel.setArtistId(song.getString("primary_artist_id"));

                            // Joins the artist names with commas and no trailing comma.
                            // ["A","B","C"] gives "A,B,C", ["A"] gives "A", and an empty array
                            // gives "".
                            StringBuffer sbf=new StringBuffer();
                            JSONArray artist_array = song.getJSONArray("artist");
                            for (int j = 0; j < artist_array.length(); j++) {
                                if (j==artist_array.length()-1){
                                    sbf.append(artist_array.getString(j));
                                }else {
                                    sbf.append(artist_array.getString(j) + ",");
                                }
                            }
                            songModel.setArtist(sbf.toString());
                            songModel.setType("song");
                            songList.add(songModel);
                        }
                        // Songs reach the listener in the same order as the server's "song" array.
                        listener.onAlbumDetailsSuccess(message,album_id,album_name,album_image,user_liked,songList);
                    } else listener.onAlbumDetailsFailed(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onAlbumDetailsServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A missing connection is checked first, then a timeout. Any other Volley error
                // passes its own message through to ServerFailed.
                if (volleyError instanceof NoConnectionError) {
                    listener.onAlbumDetailsServerFailed("No Internet Connection");
                } else if (volleyError instanceof TimeoutError) {
                    listener.onAlbumDetailsServerFailed("Server No Responding");
                } else listener.onAlbumDetailsServerFailed(volleyError.getMessage());
            }
        }) {
            // Volley calls this when it builds the request body, using the album_id captured from
            // the albumDetails call.
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("album_id", album_id);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<>();
                // The token is sent as "Bearer " followed by the given text, with no check that it
                // is non-empty.
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

}
