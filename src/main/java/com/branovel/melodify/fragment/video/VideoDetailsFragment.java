/*
 * Plays one video chosen by id. The details request fills in the title, artist and description and
 * stores the stream URL, and PlayVideo builds a new ExoPlayer from that URL. onCreateView builds
 * the screen once, hides MainActivity's bottom tab and play controller, and pauses the static
 * mMediaPlayer; initUI then binds the views and sends the details request. onPause saves the
 * position and releases the player, and onResume rebuilds it from that position. The fullscreen
 * and orientation buttons resize the player area and record the layout in the static isPortrait
 * and isOrinention flags, which the back button and onStop use to restore the portrait layout.
 */
package com.branovel.melodify.fragment.video;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.VideoDetailsApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.helper.GlobalValue;
import com.branovel.melodify.helper.SessionManager;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;

public class VideoDetailsFragment extends Fragment {
    View view;

    public static boolean isMini = true;
    ImageView iv_back, iv_video_close;
    private TextView txt_name, txt_artist, txt_des;
    /**
     * Static, so the value outlives this instance. It is false only while the orientation button
     * has forced landscape, and while it is false the fullscreen button just shows a toast.
     */
    public static boolean isOrinention = true;
    /**
     * Static like isOrinention. It is false whenever the player area is enlarged or in landscape;
     * Back and onStop check it to decide whether to restore the portrait layout first.
     */
    public static boolean isPortrait = true;
    ImageView  exo_fullscreen, exo_orientation;
    RelativeLayout rl_video_photo;
    ImageButton exo_pause,exo_play;
    LinearLayout ll_main ;
    DataSource.Factory mediaDataSourceFactory;
    SimpleExoPlayer player;         //player instance;
    /**
     * STREAM_URL stays empty until the details call succeeds, and PlayVideo does nothing while it
     * is empty.
     */
    String STREAM_URL = "", API_KEY = "", video_id = "" ;
    boolean playWhenReady = true;
    /**
     * Saved in onPause and handed to seekTo in PlayVideo, so a rebuilt player resumes at the same
     * item and millisecond offset.
     */
    int currentWindow = 0;
    long playbackPosition = 0;
    SessionManager sessionManager;     //Session Manager Class
    private String videoUrl ,videoTitle, videoId;
    String page = "";
    File video_enc_folder,videofolder ;
    PlayerView playerView;
    private LinearLayout ly_botton ;

