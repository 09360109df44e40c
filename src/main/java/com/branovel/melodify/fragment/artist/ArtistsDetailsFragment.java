/*
 * Shows one artist's page. It reads the artist id, page tag and play mode from its arguments, then
 * loads details, songs, videos and albums in a chain, each request started from the previous one's
 * callback. The artist title, image and like flag are cached from the details call and forwarded
 * to the "all songs", "all albums" and "all videos" screens. Songs, videos and albums each open a
 * further screen or activity. The inflated view is kept in a field, so a fragment brought back
 * from the back stack shows what it already loaded without fetching again.
 */
package com.branovel.melodify.fragment.artist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ArtistDetailsApi;
import com.branovel.melodify.a_api.ArtistsAlbumListApi;
import com.branovel.melodify.a_api.ArtistsSongListApi;
import com.branovel.melodify.a_api.ArtistsVideoListApi;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.VideoDetailActivity;
import com.branovel.melodify.adapter.AlbumAdapter;
import com.branovel.melodify.adapter.SongArtistAdapter;
import com.branovel.melodify.adapter.VideoAdapter;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.model.VideoModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ArtistsDetailsFragment extends Fragment {

    TextView txt_artist_all_songs, txt_artist_all_album, txt_artist_all_video, txt_title;
    ProgressBar progressBar, progressBarMain;
    /**
     * whichplay falls back to "artists" when the argument is absent; image and title stay null
     * until the details call succeeds.
     */
    String whichplay, image, title;
    /**
     * st_page starts as "" but is overwritten by getString("page"), which yields null when the key
     * is missing; the value is forwarded to every screen opened from here and passed to the
     * activity in onResume.
     */
    String st_page = "", artistsId;
    RecyclerView rv_songs, rv_video, rv_albums;
    LinearLayoutManager manager_song, manager_video, manager_album;
    ImageView iv_image, iv_back, iv_image1;
    SparkButton iv_like;
    LinearLayout ll_artist_song, ll_artist_video, ll_artist_album, ll_main;
    SongArtistAdapter songArtistAdapter;
    /**
     * Holds the like state last reported by the server, first from the details call and then from
     * each like toggle, so screens opened later receive the current value.
     */
    boolean isLike = false;
    SessionManager sessionManager;
    /**
     * Cached root view; keeping it across onCreateView calls is what prevents a reload when the
     * user comes back to this fragment.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again when the fragment returns from the back stack; with the view
        // already set, inflation, listener setup and all network requests are skipped.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artists_details, container, false);
            // Without an activity the bare layout is returned with no listeners and no data
            // request, since initUI is never called.
            if (getActivity() != null) {

                // Session Manager
                sessionManager = new SessionManager(getActivity());

                // Get Current Page
                if (getArguments() != null) {
                    // Arguments are read before initUI because that method immediately starts the
                    // details request, which needs artistsId.
                    st_page = getArguments().getString("page");
                    artistsId = getArguments().getString("artistId");
                    whichplay = getArguments().getString("whichplay", "artists");
                }
                // Must follow the SessionManager creation, because initUI reads the session token
                // to decide whether the like button is shown.
                initUI(view);

                // Back
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });

                // Like Click
                iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the session token, the artist id and the type "artist"; the
                        // callback supplies the resulting like state.
                        new LikeAddRemoveSongAlbumArtistApi(getActivity(), new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
                            @Override
                            public void onLikeAddRemoveSuccess(String msg, boolean isLikeStatus) {
                                // The request finishes asynchronously, so the fragment may already
                                // be detached; the guard avoids touching a Toast context that is
                                // gone.
                                if (getActivity() == null) return;
                                // Like
                                iv_like.playAnimation();
                                // The checked state comes from the server result rather than being
                                // flipped locally, so the button and isLike stay in step with the
                                // stored value.
                                iv_like.setChecked(isLikeStatus);
                                isLike = isLikeStatus;
                                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeAddRemoveFailed(String msg) {
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                            }

                            // A server failure leaves the button and isLike unchanged and shows no
                            // message.
                            @Override
                            public void onLikeAddRemoveServerFailed(String msg) {

                            }
                        }).LikeAddRemove(sessionManager.getToken(), artistsId, "artist");
                    }
                });

                // Artists All Song
                txt_artist_all_songs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Artists All Song Fragment Open
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragment;
                        fragment = new ArtistAllSongFragment();

                        // Data Send
                        Bundle bundle = new Bundle();
                        // image and title are null if the link is tapped before the details call
                        // has succeeded; isLike carries the latest toggle result.
                        bundle.putString("artistId", artistsId);
                        bundle.putString("artistImage", image);
                        bundle.putString("artistTitle", title);
                        bundle.putBoolean("like", isLike);
                        bundle.putString("whichplay", "artists");
                        bundle.putString("page", st_page);

                        // Pass Value
                        fragment.setArguments(bundle);

                        // Replacing the fy_home container and adding to the back stack lets Back
                        // return here, where the cached view avoids another round of requests.
                        ft.replace(R.id.fy_home, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });

                // Artist All Album
                txt_artist_all_album.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Artists All Album Open
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragment;
                        fragment = new ArtistAllAlbumFragment();

                        // Data Send
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId", artistsId);
                        bundle.putString("artistImage", image);
                        bundle.putString("artistTitle", title);
                        bundle.putBoolean("like", isLike);
                        bundle.putString("whichplay", "artists");
                        bundle.putString("page", st_page);

                        // Pass Value
                        fragment.setArguments(bundle);

                        // Same argument set as the songs link, so the album screen can show the
                        // artist header without fetching the details again.
                        ft.replace(R.id.fy_home, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();

                    }
                });

                // Artist Video
                txt_artist_all_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Artists All Video Fragment Open
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragment;
                        fragment = new ArtistAllVideoFragment();

                        // Data Send
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId", artistsId);
                        bundle.putString("artistImage", image);
                        bundle.putString("artistTitle", title);
                        bundle.putBoolean("like", isLike);
                        bundle.putString("whichplay", "artists");
                        bundle.putString("page", st_page);

                        // Pass Value
                        fragment.setArguments(bundle);

                        // Same argument set and back-stack handling as the songs and albums links.
                        ft.replace(R.id.fy_home, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });
            }
        }
        return view;
    }

    private void initUI(View v) {
        progressBarMain = v.findViewById(R.id.progressBarMain);
        progressBar = v.findViewById(R.id.progressBar);

        ll_main = v.findViewById(R.id.ll_main);

        iv_like = v.findViewById(R.id.iv_artistLike);
        txt_title = v.findViewById(R.id.txt_artistsDetailsTitle);
        iv_image = v.findViewById(R.id.iv_artistsDetails);
        iv_image1 = v.findViewById(R.id.iv_artistsDetails1);
        iv_back = v.findViewById(R.id.iv_artistsdetailsBack);

        // SONGS
        ll_artist_song = v.findViewById(R.id.ll_artist_song);
        txt_artist_all_songs = v.findViewById(R.id.txt_artist_all_songs);
        rv_songs = v.findViewById(R.id.rv_artistsSong);
        // All three lists scroll horizontally, each with its own layout manager, since a layout
        // manager can be attached to only one RecyclerView.
        manager_song = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_songs.setLayoutManager(manager_song);

        // VIDEOS
        ll_artist_video = v.findViewById(R.id.ll_artist_video);
        txt_artist_all_video = v.findViewById(R.id.txt_artist_all_video);
        rv_video = v.findViewById(R.id.rv_artistsVideo);
        manager_video = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_video.setLayoutManager(manager_video);

        // ALBUMS
        ll_artist_album = v.findViewById(R.id.ll_artist_album);
        txt_artist_all_album = v.findViewById(R.id.txt_artist_all_album);
        rv_albums = v.findViewById(R.id.rv_artistsAlbum);
        manager_album = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_albums.setLayoutManager(manager_album);

        // An empty session token hides the like button; INVISIBLE rather than GONE keeps its space
        // so the header layout does not shift.
        if (sessionManager.getToken().equalsIgnoreCase("")) {
            iv_like.setVisibility(View.INVISIBLE);
        }
        // ARTISTS DETAILS API
        GetArtistDetails();

    }

    // ARTISTS DETAILS API
    public void GetArtistDetails() {

        // The full-screen progress bar covers only the details step; the list steps use the
        // smaller progressBar.
        progressBarMain.setVisibility(View.VISIBLE);

        new ArtistDetailsApi(getActivity(), new ArtistDetailsApi.onArtistDetailsListener() {
            @Override
            public void onArtistDetailsSuccess(String msg, String artistsId, String artistTitle, String artistImage, String artistDescription, boolean like) {
                // Later callbacks in the chain rely on this guard, because the chain continues
                // only from a callback that got past it.
                if (getActivity() == null) return;

                // ll_main is revealed only on success; the failure and server-failure paths leave
                // it as it is.
                ll_main.setVisibility(View.VISIBLE);
                progressBarMain.setVisibility(View.GONE);

                // GET DATA
                title = artistTitle;
                image = artistImage;
                isLike = like;

                // REDIRECT DATA
                iv_like.setChecked(like);
                txt_title.setText(artistTitle);
                // Glide.with throws IllegalArgumentException when the activity is being destroyed;
                // the exception is swallowed, so the song request below still starts.
                try {
                    // The same image is loaded twice: blurred with radius 70 and center-cropped as
                    // the backdrop in iv_image1, and center-cropped with 15 px rounded corners in
                    // iv_image.
                    Glide.with(getActivity()).load(artistImage)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(70), new CenterCrop())
                            .into(iv_image1);
                    Glide.with(getActivity()).load(artistImage).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15))).into(iv_image);

                } catch (IllegalArgumentException e) {
                }

                // ARTIST SONG API
                GetArtistSongApi();
            }

            @Override
            public void onArtistDetailsFailed(String msg) {
                if (getActivity() == null) return;
                progressBarMain.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                // A failed details request shows the message and leaves the page, so the song,
                // video and album requests never start.
                getActivity().onBackPressed();
            }

            @Override
            public void onArtistDetailsServerFailed(String msg) {
                // A server failure only hides the spinner: the page stays open, nothing is shown
                // to the user, and the list requests are not started.
                progressBarMain.setVisibility(View.GONE);
            }
        }).artistDetails("" + sessionManager.getToken(), artistsId);

    }

    // ARTIST SONG API
    public void GetArtistSongApi() {

        // One progressBar is shared by the song, video and album steps; the sequential chain shows
        // it for one step at a time.
        progressBar.setVisibility(View.VISIBLE);

        new ArtistsSongListApi(getActivity(), new ArtistsSongListApi.onArtistsSongListener() {
            @Override
            public void onArtistsSongSuccess(ArrayList<AudioModel> songArrayList) {
                if (getActivity() == null) return;

                ll_artist_song.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // The adapter is stored in a field so onHightlightRefresh can redraw it later;
                // whichplay is passed through from the arguments.
                songArtistAdapter = new SongArtistAdapter(getActivity(), songArrayList, "", whichplay, new SongArtistAdapter.onViewListener() {
                    @Override
                    public void onViewArtist(String artistId) {
                        // Artists DETAILS OPEN
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        // The nested artist page gets only the id and page tag, so its own
                        // whichplay falls back to "artists".
                        Fragment fragment;
                        fragment = new ArtistsDetailsFragment();

                        // Data Send
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId", artistId);
                        bundle.putString("page", st_page);

                        // Pass Value
                        fragment.setArguments(bundle);

                        ft.replace(R.id.fy_home, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();

                    }
                });
                // The video step starts only after the song adapter is set, keeping the shared
                // progress bar owned by one request at a time.
                rv_songs.setAdapter(songArtistAdapter);

                // ARTIST VIDEO API
                GetArtistVideoApi();
            }

            @Override
            public void onArtistsSongFailed(String msg) {
                if (getActivity() == null) return;
                // On either failure path the song section is hidden but the chain still moves on
                // to videos, so one missing list does not block the rest.
                progressBar.setVisibility(View.GONE);
                ll_artist_song.setVisibility(View.GONE);
                // ARTIST VIDEO API
                GetArtistVideoApi();
            }

            @Override
            public void onArtistsSongServerFailed(String msg) {
                if (getActivity() == null) return;
                // Same handling as onArtistsSongFailed; the message is not shown.
                progressBar.setVisibility(View.GONE);
                ll_artist_song.setVisibility(View.GONE);
                // ARTIST VIDEO API
                GetArtistVideoApi();
            }
        }).artistsSong(sessionManager.getToken(), artistsId, true, "10");

    }

    // ARTIST VIDEO API
    public void GetArtistVideoApi() {

        progressBar.setVisibility(View.VISIBLE);

        new ArtistsVideoListApi(getActivity(), new ArtistsVideoListApi.onArtistsVideoListener() {
            @Override
            public void onArtistsVideoSuccess(ArrayList<VideoModel> videoModelArrayList) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                ll_artist_video.setVisibility(View.VISIBLE);
                // Each video tap starts VideoDetailActivity with the video id as the "id" extra,
                // instead of a fragment in fy_home.
                rv_video.setAdapter(new VideoAdapter(getActivity(), videoModelArrayList, 1, new VideoAdapter.onVideoListener() {
                    @Override
                    public void onVideoClick(VideoModel videoModel) {
                        // VIDEO DETAILS OPEN
                        startActivity(new Intent(getActivity(), VideoDetailActivity.class)
                                .putExtra("id", videoModel.getVideoId()));
                    }
                }));

                // ARTIST ALBUM API
                GetArtistAlbumApi();
            }

            @Override
            public void onArtistsVideoFailed(String msg) {
                if (getActivity() == null) return;
                // As with songs, a failed video request hides only its section and the chain
                // continues to albums.
                progressBar.setVisibility(View.GONE);
                ll_artist_video.setVisibility(View.GONE);

                // ARTIST ALBUM API
                GetArtistAlbumApi();
            }

            @Override
            public void onArtistsVideoServerFailed(String msg) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                ll_artist_video.setVisibility(View.GONE);

                // ARTIST ALBUM API
                GetArtistAlbumApi();
            }
        }).artistsVideo(sessionManager.getToken(), artistsId, true, "10");

    }

    // ARTIST ALBUM API
    public void GetArtistAlbumApi() {

        progressBar.setVisibility(View.VISIBLE);

        new ArtistsAlbumListApi(getActivity(), new ArtistsAlbumListApi.onArtistsAlbumListener() {
            @Override
            public void onArtistsAlbumSuccess(ArrayList<AlbumModel> albumModelArrayList) {

                // Last step of the chain, so success triggers no further request.
                ll_artist_album.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // Unlike the song and video steps, the album callbacks do not check getActivity
                // before using it.
                rv_albums.setAdapter(new AlbumAdapter(getActivity(), albumModelArrayList, new AlbumAdapter.onAlbumListener() {
                    @Override
                    public void onAlbumClick(AlbumModel albumModel) {

                        // ALBUM DETAILS OPEN
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment fragment;
                        fragment = new AlbumDetailsFragment();

                        // Data Send
                        Bundle bundle = new Bundle();
                        // AlbumDetailsFragment receives its own key set (id, title, image),
                        // distinct from the artist keys used elsewhere in this class.
                        bundle.putString("id", albumModel.getAlbumId());
                        bundle.putString("title", albumModel.getAlbumTitle());
                        bundle.putString("image", albumModel.getAlbumImage());
                        // The album's like value is passed as a String here, whereas the artist
                        // screens receive a boolean "like".
                        bundle.putString("like", albumModel.getLike());
                        // whichplay is set to "album" for the album page, whatever mode this
                        // artist page was opened with.
                        bundle.putString("whichplay", "album");
                        bundle.putString("page", st_page);

                        // Pass Value
                        fragment.setArguments(bundle);

                        ft.replace(R.id.fy_home, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();

                    }
                }));
            }

            @Override
            public void onArtistsAlbumFailed(String msg) {
                // Either album failure path hides only the album section; the song and video
                // sections already shown stay visible.
                progressBar.setVisibility(View.GONE);
                ll_artist_album.setVisibility(View.GONE);
            }

            @Override
            public void onArtistsAlbumServerFailed(String msg) {
                // Same handling as onArtistsAlbumFailed, with no message shown.
                progressBar.setVisibility(View.GONE);
                ll_artist_album.setVisibility(View.GONE);
            }
        }).artistsAlbum(sessionManager.getToken(), artistsId, true, "10");

    }

    /**
     * songArtistAdapter is assigned only in the song success callback, so this refresh needs the
     * song list to have loaded first; it redraws the existing list without a new request.
     */
    public void onHightlightRefresh() {
        songArtistAdapter.notifyDataSetChanged();
    }

    // ON RESUME METHOD
    @Override
    public void onResume() {
        // Runs on every resume, including a return from the back stack, so the activity gets this
        // page's st_page even though the cached view skips all other setup.
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }

}
