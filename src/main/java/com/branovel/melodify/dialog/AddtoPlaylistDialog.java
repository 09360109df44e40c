/*
 * Full-screen dialog anchored at the bottom that adds one song, given in the arguments as
 * "song_id", to one of the user's playlists. On creation it loads the first page of the user's
 * playlists into a RecyclerView. It also registers an endless-scroll listener that appends more
 * pages while UserPlaylistApi.nextpage is non-empty. Tapping a playlist calls the add API for it,
 * and the create row opens CreatePlaylistDialog, creates the playlist, then adds the song to it.
 * Every add result closes the dialog and toasts the server message, and each call carries the
 * session token.
 */
package com.branovel.melodify.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.UserPlaylistAddRemoveSongApi;
import com.branovel.melodify.a_api.UserPlaylistApi;
import com.branovel.melodify.a_api.UserPlaylistCreateApi;
import com.branovel.melodify.adapter.UserPlaylistAddSongAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.helper.WrapContentLinearLayoutManager;
import com.branovel.melodify.model.UserPlaylistModel;

import java.util.ArrayList;
import java.util.Timer;

public class AddtoPlaylistDialog extends DialogFragment {
    Timer timer;
    ImageView iv_back;
    LinearLayout ll_create_playlist;
    private RecyclerView recycleView;
    private WrapContentLinearLayoutManager manager;

