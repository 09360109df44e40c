/*
 * Shows one video's details and plays it. onCreate pauses the shared audio player, then
 * GetVideoDetails fetches the video named by the intent's "id" extra, fills the text, poster and
 * genre list, starts GetRecommendedList and sets up the play button. Only a tap on that button
 * builds the ExoPlayer, so every later use of player first checks it for null. Player events show
 * or hide the spinner and, once 15 seconds of content have played, report a single play count. The
 * static isOrinention and isPortrait flags are shared by the orientation button, the play button
 * and onBackPressed to switch between a fixed-height portrait header and full-screen landscape.
 */
package com.branovel.melodify.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.VideoDetailsApi;
import com.branovel.melodify.a_api.VideoPlayCountAddApi;
import com.branovel.melodify.a_api.VideoRecommendedListApi;
import com.branovel.melodify.adapter.VideoAdapter;
import com.branovel.melodify.adapter.VideoGenreAdapter;
import com.branovel.melodify.helper.GlobalValue;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.VideoModel;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

public class VideoDetailActivity extends AppCompatActivity {

    SimpleExoPlayer player;
    /**
     * Media path taken from the details response; empty until onVideoDetailsSuccess, then parsed
     * as a Uri when playback starts.
     */
    String STREAM_URL = "";

    RelativeLayout ry_top_livestrean_detail;
    RecyclerView rvGenres, rvList;
    ImageView iv_back, ivPlay, ivImage, exo_orientation;
    RelativeLayout ly_bottom_livestream;
    /**
     * Static, so the value outlives this instance: true means the next orientation tap goes to
     * landscape. A new VideoDetailActivity opened from the recommended list starts with whatever
     * value the previous one left.
     */
    public static boolean isOrinention = true;
    /**
     * Read by onBackPressed: false means back first restores the portrait layout instead of
     * leaving. It is set together with isOrinention everywhere except the play handler, which
     * resets only isOrinention.
     */
    public static boolean isPortrait = true;
    ImageButton exo_pause, exo_play;
    PlayerView playerView;
    DataSource.Factory mediaDataSourceFactory;
    SessionManager sessionManager;

    ProgressBar progressBar;


    RelativeLayout rlMain;
    TextView txt_video_name, txt_video_artist, txt_video_desc;
    String videoId = "";

    public static MediaPlayer mMediaPlayer;
    /**
     * Loading dialog from GlobalValue.showprogress; each of the three details callbacks dismisses
     * it.
     */
    Dialog pd;


