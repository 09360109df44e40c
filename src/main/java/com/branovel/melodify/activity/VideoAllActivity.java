/*
 * Lists either trending or hit videos, picked by the "type" intent extra, in a RecyclerView that
 * loads more as the user scrolls. onCreate sets up data binding and a LinearLayoutManager, then
 * calls GetTrendingVideo or GetHitsVideo. Each of those fetches the first batch, builds a
 * VideoAdapter over videoList and adds an endless-scroll listener. When the user scrolls near the
 * end, the matching GetNext method appends the next batch to that same list, but only while the
 * API class's static nextpage value is non-empty. Tapping a video opens VideoDetailActivity with
 * its id, and a failed first load shows the message and closes the screen.
 */
package com.branovel.melodify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.VideoHitsListApi;
import com.branovel.melodify.a_api.VideoTrendingListApi;
import com.branovel.melodify.adapter.VideoAdapter;
import com.branovel.melodify.databinding.ActivityVideoAllBinding;
import com.branovel.melodify.helper.EndlessRecyclerViewScrollListener;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.VideoModel;

import java.util.ArrayList;

public class VideoAllActivity extends AppCompatActivity {

    ActivityVideoAllBinding mBinding;
    String st_type;
    /**
     * Shared by the adapter and the GetNext callbacks: the first-page success replaces it with a
     * new list and builds the adapter over that instance, so later addAll calls add to the list
     * the adapter holds.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    VideoAdapter adapter;
    SessionManager sessionManager;
    /**
     * Kept as a field because the same manager must be handed to
     * EndlessRecyclerViewScrollListener, which reads scroll positions from it.
     */
    LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_video_all);
        sessionManager = new SessionManager(this);

        // Matched below without regard to case; a value other than "trending" or "hit" sets no
        // title and loads nothing.
        st_type = getIntent().getStringExtra("type");

        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        manager = new LinearLayoutManager(this);
        mBinding.rvList.setLayoutManager(manager);

        if (st_type.equalsIgnoreCase("trending")) {

            mBinding.txtTitle.setText("Trending Videos");
            GetTrendingVideo();

        } else if (st_type.equalsIgnoreCase("hit")) {

            mBinding.txtTitle.setText("Hit Videos");
            GetHitsVideo();
        }
    }

    //region Trending Video Call
    public void GetTrendingVideo() {

        // The progress bar is used only for the first page; later pages load without it.
        mBinding.progressBar.setVisibility(View.VISIBLE);

        new VideoTrendingListApi(this, new VideoTrendingListApi.onVideoTrendingListListener() {
            @Override
            public void onVideoTrendingListSuccess(ArrayList<VideoModel> videoModelArrayList) {

                mBinding.progressBar.setVisibility(View.GONE);

                // A fresh list is made, not cleared, so the adapter built next is bound to this
                // exact instance.
                videoList = new ArrayList<>();
                videoList.addAll(videoModelArrayList);

                adapter = new VideoAdapter(VideoAllActivity.this, videoList, 2, new VideoAdapter.onVideoListener() {
                    @Override
                    public void onVideoClick(VideoModel item) {
                        startActivity(new Intent(VideoAllActivity.this, VideoDetailActivity.class).putExtra("id", item.getVideoId()));
                    }
                });
                mBinding.rvList.setAdapter(adapter);
            }

            @Override
            public void onVideoTrendingListFailed(String errorMessage) {
                mBinding.progressBar.setVisibility(View.GONE);
                Toast.makeText(VideoAllActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                // The screen closes on a first-page failure because it would have nothing to show.
                finish();
            }

            @Override
            public void onVideoTrendingListServerFailed(String errorMessage) {
                mBinding.progressBar.setVisibility(View.GONE);
                Toast.makeText(VideoAllActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
        }).trendingList("" + sessionManager.getToken(), "", "true", "10");

        // Added right after the request is sent, not in its success callback. Whether another page
        // exists is read from the static VideoTrendingListApi.nextpage field rather than from the
        // page argument.
        mBinding.rvList.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!VideoTrendingListApi.nextpage.equalsIgnoreCase("")) {
                    GetNextTrendingVideo();
                }
            }
        });
    }

    public void GetNextTrendingVideo() {

        new VideoTrendingListApi(this, new VideoTrendingListApi.onVideoTrendingListListener() {
            @Override
            public void onVideoTrendingListSuccess(ArrayList<VideoModel> videoModelArrayList) {

                // The start index is worked out after addAll: if getItemCount reports 20 and 10
                // items arrived, positions 10 to 19 are announced as new.
                videoList.addAll(videoModelArrayList);
                adapter.notifyItemRangeInserted(adapter.getItemCount() - videoModelArrayList.size(), videoModelArrayList.size());
            }

            // A failed next page is ignored, so the rows already shown stay as they are.
            @Override
            public void onVideoTrendingListFailed(String errorMessage) {

            }

            @Override
            public void onVideoTrendingListServerFailed(String errorMessage) {

            }
        }).nextCont("" + sessionManager.getToken(), "", "true", "10");
    }
    //endregion

    //region Hits Video Call
    public void GetHitsVideo() {

        // Same flow as GetTrendingVideo, but through VideoHitsListApi with its own static nextpage
        // field.
        mBinding.progressBar.setVisibility(View.VISIBLE);

        new VideoHitsListApi(this, new VideoHitsListApi.onVideoHitsListListener() {
            @Override
            public void onVideoHitsListSuccess(ArrayList<VideoModel> videoModelArrayList) {

                mBinding.progressBar.setVisibility(View.GONE);

                videoList = new ArrayList<>();
                videoList.addAll(videoModelArrayList);

                adapter = new VideoAdapter(VideoAllActivity.this, videoList, 2, new VideoAdapter.onVideoListener() {
                    @Override
                    public void onVideoClick(VideoModel item) {
                        startActivity(new Intent(VideoAllActivity.this, VideoDetailActivity.class).putExtra("id", item.getVideoId()));
                    }
                });
                mBinding.rvList.setAdapter(adapter);
            }

            @Override
            public void onVideoHitsListFailed(String errorMessage) {
                mBinding.progressBar.setVisibility(View.GONE);
                Toast.makeText(VideoAllActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onVideoHitsListServerFailed(String errorMessage) {
                mBinding.progressBar.setVisibility(View.GONE);
                Toast.makeText(VideoAllActivity.this, "" + errorMessage, Toast.LENGTH_SHORT).show();
                finish();
            }
        }).hitsList("" + sessionManager.getToken(), "", "true", "10");

        // Only one of the two load methods runs per screen, so a single scroll listener is ever
        // added to rvList.
        mBinding.rvList.addOnScrollListener(new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!VideoHitsListApi.nextpage.equalsIgnoreCase("")) {
                    GetNextHitsVideo();
                }
            }
        });
    }

    public void GetNextHitsVideo() {

        new VideoHitsListApi(this, new VideoHitsListApi.onVideoHitsListListener() {
            @Override
            public void onVideoHitsListSuccess(ArrayList<VideoModel> videoModelArrayList) {

                videoList.addAll(videoModelArrayList);
                // Same range arithmetic as in GetNextTrendingVideo: the inserted block ends at the
                // adapter's new count.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - videoModelArrayList.size(), videoModelArrayList.size());
            }

            @Override
            public void onVideoHitsListFailed(String errorMessage) {

            }

            @Override
            public void onVideoHitsListServerFailed(String errorMessage) {

            }
        }).nextCont("" + sessionManager.getToken(), "", "true", "10");
    }
    //endregion
}
