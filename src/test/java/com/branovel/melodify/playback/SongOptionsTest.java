/*
 * Robolectric tests that drive a song's option sheet, the add-to-playlist picker and the player's
 * option buttons through the real activities, against the in-memory backend. Each test opens a
 * sheet, clicks one of its rows and then waits, with Calls.until or Play.answered, for the toast
 * or screen that the backend's answer produces, because those answers arrive after the click
 * returns. The newUser helper stores App.last in Play.mainCtl, and the later recreate and restart
 * steps go through Play.mainCtl, so it must point at the activity under test before those steps
 * run.
 */
package com.branovel.melodify.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.UserPlaylistCreateApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.helper.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongOptionsTest extends AppTest {

    @Test
    public void likeUnlikeAddToPlaylistAndViewArtistFromAList() {
        MainActivity main = Play.start(true);
        RecyclerView songs = Play.album(main, 0);
        // The backend's favourite/add-remove adds the song id when it is absent and removes it
        // when it is present. So this first click answers Added to liked, and the second click,
        // two lines down, answers Removed from liked.
        Play.options(main, songs, 0).findViewById(R.id.ly_optionLike).performClick();
        Calls.until(() -> "Added to liked".equals(ShadowToast.getTextOfLatestToast()));
        // The sheet is opened afresh so that its like label is read after the like has been
        // stored, not from the sheet that sent it.
        View options = Play.options(main, songs, 0);
        assertEquals(main.getString(R.string.liked), App.text(options, R.id.txt_likeoption));
        options.findViewById(R.id.ly_optionLike).performClick();
        Calls.until(() -> "Removed from liked".equals(ShadowToast.getTextOfLatestToast()));

        // System.nanoTime keeps the name unused on every run. Backend.start makes one server per
        // JVM, so playlists made by earlier tests stay owned by the same user.
        String name = "Mix " + System.nanoTime();
        Play.options(main, songs, 0).findViewById(R.id.ly_optionPlaylist).performClick();
        // The create row of the addtoplaylist picker opens a second dialog, tagged createplaylist,
        // on top of it.
        Play.dialog(main, "addtoplaylist").findViewById(R.id.ll_create_playlist).performClick();
        View create = Play.dialog(main, "createplaylist");
        ((EditText) create.findViewById(R.id.ed_playlist_nm)).setText(name);
        create.findViewById(R.id.btn_create_playlist).performClick();
        // Creating the playlist also adds song 0 to it. The toast is the backend's add answer,
        // Added to followed by the playlist name, and the picker must already be closed by then.
        Calls.until(() -> ("Added to " + name).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Play.dialog(main, "addtoplaylist"));

        Play.options(main, songs, 1).findViewById(R.id.ly_optionPlaylist).performClick();
        View picker = Play.dialog(main, "addtoplaylist");
        // n counts the rows loaded so far. The backend lists a user's playlists in creation order,
        // so the playlist just made is the last of them.
        int n = App.items(picker, R.id.ry_user_playlist);
        Play.tap(picker.findViewById(R.id.ry_user_playlist), n - 1);
        // Both conditions are awaited together, because the toast and the picker's dismissal need
        // not land in the same pass of the looper.
        Calls.until(() -> ("Added to " + name).equals(ShadowToast.getTextOfLatestToast()) && Play.dialog(main, "addtoplaylist") == null);

        Play.options(main, songs, 0).findViewById(R.id.ly_option_view_artist).performClick();
        // Viewing the artist swaps the current page of MainActivity for ArtistsDetailsFragment
        // without opening a new activity.
        assertTrue(App.page(main) instanceof ArtistsDetailsFragment);
    }

    /** Registers a new account and signs it in, so that its likes and playlists start from none. */
    private static MainActivity newUser() {
        MainActivity main = App.newUser();
        // Later steps such as recreate act through Play.mainCtl, so it has to follow the activity
        // returned here.
        Play.mainCtl = App.last;
        return main;
    }

    @Test
    public void playlistPickerShowsItsNextPageAtTheEnd() {
        MainActivity main = newUser();
        String token = new SessionManager(main).getToken();
        // With eleven playlists and the backend's default limit of 10 per page, the first page
        // holds 10 and page 2 holds the one left over.
        for (int i = 1; i <= 11; i++) {
            Calls calls = new Calls();
            new UserPlaylistCreateApi(main, calls.as(UserPlaylistCreateApi.onCreatePlaylistListener.class)).onCreateplaylist(token, "P" + i, "");
            // calls.next waits for the success callback, so P1 to P11 are created strictly in that
            // order.
            calls.next("onCreatePlaylistSuccess");
        }
        RecyclerView songs = Play.album(main, 0);
        Play.options(main, songs, 0).findViewById(R.id.ly_optionPlaylist).performClick();
        View picker = Play.dialog(main, "addtoplaylist");
        assertEquals(10, App.items(picker, R.id.ry_user_playlist));
        RecyclerView list = picker.findViewById(R.id.ry_user_playlist);
        List<String> told = App.notices(list);
        App.row(list, 0); // a layout pass shows the list's end to its scroll listener
        Calls.until(() -> list.getAdapter().getItemCount() == 11);
        // A single notice of one row inserted at position 10 shows that the next page was appended
        // to the list, not that the whole list was refreshed.
        assertEquals(Arrays.asList("inserted 10+1"), told);
        // P11, the last one created, ends up at index 10 because the backend keeps creation order.
        assertEquals("P11", App.text(App.row(list, 10), R.id.txt_userplaylist_title));
    }

    @Test
    public void optionSheetClosedBeforeItsAnswerOrReCreatedWithItsScreen() {
        MainActivity main = newUser();
        Calls calls = new Calls();
        // A playlist named Late gives the picker a row to tap at index 0.
        new UserPlaylistCreateApi(main, calls.as(UserPlaylistCreateApi.onCreatePlaylistListener.class)).onCreateplaylist(new SessionManager(main).getToken(), "Late", "");
        calls.next("onCreatePlaylistSuccess");
        RecyclerView songs = Play.album(main, 0);
        Play.options(main, songs, 0).findViewById(R.id.ly_optionLike).performClick();
        // The like request is still in flight when its sheet is dismissed. closed then lets the
        // answer arrive, so the app's callback meets a dialog that is already gone. The test
        // passes if nothing throws and the dialog stays gone.
        closed(main, "option_menu");
        Play.options(main, songs, 0).findViewById(R.id.ly_optionPlaylist).performClick();
        View picker = Play.dialog(main, "addtoplaylist");
        App.items(picker, R.id.ry_user_playlist);
        Play.tap(picker.findViewById(R.id.ry_user_playlist), 0);
        closed(main, "addtoplaylist");

        // A sheet left open across recreate must not be restored on the new activity.
        Play.options(main, songs, 1);
        Play.mainCtl.recreate();
        // recreate builds a new MainActivity instance, so the dialog lookup has to use the
        // controller's get and not the old main.
        MainActivity again = (MainActivity) Play.mainCtl.get();
        assertNull(Play.dialog(again, "option_menu"));
    }

    /** The dialog is closed before the answer to its request comes, which then finds it gone. */
    private static void closed(MainActivity main, String tag) {
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).dismiss();
        // This makes the dismissal take effect now, so the dialog is really gone before
        // Play.answered lets the pending answer through.
        main.getSupportFragmentManager().executePendingTransactions();
        Play.answered();
        assertNull(Play.dialog(main, tag));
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
        // The picker opened from the player receives the playing song's id as its song_id
        // argument.
        assertEquals("4", player.getSupportFragmentManager().findFragmentByTag("addtoplaylist").getArguments().getString("song_id"));
        player.findViewById(R.id.iv_optionPlayer).performClick();
        Play.dialog(player, "option_menu").findViewById(R.id.ly_option_view_artist).performClick();
        // View artist from the player finishes PlayerActivity, and the artist page then appears on
        // MainActivity.
        assertTrue(player.isFinishing());
        Play.playerCtl.pause();
        // Pausing the player and then restarting and resuming MainActivity brings it back to the
        // front, which is where the artist page is checked.
        Play.mainCtl.restart().start().resume();
        assertTrue(App.page(main) instanceof ArtistsDetailsFragment);
        assertEquals("2", App.page(main).getArguments().getString("artistId"));
    }
}
