/*
 * Searches songs by text and hands each page of matches to a listener as AudioModel objects.
 * searchSong posts the search text, paging flag and limit to a fixed endpoint. When paginating, it
 * saves the server's next-page URL in the static nextpage, which nextCont then posts to with the
 * same parameters to fetch the following page. Both paths parse each song the same way, joining
 * its artist names with commas. Since nextpage is static, all instances share one cursor, so
 * starting a new paginated search replaces the cursor of any earlier one.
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

public class SearchSongApi {

    onSearchSongListener listener;
    Context context;
    /**
     * Empty means there is no next page; nextCont checks it before sending anything, and only a
     * paginated success rewrites it.
     */
    public static String nextpage="";

    public SearchSongApi(Context context, onSearchSongListener listener){

        this.context=context;
        this.listener=listener;

    }



    /**
     * Call with paginate true before nextCont, since only a paginated reply sets nextpage. limit
     * is forwarded as given, as text, and this code does not check it.
     */
    public void searchSong(String token,String search_text,boolean paginate,String limit){
        RequestQueue requestQueue= AppController.getRequestQueue(context);
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Api.searchAudio, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api Search song:::"+response);
                    JSONObject jsonObject=new JSONObject(response);
                    ArrayList<AudioModel> data=new ArrayList<>();

                    String res=jsonObject.getString("response");
                    String msg=jsonObject.getString("message");
                    // response is read as text, so a JSON true becomes "true", and the substring
                    // test is case-sensitive. A missing response or message key lands in the
                    // catch.
                    if (res.contains("true")){

                        JSONObject dataObject=jsonObject.getJSONObject("data");

                        JSONArray jsonArray=dataObject.getJSONArray("audio");

                        // Each song needs every key read below, and user_liked must be readable as
                        // a boolean; one bad song discards the page. An empty audio array reports
                        // success with an empty list.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject song=jsonArray.getJSONObject(i);
                            AudioModel model=new AudioModel();

                            model.setAudioId(song.getString("audio_id"));
                            model.setAudioTitle(song.getString("audio_title"));
                            model.setAudioImage(song.getString("audio_image"));
                            model.setAudioLink(song.getString("audio_link"));
                            model.setUserLiked(song.getBoolean("user_liked"));
                            model.setArtistId(song.getString("primary_artist_id"));

                            // Artist names are joined with commas and no trailing one: ["A","B"]
                            // gives "A,B", and an empty array gives "".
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

                        // With paginate true, data.paginate must be present, or parsing throws
                        // and a server failure is reported; a null next_page_url ends the list.
                        // With paginate false, nextpage keeps its earlier value.
                        if (paginate){
                            JSONObject paginateObj=dataObject.getJSONObject("paginate");
                            // isNull covers both an absent key and a JSON null; getString alone
                            // would turn a JSON null into the text "null", which nextCont would
                            // then post to as a URL.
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
                map.put("search_text",search_text);
                map.put("paginate",String.valueOf(paginate));
                // All three values are sent as form fields; paginate is converted to "true" or
                // "false" with String.valueOf.
                map.put("limit",limit);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };

        // No retry policy is set, so Volley's default applies to this request.
        requestQueue.add(stringRequest);

    }


    /**
     * Requests the next page at the saved URL with the same parameters as the search. With an
     * empty cursor it returns silently and no listener method runs. With paginate false the cursor
     * stays, so each call fetches the same page again.
     */
    public void nextCont(String token,String search_text,boolean paginate,String limit){

        if (!nextpage.equalsIgnoreCase("")){
            RequestQueue requestQueue=AppController.getRequestQueue(context);
            // The target is the server-provided next_page_url itself, not Api.searchAudio.
            StringRequest stringRequest=new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Search song Nx:::"+response);
                        JSONObject jsonObject=new JSONObject(response);
                        ArrayList<AudioModel> data=new ArrayList<>();


                        String res=jsonObject.getString("response");
                        String msg=jsonObject.getString("message");
                        // Here "data" is read before the status check. A response whose status is
                        // not true and has no "data" therefore ends in the catch and is reported
                        // as a server failure, not through onSearchCategorySongFailed.
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        if (res.contains("true")){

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


                            // The cursor moves before the listener runs, so a listener that
                            // immediately calls nextCont gets the page after this one; on the last
                            // page it is cleared and later calls do nothing.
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
                    map.put("search_text",search_text);
                    map.put("paginate",String.valueOf(paginate));
                    map.put("limit",limit);
                    return map;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> map=new HashMap<>();
                    map.put("Authorization","Bearer "+token);
                    return map;
                }
            };

            requestQueue.add(stringRequest);
        }

    }


    public interface onSearchSongListener{
        void onSearchCategorySongSuccess(ArrayList<AudioModel> data);
        void onSearchCategorySongFailed(String res);
        void onSearchCategorySongServerFailed(String res);
    }

}
