/*
 * Tests the podcast page. It is opened from the home row, and its episode list, name and episode
 * count are checked. Playing all episodes and playing one are checked through PlayerHelper's
 * shared pos and songPlayList and the title in the player bar. The all-podcasts list must page on
 * scroll and must open a podcast that has no episodes.
 */
package com.branovel.melodify.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.fragment.podcast.PodcastFragment;
import com.branovel.melodify.playerhelper.PlayerHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PodcastTest extends AppTest {

    @Test
    public void podcastPagePlaysAllOrOneEpisode() {
        // Playback needs media info from the player shadow: a 60000 ms duration and no delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = App.start();
        Ui.tap(App.page(main).getView(), R.id.rv_home_podcast, 0);
        View podcast = App.page(main).getView();
        assertEquals(3, App.items(podcast, R.id.ry_podcast_episode));
        assertEquals("Studio Notes", App.text(podcast, R.id.txt_podcast_name));
        assertEquals("3 Episodes", App.text(podcast, R.id.txt_podcast_creator));
        podcast.findViewById(R.id.ll_play).performClick();
        // Play all starts at episode 0.
        assertEquals(0, PlayerHelper.pos);
        assertEquals("The First Line", App.text(main.findViewById(R.id.ly_player), R.id.txt_songTitle));
        // Playing episode 2 keeps the same three-episode playlist and only moves pos to 2, rather
        // than starting a list of one.
        Ui.item(podcast, R.id.ry_podcast_episode, 2).findViewById(R.id.iv_episode_play).performClick();
        assertEquals(2, PlayerHelper.pos);
        assertEquals(3, PlayerHelper.songPlayList.size());
        assertEquals("Letting Go", App.text(main.findViewById(R.id.ly_player), R.id.txt_songTitle));
    }

    @Test
    public void allPodcastsPageOnScrollAndOpenOneWithoutEpisodes() {
        MainActivity main = App.start();
        View home = App.page(main).getView();
        App.items(home, R.id.rv_home_podcast);
        home.findViewById(R.id.iv_all_podcast).performClick();
        View all = App.page(main).getView();
        App.items(all, R.id.ry_allpodcast);
        List<String> told = App.notices(all.findViewById(R.id.ry_allpodcast));
        Ui.scroll(all, R.id.ry_allpodcast, 11);
        // The second page inserts 1 item at position 10, making 11 podcasts, and index 10 tapped
        // below is that added podcast.
        assertEquals(List.of("inserted 10+1"), told);
        Ui.tap(all, R.id.ry_allpodcast, 10);
        assertTrue(App.page(main) instanceof PodcastFragment);
        View podcast = App.page(main).getView();
        // rl_main turns VISIBLE once the details are in, and only then are the texts below read.
        Calls.until(() -> podcast.findViewById(R.id.rl_main).getVisibility() == View.VISIBLE);
        assertEquals("Bolero Hour", App.text(podcast, R.id.txt_podcast_name));
        assertEquals("0 Episodes", App.text(podcast, R.id.txt_podcast_creator));
        // With no episodes, the play-all button is GONE.
        assertEquals(View.GONE, podcast.findViewById(R.id.ll_play).getVisibility());
    }
}
