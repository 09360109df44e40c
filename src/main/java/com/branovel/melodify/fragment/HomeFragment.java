/*
 * Builds the home tab. On first creation it inflates the layout, looks up its views and requests
 * the home page data with the stored session token. It then fills four horizontal lists
 * (playlists, albums, artists, podcasts) from the callback and hides any section whose list comes
 * back empty. Tapping an item or a see-all icon replaces the fy_home container with a detail or
 * list fragment, adds that change to the back stack and passes page "home". The inflated view is
 * kept in a field, so later onCreateView calls return it without loading again. onResume needs
 * MainActivity as the host.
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.HomePageApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.Z_DemoActivity;
import com.branovel.melodify.adapter.ArtistsAdapter;
import com.branovel.melodify.adapter.AlbumAdapter;
import com.branovel.melodify.adapter.PodcastAdapter;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.fragment.album.AllAlbumFragment;
import com.branovel.melodify.fragment.artist.AllArtistsFragment;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.fragment.podcast.AllPodcastFragment;
import com.branovel.melodify.fragment.podcast.PodcastFragment;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.model.ArtistsModel;
import com.branovel.melodify.model.PodcastModel;

import java.util.ArrayList;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Cached root view. onCreateView inflates only while this is null, so coming back from the
     * back stack reuses it, keeps the lists already shown and sends no new request.
     */
    View view;
    private ImageView iv_searchHome;
    /**
     * Horizontal lists for the four home sections. Each gets a new adapter every time the home
     * page request succeeds.
     */
    RecyclerView
            rv_home_playlist,
            rv_home_albums,
            rv_home_artists,
            rv_home_podcast;
    SessionManager sessionManager;
    /**
     * Section containers, each shown or hidden as a whole depending on whether its list in the
     * response is empty.
     */
    LinearLayout
            ll_home_playlist,
            ll_home_albums,
            ll_home_artists,
            ll_home_podcast;
    private ProgressBar progressbar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * See-all icons. onClick maps each one to the list fragment for its section.
     */
    ImageView iv_all_playlist, iv_all_albums, iv_all_artists, iv_all_podcast;
    /**
     * Sent as the "page" argument to every fragment opened from this screen, both for item taps
     * and for see-all icons.
     */
    String st_page = "home";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {

            view = inflater.inflate(R.layout.fragment_home, container, false);

            // Setup runs only with an attached activity, since SessionManager, the layout
            // managers, the adapters and the request all take it as their context.
            if (getActivity() != null) {

                sessionManager = new SessionManager(getActivity());

                initUI(view);
                refresh(view);

                // initUI has to run first, because the request shows progressbar at once and its
                // callback fills the layouts and lists that initUI looks up.
                HomePageApiCall();
                iv_searchHome.setOnClickListener(this);
                iv_all_artists.setOnClickListener(this);
                iv_all_playlist.setOnClickListener(this);
                iv_all_albums.setOnClickListener(this);
                iv_all_podcast.setOnClickListener(this);
            }
        }
        return view;
    }

    /**
     * Registers this fragment as the swipe listener and sets the colours the refresh spinner
     * cycles through.
     */
    private void refresh(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);

    }

    /**
     * Looks up every view the fragment uses. All these fields stay null until this runs, so it
     * must come before HomePageApiCall and the click listener setup.
     */
    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_home);
        iv_searchHome = view.findViewById(R.id.iv_searchHome);
        ll_home_playlist = view.findViewById(R.id.ll_home_playlist);
        ll_home_albums = view.findViewById(R.id.ll_home_albums);
        ll_home_artists = view.findViewById(R.id.ll_home_artists);
        ll_home_podcast = view.findViewById(R.id.ll_home_podcast);

        iv_all_playlist = view.findViewById(R.id.iv_all_playlist);
        iv_all_albums = view.findViewById(R.id.iv_all_albums);
        iv_all_artists = view.findViewById(R.id.iv_all_artists);
        iv_all_podcast = view.findViewById(R.id.iv_all_podcast);


        rv_home_playlist = view.findViewById(R.id.rv_home_playlist);
        // Horizontal and not reversed, so each section scrolls sideways from the first item. The
        // other three lists use the same setup.
        rv_home_playlist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        rv_home_albums = view.findViewById(R.id.rv_home_albums);
        rv_home_albums.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        rv_home_artists = view.findViewById(R.id.rv_home_artists);
        rv_home_artists.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        rv_home_podcast = view.findViewById(R.id.rv_home_podcast);
        rv_home_podcast.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Shows the progress bar, then sends the request. The callback hides the bar in every outcome.
     * On success each section follows the same rule: an empty list hides its container, otherwise
     * the container is shown and a fresh adapter with its own click handler replaces the old one.
     */
    public void HomePageApiCall() {
        progressbar.setVisibility(View.VISIBLE);
        // The token is passed as "" + token, so a null token reaches homePage as the text "null"
        // rather than as null.
        new HomePageApi(getActivity(), new HomePageApi.onHomePageListener() {
            @Override
            public void onHomePageSuccess(ArrayList<AlbumModel> playlists, ArrayList<AlbumModel> albums, ArrayList<ArtistsModel> artists, ArrayList<PodcastModel> podcasts) {
                progressbar.setVisibility(View.GONE);

                if (playlists.isEmpty()) {
                    ll_home_playlist.setVisibility(View.GONE);
                } else {
                    ll_home_playlist.setVisibility(View.VISIBLE);
                    rv_home_playlist.setAdapter(new AlbumAdapter(getActivity(), playlists, new AlbumAdapter.onAlbumListener() {
                        @Override
                        public void onAlbumClick(AlbumModel model) {
                            // Playlist and album taps both open AlbumDetailsFragment with
                            // whichplay "album". The replace, open transition and back stack entry
                            // match every other navigation here, so Back returns to this screen.
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            Fragment fragment = new AlbumDetailsFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("id", model.getAlbumId());
                            bundle.putString("title", model.getAlbumTitle());
                            bundle.putString("image", model.getAlbumImage());
                            bundle.putString("like", model.getLike());
                            bundle.putString("whichplay", "album");
                            bundle.putString("page", st_page);
                            fragment.setArguments(bundle);

                            fragmentTransaction.replace(R.id.fy_home, fragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }));
                }

                if (albums.isEmpty()) {
                    ll_home_albums.setVisibility(View.GONE);
                } else {
                    ll_home_albums.setVisibility(View.VISIBLE);
                    rv_home_albums.setAdapter(new AlbumAdapter(getActivity(), albums, new AlbumAdapter.onAlbumListener() {
                        @Override
                        public void onAlbumClick(AlbumModel model) {

                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            Fragment fragment = new AlbumDetailsFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("id", model.getAlbumId());
                            bundle.putString("title", model.getAlbumTitle());
                            bundle.putString("image", model.getAlbumImage());
                            bundle.putString("like", model.getLike());
                            bundle.putString("whichplay", "album");
                            bundle.putString("page", st_page);
                            fragment.setArguments(bundle);

                            fragmentTransaction.replace(R.id.fy_home, fragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }));
                }

                if (artists.isEmpty()) {
                    ll_home_artists.setVisibility(View.GONE);
                } else {
                    ll_home_artists.setVisibility(View.VISIBLE);
                    // Artist taps pass the id, title, image and like flag straight from the
                    // adapter callback instead of from a model object.
                    rv_home_artists.setAdapter(new ArtistsAdapter(getActivity(), artists, false, new ArtistsAdapter.onArtsitsListener() {
                        @Override
                        public void onArtistsClick(String artistId, String artistTitle, String artistImage, boolean like) {
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            Fragment fragment = new ArtistsDetailsFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("artistId", artistId);
                            bundle.putString("artistImage", artistImage);
                            bundle.putString("artistTitle", artistTitle);
                            // like is stored as a boolean here, while the album paths store it as
                            // a string under the same key.
                            bundle.putBoolean("like", like);
                            bundle.putString("whichplay", "artists");
                            bundle.putString("page", st_page);
                            fragment.setArguments(bundle);

                            fragmentTransaction.replace(R.id.fy_home, fragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }));
                }

                if (podcasts.isEmpty()) {
                    ll_home_podcast.setVisibility(View.GONE);
                } else {
                    ll_home_podcast.setVisibility(View.VISIBLE);
                    rv_home_podcast.setAdapter(new PodcastAdapter(getActivity(), podcasts, new PodcastAdapter.onPodcastListener() {
                        @Override
                        public void onPodCastClick(String id) {
                            // Podcast taps open PodcastFragment with only the podcast id and the
                            // page argument.
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new PodcastFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString("podcast_id", id);
                            bundle.putString("page", st_page);
                            fragment.setArguments(bundle);

                            fragmentTransaction.replace(R.id.fy_home, fragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }));
                }
            }

            @Override
            public void onHomePageFailed(String message) {
                // A plain failure only hides the progress bar. The sections keep whatever they
                // showed before and no message appears.
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onHomePageServerFailed(String message) {
                progressbar.setVisibility(View.GONE);
                // A server failure also shows its message as a short toast.
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
            }
        }).homePage("" + sessionManager.getToken());
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction transaction = null;
        Bundle bundle = null;
        // Only the four icons registered in onCreateView reach this switch. Any other id matches
        // no case and nothing happens.
        switch (view.getId()) {
            case R.id.iv_searchHome:
                // The search icon starts Z_DemoActivity as a separate activity instead of swapping
                // a fragment in fy_home.
                startActivity(new Intent(getActivity(), Z_DemoActivity.class));
                break;
            // The albums and playlist see-all icons both open AllAlbumFragment. They differ only
            // in the title argument, "Albums" versus "Trending Now".
            case R.id.iv_all_albums:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragmentAllAlbums = new AllAlbumFragment();
                bundle = new Bundle();
                bundle.putString("page", st_page);
                bundle.putString("title", "Albums");
                fragmentAllAlbums.setArguments(bundle);
                transaction.replace(R.id.fy_home, fragmentAllAlbums);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            // The artist and podcast see-all icons pass only the page argument.
            case R.id.iv_all_artists:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragmentAllArtist = new AllArtistsFragment();
                bundle = new Bundle();
                bundle.putString("page", st_page);
                fragmentAllArtist.setArguments(bundle);
                transaction.replace(R.id.fy_home, fragmentAllArtist);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.iv_all_playlist:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragmentAllPlaylist = new AllAlbumFragment();
                bundle = new Bundle();
                bundle.putString("page", st_page);
                bundle.putString("title", "Trending Now");
                fragmentAllPlaylist.setArguments(bundle);
                transaction.replace(R.id.fy_home, fragmentAllPlaylist);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.iv_all_podcast:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragmentAllPod= new AllPodcastFragment();
                bundle = new Bundle();
                bundle.putString("page", st_page);
                fragmentAllPod.setArguments(bundle);
                transaction.replace(R.id.fy_home, fragmentAllPod);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
        }
    }

    /**
     * Stops the swipe spinner at once without sending a new request.
     */
    @Override
    public void onRefresh() {
        // sessionManager is set in onCreateView just before refresh assigns mSwipeRefreshLayout. A
        // non-null value therefore means the spinner field is set too.
        if (sessionManager != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Casts the host to MainActivity to select the home tab, so any other host activity throws
     * ClassCastException. It also clears the static isFirstTime flag on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectHome();
        MainActivity.isFirstTime = false;
    }
}
