/*
 * Robolectric tests of MainActivity's Library tab and the screens it opens: the liked songs list,
 * album and artist pages, and the playlist page with its rename, delete and add-songs flows. Each
 * test first calls signIn, which sets the shared main and token. It then seeds data through the
 * app's own API classes (like, playlist), whose callbacks a Calls object captures. After that it
 * taps views and waits on list counts, visibility and toasts. Most checks concern paging: a list
 * shows a first page, and a scroll or layout pass that reaches its end must bring the rest as
 * exactly one insertion, including after a reload. Other tests leave a screen before its answer
 * comes or re-create the activity while a dialog shows.
 */
package com.branovel.melodify.library;

import static org.junit.Assert.*;
import static com.branovel.melodify.App.text;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.a_api.LogoutApi;
import com.branovel.melodify.a_api.UserPlaylistCreateApi;
import com.branovel.melodify.a_api.UserPlaylistSongsAddApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.fragment.HomeFragment;
import com.branovel.melodify.fragment.LibraryFragment;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.fragment.liked.LikedSongsFragment;
import com.branovel.melodify.fragment.userplaylist.UserPlaylistDetailsFragment;
import com.branovel.melodify.fragment.userplaylist.UserPlaylistMultiSongsAddFragment;
import com.branovel.melodify.fragment.userplaylist.UserPlaylistsFragment;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The library jobs, signed in with a fresh account each, from the Library tab against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest extends AppTest {
    /**
     * Set by signIn, and replaced in recreated because the old activity is gone. Every view lookup
     * and dialog query goes through it.
     */
    MainActivity main;
    /**
     * Sent with every seeding request, so like and playlist need signIn first.
     */
    String token;

    /** Registers a fresh account and signs in with it. */
    void signIn() {
        main = App.newUser();
        // Read from the session after sign-in. After the logout call in later tests, the app still
        // holds this token, but its requests with it fail.
        token = new SessionManager(main).getToken();
    }

    View library() {
        // Taps the Library button in the bottom bar and checks that the page shown is
        // LibraryFragment. Tests keep the returned view and read it again after coming back to the
        // tab.
        main.findViewById(R.id.ll_bt_library).performClick();
        assertTrue(App.page(main) instanceof LibraryFragment);
        return App.page(main).getView();
    }

    void like(String type, String... ids) {
        // Likes are sent one at a time, and each waits for its success callback, so they reach the
        // backend in the order given.
        for (String id : ids) {
            Calls calls = new Calls();
            new LikeAddRemoveSongAlbumArtistApi(main, calls.as(LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener.class)).LikeAddRemove(token, id, type);
            calls.next("onLikeAddRemoveSuccess");
        }
    }

    /** Creates a playlist holding the given songs, and returns its id. */
    String playlist(String name, String... songs) {
        Calls calls = new Calls();
        new UserPlaylistCreateApi(main, calls.as(UserPlaylistCreateApi.onCreatePlaylistListener.class)).onCreateplaylist(token, name, "");
        // The third argument of the success callback is taken as the new playlist's id.
        String id = (String) calls.next("onCreatePlaylistSuccess")[2];
        // With no songs, no add request is sent and the playlist stays empty.
        if (songs.length > 0) {
            // addMultipleSongs takes an ArrayList, so the varargs are copied into one.
            new UserPlaylistSongsAddApi(main, calls.as(UserPlaylistSongsAddApi.onUserPlaylistSongsAddListener.class)).addMultipleSongs(token, id, new ArrayList<>(Arrays.asList(songs)));
            calls.next("onUserPlaylistSongsAddSuccess");
        }
        return id;
    }

    /** The row at i of a list, after a layout pass. */
    static View row(View root, int listId, int i) {
        return App.row(root.findViewById(listId), i);
    }

    static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // A list with no adapter yet counts as 0, so polls on this count wait rather than fail
        // before the first answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    void tab(View lib, int i) {
        ((TabLayout) lib.findViewById(R.id.tablayout_category)).getTabAt(i).select();
    }

    /** Waits until the screen of the given class shows, returns its view. */
    View open(Class<? extends Fragment> type) {
        Calls.until(() -> type.isInstance(App.page(main)));
        // The page is read after the wait, so the view returned belongs to the new screen and not
        // the one before it.
        return App.page(main).getView();
    }

    /** The view of the dialog shown under the tag, or null. */
    View dialog(String tag) {
        // Idling first commits a dialog that a preceding click showed, so findFragmentByTag can
        // find it. After a dismiss nothing is found and null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment d = main.getSupportFragmentManager().findFragmentByTag(tag);
        return d == null ? null : d.getView();
    }

    @Test
    public void tabsFilledFromBackendAndReloadedOnReturn() {
        signIn();
        // One playlist, one liked album and one liked artist are seeded before the tab opens, so
        // the first load already holds them.
        playlist("Road");
        like("album", "1");
        like("artist", "2");
        View lib = library();
        // The playlist tab puts a Liked Songs row before the user's playlists, so one playlist
        // gives 2 rows.
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 2);
        assertEquals("Liked Songs", text(row(lib, R.id.rv_my_playlist, 0), R.id.txt_userplaylist_title));
        assertEquals("Road", text(row(lib, R.id.rv_my_playlist, 1), R.id.txt_userplaylist_title));

        tab(lib, 1);
        assertEquals(1, App.items(lib, R.id.rv_my_album));
        assertEquals("Tidewater", text(row(lib, R.id.rv_my_album, 0), R.id.txt_albumTitle));

        tab(lib, 2);
        assertEquals(1, App.items(lib, R.id.rv_my_artist));
        assertEquals("Copper Lantern", text(row(lib, R.id.rv_my_artist, 0), R.id.txt_popularArstistName));
        row(lib, R.id.rv_my_artist, 0).performClick();
        // Waits for the artist page's albums so it has finished loading before the test leaves it.
        App.items(open(ArtistsDetailsFragment.class), R.id.rv_artistsAlbum);
        // A second artist is liked while the tab is out of view. Returning must reload from the
        // backend for it to appear.
        like("artist", "3");
        main.onBackPressed();
        open(LibraryFragment.class);
        Calls.until(() -> count(lib, R.id.rv_my_artist) == 2);
        // The assertion expects the newer like at the top of the list.
        assertEquals("Marlo Quint", text(row(lib, R.id.rv_my_artist, 0), R.id.txt_popularArstistName));
    }

    @Test
    public void likedSongsPageOnAndShufflePlay() {
        // Gives every media source a 60000 ms duration and no preparation delay, so playback can
        // prepare when shuffle starts.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        signIn();
        like("song", "1", "2", "3", "4");
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 1);
        row(lib, R.id.rv_my_playlist, 0).performClick();
        View liked = open(LikedSongsFragment.class);
        // Four liked songs arrive as a first page of 3, so only a scroll can bring the fourth.
        assertEquals(3, App.items(liked, R.id.rv_music_fav));
        // Recording starts after the first page, so the expected list holds only the later page:
        // one item at position 3.
        List<String> told = App.notices(liked.findViewById(R.id.rv_music_fav));
        assertEquals("Static Hearts", text(row(liked, R.id.rv_music_fav, 0), R.id.txt_songName));
        ((NestedScrollView) liked.findViewById(R.id.nsv)).scrollTo(0, 100000);
        Calls.until(() -> count(liked, R.id.rv_music_fav) == 4);
        assertEquals(List.of("inserted 3+1"), told);
        assertEquals("Morning Light", text(row(liked, R.id.rv_music_fav, 3), R.id.txt_songName));

        liked.findViewById(R.id.ll_shuffle_play).performClick();
        // The queue must hold all four songs, including the one from the second page, before the
        // current one is read.
        Calls.until(() -> PlayerHelper.songPlayList != null && PlayerHelper.songPlayList.size() == 4);
        // PlayerHelper.pos indexes the queue built by shuffle, and the song there is expected to
        // be id 4.
        assertEquals("4", PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioId());
    }

    @Test
    public void likedAlbumOpensAndArtistIsRemoved() {
        signIn();
        like("album", "2");
        like("artist", "1");
        View lib = library();
        tab(lib, 1);
        // The album row must exist before it is tapped.
        App.items(lib, R.id.rv_my_album);
        row(lib, R.id.rv_my_album, 0).performClick();
        View album = open(AlbumDetailsFragment.class);
        // The title is filled in by a later answer, so it is polled rather than read once.
        Calls.until(() -> "Salt and Static".equals(text(album, R.id.txt_albumDetailstitle)));
        main.onBackPressed();
        open(LibraryFragment.class);

        tab(lib, 2);
        App.items(lib, R.id.rv_my_artist);
        // Tapping the like icon on a liked artist unlikes it. With no artist left, the empty-state
        // text shows.
        row(lib, R.id.rv_my_artist, 0).findViewById(R.id.iv_like).performClick();
        Calls.until(() -> count(lib, R.id.rv_my_artist) == 0);
        assertEquals(View.VISIBLE, lib.findViewById(R.id.txt_nodataplaylist).getVisibility());
        tab(lib, 0);
        tab(lib, 2);
        // Leaving and re-selecting the tab reloads it. The progress bar turning GONE marks that
        // reload as done.
        Calls.until(() -> lib.findViewById(R.id.pb_playlist).getVisibility() == View.GONE);
        // The list is still empty after a fresh load, so the unlike reached the backend and was
        // not only removed on screen.
        assertEquals(0, count(lib, R.id.rv_my_artist));
    }

    @Test
    public void createPlaylistOpensItsPage() {
        signIn();
        View lib = library();
        // A one-element array lets the anonymous callback store a value that the test reads
        // afterwards.
        String[] header = new String[1];
        // Passing false means only the activity's own fragments report, not nested ones.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle b) {
                // The header's Glide model is captured the moment the playlist page's view is
                // created.
                if (f instanceof UserPlaylistDetailsFragment) header[0] = image(v.findViewById(R.id.iv_user_playlistsong));
            }
        }, false);
        lib.findViewById(R.id.ly_create_playlist).performClick();
        View d = dialog("createplaylist");
        ((EditText) d.findViewById(R.id.ed_playlist_nm)).setText("Evening Mix");
        d.findViewById(R.id.btn_create_playlist).performClick();
        View page = open(UserPlaylistDetailsFragment.class);
        assertEquals("Evening Mix", text(page, R.id.txt_user_playlist_title));
        // The captured model is the failure message, so a failed check shows what was loaded.
        assertTrue(header[0], header[0].endsWith("/media/cover.png"));
        main.onBackPressed();
        open(LibraryFragment.class);
        // Back on the library, the new playlist follows Liked Songs, giving 2 rows.
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 2);
        assertEquals("Evening Mix", text(row(lib, R.id.rv_my_playlist, 1), R.id.txt_userplaylist_title));
    }

    @Test
    public void openPlaylistPagesRenamesAndDeletes() {
        signIn();
        // Twelve songs exceed the page's first load of 10, so the song list must page once.
        playlist("Long Drive", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12");
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 2);
        row(lib, R.id.rv_my_playlist, 1).performClick();
        View page = open(UserPlaylistDetailsFragment.class);
        assertEquals(10, App.items(page, R.id.ry_user_playlist_song));
        assertEquals("Long Drive", text(page, R.id.txt_user_playlist_title));
        assertTrue(image(page.findViewById(R.id.iv_user_playlistsong)).endsWith("/media/cover.png"));
        List<String> told = App.notices(page.findViewById(R.id.ry_user_playlist_song));
        ((NestedScrollView) page.findViewById(R.id.nsv)).scrollTo(0, 100000);
        Calls.until(() -> count(page, R.id.ry_user_playlist_song) == 12);
        // The later page is told as one insertion of 2 at position 10.
        assertEquals(List.of("inserted 10+2"), told);
        assertEquals("Smoke Rings", text(row(page, R.id.ry_user_playlist_song, 10), R.id.txt_songName));

        page.findViewById(R.id.iv_edit_userplaylist).performClick();
        View d = dialog("createplaylist");
        // The rename dialog opens filled with the current name.
        assertEquals("Long Drive", ((EditText) d.findViewById(R.id.ed_playlist_nm)).getText().toString());
        ((EditText) d.findViewById(R.id.ed_playlist_nm)).setText("Short Drive");
        d.findViewById(R.id.btn_create_playlist).performClick();
        Calls.until(() -> "Playlist renamed".equals(ShadowToast.getTextOfLatestToast()));
        // The title changes in place on the open page without reopening it.
        assertEquals("Short Drive", text(page, R.id.txt_user_playlist_title));

        page.findViewById(R.id.iv_user_playlist_option).performClick();
        // Deleting goes through the option sheet and then a confirmation dialog tagged "conform".
        dialog("playlist_option").findViewById(R.id.ly_playlist_delete).performClick();
        dialog("conform").findViewById(R.id.txtDelete).performClick();
        open(LibraryFragment.class);
        assertEquals("Playlist removed", ShadowToast.getTextOfLatestToast());
        // After the delete, only the Liked Songs row remains.
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 1);
    }

    @Test
    public void addSongsToPlaylistAndRemoveOne() {
        signIn();
        playlist("Quiet");
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 2);
        row(lib, R.id.rv_my_playlist, 1).performClick();
        View page = open(UserPlaylistDetailsFragment.class);
        // The progress bar going away marks the empty playlist's load as done. Shuffle stays
        // hidden while there are no songs.
        Calls.until(() -> page.findViewById(R.id.pb_user_playlist).getVisibility() == View.GONE);
        assertEquals(View.GONE, page.findViewById(R.id.ll_shuffle_play).getVisibility());

        page.findViewById(R.id.iv_user_playlist_option).performClick();
        dialog("playlist_option").findViewById(R.id.ly_add_songs).performClick();
        View add = open(UserPlaylistMultiSongsAddFragment.class);
        ((EditText) add.findViewById(R.id.ed_search_addplaylist)).setText("blue");
        ((EditText) add.findViewById(R.id.ed_search_addplaylist)).setText("harbour");
        int found = App.items(add, R.id.rv_search_song);
        for (int i = 0; i < found; i++)
            assertTrue(text(row(add, R.id.rv_search_song, i), R.id.txt_userplaylist_songName).startsWith("Harbour"));
        row(add, R.id.rv_search_song, 0).performClick();
        // The two songs are selected in two ways, by tapping the row and by tapping its option
        // icon, and both count.
        row(add, R.id.rv_search_song, 1).findViewById(R.id.iv_userplaylist_songoption).performClick();
        add.findViewById(R.id.txt_save).performClick();
        open(UserPlaylistDetailsFragment.class);
        assertEquals("2 songs added to Quiet", ShadowToast.getTextOfLatestToast());
        // Saving returns to the playlist page, which must show both songs and now offer shuffle.
        Calls.until(() -> count(page, R.id.ry_user_playlist_song) == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_shuffle_play).getVisibility());

        // The second song's name is noted first, so the check after removing row 0 shows that the
        // right row went.
        String kept = text(row(page, R.id.ry_user_playlist_song, 1), R.id.txt_songName);
        row(page, R.id.ry_user_playlist_song, 0).findViewById(R.id.iv_songoption).performClick();
        dialog("option_menu").findViewById(R.id.ly_optionPlaylist).performClick();
        Calls.until(() -> count(page, R.id.ry_user_playlist_song) == 1);
        assertEquals("Removed from Quiet", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, text(row(page, R.id.ry_user_playlist_song, 0), R.id.txt_songName));
    }

    @Test
    public void listsPageOnAndFailOnceTheSessionIsGone() {
        signIn();
        // Eleven playlists plus the Liked Songs row make 12 rows, but the first page brings 11.
        for (int i = 1; i <= 11; i++) playlist("P" + i);
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 11);
        row(lib, R.id.rv_my_playlist, 0); // a layout pass shows the list's end to its scroll listener
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 12);
        assertEquals("P11", text(row(lib, R.id.rv_my_playlist, 11), R.id.txt_userplaylist_title));

        row(lib, R.id.rv_my_playlist, 0).performClick();
        open(LikedSongsFragment.class);
        Calls calls = new Calls();
        new LogoutApi(main, calls.as(LogoutApi.onLogoutListener.class)).logout(token);
        calls.next("onLogoutSuccess");
        // After the logout, pausing and resuming the activity makes the open screens load again
        // with a token the backend now refuses.
        App.last.pause().resume();
        open(LibraryFragment.class);
        Calls.settled(App::answered); // the playlist tab's reload fails first
        assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
        tab(lib, 1);
        // The failed load of each other tab shows the empty-state text and hides its list.
        Calls.until(() -> lib.findViewById(R.id.txt_nodataplaylist).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lib.findViewById(R.id.rv_my_album).getVisibility());
        tab(lib, 2);
        Calls.until(() -> lib.findViewById(R.id.txt_nodataplaylist).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lib.findViewById(R.id.rv_my_artist).getVisibility());
    }

    @Test
    public void emptyListsAndRejectedInput() {
        signIn();
        // One empty playlist and no liked songs give empty lists on both pages.
        playlist("Empty");
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 2);
        row(lib, R.id.rv_my_playlist, 0).performClick();
        View liked = open(LikedSongsFragment.class);
        Calls.until(() -> liked.findViewById(R.id.ll_shuffle_play).getVisibility() == View.VISIBLE);
        ArrayList<?> playing = PlayerHelper.songPlayList;
        liked.findViewById(R.id.ll_shuffle_play).performClick();
        // Shuffle is shown even with no songs, but tapping it must leave the player's queue as the
        // very same object.
        assertSame(playing, PlayerHelper.songPlayList);
        assertEquals(0, count(liked, R.id.rv_music_fav));
        main.onBackPressed();
        open(LibraryFragment.class);

        lib.findViewById(R.id.ly_create_playlist).performClick();
        View d = dialog("createplaylist");
        d.findViewById(R.id.btn_create_playlist).performClick();
        // An empty name is caught in the dialog itself, as a field error, before any request is
        // sent.
        assertEquals("Enter Playlist Name", ((EditText) d.findViewById(R.id.ed_playlist_nm)).getError().toString());
        ((EditText) d.findViewById(R.id.ed_playlist_nm)).setText("  ");
        // A name of only spaces gets past the field check but is refused with a toast, and the
        // screen stays on the library.
        d.findViewById(R.id.btn_create_playlist).performClick();
        Calls.until(() -> "The playlist needs a name".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(App.page(main) instanceof LibraryFragment);

        row(lib, R.id.rv_my_playlist, 1).performClick();
        View page = open(UserPlaylistDetailsFragment.class);
        page.findViewById(R.id.iv_user_playlist_option).performClick();
        dialog("playlist_option").findViewById(R.id.ly_playlist_edit).performClick();
        ((EditText) dialog("createplaylist").findViewById(R.id.ed_playlist_nm)).setText(" ");
        // Clears the earlier toast of the same text, so the wait below can only pass on a new one.
        ShadowToast.reset();
        dialog("createplaylist").findViewById(R.id.btn_create_playlist).performClick();
        Calls.until(() -> "The playlist needs a name".equals(ShadowToast.getTextOfLatestToast()));
        // The refused rename leaves the title as it was.
        assertEquals("Empty", text(page, R.id.txt_user_playlist_title));

        page.findViewById(R.id.iv_user_playlist_option).performClick();
        dialog("playlist_option").findViewById(R.id.ly_playlist_delete).performClick();
        dialog("conform").findViewById(R.id.txtCancel).performClick();
        // Cancel closes the confirmation without deleting anything.
        assertNull(dialog("conform"));
        page.findViewById(R.id.iv_user_playlist_option).performClick();
        dialog("playlist_option").findViewById(R.id.ly_add_songs).performClick();
        open(UserPlaylistMultiSongsAddFragment.class).findViewById(R.id.txt_save).performClick();
        // Saving with nothing selected is refused with a toast.
        assertEquals("Select songs for add this playlist", ShadowToast.getTextOfLatestToast());
    }

    /** Records what each adapter the list is given is told (App.notices), from the first layout that shows it. */
    static Map<Object, List<String>> noticesOfEach(RecyclerView list) {
        // Keyed by the adapter, so each adapter the list is given gets its own recording.
        Map<Object, List<String>> told = new HashMap<>();
        list.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // Recording starts on the first layout change after an adapter is set. computeIfAbsent
            // keeps later layouts from restarting it.
            if (list.getAdapter() != null) told.computeIfAbsent(list.getAdapter(), a -> App.notices(list));
        });
        return told;
    }

    /**
     * Pages the tab's list to its end, reloads the tab (by the action given) and pages it again; checks what the
     * reloaded list's adapter was told (the notices of its first page, if it comes as one, then its later page)
     * and returns its count.
     */
    int reloadAndPage(View lib, int listId, Runnable reload, int first, String... firstPage) {
        RecyclerView list = lib.findViewById(listId);
        Map<Object, List<String>> told = noticesOfEach(list);
        // At least first, since a first page that shows the list's end may already have brought
        // more.
        Calls.until(() -> count(lib, listId) >= first);
        App.row(list, 0); // a layout pass shows the list's end to its scroll listener
        Calls.settled(App::answered); // all paged: the reload starts with no next page left from this load
        // The old adapter is kept so the wait below can tell that the reload has replaced it.
        Object before = list.getAdapter();
        reload.run();
        Calls.until(() -> list.getAdapter() != before && count(lib, listId) >= first);
        App.row(list, 0);
        Calls.settled(App::answered);
        int all = count(lib, listId);
        List<String> want = new ArrayList<>(Arrays.asList(firstPage));
        // Example: the playlist tab with 11 playlists gives first 11 and all 12, so it expects
        // ["inserted 1+10", "inserted 11+1"].
        want.add("inserted " + first + "+" + (all - first));
        assertEquals(want, told.get(list.getAdapter()));
        return all;
    }

    @Test
    public void aReloadedTabAsksForItsNextPageOnce() {
        signIn();
        for (int i = 1; i <= 11; i++) playlist("P" + i);
        like("album", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14");
        like("artist", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11");
        View lib = library();
        // The playlist tab reloads through the activity's pause and resume. Its first page is told
        // as 10 playlists inserted after Liked Songs.
        assertEquals(12, reloadAndPage(lib, R.id.rv_my_playlist, () -> App.last.pause().resume(), 11, "inserted 1+10"));
        tab(lib, 2);
        // Artists and albums reload by switching tabs, and their first pages come with no notice.
        // Eleven artists give 10 and then 1; fourteen albums give 10 and then 4.
        assertEquals(11, reloadAndPage(lib, R.id.rv_my_artist, () -> { tab(lib, 0); tab(lib, 2); }, 10));
        tab(lib, 1);
        assertEquals(14, reloadAndPage(lib, R.id.rv_my_album, () -> { tab(lib, 0); tab(lib, 1); }, 10));
    }

    @Test
    public void aReloadedTabPagesFromItsFirstPage() {
        signIn();
        // The expected titles are Liked Songs and then P1 to P21 in creation order, 22 rows in
        // all.
        List<String> all = new ArrayList<>(List.of("Liked Songs"));
        for (int i = 1; i <= 21; i++) {
            playlist("P" + i);
            all.add("P" + i);
        }
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 11);
        row(lib, R.id.rv_my_playlist, 0); // a layout pass asks for the second page
        // After the second page, 21 rows show and one playlist is still to come.
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 21);
        App.last.pause().resume(); // the tab reloads while a third page is still to come
        for (int i = 0; i < 3; i++) { // a layout pass before the first page comes, and one after each page
            row(lib, R.id.rv_my_playlist, 0);
            Calls.settled(App::answered);
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < count(lib, R.id.rv_my_playlist); i++) shown.add(text(row(lib, R.id.rv_my_playlist, i), R.id.txt_userplaylist_title));
        // The reloaded list must neither repeat nor skip a row, even though the earlier load had
        // stopped partway through its pages.
        assertEquals(all, shown);
    }

    /** Opens Liked Songs and leaves it at once, before its request is answered. */
    void openAndLeaveLikedSongs() {
        Bundle args = new Bundle();
        // Passes the "page" argument with the value "library", as the tests use it for pages
        // opened from the library.
        args.putString("page", "library");
        Fragment liked = new LikedSongsFragment();
        liked.setArguments(args);
        // The test's own transaction has no exit animation, so the pop below removes the page at
        // once.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fy_home, liked).addToBackStack(null).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        main.getSupportFragmentManager().popBackStackImmediate();
        // Waiting for every answer lets a late callback to the page that was left run while the
        // test is still active.
        Calls.settled(App::answered);
    }

    @Test
    public void likedSongsLeftBeforeTheirAnswerComes() {
        signIn();
        like("song", "1");
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 1);
        openAndLeaveLikedSongs(); // the list comes
        Calls calls = new Calls();
        new LogoutApi(main, calls.as(LogoutApi.onLogoutListener.class)).logout(token);
        calls.next("onLogoutSuccess");
        openAndLeaveLikedSongs(); // the request fails
        // Neither late answer moved the activity away from the library.
        assertTrue(App.page(main) instanceof LibraryFragment);
    }

    @Test
    public void addSongsLeftBeforeTheirAnswerComes() {
        signIn();
        FragmentManager fm = main.getSupportFragmentManager();
        for (String id : new String[]{playlist("Quiet"), "999"}) { // songs added, and a playlist not found
            Bundle args = new Bundle();
            args.putString("page", "library");
            // The id of the playlist the songs go to; "999" names one that does not exist.
            args.putString("playlist_id", id);
            Fragment add = new UserPlaylistMultiSongsAddFragment();
            add.setArguments(args);
            fm.beginTransaction().replace(R.id.fy_home, add).addToBackStack(null).commit();
            fm.executePendingTransactions();
            ((EditText) add.getView().findViewById(R.id.ed_search_addplaylist)).setText("harbour");
            App.items(add.getView(), R.id.rv_search_song);
            row(add.getView(), R.id.rv_search_song, 0).performClick();
            add.getView().findViewById(R.id.txt_save).performClick();
            fm.popBackStackImmediate(); // left by a transaction of the test's own, with no exit animation
            Calls.settled(App::answered);
        }
        // The library was never opened in this test, so popping both pages leaves the home screen.
        // No late answer navigated away from it.
        assertTrue(App.page(main) instanceof HomeFragment);
    }

    @Test
    public void addSongsSearchedTwicePagesOnce() {
        signIn();
        playlist("Quiet");
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 2);
        row(lib, R.id.rv_my_playlist, 1).performClick();
        open(UserPlaylistDetailsFragment.class).findViewById(R.id.iv_user_playlist_option).performClick();
        dialog("playlist_option").findViewById(R.id.ly_add_songs).performClick();
        View add = open(UserPlaylistMultiSongsAddFragment.class);
        EditText field = add.findViewById(R.id.ed_search_addplaylist);
        RecyclerView songs = add.findViewById(R.id.rv_search_song);
        // A first search fills the list, and its adapter is kept so the second search can be seen
        // replacing it.
        field.setText("r");
        App.items(add, R.id.rv_search_song);
        RecyclerView.Adapter<?> first = songs.getAdapter();
        field.setText("a");
        Calls.until(() -> songs.getAdapter() != first);
        // Only the second search's adapter is recorded.
        List<String> told = App.notices(songs);
        row(add, R.id.rv_search_song, 0); // a layout pass shows the list's end to its scroll listener
        Calls.until(() -> count(add, R.id.rv_search_song) > 10);
        Calls.settled(App::answered);
        assertEquals(16, count(add, R.id.rv_search_song));
        // Sixteen results arrive as 10 and then one insertion of 6. The first search's paging must
        // not add a page of its own.
        assertEquals(List.of("inserted 10+6"), told);
    }

    @Test
    public void olderPlaylistGridTellsItsPagesAsInserted() {
        signIn();
        for (int i = 1; i <= 11; i++) playlist("P" + i);
        // The playlist grid is opened on its own with commitNow, so its view exists as soon as the
        // call returns.
        UserPlaylistsFragment grid = new UserPlaylistsFragment();
        Bundle args = new Bundle();
        args.putString("page", "library");
        grid.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fy_home, grid).commitNow();
        View v = grid.getView();
        List<String> told = App.notices(v.findViewById(R.id.rv_my_playlist));
        Calls.until(() -> count(v, R.id.rv_my_playlist) == 11);
        row(v, R.id.rv_my_playlist, 0); // a layout pass shows the list's end to its scroll listener
        Calls.until(() -> count(v, R.id.rv_my_playlist) == 12);
        // The first 10 playlists are told as inserted after the Liked Songs row, and the eleventh
        // as a later page.
        assertEquals(List.of("inserted 1+10", "inserted 11+1"), told);
    }

    @Test
    public void playlistMenuCancelsAndItsDialogsCloseWhenTheScreenIsReCreated() {
        signIn();
        playlist("Spare");
        View page = spare();
        page.findViewById(R.id.iv_user_playlist_option).performClick();
        dialog("playlist_option").findViewById(R.id.txt_optionCancel).performClick();
        // Cancel closes the option sheet.
        assertNull(dialog("playlist_option"));

        page.findViewById(R.id.iv_user_playlist_option).performClick();
        // Each of the three dialogs is re-created while it shows. After each re-creation, spare
        // opens the playlist page again on the new activity.
        recreated("playlist_option");
        spare().findViewById(R.id.iv_edit_userplaylist).performClick();
        recreated("createplaylist");
        spare().findViewById(R.id.iv_user_playlist_option).performClick();
        dialog("playlist_option").findViewById(R.id.ly_playlist_delete).performClick();
        recreated("conform");
    }

    /** Library -> the page of the playlist "Spare". */
    View spare() {
        // The library and the playlist page are reached again from the start, because this is
        // called after re-creations that replace main.
        View lib = library();
        Calls.until(() -> count(lib, R.id.rv_my_playlist) == 2);
        row(lib, R.id.rv_my_playlist, 1).performClick();
        View page = open(UserPlaylistDetailsFragment.class);
        // The title is filled by an answer, so it is polled rather than read once.
        Calls.until(() -> "Spare".equals(text(page, R.id.txt_user_playlist_title)));
        return page;
    }

    /** Re-creates MainActivity while the dialog shows: the dialog, which lacks its opener's listener then, closes. */
    void recreated(String tag) {
        assertNotNull(dialog(tag));
        App.last.recreate();
        // Reassigned because the old activity is gone, and dialog and library read from main.
        main = (MainActivity) App.last.get();
        assertNull(dialog(tag));
    }

    /** The model of the image request Glide holds for the view. */
    static String image(ImageView v) {
        try {
            // The request Glide keeps in the view's tag under its custom target id. With no
            // request, getClass fails on null.
            Object request = v.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            // The private field "model" holds what was asked for, here a URL whose suffix the
            // tests check.
            java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            // A reflection failure fails the test rather than being skipped.
            throw new AssertionError(e);
        }
    }
}
