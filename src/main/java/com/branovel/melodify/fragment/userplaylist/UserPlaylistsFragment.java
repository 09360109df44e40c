/*
 * Shows the user's playlists in a two-column grid with a fixed Liked Songs entry first, and opens
 * a detail screen when an entry is tapped. The fragment is its own listener for UserPlaylistApi
 * results and adapter clicks, so each loaded page arrives in onUserPlaylistSuccss and is appended
 * to mainArraylist, which backs the adapter. Scrolling near the end requests the next page through
 * the same UserPlaylistApi instance. A create button opens CreatePlaylistDialog, creates a
 * playlist from the entered name and opens its details. The page argument is forwarded to every
 * opened screen and to MainActivity on resume.
 */
package com.branovel.melodify.fragment.userplaylist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.UserPlaylistApi;
import com.branovel.melodify.a_api.UserPlaylistCreateApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.UserPlaylistAdapter;
import com.branovel.melodify.dialog.CreatePlaylistDialog;
import com.branovel.melodify.fragment.LibraryFragment;
import com.branovel.melodify.fragment.liked.LikedSongsFragment;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.UserPlaylistModel;

import java.util.ArrayList;

public class UserPlaylistsFragment extends Fragment implements LibraryFragment.onPlaylistChange, UserPlaylistApi.onUserPlaylistListener, UserPlaylistAdapter.onUserPlaylistClickListener {
    /**
     * Cached root view, built only once, so returning from the back stack keeps the loaded grid
     * instead of requesting it again.
     */
    View view;
    private LinearLayout ly_create_playlist;
    private GridLayoutManager manager;
    private RecyclerView recycleview;
    private UserPlaylistApi playlistSongApi;
    SessionManager sessionManager;
    private UserPlaylistAdapter adapter;
    /**
     * Grid rows: index 0 is the Liked Songs entry, followed by playlists in load order.
     */
    ArrayList<UserPlaylistModel> mainArraylist = new ArrayList<>();
    String st_page = "";
    private ProgressBar progressbar;
    private TextView txt_nodataplaylist;

