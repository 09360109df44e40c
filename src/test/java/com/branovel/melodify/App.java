/*
 * Test helpers that run the whole app under Robolectric against Backend. fresh resets the static
 * state the app keeps between screens, because Robolectric reuses one process across tests. start
 * and signIn then open the first screens, and follow builds each activity the app asked to start
 * and keeps its controller in last. The view helpers run the main looper or a layout pass before
 * reading, so replies and fragment commits have landed. answered looks into Volley's dispatcher
 * threads so tests and AppTest can tell when no request is in flight.
 */
package com.branovel.melodify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.branovel.melodify.a_api.RegisterApi;
import com.branovel.melodify.activity.LoginActivity;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.helper.GlobalValue;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.branovel.melodify.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import backend.Backend;

/** The host's part: starts the stand-in backend and the app's launcher, and hands on what it starts. */
public class App {

    /** The app's statics as a new process has them: each test starts the app anew. */
    static void fresh() {
        // Backend runs before any screen exists, so the first request an activity makes has a
        // server to reach.
        Backend.start();
        // Reset to the values the fields start with, so that a player, playlist or flag left by an
        // earlier test cannot change how the next one starts. adCount goes back to -1, not 0.
        PlayerHelper.songPlayList = null; PlayerHelper.mediaPlayer = null; PlayerHelper.pos = 0;
        PlayerHelper.isShuffle = PlayerHelper.isRepeat = PlayerHelper.playPause = false;
        NotificationService.isAd = false; MainActivity.helper = null; SplashActivity.adCount = -1;
        PlayerActivity.activePlayer = PlayerActivity.isPlayer = GlobalValue.isGotoArtist = false;
        // Drops broadcast receivers that activities of earlier tests registered on the shared
        // application, so they no longer receive this test's broadcasts.
        shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers();
    }

    /** Starts the launcher and the MainActivity it hands over to. */
    public static MainActivity start() {
        fresh();
        // setup runs create, start, post-create, resume and visible. The launcher then asks for
        // MainActivity, and follow builds it from the intent it sent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return (MainActivity) follow(MainActivity.class);
    }

    /** Signs in through the login screen, as a guest sent there would, and returns the MainActivity it opens. */
    public static MainActivity signIn(String email, String password) {
        fresh();
        // Each text field is filled in directly and the button is clicked, the same path a user
        // takes, so the app's own login code makes the request.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_login_email)).setText(email);
        ((EditText) login.findViewById(R.id.ed_login_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login reply arrives on the main looper, so until must run it. The login screen
        // finishing marks that the reply was handled; if it never finishes, the wait fails after
        // 15 seconds.
        Calls.until(login::isFinishing);
        return (MainActivity) follow(MainActivity.class);
    }

    /** Registers a fresh account at the stand-in and signs in with it, so that its likes and playlists start from none. */
    public static MainActivity newUser() {
        Backend.start();
        // nanoTime makes the address differ on every call, so the registration never meets an
        // existing account.
        String email = "user" + System.nanoTime() + "@example.com";
        Calls calls = new Calls();
        // Registers through RegisterApi directly rather than through screens. next fails at once
        // if the failure callback comes instead of success.
        new RegisterApi(RuntimeEnvironment.getApplication(), calls.as(RegisterApi.onRegisterListener.class)).registerUser(email, "secret1", "New", "User");
        calls.next("onRegisterSuccess");
        // signIn calls fresh, so the app's statics are reset after the registration as well.
        return signIn(email, "secret1");
    }

    /** The controller of the activity follow() built last, to move it through its lifecycle (pause, stop, ...). */
    public static ActivityController<? extends Activity> last;

    /** Builds the activity that the app started last, which must be of the given class. */
    public static Activity follow(Class<? extends Activity> type) {
        // getNextStartedActivity removes and returns the oldest start request not yet taken, so
        // successive follow calls walk the starts in the order the app made them.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null intent means nothing was started since the last call; the message shows what did
        // start instead.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        // The intent the app sent is passed on, so the new activity sees the extras it was given.
        last = Robolectric.buildActivity(type, intent).setup();
        return last.get();
    }

    /** The fragment showing in MainActivity's container. */
    public static Fragment page(MainActivity main) {
        // Pending fragment transactions run on the main looper, so idling it first lets a
        // just-committed page be found.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fy_home);
    }

    /** The row at i of a list, after a layout pass on a tall screen. */
    public static View row(RecyclerView list, int i) {
        // RecyclerView creates rows only during layout. A fixed pass at 1080 by 4000 pixels lays
        // out as many rows as fit, and a row below that height has no holder, so itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The text of a TextView. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list holds items, and returns their count. */
    public static int items(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // The adapter may be set late, or empty until its reply arrives, so both are checked while
        // the main looper runs; the wait fails after 15 seconds.
        Calls.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list.getAdapter().getItemCount();
    }

    /** Records what the list's adapter is told from now on: "inserted 10+5" or "changed 11+5" (start+count), or "changed". */
    public static List<String> notices(RecyclerView list) {
        // The returned list stays live: the observer keeps adding to it after this method returns.
        // For example, a page of 5 appended after 10 rows with notifyItemRangeInserted adds
        // inserted 10+5, while notifyDataSetChanged adds plain changed.
        List<String> seen = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { seen.add("changed"); }
            @Override public void onItemRangeChanged(int start, int count) { seen.add("changed " + start + "+" + count); }
            @Override public void onItemRangeInserted(int start, int count) { seen.add("inserted " + start + "+" + count); }
        });
        return seen;
    }

    /** Whether Volley's dispatchers all wait on empty queues: no request is out or being answered. */
    public static boolean answered() {
        // Threads other than Volley's dispatchers always pass. A dispatcher passes only when it is
        // parked in WAITING and its queue, read through reflection from the field mQueue or
        // mCacheQueue, is empty. A dispatcher that is running, or one whose queue still holds
        // requests, means a request is out or being answered.
        return Thread.getAllStackTraces().keySet().stream().allMatch(t -> !(t instanceof NetworkDispatcher || t instanceof CacheDispatcher)
                || t.getState() == Thread.State.WAITING && ((Collection<?>) ReflectionHelpers.getField(t, t instanceof NetworkDispatcher ? "mQueue" : "mCacheQueue")).isEmpty());
    }
}