    /**
     * Stays null if the dialog is shown without arguments; it is passed unchanged to every add
     * call.
     */
    private String song_id;
    private UserPlaylistAddSongAdapter adapter;
    SessionManager sessionManager;
    /**
     * The first page replaces this list, and later pages append to the same list the adapter was
     * built with.
     */
    ArrayList<UserPlaylistModel> mainArraylist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_addtoplaylist, container, false);
        sessionManager = new SessionManager(getActivity());
        if (getArguments() != null) {
            song_id = getArguments().getString("song_id");
        }
        // initUI has to run before GetUserPlayListApi, because that method uses recycleView and
        // manager.
        initUI(view);

        iv_back.setOnClickListener(v -> dismissAllowingStateLoss());
        GetUserPlayListApi();

        ll_create_playlist.setOnClickListener(v -> {
            // The lambda receives the name typed in the create dialog and chains two calls: create
            // the playlist, then add the song to it.
            CreatePlaylistDialog dialog = new CreatePlaylistDialog(playlist_name ->
            {
                // The playlist is created with the typed name and an empty string as its last
                // argument.
                new UserPlaylistCreateApi(getActivity(), new UserPlaylistCreateApi.onCreatePlaylistListener() {
                    @Override
                    public void onCreatePlaylistSuccess(String message, String playlist_name, String playlist_id, String playlist_image) {
                        // The new playlist's id from the create response is used together with the
                        // saved song_id and the "add" action.
                        new UserPlaylistAddRemoveSongApi(getActivity(), new UserPlaylistAddRemoveSongApi.onUserPlaylistAddRemoveListener() {
                            @Override
                            public void onUserPlaylistAddRenoveSuccess(String message) {
                                // The response can arrive after the fragment has left its
                                // activity. getActivity is then null, so the callback returns
                                // without dismissing or toasting.
                                if (getActivity() == null) return;
                                dismissAllowingStateLoss();
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserPlaylistAddRenoveFailed(String message) {
                                if (getActivity() == null) return;
                                dismissAllowingStateLoss();
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onUserPlaylistAddRenoveServerFailed(String message) {
                                if (getActivity() == null) return;
                                dismissAllowingStateLoss();
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        }).onUserPlaylistAddRemove(sessionManager.getToken(), playlist_id, song_id, "add");
                    }

                    @Override
                    public void onCreatePlaylistFailed(String failed) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCreatePlaylistServerFailed(String serverFailed) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), serverFailed, Toast.LENGTH_SHORT).show();
                    }
                }).onCreateplaylist(sessionManager.getToken(), playlist_name, "");
            });

            // An empty "playlist_name" makes CreatePlaylistDialog show its "New Playlist" title.
            // That dialog reads this argument, so the bundle is needed.
            Bundle bundle = new Bundle();
            bundle.putString("playlist_name", "");
            dialog.setArguments(bundle);
            dialog.show(getFragmentManager(), "createplaylist");
        });
        return view;
    }

    private void initUI(View view) {
        iv_back = view.findViewById(R.id.iv_back);
        ll_create_playlist = view.findViewById(R.id.ll_create_playlist);

        recycleView =view.findViewById(R.id.ry_user_playlist);


        // The same manager instance is given to the endless-scroll listener so it can track the
        // visible positions of this list.
        manager = new WrapContentLinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog!=null) {
            dialog.setCancelable(true);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The window fills the screen and sits at the bottom. The transparent background lets
            // the layout's own background show.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Starts the first-page request and attaches the paging listener in the same call. A
     * successful response always builds a new adapter over a new list.
     */
    public void GetUserPlayListApi() {
        new UserPlaylistApi(getActivity(), new UserPlaylistApi.onUserPlaylistListener() {
            @Override
            public void onUserPlaylistSuccss(ArrayList<UserPlaylistModel> arrayList) {
                mainArraylist = new ArrayList<>();
                mainArraylist.addAll(arrayList);
                adapter = new UserPlaylistAddSongAdapter(getActivity(), mainArraylist, new UserPlaylistAddSongAdapter.onUserPlaylistClickListener() {
                    @Override
                    public void onUserPlayListClick(String playlist_id) {
                        UserPlayListClick(playlist_id);
                    }
                });
                recycleView.setAdapter(adapter);
            }

            @Override
            public void onUserPlaylistFailed(String failed) {

            }

            @Override
            public void onUserPlaylistServerFailed(String serverFailed) {

            }
        }).onUserPlaylist(sessionManager.getToken());


        // Page counting is left to EndlessRecyclerViewScrollListener. This code only checks the
        // static nextpage value held by UserPlaylistApi before fetching.
        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // An empty nextpage means there is no further page. Because the field is static,
                // the value comes from the most recent UserPlaylistApi response.
                if (!UserPlaylistApi.nextpage.equalsIgnoreCase("")) {

                    new UserPlaylistApi(getActivity(), new UserPlaylistApi.onUserPlaylistListener() {
                        @Override
                        public void onUserPlaylistSuccss(ArrayList<UserPlaylistModel> arrayList) {
                            mainArraylist.addAll(arrayList);
                            // Since mainArraylist has already grown, getItemCount includes the new
                            // rows, given the adapter counts that list. For example, 10 old and 5
                            // new rows give a count of 15 and an inserted range that starts at 15
                            // − 5 = 10 with length 5.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - arrayList.size(), arrayList.size());
                        }

                        @Override
                        public void onUserPlaylistFailed(String failed) {

                        }

                        @Override
                        public void onUserPlaylistServerFailed(String serverFailed) {

                        }
                    }).nextCont(sessionManager.getToken());

                }
            }

        });
    }

    /**
     * Adds song_id to the tapped playlist with the "add" action. Success, failure and server
     * failure all close the dialog and show the message.
     */
    public void UserPlayListClick(String playlist_id)
    {
        new UserPlaylistAddRemoveSongApi(getActivity(), new UserPlaylistAddRemoveSongApi.onUserPlaylistAddRemoveListener() {
            @Override
            public void onUserPlaylistAddRenoveSuccess(String message) {
                if (getActivity() == null) return;
                dismissAllowingStateLoss();
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserPlaylistAddRenoveFailed(String message) {
                if (getActivity() == null) return;
                dismissAllowingStateLoss();
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUserPlaylistAddRenoveServerFailed(String message) {
                if (getActivity() == null) return;
                dismissAllowingStateLoss();
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }
        }).onUserPlaylistAddRemove(sessionManager.getToken(),playlist_id,song_id,"add");
    }
}
