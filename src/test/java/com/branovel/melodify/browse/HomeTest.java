/*
 * Tests the home screen. These cover the counts and first entries of its four rows and opening a
 * playlist. They also cover hiding the rows when the home answer is empty, paging of the
 * all-albums and trending lists, and the magnifier that opens Z_DemoActivity's range bars. The
 * empty-rows test serves its own JSON from a local HttpServer and points the static Api.homePage
 * at it for the test's length. It restores that URL and stops the server in finally.
 */
package com.branovel.melodify.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.Api;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.Z_DemoActivity;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void homeShowsTheRowsOfTheStandIn() {
        MainActivity main = App.start();
        View home = App.page(main).getView();
        assertEquals(14, App.items(home, R.id.rv_home_playlist));
        assertEquals(14, App.items(home, R.id.rv_home_albums));
        assertEquals(11, App.items(home, R.id.rv_home_artists));
        assertEquals(11, App.items(home, R.id.rv_home_podcast));
        assertEquals("Tidewater", App.text(Ui.item(home, R.id.rv_home_albums, 0), R.id.txt_albumTitle));
        assertEquals("Nora Vale", App.text(Ui.item(home, R.id.rv_home_artists, 0), R.id.txt_popularArstistName));
        assertEquals("Studio Notes", App.text(Ui.item(home, R.id.rv_home_podcast, 0), R.id.txt_title));
        // A playlist entry opens in AlbumDetailsFragment, the same screen used for albums.
        Ui.tap(home, R.id.rv_home_playlist, 0);
        assertTrue(App.page(main) instanceof AlbumDetailsFragment);
    }

    /** The stand-in always has items, so an answer with empty lists comes from a server of the test's own. */
    @Test
    public void emptyRowsAreHidden() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below; a
        // backlog of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same answer: response true with all four lists empty.
        server.createContext("/", x -> {
            byte[] b = "{\"response\":true,\"message\":\"Home\",\"data\":{\"playlist\":[],\"album\":[],\"artist\":[],\"podcast\":[]}}"
                    .getBytes(StandardCharsets.UTF_8);
            // The body length is sent up front as a fixed-length response, and close ends the
            // exchange.
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        Backend.start();
        String homePage = Api.homePage;
        Api.homePage = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            View home = App.page(App.start()).getView();
            // The home progress bar going GONE marks the answer as handled, and the rows are
            // checked only after that.
            Calls.until(() -> home.findViewById(R.id.pb_home).getVisibility() == View.GONE);
            // Each of the four row containers must be GONE, not just hold an empty list.
            for (int row : new int[]{R.id.ll_home_playlist, R.id.ll_home_albums, R.id.ll_home_artists, R.id.ll_home_podcast})
                assertEquals(View.GONE, home.findViewById(row).getVisibility());
        } finally {
            Api.homePage = homePage;
            server.stop(0);
        }
    }

    @Test
    public void allAlbumsAndTrendingPageOnScroll() {
        MainActivity main = App.start();
        View home = App.page(main).getView();
        App.items(home, R.id.rv_home_albums);
        home.findViewById(R.id.iv_all_albums).performClick();
        View all = App.page(main).getView();
        assertEquals("Albums", App.text(all, R.id.txt_allalbumTabtitle));
        App.items(all, R.id.ry_allAlbum);
        // Notices are gathered only from here on, so the first page is already in and only the
        // scroll's insert is recorded.
        List<String> told = App.notices(all.findViewById(R.id.ry_allAlbum));
        Ui.scroll(all, R.id.ry_allAlbum, 14);
        // One insert of 4 at position 10: the 10 items of the first page plus these 4 make the 14
        // items.
        assertEquals(List.of("inserted 10+4"), told);
        assertEquals("Day Trip", App.text(Ui.item(all, R.id.ry_allAlbum, 13), R.id.txt_albumTitle));
        main.onBackPressed();
        // The trending see-all uses the same screen and is told apart only by its title.
        home.findViewById(R.id.iv_all_playlist).performClick();
        all = App.page(main).getView();
        assertEquals("Trending Now", App.text(all, R.id.txt_allalbumTabtitle));
        Ui.scroll(all, R.id.ry_allAlbum, 14);
        Ui.tap(all, R.id.ry_allAlbum, 2);
        // Item 2 of trending is Night Circuits, which shows once its details answer.
        Calls.until(() -> App.text(App.page(main).getView(), R.id.txt_albumDetailstitle).equals("Night Circuits"));
    }

    @Test
    public void magnifierOpensTheTwoRangeBars() {
        App.page(App.start()).getView().findViewById(R.id.iv_searchHome).performClick();
        Z_DemoActivity demo = (Z_DemoActivity) App.follow(Z_DemoActivity.class);
        View bar = demo.findViewById(R.id.rangeSeekBar1);
        // The touch lands one pixel in from the bar's right edge, at y 1.
        float x = bar.getWidth() - 1;
        // The obtain arguments are down time, event time, action, x, y and meta state; a down
        // followed by an up at the same spot makes one touch.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals("Value1 2000 - 2023", ShadowToast.getTextOfLatestToast());
        demo.findViewById(R.id.ivBack).performClick();
        // Back finishes the demo activity instead of opening another screen.
        assertTrue(demo.isFinishing());
    }
}
