/*
 * Fetches the list of genres from the server and reports it to a listener as SearchCategoryModel
 * objects built from each entry's id, title and image. genresList queues an authenticated POST
 * with no form parameters and returns immediately. The reply's top-level data array is read
 * directly, with no paging. Success, a status that is not true, and network or parse errors each
 * reach a different listener method.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.SearchCategoryModel;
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

public class SearchGenresListApi {

    Context context;
    onSearchGenresListener listener;

    public SearchGenresListApi(Context context, onSearchGenresListener listener){
        this.context=context;
        this.listener=listener;
    }

    public void genresList(String token){
        RequestQueue requestQueue= AppController.getRequestQueue(context);
        // With no getParams override, the POST body carries no form fields; only the Authorization
        // header goes with it.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Api.genresList, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("Api search Genres:::"+response);

                    JSONObject jsonObject=new JSONObject(response);

                    ArrayList<SearchCategoryModel> data=new ArrayList<>();

                    // Both keys must exist; getString turns a boolean response true into "true" so
                    // the contains check passes. A missing key is reported through
                    // onSearchCategoryServerFAiled.
                    String res=jsonObject.getString("response");
                    String msg=jsonObject.getString("message");

                    // Here data is a JSON array directly, not an object wrapping one as in the
                    // song endpoints.
                    if (res.contains("true")){
                        JSONArray jsonArray=jsonObject.getJSONArray("data");
                        // Each entry needs genres_id, genres_title and genres_image. One missing
                        // key throws JSONException, drops the whole list and reports a server
                        // failure. An empty array reports success with an empty list.
                        for (int i=0;i<jsonArray.length();i++){
                            JSONObject genre=jsonArray.getJSONObject(i);
                            String genres_id=genre.getString("genres_id");
                            String genres_title=genre.getString("genres_title");
                            String geners_image=genre.getString("genres_image");
                            data.add(new SearchCategoryModel(genres_id,genres_title,geners_image));

                        }

                        listener.onSearchCategorySuccess(data);

                    }else {
                        listener.onSearchCategoryFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onSearchCategoryServerFAiled(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError become fixed texts; other Volley errors pass
                // their own message.
                if (error instanceof NoConnectionError) {
                    listener.onSearchCategoryServerFAiled("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onSearchCategoryServerFAiled("Server No Responding");
                } else {
                    listener.onSearchCategoryServerFAiled(error.getMessage());
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };

        // No retry policy is set, so Volley's default timeout and retry count apply, unlike the
        // podcast detail request with its 120 s timeout.
        requestQueue.add(stringRequest);

    }


    public interface onSearchGenresListener{
        void onSearchCategorySuccess(ArrayList<SearchCategoryModel> data);
        void onSearchCategoryFailed(String res);
        void onSearchCategoryServerFAiled(String res);
    }

}
