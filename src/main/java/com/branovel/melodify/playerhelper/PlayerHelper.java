/*
 * Drives one shared MediaPlayer over a shared play list for three kinds of caller: the full player
 * screen, the compact main bar, and view-free background control. All playback state lives in
 * static fields, so every instance sees the same track, position, player and flags. newData
 * installs a list and start index; the next, previous and shuffle methods then rebind views from
 * the ids passed in, show the track, swap in a fresh player and fall into a play/pause toggle
 * whose first press streams the track. Streaming prepares asynchronously, and onPrepared starts
 * playback, hides the spinner and, where there is a seek bar, starts a once-a-second loop that
 * moves the bar and reports a play after 15 seconds. When a track ends, onCompletion loops it
 * under repeat, draws a different random index under shuffle, or else tells the listener; ads
 * reuse the same path with a link in place of a list entry.
 */
package com.branovel.melodify.playerhelper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.PlaySongAddApi;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Each player this class creates is registered with it as OnCompletionListener, so every end of
 * track comes back to onCompletion here.
 */
public class PlayerHelper implements MediaPlayer.OnCompletionListener {
    /**
     * Cast to Activity by every method that looks up views, so the UI methods need an Activity
     * here; the view-free background methods never cast it.
     */
    private Context context;
    /**
     * Told through onSongComepleted or onShuffleSongComepleted when a track finishes; only
     * onCompletion and onShuffule call it.
     */
    onPlayerListener listener;
    /**
     * Static, so the list set by newData is shared by every PlayerHelper and each screen steps
     * through the same tracks; the caller's list object itself is kept, not a copy.
     */
    public static ArrayList<AudioModel> songPlayList;
    /**
     * Index of the current track in songPlayList: next wraps from the end back to 0, previous
     * stops at 0, and shuffle may set any index.
     */
    public static int pos = 0;
    /**
     * The one shared player; every track change stops, releases and replaces it with a new
     * instance, so no code should keep an old reference across a change.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set true as soon as the user asks to play, before the stream is even prepared; the toggles
     * read it to choose between starting and pausing, and each track change resets it to false.
     */
    public static boolean playPause;
    /**
     * True from a track change until onPrepared has run for the new source; while true, a play
     * press loads the stream instead of calling start on an unprepared player.
     */
    public static boolean initialStage = true;
    /**
     * Picks the icon set for the toggles: 1 selects the round play and pause drawables, any other
     * value the plain ones.
     */
    public static int type;

    /**
     * Guards the play report in both progress loops: the first tick past 15 seconds clears it, so
     * the report is sent once; nothing in this class sets it back to true.
     */
    public static boolean isfirst = true;

    /**
     * Set by the next methods when stepping past the last index wrapped pos to 0, then cleared
     * again in the same call; it is left true when the list is empty.
     */
    public static boolean isLast = false;
    /**
     * Shuffle and repeat exclude each other: calling either shuffle or repeat clears the other
     * flag.
     */
    public static boolean isShuffle = false;
    /**
     * Read by onCompletion; repeat also turns on looping for the current player, and later players
     * only get looping when they first complete.
     */
    public static boolean isRepeat = false;

    /**
     * These view fields are looked up again on each call from the ids passed in, so one helper can
     * drive whichever layout the caller shows.
     */
    private ImageView iv_img, iv_bgimg, iv_playpause, iv_shuffle, iv_repeat;
    private TextView txt_name, txt_album, txt_artists, txt_details;
    private TextView txt_currentTime, txt_totalTime;
    private ProgressBar progressbar;
    private SeekBar seekBar;


    /**
     * Backdrop shown and hidden together with progressbar while a stream prepares; cantPlay also
     * hides it.
     */
    private RelativeLayout ry_progreesBg;

    /**
     * Only stores the context and listener; no player or list exists until newData runs.
     */
    public PlayerHelper(Context context, onPlayerListener listener) {
        this.context = context;
        this.listener = listener;
        // The no-argument Handler binds to the looper of the constructing thread, so the progress
        // loops post their view updates to that thread, which has to be the UI thread for them to
        // work.
        handler = new Handler();
    }

    /**
     * When audio focus is refused nothing changes at all: the old list, position and player stay
     * as they were.
     */
    public void newData(ArrayList<AudioModel> audioList, int position) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Registers focusChangeListener for later focus changes; the returned value only tells
        // whether focus is granted now.
        int result = audio.requestAudioFocus(focusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // A new list starts unplayed, so the next toggle prepares the stream instead of
            // resuming.
            playPause = false;
            initialStage = true;

            // A playing player is stopped, reset and released, so its native resources are freed
            // before the reference is dropped.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;

                mediaPlayer = new MediaPlayer();
                // A partial wake lock keeps the CPU running while this player plays with the
                // screen off; only this branch sets it, and players made later by the step methods
                // do not get it.
                mediaPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                mediaPlayer.setOnCompletionListener(this);
            } else {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(this);
            }

