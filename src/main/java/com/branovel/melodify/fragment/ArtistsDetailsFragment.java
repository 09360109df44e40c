/*
 * Shows one artist's songs in a vertical list under the artist's title and image, which come from
 * the fragment arguments. The first batch is fetched when the view is built and the next when the
 * scroll listener fires, both with the same token, artist id and batch argument; each success
 * appends to the shared list and notifies only the new range. "Play all" hands MainActivity the
 * whole loaded list from index 0, tagged with the same whichplay value the adapter got. Share
 * sends the title and image value as plain text, and onHightlightRefresh lets the hosting tab
 * redraw the rows.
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
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.a_api.ArtistsSongListApi;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ArtistsDetailsFragment extends Fragment implements ArtistsSongListApi.onArtistsSongListener {
    private RecyclerView recycleView;
    private ArtistsSongListApi songList;
    private SongAdapter adapter;
    SessionManager sessionManager;
    ArrayList<AudioModel> mainArrayList=new ArrayList<>();
    private ImageView iv_back,iv_image,iv_share;
    private LinearLayoutManager manager;
    private String artistsId,image,title,whichplay;
    private TextView txt_title,txt_playall;

    public ArtistsDetailsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView=inflater.inflate(R.layout.fragment_artists_details, container, false);
        sessionManager=new SessionManager(getActivity());
        initUI(rootView);

       // Without arguments the four fields stay null and are passed on as they are to the title,
       // the image load, the adapter and the request.
       if(getArguments()!=null){

           artistsId=getArguments().getString("artistId");
           image=getArguments().getString("artistImage");
           title=getArguments().getString("artistTitle");
           whichplay=getArguments().getString("whichplay");

       }


        txt_title.setText(title);
        Glide.with(getActivity()).load(image).into(iv_image);
        mainArrayList.clear();
        // The adapter and the "play all" call below receive the same whichplay value, so rows and
        // the full-list playback are tagged alike.
        adapter=new SongAdapter(getActivity(),mainArrayList,"",whichplay,null);
        recycleView.setAdapter(adapter);
        songList=new ArtistsSongListApi(getActivity(),this);
        // The fourth argument is repeated unchanged in nextPageUrl, so every batch is requested
        // the same way.
        songList.artistsSong(sessionManager.getToken(),artistsId,true,"10");

        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                songList.nextPageUrl(sessionManager.getToken(),artistsId,true,"10");
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                // The shared text is the image value, not the title; the title travels only as the
                // subject.
                shareIntent.putExtra(Intent.EXTRA_TEXT, image);
                startActivity(Intent.createChooser(shareIntent, "Share URL"));
            }
        });
        return rootView;

    }

    private void initUI(View view) {
        txt_title=view.findViewById(R.id.txt_artistsDetailsTitle);
        txt_playall=view.findViewById(R.id.txt_artist_playall);
        iv_image=view.findViewById(R.id.iv_artistsDetails);
        iv_back=view.findViewById(R.id.iv_artistsdetailsBack);
        iv_share=view.findViewById(R.id.iv_shareArtists);
        recycleView=view.findViewById(R.id.ry_artistsSong);
        manager=new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);
    }


    @Override
    public void onArtistsSongSuccess(ArrayList<AudioModel> audio) {


        // Each successful page sets this listener again, replacing the previous one rather than
        // adding another. Until the first success there is no listener, so tapping "play all" does
        // nothing. Because it reads mainArrayList at click time, it plays every page loaded so
        // far.
        txt_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onClickPlaySong(mainArrayList,0,whichplay);
                // All rows are redrawn after playback starts, since any of them may need to look
                // different.
                adapter.notifyDataSetChanged();
            }
        });

        mainArrayList.addAll(audio);
        // Same range arithmetic as elsewhere: 10 rows plus 10 new makes a count of 20, so
        // insertion starts at index 10.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - audio.size(), audio.size());

    }

    /**
     * Called by the search and home tab containers, only while this fragment is the visible one in
     * their frame; it redraws every row.
     */
    public void onHightlightRefresh() {

        adapter.notifyDataSetChanged();

    }

    /**
     * Both failure callbacks are empty, so on error the list keeps what it has and the user sees
     * nothing.
     */
    @Override
    public void onArtistsSongFailed(String failed) {

    }

    @Override
    public void onArtistsSongServerFailed(String error) {

    }
}
