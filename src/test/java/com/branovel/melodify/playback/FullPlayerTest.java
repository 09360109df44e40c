/*
 * Exercises the full player screen on top of a song that is already playing. It checks next and
 * previous, with the like heart following each song's liked state, and the shuffle and repeat
 * toggles. It also covers seeking, wrapping at the list's end, the first-song and offline toasts,
 * and what happens at a song's end under repeat or shuffle. The last tests check a clock that must
 * stop once the screen is destroyed and the controls hidden for a podcast episode.
 */
package com.branovel.melodify.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.SeekBar;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;

import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.playerhelper.PlayerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullPlayerTest extends AppTest {

    @Test
    public void nextPreviousShuffleRepeatSeekAndLikeState() {
        MainActivity main = Play.playing(true, 0, 0);
        Calls calls = new Calls();
        // Likes song id 1 as the signed-in user before the player opens, so the heart for the
        // first track must show checked; the callback's second argument is asserted true.
        new LikeAddRemoveSongAlbumArtistApi(main, calls.as(LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener.class))
                .LikeAddRemove(new SessionManager(main).getToken(), "1", "song");
        assertEquals(true, calls.next("onLikeAddRemoveSuccess")[1]);

        PlayerActivity player = Play.player(main);
        Play.answered();
        assertTrue(Play.checked(player.findViewById(R.id.iv_likePlayer)));
        player.findViewById(R.id.iv_playerNext).performClick();
        Play.step(100);
        assertEquals("Harbour Song", Play.text(player, R.id.txt_playerSongName));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        Play.answered();
        // The next track is not liked, so once its details are answered the heart must clear.
        assertFalse(Play.checked(player.findViewById(R.id.iv_likePlayer)));
        player.findViewById(R.id.iv_optionPlayer).performClick();
        // The option dialog must describe the track now loaded, not the one the player opened
        // with.
        assertEquals("Harbour Song", App.text(Play.dialog(player, "option_menu"), R.id.txt_optionTitle));
        player.findViewById(R.id.iv_playerPrev).performClick();
        Play.step(100);
        assertEquals("Morning Light", Play.text(player, R.id.txt_playerSongName));
        Play.answered();
        assertTrue(Play.checked(player.findViewById(R.id.iv_likePlayer)));

        player.findViewById(R.id.iv_playerShuffle).performClick();
        assertTrue(PlayerHelper.isShuffle);
        // Turning repeat on also turns shuffle off and sets the media player to loop.
        player.findViewById(R.id.iv_playerRepeat).performClick();
        assertTrue(PlayerHelper.isRepeat);
        assertFalse(PlayerHelper.isShuffle);
        assertTrue(PlayerHelper.mediaPlayer.isLooping());

        SeekBar bar = player.findViewById(R.id.seekBar);
        // Calls the seek bar's listener as a user drag would (fromUser true); after 100 ms of play
        // the position is about 9100 ms, allowed 200 ms either way.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 9000, true);
        Play.step(100);
        assertEquals(9100, PlayerHelper.mediaPlayer.getCurrentPosition(), 200);
    }

    @Test
    public void endOfListWrapsAndTheFirstSongStays() {
        // Starts from the album's last song (index 2), so next must wrap to the first.
        PlayerActivity player = Play.player(Play.playing(false, 0, 2));
        player.findViewById(R.id.iv_playerNext).performClick();
        Play.step(100);
        assertEquals("Morning Light", Play.text(player, R.id.txt_playerSongName));
        // Previous on the first song keeps it and shows the its_first toast instead of wrapping
        // backwards.
        player.findViewById(R.id.iv_playerPrev).performClick();
        Play.step(100);
        assertEquals("Morning Light", Play.track());
        assertEquals(player.getString(R.string.its_first), ShadowToast.getTextOfLatestToast());

        // Clearing the active network makes the app see no connection; next must then change
        // nothing and show no_internet.
        shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        player.findViewById(R.id.iv_playerNext).performClick();
        Play.step(100);
        assertEquals("Morning Light", Play.track());
        assertEquals(player.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void atTheEndRepeatKeepsTheSongAndShuffleTakesAnother() {
        PlayerActivity player = Play.player(Play.playing(false, 0, 1));
        player.findViewById(R.id.iv_playerRepeat).performClick();
        // With repeat on, one second past the 20.5 s end must still find the same song, playing
        // again.
        Play.step(Play.LENGTH + 1000);
        assertEquals("Harbour Song", Play.track());
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());

        // Shuffle picks some track, so only the shown title matching the loaded track and a next
        // action reaching the service are checked.
        player.findViewById(R.id.iv_playerShuffle).performClick();
        Play.step(Play.LENGTH);
        assertEquals(Play.track(), Play.text(player, R.id.txt_playerSongName));
        assertTrue(Play.actions.contains("next"));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
    }

    @Test
    public void underRepeatASongChangedToPlaysAgainAtItsEnd() {
        PlayerActivity player = Play.player(Play.playing(false, 0, 0));
        player.findViewById(R.id.iv_playerRepeat).performClick();
        // Repeat is set before next, so the looping must carry over to the song switched to.
        player.findViewById(R.id.iv_playerNext).performClick();
        Play.step(Play.LENGTH + 1000);
        assertEquals("Harbour Song", Play.track());
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        assertTrue(PlayerHelper.mediaPlayer.isLooping());
    }

    @Test
    public void theClockOfAPlayerShownAgainStopsWhenItCloses() {
        Play.player(Play.playing(false, 0, 0));
        // Each pass takes the player through stop, restart and resume, as leaving and reopening
        // the screen would, so a clock started on resume is started again.
        for (int i = 0; i < 2; i++) Play.playerCtl.pause().stop().restart().start().resume();
        Play.step(1000);
        // After destroy, the ad-time text is read and read again 2 s later; a clock still ticking
        // would change it.
        PlayerActivity player = (PlayerActivity) Play.playerCtl.pause().stop().destroy().get();
        String shown = Play.text(player, R.id.txt_currentTimeAd);
        Play.step(2000);
        assertEquals(shown, Play.text(player, R.id.txt_currentTimeAd));
    }

    @Test
    public void atTheEndTheNextSongPlaysOnceAPressRegisteredTheReceiverOrNot() {
        PlayerActivity player = Play.player(Play.playing(false, 0, 0));
        Play.step(Play.LENGTH);
        assertEquals("Harbour Song", Play.text(player, R.id.txt_playerSongName));
        // Pause then resume; the next song's end must still advance the list exactly once, from
        // the second song to the third.
        player.findViewById(R.id.iv_playerPlay).performClick();
        player.findViewById(R.id.iv_playerPlay).performClick();
        Play.step(Play.LENGTH);
        assertEquals("Low Tide", Play.text(player, R.id.txt_playerSongName));
    }

    @Test
    public void anEpisodeHidesShuffleAndRepeat() {
        MainActivity main = Play.start(false);
        Play.open(main, R.id.rv_home_podcast, 0, R.id.ry_podcast_episode);
        // The episode page's play button starts the first episode; shuffle, repeat and playlist
        // buttons must be gone on the full player.
        App.page(main).getView().findViewById(R.id.ll_play).performClick();
        Play.step(100);
        PlayerActivity player = Play.player(main);
        assertEquals(View.GONE, player.findViewById(R.id.iv_playerShuffle).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.iv_playerRepeat).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.iv_playlistPlayer).getVisibility());
    }
}
