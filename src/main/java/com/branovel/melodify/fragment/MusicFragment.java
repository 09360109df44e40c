/*
 * Builds the music screen as three swipeable tabs (playlists, albums and favorites) over a
 * ViewPager whose adapter uses the child fragment manager. onCreateView inflates the layout, binds
 * the pager and tab bar, then fills the adapter. Clicking an album swaps in a details fragment in
 * the activity's music container. onHightlightRefresh lets outside code redraw the playlists or
 * favorites tab, chosen by the shared MainActivity.whichplay value.
 */
package com.branovel.melodify.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.ViewPagerMusicAdapter;
import com.google.android.material.tabs.TabLayout;

public class MusicFragment extends Fragment {

    private ViewPagerMusicAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_music, container, false);
        initUI(root);
        setAdapter();
        return  root;
    }

    private void initUI(View root) {
        viewPager = root.findViewById(R.id.viewPager_category);
        tabLayout = root.findViewById(R.id.tablayout_category);
    }

    private void setAdapter() {
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment. The order of the three addFragment calls fixes the positions as 0 playlists, 1
        // albums and 2 favorites, which onHightlightRefresh relies on.
        viewPagerAdapter = new ViewPagerMusicAdapter(getChildFragmentManager());
        viewPagerAdapter.addFragment(new PlaylistsFragment(),getResources().getString(R.string.playlist));
        viewPagerAdapter.addFragment(new AlbumFragment(new AlbumFragment.onAlbumAListener() {
            @Override
            public void onAlbumClick(String id, String title, String image, String like) {
                // The details page goes through the activity's fragment manager into R.id.fy_music
                // rather than into this fragment's pager, so getActivity must be non-null when the
                // click arrives.
                FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();
                AlbumDetailsFragment detailsFragment=new AlbumDetailsFragment();
                Bundle bundle=new Bundle();
                bundle.putString("id",id);
                bundle.putString("title",title);
                bundle.putString("image",image);
                bundle.putString("like",like);
                // whichplay is fixed to "favalbum" here, while the other four values come straight
                // from the click.
                bundle.putString("whichplay","favalbum");
                detailsFragment.setArguments(bundle);
                transaction.replace(R.id.fy_music,detailsFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // Adding to the back stack lets the back button bring the tabs back.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }),getResources().getString(R.string.albums));
        viewPagerAdapter.addFragment(new FavoriteFragment(),getResources().getString(R.string.favorites));
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager)); //select tab of that position, that fragment displays
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the first tab, the playlists page.
        viewPager.setCurrentItem(0);

    }

    /**
     * Reads MainActivity.whichplay, which must be non-null, ignoring case: "favplaylist" redraws
     * position 0, "favsong" redraws position 2, and any other value does nothing.
     */
    public void onHightlightRefresh() {
        if(MainActivity.whichplay.equalsIgnoreCase("favplaylist")) {
            // The cast holds because position 0 is the PlaylistsFragment added in setAdapter,
            // which implements onPlaylistChange.
            onPlaylistChange changer = (onPlaylistChange) viewPagerAdapter
                    .instantiateItem(viewPager, 0);

            if (changer != null) {
                changer.onHighlight();
            }
        }
        if (MainActivity.whichplay.equalsIgnoreCase("favsong")) {

            // The fragment at position 2 must implement onFavoriteChange, or this cast throws a
            // ClassCastException.
            onFavoriteChange changer = (onFavoriteChange) viewPagerAdapter
                    .instantiateItem(viewPager, 2);

            if (changer != null) {
                changer.onHighlight();
            }
        }
    }

    public interface onPlaylistChange{
        public void onHighlight();
    }

    public interface onFavoriteChange{
        public void onHighlight();
    }

}
