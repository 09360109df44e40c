/*
 * Keeps two process-wide statics: an episode list that any screen can read or replace, and a
 * Volley RequestQueue made lazily that every API class in the volley package adds its requests to.
 */
package com.branovel.melodify.helper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.branovel.melodify.model.AudioModel;

import java.util.ArrayList;

/**
 * Holds the podcast episode queue last built by EpisodeAdapter, and the app's one request queue.
 */
public class AppController {

    public static ArrayList<AudioModel> audioGlobPodcastList = new ArrayList<>();

    private static RequestQueue requestQueue;

    /** The app's one request queue, made on first use; its dispatcher threads serve every request. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Built from the application context, so the queue, which lives as long as the process,
        // holds no activity; synchronized so two first calls make only one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }
}
