/*
 * Checks the mini player at the bottom of the main screen while a song plays. Its play button
 * pauses and resumes through the service, and its seek bar spans the song length and seeks. A tap
 * on it opens the full player on the same track, and audio focus changes lower the volume, pause
 * and restore the player.
 */
package com.branovel.melodify.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.branovel.melodify.AppTest;
import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.playerhelper.PlayerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest extends AppTest {

    @Test
    public void playPauseSeekAndOpenTheFullPlayer() {
        MainActivity main = Play.playing(false, 0, 0);
        main.findViewById(R.id.btn_banner_play).performClick();
        Play.step(100);
        assertFalse(PlayerHelper.mediaPlayer.isPlaying());
        // Pausing from the banner must send paypauseforeground, seen as the last action the
        // service got.
        assertEquals("paypauseforeground", Play.actions.get(Play.actions.size() - 1));
        main.findViewById(R.id.btn_banner_play).performClick();
        Play.step(100);
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());

        SeekBar bar = main.findViewById(R.id.sk_main);
        // The bar's maximum is the length the media info provider reports for every source, 20500
        // ms.
        assertEquals(Play.LENGTH, bar.getMax());
        // A user drag to 12 s plus 100 ms of play gives about 12100 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 12000, true);
        Play.step(100);
        assertEquals(12100, PlayerHelper.mediaPlayer.getCurrentPosition(), 200);

        PlayerActivity player = Play.player(main);
        assertEquals("Morning Light", Play.text(player, R.id.txt_playerSongName));
        // The full player is opened with whichplay set to album, since the song came from an album
        // list.
        assertEquals("album", player.getIntent().getStringExtra("whichplay"));
    }

    @Test
    public void aSongThatGivesWayToAnotherAppForAMomentComesBack() {
        MainActivity main = Play.playing(false, 0, 0);
        // Takes the listener from the app's last audio focus request, so the test can feed it
        // another app's focus changes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A loss that allows ducking lowers the volume to 0.2 without pausing, and a gain restores
        // it to 1.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, shadowOf(PlayerHelper.mediaPlayer).getLeftVolume(), 0.001f);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, shadowOf(PlayerHelper.mediaPlayer).getLeftVolume(), 0.001f);
        // A transient loss pauses, and the following gain resumes play.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayerHelper.mediaPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerHelper.mediaPlayer.isPlaying());
    }
}
