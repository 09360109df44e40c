/*
 * Shows the songs of one search category and loads them page by page. The category id, name and
 * image come in through the fragment arguments and fill the header. onCreateView clears the shared
 * song list, attaches an adapter, asks for the first page, and adds a scroll listener that asks
 * for the next page. Each successful page is appended to mainArrayList, the adapter is told about
 * the new rows, and the song count is updated. Play-all and onHightlightRefresh both work on that
 * same list and adapter.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.volley.SearchCategorySongApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SearchCategorySongFragment extends Fragment implements SearchCategorySongApi.onCategorySongListener {

    private RecyclerView recycleView;
    private LinearLayoutManager manager;
    private SongAdapter songAdapter;
    private SearchCategorySongApi searchCategorySongApi;

    private ImageView iv_back,iv_image;
    private TextView txt_albumname,txt_songcount,txt_playall;

    /**
     * Every loaded page is appended here, and play-all passes this list to MainActivity.
     */
    ArrayList<AudioModel> mainArrayList = new ArrayList<>();

    SessionManager sessionManager;

    /**
     * Filled from the arguments; all three stay null if the fragment was created without
     * arguments.
     */
    private String id,title,image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_category_song, container, false);

        sessionManager = new SessionManager(getActivity());

        initUI(view);

        // The keys are the ones SearchCategoryFragment puts in when it opens this screen.
        if (getArguments() != null) {
             title = getArguments().getString("categoryName");
             id = getArguments().getString("categoryid");
             image = getArguments().getString("categoryImage");
        }

        txt_albumname.setText(title);

        // Crops to fill the view first and then rounds the corners with a 16 px radius, so the
        // rounding applies to the cropped frame.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));
        Glide.with(getActivity())
                .load(image)
                .apply(options)
                .into(iv_image);


        // The fragment instance, and with it this field, outlives its view while on the back
        // stack, so onCreateView runs again on return; without this clear, the first page would be
        // appended a second time.
        mainArrayList.clear();
        songAdapter = new SongAdapter(getActivity(),mainArrayList,"","",null);
        recycleView.setAdapter(songAdapter);

        searchCategorySongApi = new SearchCategorySongApi(getActivity(),this);
        // Requests the first page for this category; the songs come back through
        // onSearchCategorySongSuccess.
        searchCategorySongApi.onSearchCategorySong(sessionManager.getToken(),id,true);

        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page and count passed in are not used; nextCont is given the same token and
                // id and asks for the following batch.
                searchCategorySongApi.nextCont(sessionManager.getToken(),id,true);

            }
        });


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pops the transaction that opened this screen, returning to the category grid.
                getActivity().onBackPressed();

            }
        });

        return view;
    }

    private void initUI(View view) {

        txt_songcount = view.findViewById(R.id.txt_searchCategoryDetailsSize);
        txt_albumname = view.findViewById(R.id.txt_searchCategoryTabtitle);
        txt_playall = view.findViewById(R.id.txt_searchCategorySong_playall);
        iv_back = view.findViewById(R.id.iv_serachCategoryBack);
        iv_image = view.findViewById(R.id.iv_searchCategorydetails);


        recycleView = view.findViewById(R.id.ry_searchCategoryAlbum);
        manager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(manager);

    }

    @Override
    public void onSearchCategorySongSuccess(ArrayList<AudioModel> audioModels) {

        // The listener is set again on every page. It reads mainArrayList at click time, so
        // play-all starts at index 0 and covers every page loaded so far.
        txt_playall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((MainActivity)getActivity()).onClickPlaySong(mainArrayList,0,"");

                // Rebinds all rows after playback starts.
                songAdapter.notifyDataSetChanged();

            }
        });


        // Append, not replace, because each call brings only one page.
        mainArrayList.addAll(audioModels);

        // The start index is the count after appending minus the batch size; for example, 20 rows
        // loaded plus 10 new gives 30 − 10 = 20, so rows 20 to 29 are inserted.
        songAdapter.notifyItemRangeInserted(songAdapter.getItemCount() - audioModels.size(), audioModels.size());
        // Shows the running total across all pages, for example "30 Songs".
        txt_songcount.setText(mainArrayList.size()+" Songs");


    }

    @Override
    public void onSearchCategorySongFailed(String errorResponse) {

        // Both failure paths show the returned message as a short toast; rows already loaded stay
        // on screen.
        Toast.makeText(getActivity(), errorResponse, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onSearchCategorySongServerFailed(String errorResponse) {

        Toast.makeText(getActivity(), errorResponse, Toast.LENGTH_SHORT).show();

    }

    /**
     * Public, so code outside this fragment can make every row rebind without the list itself
     * changing.
     */
    public void onHightlightRefresh(){

        songAdapter.notifyDataSetChanged();

    }
}
