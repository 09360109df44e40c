/*
 * Shows the search genres as a two-column grid and opens the next search screens inside the
 * fy_search container. onCreateView builds the views, then starts the genre request with this
 * fragment as its listener, so the result comes back through onSearchCategorySuccess. That method
 * fills the grid with an adapter whose tap handler opens the song list for the tapped genre.
 * Tapping the search text opens the free-text search screen instead. Both screens are added to the
 * back stack, so back returns to this grid.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.SearchCategoryAdapter;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.SearchCategoryModel;
import com.branovel.melodify.a_api.SearchGenresListApi;

import java.util.ArrayList;

/**
 * Implements the genres listener itself, so the request's success and failure results arrive in
 * the three methods at the end of this class.
 */
public class SearchCategoryFragment extends Fragment implements SearchGenresListApi.onSearchGenresListener {

    private RecyclerView seachRecycleview;
    private TextView txt_seachMain;

    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_searchcategroy, container, false);

        // Must exist before the request below, which reads its token.
        sessionManager = new SessionManager(getActivity());

        // Runs before the request is sent, so the recycler already has its layout manager when the
        // success callback sets the adapter.
        initUI(view);

        SearchGenresListApi searchCategoryListApi = new SearchGenresListApi(getActivity(),this);
        searchCategoryListApi.genresList(sessionManager.getToken());

        txt_seachMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces whatever fills fy_search with a new SearchFragment;
                // addToBackStack(null) is what lets back restore this grid.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                SearchFragment searchFragment = new SearchFragment();
                fragmentTransaction.replace(R.id.fy_search,searchFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });


        return view;
    }

    private void initUI(View view) {
        seachRecycleview = view.findViewById(R.id.rv_seachlist);
        txt_seachMain = view.findViewById(R.id.txt_seachMain);
        // Span count 2 puts two genres in each row; for example, 5 genres take three rows, and the
        // last row holds one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        seachRecycleview.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onSearchCategorySuccess(ArrayList<SearchCategoryModel> searchCategoryModels) {

        // A new adapter is built for every successful response, so a later response replaces the
        // grid rather than adding to it.
        SearchCategoryAdapter searchCategoryAdapter = new SearchCategoryAdapter(getActivity(), searchCategoryModels, new SearchCategoryAdapter.onSearchCategoryListener() {
            @Override
            public void onSearchClick(String id, String title,String image) {

                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                SearchCategorySongFragment searchCategorySongFragment = new SearchCategorySongFragment();
                Bundle args = new Bundle();
                // These three keys must match the ones SearchCategorySongFragment reads back; a
                // mismatched key arrives there as null.
                args.putString("categoryid",id);
                args.putString("categoryName",title);
                args.putString("categoryImage",image);
                searchCategorySongFragment.setArguments(args);
                fragmentTransaction.replace(R.id.fy_search,searchCategorySongFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        seachRecycleview.setAdapter(searchCategoryAdapter);

    }

    /**
     * Both failure callbacks leave the grid with whatever adapter it already had.
     */
    @Override
    public void onSearchCategoryFailed(String errorResponse) {

    }

    @Override
    public void onSearchCategoryServerFAiled(String errorResponse) {

    }
}