    private EditText ed_search;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.view == null) {
            this.view = inflater.inflate(R.layout.fragment_user_playlists, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                // getArguments() is not checked here, so this fragment must be created with
                // arguments.
                st_page = getArguments().getString("page");

                initUI(this.view);
                // The spinner stays until the first page succeeds or fails.
                progressbar.setVisibility(View.VISIBLE);

                // Clearing before the sentinel is added keeps Liked Songs as exactly one entry at
                // index 0.
                mainArraylist.clear();
                // First entry is a fixed shortcut to the liked songs
                mainArraylist.add(new UserPlaylistModel("like_song", "Liked Songs", "", ""));
                // Kept in a field so the scroll listener reuses the same instance for nextCont.
                playlistSongApi = new UserPlaylistApi(getActivity(), this);
                playlistSongApi.onUserPlaylist(sessionManager.getToken());
                adapter = new UserPlaylistAdapter(getActivity(), mainArraylist, this);
                recycleview.setAdapter(adapter);

                recycleview.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // No further request is made once UserPlaylistApi.nextpage, a static field
                        // on the API class, is empty.
                        if (!UserPlaylistApi.nextpage.equalsIgnoreCase("")) {
                            playlistSongApi.nextCont(sessionManager.getToken());
                        }
                    }
                });
                ly_create_playlist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog only returns the entered name; the create request and the
                        // navigation both happen in this callback.
                        CreatePlaylistDialog createPlaylistDialog = new CreatePlaylistDialog(new CreatePlaylistDialog.onCreatePlaylistListener() {
                            @Override
                            public void onCreatePlaylist(String playlist_name) {
                                new UserPlaylistCreateApi(getActivity(), new UserPlaylistCreateApi.onCreatePlaylistListener() {
                                    @Override
                                    public void onCreatePlaylistSuccess(String message, String playlist_name, String playlist_id, String playlist_image) {
                                        if (getActivity() == null) return;

                                        // Opens details for the new playlist in fy_home, replacing
                                        // the current screen but keeping it on the back stack.
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        UserPlaylistDetailsFragment fragment = new UserPlaylistDetailsFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("whichplay", "userplaylist");
                                        bundle.putString("playlist_id", playlist_id);
                                        bundle.putString("playlist_name", playlist_name);
                                        bundle.putString("playlist_image", playlist_id);
                                        bundle.putString("page", st_page);
                                        fragment.setArguments(bundle);
                                        transaction.replace(R.id.fy_home, fragment);
                                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        transaction.addToBackStack(null);
                                        transaction.commit();


                                    }

                                    @Override
                                    public void onCreatePlaylistFailed(String message) {
                                        if (getActivity() == null) return;
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onCreatePlaylistServerFailed(String message) {
                                        if (getActivity() == null) return;
                                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                    }
                                }).onCreateplaylist(sessionManager.getToken(), playlist_name, "");

                            }
                        });
                        Bundle bundle = new Bundle();
                        // The dialog receives an empty playlist_name argument.
                        bundle.putString("playlist_name", "");
                        createPlaylistDialog.setArguments(bundle);
                        createPlaylistDialog.show(getFragmentManager(), "createplaylist");
                    }
                });

            }
        }
        return this.view;
    }

    private void initUI(View view) {
        txt_nodataplaylist = view.findViewById(R.id.txt_nodataplaylist);
        progressbar = view.findViewById(R.id.pb_playlist);
        ly_create_playlist = view.findViewById(R.id.ly_create_playlist);
        recycleview = view.findViewById(R.id.rv_my_playlist);
        manager = new GridLayoutManager(getActivity(), 2);
        recycleview.setLayoutManager(manager);
    }

    /**
     * Called through LibraryFragment.onPlaylistChange; rebinds every row without reloading data.
     */
    @Override
    public void onHighlight() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUserPlaylistSuccss(ArrayList<UserPlaylistModel> arrayList) {
        progressbar.setVisibility(View.GONE);
        txt_nodataplaylist.setVisibility(View.GONE);
        mainArraylist.addAll(arrayList);
        // The start index is taken after addAll. With Liked Songs plus 6 loaded, a count of 7
        // gives an insert at 1 of 6 rows; a next page of 6 gives 13 and an insert at 7.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - arrayList.size(), arrayList.size());
    }

    /**
     * Leaves the list, the spinner and the empty-state text as they are.
     */
    @Override
    public void onUserPlaylistServerFailed(String message) {

    }

    @Override
    public void onUserPlaylistFailed(String message) {
        // A failed load empties the whole grid, the Liked Songs entry included, and shows the
        // no-data text.
        mainArraylist.clear();
        adapter.notifyDataSetChanged();
        recycleview.removeAllViews();
        progressbar.setVisibility(View.GONE);
        txt_nodataplaylist.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserPlayListClick(UserPlaylistModel userPlaylistData) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The "like_song" id marks the fixed entry added in onCreateView and routes to
        // LikedSongsFragment. Every other id opens UserPlaylistDetailsFragment with that
        // playlist's id, name and image.
        if (userPlaylistData.getPlaylist_id().equalsIgnoreCase("like_song")) {
            LikedSongsFragment fragment = new LikedSongsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("page", st_page);
            fragment.setArguments(bundle);
            transaction.replace(R.id.fy_home, fragment);
        } else {
            UserPlaylistDetailsFragment fragment = new UserPlaylistDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("whichplay", "userplaylist");
            bundle.putString("playlist_id", userPlaylistData.getPlaylist_id());
            bundle.putString("playlist_name", userPlaylistData.getPlaylist_name());
            bundle.putString("playlist_image", userPlaylistData.getPlaylist_image());
            bundle.putString("page", st_page);
            fragment.setArguments(bundle);
            transaction.replace(R.id.fy_home, fragment);
        }
        // Both branches share one transaction, so either screen replaces fy_home with an open
        // transition and can be left with Back.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * On each resume, including a return from the back stack, passes st_page to
     * MainActivity.TabSelectAll. The host must be a MainActivity, or the cast throws
     * ClassCastException.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }
}
