/*
 * Loads the four home screen sections with one authorized GET and turns the JSON into model lists.
 * homePage queues the request. The response lambda builds the artist and podcast lists inline and
 * uses albums for both the playlist and album arrays, then passes all four lists in a single
 * success call. A missing key or wrong type anywhere aborts the whole parse and sends only a
 * server failure, so the caller never gets a partial set of sections.
 */
package com.branovel.melodify.a_api;

import android.content.Context;

import com.branovel.melodify.helper.AppController;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.model.ArtistsModel;
import com.branovel.melodify.model.PodcastModel;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageApi {
    Context context;
    onHomePageListener listener;

    public HomePageApi(Context context, onHomePageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface onHomePageListener {
        void onHomePageSuccess(ArrayList<AlbumModel> playlists, ArrayList<AlbumModel> albums, ArrayList<ArtistsModel> artists, ArrayList<PodcastModel> podcasts);
        void onHomePageFailed(String message);
        void onHomePageServerFailed(String message);
    }

    /**
     * This is a GET, so the token header is the only input.
     */
    public void homePage(final String token) {
        AppController.getRequestQueue(context).add(new StringRequest(Request.Method.GET, Api.homePage, response -> {
            try {
                System.out.println("Api Home:::" + response);
                JSONObject obj = new JSONObject(response);
                String res = obj.getString("response");
                String message = obj.getString("message");
                if (res.contains("true")) {
                    JSONObject data = obj.getJSONObject("data");
                    // The artists are parsed first, then the podcasts, then the playlists and
                    // albums. When data is bad, this order decides which missing key's message
                    // reaches the caller.
                    ArrayList<ArtistsModel> artists = new ArrayList<>();
                    JSONArray artist = data.getJSONArray("artist");
                    for (int i = 0; i < artist.length(); i++) {
                        JSONObject ar = artist.getJSONObject(i);
                        ArtistsModel model = new ArtistsModel();
                        model.setArtistsId(ar.getString("artist_id"));
                        model.setArtistsName(ar.getString("artist_name"));
                        model.setArtistsImage(ar.getString("artist_image"));
                        // getBoolean accepts JSON true/false or the strings "true"/"false"; any
                        // other value throws and fails the whole page.
                        model.setUserLiked(ar.getBoolean("user_liked"));
                        artists.add(model);
                    }
                    ArrayList<PodcastModel> podcasts = new ArrayList<>();
                    JSONArray podcast = data.getJSONArray("podcast");
                    for (int i = 0; i < podcast.length(); i++) {
                        JSONObject pc = podcast.getJSONObject(i);
                        // The constructor takes id, title, image and creator in that order, and
                        // the description is set afterwards. Each key must match the server's
                        // spelling exactly, or getString throws.
                        PodcastModel model = new PodcastModel(pc.getString("podcast_id"), pc.getString("title"), pc.getString("image"), pc.getString("podcast_creater"));
                        model.setPodcast_description(pc.getString("description"));
                        podcasts.add(model);
                    }
                    // Java evaluates the arguments left to right, so the playlist array is parsed
                    // before the album array, and they fill the first two listener parameters in
                    // that order.
                    listener.onHomePageSuccess(albums(data.getJSONArray("playlist")), albums(data.getJSONArray("album")), artists, podcasts);
                } else {
                    listener.onHomePageFailed(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSONException from the four sections lands here, and the lists built so far
                // are discarded.
                listener.onHomePageServerFailed(e.getMessage());
            }
        }, error -> {
            // Only no-connection and timeout errors get fixed texts; any other error forwards its
            // own message.
            if (error instanceof NoConnectionError) {
                listener.onHomePageServerFailed("No Internet Connection");
            } else if (error instanceof TimeoutError) {
                listener.onHomePageServerFailed("Server No Responding");
            } else listener.onHomePageServerFailed(error.getMessage());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + token);
                return headers;
            }
        });
    }

    // "playlist" and "album" hold the same album items
    private static ArrayList<AlbumModel> albums(JSONArray array) throws JSONException {
        // Builds one AlbumModel per element, in array order; an empty array gives an empty list,
        // not null.
        ArrayList<AlbumModel> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject album = array.getJSONObject(i);
            AlbumModel albumModel = new AlbumModel();
            albumModel.setAlbumId(album.getString("album_id"));
            // The server's "album_name" is stored as the album title.
            albumModel.setAlbumTitle(album.getString("album_name"));
            albumModel.setAlbumImage(album.getString("album_image"));
            albumModel.setRelease_year(album.getString("release_year"));
            // A non-boolean "user_liked" throws here, and the exception reaches the caller's catch
            // block.
            albumModel.setUserLike(album.getBoolean("user_liked"));
            list.add(albumModel);
        }
        return list;
    }
}
