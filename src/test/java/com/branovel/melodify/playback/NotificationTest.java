/*
 * Taps the player notification's buttons and checks that playback follows. With the main screen in
 * front, next and play change the banner and the pause state. With the app behind, next, previous
 * and play act on the loaded track, and collapse ends the foreground service. With the full player
 * in front, the buttons drive it, and offline a next does nothing.
 */
package com.branovel.melodify.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.branovel.melodify.AppTest;
import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.playerhelper.PlayerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTest {

    @Test
    public void controlsWorkWithTheAppInFrontAndBehind() {
        MainActivity main = Play.playing(false, 0, 0);
        press(R.id.status_bar_next);
        assertEquals("Harbour Song", Play.banner(main));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        press(R.id.status_bar_play);
        assertFalse(PlayerHelper.mediaPlayer.isPlaying());
        press(R.id.status_bar_play);
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());

        Play.behind();
        press(R.id.status_bar_next);
        assertEquals("Low Tide", Play.track());
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
        press(R.id.status_bar_prev);
        assertEquals("Harbour Song", Play.track());
        press(R.id.status_bar_play);
        assertFalse(PlayerHelper.mediaPlayer.isPlaying());
        // Collapse must send stopforeground as the last action; the call after it still waits for
        // a player notification with a title.
        press(R.id.status_bar_collapse);
        assertEquals("stopforeground", Play.actions.get(Play.actions.size() - 1));
        Play.notification();
    }

    @Test
    public void withThePlayerInFrontItDrivesThePlayerAndOfflineNothing() {
        PlayerActivity player = Play.player(Play.playing(false, 0, 0));
        press(R.id.status_bar_play);
        assertFalse(PlayerHelper.mediaPlayer.isPlaying());
        press(R.id.status_bar_next);
        assertEquals("Harbour Song", Play.text(player, R.id.txt_playerSongName));
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());

        // With no active network, next keeps the current track.
        shadowOf((ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        press(R.id.status_bar_next);
        assertEquals("Harbour Song", Play.track());
    }

    /** Taps a button of the notification and lets the service handle it. */
    private static void press(int id) {
        View n = Play.notification();
        n.findViewById(id).performClick();
        // 300 ms gives the click's service intent three steps to be started, handled and its
        // results posted back.
        Play.step(300);
    }
}
