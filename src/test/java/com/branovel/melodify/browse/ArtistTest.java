/*
 * Checks the artist details screen and the screens it leads to. These cover its song, video and
 * album rows, the like toggle, opening an album, song-row playback with its option menu, and the
 * paged see-all lists. The all-artists list is watched through a fragment lifecycle callback, so
 * the notices its list gets from the first moment are captured. The last test points Api's shared
 * artist URLs at backend paths that refuse or fail and restores them in finally. It then checks
 * that pages left before their answers come keep Home on screen.
 */
package com.branovel.melodify.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.Api;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.dialog.OptionDialog;
import com.branovel.melodify.fragment.HomeFragment;
import com.branovel.melodify.fragment.artist.AllArtistsFragment;
import com.branovel.melodify.fragment.artist.ArtistAllSongFragment;
import com.branovel.melodify.fragment.artist.ArtistAllVideoFragment;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.playerhelper.PlayerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ArtistTest extends AppTest {

    @Test
    public void artistPageShowsItsRowsAndTakesALike() throws Exception {
        MainActivity main = App.newUser();
        Ui.tap(App.page(main).getView(), R.id.rv_home_artists, 0);
        assertTrue(App.page(main) instanceof ArtistsDetailsFragment);
        View artist = App.page(main).getView();
        // Each of the three rows must hold exactly 10 items.
        assertEquals(10, App.items(artist, R.id.rv_artistsSong));
        assertEquals(10, App.items(artist, R.id.rv_artistsVideo));
        assertEquals(10, App.items(artist, R.id.rv_artistsAlbum));
        assertEquals("Nora Vale", App.text(artist, R.id.txt_artistsDetailsTitle));
        // The icon toggles: the first click likes and the second unlikes, each confirmed by its
        // own toast.
        artist.findViewById(R.id.iv_artistLike).performClick();
        Calls.until(() -> "Added to liked".equals(ShadowToast.getTextOfLatestToast()));
        artist.findViewById(R.id.iv_artistLike).performClick();
        Calls.until(() -> "Removed from liked".equals(ShadowToast.getTextOfLatestToast()));
        Ui.tap(artist, R.id.rv_artistsAlbum, 1);
        // Album 1 of this artist is Paper Boats, and its title appears only once the album details
        // have answered.
        Calls.until(() -> "Paper Boats".equals(App.text(App.page(main).getView(), R.id.txt_albumDetailstitle)));
    }

    @Test
    public void artistsListPagesOnScrollAndOpensAnArtist() {
        MainActivity main = App.start();
        View home = App.page(main).getView();
        App.items(home, R.id.rv_home_artists);
        List<List<String>> told = new ArrayList<>(); // what the list is told from its screen's start
        // The callback is registered before the click, so it sees the AllArtistsFragment view as
        // soon as that view is created; false keeps it to this manager's own fragments and leaves
        // out child managers.
        main.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle b) {
                if (f instanceof AllArtistsFragment) told.add(App.notices(v.findViewById(R.id.ry_allArtists)));
            }
        }, false);
        home.findViewById(R.id.iv_all_artists).performClick();
        View all = App.page(main).getView();
        // Scrolling to reach position 11 needs a second page, so the notices must be an insert of
        // 10 at 0 and then 1 at 10, 11 artists in all.
        Ui.scroll(all, R.id.ry_allArtists, 11);
        Calls.settled(App::answered);
        // The outer list holds one entry, so the fragment's view was created only once.
        assertEquals(List.of(List.of("inserted 0+10", "inserted 10+1")), told);
        // Index 10 is the artist added by the second page.
        Ui.tap(all, R.id.ry_allArtists, 10);
        Calls.until(() -> "Pablo Reyes".equals(App.text(App.page(main).getView(), R.id.txt_artistsDetailsTitle)));
    }

    @Test
    public void artistSongRowPlaysAndOpensItsMenu() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = App.start();
        Ui.tap(App.page(main).getView(), R.id.rv_home_artists, 0);
        View artist = App.page(main).getView();
        Ui.tap(artist, R.id.rv_artistsSong, 1);
        // Tapping row 1 makes the artist's songs the playlist at position 1, so that row's title
        // is at index 1.
        assertEquals(1, PlayerHelper.pos);
        assertEquals("Harbour Song", PlayerHelper.songPlayList.get(1).getAudioTitle());
        Ui.item(artist, R.id.rv_artistsSong, 1).findViewById(R.id.iv_songoption).performClick();
        // Runs pending main-looper work so the dialog's fragment transaction is committed before
        // it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("option_menu") instanceof OptionDialog);
    }

    @Test
    public void seeAllsPageThroughTheArtistsSongsAlbumsAndVideos() {
        MainActivity main = App.start();
        Ui.tap(App.page(main).getView(), R.id.rv_home_artists, 0);
        View artist = App.page(main).getView();
        App.items(artist, R.id.rv_artistsAlbum);
        artist.findViewById(R.id.txt_artist_all_songs).performClick();
        // Each see-all is opened from the artist view kept above, and onBackPressed returns to
        // that screen before the next link is clicked.
        Ui.scrollInserts(App.page(main).getView(), R.id.rv_list, 14);
        main.onBackPressed();
        artist.findViewById(R.id.txt_artist_all_album).performClick();
        Ui.scrollInserts(App.page(main).getView(), R.id.ry_allAlbum, 11);
        main.onBackPressed();
        artist.findViewById(R.id.txt_artist_all_video).performClick();
        Ui.scrollInserts(App.page(main).getView(), R.id.ry_list, 11);
    }

    @Test
    public void artistPagesLeftBeforeTheirAnswersComeOrFail() {
        MainActivity main = App.start();
        // Backend.start returns the base URL that the paths below are appended to, and the
        // original Api values are kept for the finally block.
        String backend = Backend.start(), songs = Api.artistsSong, videos = Api.artistsVideo;
        try {
            for (String id : new String[]{"1", "999"}) // details that come, and details that fail
                Ui.openAndLeave(main, new ArtistsDetailsFragment(), "artistId", id, "page", "home");
            // lists that come, that a guest is refused ("Please log in first"), and that the server fails (404)
            for (String path : new String[]{null, "api/user/liked/songs", "api/nowhere"}) {
                // A null path keeps the usual URLs, and the chained assignment points both lists
                // at the same path.
                if (path != null) Api.artistsSong = Api.artistsVideo = backend + path;
                Ui.openAndLeave(main, new ArtistAllSongFragment(), "artistId", "1", "page", "home");
                Ui.openAndLeave(main, new ArtistAllVideoFragment(), "artistId", "1", "page", "home");
            }
        } finally {
            // These are static fields on Api, so they are restored even when an assertion fails;
            // otherwise the changed URLs would carry over into later tests.
            Api.artistsSong = songs;
            Api.artistsVideo = videos;
        }
        assertTrue(App.page(main) instanceof HomeFragment);
    }
}
