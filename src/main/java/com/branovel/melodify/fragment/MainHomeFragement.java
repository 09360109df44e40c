/*
 * Hosts the home tab: its own layout is inflated, but the visible content is placed into
 * R.id.fy_home through the activity's fragment manager. Through MainActivity's onUpdateHome
 * callbacks it swaps that frame between a fresh HomeFragment tagged "main" and a
 * NoInternetFragment tagged "nointernet". Before each swap it pops the back-stack entry of the
 * same name, inclusively. onHighLight passes a redraw request to whichever supported details
 * screen is currently in fy_home and visible.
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

public class MainHomeFragement extends Fragment implements MainActivity.onUpdateHome {



    public MainHomeFragement() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_main_home_fragement, container, false);

        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
        // An inclusive pop by name removes that entry and every entry above it; if no entry has
        // that name, nothing is popped. The pop is queued, and it runs before the replace
        // committed next.
        fragmentManager.popBackStack("main",FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // replace drops whatever sits in fy_home, so the user always lands on a new HomeFragment;
        // "main" is its fragment tag.
        fragmentManager.beginTransaction()
                .replace(R.id.fy_home,new HomeFragment(),"main").commit();

        return rootView;
    }


    @Override
    public void onUpdate() {


        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack("main",FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.fy_home,new HomeFragment(),"main").commit();

    }

    @Override
    public void onNoInternet() {

        if (getActivity().getSupportFragmentManager() !=null){
            FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
            // The offline screen replaces whatever fy_home shows, including a details screen.
            fragmentManager.popBackStack("nointernet",FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction()
                    .replace(R.id.fy_home,new NoInternetFragment(),"nointernet").commit();
        }

    }

    @Override
    public void onInternet() {

        if (getActivity().getSupportFragmentManager() !=null){
            FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack("main",FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state, as commit() would; the change can then be lost if the activity is restored.
            fragmentManager.beginTransaction()
                    .replace(R.id.fy_home,new HomeFragment(),"main")
                    .commitAllowingStateLoss();
        }

    }

    @Override
    public void onHighLight() {

        // Only the fragment now in fy_home is checked, against three types; any other type gets no
        // refresh. The isVisible check skips a screen that is present but not shown.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fy_home);
        if ((fragment != null )){
            if (fragment instanceof AlbumDetailsFragment){
                AlbumDetailsFragment albumDetailsFragment= (AlbumDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                if (albumDetailsFragment != null && albumDetailsFragment.isVisible()) {
                    albumDetailsFragment.onHightlightRefresh();
                }
            }

            if (fragment instanceof ArtistsDetailsFragment){
                ArtistsDetailsFragment artistsDetailsFragment= (ArtistsDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                if (artistsDetailsFragment != null && artistsDetailsFragment.isVisible()) {
                    artistsDetailsFragment.onHightlightRefresh();
                }
            }

            if (fragment instanceof RecomandedPlaylistDetailsFragment){
                RecomandedPlaylistDetailsFragment playlistDetailsFragment= (RecomandedPlaylistDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_home);
                if (playlistDetailsFragment != null && playlistDetailsFragment.isVisible()) {
                    playlistDetailsFragment.onHightlightRefresh();
                }
            }
        }

    }
}
