/*
 * Shows one album's header and songs, and lets the user like it, share it or go back. onCreateView
 * reads the id, title, image, like flag and whichplay from the arguments and fills the header at
 * once. It then asks AlbumDetailsApi for the songs with the session token. The reply arrives in
 * onAlbumDetailsSuccess, which builds the adapter and wires the play-all action. The like button
 * calls LikeAddRemoveSongAlbumArtistApi with the kind "album", and its checked state follows the
 * server's answer.
 */
package com.branovel.melodify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.a_api.AlbumDetailsApi;
import com.bumptech.glide.Glide;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

public class AlbumDetailsFragment extends Fragment implements AlbumDetailsApi.onAlbumDetailsListener, View.OnClickListener {

    private TextView txt_tabtitle,txt_title,txt_size,txt_playall;
    private ImageView iv_image,iv_back,iv_share;
    private SparkButton iv_like;
    private RecyclerView recycleView;
    private SongAdapter songAdapter;
    SessionManager sessionManager;
    /**
     * All five come from the arguments bundle. like is a string flag, and whichplay is passed on
     * unchanged to the adapter and to MainActivity.onClickPlaySong; AllAlbumFragment sets it to
     * "album".
     */
    private String whichplay,id,title,image,like;
    /**
     * Callers supply the album data through setArguments, as AllAlbumFragment.onAlbumClick does,
     * not through constructor parameters.
     */
    public  AlbumDetailsFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_album_details, container, false);
        // The session supplies the token for both the album-details request and the like request.
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        if (getArguments() != null) {
            id = getArguments().getString("id");
            title= getArguments().getString("title");
            image= getArguments().getString("image");
            like= getArguments().getString("like");
            whichplay = getArguments().getString("whichplay");
        }

        // The flag is compared as text, so only "1" (in any case) checks the button; "0", "true"
        // or any other string leave it unchecked.
        if (like.equalsIgnoreCase("1")) {
            iv_like.setChecked(true);
        } else {
            iv_like.setChecked(false);
        }
        txt_tabtitle.setText(title);
        txt_title.setText(title);
        Glide.with(getActivity()).load(image).into(iv_image);
        // Songs load asynchronously. The list, the size label and the play-all action stay
        // inactive until onAlbumDetailsSuccess runs.
        AlbumDetailsApi albumSongsListApi=new AlbumDetailsApi(getActivity(),this);
        albumSongsListApi.albumDetails(sessionManager.getToken(),id);

        iv_like.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        return view;
    }

    /**
     * The layout manager is set here, before the adapter is attached in onAlbumDetailsSuccess.
     */
    private void initUI(View view) {

        txt_tabtitle=view.findViewById(R.id.txt_albumDetailsTabtitle);
        txt_title=view.findViewById(R.id.txt_albumDetailstitle);
        txt_size=view.findViewById(R.id.txt_albumDetailsSize);
        txt_playall=view.findViewById(R.id.txt_album_playall);

        iv_image=view.findViewById(R.id.iv_albumdetails);
        iv_back=view.findViewById(R.id.iv_albumdetailsBack);
        iv_share=view.findViewById(R.id.iv_sharealbum);
        iv_like=view.findViewById(R.id.iv_albumLike);

        recycleView=view.findViewById(R.id.ry_albumsong);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }

    @Override
    public void onAlbumDetailsSuccess(String message, String album_id, String album_name, String album_image, boolean user_liked, final ArrayList<AudioModel> songs) {
        // The reply may arrive after the fragment has left its activity. getActivity() is then
        // null, and getResources, the adapter context and the play-all cast would all need it.
        if (getActivity() == null) return;

        // The click handler captures the songs from this reply. It starts playback at index 0 with
        // whichplay as the source, then redraws every row of the adapter.
        txt_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.onClickPlaySong(songs,0,whichplay);
                songAdapter.notifyDataSetChanged();
            }
        });

        // For example, a reply with 12 songs shows "12 " followed by the R.string.songs text.
        txt_size.setText(songs.size() + " " + getResources().getString(R.string.songs));
        // A new adapter is built for each reply. This field is the one onHightlightRefresh later
        // redraws.
        songAdapter = new SongAdapter(getActivity(), songs, "", whichplay, null);
        recycleView.setAdapter(songAdapter);
    }
    /**
     * Both failure callbacks do nothing, so the list stays empty, the size label keeps its layout
     * text and play-all has no handler.
     */
    @Override
    public void onAlbumDetailsFailed(String message) {

    }

    @Override
    public void onAlbumDetailsServerFailed(String message) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_albumLike:
                // The server's status decides the final state, not the button's current state. true
                // checks it and anything else unchecks it. The animation plays in both cases.
                LikeAddRemoveSongAlbumArtistApi addRemoveUserArtistsApi = new LikeAddRemoveSongAlbumArtistApi(getActivity(), new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
                    @Override
                    public void onLikeAddRemoveSuccess(String message, boolean status) {
                        if (status) {
                            iv_like.playAnimation();
                            iv_like.setChecked(true);
                        } else {
                            iv_like.playAnimation();
                            iv_like.setChecked(false);
                        }
                    }
                    @Override
                    public void onLikeAddRemoveFailed(String message) {

                    }
                    @Override
                    public void onLikeAddRemoveServerFailed(String message) {

                    }
                });
                // The request carries the session token, this album's id and the kind "album".
                addRemoveUserArtistsApi.LikeAddRemove(sessionManager.getToken(),id,"album");
                break;
            case R.id.iv_albumdetailsBack:
                // The fragment that opens this one adds it to the back stack, so the activity's
                // back handling pops it and shows the previous list.
                getActivity().onBackPressed();
                break;
            case R.id.iv_sharealbum:
                // The chooser shares plain text, with the title as the subject and the image URL
                // as the body.
                Intent sharingIntent=new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,title);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,image);
                startActivity(Intent.createChooser(sharingIntent, "Share URL"));
                break;
        }
    }

    /**
     * songAdapter is assigned only in onAlbumDetailsSuccess, so callers must wait until the songs
     * have loaded before calling this method.
     */
    public void onHightlightRefresh() {
        songAdapter.notifyDataSetChanged();
    }
}