    RelativeLayout ry_top_livestrean_detail;
    RelativeLayout ly_bottom_livestream;
    Dialog pd;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflation, argument reading and the details request run only for the first view. The
        // Back and close listeners below are attached on every call.
        if (view != null) {
            } else {
            view = inflater.inflate(R.layout.fragment_video_details, container, false);

            sessionManager = new SessionManager(getActivity());
            if (getArguments()!= null){
                page = getArguments().getString("page");
                videoId = getArguments().getString("video_id");
                videoTitle = getArguments().getString("video_title");
            }
            ((MainActivity)getActivity()).HidePlayController();
            ((MainActivity)getActivity()).HideBottomTab();
            // A static MediaPlayer that is still playing is paused so it does not sound over the
            // video.
            if(mMediaPlayer!=null && mMediaPlayer.isPlaying()){
                mMediaPlayer.pause();
            }
            initUI(view);

        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the portrait layout Back leaves the screen. Otherwise the first press only
                // returns to the portrait layout: a 700 px player area and the bottom bar with no
                // margin.
                if(isPortrait){
                    getActivity().onBackPressed();
                }else{
                    Log.e("Orinention back :", "@# "+ isOrinention);
                    isPortrait = true;
                    // The margin is changed on the existing params object, so it applies at the
                    // next layout pass without a setLayoutParams call.
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams();
                    mlp.bottomMargin = 0;

                    ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) exo_play.getLayoutParams();
                    mlp2.bottomMargin = 0;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ViewGroup.LayoutParams params = ry_top_livestrean_detail.getLayoutParams();
                    params.width = ActionBar.LayoutParams.MATCH_PARENT;
                    params.height = 700;
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    params2.gravity = Gravity.BOTTOM;
                    params2.setMargins(0, 0, 0, 0);
                    ly_bottom_livestream.setLayoutParams(params2);
                    ry_top_livestrean_detail.setLayoutParams(params);
                }

            }
        });
        iv_video_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    private void initUI(View view) {
        ll_main = view.findViewById(R.id.ll_main);
        txt_name = view.findViewById(R.id.txt_video_name);
        txt_artist = view.findViewById(R.id.txt_video_artist);
        txt_des = view.findViewById(R.id.txt_video_des);
        ly_botton = view.findViewById(R.id.ly_botton_videoplayer);
        exo_fullscreen = view.findViewById(R.id.exo_fullscreen);
        exo_orientation = view.findViewById(R.id.exo_orientation);
        rl_video_photo = view.findViewById(R.id.rl_video_photo);
        exo_pause = view.findViewById(R.id.exo_pause);
        exo_play = view.findViewById(R.id.exo_play);
        playerView = view.findViewById(R.id.playerView);
        ry_top_livestrean_detail = view.findViewById(R.id.ry_top_livestrean_detail);
        iv_back= view.findViewById(R.id.iv_back);
        iv_video_close= view.findViewById(R.id.iv_video_close);
        ly_bottom_livestream=view.findViewById(R.id.ly_bottom_livestream);



        RelativeLayout ry_seek = view.findViewById(R.id.ry_seek);
        ry_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        exo_fullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the player area between the full display size and MATCH_PARENT by 700
                // px. On a 1080 x 2220 display the full size is 1080 x 2170, because 50 px are
                // taken off the height.
                if(isOrinention){
                    if(isPortrait){
                        // Only isPortrait changes here and no orientation is requested, so Back
                        // later restores the 700 px portrait area.
                        isPortrait = false;

                        ViewGroup.LayoutParams params = ry_top_livestrean_detail.getLayoutParams();

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int deviceWidth = displayMetrics.widthPixels;
                        int deviceHeight = displayMetrics.heightPixels;
                        params.width = deviceWidth;
                        params.height = deviceHeight  - 50;

                        ry_top_livestrean_detail.setLayoutParams(params);

                    }else{
                        isPortrait = true;
                        ViewGroup.LayoutParams params = ry_top_livestrean_detail.getLayoutParams();
                        params.width = ActionBar.LayoutParams.MATCH_PARENT;
                        params.height = 700;
                        ry_top_livestrean_detail.setLayoutParams(params);
                    }

                }else{
                    Toast.makeText(getActivity(), "Already in FullScreen", Toast.LENGTH_SHORT).show();
                }
            }
        });
        exo_orientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts only while a player exists and is playing; otherwise the tap is
                // ignored.
                if(player!=null && player.isPlaying()){
                    if(isOrinention){
                        isOrinention = false;
                        isPortrait = false;
                        // Forces landscape and fills the screen with the player area. The bottom
                        // control bar is lifted 100 px from the bottom edge.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        int deviceWidth = displayMetrics.widthPixels;
                        int deviceHeight = displayMetrics.heightPixels;
                        ViewGroup.LayoutParams params = ry_top_livestrean_detail.getLayoutParams();
                        params.width = ActionBar.LayoutParams.MATCH_PARENT;
                        params.height = ActionBar.LayoutParams.MATCH_PARENT;
                        ry_top_livestrean_detail.setLayoutParams(params);
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        params2.gravity = Gravity.BOTTOM;
                        params2.setMargins(0, 0, 0, 100);
                        ly_bottom_livestream.setLayoutParams(params2);


                    }else{
                        // Returns to portrait: the flags are reset, the orientation is locked
                        // back, the area goes back to 700 px and the bottom bar margin to 0.
                        isOrinention = true;
                        isPortrait = true;
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams();
                        mlp.bottomMargin = 0;

                        ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) exo_play.getLayoutParams();
                        mlp2.bottomMargin = 0;
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        ViewGroup.LayoutParams params = ry_top_livestrean_detail.getLayoutParams();
                        params.width = ActionBar.LayoutParams.MATCH_PARENT;
                        params.height = 700;
                        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                        );
                        params2.gravity = Gravity.BOTTOM;
                        params2.setMargins(0, 0, 0, 0);
                        ly_bottom_livestream.setLayoutParams(params2);
                        ry_top_livestrean_detail.setLayoutParams(params);
                    }
                }
            }
        });
        // Called from initUI, so the details are fetched only when the view is first inflated.
        GetVideoDetails();
    }

    public void GetVideoDetails(){
        // The progress dialog is dismissed in each of the three callbacks below.
        pd = GlobalValue.showprogress(getActivity());


        VideoDetailsApi videoDetailsApi = new VideoDetailsApi(getActivity(), new VideoDetailsApi.onVideoDetailsListener() {
            @Override
            public void onVideoDetailsSuccess(String message, String videoId, String title, String description, String image, String videourl, String artist, ArrayList<String> genres) {
                    pd.dismiss();
                    ll_main.setVisibility(View.VISIBLE);
                    txt_name.setText(title);
                    txt_des.setText(description);
                    txt_artist.setText(artist);
                    STREAM_URL = videourl;
                    // A successful response resets the layout to portrait with a 600 px player
                    // area. The later portrait resets use 700 px.
                    isPortrait = true;
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams();
                    mlp.bottomMargin = 0;

                    ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) exo_play.getLayoutParams();
                    mlp2.bottomMargin = 0;
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ViewGroup.LayoutParams params = ry_top_livestrean_detail.getLayoutParams();
                    params.width = ActionBar.LayoutParams.MATCH_PARENT;
                    params.height = 600;
                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    params2.gravity = Gravity.BOTTOM;
                    params2.setMargins(0, 0, 0, 0);
                    ly_bottom_livestream.setLayoutParams(params2);
                    ry_top_livestrean_detail.setLayoutParams(params);
                    // Tapping the title starts playback: it clears forced landscape, restores the
                    // 600 px portrait layout and calls PlayVideo with the stored STREAM_URL.
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isOrinention=true;
                            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams();
                            mlp.bottomMargin = 0;

                            ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) exo_play.getLayoutParams();
                            mlp2.bottomMargin = 0;
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            ViewGroup.LayoutParams params = ry_top_livestrean_detail.getLayoutParams();
                            params.width = ActionBar.LayoutParams.MATCH_PARENT;
                            params.height = 600;
                            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            params2.gravity = Gravity.BOTTOM;
                            params2.setMargins(0, 0, 0, 0);
                            ly_bottom_livestream.setLayoutParams(params2);
                            ry_top_livestrean_detail.setLayoutParams(params);
                            PlayVideo();
                        }
                    });
                }

            @Override
            public void onVideoDetailsFailed(String message) {
                // On failure the dialog is closed, the message is shown, the screen is left, and
                // the bottom tab hidden in onCreateView is shown again.
                pd.dismiss();
                Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
                ((MainActivity)getActivity()).ShowBottomTab();
                }

            @Override
            public void onVideoDetailsServerFailed(String message) {
                pd.dismiss();
                Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
                ((MainActivity)getActivity()).ShowBottomTab();
                }
        });
        // String concatenation turns a null token or id into the text "null" instead of passing
        // null.
        videoDetailsApi.VideoDetails(""+sessionManager.getToken(),""+videoId);

    }
    /**
     * Static, so it is shared across instances; onCreateView pauses it, and releaseMediaPlayer
     * stops it, frees it and clears the reference.
     */
    public static MediaPlayer mMediaPlayer;
    public static boolean playPause;
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    private SurfaceView mSurfaceView;

    public void PlayVideo() {
        // Each call builds a new player. Any previous one is released first, so only one player
        // holds decoders and the network at a time.
        if(!STREAM_URL.equalsIgnoreCase("")) {
            // Buffers between 50000 and 50000 ms of media, starts playback once 2500 ms are
            // buffered, and needs 5000 ms after a rebuffer. The allocator hands out 64 KiB
            // (65536-byte) segments.
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, 1024*64))
                    .setBufferDurationsMs(50000,
                            50000,
                            2500,
                            5000)
                    .build();
            // An initial bitrate estimate of Integer.MAX_VALUE makes adaptive selection start by
            // assuming the fastest link.
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(getActivity()).setInitialBitrateEstimate(Integer.MAX_VALUE).build();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getActivity(), trackSelectionFactory);
            if (player != null) player.release();
            player = new SimpleExoPlayer.Builder(getActivity()).setTrackSelector(trackSelector).setBandwidthMeter(bandwidthMeter).setLoadControl(loadControl).build();
            playerView.setPlayer(player);

            // The bandwidth meter passed here is the same one given to the player, so bytes read
            // by this source feed the estimates used for track selection.
            DataSource.Factory dateSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "Exo2"), bandwidthMeter);
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(dateSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(STREAM_URL)));
            player.prepare(mediaSource);
            player.setPlayWhenReady(playWhenReady);
            player.addListener(new Player.Listener() {

                @Override
                public void onEvents(Player player, Player.Events events) {
                    Player.Listener.super.onEvents(player, events);
                }

                @Override
                public void onTimelineChanged(Timeline timeline, int reason) {
                    Player.Listener.super.onTimelineChanged(timeline, reason);

                }

                @Override
                public void onTracksChanged(Tracks tracks) {
                    Player.Listener.super.onTracksChanged(tracks);
                }

                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    Player.Listener.super.onIsLoadingChanged(isLoading);
                }

                @Override
                public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
                }

                @Override
                public void onPlaybackStateChanged(int state) {
                    Player.Listener.super.onPlaybackStateChanged(state);

                    Log.e("State :: ", state+ "#");
                    // Logs every state change; when playback reaches STATE_ENDED, play-when-ready
                    // is set back to true.
                    if(state == Player.STATE_ENDED){
                        player.setPlayWhenReady(true);
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                    Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);

                    System.out.println("Errror::::" + error.getMessage());

                    error.getMessage().equalsIgnoreCase("Source error");

                }

                @Override
                public void onPlayerErrorChanged(@Nullable PlaybackException error) {
                    Player.Listener.super.onPlayerErrorChanged(error);
                }
            });
            // The first time this seeks to item 0 at 0 ms. After a pause at 42 s it seeks to 42000
            // ms. The prepare below passes resetPosition false so this seek is kept.
            player.seekTo(currentWindow, playbackPosition);
            player.prepare(mediaSource, false, false);

            // A transparent shutter leaves the area behind the player visible until the first
            // frame is drawn.
            playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            playerView.requestFocus();

        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(player!=null){
            // Position is read before release; the released player is not used again until
            // onResume runs PlayVideo.
            currentWindow = player.getCurrentMediaItemIndex();
            playbackPosition = player.getCurrentPosition();
            player.release();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if(player!=null){
            player.release();
        }
        ((MainActivity)getActivity()).ShowBottomTab();

        // isPortrait and isOrinention are static, so a screen left in landscape or enlarged is
        // reset here. Otherwise the next instance would start with stale flags and a stale
        // orientation.
        if(!isPortrait){
            ((MainActivity)getActivity()).HidePlayController();
            isOrinention = true;
            isPortrait = true;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) exo_pause.getLayoutParams();
            mlp.bottomMargin = 0;

            ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) exo_play.getLayoutParams();
            mlp2.bottomMargin = 0;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup.LayoutParams params = ry_top_livestrean_detail.getLayoutParams();
            params.width = ActionBar.LayoutParams.MATCH_PARENT;
            params.height = 700;
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            params2.gravity = Gravity.BOTTOM;
            params2.setMargins(0, 0, 0, 0);
            ly_bottom_livestream.setLayoutParams(params2);
            ry_top_livestrean_detail.setLayoutParams(params);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).TabSelectVideo();
        // Rebuilds the player released in onPause. On the first resume STREAM_URL is still empty,
        // so nothing plays until the details have arrived.
        PlayVideo();
    }
}
