/*
 * Shows one of the user's playlists: a header with its title, a blurred background and a rounded
 * cover, then its songs, loaded page by page as the outer scroll view nears the end. onCreateView
 * reads the fragment arguments and calls initUI, which binds the views, starts the first-page
 * request through GetUserPlaylistData and attaches the paging listener that appends later pages to
 * the same mainArraylist. The song adapter exists only after the first page succeeds, and it, the
 * paging callback and the shuffle button all read the shared mainArraylist field. The options menu
 * and the edit icon rename the playlist, delete it or open a screen for adding songs. Returning
 * from that screen triggers a full reload in onResume.
 */
package com.branovel.melodify.fragment.userplaylist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.UserPlaylistDetailsApi;
import com.branovel.melodify.a_api.UserPlaylistUpdateRemoveApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.dialog.CreatePlaylistDialog;
import com.branovel.melodify.dialog.PlayListMoreDialog;
import com.branovel.melodify.dialog.PlaylistDeleteConformDialog;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.helper.EndlessParentScrollListener;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class UserPlaylistDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view kept across calls to onCreateView, so coming back from a replaced fragment on the
     * back stack reuses the same views, list and adapter instead of inflating and fetching again.
     */
    View view;
    private TextView txt_title,txt_size;
    private ImageView iv_playlist,iv_playlist_bg,iv_option,iv_back,iv_edit;
    /**
     * Both come from the arguments; playlist_id keys every API call, and both values are passed on
     * to the song adapter and to the add-songs screen.
     */
    private String playlist_id,whichplay;
    private String st_playlist_title,st_playlist_image;
    private RecyclerView recycleView;
    private  LinearLayoutManager manager;
    private SongAdapter songAdapter;
    SessionManager sessionManager;
    LinearLayout ll_shuffle_play,ll_main;
    private ProgressBar progressbar;
    NestedScrollView nsv;
    /**
     * The list the adapter displays: first-page success puts a fresh list here, paging appends to
     * it, and shuffle play hands it to the player.
     */
    ArrayList<AudioModel> mainArraylist = new ArrayList<>();
    /**
     * st_page is forwarded to child screens and to TabSelectAll; st_add_songs becomes "yes" once
     * the add-songs screen is opened, which makes onResume reload the list.
     */
    String st_page = "",st_add_songs="";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call builds the view; later calls return the cached hierarchy untouched.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_playlist_details, container, false);
            // SessionManager and Glide need a context; without an activity the inflated view is
            // returned with nothing bound.
            if (getActivity() != null){
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    st_page = getArguments().getString("page");
                    playlist_id = getArguments().getString("playlist_id");
                    st_playlist_title = getArguments().getString("playlist_name");
                    st_playlist_image = getArguments().getString("playlist_image");
                    whichplay = getArguments().getString("whichplay");
                }
                // initUI has to run before the header is filled because it binds txt_title and the
                // image views; it also starts the network load.
                initUI(view);
                txt_title.setText(st_playlist_title);
                // Glide rejects a destroyed activity with IllegalArgumentException; the header
                // then keeps its images empty rather than crashing.
                try {
                    // Background is blurred at radius 80 and then centre-cropped; the cover below
                    // is cropped before rounding so the 18 px corners sit on the visible edges.
                    Glide.with(getActivity()).load(st_playlist_image)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(80),new CenterCrop())
                            .into(iv_playlist_bg);


                    Glide.with(getActivity()).load(st_playlist_image)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(18)))
                            .into(iv_playlist);
                }catch (IllegalArgumentException ignored){
                }
                // The header is shown at once from the argument values, while shuffle stays hidden
                // until GetUserPlaylistData knows the list is not empty.
                ll_main.setVisibility(View.VISIBLE);
                ll_shuffle_play.setVisibility(View.GONE);
                iv_back.setOnClickListener(this);
                iv_option.setOnClickListener(this);
                iv_edit.setOnClickListener(this);
            }
        }
        return view;
    }

    /**
     * Binds every view, gives the RecyclerView a linear layout manager, starts the first-page
     * fetch and registers paging on the outer NestedScrollView.
     */
    private void initUI(View view) {
        progressbar = view.findViewById(R.id.pb_user_playlist);
        ll_main = view.findViewById(R.id.ll_main);
        nsv = view.findViewById(R.id.nsv);
        iv_back = view.findViewById(R.id.iv_back_user_playlist);
        iv_playlist = view.findViewById(R.id.iv_user_playlistsong);
        iv_playlist_bg = view.findViewById(R.id.iv_user_playlistsong1);
        iv_option = view.findViewById(R.id.iv_user_playlist_option);
        txt_title = view.findViewById(R.id.txt_user_playlist_title);
        txt_size = view.findViewById(R.id.txt_user_playlistsong_size);
        ll_shuffle_play = view.findViewById(R.id.ll_shuffle_play);
        iv_edit = view.findViewById(R.id.iv_edit_userplaylist);
        ll_main.setVisibility(View.GONE);
        recycleView = view.findViewById(R.id.ry_user_playlist_song);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
        GetUserPlaylistData();
        // The NestedScrollView does the scrolling, so paging listens to its scroll changes; the
        // layout manager passed in lets the listener judge how many items are laid out.
        nsv.setOnScrollChangeListener(new EndlessParentScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Only fetch more songs while the API reports a further page
                if(!UserPlaylistDetailsApi.nextpage.equalsIgnoreCase("")){
                    // Requests the following page of the same playlist with the session token.
                    new UserPlaylistDetailsApi(getActivity(), new UserPlaylistDetailsApi.onUserPlaylistSongListener() {
                        @Override
                        public void onUserPlaylistSongSuccess(ArrayList<AudioModel> arraylist, String playlistname, String playlistimage) {
                            // Each page also carries the playlist name and image, which refresh
                            // the title and the values later passed to the options dialog.
                            txt_title.setText(playlistname);
                            st_playlist_title = playlistname;
                            st_playlist_image = playlistimage;
                            mainArraylist.addAll(arraylist);
                            // Range start is taken after the append: with 20 songs shown and 10
                            // arriving, a count of 30 gives start 20 and length 10.
                            songAdapter.notifyItemRangeInserted(songAdapter.getItemCount() - arraylist.size(),arraylist.size());
                        }

                        // Paging failures are dropped without a message; the rows already shown
                        // stay as they are.
                        @Override
                        public void onUserPlaylistSongFailed(String message) {
                        }

                        @Override
                        public void onUserPlaylistSongServerFailed(String message) {
                        }
                    }).nextCont(sessionManager.getToken(),playlist_id);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_user_playlist:
                getActivity().onBackPressed();
                break;
            // Edit icon: the rename dialog opens with the displayed title, and on confirm an
            // "update" request is sent with the new name. Unlike the menu's edit action, this path
            // shows no progress bar and changes only txt_title.
            case R.id.iv_edit_userplaylist:
                CreatePlaylistDialog dialogs = new CreatePlaylistDialog(new CreatePlaylistDialog.onCreatePlaylistListener() {
                    @Override
                    public void onCreatePlaylist(String playlistname) {
                        new UserPlaylistUpdateRemoveApi(getActivity(), new UserPlaylistUpdateRemoveApi.onUserPlaylistUpdateRemoveListener() {
                            @Override
                            public void onUserPlaylistUpdateRemoveSuccess(String message) {
                                // The response can arrive after the fragment has left its
                                // activity; returning early avoids touching views and making a
                                // Toast without a context.
                                if(getActivity() == null) return;
                                txt_title.setText(playlistname);
                                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserPlaylistUpdateRemoveFailed(String message) {
                                if(getActivity() == null) return;
                                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserPlaylistUpdateRemoveServerFailed(String message) {
                                if(getActivity() == null) return;
                                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                            }
                        }).onUserPlaylistUpdateRemove(sessionManager.getToken(),playlist_id,playlistname,"update");
                    }
                });
                // Dialog is prefilled from the title on screen, which may be newer than
                // st_playlist_title.
                Bundle bundles=new Bundle();
                bundles.putString("playlist_name", txt_title.getText().toString());
                dialogs.setArguments(bundles);
                dialogs.show(getFragmentManager(),"createplaylist");

                break;
            case R.id.iv_user_playlist_option:
                // Menu actions arrive as strings, compared ignoring case: "edit" renames, "delete"
                // asks for confirmation, "add" opens the add-songs screen; any other value does
                // nothing.
                PlayListMoreDialog playListMoreDialog=new PlayListMoreDialog(new PlayListMoreDialog.onOptionClickListener() {
                    @Override
                    public void onClick(String message) {
                        if(message.equalsIgnoreCase("edit")){
                            CreatePlaylistDialog dialog = new CreatePlaylistDialog(new CreatePlaylistDialog.onCreatePlaylistListener() {
                                @Override
                                public void onCreatePlaylist(String playlistname) {
                                    // Progress stays visible until one of the three callbacks
                                    // hides it.
                                    progressbar.setVisibility(View.VISIBLE);
                                    new UserPlaylistUpdateRemoveApi(getActivity(), new UserPlaylistUpdateRemoveApi.onUserPlaylistUpdateRemoveListener() {
                                        @Override
                                        public void onUserPlaylistUpdateRemoveSuccess(String message) {
                                            if(getActivity() == null) return;
                                            progressbar.setVisibility(View.GONE);
                                            txt_title.setText(playlistname);
                                            // Keeping st_playlist_title in step means the next
                                            // options dialog receives the new name.
                                            st_playlist_title = playlistname;
                                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onUserPlaylistUpdateRemoveFailed(String message) {
                                            if(getActivity() == null) return;
                                            progressbar.setVisibility(View.GONE);
                                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onUserPlaylistUpdateRemoveServerFailed(String message) {
                                            if(getActivity() == null) return;
                                            progressbar.setVisibility(View.GONE);
                                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                                        }
                                    }).onUserPlaylistUpdateRemove(sessionManager.getToken(),playlist_id,playlistname,"update");
                                }
                            });
                            Bundle bundle=new Bundle();
                            bundle.putString("playlist_name", txt_title.getText().toString());
                            dialog.setArguments(bundle);
                            dialog.show(getFragmentManager(),"createplaylist");
                        }else if(message.equalsIgnoreCase("delete")){
                            ShowDeletePlaylistConformation();
                        }
                        else if(message.equalsIgnoreCase("add")){
                            // Set before navigating so that onResume, on the way back, reloads the
                            // list with the added songs.
                            st_add_songs = "yes";
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            UserPlaylistMultiSongsAddFragment fragmentB = new UserPlaylistMultiSongsAddFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("whichplay",whichplay);
                            bundle.putString("playlist_id",playlist_id);
                            bundle.putString("page",st_page);
                            fragmentB.setArguments(bundle);
                            // Replaces the home container and goes on the back stack, so Back
                            // returns to this fragment and reuses its cached view.
                            transaction.replace(R.id.fy_home,fragmentB);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    }
                });
                // Arguments for the options dialog, built from the latest title and image; the
                // song list is sent as an empty string.
                Bundle bundle = new Bundle();
                bundle.putString("playlist_id",playlist_id);
                bundle.putString("playlist_title",st_playlist_title);
                bundle.putString("playlist_image",st_playlist_image);
                bundle.putString("playlist_songs","");

                playListMoreDialog.setArguments(bundle);
                // Showing fails with BadTokenException when the activity's window is gone; the
                // menu is then just not shown.
                try {
                    playListMoreDialog.show(getActivity().getSupportFragmentManager(), "playlist_option");
                }catch (WindowManager.BadTokenException ignored){}
                break;

        }
    }

    /**
     * Asks for confirmation and, only when the dialog reports "ok", sends a "remove" request for
     * this playlist with an empty name.
     */
    public void ShowDeletePlaylistConformation() {
        PlaylistDeleteConformDialog exitDialog = new PlaylistDeleteConformDialog(new PlaylistDeleteConformDialog.onClickListener() {
            @Override
            public void onButtonDone(String message) {
                if(message.equalsIgnoreCase("ok")){
                    progressbar.setVisibility(View.VISIBLE);
                    new UserPlaylistUpdateRemoveApi(getActivity(), new UserPlaylistUpdateRemoveApi.onUserPlaylistUpdateRemoveListener() {
                        @Override
                        public void onUserPlaylistUpdateRemoveSuccess(String message) {
                            if(getActivity() == null) return;
                            progressbar.setVisibility(View.GONE);
                            // Once the playlist is removed this screen has nothing to show, so
                            // success pops back to the previous screen before the message appears.
                            getActivity().onBackPressed();
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserPlaylistUpdateRemoveFailed(String message) {
                            if(getActivity() == null) return;
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onUserPlaylistUpdateRemoveServerFailed(String message) {
                            if(getActivity() == null) return;
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                        }
                    }).onUserPlaylistUpdateRemove(sessionManager.getToken(),playlist_id,"","remove");
                }
            }
        });
        exitDialog.show(getActivity().getSupportFragmentManager(), "conform");
    }

    /**
     * Public hook that redraws every row; sessionManager is set only when onCreateView ran with an
     * activity, so the call does nothing before that.
     */
    public void onUserPlaylist(){
        Log.e("OnUserPlayList :: ","Yes");
        if(getActivity() != null && sessionManager != null){
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the first page and rebuilds the list, adapter and shuffle button from it; used by
     * initUI and by onResume after songs were added.
     */
    public void GetUserPlaylistData() {
        progressbar.setVisibility(View.VISIBLE);
        new UserPlaylistDetailsApi(getActivity(), new UserPlaylistDetailsApi.onUserPlaylistSongListener() {
            @Override
            public void onUserPlaylistSongSuccess(ArrayList<AudioModel> arraylist, String playlistname, String playlistimage) {
                if(getActivity() == null) return;
                progressbar.setVisibility(View.GONE);
                // A new list on every success keeps a reload from appending to the songs already
                // shown; the adapter is rebuilt around it further down.
                mainArraylist = new ArrayList<>();
                txt_title.setText(playlistname);
                st_playlist_title = playlistname;
                st_playlist_image = playlistimage;
                try {
                    Glide.with(getActivity()).load(playlistimage)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(80),new CenterCrop())
                            .into(iv_playlist_bg);


                    Glide.with(getActivity()).load(playlistimage)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(18)))
                            .into(iv_playlist);
                }catch (IllegalArgumentException ignored){
                }
                mainArraylist.addAll(arraylist);
                // Shuffle is offered only when at least one song came back.
                if(mainArraylist.size() > 0){
                    ll_shuffle_play.setVisibility(View.VISIBLE);
                }else {
                    ll_shuffle_play.setVisibility(View.GONE);
                }
                // The adapter gets the playlist id and whichplay; tapping an artist opens
                // ArtistsDetailsFragment in the home container with the current page passed along.
                songAdapter = new SongAdapter(getActivity(), mainArraylist,playlist_id,whichplay, new SongAdapter.onViewListener() {
                    @Override
                    public void onViewArtist(String artistId) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        ArtistsDetailsFragment fragmentB = new ArtistsDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId",artistId);
                        bundle.putString("page",st_page);
                        fragmentB.setArguments(bundle);
                        transaction.replace(R.id.fy_home,fragmentB);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                recycleView.setAdapter(songAdapter);

                // The click reads the mainArraylist field at click time, so songs appended by
                // paging after this point are included.
                ll_shuffle_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a connection only a message is shown; with one, playback starts
                        // at index 0 unless NotificationService.isAd is set or the list is empty.
                        if (InternetDetector.getInstance(getActivity()).isConnected()){
                            if(!NotificationService.isAd && !mainArraylist.isEmpty()){
                                ((MainActivity)getActivity()).onClickPlaySong(mainArraylist, 0,"");
                                songAdapter.notifyDataSetChanged();
                            }
                        }
                        else
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet),Toast.LENGTH_SHORT).show();
                    }
                });

            }

            // Hides the spinner without showing any message.
            @Override
            public void onUserPlaylistSongFailed(String message) {
                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onUserPlaylistSongServerFailed(String message) {
                if(getActivity() == null) return;
                progressbar.setVisibility(View.GONE);
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }
        }).onUserPlaylistDetails(sessionManager.getToken(),playlist_id);
    }

    /**
     * Redraws all rows; does nothing before the first page has created the adapter.
     */
    public void onHighLightRefresh(){
        if(songAdapter != null){
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the tab for st_page on every resume, reloads if the add-songs screen was opened,
     * then redraws the rows so changes made while away are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null){
            ((MainActivity) getActivity()).TabSelectAll(st_page);
            // Reload the list after returning from the add-songs screen
            if(st_add_songs.equalsIgnoreCase("yes")){
                GetUserPlaylistData();
            }
            if(songAdapter != null){
                songAdapter.notifyDataSetChanged();
            }
        }
    }
}
