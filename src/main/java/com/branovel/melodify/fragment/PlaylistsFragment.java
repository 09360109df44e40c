/*
 * Lists the user's playlist songs in a searchable RecyclerView, fetched page by page from
 * PlaylistSongApi with the session token. onCreateView starts the first request, and the endless
 * scroll listener asks for the next page as the list nears its end. Each answer is appended to
 * mainArraylist, which the SongAdapter shares. Typing in the search box filters through the
 * adapter, and MusicFragment calls onHighlight to redraw every row.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.volley.PlaylistSongApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class PlaylistsFragment extends Fragment implements PlaylistSongApi.onPlayListListener, MusicFragment.onPlaylistChange {

    ArrayList<AudioModel> mainArraylist=new ArrayList<>();
    private RecyclerView recycleview;
    private LinearLayoutManager manager;
    private EditText ed_search;
    private PlaylistSongApi playlistSongApi;
    private SongAdapter adapter;
    private TextView txt_nodataplaylist;
    private ProgressBar progressbar;
    SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_playlists, container, false);
        sessionManager=new SessionManager(getActivity());
        initUI(root);
        progressbar.setVisibility(View.VISIBLE);
        // The list field outlives the view, so clearing it on each rebuild stops the fresh first
        // page from being appended after old songs.
        mainArraylist.clear();
        playlistSongApi=new PlaylistSongApi(getActivity(),this);
        // onPlayListSuccess uses adapter, so this answer must not be delivered before the adapter
        // is set just below.
        playlistSongApi.playListsong(sessionManager.getToken());

        // "favplaylist" is the same tag that MusicFragment compares whichplay with before
        // refreshing this tab.
        adapter=new SongAdapter(getActivity(),mainArraylist,"","favplaylist",null);
        recycleview.setAdapter(adapter);

        recycleview.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // nextCont gets only the token, so the paging position must live in this
                // playlistSongApi instance; a new instance would lose it.
                playlistSongApi.nextCont(sessionManager.getToken());
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs the adapter's filter on every change, including when the box is emptied.
                adapter.getFilter().filter(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return root;
    }

    private void initUI(View root) {
        txt_nodataplaylist=root.findViewById(R.id.txt_nodataplaylist);
        ed_search=root.findViewById(R.id.ed_searchPlaylist);
        progressbar=root.findViewById(R.id.pb_playlist);
        Wave wave=new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        recycleview=root.findViewById(R.id.rv_music_playlist);
         manager=new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
    }
    @Override
    public void onPlayListServerFailed(String error) {
              }

    @Override
    public void onPlayListSuccess(ArrayList<AudioModel> arraylist) {
        progressbar.setVisibility(View.GONE);
        mainArraylist.addAll(arraylist);
        // If the adapter counts the shared list, 10 rows plus a page of 5 gives 15, so the
        // inserted range starts at 15 - 5 = 10 and has length 5.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - arraylist.size(), arraylist.size());

    }

    @Override
    public void onPlayListFailed(String failed) {
        progressbar.setVisibility(View.GONE);
        // A failed fetch leaves the rows as they are and shows the no-data text.
        txt_nodataplaylist.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHighlight() {
        adapter.notifyDataSetChanged();
    }
}
