/*
 * Fetches one podcast's details and episode list from the server and hands them to a
 * caller-supplied listener. onPodcastDetail builds an authenticated POST carrying the podcast id,
 * queues it and returns at once. The parsed result arrives later through the onPodcastListener
 * given to the constructor. The response handler turns the JSON header fields into separate
 * strings and each episode into a PodcastEpisodeModel, while the error handler maps Volley errors
 * to short texts. The context is used only to obtain the request queue.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.PodcastEpisodeModel;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

public class PodcastDetailApi {

    Context context;
    /**
     * Receives every outcome of every request this instance starts; it is fixed at construction.
     */
    onPodcastListener listener;

    public PodcastDetailApi(Context context, onPodcastListener listener){
        this.context=context;
        this.listener=listener;
    }

    /**
     * Each call goes through the app's one request queue. Exactly one listener method runs per
     * response; a reply that does not parse is reported through onPodcastServerFailed.
     */
    public void onPodcastDetail(String token,String podcast_id){

        RequestQueue requestQueue = AppController.getRequestQueue(context);
        // Volley sends the map from getParams as a form-encoded POST body to Api.podcastdetails;
        // the request is only built here and does not run until it is added to the queue below.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, Api.podcastdetails,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("Podcast Detail::::"+response);
                            JSONObject jsonObject = new JSONObject(response);
                            // Both keys are read with getString, which turns a JSON boolean into
                            // its text, so a body such as {"response":true,"message":"ok"} gives
                            // status "true". message is required even on success; without it the
                            // reply is reported as a server failure.
                            String status=jsonObject.getString("response");
                            String message=jsonObject.getString("message");
                            ArrayList<PodcastEpisodeModel> data=new ArrayList<>();
                            // contains is a case-sensitive substring test: "true" passes, while
                            // "TRUE" and "false" do not and go to onPodcastFailed with the
                            // server's message.
                            if (status.contains("true")){

                                // Every header field below is required. A missing key throws
                                // JSONException, which is reported as a server failure.
                                JSONObject dataObject=jsonObject.getJSONObject("data");

                                JSONObject podcastData=dataObject.getJSONObject("podcastdata");

                                String podcast_id=podcastData.getString("podcast_id");
                                String title=podcastData.getString("title");
                                String image=podcastData.getString("image");
                                String podcast_creater=podcastData.getString("podcast_creater");
                                String description=podcastData.getString("description");
                                String trailer_title=podcastData.getString("trailer_title");
                                String trailer_audio=podcastData.getString("trailer_audio");
                                String trailer_image=podcastData.getString("trailer_image");


                                JSONArray jsonArray=dataObject.getJSONArray("podcastepisode");

                                // An empty podcastepisode array still reaches onPodcastSuccess
                                // with an empty list, but one episode lacking any of its five keys
                                // aborts the whole parse.
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject episode=jsonArray.getJSONObject(i);

                                    PodcastEpisodeModel podcastEpisodeModel=new PodcastEpisodeModel();
                                    podcastEpisodeModel.setEpisode_id(episode.getString("episode_id"));
                                    // The episode title comes from the episode's name key, and
                                    // every episode also carries the podcast title read above as
                                    // its podcast name.
                                    podcastEpisodeModel.setEpisode_title(episode.getString("name"));
                                    podcastEpisodeModel.setEpisode_image(episode.getString("image"));
                                    podcastEpisodeModel.setEpisode_link(episode.getString("episode_link"));
                                    podcastEpisodeModel.setEpisode_description(episode.getString("description"));
                                    podcastEpisodeModel.setEpisode_podcast_name(title);
                                    data.add(podcastEpisodeModel);
                                }


                                listener.onPodcastSuccess(podcast_id,title,image,podcast_creater,description,trailer_title,trailer_audio,trailer_image,data);



                            }else {
                                listener.onPodcastFailed(message);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.onPodcastServerFailed(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // NoConnectionError and TimeoutError get fixed texts; any other Volley error
                // passes its own message through.
                if (error instanceof NoConnectionError) {
                    listener.onPodcastServerFailed("No Internet Connection");
                } else if (error instanceof TimeoutError) {
                    listener.onPodcastServerFailed("Server No Responding");
                } else {
                    listener.onPodcastServerFailed(error.getMessage());
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> map=new HashMap<>();
                // The body holds only the podcast_id parameter; the podcast_id declared inside
                // onResponse is a separate local read from the reply.
                map.put("podcast_id",podcast_id);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();
                map.put("Authorization","Bearer "+token);
                return map;
            }
        };

        // Each attempt waits up to 120000 ms, with at most 2 retries. With DEFAULT_BACKOFF_MULT of
        // 1, Volley doubles the timeout per retry, giving 120 s, 240 s and 480 s, so a
        // TimeoutError reaches onErrorResponse only after all three attempts fail.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                120000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // Adding to the queue starts the request; onPodcastDetail returns before any listener
        // method runs.
        requestQueue.add(stringRequest);


    }

    /**
     * Success carries the parsed podcast. Failed carries the server's "message" text. ServerFailed
     * carries a network or HTTP error text, or the parse error of a malformed reply.
     */
    public interface onPodcastListener {
        void onPodcastSuccess(String podcast_id,String title,String image,String podcast_creater,String description,String trailer_title,String trailer_audio,String trailer_image,ArrayList<PodcastEpisodeModel> data);
        void onPodcastFailed(String res);
        void onPodcastServerFailed(String res);
    }
}
