/*
 * Base class whose settle runs after every test. It first waits for requests and background work
 * to finish and drains the main looper. It then puts a started MediaPlayer in place so the
 * notification's timers can reach their waiting state, waits for that, and restores the test's
 * player. A final wait and drain runs whatever those timers posted.
 */
package com.branovel.melodify;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.branovel.melodify.playerhelper.PlayerHelper;

import org.junit.After;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.stream.Stream;

/**
 * The base of the test classes. After each test it lets what the test started off the main thread
 * end (server answers, the player notification's timers and image tasks, image loads, a video's
 * loading) and runs what they post, as the app's process would. Else a late post lands in the next
 * test's start, where Robolectric runs the main looper before the app is set up.
 */
public abstract class AppTest {

    @After
    public void settle() {
        Calls.settled(AppTest::idle);
        // The test's own player is kept and put back after the wait, so the swap changes nothing
        // the test left behind.
        MediaPlayer player = PlayerHelper.mediaPlayer, playing = new MediaPlayer();
        shadowOf(playing).setState(ShadowMediaPlayer.State.STARTED);
        PlayerHelper.mediaPlayer = playing; // the notification's timers poll until a track plays
        // Timer threads count as quiet only once they are WAITING, so a timer still running its
        // task keeps this loop polling for up to 15 seconds.
        Calls.await(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && t.getState() != Thread.State.WAITING));
        PlayerHelper.mediaPlayer = player;
        Calls.settled(AppTest::idle);
    }

    /** Whether no request is out, and no task, image load or video load runs off the main thread. */
    private static boolean idle() {
        // A thread counts as busy while RUNNABLE or BLOCKED; a parked one counts as done, because
        // these pools keep idle threads alive.
        return App.answered() && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Stream.of("AsyncTask", "glide-", "ExoPlayer").anyMatch(t.getName()::startsWith)
                && (t.getState() == Thread.State.RUNNABLE || t.getState() == Thread.State.BLOCKED));
    }
}
