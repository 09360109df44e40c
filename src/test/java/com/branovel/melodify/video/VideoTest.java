/*
 * Robolectric tests of the video tab, the all-videos lists, an artist's video pages and the video
 * detail screen, all run against the in-memory Backend. The static helpers fill lists, scroll them
 * and wait for rows to be laid out, and play runs the main looper's clock so ExoPlayer can
 * advance. The counts and titles checked here follow from the backend's seed rows and from its
 * paging of 10 items a page: a list first shows 10 rows, and scrolling to its end appends the rest
 * as a single insertion.
 */
package com.branovel.melodify.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.AppTest;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.a_api.VideoHitsListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.VideoAllActivity;
import com.branovel.melodify.activity.VideoDetailActivity;
import com.branovel.melodify.fragment.artist.ArtistAllVideoFragment;
import com.branovel.melodify.fragment.video.AllVideoArtistsFragment;
import com.branovel.melodify.fragment.video.VideoDetailsFragment;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends AppTest {

    /** The video tab of a freshly started app, once its three rows are filled. */
    static View videoTab(MainActivity main) {
        main.findViewById(R.id.ll_bt_video).performClick();
        View tab = App.page(main).getView();
        App.items(tab, R.id.rv_video_hit_playlist);
        return tab;
    }

    static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // The count App.items returns is dropped. The call is made so that the list has its rows
        // before it is handed back.
        App.items(root, id);
        return list;
    }

    /** The row at i, once scrolled to and laid out. */
    static View row(RecyclerView list, int i) {
        list.scrollToPosition(i);
        // scrollToPosition only requests a layout, so the holder for i stays null until a layout
        // pass has run. Reading it without this wait could give null for a row that was off
        // screen.
        Calls.until(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void tap(RecyclerView list, int i) {
        row(list, i).performClick();
    }

    /** Scrolls to the end of the list and waits until it holds the given count. */
    static void scrollUntil(RecyclerView list, int count) {
        // 100000 pixels is meant to go past any end. Reaching the end is what makes the screen ask
        // for the next page, and the wait is for the count once that page has been appended.
        list.scrollBy(0, 100000);
        Calls.until(() -> list.getAdapter().getItemCount() == count);
    }

    static String title(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.txt_title)).getText().toString();
    }

    /** Lets the host's clock run, half a second a step, until the player is where asked. */
    static void play(BooleanSupplier until) {
        // The loop runs at most 200 steps of 500 ms, so up to 100 s of looper time. The short real
        // sleep between steps gives ExoPlayer's own playback thread time to post its events. If
        // the condition is still false after the last step, the assertion below fails.
        for (int i = 0; i < 200 && !until.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(until.getAsBoolean());
    }

    static VideoDetailActivity detail(String id) {
        // The server is started before the activity, so the base URL system property is set before
        // the activity builds any request. A second call returns the same URL.
        Backend.start();
        return Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void videoTabShowsTrendingArtistsAndHits() {
        View tab = videoTab(App.start());
        // Ten rows, one page: the trending list holds 14 videos, and the rest only load on scroll.
        assertEquals(10, App.items(tab, R.id.rv_video_trending));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_video_trending).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_video_artists).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_video_hit_playlist).getVisibility());
        // The hits list is not sorted, so its first row is the first hit video in seed order.
        assertEquals("Morning Light (Live)", title(tab.findViewById(R.id.rv_video_hit_playlist), 0));
        assertTrue(App.items(tab, R.id.rv_video_artists) > 0);
    }

    @Test
    public void allTrendingPagesAndOpensAVideo() {
        View tab = videoTab(App.start());
        tab.findViewById(R.id.iv_all_video_trending).performClick();
        VideoAllActivity all = (VideoAllActivity) App.follow(VideoAllActivity.class);
        assertEquals("Trending Videos", ((TextView) all.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = list(all.getWindow().getDecorView(), R.id.rvList);
        assertEquals(10, list.getAdapter().getItemCount());
        List<String> told = App.notices(list);
        // The other 4 trending videos arrive as one insertion at position 10, reported as inserted
        // 10+4.
        scrollUntil(list, 14);
        assertEquals(List.of("inserted 10+4"), told);
        // The backend sorts trending videos by view count, highest first. The sort is stable, so
        // videos with equal counts keep their seed order.
        assertEquals("Quiet Harbour", title(list, 13));
        tap(list, 13);
        // The tapped row's video id is passed to the detail activity as its id extra.
        assertEquals("18", shadowOf(all).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void videoArtistsGridThenAnArtistsVideosWithPaging() {
        MainActivity main = App.start();
        videoTab(main).findViewById(R.id.iv_all_video_artists).performClick();
        // The artists fragment's view must exist before App.notices can find its grid.
        main.getSupportFragmentManager().executePendingTransactions();
        List<String> told = App.notices(main.findViewById(R.id.ry_allArtists));
        assertTrue(App.page(main) instanceof AllVideoArtistsFragment);
        RecyclerView grid = list(App.page(main).getView(), R.id.ry_allArtists);
        scrollUntil(grid, 11);
        // The grid starts empty, so its first page shows up as inserted 0+10 and the eleventh
        // artist as inserted 10+1.
        assertEquals(List.of("inserted 0+10", "inserted 10+1"), told);
        tap(grid, 0);
        assertTrue(App.page(main) instanceof ArtistAllVideoFragment);
        View page = App.page(main).getView();
        assertEquals("Nora Vale", ((TextView) page.findViewById(R.id.txt_artistsTitle)).getText().toString());
        RecyclerView videos = list(page, R.id.ry_list);
        assertEquals(10, videos.getAdapter().getItemCount());
        // An artist's videos are paged by 10 like the other lists, so the eleventh video needs the
        // scroll.
        scrollUntil(videos, 11);
        assertEquals("Quiet Harbour", title(videos, 10));
        tap(videos, 10);
        assertEquals("18", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void watchAVideo() {
        MainActivity main = App.start();
        // A MediaPlayer set to STARTED in PlayerHelper, plus one posted notification, set the
        // scene of music already playing. Opening a video must stop that music and clear the
        // notifications.
        MediaPlayer music = new MediaPlayer(), before = PlayerHelper.mediaPlayer;
        shadowOf(music).setState(ShadowMediaPlayer.State.STARTED);
        PlayerHelper.mediaPlayer = music;
        NotificationManager notes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        notes.notify(1, new Notification());
        VideoDetailActivity d;
        try {
            tap(list(videoTab(main), R.id.rv_video_hit_playlist), 0);
            d = (VideoDetailActivity) App.follow(VideoDetailActivity.class);
            assertFalse(music.isPlaying());
            assertEquals(0, shadowOf(notes).size());
        } finally {
            // The original player is put back even when an assertion fails, so later tests see
            // PlayerHelper as it was.
            PlayerHelper.mediaPlayer = before;
        }
        TextView name = d.findViewById(R.id.txt_video_name);
        // The name is only filled in once the detail answer arrives.
        Calls.until(() -> name.getText().length() > 0);
        assertEquals("Morning Light (Live)", name.getText().toString());
        assertEquals("Description: Recorded live at the harbour hall.", ((TextView) d.findViewById(R.id.txt_video_desc)).getText().toString());
        View root = d.getWindow().getDecorView();
        // The genre list shows the video's genre names in the order of its genre ids.
        assertEquals("Pop", ((TextView) row(list(root, R.id.rvGenres), 0).findViewById(R.id.txt_genre)).getText().toString());
        ImageView poster = d.findViewById(R.id.ivImage);
        // The poster is loaded from the server's media folder, so it too arrives later than the
        // click.
        Calls.until(() -> poster.getDrawable() != null);

        d.findViewById(R.id.ivPlay).performClick();
        Player player = ((PlayerView) d.findViewById(R.id.playerView)).getPlayer();
        // The backend gives every video the same link, media/clip.mp4 on the local server, so the
        // expected URI is the base URL followed by that path.
        assertEquals(Backend.start() + "media/clip.mp4", player.getCurrentMediaItem().localConfiguration.uri.toString());
        play(() -> player.getContentPosition() >= 10000);
        // At 10 s of content no view has been logged yet.
        assertTrue(ShadowLog.getLogsForTag("Video Count ::").isEmpty());
        play(() -> player.getPlaybackState() == Player.STATE_ENDED); // the 20 s clip's end: the first player event past 15 s
        // The view is logged under Video Count :: only after the playback-ended event.
        Calls.until(() -> !ShadowLog.getLogsForTag("Video Count ::").isEmpty());

        RecyclerView recommended = list(root, R.id.rvList);
        // Recommended videos are the others that share a genre with this one, at most 10 of them,
        // in seed order.
        assertEquals("Harbour Song", title(recommended, 0));
        tap(recommended, 0);
        assertTrue(d.isFinishing());
        // Leaving for another video stops this player, so its state drops back to STATE_IDLE
        // before the new detail activity, with id 2, is started.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        assertEquals("2", shadowOf(d).getNextStartedActivity().getStringExtra("id"));
        // The playback thread is captured before the activity is destroyed, because the player
        // cannot be asked for it once it has been let go.
        Thread playback = ((ExoPlayer) player).getPlaybackLooper().getThread();
        App.last.pause().stop().destroy(); // the player is let go: its playback thread ends
        Calls.await(() -> !playback.isAlive());
    }

    /** The older video page, which no route opens: a second tap on the title plays with a new player and lets the first one go. */
    @Test
    public void olderVideoPageReleasesItsPlayerWhenTheTitleIsTappedAgain() {
        MainActivity main = App.start();
        VideoDetailsFragment page = new VideoDetailsFragment();
        Bundle args = new Bundle();
        // This page reads its id from the video_id argument, whereas the detail activity reads it
        // from the id extra.
        args.putString("video_id", "3");
        page.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fy_home, page).addToBackStack(null).commit();
        TextView name = App.page(main).getView().findViewById(R.id.txt_video_name);
        Calls.until(() -> name.getText().length() > 0);
        PlayerView view = page.getView().findViewById(R.id.playerView);
        name.performClick();
        Player first = view.getPlayer();
        // The first tap on the title starts preparing the clip, and the player is still buffering
        // when the click returns.
        assertEquals(Player.STATE_BUFFERING, first.getPlaybackState());
        name.performClick();
        assertNotSame(first, view.getPlayer());
        assertEquals(Player.STATE_IDLE, first.getPlaybackState());
        // Back pops the page off the back stack, so it does not stay on the home container for
        // later steps.
        main.onBackPressed();
    }

    @Test
    public void fullScreenToggleAndBack() {
        // The detail screen is opened on its own, without MainActivity in front of it.
        VideoDetailActivity d = detail("3");
        View toggle = d.findViewById(R.id.exo_orientation);
        ViewGroup.LayoutParams top = d.findViewById(R.id.ry_top_livestrean_detail).getLayoutParams();
        Calls.until(() -> ((TextView) d.findViewById(R.id.txt_video_name)).getText().length() > 0);
        toggle.performClick(); // no player yet: nothing happens
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, d.getRequestedOrientation());
        d.findViewById(R.id.ivPlay).performClick();
        // 500 is the top view's height in portrait once playback has started. Full screen sets it
        // to MATCH_PARENT and leaving full screen sets it back.
        assertEquals(500, top.height);
        // The second pass checks that full screen can be entered again after Back has left it.
        for (int i = 0; i < 2; i++) { // full screen, then Back leaves it and stays
            toggle.performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, d.getRequestedOrientation());
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, top.height);
            d.onBackPressed();
            // In full screen, Back leaves full screen and does not finish the activity.
            assertFalse(d.isFinishing());
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.getRequestedOrientation());
            assertEquals(500, top.height);
        }
        toggle.performClick();
        toggle.performClick(); // the toggle itself leaves full screen too
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.getRequestedOrientation());
        d.onBackPressed();
        // Only a Back pressed in portrait closes the screen.
        assertTrue(d.isFinishing());
    }

    @Test
    public void allHitsPagesToItsLastAndAnUnknownVideoCloses() {
        View tab = videoTab(App.start());
        tab.findViewById(R.id.iv_all_video_hit_playlist).performClick();
        VideoAllActivity all = (VideoAllActivity) App.follow(VideoAllActivity.class);
        assertEquals("Hit Videos", ((TextView) all.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView list = list(all.getWindow().getDecorView(), R.id.rvList);
        List<String> told = App.notices(list);
        // The 13 hit videos arrive as 10 and then 3. The backend's next_page_url is empty once the
        // last item has been sent.
        scrollUntil(list, 13);
        assertEquals(List.of("inserted 10+3"), told);
        assertEquals("", VideoHitsListApi.nextpage); // the last page: scrolling asks for no more
        list.scrollBy(0, 100000);
        // A further scroll at the end leaves 13 rows, because no further page is requested.
        assertEquals(13, list.getAdapter().getItemCount());

        // The backend answers video/detail for an unknown id with Video not found. The screen
        // shows that message as a toast and closes itself.
        VideoDetailActivity d = detail("999");
        Calls.until(d::isFinishing);
        assertEquals("Video not found", ShadowToast.getTextOfLatestToast());
    }
}
