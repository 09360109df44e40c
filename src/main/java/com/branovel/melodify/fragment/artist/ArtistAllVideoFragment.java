/*
 * Shows one artist's videos in a one-column grid under the same blurred banner and rounded cover
 * as the song screen. The first page comes from ArtistsVideoListApi, and later pages are appended
 * when the RecyclerView itself scrolls near its end. Tapping a video opens VideoDetailActivity
 * with that video's id. The root view is cached, so setup and the first request run once per
 * fragment instance.
 */
package com.branovel.melodify.fragment.artist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ArtistsVideoListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.VideoDetailActivity;
import com.branovel.melodify.adapter.VideoAllAdapter;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.VideoModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ArtistAllVideoFragment extends Fragment {

    /**
     * Cached root view. While it is non-null, onCreateView skips all setup.
     */
    View view;
    ImageView iv_back, iv_image, iv_image1;
    TextView txt_title;
    SparkButton iv_like;
    RecyclerView rv_list;
    ProgressBar progressBar;
    RelativeLayout rl_main;

    GridLayoutManager manager;
    SessionManager sessionManager;

    /**
     * The first-page success replaces this list and builds videoAllAdapter from it. Load-more
     * appends here and reports the inserted range.
     */
    ArrayList<VideoModel> mainArrayList = new ArrayList<>();
    VideoAllAdapter videoAllAdapter;

    String artistsId, image, title, whichplay;

    String st_page = "";
    boolean isLike = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs only on the first inflation of this instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_artist_all_video, container, false);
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

                Glide.with(getActivity()).load(image).into(iv_image);

                // Glide.with throws IllegalArgumentException for a destroyed activity. The catch
                // swallows it, and the banner and cover are left unloaded.
                try {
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
     * Binds views, hides content until the first page arrives and hides the like button without a
     * token. It then starts the first request and attaches paging.
     */
    private void initUI(View view) {
        rl_main = view.findViewById(R.id.rl_main);
        progressBar = view.findViewById(R.id.progressBar);
        iv_like = view.findViewById(R.id.iv_artistLike);
        txt_title = view.findViewById(R.id.txt_artistsTitle);
        iv_image = view.findViewById(R.id.iv_artistsImage);
        iv_image1 = view.findViewById(R.id.iv_artistsImage1);
        iv_back = view.findViewById(R.id.iv_back);
        rv_list = view.findViewById(R.id.ry_list);

        rl_main.setVisibility(View.GONE);

        // A span count of 1 lays the grid out as a single column, and the endless listener tracks
        // scroll position through this manager.
        manager = new GridLayoutManager(getActivity(), 1);
        rv_list.setLayoutManager(manager);

        if (sessionManager.getToken().equalsIgnoreCase("")) {
            iv_like.setVisibility(View.INVISIBLE);
        }

        GetArtistVideoList();

        // Paging is attached to the RecyclerView directly and ignores page and totalItemsCount.
        // The static ArtistsVideoListApi.nextPage being empty means there is no further page.
        rv_list.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!ArtistsVideoListApi.nextPage.equalsIgnoreCase("")) {
                    ArtistsVideoListApi artistsVideoApi = new ArtistsVideoListApi(getActivity(), new ArtistsVideoListApi.onArtistsVideoListener() {
                        @Override
                        public void onArtistsVideoSuccess(ArrayList<VideoModel> list) {
                            mainArrayList.addAll(list);
                            // The start index is the count after appending minus the new items.
                            // For example, 10 videos plus 10 more inserts 10 rows at position 10.
                            videoAllAdapter.notifyItemRangeInserted(videoAllAdapter.getItemCount() - list.size(), list.size());
                        }

                        // Load-more failures are ignored, and the loaded videos stay.
                        @Override
                        public void onArtistsVideoFailed(String failed) {
                        }

                        @Override
                        public void onArtistsVideoServerFailed(String failed) {
                        }
                    });
                    artistsVideoApi.nextPageUrl(sessionManager.getToken(), artistsId, true, "10");

                }
            }
        });


    }

    /**
     * Fetches the first page with "10" as the count argument. rl_main is already hidden by initUI,
     * so only the progress bar is shown here. Success rebuilds the list and the adapter, which
     * replaces any earlier pages.
     */
    public void GetArtistVideoList() {
        progressBar.setVisibility(View.VISIBLE);

        ArtistsVideoListApi artistsVideoApi = new ArtistsVideoListApi(getActivity(), new ArtistsVideoListApi.onArtistsVideoListener() {
            @Override
            public void onArtistsVideoSuccess(ArrayList<VideoModel> list) {
                rl_main.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                mainArrayList = new ArrayList<>();
                mainArrayList.addAll(list);
                // The adapter's click callback passes the model, and only its video id is sent as
                // the "id" extra.
                videoAllAdapter = new VideoAllAdapter(getActivity(), mainArrayList, new VideoAllAdapter.onVideoListener() {
                    @Override
                    public void onVideoClick(VideoModel model) {
                        startActivity(new Intent(getActivity(), VideoDetailActivity.class).putExtra("id", model.getVideoId()));
                    }
                });
                rv_list.setAdapter(videoAllAdapter);
            }

            @Override
            public void onArtistsVideoFailed(String failed) {
                // The response can arrive after detach. Returning early avoids using a null
                // activity for the toast and navigation.
                if (getActivity() == null) return;
                progressBar.setVisibility(View.GONE);
                getActivity().onBackPressed();
                Toast.makeText(getActivity(), "" + failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onArtistsVideoServerFailed(String failed) {
                // A server failure only hides the progress bar. rl_main stays GONE and the
                // fragment is not popped.
                progressBar.setVisibility(View.GONE);
            }
        });
        artistsVideoApi.artistsVideo(sessionManager.getToken(), artistsId, true, "10");
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).TabSelectAll(st_page);
    }
}
