/*
 * Fetches a list of artists from the server with Volley and hands the parsed ArtistsModel list, or
 * a failure message, to a listener. artistsList posts the search text to a fixed endpoint. When
 * pagination is on, the reply's next_page_url is stored in the static nextpage, and nextCont later
 * posts to that URL for the following page. Both methods share the same reply parsing and the same
 * three listener callbacks, so the listener cannot tell a first page from a later one. nextCont
 * does nothing until a paginated artistsList reply has set nextpage.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.ArtistsModel;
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

public class ArtistsListApi {
    Context context;
    onArtistsListener listener;
    /**
     * Static, so one value is shared by every ArtistsListApi instance. It starts empty and is only
     * overwritten by a successful paginated reply, so an unpaginated call leaves the previous URL
     * in place.
     */
    public static String nextpage="";
    /**
     * The listener given here receives every callback from both request methods of this instance.
     */
    public ArtistsListApi(Context context, onArtistsListener artistsListener){
        this.context=context;
        this.listener=artistsListener;
    }

    /**
     * Posts the search text and the pagination flag to Api.artistsList. When paginateValue is true
     * the reply must carry data.paginate, or parsing throws and a server failure is reported.
     */
    public void artistsList(final String accessToken, final String search, final boolean paginateValue){
        StringRequest request=new StringRequest(Request.Method.POST, Api.artistsList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                    try {
                        System.out.println("Api Artists:::"+response);
                        // A reply that is not a JSON object, or that lacks the response or message
                        // key, throws here and is reported through onArtistsServerFailed rather
                        // than onArtistsFailed.
                        JSONObject object=new JSONObject(response);
                        ArrayList<ArtistsModel> artistsModels=new ArrayList<>();
                        String res=object.getString("response");
                        String msg=object.getString("message");
                        // This is a substring test, not equality: a response value of "true"
                        // passes, and so would any string containing it, such as "untrue".
                        // Anything else sends the server's message to onArtistsFailed.
                        if (res.contains("true")){
                            JSONObject data=object.getJSONObject("data");
                            JSONArray artist=data.getJSONArray("artist");
                            // Each artist entry must have all four keys. One missing key throws
                            // and drops the whole page, not just that entry.
                            for (int i=0;i<artist.length();i++){
                                JSONObject ar=artist.getJSONObject(i);
                                ArtistsModel model=new ArtistsModel();
                                model.setArtistsId(ar.getString("artist_id"));
                                model.setArtistsName(ar.getString("artist_name"));
                                model.setArtistsImage(ar.getString("artist_image"));
                                model.setUserLiked(ar.getBoolean("user_liked"));
                                artistsModels.add(model);
                            }
                            if (paginateValue) {
                                JSONObject paginate = data.getJSONObject("paginate");
                                // When the last page's next_page_url is JSON null, Android's
                                // getString returns the text "null", which is what nextCont checks
                                // for to stop paging.
                                nextpage = paginate.getString("next_page_url");
                            }
                            // An empty artist array still reaches onArtistsSuccess, with an empty
                            // list.
                            listener.onArtistsSuccess(artistsModels);
                        }
                        else {
                           listener.onArtistsFailed(msg);
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                        listener.onArtistsServerFailed(e.getMessage());
                    }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError get fixed messages; every other Volley error
                // passes its own message.
                if (error instanceof NoConnectionError){
                    listener.onArtistsServerFailed("No Internet Connection");
                }
                else if (error instanceof TimeoutError){
                    listener.onArtistsServerFailed("Server No Responding");
                }
                else {
                    listener.onArtistsServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<>();
                params.put("search_text",search);
                // The flag is sent as the text "true" or "false".
                params.put("paginate",String.valueOf(paginateValue));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();
                header.put("Authorization","Bearer "+accessToken);
                return header;
            }
        };
        // Each call goes through the app's one queue.
        RequestQueue requestQueue= AppController.getRequestQueue(context);
        requestQueue.add(request);
    }

    /**
     * Loads the page at nextpage with the same body and header as artistsList, so a paginated
     * artistsList reply must come first. While nextpage is empty or "null", nothing is sent and no
     * callback fires, so a caller waiting on the listener gets no answer.
     */
    public void nextCont(final String accesstoken, final String search, final boolean paginate){
        // Because the test uses equalsIgnoreCase, "NULL" or "Null" also stops paging.
        if (!nextpage.equalsIgnoreCase("null") && !nextpage.equalsIgnoreCase("")){
            // The stored URL replaces Api.artistsList, but search_text and paginate are still
            // posted in the body.
            StringRequest request=new StringRequest(Request.Method.POST, nextpage, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        System.out.println("Api Artists NX:::"+response);
                        JSONObject object=new JSONObject(response);
                        ArrayList<ArtistsModel> artistsModels=new ArrayList<>();
                        String res=object.getString("response");
                        String msg=object.getString("message");
                        if (res.contains("true")){
                            JSONObject data=object.getJSONObject("data");
                            JSONArray artist=data.getJSONArray("artist");
                            for (int i=0;i<artist.length();i++){
                                JSONObject ar=artist.getJSONObject(i);
                                ArtistsModel model=new ArtistsModel();
                                model.setArtistsId(ar.getString("artist_id"));
                                model.setArtistsName(ar.getString("artist_name"));
                                model.setArtistsImage(ar.getString("artist_image"));
                                model.setUserLiked(ar.getBoolean("user_liked"));
                                artistsModels.add(model);
                            }
                            // Passing false here leaves nextpage pointing at the page just loaded,
                            // so a following nextCont fetches the same page again.
                            if (paginate) {
                                // Within this block paginate names the JSON object, shadowing the
                                // boolean parameter; getParams below still reads the boolean.
                                JSONObject paginate = data.getJSONObject("paginate");
                                nextpage = paginate.getString("next_page_url");
                            }
                           listener.onArtistsSuccess(artistsModels);
                        }
                        else {
                           listener.onArtistsFailed(msg);
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                        listener.onArtistsServerFailed(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error instanceof NoConnectionError){
                       listener.onArtistsServerFailed("No Internet Connection");
                    }
                    else if (error instanceof TimeoutError){
                        listener.onArtistsServerFailed("Server No Responding");
                    }
                    else {
                        listener.onArtistsServerFailed(error.getMessage());
                    }
                }
            }){
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params=new HashMap<>();
                    params.put("search_text",search);
                    params.put("paginate",String.valueOf(paginate));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> header=new HashMap<>();
                    header.put("Authorization","Bearer "+accesstoken);
                    return header;
                }
            };
            RequestQueue requestQueue=AppController.getRequestQueue(context);
            requestQueue.add(request);
        }
    }
    /**
     * A reply ends in onArtistsSuccess with the list, in onArtistsFailed when response is not
     * true, or in onArtistsServerFailed on a parse or network error.
     */
    public interface onArtistsListener{
        void onArtistsSuccess(ArrayList<ArtistsModel> artistsModels);
        void onArtistsFailed(String msg);
        void onArtistsServerFailed(String msg);
    }
}
