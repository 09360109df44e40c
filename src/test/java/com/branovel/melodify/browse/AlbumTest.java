/*
 * Exercises the album details screen opened from the home albums row: its song list, title, count
 * and like icon, and shuffle play. Shuffle play fills PlayerHelper's shared playlist and the title
 * in the player bar. An offline shuffle must leave that playlist alone. A like round trip is
 * checked through the Library albums tab, read by libraryAlbums. The last test opens details for
 * an id that answers and one that fails, leaves each at once, and then checks that Home is still
 * the page.
 */
package com.branovel.melodify.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.fragment.HomeFragment;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends AppTest {

    @Test
    public void albumOpensWithItsSongsAndShufflePlays() {
        // Gives every data source a 60000 ms duration and no preparation delay, because
        // Robolectric's media player shadow needs media info before a source can be played.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = App.start();
        Ui.tap(App.page(main).getView(), R.id.rv_home_albums, 0);
        View album = App.page(main).getView();
        assertEquals(3, App.items(album, R.id.ry_albumsong));
        assertEquals("Tidewater", App.text(album, R.id.txt_albumDetailstitle));
        assertEquals("3 songs", App.text(album, R.id.txt_albumDetailsSize));
        // Compare the like test below, where App.newUser shows this same icon as VISIBLE.
        assertEquals(View.INVISIBLE, album.findViewById(R.id.iv_albumLike).getVisibility());
        album.findViewById(R.id.ll_shuffle_play).performClick();
        // The current song is read at PlayerHelper.pos in the shared playlist, and the player bar
        // must show the same title.
        assertEquals("Morning Light", PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
        assertEquals("Morning Light", App.text(main.findViewById(R.id.ly_player), R.id.txt_songTitle));
    }

    @Test
    public void shufflePlayOfflineOnlyTellsSo() {
        MainActivity main = App.start();
        Ui.tap(App.page(main).getView(), R.id.rv_home_albums, 3);
        View album = App.page(main).getView();
        // The song list is read before the network is cut, so only the shuffle click meets the
        // offline state.
        App.items(album, R.id.ry_albumsong);
        // A null active network is how Robolectric's ConnectivityManager shadow reports no
        // connection.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The list object itself is kept so that it can be compared by identity: offline, shuffle
        // must not assign a new playlist.
        Object playing = PlayerHelper.songPlayList;
        album.findViewById(R.id.ll_shuffle_play).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertSame(playing, PlayerHelper.songPlayList);
    }

    @Test
    public void likedAlbumShowsInLibraryUntilUnliked() throws Exception {
        MainActivity main = App.newUser();
        Ui.tap(App.page(main).getView(), R.id.rv_home_albums, 1);
        View album = App.page(main).getView();
        App.items(album, R.id.ry_albumsong);
        assertEquals(View.VISIBLE, album.findViewById(R.id.iv_albumLike).getVisibility());
        album.findViewById(R.id.iv_albumLike).performClick();
        // The like goes through the backend, so the test goes on only once the toast reads "Added
        // to liked".
        Calls.until(() -> "Added to liked".equals(ShadowToast.getTextOfLatestToast()));
        // Album 1 of the home row is Salt and Static, and it must now be the first album in
        // Library.
        assertEquals("Salt and Static", libraryAlbums(main));
        main.findViewById(R.id.ll_bt_home).performClick();
        // The details are opened again from Home, and this click on the like icon now unlikes the
        // album.
        Ui.tap(App.page(main).getView(), R.id.rv_home_albums, 1);
        App.page(main).getView().findViewById(R.id.iv_albumLike).performClick();
        Calls.until(() -> "Removed from liked".equals(ShadowToast.getTextOfLatestToast()));
        // An empty string from libraryAlbums means the albums tab list has no items.
        assertEquals("", libraryAlbums(main));
    }

    @Test
    public void albumLeftBeforeItsDetailsComeOrFail() {
        MainActivity main = App.start();
        FragmentManager fm = main.getSupportFragmentManager();
        for (String id : new String[]{"1", "999"}) { // details that come, and details that fail
            Bundle args = new Bundle();
            args.putString("id", id);
            args.putString("page", "home");
            AlbumDetailsFragment album = new AlbumDetailsFragment();
            album.setArguments(args);
            // The back stack entry lets popBackStackImmediate remove the fragment straight away,
            // before its request answers.
            fm.beginTransaction().replace(R.id.fy_home, album).addToBackStack(null).commit();
            // Runs the commit now, so the fragment's view exists and its request has started
            // before the pop.
            fm.executePendingTransactions();
            fm.popBackStackImmediate();
            // Each answer meets an already removed fragment before the next id is tried; the final
            // assertion checks that none of them moved the screen off Home.
            Calls.settled(App::answered);
        }
        assertTrue(App.page(main) instanceof HomeFragment);
    }

    /** Opens Library's albums tab and returns the titles shown there. */
    private static String libraryAlbums(MainActivity main) {
        main.findViewById(R.id.ll_bt_library).performClick();
        View library = App.page(main).getView();
        ((TabLayout) library.findViewById(R.id.tablayout_category)).getTabAt(1).select();
        RecyclerView list = library.findViewById(R.id.rv_my_album);
        // The next line calls getAdapter().getItemCount(), so going on while the adapter is still
        // null would throw a NullPointerException.
        Calls.until(() -> list.getAdapter() != null);
        // Only item 0 is read, so when several albums are liked this returns just the first title.
        return list.getAdapter().getItemCount() == 0 ? "" : App.text(Ui.item(library, R.id.rv_my_album, 0), R.id.txt_albumTitle);
    }
}
