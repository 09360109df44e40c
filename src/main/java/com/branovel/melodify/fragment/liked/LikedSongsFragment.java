/*
 * Loads the liked songs for the session token into a scrolling list, pages in more songs as the
 * user scrolls, and lets the user play the list or open an artist. The layout is inflated once and
 * cached in view. onResume calls GetUserLikeSong on every resume, which rebuilds mainArrayList and
 * the adapter from a fresh first page. The scroll listener set in initUI appends later pages to
 * that same list and adapter. Load failures show a toast and leave the screen through
 * onBackPressed.
 */
package com.branovel.melodify.fragment.liked;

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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.UserSongListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SongLikedAdapter;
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

public class LikedSongsFragment extends Fragment {
    SongLikedAdapter adapter;
    RecyclerView recycleview;
    View view;
    ProgressBar progressbar;
    LinearLayout ll_main;

    LinearLayoutManager manager;
    NestedScrollView nsv;
    ImageView iv_back;
    ImageView iv_likeImage;
    ImageView iv_likeImage1;
    UserSongListApi userSongListApi;
    /**
     * Page tag from the "page" argument. It is passed to MainActivity.TabSelectAll and to any
     * artist screen opened from here, and stays empty when no arguments are given.
     */
    String st_page = "";


    /**
     * Shared backing list: each first-page load replaces it and the scroll listener appends to it.
     */
    ArrayList<AudioModel> mainArrayList;
    TextView txt_nodatafav;
    SessionManager sessionManager;
    LinearLayout ll_shuffle_play;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and wires up only on the first call. Later calls, such as when returning from
        // the back stack, reuse the cached view and keep its listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_favorite, container, false);
            if (getActivity() != null) {
                sessionManager = new SessionManager(getActivity());
                if (getArguments() != null) {
                    st_page = getArguments().getString("page");

                }
                initUI(view);
            }
        }
        return view;
    }

    private void initUI(View view) {
        ll_main = view.findViewById(R.id.ll_main);
        nsv = view.findViewById(R.id.nsv);
        iv_back = view.findViewById(R.id.iv_back);
        iv_likeImage = view.findViewById(R.id.iv_likeImage);
        iv_likeImage1 = view.findViewById(R.id.iv_likeImage1);
        progressbar = view.findViewById(R.id.pb_favorite);
        txt_nodatafav = view.findViewById(R.id.txt_nodatafavorite);
        ll_shuffle_play = view.findViewById(R.id.ll_shuffle_play);
        // The shuffle button and main content stay hidden until the first page arrives.
        ll_shuffle_play.setVisibility(View.GONE);
        ll_main.setVisibility(View.GONE);
        recycleview = view.findViewById(R.id.rv_music_fav);
        manager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(manager);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });


        // Scroll events come from the NestedScrollView that wraps the list, so paging is driven by
        // the parent's scrolling rather than the RecyclerView's own.
        nsv.setOnScrollChangeListener(new EndlessParentScrollListener(manager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount) {
                // An empty static UserSongListApi.nextpage is treated as no further page, so no
                // request is made.
                if (!UserSongListApi.nextpage.equals("")) {
                    new UserSongListApi(getActivity(), new UserSongListApi.onUserSongListListener() {
                        @Override
                        public void onUserSongSuccess(ArrayList<AudioModel> arrayList) {
                            mainArrayList.addAll(arrayList);
                            // The start index is computed after the append. With 20 rows shown and
                            // a batch of 10, getItemCount() returns 30 and the insert is reported
                            // at 30 - 10 = 20 for 10 rows, provided the adapter counts the shared
                            // list.
                            adapter.notifyItemRangeInserted(adapter.getItemCount() - arrayList.size(), arrayList.size());
                        }

                        @Override
                        public void onUserSongFailed(String msg) {

                        }

                        @Override
                        public void onUserSongServerFailed(String msg) {

                        }
                    }).nextCont(sessionManager.getToken());
                }

            }
        });

    }

    /**
     * Fetches the first page with the session token. On success it rebuilds the list, the adapter,
     * the shuffle action and the header images from scratch. It is called from onResume.
     */
    public void GetUserLikeSong() {
        progressbar.setVisibility(View.VISIBLE);
        new UserSongListApi(getActivity(), new UserSongListApi.onUserSongListListener() {
            @Override
            public void onUserSongSuccess(ArrayList<AudioModel> arrayList) {
                // The response can arrive after the fragment has left its activity. This check
                // stops the view and Toast calls below from running without a context.
                if (getActivity() == null) return;
                ll_main.setVisibility(View.VISIBLE);
                txt_nodatafav.setVisibility(View.GONE);
                ll_shuffle_play.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(arrayList);
                adapter = new SongLikedAdapter(getActivity(), mainArrayList, "", "favsong", new SongLikedAdapter.onViewListener() {
                    @Override
                    public void onViewArtist(String artistId) {
                        // Replaces the content of fy_home with the artist details and adds the
                        // change to the back stack, so Back returns here, where onResume reloads
                        // the list.
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        ArtistsDetailsFragment fragment = new ArtistsDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId", artistId);
                        bundle.putString("page", st_page);
                        fragment.setArguments(bundle);
                        fragmentTransaction.replace(R.id.fy_home, fragment);
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                });
                recycleview.setAdapter(adapter);

                ll_shuffle_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (InternetDetector.getInstance(getActivity()).isConnected()) {
                            // The tap does nothing while NotificationService.isAd is set or the
                            // list is empty. Otherwise the whole list plays from index 0 with type
                            // "song".
                            if (NotificationService.isAd || mainArrayList.isEmpty()) {

                            } else {
                                ((MainActivity) getActivity()).onClickPlaySong(mainArrayList, 0, "song");
                                // Rebinds all rows once playback has been handed to MainActivity.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Glide.with throws IllegalArgumentException for a destroyed activity. In that
                // case the catch drops both image loads instead of crashing.
                try {
                    // The same drawable is loaded twice: a blurred, centre-cropped copy goes into
                    // iv_likeImage1, and a centre-cropped copy with 15 px rounded corners goes
                    // into iv_likeImage.
                    Glide.with(getActivity())
                            .load(R.drawable.svg_liked_song)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(70), new CenterCrop())
                            .into(iv_likeImage1);


                    Glide.with(getActivity()).load(R.drawable.svg_liked_song)
                            .apply(new RequestOptions().
                                    transform(new CenterCrop(), new RoundedCorners(15)))
                            .into(iv_likeImage);
                } catch (IllegalArgumentException e) {

                }

            }

            @Override
            public void onUserSongFailed(String msg) {
                if (getActivity() == null) return;
                // On failure the content stays hidden and a toast shows the message; "" + msg
                // turns a null message into the text "null". The screen is then popped with
                // onBackPressed.
                progressbar.setVisibility(View.GONE);
                ll_shuffle_play.setVisibility(View.GONE);
                txt_nodatafav.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }

            @Override
            public void onUserSongServerFailed(String msg) {
                if (getActivity() == null) return;
                progressbar.setVisibility(View.GONE);
                ll_shuffle_play.setVisibility(View.GONE);
                txt_nodatafav.setVisibility(View.GONE);
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        }).usersong(sessionManager.getToken());


    }

    /**
     * Redraws every row of the current adapter, and does nothing before the first page has loaded.
     */
    public void onHighLightRefresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from an artist screen refreshes the likes. The
        // cast on the next line requires the host to be MainActivity.
        GetUserLikeSong();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
