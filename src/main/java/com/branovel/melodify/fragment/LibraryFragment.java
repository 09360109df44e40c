/*
 * Shows the signed-in user's library as three tabs (playlists, albums and artists), each backed by
 * its own RecyclerView that is shown while the other two are hidden. onCreateView builds the view
 * once and wires the create-playlist button, and initUI sets up the tabs and layout managers.
 * Selecting a tab, or resuming the fragment, calls getUserPlaylist, getUserAlbums or getUserArtist
 * according to st_tab. Each loader requests the first page with the session token, fills an
 * adapter, and attaches a scroll listener that asks for more pages while the matching API class's
 * static nextpage is non-empty. Tapping a row replaces the fy_home container with a details
 * fragment on the back stack, so coming back runs onResume and reloads the current tab.
 */
package com.branovel.melodify.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.a_api.UserAlbumListApi;
import com.branovel.melodify.a_api.UserArtistListApi;
import com.branovel.melodify.a_api.UserPlaylistApi;
import com.branovel.melodify.a_api.UserPlaylistCreateApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.AlbumAdapter;
import com.branovel.melodify.adapter.UserArtistsAdapter;
import com.branovel.melodify.adapter.UserPlaylistAdapter;
import com.branovel.melodify.dialog.CreatePlaylistDialog;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.fragment.liked.LikedSongsFragment;
import com.branovel.melodify.fragment.userplaylist.UserPlaylistDetailsFragment;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.model.ArtistsModel;
import com.branovel.melodify.model.UserPlaylistModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * The fragment holds one adapter and one backing list per tab. The loaders replace those fields on
 * each successful first-page load, and the load-more callbacks append to whichever list and
 * adapter are current at that moment.
 */
public class LibraryFragment extends Fragment {
    /**
     * Cached root view. Returning from the back stack calls onCreateView again, and reusing this
     * view keeps the tabs, listeners and lists from being built a second time.
     */
    View view;
    /**
     * Sent as the "page" argument to every details fragment this screen opens, so each one
     * receives the same value.
     */
    String st_page = "library";
    RecyclerView rv_my_artist, rv_my_album, rv_my_playlist;
    /**
     * Kept as fields because each EndlessRecyclerViewScrollListener is built from the manager of
     * the list it watches.
     */
    GridLayoutManager manager_album, manager_playlist;
    LinearLayoutManager manager_artist;
    ArrayList<AlbumModel> albumsList = new ArrayList<>();
    ArrayList<ArtistsModel> artistsList = new ArrayList<>();
    /**
     * After getUserPlaylist runs, index 0 is always the locally made "Liked Songs" row, and server
     * playlists follow it.
     */
    ArrayList<UserPlaylistModel> userPlayList = new ArrayList<>();
    UserArtistsAdapter artistsAdapter;
    /**
     * Kept as a field so the load-more callback calls nextCont on the same instance that made the
     * first playlist request. The album and artist tabs create a new instance for each later page
     * instead.
     */
    UserPlaylistApi playlistSongApi;
    private TabLayout tabLayout;
    private TextView txt_nodataplaylist;
    private ProgressBar progressbar;
    LinearLayout ly_create_playlist;
    AlbumAdapter albumAdapter;
    UserPlaylistAdapter adapter;
    SessionManager sessionManager;


    /**
     * Name of the active tab: "playlist", "album" or "artist". onResume reads it to decide which
     * list to reload. It starts as "playlist" to match the tab that is visible first.
     */
    String st_tab = "playlist";

    public interface onPlaylistChange {
        void onHighlight();
    }

    public interface onFavoriteChange {
        void onHighlight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and all wiring run only on the first call. Later calls return the cached view
        // unchanged.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_music, container, false);

            // Supplies the token for every request made here. It is created before initUI, and
            // onResume (which triggers the first load) runs after onCreateView returns.
            sessionManager = new SessionManager(getActivity());

            initUI(view);

