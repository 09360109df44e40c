/*
 * Drives a guest session through enough counted plays that the next change of track becomes an ad,
 * then checks what plays. When the ad can be fetched, it takes the next track's place: the
 * notification and mini player switch to it, the seek bar is locked, song taps are ignored, and
 * the full player shows the ad layout, whose image opens a link. When the ad ends, the following
 * song plays. When the ad endpoint points at a missing resource, a due ad is skipped. This holds
 * whether the change comes from the app in front, from notification buttons with the app behind,
 * or from a song's end.
 */
package com.branovel.melodify.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.Api;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.activity.SplashActivity;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AdTest extends AppTest {

    @Test
    public void afterTheCountedPlaysTheAdPlaysInsteadOfTheNextTrack() {
        MainActivity main = Play.start(true);
        RecyclerView songs = Play.album(main, 0);
        Play.tap(songs, 0);
        // untilDue leaves three plays counted, equal to adCount, so the next change of track is
        // the one that becomes the ad.
        untilDue();
        assertEquals(3, SplashActivity.adCount);
        assertFalse(MainActivity.isUserSubscribe);
        // The second song is about 17.5 s in here, so 5 s more passes its 20.5 s end and the ad
        // starts instead of the third song.
        Play.step(5000);
        assertTrue(NotificationService.isAd);
        Play.answered();
        assertEquals("Advertisement", Play.banner(main));
        Play.step(100);
        // The media player's source must be the ad link itself, not the next song's address.
        assertEquals(DataSource.toDataSource(PlayerActivity.ad_link), shadowOf(PlayerHelper.mediaPlayer).getDataSource());
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        assertFalse(main.findViewById(R.id.sk_main).isEnabled());
        // A tap on a song while the ad runs must leave the ad playing.
        Play.tap(songs, 0);
        Play.step(100);
        assertTrue(NotificationService.isAd);

        PlayerActivity player = Play.player(main);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ry_player_ad).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.rl_player).getVisibility());
        assertEquals("Listen without limits: go Premium", Play.text(player, R.id.txt_playerAdTitle));
        assertFalse(player.findViewById(R.id.adSeekBar).isEnabled());
        player.findViewById(R.id.iv_playerAdImage).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(PlayerActivity.redirectlink, link.getDataString());

        // Running the ad's full length lets it end; the song after it is the album's third, since
        // the ad took the slot between the second and third.
        Play.step(Play.LENGTH);
        assertFalse(NotificationService.isAd);
        assertEquals("Low Tide", Play.track());
        assertEquals(View.VISIBLE, player.findViewById(R.id.rl_player).getVisibility());
    }

    @Test
    public void whenTheAdCannotBeHadTheNextTrackPlays() {
        MainActivity main = Play.playing(false, 0, 0);
        String adData = Api.adData;
        // Api.adData is static, so it is saved above and restored in finally; otherwise later
        // tests in the same run would get no ad either.
        Api.adData = Api.BASE_URL + "api/advertisement/none";
        try {
            untilDue();
            Play.step(5000);
            Play.answered();
            assertEquals("Low Tide", Play.banner(main));
            assertFalse(NotificationService.isAd);
            assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        } finally {
            Api.adData = adData;
        }
    }

    @Test
    public void behindTheAppAnAdThatCannotBeHadGivesWayToTheNextTrack() {
        Play.playing(false, 0, 0);
        String adData = Api.adData;
        Api.adData = Api.BASE_URL + "api/advertisement/none";
        try {
            untilDue();
            // With every screen stopped, only the notification and the service can change the
            // track from here.
            Play.behind();
            Play.notification().findViewById(R.id.status_bar_next).performClick(); // next, when the ad is due
            // 300 ms lets the service take the notification's intent and start the next track
            // before the replies are awaited.
            Play.step(300);
            Play.answered();
            Play.step(100);
            assertFalse(NotificationService.isAd);
            assertEquals("Low Tide", Play.track());
            assertTrue(PlayerHelper.mediaPlayer.isPlaying());

            Calls.until(() -> PlayerHelper.count == 1); // the new track's notification counts
            PlayerHelper.count = SplashActivity.adCount; // as plays counted since would leave it
            Play.notification().findViewById(R.id.status_bar_prev).performClick(); // prev, when the ad is due
            Play.step(300);
            Play.answered();
            Play.step(100);
            assertFalse(NotificationService.isAd);
            assertEquals("Morning Light", Play.track());
            assertTrue(PlayerHelper.mediaPlayer.isPlaying());

            Calls.until(() -> PlayerHelper.count == 1);
            PlayerHelper.count = SplashActivity.adCount;
            Play.step(Play.LENGTH); // the song's end, when the ad is due
            Play.answered();
            Play.step(100);
            assertFalse(NotificationService.isAd);
            assertEquals("Harbour Song", Play.track());
            assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        } finally {
            Api.adData = adData;
        }
    }

    /** Plays on until an ad is due: the first song counted, the second started (its notification counts) and counted. */
    private static void untilDue() {
        // 17 s passes the 15 s mark of the first song, so one play is counted once its request is
        // answered.
        Play.step(17000);
        Play.answered();
        assertEquals(1, PlayerHelper.count);
        // 5 s more reaches 22 s, past the 20.5 s end; the second song starts and its notification
        // raises the count to 2.
        Play.step(5000);
        Calls.until(() -> PlayerHelper.count == 2);
        // The second song began near 20.5 s, so 16 s more puts it about 17.5 s in, past 15 s, for
        // the third count.
        Play.step(16000);
        Play.answered();
        assertEquals(3, PlayerHelper.count);
    }
}
