/*
 * Lists the user's songs with a spinner while the first page loads, fetches more pages on scroll,
 * and filters the rows as the user types. A success hides the spinner and appends to the shared
 * list the adapter reads. Either failure hides the spinner and shows the empty-state text. As the
 * favourites-change listener it redraws all rows when notified.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.a_api.UserSongListApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements UserSongListApi.onUserSongListListener, MusicFragment.onFavoriteChange {

    ArrayList<AudioModel> mainArrayList=new ArrayList<>();
    private UserSongListApi userSongListApi;
    private RecyclerView recycleview;
    SessionManager sessionManager;
    private SongAdapter adapter;
    private EditText ed_search;
    private ProgressBar progressbar;
    private TextView txt_nodatafav;
    private LinearLayoutManager manager;



    public FavoriteFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_favorite, container, false);
        sessionManager=new SessionManager(getActivity());
        initUI(rootView);
        // The spinner is shown before the request; each of the three callbacks hides it.
        progressbar.setVisibility(View.VISIBLE);
        mainArrayList.clear();
        userSongListApi=new UserSongListApi(getActivity(),this);
        // The request starts before the adapter exists, and onUserSongSuccess uses the adapter, so
        // the result must not arrive before the next two lines have run.
        userSongListApi.usersong(sessionManager.getToken());
        // "favsong" is the play-source value the adapter gets for these rows.
        adapter=new SongAdapter(getActivity(),mainArrayList,"","favsong",null);
        recycleview.setAdapter(adapter);

        recycleview.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only the token is passed; the API object decides which page comes next.
                userSongListApi.nextCont(sessionManager.getToken());
            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke hands the text to the adapter's Filter, which decides which rows
                // show; mainArrayList itself is not changed here.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return rootView;
    }

    private void initUI(View rootView) {
        txt_nodatafav=rootView.findViewById(R.id.txt_nodatafavorite);
        ed_search=rootView.findViewById(R.id.ed_searchFavorite);
        progressbar=rootView.findViewById(R.id.pb_favorite);
        // A SpinKit Wave, tinted with the accent colour, replaces the bar's default indeterminate
        // animation.
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);
        recycleview=rootView.findViewById(R.id.rv_music_fav);
        manager=new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);
    }


    @Override
    public void onUserSongSuccess(ArrayList<AudioModel> audio) {
        progressbar.setVisibility(View.GONE);
        mainArrayList.addAll(audio);
        // The list already holds the new songs, so count minus new size is where they start: 15
        // rows after 5 arrive means index 10.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - audio.size(), audio.size());



    }





    @Override
    public void onUserSongFailed(String failed) {


        progressbar.setVisibility(View.GONE);
        // Both failure paths hide the spinner and show the empty-state text.
        txt_nodatafav.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUserSongServerFailed(String error) {
        progressbar.setVisibility(View.GONE);
        txt_nodatafav.setVisibility(View.VISIBLE);



    }

    /**
     * Called through MusicFragment.onFavoriteChange. Which rows changed is not known here, so
     * every row is redrawn.
     */
    @Override
    public void onHighlight() {

        adapter.notifyDataSetChanged();

    }
}