            // Only the list and position are stored; nothing plays until a toggle or step method
            // runs.
            songPlayList = audioList;
            pos = position;
        }
    }


    /**
     * Steps forward on the full player screen: pos moves on by one and wraps past the end to 0,
     * the new track's title, album, artist and both artworks are shown, and a fresh player starts
     * streaming through PlayerPlayPause. With 3 tracks at pos 2, pos becomes 3, which is not below
     * the size, so isLast is set, pos goes to 0 and the first track plays.
     */
    public void nextPlay(int txtNameId, int txtAlbumId, int txtArtistId, int cvBackGroudImageId, int cvImageId,
                         int svgPlayPauseImageId, int seekBarImageId, int txtCurrentTimeId, int txtTotalTimeId,
                         int progressBarId, int progressBgId) {

        txt_name = ((Activity) context).findViewById(txtNameId);
        txt_album = ((Activity) context).findViewById(txtAlbumId);
        txt_artists = ((Activity) context).findViewById(txtArtistId);
        iv_img = ((Activity) context).findViewById(cvImageId);
        iv_bgimg = ((Activity) context).findViewById(cvBackGroudImageId);
        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


        // Clearing both flags makes PlayerPlayPause below take its start branch and prepare the
        // new stream instead of resuming the old one.
        playPause = false;
        initialStage = true;

        // With no list set, nothing changes, not even pos.
        if (songPlayList != null) {
            pos = pos + 1;
            Log.e("Pos Next a:: ", pos + "");
            if (songPlayList.size() > pos) {
                isLast = false;
            } else {
                isLast = true;
                pos = 0;
            }

            // Only false for an empty list, since pos was wrapped to 0 above; then nothing is
            // shown or played.
            if (songPlayList.size() > pos) {
                // Repeats the wrap above and clears isLast, so after a wrap isLast ends this call
                // as false.
                if (isLast) {
                    isLast = false;
                    pos = 0;
                }


                System.out.println("Pos:::" + pos);
                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_album.setText(songPlayList.get(pos).getAlbum());
                txt_artists.setText(songPlayList.get(pos).getArtist());

                // If Glide throws IllegalArgumentException, as with(context) does for a destroyed
                // activity, the artwork is skipped but the track still changes.
                try {
                    // Background art: blurred with radius 80, centre-cropped and cross-faded over
                    // the previous image.
                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(80), new CenterCrop())
                            .into(iv_bgimg);

                    // Foreground art: centre-cropped with corners rounded by 35 pixels.
                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35)))
                            .into(iv_img);
                } catch (IllegalArgumentException e) {

                }

                // While the player is still null this replacement is skipped, yet the play path
                // that follows calls the player, so newData must have run first; the play icon set
                // here is replaced at once by the pause icon in PlayerPlayPause.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);

                    if (type == 1) {
                        iv_playpause.setImageResource(R.drawable.svg_play_round);
                    } else {
                        iv_playpause.setImageResource(R.drawable.svg_play);
                    }
                }

                // With playPause false and initialStage true this always reaches PlayerplaySong,
                // which loads the stream and, once prepared, wires the seek bar and both time
                // labels.
                PlayerPlayPause(svgPlayPauseImageId, seekBarImageId, txtCurrentTimeId, txtTotalTimeId, progressBarId, progressBgId);
            }
        }
    }

    /**
     * Plays the track at pos without moving it, on the full screen, so an index already drawn by
     * onCompletion or onShuffule is what plays. If pos is not below the list size, it shows the
     * its_last toast unless shuffle is on.
     */
    public void shufflePlay(int txtNameId, int txtAlbumId, int txtArtistId, int cvBackGroudImageId, int cvImageId,
                            int svgPlayPauseImageId, int seekBarImageId, int txtCurrentTimeId, int txtTotalTimeId,
                            int progressBarId, int progressBgId) {

        txt_name = ((Activity) context).findViewById(txtNameId);
        txt_album = ((Activity) context).findViewById(txtAlbumId);
        txt_artists = ((Activity) context).findViewById(txtArtistId);
        iv_img = ((Activity) context).findViewById(cvImageId);
        iv_bgimg = ((Activity) context).findViewById(cvBackGroudImageId);
        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


        // Same reset as in nextPlay, so the toggle below prepares a new stream.
        playPause = false;
        initialStage = true;

        if (songPlayList != null) {
            // Unlike the next methods there is no wrap here, so an out-of-range pos falls to the
            // toast branch.
            if (songPlayList.size() > pos) {
                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_album.setText(songPlayList.get(pos).getAlbum());
                txt_artists.setText(songPlayList.get(pos).getArtist());

                try {
                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(80), new CenterCrop())
                            .into(iv_bgimg);
                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35)))
                            .into(iv_img);
                } catch (IllegalArgumentException e) {

                }


                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);

                    if (type == 1) {
                        iv_playpause.setImageResource(R.drawable.svg_play_round);
                    } else {
                        iv_playpause.setImageResource(R.drawable.svg_play);
                    }
                }

                PlayerPlayPause(svgPlayPauseImageId, seekBarImageId, txtCurrentTimeId, txtTotalTimeId, progressBarId, progressBgId);
            } else {
                // Under shuffle an out-of-range pos passes silently.
                if (!isShuffle) {
                    Toast.makeText(context, context.getResources().getString(R.string.its_last), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Brings the button in line with the real player state; it always uses the round icons
     * whatever type is, and leaves the icon alone while there is no player.
     */
    public void checkPlayPause(int svgPlayPauseImageId) {


        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                iv_playpause.setImageResource(R.drawable.svg_pause_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_play_round);
            }
        }
    }

    /**
     * Forward step for the compact bar: same wrap rule as nextPlay, but it shows the title and one
     * details line with a smaller rounded artwork, and plays through PlayPauseMain, whose seek bar
     * has no time labels.
     */
    public void mainNextPlay(int txtNameId,
                             int txtDetailsId, int cvImageId,
                             int svgPlayPauseImageId,
                             int progressBarId, int seekBarImageId, int progressBgId) {

        txt_name = ((Activity) context).findViewById(txtNameId);
        txt_details = ((Activity) context).findViewById(txtDetailsId);
        iv_img = ((Activity) context).findViewById(cvImageId);
        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


        playPause = false;
        initialStage = true;

        if (songPlayList != null) {
            pos = pos + 1;

            if (songPlayList.size() > pos) {
                isLast = false;
            } else {
                isLast = true;
                pos = 0;
            }

            // As in nextPlay, only an empty list fails this check after the wrap.
            if (songPlayList.size() > pos) {
                if (isLast) {
                    isLast = false;
                    pos = 0;
                }


                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                // Podcasts get a prefix on the details line, so the artist shows as "podcast - "
                // followed by the artist; the type check ignores case.
                if (!songPlayList.get(pos).getType().equalsIgnoreCase("podcast")
                ) {
                    txt_details.setText(songPlayList.get(pos).getArtist());
                } else {
                    txt_details.setText("podcast - " + songPlayList.get(pos).getArtist());
                }


                try {
                    // Corners rounded by 5 pixels here, against 35 on the full screen; this layout
                    // has no blurred background.
                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(5)))
                            .into(iv_img);
                } catch (IllegalArgumentException e) {

                }


                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    if (type == 1) {
                        iv_playpause.setImageResource(R.drawable.svg_play_round);
                    } else {
                        iv_playpause.setImageResource(R.drawable.svg_play);
                    }
                }

                // PlayPauseMain makes no audio-focus request and goes straight to playSongMAin
                // here.
                PlayPauseMain(svgPlayPauseImageId, progressBarId, seekBarImageId, progressBgId);
            } else {
                // Only reached for an empty list, where the wrap above has already set isLast.
                isLast = true;
            }

        }

    }

    /**
     * Plays an ad link in the compact bar in place of a list track and tells the listener once it
     * starts; pos and the list are untouched, so the next step goes on from the same track.
     */
    public void adMainPlay(String ad_link, int svgPlayPauseImageId, int seekBarImgId, int progressBarId, int progressBgId, onMainAdListener listener) {


        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


        playPause = false;
        initialStage = true;

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            // Plain play icon whatever type is; PlayPauseAdMain replaces it at once with the pause
            // icon for the current type.
            iv_playpause.setImageResource(R.drawable.svg_play);
        }

        // The flags were just cleared, so this reaches playSongAdMAin.
        PlayPauseAdMain(ad_link, svgPlayPauseImageId, progressBarId, seekBarImgId, progressBgId, listener);

    }

    /**
     * Same as adMainPlay without the listener; the ad streams through playSongMAin, so seekbarMain
     * sets up the bar once it is prepared.
     */
    public void adPlay(String ad_link, int svgPlayPauseImageId, int seekBarImgId, int progressBarId, int progressBgId) {


        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


        playPause = false;
        initialStage = true;

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            iv_playpause.setImageResource(R.drawable.svg_play);
        }

        PlayPauseAd(ad_link, svgPlayPauseImageId, progressBarId, seekBarImgId, progressBgId);

    }

    /**
     * Forward step that touches no views: same wrap to 0 after the last track, then a fresh player
     * and playSongBackgroud, which has no connection check, spinner or toast.
     */
    public void nextBackgroudPlay() {
        playPause = false;
        initialStage = true;

        if (songPlayList != null) {
            pos = pos + 1;

            if (songPlayList.size() > pos) {
                isLast = false;
            } else {
                isLast = true;
                pos = 0;
            }

            // As in the other next methods, only an empty list fails here.
            if (songPlayList.size() > pos) {

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                }

                PlayPauseBackgroud();
            } else {
                isLast = true;
            }

        }

    }

    /**
     * Compact-bar counterpart of shufflePlay: plays the track at pos as it stands and shows
     * its_last for an out-of-range pos unless shuffle is on.
     */
    public void mainshufflePlay(int txtNameId,
                                int txtDetailsId, int cvImageId,
                                int svgPlayPauseImageId,
                                int progressBarId, int seekBarImageId, int progressBgId) {

        txt_name = ((Activity) context).findViewById(txtNameId);
        txt_details = ((Activity) context).findViewById(txtDetailsId);
        iv_img = ((Activity) context).findViewById(cvImageId);
        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);

        playPause = false;
        initialStage = true;

        // Without a list nothing happens; an empty list goes to the toast branch.
        if (songPlayList != null) {

            if (songPlayList.size() > pos) {

                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                if (!songPlayList.get(pos).getType().equalsIgnoreCase("podcast")
                ) {
                    txt_details.setText(songPlayList.get(pos).getArtist());
                } else {
                    txt_details.setText("podcast - " + songPlayList.get(pos).getArtist());
                }
                try {
                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(5)))
                            .into(iv_img);
                } catch (IllegalArgumentException e) {

                }

                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    if (type == 1) {
                        iv_playpause.setImageResource(R.drawable.svg_play_round);
                    } else {
                        iv_playpause.setImageResource(R.drawable.svg_play);
                    }
                }

                PlayPauseMain(svgPlayPauseImageId, progressBarId, seekBarImageId, progressBgId);
            } else {
                if (!isShuffle) {
                    Toast.makeText(context, context.getResources().getString(R.string.its_last), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    /**
     * Plays the ad link held in PlayerActivity.ad_link without touching views; the list position
     * is unchanged.
     */
    public void adBackgroudPlay() {
        playPause = false;
        initialStage = true;

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
        }
        // The flags were cleared above, so this reaches playSongBackgroud with the ad link.
        adPlayPauseBackgroud();

    }

    /**
     * Toggles repeat and always turns shuffle off; looping is set on the current player, which
     * must not be null here.
     */
    public void repeat(int svgRepeatImageId, int svgShuffleImageId) {


        iv_repeat = ((Activity) context).findViewById(svgRepeatImageId);


        iv_shuffle = ((Activity) context).findViewById(svgShuffleImageId);

        iv_shuffle.setImageResource(R.drawable.svg_shuffle);
        isShuffle = false;


        if (isRepeat) {
            iv_repeat.setImageResource(R.drawable.svg_repeat);
            isRepeat = false;
            // With looping off, the next end of track reaches onCompletion again and moves on.
            mediaPlayer.setLooping(false);
        } else {
            iv_repeat.setImageResource(R.drawable.svg_repeat_selected);

            // A looping player does not call onCompletion at the end of each pass, so this track
            // simply replays until repeat is turned off.
            mediaPlayer.setLooping(true);
            isRepeat = true;
        }
    }

    /**
     * Toggles shuffle and always turns repeat and looping off, so a shuffled track ends and
     * reaches onCompletion to draw the next index.
     */
    public void shuffle(int svgRepeatImageId, int svgShuffleImageId) {


        iv_repeat = ((Activity) context).findViewById(svgRepeatImageId);


        iv_shuffle = ((Activity) context).findViewById(svgShuffleImageId);

        iv_repeat.setImageResource(R.drawable.svg_repeat);
        isRepeat = false;
        // Needs a player here, as repeat does, or the call fails.
        mediaPlayer.setLooping(false);


        if (isShuffle) {
            iv_shuffle.setImageResource(R.drawable.svg_shuffle);
            isShuffle = false;

        } else {
            iv_shuffle.setImageResource(R.drawable.svg_shuffle_selected);
            isShuffle = true;

        }
    }

    /**
     * Returns a list that holds either a new AudioModel made from the current track's getters or
     * nothing; it is empty when there is no player, no list or an empty list, and otherwise pos
     * must be in range.
     */
    public ArrayList<AudioModel> getCurrentData() {
        ArrayList<AudioModel> currentData = new ArrayList<>();
        if (mediaPlayer != null) {
            if (songPlayList != null) {
                if (!songPlayList.isEmpty()) {
                    // A new object is built rather than the list entry itself, so the caller does
                    // not hold songPlayList's own element.
                    AudioModel audio = new AudioModel(
                            songPlayList.get(pos).getAudioId(),
                            songPlayList.get(pos).getTemp_id(),
                            songPlayList.get(pos).getAudioTitle(),
                            songPlayList.get(pos).getAudioLink(),
                            songPlayList.get(pos).getAudioImage(),
                            songPlayList.get(pos).getAlbum(),
                            songPlayList.get(pos).getLanguage(),
                            songPlayList.get(pos).getType(),
                            songPlayList.get(pos).getArtist(),
                            songPlayList.get(pos).getArtistId(),
                            songPlayList.get(pos).getPlaylist(),
                            songPlayList.get(pos).isUserLiked()
                    );
                    currentData.add(audio);
                }
            }
        }
        return currentData;
    }

    /**
     * Steps back one track on the full screen. Unlike next, there is no wrap: at pos 0 the index
     * goes to -1, fails the range check, is put back to 0, and the its_first toast shows.
     */
    public void prevPlay(int txtNameId, int txtAlbumId, int txtArtistId, int cvBackGroudImageId, int cvImageId,
                         int svgPlayPauseImageId, int seekBarImageId, int txtCurrentTimeId, int txtTotalTimeId,
                         int progressBarId, int progressBgId) {

        txt_name = ((Activity) context).findViewById(txtNameId);
        txt_album = ((Activity) context).findViewById(txtAlbumId);
        txt_artists = ((Activity) context).findViewById(txtArtistId);
        iv_img = ((Activity) context).findViewById(cvImageId);
        iv_bgimg = ((Activity) context).findViewById(cvBackGroudImageId);
        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


        playPause = false;
        initialStage = true;

        Log.e("Pos Prv B:: ", pos + "");

        if (songPlayList != null) {
            pos = pos - 1;

            Log.e("Pos Prv a:: ", pos + "");

            // Both bounds are checked because the decrement can leave pos at -1.
            if (songPlayList.size() > pos && pos >= 0) {
                txt_name.setText(songPlayList.get(pos).getAudioTitle());
                txt_album.setText(songPlayList.get(pos).getAlbum());
                txt_artists.setText(songPlayList.get(pos).getArtist());

                try {
                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .transform(new BlurTransformation(80), new CenterCrop())
                            .into(iv_bgimg);

                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(35)))
                            .into(iv_img);
                } catch (IllegalArgumentException e) {

                }


                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    if (type == 1) {
                        iv_playpause.setImageResource(R.drawable.svg_play_round);
                    } else {
                        iv_playpause.setImageResource(R.drawable.svg_play);
                    }
                }

                PlayerPlayPause(svgPlayPauseImageId, seekBarImageId, txtCurrentTimeId, txtTotalTimeId, progressBarId, progressBgId);
            } else {
                // Undoes the decrement so pos still names the track that was playing.
                pos = pos + 1;
                Toast.makeText(context, context.getResources().getString(R.string.its_first), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * View-free counterpart of prevPlay: same bounds and undo at the start of the list, but
     * silent.
     */
    public void prevPlayBackgroud() {
        playPause = false;
        initialStage = true;


        if (songPlayList != null) {
            pos = pos - 1;


            // Same range check as prevPlay; at the start nothing is replaced and pos is restored.
            if (songPlayList.size() > pos && pos >= 0) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                }

                PlayPauseBackgroud();
            } else {
                pos = pos + 1;
            }


        }

    }


    /**
     * Compact-bar counterpart of prevPlay; it undoes the step and shows its_first at the start of
     * the list.
     */
    public void mainPrevPlay(int txtNameId, int txtDetailsId, int cvImageId,
                             int svgPlayPauseImageId,
                             int progressBarId, int seekBarImageId, int progressBgId) {

        txt_name = ((Activity) context).findViewById(txtNameId);
        txt_details = ((Activity) context).findViewById(txtDetailsId);
        iv_img = ((Activity) context).findViewById(cvImageId);
        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


        playPause = false;
        initialStage = true;

        if (songPlayList != null) {
            pos = pos - 1;

            // The lower bound catches the -1 left by stepping back from the first track.
            if (songPlayList.size() > pos && pos >= 0) {
                txt_name.setText(songPlayList.get(pos).getAudioTitle());

                if (!songPlayList.get(pos).getType().equalsIgnoreCase("podcast")
                ) {
                    txt_details.setText(songPlayList.get(pos).getArtist());
                } else {
                    txt_details.setText("podcast - " + songPlayList.get(pos).getArtist());
                }

                try {
                    Glide.with(context)
                            .load(songPlayList.get(pos).getAudioImage())
                            .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(5)))
                            .into(iv_img);

                } catch (IllegalArgumentException e) {

                }


                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setOnCompletionListener(this);
                    if (type == 1) {

                        iv_playpause.setImageResource(R.drawable.svg_play_round);
                    } else {

                        iv_playpause.setImageResource(R.drawable.svg_play);
                    }
                }

                PlayPauseMain(svgPlayPauseImageId, progressBarId, seekBarImageId, progressBgId);

            } else {
                pos = pos + 1;
                Toast.makeText(context, context.getResources().getString(R.string.its_first), Toast.LENGTH_SHORT).show();
            }
        }


    }


    /**
     * Toggle for screens without a seek bar. It asks for audio focus first and does nothing if
     * refused; the first press after a track change streams through playSong, and later presses
     * start or pause the prepared player.
     */
    public void PlayPause(int svgPlayPauseImageId, int progressBarId, int progressBgId) {

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = audio.requestAudioFocus(focusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        // A refused request leaves the icon, flags and player untouched.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);


            Log.e("Play Pause :: ", svgPlayPauseImageId + "");
            Log.e("Play Pause :: ", playPause + "");


            // playPause, not the player's state, decides which way the press goes.
            if (!playPause) {
                playPause = true;

                if (type == 1) {
                    iv_playpause.setImageResource(R.drawable.svg_pause_round);
                } else {
                    iv_playpause.setImageResource(R.drawable.svg_pause);
                }

                if (initialStage) {

                    if (type == 1) {
                        iv_playpause.setImageResource(R.drawable.svg_pause_round);
                    } else {
                        iv_playpause.setImageResource(R.drawable.svg_pause);
                    }


                    playSong(songPlayList.get(pos).getAudioLink(), progressBarId, progressBgId);
                } else {
                    // Only reached after onPrepared, so start runs on a prepared or paused player;
                    // the check skips a player that already plays.
                    if (!mediaPlayer.isPlaying())


                        mediaPlayer.start();


                }

            } else {

                if (type == 1) {
                    iv_playpause.setImageResource(R.drawable.svg_play_round);
                } else {
                    iv_playpause.setImageResource(R.drawable.svg_play);
                }

                // isPlaying guards pause, which the player accepts only once it has been prepared.
                if (mediaPlayer.isPlaying())


                    mediaPlayer.pause();
                playPause = false;

            }
        }
    }


    /**
     * Same toggle as PlayPause for the compact bar, with no audio-focus request; a first press
     * streams through playSongMAin.
     */
    public void PlayPauseMain(int svgPlayPauseImageId, int progressBarId, int seekBarImgId, int progressBgId) {


        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);
        if (!playPause) {
            playPause = true;

            if (type == 1) {
                iv_playpause.setImageResource(R.drawable.svg_pause_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_pause);
            }

            if (initialStage) {

                if (type == 1) {
                    iv_playpause.setImageResource(R.drawable.svg_pause_round);
                } else {
                    iv_playpause.setImageResource(R.drawable.svg_pause);
                }


                playSongMAin(songPlayList.get(pos).getAudioLink(), progressBarId, seekBarImgId, progressBgId);
            } else {
                if (!mediaPlayer.isPlaying())


                    mediaPlayer.start();


            }

        } else {

            if (type == 1) {
                iv_playpause.setImageResource(R.drawable.svg_play_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_play);
            }

            if (mediaPlayer.isPlaying())


                mediaPlayer.pause();
            playPause = false;

        }
    }

    /**
     * View-free toggle; a first press streams the track at pos through playSongBackgroud.
     */
    public void PlayPauseBackgroud() {
        if (!playPause) {
            playPause = true;

            // The same initialStage rule as the screen toggles: load on the first press, resume
            // after that.
            if (initialStage) {
                playSongBackgroud(songPlayList.get(pos).getAudioLink());
            } else {
                if (!mediaPlayer.isPlaying())
                    mediaPlayer.start();
            }

        } else {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
            playPause = false;

        }
    }

    /**
     * Toggle whose first press streams ad_link rather than a list track, through playSongMAin.
     */
    public void PlayPauseAd(String ad_link, int svgPlayPauseImageId, int progressBarId, int seekBarImgId, int progressBgId) {
        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);
        if (!playPause) {
            playPause = true;

            if (type == 1) {
                iv_playpause.setImageResource(R.drawable.svg_pause_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_pause);
            }

            if (initialStage) {

                if (type == 1) {
                    iv_playpause.setImageResource(R.drawable.svg_pause_round);
                } else {
                    iv_playpause.setImageResource(R.drawable.svg_pause);
                }


                playSongMAin(ad_link, progressBarId, seekBarImgId, progressBgId);
            } else {
                if (!mediaPlayer.isPlaying())


                    mediaPlayer.start();


            }

        } else {

            if (type == 1) {
                iv_playpause.setImageResource(R.drawable.svg_play_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_play);
            }

            if (mediaPlayer.isPlaying())


                mediaPlayer.pause();
            playPause = false;

        }
    }

    /**
     * Same as PlayPauseAd, but the first press streams through playSongAdMAin, so the listener
     * hears when the ad starts.
     */
    public void PlayPauseAdMain(String ad_link, int svgPlayPauseImageId, int progressBarId, int seekBarImgId, int progressBgId, onMainAdListener listener) {
        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);
        if (!playPause) {
            playPause = true;

            if (type == 1) {
                iv_playpause.setImageResource(R.drawable.svg_pause_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_pause);
            }

            if (initialStage) {

                if (type == 1) {
                    iv_playpause.setImageResource(R.drawable.svg_pause_round);
                } else {
                    iv_playpause.setImageResource(R.drawable.svg_pause);
                }


                playSongAdMAin(ad_link, progressBarId, seekBarImgId, progressBgId, listener);
            } else {
                if (!mediaPlayer.isPlaying())


                    mediaPlayer.start();


            }

        } else {

            if (type == 1) {
                iv_playpause.setImageResource(R.drawable.svg_play_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_play);
            }

            if (mediaPlayer.isPlaying())


                mediaPlayer.pause();
            playPause = false;

        }
    }

    /**
     * View-free toggle whose first press streams PlayerActivity.ad_link.
     */
    public void adPlayPauseBackgroud() {
        if (!playPause) {
            playPause = true;

            if (initialStage) {
                playSongBackgroud(PlayerActivity.ad_link);
            } else {
                if (!mediaPlayer.isPlaying())
                    mediaPlayer.start();
            }

        } else {
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
            playPause = false;

        }
    }

    /**
     * For a source that setDataSource rejects, so onPrepared never runs: ends the spinner, says
     * the track can't be played and leaves the button on play, so one tap tries again.
     */
    private void cantPlay() {
        // Uses the views the calling load method has just looked up, so progressbar, ry_progreesBg
        // and iv_playpause are bound by then.
        progressbar.setVisibility(View.GONE);
        ry_progreesBg.setVisibility(View.GONE);
        Toast.makeText(context, context.getResources().getString(R.string.cant_play), Toast.LENGTH_SHORT).show();
        playPause = false;
        iv_playpause.setImageResource(type == 1 ? R.drawable.svg_play_round : R.drawable.svg_play);
    }

    /**
     * Order matters here. reset() returns the player to Idle, the only state in which
     * setDataSource is accepted. prepareAsync returns at once, and onPrepared later starts
     * playback and hides the spinner. If setDataSource throws, prepareAsync is skipped and
     * onPrepared never runs, so cantPlay ends the spinner instead. Shows a toast instead of
     * loading when offline.
     */
    private void playSong(String audioLink, int progressBarId, int progressBgId) {
        progressbar = ((Activity) context).findViewById(progressBarId);
        ry_progreesBg = ((Activity) context).findViewById(progressBgId);

        // When offline, nothing is loaded and only the no_internet toast shows; the flags the
        // toggle set stay as they are.
        if (InternetDetector.getInstance(context).isConnected()) {
            progressbar.setVisibility(View.VISIBLE);
            ry_progreesBg.setVisibility(View.VISIBLE);
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(audioLink);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                cantPlay();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                cantPlay();
            }

            // The listener is attached after prepareAsync; onPrepared arrives later through the
            // player's event handler, after this method has returned, so it is still seen.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // mp is the shared player this listener was set on.
                    mp.start();
                    progressbar.setVisibility(View.GONE);
                    ry_progreesBg.setVisibility(View.GONE);

                    // initialStage is cleared here and not earlier, so a press before the stream
                    // is ready never calls start.
                    initialStage = false;
                }
            });

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same load path as playSong, plus seekbarMain once prepared, since the duration it needs is
     * only known after preparation.
     */
    private void playSongMAin(String audioLink, int progressBarId, int seekBarImgId, int progressBgId) {
        progressbar = ((Activity) context).findViewById(progressBarId);
        ry_progreesBg = ((Activity) context).findViewById(progressBgId);

        if (InternetDetector.getInstance(context).isConnected()) {
            progressbar.setVisibility(View.VISIBLE);
            ry_progreesBg.setVisibility(View.VISIBLE);
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(audioLink);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                cantPlay();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                cantPlay();
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Start comes before the bar setup, so the first loop tick sees the player
                    // playing and schedules the next one.
                    mp.start();
                    progressbar.setVisibility(View.GONE);
                    ry_progreesBg.setVisibility(View.GONE);
                    seekbarMain(seekBarImgId);

                    initialStage = false;
                }
            });

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Load path with no connection check, spinner or toast; when the source is rejected, playPause
     * is reset so the next toggle tries again.
     */
    private void playSongBackgroud(String audioLink) {
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(audioLink);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            playPause = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            playPause = false;
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Only starts playback and clears initialStage; there is no seek bar or loop in
                // this path.
                mp.start();
                initialStage = false;
            }
        });
    }

    /**
     * Ad load path for the compact bar; like playSongMAin, but it also reports the start of the ad
     * to the listener passed in.
     */
    private void playSongAdMAin(String audioLink, int progressBarId, int seekBarImageId, int progressBgId, onMainAdListener listener) {
        progressbar = ((Activity) context).findViewById(progressBarId);
        ry_progreesBg = ((Activity) context).findViewById(progressBgId);

        if (InternetDetector.getInstance(context).isConnected()) {
            progressbar.setVisibility(View.VISIBLE);
            ry_progreesBg.setVisibility(View.VISIBLE);
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(audioLink);
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                cantPlay();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                cantPlay();
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // The listener is told as playback starts, before the spinner is hidden and
                    // the seek bar is wired.
                    listener.onMainadClick();
                    progressbar.setVisibility(View.GONE);
                    ry_progreesBg.setVisibility(View.GONE);
                    seekbarMain(seekBarImageId);
                    initialStage = false;
                }
            });

        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the full-screen seek bar and time labels from a prepared player: max is the duration
     * in milliseconds, the total label is mm:ss, then the update loop starts. For 215000 ms,
     * minutes are 3 and seconds 215 - 180 = 35, giving 03:35; from 100 minutes on, the minutes
     * take three digits.
     */
    public void seekbar(int seekBarImgId, int txtTotalTimeId, int txtCurrentTimeId, boolean b) {


        seekBar = ((Activity) context).findViewById(seekBarImgId);


        txt_totalTime = ((Activity) context).findViewById(txtTotalTimeId);
        txt_currentTime = ((Activity) context).findViewById(txtCurrentTimeId);


        // Disabled while an ad plays, so the ad cannot be dragged through.
        seekBar.setEnabled(!NotificationService.isAd);
        seekBar.setMax(mediaPlayer.getDuration());

        String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()),
                TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()))
        );

        txt_totalTime.setText(hms);

        // Starts the once-a-second loop, which keeps going only while the player is playing.
        playcycle(seekBarImgId, txtCurrentTimeId);

        if (!b) {
            if (songPlayList.get(pos).getType().equalsIgnoreCase("podcast")) {
            }
        }


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only drags by the user seek; setProgress from the loop reports fromUser as
                // false, so it does not seek the player back onto itself.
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

    private Handler handler;
    private Runnable runnable;

    /**
     * Compact-bar seek bar: same range and ad lock as seekbar, but the thumb is made invisible and
     * no time labels are written.
     */
    public void seekbarMain(int seekBarImgId) {


        seekBar = ((Activity) context).findViewById(seekBarImgId);
        seekBar.setEnabled(!NotificationService.isAd);
        // mutate gives this seek bar its own thumb drawable, so the zero alpha does not hide
        // thumbs that share the same resource elsewhere.
        seekBar.getThumb().mutate().setAlpha(0);
        seekBar.setMax(mediaPlayer.getDuration());

        String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()),
                TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()))
        );


        playcycleMain(seekBarImgId);

        if (songPlayList.get(pos).getType().equalsIgnoreCase("podcast")) {
        }


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
     * Returns the minutes field of an mm:ss string, so "03:35" gives 3. On a parse error the date
     * stays at the current time, and the clock's current minute is returned instead.
     */
    public int getMilliFromDate(String dateFormat) {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        try {
            date = formatter.parse(dateFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        System.out.println("Today is " + date.getMinutes());


        return date.getMinutes();
    }

    /**
     * One tick of the full-screen progress loop: it moves the bar to the current position and,
     * while playing, posts a runnable one second ahead that runs the next tick, writes the elapsed
     * mm:ss and sends the one-time play report.
     */
    public void playcycle(int seekBarImgId, int txtCurrentTimeId) {


        seekBar = ((Activity) context).findViewById(seekBarImgId);


        txt_currentTime = ((Activity) context).findViewById(txtCurrentTimeId);

        try {
            // Caught because a released player throws IllegalStateException for position queries,
            // which can happen just after a track change.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        try {
            if (mediaPlayer.isPlaying()) {
                // The runnable calls playcycle first, so the next tick is scheduled before the
                // label and report work; a paused or finished player schedules nothing, and the
                // loop ends.
                runnable = () -> {
                    playcycle(seekBarImgId, txtCurrentTimeId);

                    try {

                        int currentPosition = mediaPlayer.getCurrentPosition();
                        // Elapsed time is split like the total: 75400 ms gives 1 minute and 75 -
                        // 60 = 15 seconds, shown as 01:15.
                        String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                                TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
                        );

                        txt_currentTime.setText(hms);
                        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(currentPosition);
                        int min = (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition));
                        // Report the play once, after 15 seconds of playback
                        if (currentPosition > 15000 && isfirst) {
                            isfirst = false;
                            // Ads are never reported, though isfirst is cleared for them too.
                            if (!NotificationService.isAd) {
                                new PlaySongAddApi(context, new PlaySongAddApi.onPlaySongAddListener() {
                                    @Override
                                    public void onPlaySongAddSuccess(String success) {
                                        Log.e("Play Song Add :: ", "1+Added");
                                        // count only grows on a successful report, and here it is
                                        // only logged.
                                        count++;
                                        Log.e("Count:::", "#" + String.valueOf(count));
                                    }

                                    @Override
                                    public void onPlaySongAddFailed(String success) {

                                    }

                                    @Override
                                    public void onPlaySongAddServerFailed(String error) {

                                    }
                                }).PlaySongAdd(new SessionManager(context).getToken() + "", songPlayList.get(pos).getAudioId());

                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                };
                // The one-second delay sets how often the bar and label move.
                handler.postDelayed(runnable, 1000);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Compact-bar loop: same one-second ticks and one-time play report as playcycle, without the
     * elapsed label.
     */
    public void playcycleMain(int seekBarImgId) {


        seekBar = ((Activity) context).findViewById(seekBarImgId);


        try {
            // Caught for the same released-player case as in playcycle.
            seekBar.setProgress(mediaPlayer.getCurrentPosition());

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }


        try {
            if (mediaPlayer.isPlaying()) {
                runnable = () -> {
                    playcycleMain(seekBarImgId);

                    try {

                        int currentPosition = mediaPlayer.getCurrentPosition();
                        String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                                TimeUnit.MILLISECONDS.toSeconds(currentPosition) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition))
                        );

                        int sec = (int) TimeUnit.MILLISECONDS.toSeconds(currentPosition);
                        int min = (int) TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition));
                        // Report the play once, after 15 seconds of playback
                        if (currentPosition > 15000 && isfirst) {
                            isfirst = false;
                            if (!NotificationService.isAd) {
                                new PlaySongAddApi(context, new PlaySongAddApi.onPlaySongAddListener() {
                                    @Override
                                    public void onPlaySongAddSuccess(String success) {
                                        Log.e("Play Song Add :: ", "2+Added");
                                        count++;
                                        Log.e("Count:::", "#" + String.valueOf(count));
                                    }

                                    @Override
                                    public void onPlaySongAddFailed(String success) {

                                    }

                                    @Override
                                    public void onPlaySongAddServerFailed(String error) {

                                    }
                                }).PlaySongAdd(new SessionManager(context).getToken() + "", songPlayList.get(pos).getAudioId());

                            }
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                };
                // Reposts only while playing, so a pause ends this loop as it ends playcycle.
                handler.postDelayed(runnable, 1000);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs when a non-looping player reaches its end. Under repeat with no ad, it loops and
     * restarts this player; under shuffle it draws a new pos and then calls
     * onShuffleSongComepleted; otherwise it calls onSongComepleted. Neither listener path starts a
     * track itself.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {


        // A player made for a later track has no looping yet: under repeat the track starts over
        // and loops from then on. An ad that ends goes on as without repeat.
        if (isRepeat && !NotificationService.isAd) {
            mp.setLooping(true);
            // start in the completed state plays the track again from the beginning.
            mp.start();
        } else {
            if (isShuffle) {
                Log.e("Songs Size :: ", "##" + songPlayList.size());

                // With one track, or none, there is no other index to draw, so such a list goes
                // straight to pos 0 and the listener is told.
                if (songPlayList.size() > 1) {
                    Random ran = new Random();
                    int newRandom = pos;
                    // nextInt of the list size gives 0 to size - 1. With 4 tracks finished at 2, a
                    // draw of 2 is retried, while a draw of 0 ends the loop and notifies once.
                    pos = ran.nextInt((songPlayList.size() - 1 - 0) + 1) + 0;

                    // Draw again until the position differs from the finished one
                    boolean check = true;
                    do {
                        if (newRandom == pos) {
                            pos = ran.nextInt((songPlayList.size() - 1 - 0) + 1) + 0;
                            check = true;
                        } else {
                            System.out.println("::::old pos first " + newRandom + " new " + pos);
                            listener.onShuffleSongComepleted();
                            check = false;
                        }
                    } while (check);

                } else {
                    pos = 0;
                    listener.onShuffleSongComepleted();
                }

            } else {

                listener.onSongComepleted();

            }
        }


    }

    /**
     * Implemented by callers of adMainPlay; onMainadClick runs once the ad's stream is prepared
     * and started.
     */
    public interface onMainAdListener {
        public void onMainadClick();
    }

    /**
     * Makes sure pos differs from oldPos before notifying. When oldPos equals currentPos it draws
     * from 0 to size - 1 and calls itself again on a repeated draw; otherwise it notifies at once
     * without changing pos. It needs at least two tracks to find a different index.
     */
    public void onShuffule(int oldPos, int currentPos) {

        System.out.println("::::old pos first " + oldPos + " new " + pos);
        if (oldPos == currentPos) {
            Random ran = new Random();
            pos = ran.nextInt((songPlayList.size() - 1 - 0) + 1) + 0;
            System.out.println(":::::old pos sec" + oldPos + " new " + pos);
            if (oldPos == pos) {
                onShuffule(oldPos, pos);
            } else {
                listener.onShuffleSongComepleted();
            }
        } else {
            listener.onShuffleSongComepleted();
        }

    }


    /**
     * Ducking drops the volume to 0.2 on both channels. A transient loss pauses. A permanent loss
     * pauses only if playing and unregisters the media button receiver. Regaining focus restores
     * the volume and resumes a track that playPause still marks as playing.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // am is only needed to unregister the media button receiver on a permanent loss.
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Lower the volume while ducking.
                    mediaPlayer.setVolume(0.2f, 0.2f);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Paused without changing playPause, so the regain branch below can tell that
                    // the track was meant to play.
                    mediaPlayer.pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    am.unregisterMediaButtonEventReceiver(new ComponentName(context, PlayerHelper.class));
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Focus back after a short loss: full volume again, and a track that the loss
                    // paused plays on.
                    mediaPlayer.setVolume(1f, 1f);
                    // !initialStage means onPrepared has run, so start is valid; a track still
                    // loading is left to onPrepared.
                    if (playPause && !initialStage && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Number of successful play reports; it is static, so it is shared across instances.
     */
    public static int count = 0;


    /**
     * Full-screen toggle with no audio-focus request; a first press streams through
     * PlayerplaySong, which wires the seek bar and both time labels once prepared. It takes the
     * current-time id before the total-time id and passes them on in that order.
     */
    public void PlayerPlayPause(int svgPlayPauseImageId, int imgSeekBarId, int cuurentTimeId, int totalTimeId, int progressBarId, int progressBgId) {


        iv_playpause = ((Activity) context).findViewById(svgPlayPauseImageId);
        if (!playPause) {
            playPause = true;

            if (type == 1) {
                iv_playpause.setImageResource(R.drawable.svg_pause_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_pause);
            }

            if (initialStage) {

                if (type == 1) {
                    iv_playpause.setImageResource(R.drawable.svg_pause_round);
                } else {
                    iv_playpause.setImageResource(R.drawable.svg_pause);
                }


                PlayerplaySong(songPlayList.get(pos).getAudioLink(), imgSeekBarId, cuurentTimeId, totalTimeId, progressBarId, progressBgId);
            } else {
                if (!mediaPlayer.isPlaying())


                    mediaPlayer.start();


            }

        } else {

            if (type == 1) {
                iv_playpause.setImageResource(R.drawable.svg_play_round);
            } else {
                iv_playpause.setImageResource(R.drawable.svg_play);
            }

            if (mediaPlayer.isPlaying())


                mediaPlayer.pause();
            playPause = false;

        }


    }

    /**
     * Load path for the full screen; unlike playSong it skips the connection check, so no
     * no_internet toast is shown here.
     */
    private void PlayerplaySong(String audioLink, int seekBarImageId, int txtCurrentTime, int TxtTotalTime, int progressBarId, int progressBgId) {

        progressbar = ((Activity) context).findViewById(progressBarId);
        ry_progreesBg = ((Activity) context).findViewById(progressBgId);


        progressbar.setVisibility(View.VISIBLE);
        ry_progreesBg.setVisibility(View.VISIBLE);
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(audioLink);

            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            cantPlay();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            cantPlay();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts before seekbar runs, so its loop sees isPlaying true and keeps
                // ticking.
                mp.start();
                progressbar.setVisibility(View.GONE);
                ry_progreesBg.setVisibility(View.GONE);


                initialStage = false;
                // seekbar takes the total-time id before the current-time id, so the two are
                // passed in swapped order here; b is true.
                seekbar(seekBarImageId, TxtTotalTime, txtCurrentTime, true);


            }
        });


    }
}
