/*
 * Runs the full-screen player screen. It shows the current item, or an ad, from static state held
 * in PlayerHelper and NotificationService, and turns taps and track-end events into actions sent
 * to NotificationService. The service answers with a "MY_ACTION" broadcast whose "DATAPASSED"
 * extra ("play", "prev", "next" or "ad") the receiver maps onto the shared PlayerHelper to switch
 * track, shuffle, or fetch and play an ad. A Handler loop, started from onResume through DataSet1,
 * re-posts itself every second to move the seek bar and the time labels. onStart and onStop flip
 * the static activePlayer flag, and the static entry points only touch views while it is true.
 */
package com.branovel.melodify.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.AdDataApi;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.a_api.SongDetailsApi;
import com.branovel.melodify.dialog.AddtoPlaylistDialog;
import com.branovel.melodify.dialog.OptionDialog;
import com.branovel.melodify.helper.GlobalValue;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.branovel.melodify.playerhelper.Utility;
import com.branovel.melodify.playerhelper.onPlayerListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import static com.branovel.melodify.notification.NotificationService.isAd;
import static com.branovel.melodify.playerhelper.PlayerHelper.isRepeat;
import static com.branovel.melodify.playerhelper.PlayerHelper.isShuffle;
import static com.branovel.melodify.playerhelper.PlayerHelper.mediaPlayer;
import static com.branovel.melodify.playerhelper.PlayerHelper.pos;
import static com.branovel.melodify.playerhelper.PlayerHelper.songPlayList;

