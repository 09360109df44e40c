/*
 * Builds a video home screen with three horizontal lists, trending, artists and hits, loaded one
 * after another rather than in parallel. The trending request starts the chain. Every callback of
 * that request, and every callback of the artists request, starts the next request, so a failed
 * section never blocks the ones after it. Each section stays hidden until its own request
 * succeeds, and one progress bar is shown at the start of each step. Tapping a video opens the
 * detail activity with its id. Tapping an artist or the all-artists icon swaps a new fragment into
 * the fy_home container on the back stack.
 */
package com.branovel.melodify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ArtistsListApi;
import com.branovel.melodify.a_api.VideoHitsListApi;
import com.branovel.melodify.a_api.VideoTrendingListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.VideoAllActivity;
import com.branovel.melodify.activity.VideoDetailActivity;
import com.branovel.melodify.adapter.ArtistsAdapter;
import com.branovel.melodify.adapter.VideoAdapter;
import com.branovel.melodify.fragment.artist.ArtistAllVideoFragment;
import com.branovel.melodify.fragment.video.AllVideoArtistsFragment;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.ArtistsModel;
import com.branovel.melodify.model.VideoModel;

import java.util.ArrayList;

public class VideoFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated root is kept across onCreateView calls. Once it is non-null, returning to this
     * fragment from the back stack reuses the same view and its filled lists, and no requests are
     * sent again.
     */
    View view;
    RecyclerView rv_video_trending, rv_video_hit_playlist,rv_video_artists;
    LinearLayout ll_video_trending, ll_video_hit_playlist,ll_video_artists;
    ImageView iv_all_video_trending, iv_all_video_hit_playlist,iv_all_video_artists;
    SessionManager sessionManager;
    private ProgressBar progressbar;
    /**
     * Sent as the "page" argument to every fragment this screen opens.
     */
    String st_page="video";


    public VideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(R.layout.fragment_video, container, false);

            // Setup and loading run only while the fragment is attached, since SessionManager and
            // the API classes are built from the activity.
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                initUI(view);
                // All three sections start hidden; each request's callbacks alone decide whether
                // its section appears.
                ll_video_trending.setVisibility(View.GONE);
                ll_video_artists.setVisibility(View.GONE);
                ll_video_hit_playlist.setVisibility(View.GONE);
                // Starts the chain trending → artists → hits; GetArtist and GetHitsVideo are
                // reached only through the callbacks.
                GetTrendingVideo();
            }
        }
        return view;
    }

    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_video);
        ll_video_trending = view.findViewById(R.id.ll_video_trending);
        ll_video_artists = view.findViewById(R.id.ll_video_artists);
        ll_video_hit_playlist = view.findViewById(R.id.ll_video_hit_playlist);
        iv_all_video_trending = view.findViewById(R.id.iv_all_video_trending);
        iv_all_video_artists = view.findViewById(R.id.iv_all_video_artists);
        iv_all_video_hit_playlist = view.findViewById(R.id.iv_all_video_hit_playlist);
        rv_video_trending = view.findViewById(R.id.rv_video_trending);
        // Each list scrolls horizontally in normal order, not reversed.
        rv_video_trending.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_video_artists = view.findViewById(R.id.rv_video_artists);
        rv_video_artists.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        rv_video_hit_playlist = view.findViewById(R.id.rv_video_hit_playlist);
        rv_video_hit_playlist.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));

        // The trending and hits icons open the same VideoAllActivity, told apart only by the
        // "type" extra.
        iv_all_video_trending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VideoAllActivity.class).putExtra("type", "trending"));
            }
        });

        iv_all_video_artists.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever fills fy_home and adds the change to the back stack, so Back
                // returns here with the cached view intact.
                FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
                AllVideoArtistsFragment allVideoArtistsFragment = new AllVideoArtistsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("page", st_page);
                allVideoArtistsFragment.setArguments(bundle);
                ft.replace(R.id.fy_home, allVideoArtistsFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        iv_all_video_hit_playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VideoAllActivity.class).putExtra("type", "hit"));
            }
        });
    }

    /**
     * First step of the chain; does nothing when detached, which also means the later steps never
     * run.
     */
    public void GetTrendingVideo() {
        if (getActivity() != null) {
            progressbar.setVisibility(View.VISIBLE);
            new VideoTrendingListApi(getActivity(), new VideoTrendingListApi.onVideoTrendingListListener() {
                @Override
                public void onVideoTrendingListSuccess(ArrayList<VideoModel> videoModelArrayList) {
                    ll_video_trending.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    // A new adapter is built on each success; the literal 1 is forwarded to
                    // VideoAdapter as given.
                    rv_video_trending.setAdapter(new VideoAdapter(getActivity(), videoModelArrayList, 1, new VideoAdapter.onVideoListener() {
                        @Override
                        public void onVideoClick(VideoModel videoModel) {
                            startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("id",videoModel.getVideoId()));
                        }
                    }));
                    // Called from all three callbacks, so the artists step runs whatever the
                    // trending result was.
                    GetArtist();
                }

                @Override
                public void onVideoTrendingListFailed(String message) {
                    ll_video_trending.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);
                    GetArtist();
                }

                @Override
                public void onVideoTrendingListServerFailed(String message) {
                    ll_video_trending.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);
                    GetArtist();
                }
            }).trendingList(sessionManager.getToken() + "", "", "true", "10");
        }
    }

    /**
     * Second step of the chain; every callback goes on to GetHitsVideo.
     */
    public void GetArtist() {
        if (getActivity() != null) {
            progressbar.setVisibility(View.VISIBLE);
            new ArtistsListApi(getActivity(), new ArtistsListApi.onArtistsListener() {
                @Override
                public void onArtistsSuccess(ArrayList<ArtistsModel> artistsModelArrayList) {
                    // An empty but successful result keeps the section hidden and still moves the
                    // chain on.
                    if (artistsModelArrayList.isEmpty()) {
                        ll_video_artists.setVisibility(View.GONE);
                    } else {
                        ll_video_artists.setVisibility(View.VISIBLE);
                        rv_video_artists.setAdapter(new ArtistsAdapter(getActivity(), artistsModelArrayList, false, new ArtistsAdapter.onArtsitsListener() {
                            @Override
                            public void onArtistsClick(String id, String title, String image, boolean is_like) {
                                FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
                                ArtistAllVideoFragment artistAllVideoFragment = new ArtistAllVideoFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("artistId", id);
                                bundle.putString("artistImage", image);
                                bundle.putString("artistTitle", title);
                                bundle.putBoolean("like", is_like);
                                bundle.putString("whichplay", "artists");
                                bundle.putString("page", st_page);
                                artistAllVideoFragment.setArguments(bundle);
                                ft.replace(R.id.fy_home, artistAllVideoFragment);
                                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        }));
                    }
                    // The progress bar is not hidden on this path; GetHitsVideo shows it again and
                    // its own callbacks hide it.
                    GetHitsVideo();
                }

                @Override
                public void onArtistsFailed(String message) {
                    progressbar.setVisibility(View.GONE);
                    ll_video_artists.setVisibility(View.GONE);
                    GetHitsVideo();
                }

                @Override
                public void onArtistsServerFailed(String message) {
                    progressbar.setVisibility(View.GONE);
                    ll_video_artists.setVisibility(View.GONE);
                    GetHitsVideo();
                }
            }).artistsList(sessionManager.getToken(), "", true);
        }
    }

    /**
     * Last step of the chain; its callbacks start no further request.
     */
    public void GetHitsVideo() {
        if (getActivity() != null) {
            progressbar.setVisibility(View.VISIBLE);
            new VideoHitsListApi(getActivity(), new VideoHitsListApi.onVideoHitsListListener() {
                @Override
                public void onVideoHitsListSuccess(ArrayList<VideoModel> videoModelArrayList) {
                    // Unlike the artists step, this section is shown on success even when the
                    // returned list is empty.
                    ll_video_hit_playlist.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    rv_video_hit_playlist.setAdapter(new VideoAdapter(getActivity(), videoModelArrayList, 1, new VideoAdapter.onVideoListener() {
                        @Override
                        public void onVideoClick(VideoModel videoModel) {
                            startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("id",videoModel.getVideoId()));
                        }
                    }));
                }

                @Override
                public void onVideoHitsListFailed(String message) {
                    ll_video_hit_playlist.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);
                }

                @Override
                public void onVideoHitsListServerFailed(String message) {
                    ll_video_hit_playlist.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);
                }
            }).hitsList(sessionManager.getToken() + "", "", "true", "10");
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here on every resume.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).TabSelectVideo();
        }
    }
}
