/*
 * Hosts the music tab, placing its content in R.id.fy_music through the activity's fragment
 * manager. Through MainActivity's onUpdateMusic callbacks it shows a fresh MusicFragment tagged
 * "music" or a NoInternetFragment tagged "nointernet". Each swap first pops the back-stack entry
 * of the same name, inclusively. onHighLight redraws the music list or an album details screen,
 * whichever is in the frame and visible.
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

public class MainMusicFragment extends Fragment implements MainActivity.onUpdateMusic {



    public MainMusicFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView= inflater.inflate(R.layout.fragment_main_music, container, false);

        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
        // Popping "music" inclusively clears that entry and everything above it, so a rebuilt view
        // never sits on old music-tab screens.
        fragmentManager.popBackStack("music",FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.fy_music,new MusicFragment(),"music").commit();

        return rootView;
    }




    @Override
    public void onUpdate() {

        FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack("music",FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(R.id.fy_music,new MusicFragment(),"music").commit();

    }

    @Override
    public void onHighLight() {

        // There is no null check here, but instanceof is false for null, so an empty frame runs
        // neither branch.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fy_music);
        if (fragment instanceof MusicFragment){
            MusicFragment musicFragment= (MusicFragment) getFragmentManager().findFragmentById(R.id.fy_music);
            if (musicFragment != null && musicFragment.isVisible()) {
                musicFragment.onHightlightRefresh();
            }
        }

        // Only these two types are refreshed; any other fragment in fy_music is left alone.
        if (fragment instanceof AlbumDetailsFragment){
            AlbumDetailsFragment albumDetailsFragment= (AlbumDetailsFragment) getFragmentManager().findFragmentById(R.id.fy_music);
            if (albumDetailsFragment != null && albumDetailsFragment.isVisible()) {
                albumDetailsFragment.onHightlightRefresh();
            }
        }



    }

    @Override
    public void onNoInternet() {

        if (getActivity().getSupportFragmentManager() !=null){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            // Popping "nointernet" first keeps repeated offline signals from stacking entries
            // under that name.
            fragmentManager.popBackStack("nointernet",FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction()
                    .replace(R.id.fy_music,new NoInternetFragment(),"nointernet").commit();
        }

    }

    @Override
    public void onInternet() {

        if (getActivity().getSupportFragmentManager() !=null){
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack("music",FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // Unlike the home tab, this uses plain commit(), so it must run before the activity
            // saves its state or it throws IllegalStateException.
            fragmentManager.beginTransaction()
                    .replace(R.id.fy_music,new MusicFragment(),"music").commit();
        }

    }
}
