package com.branovel.melodify.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongOptionsTest extends AppTest {

    @Test
    public void likeUnlikeAddToPlaylistAndViewArtistFromAList() {
        MainActivity main = Play.start(true);
        RecyclerView songs = Play.album(main, 0);
        Play.options(main, songs, 0).findViewById(R.id.ly_optionLike).performClick();
        Calls.until(() -> "Added to liked".equals(ShadowToast.getTextOfLatestToast()));
        View options = Play.options(main, songs, 0);
        assertEquals(main.getString(R.string.liked), App.text(options, R.id.txt_likeoption));
        options.findViewById(R.id.ly_optionLike).performClick();
        Calls.until(() -> "Removed from liked".equals(ShadowToast.getTextOfLatestToast()));

        String name = "Mix " + System.nanoTime();
        Play.options(main, songs, 0).findViewById(R.id.ly_optionPlaylist).performClick();
        Play.dialog(main, "addtoplaylist").findViewById(R.id.ll_create_playlist).performClick();
        View create = Play.dialog(main, "createplaylist");
        ((EditText) create.findViewById(R.id.ed_playlist_nm)).setText(name);
        create.findViewById(R.id.btn_create_playlist).performClick();
        Calls.until(() -> ("Added to " + name).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Play.dialog(main, "addtoplaylist"));

        Play.options(main, songs, 1).findViewById(R.id.ly_optionPlaylist).performClick();
        View picker = Play.dialog(main, "addtoplaylist");
        int n = App.items(picker, R.id.ry_user_playlist);
        Play.tap(picker.findViewById(R.id.ry_user_playlist), n - 1);
        Calls.until(() -> ("Added to " + name).equals(ShadowToast.getTextOfLatestToast()) && Play.dialog(main, "addtoplaylist") == null);

        Play.options(main, songs, 0).findViewById(R.id.ly_option_view_artist).performClick();
        assertTrue(App.page(main) instanceof ArtistsDetailsFragment);
    }

    @Test
    public void fromThePlayerLikeAddToPlaylistAndViewArtist() {
        MainActivity main = Play.playing(true, 1, 0);
        PlayerActivity player = Play.player(main);
        player.findViewById(R.id.iv_optionPlayer).performClick();
        Play.dialog(player, "option_menu").findViewById(R.id.ly_optionLike).performClick();
        Play.answered();
        assertEquals("Added to liked", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.iv_playlistPlayer).performClick();
        assertTrue(Play.dialog(player, "addtoplaylist") != null);
        assertEquals("4", player.getSupportFragmentManager().findFragmentByTag("addtoplaylist").getArguments().getString("song_id"));
        player.findViewById(R.id.iv_optionPlayer).performClick();
        Play.dialog(player, "option_menu").findViewById(R.id.ly_option_view_artist).performClick();
        assertTrue(player.isFinishing());
        Play.playerCtl.pause();
        Play.mainCtl.restart().start().resume();
        assertTrue(App.page(main) instanceof ArtistsDetailsFragment);
        assertEquals("2", App.page(main).getArguments().getString("artistId"));
    }
}
