/*
 * Shows one artist's songs under a blurred banner and a rounded cover, both loaded from the image
 * URL passed in the arguments. The first page comes from ArtistsSongListApi, and more pages are
 * appended as the parent NestedScrollView nears its end. The root view is inflated once and cached
 * in view, so if onCreateView runs again on the same instance it returns the built UI with its
 * data instead of fetching again. initUI reads the session token, so it must run after
 * sessionManager is set. It also starts the first request. The play bar hands the whole list to
 * MainActivity, starting at index 0.
 */
package com.branovel.melodify.fragment.artist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ArtistsSongListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongAdapter;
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
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ArtistAllSongFragment extends Fragment {

    /**
     * Cached root view. While it is non-null, onCreateView skips all setup.
     */
    View view;
    ImageView iv_back, iv_image, iv_image1;
    TextView txt_title;
    SparkButton iv_like;
    RelativeLayout rl_main;
    ProgressBar progressBar;
    NestedScrollView nsv;
    RecyclerView rv_list;
    LinearLayout ll_shuffle_play;

    LinearLayoutManager manager;
    SessionManager sessionManager;

    /**
     * The first-page success replaces this list and builds songAdapter from it. Load-more appends
     * here and then reports the new range to songAdapter.
     */
    ArrayList<AudioModel> mainArrayList = new ArrayList<>();
    SongAdapter songAdapter;

    String artistsId, image, title, whichplay;

    /**
     * Read from the "page" key. Bundle.getString returns null when the key is absent, which
     * replaces this "" default. The value goes to MainActivity.TabSelectAll and to artist detail
     * screens opened from rows.
     */
    String st_page = "";
    boolean isLike = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artist_all_song, container, false);
            // Without a host activity, neither SessionManager nor Glide can be created, so the
            // inflated view is returned with no data or listeners.
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());

                if (getArguments() != null) {
                    st_page = getArguments().getString("page");
                    artistsId = getArguments().getString("artistId");
                    image = getArguments().getString("artistImage");
                    title = getArguments().getString("artistTitle");
                    isLike = getArguments().getBoolean("like", false);
                    whichplay = getArguments().getString("whichplay");
                }

                initUI(view);

                txt_title.setText(title);
                iv_like.setChecked(isLike);
                txt_title.setText(title);

                try {
                    // Glide.with throws IllegalArgumentException for a destroyed activity. The
                    // catch swallows it, so the screen still appears without images.
                    Glide.with(getActivity())
                            .load(image)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(70), new CenterCrop())
                            .into(iv_image1);

                    Glide.with(getActivity())
                            .load(image)
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15)))
                            .into(iv_image);
                } catch (IllegalArgumentException ignored) {
                }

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

    /**
     * Binds views and keeps content hidden until the first page arrives. It sets the like button's
     * visibility, wires the play bar and paging, and fires the first request.
     */
    private void initUI(View view) {
        rl_main = view.findViewById(R.id.rl_main);
        progressBar = view.findViewById(R.id.progressBar);
        nsv = view.findViewById(R.id.nsv);
        iv_like = view.findViewById(R.id.iv_artistLike);
        txt_title = view.findViewById(R.id.txt_artistsTitle);
        ll_shuffle_play = view.findViewById(R.id.ll_shuffle_play);
        iv_image = view.findViewById(R.id.iv_artistsImage);
        iv_image1 = view.findViewById(R.id.iv_artistsImage1);
        iv_back = view.findViewById(R.id.iv_back);
        rv_list = view.findViewById(R.id.rv_list);

        rl_main.setVisibility(View.GONE);

        manager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(manager);

        // An empty token hides the like button. INVISIBLE keeps its layout space, so the header
        // does not shift.
        if (sessionManager.getToken().equalsIgnoreCase("")) {
            iv_like.setVisibility(View.INVISIBLE);
        }

        // Stays hidden until the first page returns at least one song.
        ll_shuffle_play.setVisibility(View.GONE);
        ll_shuffle_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (InternetDetector.getInstance(getActivity()).isConnected()) {
                    // Nothing plays while NotificationService.isAd is set or the list is empty.
                    // After playback starts, every row is rebound.
                    if (!NotificationService.isAd && !mainArrayList.isEmpty()) {
                        ((MainActivity) getActivity()).onClickPlaySong(mainArrayList, 0, whichplay);
                        songAdapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        GetArtistSongsList();

        // Paging listens to the NestedScrollView that holds the list and ignores page and
        // totalItemsCount. It relies only on the static ArtistsSongListApi.nextPage, where an
        // empty string means there is no further page.
        nsv.setOnScrollChangeListener(new EndlessParentScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!ArtistsSongListApi.nextPage.equalsIgnoreCase("")) {
                    ArtistsSongListApi artistsSongApi = new ArtistsSongListApi(getActivity(), new ArtistsSongListApi.onArtistsSongListener() {
                        @Override
                        public void onArtistsSongSuccess(ArrayList<AudioModel> list) {
                            mainArrayList.addAll(list);
                            // The start index is the count after appending minus the new items.
                            // For example, 10 songs plus 10 more gives 20 - 10, so 10 rows are
                            // inserted at position 10.
                            songAdapter.notifyItemRangeInserted(songAdapter.getItemCount() - list.size(), list.size());
                        }

                        // Load-more failures are ignored, and the songs already shown stay.
                        @Override
                        public void onArtistsSongFailed(String failed) {
                        }

                        @Override
                        public void onArtistsSongServerFailed(String failed) {
                        }
                    });
                    artistsSongApi.nextPageUrl(sessionManager.getToken(), artistsId, true, "10");
                }
            }
        });

    }

    /**
     * Fetches the first page with "10" as the count argument. Success rebuilds both the list and
     * the adapter, so calling this again replaces earlier pages instead of adding to them. Either
     * failure shows a toast and pops this screen.
     */
    public void GetArtistSongsList() {
        rl_main.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        ArtistsSongListApi artistsSongApi = new ArtistsSongListApi(getActivity(), new ArtistsSongListApi.onArtistsSongListener() {
            @Override
            public void onArtistsSongSuccess(ArrayList<AudioModel> list) {
                rl_main.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                // A fresh list drops anything load-more added before.
                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(list);

                // Tapping an artist in a row opens ArtistsDetailsFragment in fy_home on the back
                // stack. It carries the same page value, so the tab selection is kept.
                songAdapter = new SongAdapter(getActivity(), mainArrayList, "", whichplay, new SongAdapter.onViewListener() {
                    @Override
                    public void onViewArtist(String id) {
                        FragmentTransaction fragmentTransactionSearch = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment artistsDetailsFragment = new ArtistsDetailsFragment();
                        Bundle oBundle = new Bundle();
                        oBundle.putString("artistId", id);
                        oBundle.putString("page", st_page);
                        artistsDetailsFragment.setArguments(oBundle);
                        fragmentTransactionSearch.replace(R.id.fy_home, artistsDetailsFragment);
                        fragmentTransactionSearch.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransactionSearch.addToBackStack(null);
                        fragmentTransactionSearch.commit();
                    }
                });
                rv_list.setAdapter(songAdapter);
                if (!mainArrayList.isEmpty()) {
                    ll_shuffle_play.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onArtistsSongFailed(String failed) {
                // The response can arrive after the fragment is detached. Without this check, the
                // toast and onBackPressed would run against a null activity.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + failed, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }

            @Override
            public void onArtistsSongServerFailed(String failed) {
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + failed, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        });
        artistsSongApi.artistsSong(sessionManager.getToken(), artistsId, true, "10");
    }

    /**
     * Rebinds all rows when asked from outside. It does nothing before the first page has created
     * the adapter.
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
        // The adapter stays null until the first page succeeds.
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }
}
