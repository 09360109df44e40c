/*
 * Covers starting playback from the app's lists and what a started song shows. A song row brings
 * up the mini player, its artwork and a foreground notification on a low-importance channel. A
 * song whose link fails ends its spinners and shows cant_play on each attempt. Album, playlist and
 * episode pages start their own tracks, and offline a tap loads nothing. A play is counted after
 * 15 s, both in PlayerHelper.count and in the server's play count read back through
 * SongDetailsApi.
 */
package com.branovel.melodify.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.SongDetailsApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends AppTest {

    @Test
    public void songFromAListShowsMiniPlayerAndNotification() {
        MainActivity main = Play.playing(false, 0, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ly_player).getVisibility());
        assertEquals("Harbour Song", Play.banner(main));
        assertEquals("Nora Vale", Play.text(main, R.id.txt_songData));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        // The artwork loads after the track starts, so the test waits for the image to get a
        // drawable.
        Calls.until(() -> ((ImageView) main.findViewById(R.id.iv_songImagemain)).getDrawable() != null);

        // The service must have been told to start in the foreground.
        assertTrue(Play.actions.contains("startforeground"));
        View n = Play.notification();
        assertEquals("Harbour Song", ((android.widget.TextView) n.findViewById(R.id.status_bar_track_name)).getText().toString());
        // All four control buttons must show in the small layout.
        for (int id : new int[]{R.id.status_bar_prev, R.id.status_bar_play, R.id.status_bar_next, R.id.status_bar_collapse})
            assertEquals(View.VISIBLE, n.findViewById(id).getVisibility());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the channel id from the notification posted under INT_TIME, then looks up that
        // channel's importance.
        String channel = shadowOf(nm).getNotification(NotificationService.INT_TIME).getChannelId();
        assertEquals(NotificationManager.IMPORTANCE_LOW, nm.getNotificationChannel(channel).getImportance()); // shown, not blocked
    }

    @Test
    public void aSongWhoseLinkCannotBeReadEndsItsSpinnerAndSaysSo() {
        MainActivity main = Play.start(false);
        RecyclerView songs = Play.album(main, 0);
        // Makes the media player fail with an IOException on the second song's source, so row 1
        // cannot be prepared.
        ShadowMediaPlayer.addException(DataSource.toDataSource(Backend.start() + "media/tone.wav?audio=2"), new IOException("unreadable"));
        Play.tap(songs, 1);
        Play.step(100);
        // After the failure both the spinner and its background must be gone, and the cant_play
        // toast shown.
        assertEquals(View.GONE, main.findViewById(R.id.pb_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ry_progreebg).getVisibility());
        assertEquals(main.getString(R.string.cant_play), ShadowToast.getTextOfLatestToast());
        // Clears the toasts so the next check sees only one raised by the retry.
        ShadowToast.reset();
        main.findViewById(R.id.btn_banner_play).performClick(); // one tap tries it again
        Play.step(100);
        assertEquals(main.getString(R.string.cant_play), ShadowToast.getTextOfLatestToast());

        // Row 0 plays normally; from its full player, next leads to the same unreadable second
        // song.
        Play.tap(songs, 0);
        Play.step(100);
        PlayerActivity player = Play.player(main);
        ShadowToast.reset();
        player.findViewById(R.id.iv_playerNext).performClick();
        Play.step(100);
        assertEquals(View.GONE, player.findViewById(R.id.pb_player).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.ry_player_progreebg).getVisibility());
        assertEquals(main.getString(R.string.cant_play), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Play on the full player tries that song again and fails the same way.
        player.findViewById(R.id.iv_playerPlay).performClick();
        Play.step(100);
        assertEquals(main.getString(R.string.cant_play), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPlaylistAndEpisodeStartFromTheirLists() {
        MainActivity main = Play.start(false);
        Play.album(main, 1);
        // Shuffle play on album 1 must start with Static Hearts.
        App.page(main).getView().findViewById(R.id.ll_shuffle_play).performClick();
        Play.step(100);
        assertEquals("Static Hearts", Play.banner(main));

        main.findViewById(R.id.ll_bt_home).performClick();
        Play.open(main, R.id.rv_home_playlist, 2, R.id.ry_albumsong);
        App.page(main).getView().findViewById(R.id.ll_shuffle_play).performClick();
        Play.step(100);
        // A playlist shuffle's first track is not fixed, so the banner is only checked against the
        // loaded track.
        assertEquals(Play.track(), Play.banner(main));

        main.findViewById(R.id.ll_bt_home).performClick();
        Play.open(main, R.id.rv_home_podcast, 0, R.id.ry_podcast_episode);
        App.page(main).getView().findViewById(R.id.ll_play).performClick();
        Play.step(100);
        assertEquals("The First Line", Play.banner(main));
        // An episode's subtitle is podcast followed by the show's name.
        assertEquals("podcast - Studio Notes", Play.text(main, R.id.txt_songData));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
    }

    @Test
    public void offlineATapPlaysNothing() {
        MainActivity main = Play.start(false);
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        RecyclerView songs = Play.album(main, 0);
        // The network is cut after the list has loaded, so only the tap happens offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Play.tap(songs, 0);
        Play.step(100);
        // The play list stays null, as nothing was loaded.
        assertNull(PlayerHelper.songPlayList);
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPlayIsCountedAfterFifteenSeconds() {
        MainActivity main = Play.playing(false, 0, 2);
        // Reads the server's play count for audio 3 before the song has played long enough.
        int before = plays(main, "3");
        // 14 s is short of 15 s, so nothing is counted yet.
        Play.step(14000);
        assertEquals(0, PlayerHelper.count);
        // 15.5 s in all passes 15 s; the count request is answered before the checks.
        Play.step(1500);
        Play.answered();
        assertEquals(1, PlayerHelper.count);
        assertEquals(before + 1, plays(main, "3"));
    }

    private static int plays(MainActivity main, String audioId) {
        Calls calls = new Calls();
        new SongDetailsApi(main, calls.as(SongDetailsApi.onSongDetailsListener.class)).songeDetails("", audioId);
        // The play count arrives as a string in the callback's third argument.
        return Integer.parseInt((String) calls.next("onSongDetailsSuccess")[2]);
    }
}