            // The create button is visible only on the playlist tab, because the album and artist
            // branches of the tab listener hide it.
            ly_create_playlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CreatePlaylistDialog dialog = new CreatePlaylistDialog(new CreatePlaylistDialog.onCreatePlaylistListener() {
                        @Override
                        public void onCreatePlaylist(String playlist_name) {

                            // Runs after the dialog reports a name. The new playlist is created on
                            // the server, and only a successful result navigates anywhere.
                            new UserPlaylistCreateApi(getActivity(), new UserPlaylistCreateApi.onCreatePlaylistListener() {
                                @Override
                                public void onCreatePlaylistSuccess(String message, String name, String st_playlist_id, String img) {

                                    // Opens the new playlist's details using the id, name and
                                    // image returned by the server rather than the name typed in
                                    // the dialog.
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    UserPlaylistDetailsFragment fragment = new UserPlaylistDetailsFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("whichplay", "userplaylist");
                                    bundle.putString("playlist_id", st_playlist_id);
                                    bundle.putString("playlist_name", name);
                                    bundle.putString("playlist_image", img);
                                    bundle.putString("page", st_page);
                                    fragment.setArguments(bundle);
                                    transaction.replace(R.id.fy_home, fragment);
                                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    transaction.addToBackStack(null);
                                    transaction.commit();
                                }

                                @Override
                                public void onCreatePlaylistFailed(String message) {

                                    // Creation failures show the message and stay on this screen,
                                    // so the list is not reloaded.
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onCreatePlaylistServerFailed(String message) {

                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                            }).onCreateplaylist(sessionManager.getToken(), playlist_name, "");
                        }
                    });

                    // The dialog is given an empty "playlist_name" argument, unlike the value
                    // passed when opening an existing playlist.
                    Bundle bundle = new Bundle();
                    bundle.putString("playlist_name", "");
                    dialog.setArguments(bundle);

                    dialog.show(getFragmentManager(), "createplaylist");
                }
            });
        }

        return view;
    }

    private void initUI(View v) {
        tabLayout = v.findViewById(R.id.tablayout_category);
        tabLayout.addTab(tabLayout.newTab().setText("My Playlist"));
        tabLayout.addTab(tabLayout.newTab().setText("Albums"));
        tabLayout.addTab(tabLayout.newTab().setText("Artists"));
        // Sets two colours: grey for unselected tab text and white for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#7D7D7D"), Color.parseColor("#FFFFFF"));

        txt_nodataplaylist = v.findViewById(R.id.txt_nodataplaylist);
        progressbar = v.findViewById(R.id.pb_playlist);

        ly_create_playlist = v.findViewById(R.id.ly_create_playlist);

        rv_my_playlist = v.findViewById(R.id.rv_my_playlist);
        // Playlists and albums use two-column grids. Artists use the single-column
        // LinearLayoutManager below.
        manager_playlist = new GridLayoutManager(getActivity(), 2);
        rv_my_playlist.setLayoutManager(manager_playlist);

        rv_my_album = v.findViewById(R.id.rv_my_album);
        manager_album = new GridLayoutManager(getActivity(), 2);
        rv_my_album.setLayoutManager(manager_album);

        rv_my_artist = v.findViewById(R.id.rv_my_artist);
        manager_artist = new LinearLayoutManager(getActivity());
        rv_my_artist.setLayoutManager(manager_artist);

        // Initial visibility matches tab 0. The listener is added only after the tabs exist, so
        // this state is not set by a selection callback.
        rv_my_playlist.setVisibility(View.VISIBLE);
        ly_create_playlist.setVisibility(View.VISIBLE);
        rv_my_album.setVisibility(View.GONE);
        rv_my_artist.setVisibility(View.GONE);
        txt_nodataplaylist.setVisibility(View.GONE);

        // Each branch shows exactly one list, records the tab in st_tab and fetches that tab's
        // data again from the first page.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions follow the order of the addTab calls above: 0 is My Playlist, 1 is
                // Albums and 2 is Artists.
                if (tab.getPosition() == 0) {
                    rv_my_playlist.setVisibility(View.VISIBLE);
                    ly_create_playlist.setVisibility(View.VISIBLE);
                    rv_my_album.setVisibility(View.GONE);
                    rv_my_artist.setVisibility(View.GONE);
                    txt_nodataplaylist.setVisibility(View.GONE);

                    // st_tab is updated before the load starts so that a later onResume reloads
                    // the same tab.
                    st_tab = "playlist";
                    getUserPlaylist();

                } else if (tab.getPosition() == 1) {
                    rv_my_playlist.setVisibility(View.GONE);
                    ly_create_playlist.setVisibility(View.GONE);
                    rv_my_album.setVisibility(View.VISIBLE);
                    rv_my_artist.setVisibility(View.GONE);
                    txt_nodataplaylist.setVisibility(View.GONE);

                    st_tab = "album";
                    getUserAlbums();
                } else if (tab.getPosition() == 2) {
                    rv_my_playlist.setVisibility(View.GONE);
                    ly_create_playlist.setVisibility(View.GONE);
                    rv_my_album.setVisibility(View.GONE);
                    rv_my_artist.setVisibility(View.VISIBLE);
                    txt_nodataplaylist.setVisibility(View.GONE);

                    st_tab = "artist";
                    getUserArtist();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so tapping it again does not trigger a
            // reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Rebuilds the playlist list from scratch: a new list starting with the Liked Songs row, a new
     * adapter, a new scroll listener, and then the first-page request. It is called from the tab
     * listener and from onResume.
     */
    public void getUserPlaylist() {
        progressbar.setVisibility(View.VISIBLE);
        userPlayList = new ArrayList<>();
        // The "like_song" id marks this local row. The click handler below checks for it to route
        // to LikedSongsFragment instead of a playlist details screen.
        userPlayList.add(new UserPlaylistModel("like_song", "Liked Songs", "", ""));
        adapter = new UserPlaylistAdapter(getActivity(), userPlayList, new UserPlaylistAdapter.onUserPlaylistClickListener() {
            @Override
            public void onUserPlayListClick(UserPlaylistModel userPlaylist) {

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

                // Compared ignoring case, so any casing of "like_song" opens the liked-songs
                // screen, and every other id opens UserPlaylistDetailsFragment.
                if (userPlaylist.getPlaylist_id().equalsIgnoreCase("like_song")) {

                    Fragment fragment = new LikedSongsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("page", st_page);
                    fragment.setArguments(bundle);

                    transaction.replace(R.id.fy_home, fragment);
                } else {
                    Fragment fragment = new UserPlaylistDetailsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("whichplay", "userplaylist");
                    bundle.putString("playlist_id", userPlaylist.getPlaylist_id());
                    bundle.putString("playlist_name", userPlaylist.getPlaylist_name());
                    bundle.putString("playlist_image", userPlaylist.getPlaylist_image());
                    bundle.putString("page", st_page);
                    fragment.setArguments(bundle);

                    transaction.replace(R.id.fy_home, fragment);
                }
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        rv_my_playlist.setAdapter(adapter);

        // Removes any listener from an earlier call. Without this, each reload would stack another
        // listener, and each would request the next page.
        rv_my_playlist.clearOnScrollListeners();
        rv_my_playlist.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager_playlist) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Reads the static nextpage on UserPlaylistApi and asks for more only when it is
                // non-empty. The callback that receives the rows is the one given to
                // playlistSongApi below.
                if (!UserPlaylistApi.nextpage.equalsIgnoreCase("")) {
                    // playlistSongApi is assigned a few lines later, but it is read only when the
                    // user scrolls, which happens after this method has finished.
                    playlistSongApi.nextCont(sessionManager.getToken());
                }
            }
        });

        playlistSongApi = new UserPlaylistApi(getActivity(), new UserPlaylistApi.onUserPlaylistListener() {
            @Override
            public void onUserPlaylistSuccss(ArrayList<UserPlaylistModel> playlistModelList) {

                progressbar.setVisibility(View.GONE);
                txt_nodataplaylist.setVisibility(View.GONE);

                userPlayList.addAll(playlistModelList);
                // The insert position is counted back from the new total. For example, with the
                // Liked Songs row plus 10 new playlists, getItemCount() returns 11, and the range
                // starts at 11 - 10 = 1 with a length of 10.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - playlistModelList.size(), playlistModelList.size());
            }

            @Override
            public void onUserPlaylistFailed(String message) {

                // On failure the rows are cleared and the spinner is hidden, but the no-data
                // message is not shown.
                userPlayList = new ArrayList<>();
                adapter.notifyDataSetChanged();
                rv_my_playlist.removeAllViews();

                progressbar.setVisibility(View.GONE);
                txt_nodataplaylist.setVisibility(View.GONE);
            }

            @Override
            public void onUserPlaylistServerFailed(String message) {

            }
        });
        // Starts the first-page request after the adapter and scroll listener are already in
        // place, so results always have an adapter to fill.
        playlistSongApi.onUserPlaylist(sessionManager.getToken());
    }

    /**
     * The request is sent first, and the scroll listener is replaced afterwards. The adapter is
     * created only when the first page succeeds, so the album list has no adapter until then.
     */
    public void getUserAlbums() {

        progressbar.setVisibility(View.VISIBLE);

        UserAlbumListApi albumListApi = new UserAlbumListApi(getActivity(), new UserAlbumListApi.onUserAlbumListListener() {
            @Override
            public void onUserAlbumListSuccess(ArrayList<AlbumModel> albumModels) {
                progressbar.setVisibility(View.GONE);
                txt_nodataplaylist.setVisibility(View.GONE);

                // Builds a fresh list for each successful first load, so reloading the tab does
                // not duplicate albums that were shown before.
                albumsList = new ArrayList<>();
                albumsList.addAll(albumModels);

                albumAdapter = new AlbumAdapter(getActivity(), albumsList, new AlbumAdapter.onAlbumListener() {
                    @Override
                    public void onAlbumClick(AlbumModel music) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragment = new AlbumDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", music.getAlbumId());
                        bundle.putString("title", music.getAlbumTitle());
                        bundle.putString("image", music.getAlbumImage());
                        // Album details receive the model's own like state, whereas the artist
                        // path always passes true.
                        bundle.putBoolean("like", music.isUserLike());

                        bundle.putString("whichplay", "favalbum");
                        bundle.putString("page", st_page);
                        fragment.setArguments(bundle);
                        transaction.replace(R.id.fy_home, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                rv_my_album.setAdapter(albumAdapter);
            }

            @Override
            public void onUserAlbumListFailed(String message) {

                // Failure hides the album list and shows the no-data text. Selecting the Albums
                // tab again makes the list visible before the next request is sent.
                progressbar.setVisibility(View.GONE);
                txt_nodataplaylist.setVisibility(View.VISIBLE);
                rv_my_album.setVisibility(View.GONE);
            }

            @Override
            public void onUserAlbumListServerFailed(String message) {

                progressbar.setVisibility(View.GONE);
                txt_nodataplaylist.setVisibility(View.VISIBLE);
                rv_my_album.setVisibility(View.GONE);
            }
        });
        albumListApi.useralbum(sessionManager.getToken());

        rv_my_album.clearOnScrollListeners();
        rv_my_album.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager_album) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Each further page uses a new UserAlbumListApi whose callback only appends. The
                // gate is the static nextpage on that class.
                if (!UserAlbumListApi.nextpage.equalsIgnoreCase("")) {
                    UserAlbumListApi nextPageApi = new UserAlbumListApi(getActivity(), new UserAlbumListApi.onUserAlbumListListener() {
                        @Override
                        public void onUserAlbumListSuccess(ArrayList<AlbumModel> albumModels) {
                            albumsList.addAll(albumModels);

                            // Same arithmetic as the playlist tab. With 20 albums shown and 20
                            // more appended, getItemCount() returns 40 and the insertion starts at
                            // position 20.
                            albumAdapter.notifyItemRangeInserted(albumAdapter.getItemCount() - albumModels.size(), albumModels.size());

                        }

                        // Failures while paging are ignored, so the list simply stops growing.
                        @Override
                        public void onUserAlbumListFailed(String message) {

                        }

                        @Override
                        public void onUserAlbumListServerFailed(String message) {

                        }
                    });
                    nextPageApi.nextCont(sessionManager.getToken());
                }
            }
        });

    }

    /**
     * Follows the same pattern as getUserAlbums, with one addition: each artist row can be removed
     * from the library through the like API, and the row leaves the list only after the server
     * confirms.
     */
    public void getUserArtist() {

        progressbar.setVisibility(View.VISIBLE);

        UserArtistListApi artistListApi = new UserArtistListApi(getActivity(), new UserArtistListApi.onUserArtistListListener() {
            @Override
            public void onUserArtistListSuccess(ArrayList<ArtistsModel> artistsModels) {

                progressbar.setVisibility(View.GONE);
                txt_nodataplaylist.setVisibility(View.GONE);

                artistsList = new ArrayList<>();
                artistsList.addAll(artistsModels);

                artistsAdapter = new UserArtistsAdapter(getActivity(), artistsList, new UserArtistsAdapter.onArtsitsListener() {
                    @Override
                    public void onArtistsClick(ArtistsModel artistsModel) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragment = new ArtistsDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId", artistsModel.getArtistsId());
                        bundle.putString("artistImage", artistsModel.getArtistsImage());
                        bundle.putString("artistTitle", artistsModel.getArtistsName());
                        // Always passes true for "like", whereas the album path copies the value
                        // from its model.
                        bundle.putBoolean("like", true);
                        bundle.putString("whichplay", "artists");

                        bundle.putString("page", st_page);

                        fragment.setArguments(bundle);
                        transaction.replace(R.id.fy_home, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                    // Shows the spinner while the removal request is pending. Both failure
                    // callbacks hide it again and leave the list unchanged.
                    @Override
                    public void onArtistsRemove(ArtistsModel artistsModel) {

                        progressbar.setVisibility(View.VISIBLE);

                        LikeAddRemoveSongAlbumArtistApi addRemoveSongAlbumArtistApi = new LikeAddRemoveSongAlbumArtistApi(getActivity(), new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
                            @Override
                            public void onLikeAddRemoveSuccess(String msg, boolean addremove) {
                                progressbar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();

                                // Removal happens only in the success callback, so a failed
                                // request keeps the row visible.
                                artistsList.remove(artistsModel);
                                artistsAdapter.notifyDataSetChanged();

                                // When the last artist is removed, the no-data message appears,
                                // while rv_my_artist itself stays visible.
                                if (artistsList.isEmpty()) {
                                    progressbar.setVisibility(View.GONE);
                                    txt_nodataplaylist.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLikeAddRemoveFailed(String msg) {

                                progressbar.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onLikeAddRemoveServerFailed(String msg) {

                                progressbar.setVisibility(View.GONE);
                            }
                        });
                        // The item id is sent with the type string "artist". The same API call
                        // serves song, album and artist likes.
                        addRemoveSongAlbumArtistApi.LikeAddRemove(sessionManager.getToken(), artistsModel.getArtistsId(), "artist");
                    }
                });
                rv_my_artist.setAdapter(artistsAdapter);
            }

            @Override
            public void onUserArtistListFailed(String message) {
                progressbar.setVisibility(View.GONE);
                txt_nodataplaylist.setVisibility(View.VISIBLE);
                rv_my_artist.setVisibility(View.GONE);
            }

            @Override
            public void onUserArtistListServerFailed(String message) {
                progressbar.setVisibility(View.GONE);
                txt_nodataplaylist.setVisibility(View.VISIBLE);
                rv_my_artist.setVisibility(View.GONE);
            }
        });
        artistListApi.userArtist(sessionManager.getToken());

        rv_my_artist.clearOnScrollListeners();
        rv_my_artist.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager_artist) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The gate is the static nextpage on UserArtistListApi. Each new page is appended
                // to artistsList, and its insertion range is found the same way as on the other
                // tabs.
                if (!UserArtistListApi.nextpage.equalsIgnoreCase("")) {
                    UserArtistListApi nextPageApi = new UserArtistListApi(getActivity(), new UserArtistListApi.onUserArtistListListener() {
                        @Override
                        public void onUserArtistListSuccess(ArrayList<ArtistsModel> artistsModels) {
                            artistsList.addAll(artistsModels);
                            artistsAdapter.notifyItemRangeInserted(artistsAdapter.getItemCount() - artistsModels.size(), artistsModels.size());
                        }

                        @Override
                        public void onUserArtistListFailed(String message) {

                        }

                        @Override
                        public void onUserArtistListServerFailed(String message) {

                        }
                    });
                    nextPageApi.nextCont(sessionManager.getToken());
                }
            }
        });
    }

    /**
     * Runs on first display and after every return from a details screen. It requires the host
     * activity to be MainActivity, because of the cast.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).TabSelectLibrary();

        // Reloads only the tab recorded in st_tab. If st_tab held any other value, nothing would
        // load.
        if (st_tab.equalsIgnoreCase("playlist")) {
            getUserPlaylist();
        } else if (st_tab.equalsIgnoreCase("album")) {
            getUserAlbums();
        } else if (st_tab.equalsIgnoreCase("artist")) {
            getUserArtist();
        }
    }
}
