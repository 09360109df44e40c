/*
 * Shows the songs of one genre picked from search. It reads the name, id, image and page from the
 * fragment arguments, draws the image twice (blurred behind, rounded in front), then asks
 * SearchGenreSongApi for the first page of songs. On success it builds a SongAdapter, shows the
 * shuffle-play button, and lets artist taps open ArtistsDetailsFragment. On failure it shows a
 * toast and goes back. A scroll listener on the NestedScrollView fetches further pages while the
 * API's static nextpage is non-empty and appends them to mainArrayList.
 */
package com.branovel.melodify.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.SearchGenreSongApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongAdapter;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.helper.EndlessParentScrollListener;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SearchGenreSongFragment extends Fragment {

    /**
     * Cached root view: onCreateView inflates and loads only while this is null, so returning from
     * the back stack reuses the filled list instead of sending a new request.
     */
    View view;
    private ImageView iv_back;
    private RecyclerView recycleView;
    private LinearLayoutManager manager;
    private SongAdapter songAdapter;
    LinearLayout ll_main, ll_shuffle_play;
    NestedScrollView nsv;
    ProgressBar progressBar;

    private ImageView iv_image, iv_image_bg;
    private String title, id, image;
    private TextView txt_title, txt_songcount, txt_albumname;

    SessionManager sessionManager;
    ArrayList<AudioModel> mainArrayList = new ArrayList<>();
    /**
     * Defaults to "search", but the "page" argument overwrites it, and a Bundle without that key
     * yields null. The value is passed to ArtistsDetailsFragment and to TabSelectAll in onResume.
     */
    String st_page = "search";

    public SearchGenreSongFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {

            view = inflater.inflate(R.layout.fragment_search_genre_song, container, false);
            // Without an attached activity the inflated view is returned bare: no listeners and no
            // request.
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());

                if (getArguments() != null) {
                    title = getArguments().getString("name");
                    id = getArguments().getString("id");
                    image = getArguments().getString("image");
                    st_page = getArguments().getString("page");
                }

                initUI(view);
                // Must follow initUI, which is where txt_albumname gets bound.
                txt_albumname.setText(title);

                // Glide throws IllegalArgumentException when asked to load for a destroyed
                // activity; catching it leaves both images empty instead of crashing.
                try {
                    // Background copy: blurred with radius 80, then center-cropped to fill the
                    // header.
                    Glide.with(this).load(image).transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(80), new CenterCrop()).into(iv_image_bg);

                    // Foreground copy: center-cropped first, then given 18-pixel rounded corners,
                    // so the rounding applies to the cropped bounds.
                    Glide.with(getActivity()).load(image).apply(
                                    new RequestOptions()
                                            .transform(
                                                    new CenterCrop(),
                                                    new RoundedCorners(18)
                                            )
                            )
                            .into(iv_image);
                } catch (IllegalArgumentException e) {
                }


                // Runs once per inflated view, because the block above is skipped when view is
                // reused.
                GetGenreSongData();

                iv_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().onBackPressed();
                    }
                });

            }
        }

        return view;
    }

    private void initUI(View view) {
        ll_main = view.findViewById(R.id.ll_main);
        nsv = view.findViewById(R.id.nsv);
        progressBar = view.findViewById(R.id.progressBar);

        txt_title = view.findViewById(R.id.txt_title);
        txt_songcount = view.findViewById(R.id.txt_searchCategoryDetailsSize);
        txt_albumname = view.findViewById(R.id.txt_searchCategoryTabtitle);

        ll_shuffle_play = view.findViewById(R.id.ll_shuffle_play);

        iv_back = view.findViewById(R.id.iv_serachCategoryBack);
        iv_image = view.findViewById(R.id.iv_searchCategorydetails);
        iv_image_bg = view.findViewById(R.id.iv_searchCategorydetails1);

        recycleView = view.findViewById(R.id.ry_searchCategoryAlbum);

        // Stays hidden until a first page arrives with at least one song.
        ll_shuffle_play.setVisibility(View.GONE);

        manager = new LinearLayoutManager(getActivity());

        recycleView.setLayoutManager(manager);


    }

    public void GetGenreSongData() {
        // The progress bar is hidden again by any of the three callbacks.
        progressBar.setVisibility(View.VISIBLE);
        new SearchGenreSongApi(getActivity(), new SearchGenreSongApi.onGenreSongListener() {

            @Override
            public void onSearchCategorySongSuccess(ArrayList<AudioModel> arrayList) {

                progressBar.setVisibility(View.GONE);
                ll_main.setVisibility(View.VISIBLE);

                // A fresh list, so the adapter built next starts from the first page only.
                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(arrayList);

                // Artist taps replace the fy_home container and are added to the back stack, so
                // back returns here with this cached view.
                songAdapter = new SongAdapter(getActivity(), mainArrayList, "", "search", new SongAdapter.onViewListener() {
                    @Override
                    public void onViewArtist(String id) {

                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ArtistsDetailsFragment fragment = new ArtistsDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId", id);
                        bundle.putString("page", st_page);
                        fragment.setArguments(bundle);
                        ft.replace(R.id.fy_home, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();

                    }
                });
                recycleView.setAdapter(songAdapter);

                // An empty result keeps shuffle hidden, but the click listener below is still set
                // and also checks for emptiness.
                if (!mainArrayList.isEmpty()) {
                    ll_shuffle_play.setVisibility(View.VISIBLE);
                }
                ll_shuffle_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (InternetDetector.getInstance(getActivity()).isConnected()) {
                            // Playback is skipped while NotificationService.isAd is true.
                            // Otherwise the whole list is handed to MainActivity, starting at
                            // index 0.
                            if (!NotificationService.isAd && !mainArrayList.isEmpty()) {
                                ((MainActivity) getActivity()).onClickPlaySong(mainArrayList, 0, "");
                                // Redraws rows so the adapter can show the now-playing highlight.
                                songAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void onSearchCategorySongFailed(String message) {
                // The response may arrive after the fragment is detached. In that case there is no
                // activity for the toast or back navigation.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                // A failed first load leaves the screen instead of showing an empty list.
                getActivity().onBackPressed();

            }

            @Override
            public void onSearchCategorySongServerFailed(String message) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();

            }
        }).onSearchGenreSong(sessionManager.getToken(), id, true);


        // Registered right after the first request is sent, not inside its callback. Every later
        // page goes through this listener.
        nsv.setOnScrollChangeListener(new EndlessParentScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // SearchGenreSongApi.nextpage is static state set by the API. An empty string
                // means no further page, so no request is made.
                if (!SearchGenreSongApi.nextpage.equals("")) {
                    new SearchGenreSongApi(getActivity(), new SearchGenreSongApi.onGenreSongListener() {

                        @Override
                        public void onSearchCategorySongSuccess(ArrayList<AudioModel> arrayList) {

                            mainArrayList.addAll(arrayList);
                            // Inserted range starts at the count after appending minus the new
                            // items. For example, with 20 shown and 10 fetched, an adapter count
                            // of 30 gives position 20 and 10 items.
                            songAdapter.notifyItemRangeInserted(songAdapter.getItemCount() - arrayList.size(), arrayList.size());

                            // The song-count label is set only here, so it stays unchanged after
                            // the first page alone.
                            txt_songcount.setText(mainArrayList.size() + " Songs");


                        }

                        // Errors on later pages are ignored. The rows already shown stay, and no
                        // message appears.
                        @Override
                        public void onSearchCategorySongFailed(String message) {


                        }

                        @Override
                        public void onSearchCategorySongServerFailed(String message) {

                        }
                    }).nextCont(sessionManager.getToken(), id, true);
                }

            }
        });

    }

    /**
     * Lets callers redraw rows, for example when the playing song changes. It does nothing before
     * the first page has built the adapter.
     */
    public void onHighLightRefresh() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }
}
