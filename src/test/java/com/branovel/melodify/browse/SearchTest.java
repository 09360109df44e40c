/*
 * Tests the Search tab and typed search. The Search tab shows genres and artists, and a genre's
 * songs are checked with shuffle play. Typed search fills four result tabs with see-all pages, and
 * the no-result and empty-field states are checked. Each tab is searched again, and the see-all
 * albums page is left before its answer comes. The helper type opens the typed search and enters
 * text, and it returns the one view that every later lookup uses, across tab switches and back
 * presses.
 */
package com.branovel.melodify.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.Api;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.fragment.HomeFragment;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.fragment.podcast.PodcastFragment;
import com.branovel.melodify.fragment.search.SearchAllAlbumFragment;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    @Test
    public void searchTabShowsGenresAndArtistsAndAGenresSongs() {
        // Gives every source a 60000 ms duration with no delay, so the player shadow can start
        // playback.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = App.start();
        main.findViewById(R.id.ll_bt_search).performClick();
        View search = App.page(main).getView();
        assertEquals(10, App.items(search, R.id.rv_artists));
        assertEquals(4, App.items(search, R.id.rv_seachlist));
        Ui.tap(search, R.id.rv_seachlist, 0);
        View genre = App.page(main).getView();
        assertEquals("Pop", App.text(genre, R.id.txt_searchCategoryTabtitle));
        assertEquals(10, App.items(genre, R.id.ry_searchCategoryAlbum));
        // The genre list is paged up to 13 songs before shuffle, so the shuffled playlist must
        // hold all 13 and not only the first 10.
        Ui.scrollInserts(genre, R.id.ry_searchCategoryAlbum, 13);
        genre.findViewById(R.id.ll_shuffle_play).performClick();
        assertEquals(13, PlayerHelper.songPlayList.size());
        assertEquals("Morning Light", App.text(main.findViewById(R.id.ly_player), R.id.txt_songTitle));
        // Back returns to the search view kept above, whose artists row is tapped next.
        main.onBackPressed();
        Ui.tap(search, R.id.rv_artists, 3);
        assertTrue(App.page(main) instanceof ArtistsDetailsFragment);
        Calls.until(() -> "Ruby Okafor".equals(App.text(App.page(main).getView(), R.id.txt_artistsDetailsTitle)));
    }

    @Test
    public void typedSearchFillsEachTab() {
        MainActivity main = App.start();
        View search = type(main, "a");
        assertEquals("Harbour Song", App.text(Ui.item(search, R.id.rv_search_song, 0), R.id.txt_songName));
        TabLayout tabs = search.findViewById(R.id.tablayout_search);
        // Tab 1 holds albums, tab 2 artists and tab 3 podcasts, each in its own list.
        tabs.getTabAt(1).select();
        assertEquals("Tidewater", App.text(Ui.item(search, R.id.rv_search_album, 0), R.id.txtAlbumTitle));
        Ui.tap(search, R.id.rv_search_album, 0);
        assertTrue(App.page(main) instanceof AlbumDetailsFragment);
        // Back returns to the same search view, so the tabs reference kept above stays valid.
        main.onBackPressed();
        tabs.getTabAt(2).select();
        assertEquals("Nora Vale", App.text(Ui.item(search, R.id.rv_search_artist, 0), R.id.txtAlbumTitle));
        tabs.getTabAt(3).select();
        assertEquals("Beat Lab", App.text(Ui.item(search, R.id.rv_search_podcast, 0), R.id.txtAlbumTitle));
        Ui.tap(search, R.id.rv_search_podcast, 0);
        assertTrue(App.page(main) instanceof PodcastFragment);
    }

    @Test
    public void seeAllsPageThroughTheResults() {
        MainActivity main = App.start();
        View search = type(main, "a");
        App.items(search, R.id.rv_search_song);
        search.findViewById(R.id.ry_see_all_search_songs).performClick();
        // The see-all title puts the typed text in quotes before the word Songs.
        assertEquals("\"a\" Songs", App.text(App.page(main).getView(), R.id.txt_title));
        Ui.scrollInserts(App.page(main).getView(), R.id.rv_list, 16);
        main.onBackPressed();
        search.findViewById(R.id.ry_see_all_search_album).performClick();
        Ui.scrollInserts(App.page(main).getView(), R.id.rv_list, 12);
        main.onBackPressed();
        search.findViewById(R.id.ry_see_all_search_artists).performClick();
        Ui.scrollInserts(App.page(main).getView(), R.id.rv_list, 11);
        Ui.tap(App.page(main).getView(), R.id.rv_list, 10);
        assertTrue(App.page(main) instanceof ArtistsDetailsFragment);
    }

    @Test
    public void noResultAndAnEmptyField() {
        MainActivity main = App.start();
        View search = type(main, "zzz");
        RecyclerView songs = search.findViewById(R.id.rv_search_song);
        Calls.until(() -> songs.getAdapter() != null);
        // A search with no hits gives an empty adapter but keeps the not-found layout GONE.
        assertEquals(0, songs.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.ly_searchNofound).getVisibility());
        ((EditText) search.findViewById(R.id.ed_seachmain)).setText("");
        // Only clearing the field shows the not-found layout and hides the songs list.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ly_searchNofound).getVisibility());
        assertEquals(View.GONE, songs.getVisibility());
    }

    @Test
    public void eachTabSearchedAgainPagesOnce() {
        MainActivity main = App.start();
        View search = type(main, "r");
        RecyclerView songs = search.findViewById(R.id.rv_search_song);
        App.items(search, R.id.rv_search_song);
        RecyclerView.Adapter<?> first = songs.getAdapter();
        ((EditText) search.findViewById(R.id.ed_seachmain)).setText("a");
        // The wait compares by identity with the first adapter, so the rows read next are the
        // results for "a" and not for "r".
        Calls.until(() -> songs.getAdapter() != first);
        Ui.scrollInserts(search, R.id.rv_search_song, 14);
        TabLayout tabs = search.findViewById(R.id.tablayout_search);
        // Albums, artists and albums again each search again when selected, and settling after
        // each switch keeps one tab's answer from overlapping the next; the scrolls below then
        // check that the revisited lists still page.
        for (int tab : new int[]{1, 2, 1}) {
            tabs.getTabAt(tab).select();
            Calls.settled(App::answered);
        }
        Ui.scrollInserts(search, R.id.rv_search_album, 12);
        tabs.getTabAt(2).select();
        Calls.settled(App::answered);
        Ui.scrollInserts(search, R.id.rv_search_artist, 11);
    }

    @Test
    public void seeAllAlbumsLeftBeforeTheirAnswerComesOrFails() {
        MainActivity main = App.start();
        // Api.albumList is a static field shared by all tests, so it is saved here and restored in
        // finally.
        String albums = Api.albumList;
        try {
            Ui.openAndLeave(main, new SearchAllAlbumFragment(), "search_key", "a", "page", "search"); // the albums come
            Api.albumList = Backend.start() + "api/user/liked/songs"; // a guest is refused: "Please log in first"
            Ui.openAndLeave(main, new SearchAllAlbumFragment(), "search_key", "a", "page", "search");
        } finally {
            Api.albumList = albums;
        }
        // Neither answer may take the screen off Home.
        assertTrue(App.page(main) instanceof HomeFragment);
    }

    /** Opens the typed search from the Search tab and types the text into its focused field. */
    private static View type(MainActivity main, String text) {
        // The Search tab's field only opens the typed search, so the page's view is read again
        // after the click.
        main.findViewById(R.id.ll_bt_search).performClick();
        App.page(main).getView().findViewById(R.id.txt_seachMain).performClick();
        View search = App.page(main).getView();
        EditText field = search.findViewById(R.id.ed_seachmain);
        field.requestFocus();
        field.setText(text);
        return search;
    }
}
