/*
 * Test host that every playback test goes through. Every media source reports 20.5 s, started
 * services are delivered to a single NotificationService instance, time moves in 100 ms steps, and
 * receivers registered twice are collapsed to one. Tests call start or playing first, which reset
 * the shared static state. After that, step advances time, answered waits for network replies, and
 * player, behind and notification reach the other screens. mainCtl and playerCtl hold the current
 * activities for the lifecycle calls that behind and tests make.
 */
package com.branovel.melodify.playback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.activity.SplashActivity;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host's part for the playback tests: media info for every source (20.5 s each), the started
 * service run in one instance, time, and the platform's receiver rules (Android 14: an export flag
 * is required from targetSdk 34; Android 11+: a receiver registered again with an equal filter is
 * kept once). Also the taps that reach a song from the app's start.
 */
class Play {
    /**
     * Song length in ms; the 15 s play count and end-of-song timings in the tests are measured
     * against it.
     */
    static final int LENGTH = 20500;
    /**
     * Built from the first started service intent and reused, so every later intent reaches the
     * same instance.
     */
    static ServiceController<NotificationService> service;
    static ActivityController<? extends Activity> mainCtl, playerCtl;
    /**
     * Each handled service action with its common prefix removed, in the order received; tests
     * read the last one or search the list.
     */
    static final List<String> actions = new ArrayList<>();

    /** Starts the app (as a guest or signed in) with the player's statics as a fresh process has them. */
    static MainActivity start(boolean signIn) {
        // Makes Robolectric reject receivers that are registered without an export flag.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // Every data source reports 20500 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        // These statics outlive a test, so they are cleared before the app starts; otherwise a
        // service built in an earlier test would take this test's intents.
        service = null; playerCtl = null; actions.clear();
        MainActivity main = signIn ? App.signIn("demo@example.com", "demo123") : App.start();
        mainCtl = App.last;
        // Waits until MainActivity.helper exists and adCount has left -1, so no test starts before
        // both are set.
        Calls.until(() -> MainActivity.helper != null && SplashActivity.adCount != -1);
        return main;
    }

    /** Lays out the list and taps row i. */
    static void tap(RecyclerView list, int i) {
        App.row(list, i).performClick();
    }

    /** Home -> album i: its song list. */
    static RecyclerView album(MainActivity main, int i) {
        return open(main, R.id.rv_home_albums, i, R.id.ry_albumsong);
    }

    /** Taps row i of a list on the page shown and waits for a list of the page it opens. */
    static RecyclerView open(MainActivity main, int listId, int i, int nextListId) {
        View page = App.page(main).getView();
        App.items(page, listId);
        tap(page.findViewById(listId), i);
        View next = App.page(main).getView();
        App.items(next, nextListId);
        return next.findViewById(nextListId);
    }

    /** Plays song i of home album a, as a tap on its row. */
    static MainActivity playing(boolean signIn, int a, int i) {
        MainActivity main = start(signIn);
        tap(album(main, a), i);
        // 100 ms lets the tap's service start and the player's preparation run.
        step(100);
        return main;
    }

    /** The mini player's title. */
    static String banner(MainActivity main) {
        return text(main, R.id.txt_songTitle);
    }

    static String text(Activity a, int id) {
        return App.text(a.getWindow().getDecorView(), id);
    }

    /** The view of the dialog shown under this tag, after the looper ran. */
    static View dialog(FragmentActivity a, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // Null when no fragment has this tag or it is not attached.
        return f == null || !f.isAdded() ? null : f.getView();
    }

    /** Taps the option button of row i. */
    static View options(MainActivity main, RecyclerView list, int i) {
        list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_songoption).performClick();
        return dialog(main, "option_menu");
    }

    /** Whether a like heart shows checked. */
    static boolean checked(View heart) {
        // Reads the heart view's private checked field by reflection.
        return ReflectionHelpers.getField(heart, "checked");
    }

    /** The track the player has loaded. */
    static String track() {
        // Needs a loaded list; with songPlayList null this throws.
        return PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle();
    }

    /** Taps the mini player and brings the full player in front of MainActivity. */
    static PlayerActivity player(MainActivity main) {
        main.findViewById(R.id.ly_player).performClick();
        // Main is paused before the new activity appears and stopped after it, the order Android
        // uses when one activity covers another.
        mainCtl.pause();
        PlayerActivity player = (PlayerActivity) App.follow(PlayerActivity.class);
        playerCtl = App.last;
        mainCtl.stop();
        return player;
    }

    /** Sends the app behind (home button): no screen of it is visible. */
    static void behind() {
        (playerCtl != null ? playerCtl : mainCtl).pause().stop();
    }

    /** Advances the main looper clock in steps of 100 ms, running what the app starts. */
    static void step(int ms) {
        for (int t = 0; t < ms; t += 100) {
            // Moving the clock 100 ms at a time lets timers and the player's completion fire in
            // their own step; step(5000) makes 50 such ticks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runService();
            // Runs what the service posted before the next tick moves the clock.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the services the app started, in one service instance as the system would. */
    static void runService() {
        keepOnce();
        Intent in;
        while ((in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The first intent builds and creates the service; later intents skip this.
            if (service == null) service = Robolectric.buildService(NotificationService.class, in).create();
            actions.add(in.getAction().replace("com.marothiatechs.customnotification.action.", ""));
            // startId is the number of actions so far, so each call gets a new, rising id.
            service.get().onStartCommand(in, 0, actions.size());
            // Handling a command may register receivers, so duplicates are collapsed again before
            // the next intent.
            keepOnce();
        }
    }

    /** A receiver registered again with an equal filter is kept once, as Android 11+ does. */
    private static void keepOnce() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Set<BroadcastReceiver> seen = new HashSet<>();
        for (ShadowApplication.Wrapper w : app.getRegisteredReceivers()) {
            // add returns false on the second sight of the same receiver.
            if (!seen.add(w.broadcastReceiver)) {
                Context c = w.context;
                // Unregistering drops every registration of that receiver, then a single one is
                // made with the same filter and flags.
                c.unregisterReceiver(w.broadcastReceiver);
                c.registerReceiver(w.broadcastReceiver, w.intentFilter, w.flags);
                // The list changed under the loop, so the scan starts over and this pass ends;
                // recursion stops once no receiver appears twice.
                keepOnce();
                return;
            }
        }
    }

    /**
     * Waits until every request that the app sent is answered and the answer handled. The main looper
     * runs only once the answers are in, not while the machine works on them, so no frame moves the
     * clock (and the song) however slow the machine is.
     */
    static void answered() {
        Calls.settled(App::answered);
    }

    /** The player notification as the system shows it, its small layout inflated; waits for a full one (with a title). */
    static View notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        View[] v = new View[1];
        Calls.until(() -> {
            Notification n = shadowOf(nm).getNotification(NotificationService.INT_TIME);
            // Inflates the small RemoteViews layout as the system would; null while nothing is
            // posted under INT_TIME.
            v[0] = n == null ? null : n.contentView.apply(RuntimeEnvironment.getApplication(), null);
            // An empty track name means the notification is not filled in yet, so waiting goes on.
            return v[0] != null && App.text(v[0], R.id.status_bar_track_name).length() > 0;
        });
        return v[0];
    }
}
