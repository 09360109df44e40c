/*
 * Hosts the search tab, keeping its content in R.id.fy_search through the activity's fragment
 * manager. Through MainActivity's onUpdateSearch callbacks it shows a fresh SearchCategoryFragment
 * tagged "search" or a NoInternetFragment tagged "nointernet". Each swap first pops the back-stack
 * entry of that name, inclusively. onHighLight passes a redraw request to the album, artist or
 * category-song screen currently in the frame, if it is visible.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;

public class MainSearchFragment extends Fragment implements MainActivity.onUpdateSearch {


    public MainSearchFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View rootView= inflater.inflate(R.layout.fragment_main_search, container, false);

        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
        // The inclusive pop drops the "search" entry and anything above it, so the tab opens on
        // the category screen and not on an older pushed screen.
        fragmentManager.popBackStack("search",FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.fy_search,new SearchCategoryFragment(),"search").commit();
        return rootView;
    }






    @Override
    public void onHighLight() {

        // instanceof is false for null, so an empty frame skips all three branches without a
        // separate null check.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fy_search);
        if (fragment instanceof AlbumDetailsFragment){
            AlbumDetailsFragment albumDetailsFragment= (AlbumDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_search);
            if (albumDetailsFragment != null && albumDetailsFragment.isVisible()) {
                albumDetailsFragment.onHightlightRefresh();
            }
        }

        if (fragment instanceof ArtistsDetailsFragment){
            ArtistsDetailsFragment artistsDetailsFragment= (ArtistsDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_search);
            if (artistsDetailsFragment != null && artistsDetailsFragment.isVisible()) {
                artistsDetailsFragment.onHightlightRefresh();
            }
        }

        // Each branch looks the fragment up again by id and checks isVisible, so a screen that is
        // attached but hidden is not redrawn.
        if (fragment instanceof SearchCategorySongFragment){
            SearchCategorySongFragment categorySongFragment= (SearchCategorySongFragment) getFragmentManager().findFragmentById(R.id.fy_search);
            if (categorySongFragment != null && categorySongFragment.isVisible()) {
                categorySongFragment.onHightlightRefresh();
            }
        }

    }

    @Override
    public void onNoInternet() {


        if (getActivity().getSupportFragmentManager() !=null){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Popping "nointernet" first keeps repeated offline calls from piling up entries under
            // that name.
            fragmentManager.popBackStack("nointernet",FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction()
                    .replace(R.id.fy_search,new NoInternetFragment(),"nointernet").commit();
        }

    }

    @Override
    public void onInternet() {

        if (getActivity().getSupportFragmentManager() !=null){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Coming back online rebuilds the category screen from scratch; plain commit() means
            // this must run before the activity saves its state.
            fragmentManager.popBackStack("search",FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction()
                    .replace(R.id.fy_search,new SearchCategoryFragment(),"search").commit();
        }

    }
}
