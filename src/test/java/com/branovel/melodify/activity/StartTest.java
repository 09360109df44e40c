/*
 * Robolectric tests of the launch screen and the bottom tab bar, driven through MainActivity as
 * App.start returns it. App.page gives the fragment on screen, and App.items reads a list inside
 * that fragment's view. The second test clicks the tabs in a fixed order from the same activity.
 * It checks the fragment each tab puts up, and it checks that Library and Settings are each
 * followed to LoginActivity.
 */
package com.branovel.melodify.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.R;
import com.branovel.melodify.fragment.HomeFragment;
import com.branovel.melodify.fragment.SearchMainFragment;
import com.branovel.melodify.fragment.VideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherShowsHomeFilledFromBackend() {
        MainActivity main = App.start();
        // The launcher must land on HomeFragment first, because the lookups below read the Home
        // fragment's own view.
        assertTrue(App.page(main) instanceof HomeFragment);
        View home = App.page(main).getView();
        assertTrue(App.items(home, R.id.rv_home_playlist) > 0);
        assertTrue(App.items(home, R.id.rv_home_albums) > 0);
        assertTrue(App.items(home, R.id.rv_home_artists) > 0);
        assertTrue(App.items(home, R.id.rv_home_podcast) > 0);
        // The podcast row's container must also be shown, not only have its list filled.
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_podcast).getVisibility());
    }

    @Test
    public void bottomTabsOpenTheirScreens() {
        MainActivity main = App.start();
        main.findViewById(R.id.ll_bt_video).performClick();
        assertTrue(App.page(main) instanceof VideoFragment);
        // The result is ignored here; for these lists only the fragment type is asserted.
        App.items(App.page(main).getView(), R.id.rv_video_hit_playlist);
        main.findViewById(R.id.ll_bt_search).performClick();
        assertTrue(App.page(main) instanceof SearchMainFragment);
        App.items(App.page(main).getView(), R.id.rv_seachlist);
        App.items(App.page(main).getView(), R.id.rv_artists);
        // Going back to Home from Search checks that the tab bar also returns to an earlier
        // screen, not only opens new ones.
        main.findViewById(R.id.ll_bt_home).performClick();
        assertTrue(App.page(main) instanceof HomeFragment);

        main.findViewById(R.id.ll_bt_library).performClick();
        // Library opens no page in MainActivity, so the test follows it to LoginActivity; Settings
        // is then clicked on the same main activity and is followed the same way.
        App.follow(LoginActivity.class);
        main.findViewById(R.id.ll_bt_settings).performClick();
        App.follow(LoginActivity.class);
    }
}
