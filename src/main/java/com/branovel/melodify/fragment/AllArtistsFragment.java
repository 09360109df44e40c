/*
 * Shows all artists in a two-column grid, page by page, and opens an artist's details on tap.
 * ArtistsListApi.artistsList loads the first page with an empty string and true, and the scroll
 * listener calls nextCont with the same values for later pages. Every reply is appended to
 * mainArrayList behind one ArtistsAdapter. A tap swaps fy_home to ArtistsDetailsFragment on the
 * back stack.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.ArtistsAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.ArtistsModel;
import com.branovel.melodify.a_api.ArtistsListApi;

import java.util.ArrayList;

public class AllArtistsFragment extends Fragment implements ArtistsListApi.onArtistsListener, ArtistsAdapter.onArtsitsListener {

    private RecyclerView recycleView;
    SessionManager sessionManager;
    /**
     * A two-span grid. The same manager is given to the scroll listener, which uses it to tell
     * when the end is near.
     */
    private GridLayoutManager manager;
    private TextView txt_artistsname;
    private ArtistsListApi artistsApi;
    private ArtistsAdapter adapter;
    private ImageView iv_back;
    ArrayList<ArtistsModel> mainArrayList=new ArrayList<>();

    public AllArtistsFragment() {
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_all_artists, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(view);

        // The list outlives the view, so clearing it stops a rebuilt view from showing the first
        // page twice.
        mainArrayList.clear();
        // The adapter is attached before the request starts, so the reply can notify it straight
        // away.
        adapter=new ArtistsAdapter(getActivity(),mainArrayList,true, this);
        recycleView.setAdapter(adapter);
        artistsApi=new ArtistsListApi(getActivity(),this);
        artistsApi.artistsList(sessionManager.getToken(),"",true);

        recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                artistsApi.nextCont(sessionManager.getToken(),"",true);
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return view;
    }
    private void initUI(View view) {
        txt_artistsname=view.findViewById(R.id.txt_allartistsTabtitle);
        iv_back=view.findViewById(R.id.iv_allartistsBacl);
        recycleView=view.findViewById(R.id.ry_allArtists);
        manager=new GridLayoutManager(getActivity(),2);
        recycleView.setLayoutManager(manager);
    }
    @Override
    public void onArtistsSuccess(ArrayList<ArtistsModel> artistsModels) {

        mainArrayList.addAll(artistsModels);
        // For example, 8 artists plus a reply of 8 give a start of 16 - 8 = 8, so rows 8 to 15 are
        // announced.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - artistsModels.size(), artistsModels.size());

    }
    /**
     * Both failure callbacks do nothing, so the grid keeps the pages it has.
     */
    @Override
    public void onArtistsFailed(String message) {

    }

    @Override
    public void onArtistsServerFailed(String message) {

    }

    @Override
    public void onArtistsClick(String id, String title, String image, boolean isLiked) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ArtistsDetailsFragment artistsDetailsFragment = new ArtistsDetailsFragment();
        Bundle bu = new Bundle();
        bu.putString("artistId", id);
        bu.putString("artistImage", image);
        bu.putString("artistTitle", title);
        bu.putString("whichplay","artists");
        artistsDetailsFragment.setArguments(bu);
        ft.replace(R.id.fy_home, artistsDetailsFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // The back stack entry lets Back return to this grid.
        ft.addToBackStack(null);
        ft.commit();
    }
}