    /**
     * Playback state saved by onPause and applied when the play button builds a player;
     * currentWindow is never changed here, so the seek always targets window 0.
     */
    boolean playWhenReady = true;
    int currentWindow = 0;
    long playbackPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        sessionManager = new SessionManager(VideoDetailActivity.this);
        // This id keys the details, recommended and play-count requests; the recommended list
        // reopens this activity with the same extra.
        videoId = getIntent().getStringExtra("id");
        // Pauses music from the shared PlayerHelper player so it does not play over the video;
        // cancelAll removes every notification this app has posted.
        if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
            PlayerHelper.mediaPlayer.pause();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        }

        // Views must be bound before GetVideoDetails, because its callbacks write to them.
        initUI();
        GetVideoDetails();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Binds the views, gives the genre list a horizontal layout and the recommended list a
     * vertical one, and installs the orientation toggle.
     */
    public void initUI() {
        progressBar = findViewById(R.id.progressBar);

        rlMain = findViewById(R.id.rlMain);
        //Text View
        txt_video_name = findViewById(R.id.txt_video_name);
        txt_video_artist = findViewById(R.id.txt_video_artist);
        txt_video_desc = findViewById(R.id.txt_video_desc);

        exo_orientation = findViewById(R.id.exo_orientation);

        exo_pause = findViewById(R.id.exo_pause);
        exo_play = findViewById(R.id.exo_play);
        playerView = findViewById(R.id.playerView);
        ry_top_livestrean_detail = findViewById(R.id.ry_top_livestrean_detail);
        iv_back = findViewById(R.id.iv_back);
        ivImage = findViewById(R.id.ivImage);
        ivPlay = findViewById(R.id.ivPlay);
        rvGenres = findViewById(R.id.rvGenres);
        rvGenres.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        ly_bottom_livestream = findViewById(R.id.ly_bottom_livestream);

        // An empty listener still makes the seek area clickable, so taps on it are consumed there
        // instead of reaching the views behind it.
        RelativeLayout ry_seek = findViewById(R.id.ry_seek);
        ry_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        exo_orientation.setEnabled(true);
        exo_orientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the play button has created the player.
                if (player != null) {
                    // isOrinention true means the screen is in portrait: switch to landscape,
                    // stretch the header to fill the screen and lift the bottom controls 100 px
                    // off the bottom edge.
                    if (isOrinention) {
                        isOrinention = false;
                        isPortrait = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;
                        ViewGroup.LayoutParams layoutParams = ry_top_livestrean_detail.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        ry_top_livestrean_detail.setLayoutParams(layoutParams);
                        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        relativeParams.gravity = Gravity.BOTTOM;
                        relativeParams.setMargins(0, 0, 0, 100);
                        ly_bottom_livestream.setLayoutParams(relativeParams);
                    } else {
                        // Back to portrait: clear the play/pause bottom margins and fix the header
                        // height in pixels, 500 on Android 13 and later and 600 below. The
                        // controls' bottom margin drops to 0. The play handler and onBackPressed
                        // repeat these same steps.
                        isOrinention = true;
                        isPortrait = true;
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                (ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams();
                        marginLayoutParams.bottomMargin = 0;
                        ViewGroup.MarginLayoutParams marginLayoutParamsPlay =
                                (ViewGroup.MarginLayoutParams) exo_play.getLayoutParams();
                        marginLayoutParamsPlay.bottomMargin = 0;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ViewGroup.LayoutParams layoutParams = ry_top_livestrean_detail.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            layoutParams.height = 500;
                        } else {
                            layoutParams.height = 600;
                        }
                        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        relativeParams.gravity = Gravity.BOTTOM;
                        relativeParams.setMargins(0, 0, 0, 0);
                        ly_bottom_livestream.setLayoutParams(relativeParams);
                        ry_top_livestrean_detail.setLayoutParams(layoutParams);
                    }

                }
            }
        });

    }


    /**
     * Sends the session token and videoId, each prefixed with "" so a null becomes the text
     * "null". Success fills the screen; either failure shows the message and closes the activity.
     */
    public void GetVideoDetails() {
        pd = GlobalValue.showprogress(VideoDetailActivity.this);
        new VideoDetailsApi(VideoDetailActivity.this, new VideoDetailsApi.onVideoDetailsListener() {
            @Override
            public void onVideoDetailsSuccess(String message, String videoId, String name, String description, String videoImage, String path, String artistName, ArrayList<String> arrGenres) {
                pd.dismiss();
                // The main layout is revealed only after a successful response.
                rlMain.setVisibility(View.VISIBLE);
                STREAM_URL = path;

                //Setup
                txt_video_name.setText(name);
                txt_video_artist.setText(artistName);
                // Only the label is wrapped in a white font tag; the description is appended as
                // is, so any HTML inside it is rendered too.
                txt_video_desc.setText(Html.fromHtml("<font color=#FFFFFF>" + "Description:" + "</font> " + description));
                // The poster is center-cropped, then given 10 px rounded corners; Glide applies
                // the transforms in that order, so the corners are cut from the cropped bitmap.
                Glide.with(VideoDetailActivity.this)
                        .load(videoImage)
                        .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10)))
                        .into(ivImage);
                //Adapter Set
                rvGenres.setAdapter(new VideoGenreAdapter(VideoDetailActivity.this, arrGenres));

                //Recommended
                GetRecommendedList();

                // The play handler is set only here, so it plays this response's STREAM_URL. A tap
                // hides the poster and the button itself, resets the portrait layout, then builds
                // and starts the player.
                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivImage.setVisibility(View.GONE);
                        ivPlay.setVisibility(View.GONE);
                        findViewById(R.id.rlImagePlay).setVisibility(View.GONE);
                        playerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        // Only isOrinention is reset, so the next orientation tap goes to
                        // landscape; isPortrait keeps its last value.
                        isOrinention = true;
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                (ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams();
                        marginLayoutParams.bottomMargin = 0;
                        ViewGroup.MarginLayoutParams marginLayoutParamsPlay =
                                (ViewGroup.MarginLayoutParams) exo_play.getLayoutParams();
                        marginLayoutParamsPlay.bottomMargin = 0;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        ViewGroup.LayoutParams layoutParams = ry_top_livestrean_detail.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            layoutParams.height = 500;
                        } else {
                            layoutParams.height = 600;
                        }
                        FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        relativeParams.gravity = Gravity.BOTTOM;
                        relativeParams.setMargins(0, 0, 0, 0);
                        ly_bottom_livestream.setLayoutParams(relativeParams);
                        ry_top_livestrean_detail.setLayoutParams(layoutParams);


                        // 64 KiB allocation units; keep at least and at most 50 s buffered, start
                        // once 2.5 s are loaded, and resume after a rebuffer once 5 s are loaded.
                        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(new DefaultAllocator(true, 64 * 1024))
                                .setBufferDurationsMs(50000, 50000, 2500, 5000).build();

                        // An initial estimate of Integer.MAX_VALUE makes track selection treat
                        // bandwidth as unlimited until real measurements arrive.
                        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter.Builder(VideoDetailActivity.this).setInitialBitrateEstimate(Integer.MAX_VALUE).build();
                        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
                        // Create the player
                        DefaultTrackSelector trackSelector = new DefaultTrackSelector(VideoDetailActivity.this, videoTrackSelectionFactory);
                        player = new SimpleExoPlayer.Builder(VideoDetailActivity.this)
                                .setTrackSelector(trackSelector)
                                .setBandwidthMeter(defaultBandwidthMeter)
                                .setLoadControl(loadControl)
                                .build();


                        playerView.setPlayer(player);
                        // Passing the bandwidth meter to the data source lets each download feed
                        // its estimate.
                        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(VideoDetailActivity.this,
                                Util.getUserAgent(VideoDetailActivity.this, "Exo2"), defaultBandwidthMeter);
                        // ProgressiveMediaSource reads the path as a single media file, not as an
                        // adaptive manifest.
                        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(STREAM_URL)));
                        player.prepare(mediaSource);
                        // True on the first start; after onPause it holds the value saved there.
                        player.setPlayWhenReady(playWhenReady);
                        player.addListener(new Player.Listener() {

                            @Override
                            public void onEvents(Player player, Player.Events events) {
                                Player.Listener.super.onEvents(player, events);
                                Log.e("Cur Pos :: ", "#" + player.getCurrentPosition());
                                // getContentPosition is in ms: the first event past 15000 (15 s)
                                // sends the play count. isfirst then stays false, so seeking back
                                // and passing 15 s again sends nothing more for this instance.
                                if (player.getContentPosition() > 15000 && isfirst){
                                    isfirst = false;
                                    AddVideoPlayCount();
                                }
                            }

                            @Override
                            public void onIsLoadingChanged(boolean isLoading) {
                                Player.Listener.super.onIsLoadingChanged(isLoading);
                            }

                            @Override
                            public void onPlaybackStateChanged(int playbackState) {
                                Player.Listener.super.onPlaybackStateChanged(playbackState);
                                Log.e("State :: ", "" + playbackState + "#");
                                // Buffering shows the spinner and ready hides it; ENDED only sets
                                // playWhenReady again, and the other states are ignored.
                                switch (playbackState) {

                                    case Player.STATE_BUFFERING:

                                        progressBar.setVisibility(View.VISIBLE);

                                        break;

                                    case Player.STATE_READY:

                                        progressBar.setVisibility(View.GONE);

                                        break;
                                    case Player.STATE_ENDED:
                                        player.setPlayWhenReady(true);

                                        break;
                                    default:
                                        break;
                                }

                            }

                            @Override
                            public void onPlayerError(@NonNull PlaybackException error) {
                                Player.Listener.super.onPlayerError(error);
                                System.out.println("Errror::::" + error.getMessage());
                                error.getMessage().equalsIgnoreCase("Source error");

                                // The spinner is hidden on any error. A toast appears only when
                                // the device is offline; other errors are only printed.
                                progressBar.setVisibility(View.GONE);
                                InternetDetector detector = InternetDetector.getInstance(VideoDetailActivity.this);
                                if (!detector.isConnected()) {
                                    Toast.makeText(VideoDetailActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

                                }

                            }

                        });


                        // Resumes at the position onPause saved, which is 0 on the first start.
                        player.seekTo(currentWindow, playbackPosition);
                        // And prepare
                        player.prepare(mediaSource, false, false);
                        // A transparent shutter lets the background show through until the first
                        // frame is drawn.
                        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
                        playerView.requestFocus();
                    }
                });
            }

            // Both failure callbacks close the screen, because nothing can be shown without the
            // details.
            @Override
            public void onVideoDetailsFailed(String message) {
                pd.dismiss();
                Toast.makeText(VideoDetailActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onVideoDetailsServerFailed(String message) {
                pd.dismiss();
                Toast.makeText(VideoDetailActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                finish();
            }
        }).VideoDetails("" + sessionManager.getToken(), "" + videoId);
    }

    /**
     * Fills the lower list with recommendations for this videoId; on either failure the list stays
     * empty.
     */
    public void GetRecommendedList() {
        new VideoRecommendedListApi(VideoDetailActivity.this, new VideoRecommendedListApi.onVideoRecommendedListListener() {
            @Override
            public void onVideoRecommendedListSuccess(ArrayList<VideoModel> arrVideoModel) {
                //Recommended List
                rvList.setAdapter(new VideoAdapter(VideoDetailActivity.this, arrVideoModel, 1, new VideoAdapter.onVideoListener() {
                    @Override
                    public void onVideoClick(VideoModel videoModel) {
                        // Opening a recommendation stops playback, starts a fresh
                        // VideoDetailActivity for the chosen id and finishes this one, so
                        // instances do not stack. The player is released in this instance's
                        // onDestroy.
                        if (player != null) {
                            player.stop();
                        }
                        startActivity(new Intent(VideoDetailActivity.this, VideoDetailActivity.class)
                                .putExtra("id", videoModel.getVideoId()));
                        finish();
                    }
                }));

            }

            @Override
            public void onVideoRecommendedListFailed(String message) {
            }

            @Override
            public void onVideoRecommendedListServerFailed(String message) {
            }
        }).recommendedList("" + sessionManager.getToken(), "" + videoId);
    }

    /**
     * Per-instance guard, so AddVideoPlayCount runs at most once per activity; a recommended video
     * opens a new instance and can be counted again.
     */
    boolean isfirst = true;
    /**
     * Reports one play of videoId with the session token; success is only logged and failures are
     * ignored.
     */
    private void AddVideoPlayCount() {

        new VideoPlayCountAddApi(VideoDetailActivity.this, new VideoPlayCountAddApi.onVideoPlayCountAddListener() {
            @Override
            public void onCountSuccess(String message) {
                Log.e("Video Count ::","+Added");
            }

            @Override
            public void onCountFailed(String message) {
            }

            @Override
            public void onCountServerFailed(String message) {
            }
        }).videoCountAdd("" + sessionManager.getToken(), videoId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whether playback was running and where it was, then pauses; the play handler reads
        // these when it builds a player.
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            playbackPosition = player.getCurrentPosition();
            player.pause();

        }
    }

    @Override
    public void onBackPressed() {
        // In portrait, back stops the player and finishes. In landscape, the first back only
        // restores the portrait layout and sets both flags true, so a second back leaves.
        if (isPortrait) {
            super.onBackPressed();
            if (player != null) {
                player.stop();
            }
            finish();
        } else {

            Log.e("Orinention back :", "@#" + " " + isOrinention);
            isPortrait = isOrinention = true;
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams();
            marginLayoutParams.bottomMargin = 0;
            ViewGroup.MarginLayoutParams marginLayoutParamsPlay =
                    (ViewGroup.MarginLayoutParams) exo_play.getLayoutParams();
            marginLayoutParamsPlay.bottomMargin = 0;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup.LayoutParams layoutParams = ry_top_livestrean_detail.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Same portrait heights as the toggle: 500 px on Android 13 and later, 600 px below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                layoutParams.height = 500;
            } else {
                layoutParams.height = 600;
            }
            FrameLayout.LayoutParams relativeParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            relativeParams.gravity = Gravity.BOTTOM;
            relativeParams.setMargins(0, 0, 0, 0);
            ly_bottom_livestream.setLayoutParams(relativeParams);
            ry_top_livestrean_detail.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Back and a recommended video only stop the player: its decoders, threads and
        // connections are let go here.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
