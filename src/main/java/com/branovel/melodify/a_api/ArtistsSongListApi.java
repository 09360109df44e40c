/*
 * Loads the songs of one artist from the server with Volley and turns each entry into an
 * AudioModel of type "song". artistsSong posts artist_id, paginate and limit to Api.artistsSong. A
 * paginated reply leaves its next_page_url in the static nextPage, and nextPageUrl posts the same
 * body to that URL for the next page. Both paths parse the reply the same way and report through
 * the same onArtistsSongListener. Server and network errors are reported apart from a reply whose
 * response flag is not true.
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

public class ArtistsSongListApi {
    Context context;
    onArtistsSongListener listener;
    /**
     * Static, so all instances share it: it holds the next-page URL from whichever paginated reply
     * was parsed last, even one for a different artist. It starts empty and changes only on a
     * successful paginated reply.
     */
    public static String nextPage="";

    /**
     * Both request methods report to this listener.
     */
    public ArtistsSongListApi(Context context, onArtistsSongListener listener){
        this.context=context;
        this.listener=listener;
    }
    /**
     * limit is sent as given, alongside artist_id and the paginate flag. When paginate is true the
     * reply must include data.paginate, or parsing fails and a server failure is reported.
     */
    public void artistsSong(final String accessTokens, final String artistid, final boolean paginate, final String limit){
        StringRequest request=new StringRequest(Request.Method.POST, Api.artistsSong, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    try {
                        System.out.println("Api Artists song:::"+response);
                        // A body that is not a JSON object, or that has no response or message
                        // key, throws here and ends in onArtistsSongServerFailed.
                        JSONObject object=new JSONObject(response);
                        ArrayList<AudioModel> models=new ArrayList<>();
                        String res=object.getString("response");
                        String message=object.getString("message");
                        // This uses contains, not equals: "true" passes, and so does any value
                        // holding those letters. Other values send the message to
                        // onArtistsSongFailed.
                        if (res.contains("true")){
                            JSONObject data=object.getJSONObject("data");
                            // Songs are read from the array named artist under data.
                            JSONArray artist=data.getJSONArray("artist");
                            // Every song needs audio_id, audio_title, audio_image, audio_link,
                            // user_liked, primary_artist_id and audio_artist. One missing key
                            // throws and the whole page is lost.
                            for (int i=0;i<artist.length();i++){
                                JSONObject songs=artist.getJSONObject(i);
                                AudioModel audioModel=new AudioModel();
                                audioModel.setAudioId(songs.getString("audio_id"));
                                audioModel.setAudioTitle(songs.getString("audio_title"));
                                audioModel.setAudioImage(songs.getString("audio_image"));
                                audioModel.setAudioLink(songs.getString("audio_link"));
                                audioModel.setUserLiked(songs.getBoolean("user_liked"));
                                audioModel.setArtistId(songs.getString("primary_artist_id"));
                                StringBuilder builder=new StringBuilder();
                                JSONArray array=songs.getJSONArray("audio_artist");
                                // Joins the artist names with commas and no spaces: ["A","B"]
                                // becomes "A,B", a single name stays as it is, and an empty array
                                // gives "".
                                for (int j=0;j<array.length();j++){
                                    if (j==array.length()-1){
                                        builder.append(array.getString(j));
                                    }
                                    else {
                                        builder.append(array.getString(j));
                                        builder.append(",");
                                    }
                                }
                                audioModel.setArtist(builder.toString());
                                // The type is fixed to "song" for every entry from this endpoint.
                                audioModel.setType("song");
                                models.add(audioModel);
                            }
                            if (paginate) {
                                // Inside this block paginate is the JSON object and hides the
                                // boolean parameter; getParams still sends the boolean.
                                JSONObject paginate= data.getJSONObject("paginate");
                                nextPage=paginate.getString("next_page_url");
                            }
                            // An empty artist array still ends here, with an empty list.
                            listener.onArtistsSongSuccess(models);
                        }
                        else {
                            listener.onArtistsSongFailed(message);
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                        listener.onArtistsSongServerFailed(e.getMessage());
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError get fixed texts; any other Volley error
                // passes its own message.
                if (error instanceof NoConnectionError){
                    listener.onArtistsSongServerFailed("No Internet Connection");
                }
                else if (error instanceof TimeoutError){
                    listener.onArtistsSongServerFailed("Server No Responding");
                }
                else {
                    listener.onArtistsSongServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("artist_id",artistid);
                params.put("paginate",String.valueOf(paginate));
                // limit is passed through unchanged as a string, and this class does not check it.
                params.put("limit",limit);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                header.put("Authorization","Bearer "+accessTokens);
                return header;
            }
        };
        RequestQueue requestQueue= AppController.getRequestQueue(context);
        requestQueue.add(request);
    }


    /**
     * Fetches the page at nextPage with the same artist_id, paginate and limit body. artistsSong
     * must run first with paginate true; before that nextPage is empty, and this method returns
     * without a request or a callback.
     */
    public void nextPageUrl(final String accessTokens, final String artistid, final boolean paginate, final String limit){
        // On the final page a JSON null next_page_url is read by getString as "null", so this
        // check ends paging. The comparison ignores case.
        if (!nextPage.equalsIgnoreCase("null")) {
            if (!nextPage.equalsIgnoreCase("")) {
                // The stored URL is used in place of Api.artistsSong, and the body parameters are
                // sent again with it.
                StringRequest request = new StringRequest(Request.Method.POST, nextPage, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Api Artists song:::"+response);
                            JSONObject object = new JSONObject(response);
                            ArrayList<AudioModel> models=new ArrayList<>();
                            String res=object.getString("response");
                            String message=object.getString("message");
                            if (res.contains("true")){
                                JSONObject data=object.getJSONObject("data");
                                JSONArray artist=data.getJSONArray("artist");
                                for (int i=0;i<artist.length();i++){
                                    JSONObject songs=artist.getJSONObject(i);
                                    AudioModel audioModel=new AudioModel();
                                    audioModel.setAudioId(songs.getString("audio_id"));
                                    audioModel.setAudioTitle(songs.getString("audio_title"));
                                    audioModel.setAudioImage(songs.getString("audio_image"));
                                    audioModel.setAudioLink(songs.getString("audio_link"));
                                    audioModel.setUserLiked(songs.getBoolean("user_liked"));
                                    audioModel.setArtistId(songs.getString("primary_artist_id"));
                                    // This is the same comma join as in artistsSong, here with a
                                    // StringBuffer: ["A","B","C"] gives "A,B,C".
                                    StringBuffer builder=new StringBuffer();
                                    JSONArray array=songs.getJSONArray("audio_artist");
                                    for (int j=0;j<array.length();j++){
                                        if (j==array.length()-1){
                                            builder.append(array.getString(j));
                                        }
                                        else {
                                            builder.append(array.getString(j)+",");
                                        }
                                    }
                                    audioModel.setArtist(builder.toString());
                                    audioModel.setType("song");
                                    models.add(audioModel);
                                }
                                // With paginate false, nextPage keeps the URL just used, so the
                                // next call reloads this same page.
                                if (paginate) {
                                    JSONObject paginates = data.getJSONObject("paginate");
                                    nextPage = paginates.getString("next_page_url");
                                }
                                // Results from a follow-up page reach the same
                                // onArtistsSongSuccess as the first page, so the listener cannot
                                // tell the two apart.
                                listener.onArtistsSongSuccess(models);
                            }
                            else {
                                listener.onArtistsSongFailed(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onArtistsSongServerFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof NoConnectionError) {
                            listener.onArtistsSongServerFailed("No Internet Connection");
                        } else if (error instanceof TimeoutError) {
                            listener.onArtistsSongServerFailed("Server No Responding");
                        } else {
                            listener.onArtistsSongServerFailed(error.getMessage());
                        }
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        params.put("artist_id", artistid);
                        params.put("paginate", String.valueOf(paginate));
                        params.put("limit", limit);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + accessTokens);
                        return headers;
                    }
                };
                RequestQueue requestQueue = AppController.getRequestQueue(context);
                requestQueue.add(request);
            }
        }
    }

    /**
     * Callbacks for both request methods: success with the parsed list, onArtistsSongFailed with
     * the server's message, and onArtistsSongServerFailed with a parse or network error text.
     */
    public interface onArtistsSongListener{
        void onArtistsSongSuccess(ArrayList<AudioModel> models);
        void onArtistsSongFailed(String msg);
        void onArtistsSongServerFailed(String servermsg);
    }
}
