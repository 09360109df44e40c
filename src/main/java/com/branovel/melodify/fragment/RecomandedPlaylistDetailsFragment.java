/*
 * Shows one recommended playlist: its title, id and cover come from the fragment arguments, and
 * its songs are fetched page by page from RecomanedPlaylistSongApi with the token and id. Each
 * page is appended to mainArrayList, which the SongAdapter shares, and each answer also sets the
 * song count and title line. Play all hands the loaded list to MainActivity, and
 * onHightlightRefresh lets outside code redraw the rows.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.volley.RecomanedPlaylistSongApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class RecomandedPlaylistDetailsFragment extends Fragment implements RecomanedPlaylistSongApi.onRecomanedPlaylistSongListener {

    ArrayList<AudioModel> mainArrayList=new ArrayList<>();
    private TextView txt_playlistname,txt_songcount,txt_playall;
    private ImageView iv_image,iv_back;
    private String title,id;
    private String image;
    private RecyclerView recycleView;
    private LinearLayoutManager manager;
    private SongAdapter songAdapter;
    private RecomanedPlaylistSongApi playlistSongApi;
    SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_recomanded_playlist_details,container,false);
        sessionManager=new SessionManager(getActivity());
        initUI(root);

        // Without arguments, title, id and image keep their earlier values (null on a first
        // creation) and are still used below.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            id = getArguments().getString("id");
            image = getArguments().getString("image");

        }
        // The image is first cropped to the view and then given corners with a 16 pixel radius, so
        // the rounding applies to the cropped picture.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(16));

        Glide.with(getActivity())
                .load(image)
                .apply(options)
                .into(iv_image);

        // The list field outlives the view, so it is emptied before the first page is requested
        // again.
        mainArrayList.clear();
        songAdapter = new SongAdapter(getActivity(),mainArrayList,"","",null);
        recycleView.setAdapter(songAdapter);

        playlistSongApi = new RecomanedPlaylistSongApi(getActivity(), this);
        playlistSongApi.onrecomandedPlaylist(sessionManager.getToken(), id);


        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // nextCont gets only the token and id, so the paging position is kept in this
                // playlistSongApi instance.
                playlistSongApi.nextCont(sessionManager.getToken(), id);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's own back handling.
                getActivity().onBackPressed();
            }
        });

        return root;
    }

    private void initUI(View root) {
        txt_songcount = root.findViewById(R.id.txt_RplaylistDetailsSize);
        txt_playlistname = root.findViewById(R.id.txt_RplaylistDetailstitle);
        txt_playall = root.findViewById(R.id.txt_RPlaylistDetailsSong_playall);
        iv_back = root.findViewById(R.id.iv_RplaylistDetailsBack);
        iv_image = root.findViewById(R.id.iv_RplaylistDetails);
        recycleView = root.findViewById(R.id.ry_RplaylistDetails);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onRecomanedPlaylistSongSuccess(ArrayList<AudioModel> recomandeds, String playlist_by, String total_song) {
        // For example, total_song "24" shows as "24 Songs"; the number comes from the answer, not
        // from the rows loaded so far.
        txt_songcount.setText(total_song + " Songs");
        // The title and the playlist_by value are shown on two lines.
        txt_playlistname.setText(title+"\n"+playlist_by);

        // The listener is set again on every page answer, each one replacing the last. It reads
        // the shared list, so play all starts at index 0 of whatever pages have loaded by the time
        // of the click. The cast requires the host to be MainActivity.
        txt_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onClickPlaySong(mainArrayList,0,"");
                songAdapter.notifyDataSetChanged();
            }
        });
        mainArrayList.addAll(recomandeds);
        // If the adapter counts the shared list, 20 rows plus a page of 10 gives 30, so rows 20 to
        // 29 are announced as inserted.
        songAdapter.notifyItemRangeInserted(songAdapter.getItemCount() - recomandeds.size(), recomandeds.size());

    }

    @Override
    public void onRecomanedPlaylistSongFailed(String error) {
        // Both failure callbacks show the message as a toast and leave the rows unchanged.
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRecomanedPlaylistSongServerFailed(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    public void onHightlightRefresh() {
        // Redraws every row without changing the list.
        songAdapter.notifyDataSetChanged();
    }



}