/**
 * Implements onPlayerListener, whose onSongComepleted and onShuffleSongComepleted callbacks handle
 * the end of a track, and SongDetailsApi.onSongDetailsListener, through which the like state of
 * the shown song arrives.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, onPlayerListener, SongDetailsApi.onSongDetailsListener {

    /**
     * Current item list as returned by helper.getCurrentData(). Every method here treats element 0
     * as the item on screen and reloads the list after each track change.
     */
    private ArrayList<AudioModel> arrayList;
    /**
     * Holds the "whichplay" intent extra, which is null when the launching intent lacks it.
     */
    String whichplay = "";
    private TextView txt_album, txt_totalTime, txt_currentTime, txt_artist, txt_songname;
    private ImageView iv_image, iv_bgimage, iv_play, iv_back, iv_prev, iv_next, iv_repeat, iv_shuffle, iv_playlist, iv_option;
    private SparkButton iv_like;
    RelativeLayout ry_player, ry_ad;
    private RelativeLayout ry_player_progreebg;
    private ProgressBar progressbar;


    private SeekBar seekBar;

    /**
     * The one-second refresh loop. runnable holds the most recently created tick, which is the one
     * onDestroy and playcycle1 remove from handler.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Static so that the static nextPlayer, prevPlayer, playpausePlayer and playerShuffle can
     * reach it. Each onCreate replaces it with a helper built for the newest instance.
     */
    public static PlayerHelper helper;
    public static boolean isPlayer;
    /**
     * Set when the user taps next or previous. While it is true, the playcycle tick skips its own
     * near-end request for the next track.
     */
    public boolean isNextPrv = false;
    /**
     * True between onStart and onStop. The receiver and the static entry points check it, so track
     * and view updates only run while the screen is visible.
     */
    public static boolean activePlayer;

    /**
     * Static copies of the last ad received. They let onCreate redraw the ad layout on a new
     * instance while NotificationService.isAd is still set, and let playpausePlayer replay
     * ad_link.
     */
    public static String ad_link = "", linklabel = "", adTitle = "", adImage = "", redirectlink = "";

    TextView txt_adTitle, btn_ad, txt_currentTimeAd, txt_totalTimeAd;
    ImageView iv_AdBgImage, iv_AdImage, iv_adplay, btn_back;
    SeekBar adSeekBar;
    SessionManager sessionManager;
    MainActivity mainActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Built before the ad branch and the player setup below, because both call into it.
        helper = new PlayerHelper(this, this);
        sessionManager = new SessionManager(PlayerActivity.this);
        handler = new Handler();
        whichplay = getIntent().getStringExtra("whichplay");
        mainActivity = new MainActivity();

        initUI();
        // Registered before any action is sent to the service, so the service's replies are
        // caught. onDestroy unregisters it.
        registerReceiver(broadcastReceiver, new IntentFilter("MY_ACTION"));
        // A pending ad survives recreation. While the static isAd flag is set, the ad layout
        // replaces the player and is refilled from the static ad fields.
        if (NotificationService.isAd) {
            ry_ad.setVisibility(View.VISIBLE);
            ry_player.setVisibility(View.GONE);

            txt_adTitle.setText(adTitle);
            try {
                // Glide throws IllegalArgumentException, for example when the activity is already
                // destroyed. It is swallowed here, so the artwork is skipped instead of the screen
                // crashing.
                Glide.with(PlayerActivity.this).load(adImage).transition(DrawableTransitionOptions.withCrossFade()).transform(new BlurTransformation(80), new CenterCrop()).into(iv_AdBgImage);
                Glide.with(PlayerActivity.this).load(adImage).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35))).into(iv_AdImage);
            } catch (IllegalArgumentException ignored) {
            }

            btn_ad.setText(linklabel);
            // The icon mirrors the shared MediaPlayer: pause while it plays, play otherwise,
            // including when no player exists yet.
            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                iv_adplay.setImageResource(R.drawable.svg_pause_round);
            } else {
                iv_adplay.setImageResource(R.drawable.svg_play_round);
            }

            // The ad bar's max is the media duration in milliseconds, so its progress and the
            // player position share units.
            helper.playcycleMain(R.id.adSeekBar);
            adSeekBar.setMax(PlayerHelper.mediaPlayer.getDuration());
            // Returning false does not consume the touch, so the SeekBar's own handling still
            // applies. initUI disables this bar, so the user cannot drag it anyway.
            adSeekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            iv_adplay.setOnClickListener(this);

            btn_ad.setOnClickListener(this);


        } else {
            ry_ad.setVisibility(View.GONE);
            ry_player.setVisibility(View.VISIBLE);

        }


        PlayerHelper.type = 1;
        // With an empty list, the text, artwork and details loading are all skipped, and the
        // layout keeps whatever it showed before.
        arrayList = helper.getCurrentData();
        if (arrayList.size() > 0) {
            txt_album.setText(arrayList.get(0).getAlbum());
            txt_artist.setText(arrayList.get(0).getArtist());
            txt_songname.setText(arrayList.get(0).getAudioTitle());

            try {
                // iv_image gets the blurred, center-cropped copy and iv_bgimage gets the
                // rounded-corner copy of the same artwork.
                Glide.with(PlayerActivity.this).load(arrayList.get(0).getAudioImage()).transition(DrawableTransitionOptions.withCrossFade()).transform(new BlurTransformation(80), new CenterCrop()).into(iv_image);
                Glide.with(PlayerActivity.this).load(arrayList.get(0).getAudioImage()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35))).into(iv_bgimage);
            } catch (IllegalArgumentException ignored) {
            }

            // Podcasts get no option icon and no playlist button, and the album line shows the
            // artist. Music items get both buttons back and keep the album text.
            if (arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                iv_option.setImageDrawable(null);
                iv_playlist.setVisibility(View.GONE);
                txt_album.setVisibility(View.VISIBLE);
                txt_album.setText(arrayList.get(0).getArtist());
            } else {
                txt_album.setVisibility(View.VISIBLE);
                iv_playlist.setVisibility(View.VISIBLE);
                iv_option.setImageResource(R.drawable.horizontal_option_white);
            }

            if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                // Like state is only fetched for non-podcast items. The answer arrives in
                // onSongDetailsSuccess.
                new SongDetailsApi(this, this).songeDetails(sessionManager.getToken(), arrayList.get(0).getAudioId());
            }
        }


        iv_play.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        iv_prev.setOnClickListener(this);
        iv_repeat.setOnClickListener(this);
        iv_shuffle.setOnClickListener(this);
        iv_like.setOnClickListener(this);
        iv_playlist.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_option.setOnClickListener(this);


        // helper.seekbar binds the seek bar and time labels. The listener below maps user drags
        // onto the shared MediaPlayer.
        helper.seekbar(R.id.seekBar, R.id.txt_totalTime, R.id.txt_currentTime, true);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek. A progress beyond the duration first seeks 180 ms
                    // before the end, and the seek to progress then runs in every case. Example:
                    // duration 200000 and drag 200500 give seekTo(199820), then seekTo(200500).
                    if (progress > mediaPlayer.getDuration()) {
                        mediaPlayer.seekTo(mediaPlayer.getDuration() - 180);
                    }
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The ad bar seeks straight to the reported progress with no clamp. While the bar is
        // disabled, user drags do not reach this listener.
        adSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * Does the same redraw as DataSet1, but it starts the playcycle loop, which can request the
     * next track near the end, instead of playcycle1. It also does not sync the play/pause icon
     * through the helper first.
     */
    public void DataSet() {
        arrayList = helper.getCurrentData();
        if (arrayList.size() > 0) {
            txt_album.setText(arrayList.get(0).getAlbum());
            txt_artist.setText(arrayList.get(0).getArtist());
            txt_songname.setText(arrayList.get(0).getAudioTitle());

            try {
                Glide.with(PlayerActivity.this).load(arrayList.get(0).getAudioImage()).transition(DrawableTransitionOptions.withCrossFade()).transform(new BlurTransformation(80), new CenterCrop()).into(iv_image);
                Glide.with(PlayerActivity.this).load(arrayList.get(0).getAudioImage()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35))).into(iv_bgimage);
            } catch (IllegalArgumentException ignored) {
            }

            if (arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                iv_option.setImageDrawable(null);
                iv_playlist.setVisibility(View.GONE);
                txt_album.setVisibility(View.VISIBLE);
                txt_album.setText(arrayList.get(0).getArtist());
            } else {
                // Unlike onCreate, music items make the album line INVISIBLE, so it keeps its
                // space in the layout but shows nothing.
                txt_album.setVisibility(View.INVISIBLE);
                iv_playlist.setVisibility(View.VISIBLE);
                iv_option.setImageResource(R.drawable.horizontal_option_white);
            }

            if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                new SongDetailsApi(this, this).songeDetails(sessionManager.getToken(), arrayList.get(0).getAudioId());
            }
        }

        // The max is set in milliseconds to match getCurrentPosition, which playcycle writes into
        // the bar.
        seekBar.setMax(mediaPlayer.getDuration());
        // Minutes come from whole minutes, and seconds are total seconds minus those minutes.
        // Example: 245000 ms gives 4 and 245 - 240 = 5, shown as "04:05".
        String totalDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()), TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration())));
        txt_totalTime.setText(totalDuration);
        playcycle();
        setData();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress > mediaPlayer.getDuration()) {
                        mediaPlayer.seekTo(mediaPlayer.getDuration() - 180);
                    }
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Runs on every onResume. It syncs the play/pause icon of whichever layout is active, redraws
     * the current item, resets the total time and restarts the one-second playcycle1 loop.
     */
    public void DataSet1() {
        Log.e("Data Set 1 :: ", "Data");
        // The icon to sync is chosen by the shared ad flag: the ad play button while an ad runs,
        // otherwise the player's play button.
        if (NotificationService.isAd) {
            helper.checkPlayPause(R.id.iv_playerAdPlay);

        } else {
            helper.checkPlayPause(R.id.iv_playerPlay);
        }

        arrayList = helper.getCurrentData();

        if (arrayList.size() > 0) {
            txt_album.setText(arrayList.get(0).getAlbum());
            txt_artist.setText(arrayList.get(0).getArtist());
            txt_songname.setText(arrayList.get(0).getAudioTitle());

            try {
                Glide.with(PlayerActivity.this).load(arrayList.get(0).getAudioImage()).transition(DrawableTransitionOptions.withCrossFade()).transform(new BlurTransformation(80), new CenterCrop()).into(iv_image);
                Glide.with(PlayerActivity.this).load(arrayList.get(0).getAudioImage()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35))).into(iv_bgimage);
            } catch (IllegalArgumentException ignored) {
            }

            if (arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                iv_option.setImageDrawable(null);
                iv_playlist.setVisibility(View.GONE);
                txt_album.setVisibility(View.VISIBLE);
                txt_album.setText(arrayList.get(0).getArtist());
            } else {
                txt_album.setVisibility(View.INVISIBLE);
                iv_playlist.setVisibility(View.VISIBLE);
                iv_option.setImageResource(R.drawable.horizontal_option_white);
            }

            if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                new SongDetailsApi(this, this).songeDetails(sessionManager.getToken(), arrayList.get(0).getAudioId());
            }
        }

        seekBar.setMax(mediaPlayer.getDuration());
        String totalDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()), TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration())));
        txt_totalTime.setText(totalDuration);


        // playcycle1 removes any pending tick before it posts, so repeated resumes leave a single
        // loop running.
        playcycle1();
        setData();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if (progress > mediaPlayer.getDuration()) {
                        mediaPlayer.seekTo(mediaPlayer.getDuration() - 180);
                    }
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Each call sets the layout for the ad state and the seek bar position. Only while the player
     * is playing does it post a tick that re-enters playcycle and updates the elapsed time, so the
     * chain stops once playback stops. Nothing pending is removed first, so calling it while a
     * tick is queued starts a second chain.
     */
    public void playcycle() {
        if (NotificationService.isAd) {
            ry_ad.setVisibility(View.VISIBLE);
            ry_player.setVisibility(View.GONE);
        } else {
            ry_ad.setVisibility(View.GONE);
            ry_player.setVisibility(View.VISIBLE);
        }
        try {
            // getCurrentPosition throws IllegalStateException in some MediaPlayer states. Both
            // exceptions are logged, so a tick never crashes the screen.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        try {
            if (mediaPlayer.isPlaying()) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Re-entering first schedules the next tick, then this tick updates the
                        // label and checks the end of the track.
                        playcycle();
                        try {
                            int mCurrentPosition = mediaPlayer.getCurrentPosition();
                            String elapsedTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition), TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition)));
                            txt_currentTime.setText(elapsedTime);
                            // close to the end of the track: ask the service to move on to the next one
                            if (((mediaPlayer.getDuration() - mCurrentPosition) <= 180) && !isNextPrv) {
                                // Example: with a 200000 ms track at position 199850, the
                                // remaining 150 ms is within 180, so the receiver is registered
                                // and the service is asked for the next track, unless next or
                                // previous was tapped.
                                IntentFilter filter = new IntentFilter();
                                filter.addAction("MY_ACTION");
                                registerReceiver(broadcastReceiver, filter);
                                Intent in = new Intent(PlayerActivity.this, NotificationService.class);
                                in.setAction("com.marothiatechs.customnotification.action.next");
                                startService(in);

                            }
                        } catch (IllegalArgumentException iae) {
                            iae.printStackTrace();
                        } catch (IllegalStateException ise) {
                            ise.printStackTrace();
                        }
                    }

                };
                // The 1000 ms delay sets the refresh rate of both the seek bar and the
                // elapsed-time label.
                handler.postDelayed(runnable, 1000);
            }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }


    }

    public void playcycle1() {
        if (NotificationService.isAd) {
            ry_ad.setVisibility(View.VISIBLE);
            ry_player.setVisibility(View.GONE);
        } else {
            ry_ad.setVisibility(View.GONE);
            ry_player.setVisibility(View.VISIBLE);
        }
        try {
            // Unlike playcycle, mediaPlayer may be null here, so progress is only set when a
            // player exists.
            if (mediaPlayer != null) {
                seekBar.setProgress(mediaPlayer.getCurrentPosition());
            }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }
        try {
            // Unlike playcycle, the next tick is posted whether or not anything is playing or
            // mediaPlayer exists. This loop keeps running every second until onDestroy removes it,
            // and it never triggers the auto-advance. A pending tick of an earlier call (an earlier
            // resume) is removed first, so one loop runs.
            handler.removeCallbacks(runnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    playcycle1();
                    // Labels only change while playing. A paused player keeps its last shown time
                    // while the ticks keep running.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        try {
                            int mCurrentPosition = mediaPlayer.getCurrentPosition();
                            String elapsedTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition), TimeUnit.MILLISECONDS.toSeconds(mCurrentPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mCurrentPosition)));
                            txt_currentTime.setText(elapsedTime);
                            // Both layouts get the same elapsed time, so switching between the ad
                            // view and the player view shows a current value. The ad total label
                            // is recomputed on every tick here.
                            txt_currentTimeAd.setText(elapsedTime);

                            String totalDuration = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()), TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration())));
                            txt_totalTimeAd.setText(totalDuration);

                        } catch (IllegalArgumentException iae) {
                            iae.printStackTrace();
                        } catch (IllegalStateException ise) {
                            ise.printStackTrace();
                        }
                    }
                }
            };
            handler.postDelayed(runnable, 1000);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
        }


    }

    /**
     * Syncs the play icon, shuffle, repeat and like controls with the shared MediaPlayer and the
     * static isShuffle and isRepeat flags. It needs a non-empty arrayList, because it reads
     * element 0 without a check.
     */
    private void setData() {
        if (mediaPlayer.isPlaying()) {
            iv_play.setImageResource(R.drawable.svg_pause_round);
        } else {
            iv_play.setImageResource(R.drawable.svg_play_round);
        }

        // Podcasts hide shuffle and repeat. The branches below also clear any shuffle or repeat
        // flag left on from a music item, so it cannot carry into podcast playback.
        if (arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
            iv_shuffle.setVisibility(View.GONE);
            iv_repeat.setVisibility(View.GONE);
        } else {
            iv_shuffle.setVisibility(View.VISIBLE);
            iv_repeat.setVisibility(View.VISIBLE);
        }


        if (isShuffle) {
            if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                iv_shuffle.setImageResource(R.drawable.svg_shuffle_selected);
            } else {
                isShuffle = false;
                iv_shuffle.setImageResource(R.drawable.svg_shuffle);
            }
        } else {
            iv_shuffle.setImageResource(R.drawable.svg_shuffle);
        }
        if (isRepeat) {
            if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                iv_repeat.setImageResource(R.drawable.svg_repeat_selected);
            } else {
                isRepeat = false;
                iv_repeat.setImageResource(R.drawable.svg_repeat);
            }
        } else {
            iv_repeat.setImageResource(R.drawable.svg_repeat);
        }

        // Both branches hide the like button, whatever the item type.
        if (arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
            iv_like.setVisibility(View.GONE);
        } else {
            iv_like.setVisibility(View.GONE);
        }

    }

    /**
     * Binds every view by ID. It must run before any method here touches a view, which is why
     * onCreate calls it before any view work.
     */
    private void initUI() {
        ry_player = findViewById(R.id.rl_player);
        ry_ad = findViewById(R.id.ry_player_ad);

        txt_album = findViewById(R.id.txt_playerAlbum);
        txt_artist = findViewById(R.id.txt_playerArtists);
        txt_songname = findViewById(R.id.txt_playerSongName);
        txt_currentTime = findViewById(R.id.txt_currentTime);
        txt_totalTime = findViewById(R.id.txt_totalTime);
        iv_image = findViewById(R.id.iv_playerbgImage);
        iv_bgimage = findViewById(R.id.iv_playerImage);

        //Ad initialization....
        txt_adTitle = findViewById(R.id.txt_playerAdTitle);
        btn_ad = findViewById(R.id.txt_playerAdbtn);
        iv_AdBgImage = findViewById(R.id.iv_playerAdBgImage);
        iv_AdImage = findViewById(R.id.iv_playerAdImage);
        iv_adplay = findViewById(R.id.iv_playerAdPlay);
        btn_back = findViewById(R.id.iv_playerAd);
        adSeekBar = findViewById(R.id.adSeekBar);
        txt_currentTimeAd = findViewById(R.id.txt_currentTimeAd);
        txt_totalTimeAd = findViewById(R.id.txt_totalTimeAd);

        // Disabled, so the user cannot drag the ad's progress. The helper still moves the bar.
        adSeekBar.setEnabled(false);

        iv_play = findViewById(R.id.iv_playerPlay);
        iv_prev = findViewById(R.id.iv_playerPrev);
        iv_next = findViewById(R.id.iv_playerNext);
        iv_shuffle = findViewById(R.id.iv_playerShuffle);
        iv_like = findViewById(R.id.iv_likePlayer);
        iv_playlist = findViewById(R.id.iv_playlistPlayer);
        iv_back = findViewById(R.id.iv_playerBack);
        iv_option = findViewById(R.id.iv_optionPlayer);

        seekBar = findViewById(R.id.seekBar);
        iv_repeat = findViewById(R.id.iv_playerRepeat);
        progressbar = findViewById(R.id.pb_player);
        ry_player_progreebg = findViewById(R.id.ry_player_progreebg);
        // The empty listener makes the progress overlay clickable, so taps on it are consumed
        // instead of reaching the controls beneath while it is shown.
        ry_player_progreebg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens redirectlink from the last ad in whatever app handles ACTION_VIEW for it.
        // startActivity throws ActivityNotFoundException if no app does.
        iv_AdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(redirectlink));
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {

        // Next, previous and play require a connection and show a toast without one. Ad
        // play/pause, shuffle, repeat, playlist, options and like do not check connectivity.
        switch (view.getId()) {
            case R.id.iv_playerNext:
                // Registers the receiver again and starts the service with either the ad action or
                // the next action. The service's reply arrives later as a "MY_ACTION" broadcast.
                if (InternetDetector.getInstance(PlayerActivity.this).isConnected()) {
                    PlayerHelper.isfirst = true;
                    isNextPrv = true;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("MY_ACTION");
                    registerReceiver(broadcastReceiver, filter);
                    Intent in = new Intent(this, NotificationService.class);
                    // non-subscribers get an ad once the song counter reaches adCount
                    if (SplashActivity.adCount == PlayerHelper.count && !MainActivity.isUserSubscribe) {
                        // Example with adCount 3: a count of 3 for a non-subscriber sends the ad
                        // action and resets count to 0. A count of 5 resets count to 0 and sends
                        // next, and a count of 2 sends next with count unchanged.
                        PlayerHelper.count = 0;
                        in.setAction("com.marothiatechs.customnotification.action.ad");
                    } else {
                        if (PlayerHelper.count > SplashActivity.adCount) {
                            PlayerHelper.count = 0;
                        }
                        // Clearing the shared ad flag makes the receiver and playpausePlayer treat
                        // the coming item as regular content.
                        isAd = false;
                        PlayerHelper.isfirst = true;
                        in.setAction("com.marothiatechs.customnotification.action.next");
                    }
                    startService(in);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            // Uses the same ad rule as next, but the regular branch sends the prev action.
            case R.id.iv_playerPrev:
                if (InternetDetector.getInstance(PlayerActivity.this).isConnected()) {
                    PlayerHelper.isfirst = true;
                    isNextPrv = true;
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("MY_ACTION");
                    registerReceiver(broadcastReceiver, filter);
                    Intent in = new Intent(this, NotificationService.class);
                    if (SplashActivity.adCount == PlayerHelper.count && !MainActivity.isUserSubscribe) {
                        PlayerHelper.count = 0;
                        in.setAction("com.marothiatechs.customnotification.action.ad");
                    } else {
                        if (PlayerHelper.count > SplashActivity.adCount) {
                            PlayerHelper.count = 0;
                        }
                        isAd = false;
                        PlayerHelper.isfirst = true;
                        in.setAction("com.marothiatechs.customnotification.action.prev");
                    }
                    startService(in);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
                break;
            // Toggles playback through the helper, restarts the helper's seek bar loop, and then
            // starts the service with the paypauseforeground action.
            case R.id.iv_playerPlay:
                if (InternetDetector.getInstance(PlayerActivity.this).isConnected()) {
                    helper.PlayPause(R.id.iv_playerPlay, R.id.pb_player, R.id.ry_player_progreebg);
                    helper.playcycle(R.id.seekBar, R.id.txt_currentTime);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("MY_ACTION");
                    registerReceiver(broadcastReceiver, filter);
                    Intent in = new Intent(this, NotificationService.class);
                    in.setAction("com.marothiatechs.customnotification.action.paypauseforeground");
                    startService(in);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
                break;


            // Plays or pauses the stored ad_link on the ad controls and sends the same
            // paypauseforeground action as the play button.
            case R.id.iv_playerAdPlay: {
                Log.e("Player:::", "AD");
                helper.PlayPauseAd(ad_link, R.id.iv_playerAdPlay, R.id.pb_player, R.id.adSeekBar, R.id.ry_player_progreebg);
                helper.playcycle(R.id.adSeekBar, R.id.txt_currentTimeAd);
                IntentFilter filter = new IntentFilter();
                filter.addAction("MY_ACTION");
                registerReceiver(broadcastReceiver, filter);
                Intent in = new Intent(this, NotificationService.class);
                in.setAction("com.marothiatechs.customnotification.action.paypauseforeground");
                startService(in);
                break;
            }


            // Shuffle and repeat taps are ignored for podcasts, matching setData, which hides both
            // controls for them.
            case R.id.iv_playerShuffle:
                if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                    helper.shuffle(R.id.iv_playerRepeat, R.id.iv_playerShuffle);
                }
                break;


            case R.id.iv_playerRepeat:
                if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                    helper.repeat(R.id.iv_playerRepeat, R.id.iv_playerShuffle);
                }
                break;

            case R.id.iv_playerBack:
                this.onBackPressed();
                break;
            case R.id.iv_playlistPlayer:
                // The dialog receives only the current song's ID, under "song_id".
                AddtoPlaylistDialog addtoPlaylistDialog = new AddtoPlaylistDialog();
                Bundle bundle = new Bundle();
                bundle.putString("song_id", arrayList.get(0).getAudioId());
                addtoPlaylistDialog.setArguments(bundle);
                addtoPlaylistDialog.show(getSupportFragmentManager(), "addtoplaylist");
                break;
            case R.id.iv_optionPlayer:
                // The option menu opens only for music items. Its like result is written back into
                // the current AudioModel. "View artist" stores the artist ID in GlobalValue and
                // closes this screen.
                if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                    OptionDialog optionDialog = new OptionDialog(new OptionDialog.onOptionClickListener() {
                        @Override
                        public void onClick(boolean isUserLiked) {
                            arrayList.get(0).setUserLiked(isUserLiked);
                        }

                        @Override
                        public void onViewArtist(String artistId) {
                            GlobalValue.isGotoArtist = true;
                            GlobalValue.artistId = artistId;
                            finish();
                        }

                        @Override
                        public void onRemove(String status) {

                        }
                    });
                    Bundle optionBundle = new Bundle();
                    optionBundle.putSerializable("audio_model", arrayList.get(0));
                    optionBundle.putString("playlist_id", arrayList.get(0).getTemp_id());
                    optionBundle.putString("type", "song");
                    optionDialog.setArguments(optionBundle);
                    // show throws BadTokenException when the window is no longer valid. The menu
                    // is then dropped without a message.
                    try {
                        optionDialog.show(getSupportFragmentManager(), "option_menu");
                    } catch (WindowManager.BadTokenException ignored) {
                    }
                }

                break;
            case R.id.iv_likePlayer:
                // Toggles the like on the server for non-podcast items. On success the button
                // animates and its checked state follows the server's answer. Both failure paths
                // only show the message.
                if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                    LikeAddRemoveSongAlbumArtistApi api = new LikeAddRemoveSongAlbumArtistApi(this, new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
                        @Override
                        public void onLikeAddRemoveSuccess(String msg, boolean Like) {
                            Toast.makeText(PlayerActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            iv_like.playAnimation();
                            iv_like.setChecked(Like);
                        }

                        @Override
                        public void onLikeAddRemoveFailed(String msg) {
                            Toast.makeText(PlayerActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLikeAddRemoveServerFailed(String msg) {
                            Toast.makeText(PlayerActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                    api.LikeAddRemove(sessionManager.getToken(), arrayList.get(0).getAudioId(), "song");
                }
                break;
        }
    }

    /**
     * Handles the service's replies. "play" toggles playback, "prev" loads the previous item,
     * "next" loads the next or a random item, and "ad" fetches and plays an ad. After a track
     * change, arrayList is reloaded and the like state is fetched again for music items.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(":::::NEXT PLAYER MAINACITIVITY");
            String DataPassed = intent.getStringExtra("DATAPASSED");
            if (DataPassed.equalsIgnoreCase("play")) {
                System.out.println("Player " + MainActivity.activeMain + "&&&" + activePlayer);
                if (activePlayer) {
                    playpausePlayer();
                }
            } else if (DataPassed.equalsIgnoreCase("prev")) {

                if (activePlayer) {
                    Log.e("Player Prv :: ", "Yes");
                    prevPlayer();
                    arrayList = helper.getCurrentData();
                    if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                        new SongDetailsApi(PlayerActivity.this, PlayerActivity.this).songeDetails(sessionManager.getToken(), arrayList.get(0).getAudioId());
                    }
                }
            } else if (DataPassed.equalsIgnoreCase("next")) {
                // Any "next" reply ends ad mode and brings back the player layout, even when the
                // screen is not active. The track switch itself only runs while it is active.
                isAd = false;
                ry_ad.setVisibility(View.GONE);
                ry_player.setVisibility(View.VISIBLE);
                if (activePlayer) {
                    if (isShuffle) {
                        if (songPlayList.size() > 1) {
                            // pick a random position different from the current one
                            Random ran = new Random();
                            boolean flag = true;
                            int oldPos = pos;
                            // nextInt(size) yields 0 to size-1, and the loop redraws while the
                            // draw equals the old position. Example: with 4 items and oldPos 2, a
                            // draw of 2 is redrawn, and a draw of 0 ends the loop and plays
                            // position 0.
                            pos = ran.nextInt((songPlayList.size() - 1 - 0) + 1) + 0;
                            while (flag) {
                                if (oldPos == pos) {
                                    pos = ran.nextInt((songPlayList.size() - 1 - 0) + 1) + 0;
                                } else {
                                    System.out.println("::::old pos first " + oldPos + " new " + pos);
                                    flag = false;
                                    playerShuffle();
                                }
                            }
                        } else {
                            // With a single item, pos stays unchanged and the shuffle play runs on
                            // it.
                            playerShuffle();
                        }
                    } else {
                        nextPlayer();
                    }
                    // Reloaded after the switch, so element 0 is the new item before its details
                    // are requested.
                    arrayList = helper.getCurrentData();
                    if (!arrayList.get(0).getType().equalsIgnoreCase("podcast")) {
                        new SongDetailsApi(PlayerActivity.this, PlayerActivity.this).songeDetails(sessionManager.getToken(), arrayList.get(0).getAudioId());
                    }

                }
            } else if (DataPassed.equalsIgnoreCase("ad")) {
                if (activePlayer) {

                    // Set before the fetch, so a play/pause tap during the request already routes
                    // to the ad controls.
                    isAd = true;

                    // On success, the ad layout replaces the player, and the ad views are filled
                    // only while the screen is active. The ad fields are saved statically before
                    // the helper starts the ad and the service gets the refreashad action. On
                    // either failure, ad mode ends and the next track plays instead.
                    AdDataApi adDataApi = new AdDataApi(PlayerActivity.this, new AdDataApi.onAdDataListener() {
                        @Override
                        public void onAdDataSuccess(String msg, String adTitle, String adImage, String ad_link, String redirectlink) {
                            ry_ad.setVisibility(View.VISIBLE);
                            ry_player.setVisibility(View.GONE);

                            if (activePlayer) {
                                txt_adTitle.setText(adTitle);
                                try {
                                    Glide.with(PlayerActivity.this).load(adImage).transition(DrawableTransitionOptions.withCrossFade()).transform(new BlurTransformation(80), new CenterCrop()).into(iv_AdBgImage);
                                    Glide.with(PlayerActivity.this).load(adImage).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35))).into(iv_AdImage);
                                } catch (IllegalArgumentException ignored) {
                                }
                                btn_ad.setText("");

                            }
                            // Saved even when the screen is inactive, so a later onCreate can
                            // redraw this ad. The empty linklabel keeps the button text empty
                            // there too.
                            PlayerActivity.ad_link = ad_link;
                            PlayerActivity.adImage = adImage;
                            PlayerActivity.adTitle = adTitle;
                            PlayerActivity.linklabel = "";
                            PlayerActivity.redirectlink = redirectlink;

                            helper.playcycle(R.id.adSeekBar, R.id.txt_currentTimeAd);
                            helper.adPlay(ad_link, R.id.iv_playerAdPlay, R.id.adSeekBar, R.id.pb_player, R.id.ry_player_progreebg);

                            Intent in = new Intent(PlayerActivity.this, NotificationService.class);
                            in.setAction("com.marothiatechs.customnotification.action.refreashad");
                            startService(in);

                        }

                        @Override
                        public void onAdDataFailed(String msg) {
                            isAd = false;
                            if (activePlayer) {
                                ry_ad.setVisibility(View.GONE);
                                ry_player.setVisibility(View.VISIBLE);
                                nextPlayer();
                                arrayList = helper.getCurrentData();
                                Intent in = new Intent(PlayerActivity.this, NotificationService.class);
                                in.setAction("com.marothiatechs.customnotification.action.refreashad");
                                startService(in);
                            }
                        }

                        @Override
                        public void onAdDataServerFailed(String msg) {
                            isAd = false;
                            if (activePlayer) {
                                ry_ad.setVisibility(View.GONE);
                                ry_player.setVisibility(View.VISIBLE);
                                nextPlayer();
                                arrayList = helper.getCurrentData();
                                Intent in = new Intent(PlayerActivity.this, NotificationService.class);
                                in.setAction("com.marothiatechs.customnotification.action.refreashad");
                                startService(in);
                            }
                        }
                    });
                    adDataApi.onAdData(sessionManager.getToken());
                    // Wires the ad play button here as well, so it works even when onCreate did
                    // not take the ad branch.
                    iv_adplay.setOnClickListener(PlayerActivity.this);
                }
            }
        }
    };

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * any exception is swallowed. Removing runnable stops the most recently posted tick.
     */
    @Override
    public void onDestroy() {
        try {
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception ignored) {
        }
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    /**
     * Registers the receiver and starts the service with the startforeground action.
     */
    public void notifcation() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MY_ACTION");
        registerReceiver(broadcastReceiver, filter);
        Intent in = new Intent(this, NotificationService.class);
        in.setAction("com.marothiatechs.customnotification.action.startforeground");
        startService(in);
    }


    /**
     * Marks the screen visible. From now on the receiver and the static entry points act on the
     * views.
     */
    @Override
    public void onStart() {
        super.onStart();

        isPlayer = true;
        activePlayer = true;

    }

    /**
     * Clears the visible flag, so broadcasts arriving while the screen is hidden skip track and
     * view updates.
     */
    @Override
    public void onStop() {
        super.onStop();

        activePlayer = false;
    }

    /**
     * Does nothing unless the screen is active. The view IDs let the helper find and update this
     * screen's views for the new track.
     */
    public static void nextPlayer() {
        if (activePlayer) {
            helper.nextPlay(R.id.txt_playerSongName, R.id.txt_playerAlbum, R.id.txt_playerArtists, R.id.iv_playerbgImage, R.id.iv_playerImage, R.id.iv_playerPlay, R.id.seekBar, R.id.txt_currentTime, R.id.txt_totalTime, R.id.pb_player, R.id.ry_player_progreebg);
        }
    }

    public static void prevPlayer() {
        if (activePlayer) {
            helper.prevPlay(R.id.txt_playerSongName, R.id.txt_playerAlbum, R.id.txt_playerArtists, R.id.iv_playerbgImage, R.id.iv_playerImage, R.id.iv_playerPlay, R.id.seekBar, R.id.txt_currentTime, R.id.txt_totalTime, R.id.pb_player, R.id.ry_player_progreebg);
        }
    }

    /**
     * Routes to the ad controls and ad_link while an ad runs, and to the regular play button and
     * seek bar otherwise.
     */
    public static void playpausePlayer() {
        if (activePlayer) {
            if (isAd) {
                helper.PlayPauseAd(ad_link, R.id.iv_playerAdPlay, R.id.pb_player, R.id.adSeekBar, R.id.ry_player_progreebg);
                helper.playcycle(R.id.adSeekBar, R.id.txt_currentTimeAd);
            } else {
                helper.PlayPause(R.id.iv_playerPlay, R.id.pb_player, R.id.ry_player_progreebg);
                helper.playcycle(R.id.seekBar, R.id.txt_currentTime);
            }
        }
    }

    /**
     * Plays the item at the current pos, which the "next" receiver branch has already set to a
     * random position.
     */
    public static void playerShuffle() {
        if (activePlayer) {
            helper.shufflePlay(R.id.txt_playerSongName, R.id.txt_playerAlbum, R.id.txt_playerArtists, R.id.iv_playerbgImage, R.id.iv_playerImage, R.id.iv_playerPlay, R.id.seekBar, R.id.txt_currentTime, R.id.txt_totalTime, R.id.pb_player, R.id.ry_player_progreebg);
        }
    }

    /**
     * Called at the end of a track. It applies the same ad rule as the next tap, without a
     * connectivity check and without setting isNextPrv. Only the regular branch restores the
     * player layout.
     */
    @Override
    public void onSongComepleted() {
        PlayerHelper.isfirst = true;
        Log.e("Comp :: ", "Yes");

        IntentFilter filter = new IntentFilter();
        filter.addAction("MY_ACTION");
        registerReceiver(broadcastReceiver, filter);
        Intent in = new Intent(this, NotificationService.class);
        if (SplashActivity.adCount == PlayerHelper.count && !MainActivity.isUserSubscribe) {
            PlayerHelper.count = 0;
            in.setAction("com.marothiatechs.customnotification.action.ad");
        } else {
            ry_ad.setVisibility(View.GONE);
            ry_player.setVisibility(View.VISIBLE);
            if (PlayerHelper.count > SplashActivity.adCount) {
                PlayerHelper.count = 0;
            }
            isAd = false;
            PlayerHelper.isfirst = true;
            in.setAction("com.marothiatechs.customnotification.action.next");
        }
        startService(in);
    }

    /**
     * Unlike onSongComepleted, it always shows the player layout first. After asking the service
     * for the ad or next action, it also shuffles at once: through the helper when the screen is
     * active, through Utility otherwise.
     */
    @Override
    public void onShuffleSongComepleted() {
        ry_ad.setVisibility(View.GONE);
        ry_player.setVisibility(View.VISIBLE);

        PlayerHelper.isfirst = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("MY_ACTION");
        registerReceiver(broadcastReceiver, filter);
        Intent in = new Intent(this, NotificationService.class);
        if (SplashActivity.adCount == PlayerHelper.count && !MainActivity.isUserSubscribe) {
            PlayerHelper.count = 0;
            in.setAction("com.marothiatechs.customnotification.action.ad");
        } else {
            ry_ad.setVisibility(View.GONE);
            ry_player.setVisibility(View.VISIBLE);
            if (PlayerHelper.count > SplashActivity.adCount) {
                PlayerHelper.count = 0;
            }
            isAd = false;
            PlayerHelper.isfirst = true;
            in.setAction("com.marothiatechs.customnotification.action.next");
        }
        startService(in);
        if (activePlayer) {
            helper.shufflePlay(R.id.txt_playerSongName, R.id.txt_playerAlbum, R.id.txt_playerArtists, R.id.iv_playerbgImage, R.id.iv_playerImage, R.id.iv_playerPlay, R.id.seekBar, R.id.txt_currentTime, R.id.txt_totalTime, R.id.pb_player, R.id.ry_player_progreebg);
        } else {
            Utility.playerShuffle();
        }
    }

    /**
     * Only the like flag is used from the song details. The other values are ignored.
     */
    @Override
    public void onSongDetailsSuccess(String msg, String comments, String plays, String share, String album_id, String artist_id, String subscriber, boolean Like) {
        iv_like.setChecked(Like);
    }

    @Override
    public void onSongDetailsFailed(String msg) {

    }

    @Override
    public void onSongDetailsServerFailed(String msg) {

    }

    /**
     * DataSet1 runs before super.onResume, so the views, icons and refresh loop are rebuilt each
     * time the screen returns.
     */
    @Override
    protected void onResume() {
        DataSet1();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same slide_down animation is used for both the entering and the exiting screen.
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down);
    }


}
