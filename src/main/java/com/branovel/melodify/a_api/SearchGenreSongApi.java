/*
 * Loads the songs of one genre page by page and delivers each page to a listener as a list of
 * AudioModel. onSearchGenreSong posts the genre id to a fixed endpoint; when paginating, it stores
 * the server's next-page URL in the static nextpage, and nextCont later posts the same parameters
 * to that URL for the following page. Both methods parse replies the same way, joining each song's
 * artist names into one comma-separated string and marking it as a song. Because nextpage is
 * static, every instance of the class reads and overwrites the same cursor, so the last paginated
 * reply from any of them decides what nextCont fetches.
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

public class SearchGenreSongApi {

    onGenreSongListener listener;
    Context context;
    /**
     * Cursor for nextCont: empty means no further page. It is class-wide, so it outlives instances
     * and is replaced only by a paginated success.
     */
    public static String nextpage="";

    public SearchGenreSongApi(Context context, onGenreSongListener listener){
        this.context=context;
        this.listener=listener;
    }

    /**
     * Loads the first page for a genre. With paginate true, the response must contain
     * data.paginate; otherwise parsing throws and a server failure is reported. A null
     * next_page_url ends the list.
     */
    public void onSearchGenreSong(String token,String genres_id,boolean paginate){

        RequestQueue requestQueue= AppController.getRequestQueue(context);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Api.searchGenresSongList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    System.out.println("Api Search genre song:::"+response);

                    JSONObject jsonObject=new JSONObject(response);

                    ArrayList<AudioModel> data=new ArrayList<>();

                    // getString turns a JSON boolean into text, so response true reads as "true";
                    // a missing response or message key ends in the catch as a server failure.
                    String res=jsonObject.getString("response");
                    String msg=jsonObject.getString("message");
                    // The substring test is case-sensitive and accepts any status containing
                    // "true"; anything else goes to onSearchCategorySongFailed with the server
                    // message.
                    if (res.contains("true")){
                        JSONObject dataObject=jsonObject.getJSONObject("data");

                        JSONArray jsonArray=dataObject.getJSONArray("audio");

                        // Each song needs all six scalar keys plus audio_artist, and user_liked
                        // must be readable as a boolean; one bad entry discards the whole page. An
                        // empty audio array reports success with an empty list.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject song=jsonArray.getJSONObject(i);
                            AudioModel model=new AudioModel();

                            model.setAudioId(song.getString("audio_id"));
                            model.setAudioTitle(song.getString("audio_title"));
                            model.setAudioImage(song.getString("audio_image"));
                            model.setAudioLink(song.getString("audio_link"));
                            model.setUserLiked(song.getBoolean("user_liked"));
                            model.setArtistId(song.getString("primary_artist_id"));
                            // The artist loop adds a comma after every name but the last:
                            // ["A","B","C"] gives "A,B,C", a single name stays unchanged, and an
                            // empty array gives "".
                            StringBuffer buffer=new StringBuffer();

                            JSONArray artists=song.getJSONArray("audio_artist");

                            for (int j=0;j<artists.length();j++){

                                if (j==artists.length()-1){
                                    buffer.append(artists.getString(j));
                                }else {
                                    buffer.append(artists.getString(j)+",");
                                }

                            }

                            model.setArtist(buffer.toString());
                            model.setType("song");

                            data.add(model);

                        }
                        // nextpage is set before the listener runs, so a listener that calls
                        // nextCont at once already sees the new cursor.
                        if (paginate){
                            JSONObject paginateObj=dataObject.getJSONObject("paginate");
                            // isNull is true both for a JSON null and for an absent key, so either
                            // clears the cursor; getString alone would return the text "null" for
                            // a JSON null.
                            nextpage=paginateObj.isNull("next_page_url") ? "" : paginateObj.getString("next_page_url");
                        }



                        listener.onSearchCategorySongSuccess(data);

                    }else {
                        listener.onSearchCategorySongFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchCategorySongServerFailed(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    listener.onSearchCategorySongServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSearchCategorySongServerFailed("Server No Responding");
                } else {
                    listener.onSearchCategorySongServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                map.put("genres_id",genres_id);
                // paginate is sent as the text "true" or "false", alongside the genre id.
                map.put("paginate",String.valueOf(paginate));
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };

        // No retry policy is set here, so Volley's default timeout and retry count apply.
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the page that nextpage points to, posting the same genres_id, paginate and token as
     * the first call. It only does something after a paginated onSearchGenreSong has stored a URL;
     * with an empty cursor it returns without contacting the server or calling the listener. With
     * paginate false the cursor is not advanced, so a repeat call requests the same URL.
     */
    public void nextCont(String token,String genres_id,boolean paginate){

        if (!nextpage.equalsIgnoreCase("")){
            RequestQueue requestQueue=AppController.getRequestQueue(context);
            // The target is the full address the server supplied in next_page_url, not an Api
            // constant.
            StringRequest stringRequest=new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Search genres song:::"+response);

                        JSONObject jsonObject=new JSONObject(response);

                        ArrayList<AudioModel> data=new ArrayList<>();

                        String res=jsonObject.getString("response");
                        String msg=jsonObject.getString("message");
                        if (res.contains("true")){
                            JSONObject dataObject=jsonObject.getJSONObject("data");

                            JSONArray jsonArray=dataObject.getJSONArray("audio");

                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject song=jsonArray.getJSONObject(i);
                                AudioModel model=new AudioModel();

                                model.setAudioId(song.getString("audio_id"));
                                model.setAudioTitle(song.getString("audio_title"));
                                model.setAudioImage(song.getString("audio_image"));
                                model.setAudioLink(song.getString("audio_link"));
                                model.setUserLiked(song.getBoolean("user_liked"));
                                model.setArtistId(song.getString("primary_artist_id"));
                                StringBuffer buffer=new StringBuffer();

                                JSONArray artists=song.getJSONArray("audio_artist");

                                for (int j=0;j<artists.length();j++){

                                    if (j==artists.length()-1){
                                        buffer.append(artists.getString(j));
                                    }else {
                                        buffer.append(artists.getString(j)+",");
                                    }

                                }

                                model.setArtist(buffer.toString());
                                model.setType("song");

                                data.add(model);

                            }

                            // Advancing the cursor before notifying the listener lets successive
                            // calls walk the pages in order; on the last page it becomes empty and
                            // later calls send nothing.
                            if (paginate){
                                JSONObject paginateObj=dataObject.getJSONObject("paginate");
                                nextpage=paginateObj.isNull("next_page_url") ? "" : paginateObj.getString("next_page_url");
                            }





                            listener.onSearchCategorySongSuccess(data);

                        }else {
                            listener.onSearchCategorySongFailed(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onSearchCategorySongServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError) {
                        listener.onSearchCategorySongServerFailed("No Internet Connection");
                    } else if (error instanceof TimeoutError) {
                        listener.onSearchCategorySongServerFailed("Server No Responding");
                    } else {
                        listener.onSearchCategorySongServerFailed(error.getMessage());
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> map=new HashMap<>();
                    map.put("genres_id",genres_id);
                    map.put("paginate",String.valueOf(paginate));
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> map=new HashMap<>();
                    map.put("Authorization","Bearer "+token);
                    return map;
                }
            };
            // Reached only when a cursor existed; an empty cursor produces no callback at all, so
            // a caller waiting for one gets none.
            requestQueue.add(stringRequest);
        }


    }


    public interface onGenreSongListener{

        void onSearchCategorySongSuccess(ArrayList<AudioModel> data);
        void onSearchCategorySongFailed(String res);
        void onSearchCategorySongServerFailed(String res);

    }

}
