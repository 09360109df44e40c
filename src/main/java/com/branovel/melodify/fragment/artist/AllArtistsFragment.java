/*
 * Shows artists in a three-column grid and opens ArtistsDetailsFragment for an artist that is
 * tapped. The fragment itself is the listener for both ArtistsListApi results and adapter clicks.
 * The adapter is built over an empty mainArrayList before any request is sent. One ArtistsListApi
 * instance serves the first request and every follow-up page, so each success simply appends its
 * batch.
 */
package com.branovel.melodify.fragment.artist;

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
import com.branovel.melodify.a_api.ArtistsListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.ArtistsAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.ArtistsModel;

import java.util.ArrayList;

public class AllArtistsFragment extends Fragment implements ArtistsListApi.onArtistsListener, ArtistsAdapter.onArtsitsListener {

    /**
     * Cached so that returning from the back stack skips the fetch and the listener setup below.
     */
    View view;

    private ImageView iv_back;
    private RecyclerView recycleView;
    private ArtistsAdapter adapter;
    ArrayList<ArtistsModel> mainArrayList = new ArrayList<>();
    private TextView txt_artistsname;
    private ArtistsListApi artistsListApi;
    String st_page = "";

    private GridLayoutManager manager;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_all_artists, container, false);

            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                // getArguments() is used here without a null check, so this fragment has to be
                // created with an arguments bundle.
                st_page = getArguments().getString("page");
                initUI(view);
                // Clearing before the adapter is built means the first response lands in an empty
                // list and is inserted at position 0.
                mainArrayList.clear();
                adapter = new ArtistsAdapter(getActivity(), mainArrayList, true, AllArtistsFragment.this);
                recycleView.setAdapter(adapter);
                artistsListApi = new ArtistsListApi(getActivity(), AllArtistsFragment.this);
                // The scroll listener below reuses this same instance for later pages.
                artistsListApi.artistsList(sessionManager.getToken(), "", true);

                recycleView.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        // Paging stops once the static ArtistsListApi.nextpage is empty.
                        if (!ArtistsListApi.nextpage.equalsIgnoreCase("")) {
                            artistsListApi.nextCont(sessionManager.getToken(), "", true);
                        }
                    }
                });
                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                    }
                });
            }
        }
        return view;
    }

    private void initUI(View view) {
        txt_artistsname = view.findViewById(R.id.txt_allartistsTabtitle);
        iv_back = view.findViewById(R.id.iv_allartistsBacl);
        recycleView = view.findViewById(R.id.ry_allArtists);
        // Three columns per row; this manager is also handed to the endless-scroll listener.
        manager = new GridLayoutManager(getActivity(), 3);
        recycleView.setLayoutManager(manager);

    }

    @Override
    public void onArtistsSuccess(ArrayList<ArtistsModel> list) {
        // Handles both the first batch and every later page: for example, 30 items after a batch
        // of 15 reports positions 15 to 29 as inserted.
        mainArrayList.addAll(list);
        adapter.notifyItemRangeInserted(adapter.getItemCount() - list.size(), list.size());
    }

    @Override
    public void onArtistsFailed(String error) {

    }

    @Override
    public void onArtistsServerFailed(String error) {

    }

    @Override
    public void onArtistsClick(String id, String title, String image, boolean like) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        ArtistsDetailsFragment fragment = new ArtistsDetailsFragment();
        Bundle bundle = new Bundle();
        // These keys match the ones ArtistAllAlbumFragment reads from its arguments.
        bundle.putString("artistId", id);
        bundle.putString("artistImage", image);
        bundle.putString("artistTitle", title);
        bundle.putBoolean("like", like);
        bundle.putString("whichplay", "artists");
        bundle.putString("page", st_page);
        fragment.setArguments(bundle);
        // Replaces R.id.fy_home and adds the transaction to the back stack, so Back restores this
        // fragment with its cached view and loaded list.
        transaction.replace(R.id.fy_home, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onResume() {
        // The host must be MainActivity for the cast that follows; it receives st_page each time
        // the fragment resumes.
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);

    }
}
