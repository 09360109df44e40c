/*
 * Helpers for the browse tests that drive RecyclerView screens under Robolectric's paused main
 * looper. They wait for a list to fill, lay it out to reach a row, tap rows, scroll to the end to
 * trigger paging, and check that a later page reached the adapter as one insertion. openAndLeave
 * pushes a page and pops it at once, so its requests are answered after its view is gone.
 */
package com.branovel.melodify.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.App;
import com.branovel.melodify.Calls;
import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;

import java.time.Duration;
import java.util.List;

/** Taps and reads of the screens under test. */
class Ui {
    /** Waits for the list to fill, lays it out and returns the view of its item i. */
    static View item(View root, int listId, int i) {
        // The list must hold items before scrolling. Otherwise position i gets no ViewHolder and
        // the last line fails on null.
        App.items(root, listId);
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(i);
        // Advancing 100 ms of looper time runs the layout pass that the scroll requested, which
        // binds a holder for position i.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void tap(View root, int listId, int i) {
        item(root, listId, i).performClick();
        // Drains the main looper so that any work the click posts, such as a fragment transaction,
        // has run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the end of the list (or of the scroll view around it), and waits for the list to hold n items. */
    static void scroll(View root, int listId, int n) {
        RecyclerView list = root.findViewById(listId);
        // Row 0 is the starting point for walking up to the nearest NestedScrollView ancestor. If
        // one is found, it is scrolled by its child's full height to reach the bottom. Otherwise
        // the list itself is scrolled to its last item.
        View up = item(root, listId, 0);
        while (up != null && !(up instanceof NestedScrollView)) up = up.getParent() instanceof View ? (View) up.getParent() : null;
        if (up != null) up.scrollTo(0, ((NestedScrollView) up).getChildAt(0).getHeight());
        else list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The wait is for an exact count, so a page too few or too many keeps it waiting.
        Calls.until(() -> list.getAdapter().getItemCount() == n);
    }

    /** As scroll, and once every answer is in, the list holds n items, the page told to its adapter as inserted at its old end. */
    static void scrollInserts(View root, int listId, int n) {
        RecyclerView list = root.findViewById(listId);
        int first = App.items(root, listId); // a first page that shows the list's end may have brought the next
        // Recording starts before the scroll, so the later page's notice is captured.
        List<String> told = App.notices(list);
        scroll(root, listId, n);
        // Every answer is awaited, so a duplicate extra page would show in both the count and the
        // notices.
        Calls.settled(App::answered);
        assertEquals(n, list.getAdapter().getItemCount());
        // Example: a first page of 10 and n = 12 expect exactly ["inserted 10+2"]. If the first
        // page already held all n, nothing may be told.
        assertEquals(first == n ? List.of() : List.of("inserted " + first + "+" + (n - first)), told);
    }

    /**
     * Opens the page with the arguments (key, value, ...) by a transaction of the test's own, which has no
     * exit animation to keep the page's activity, leaves it at once, and lets its answers come.
     */
    static void openAndLeave(MainActivity main, Fragment page, String... args) {
        Bundle b = new Bundle();
        // Arguments come in key/value pairs, so an odd count fails on args[i + 1].
        for (int i = 0; i < args.length; i += 2) b.putString(args[i], args[i + 1]);
        page.setArguments(b);
        FragmentManager fm = main.getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.fy_home, page).addToBackStack(null).commit();
        fm.executePendingTransactions();
        // The page's view and requests were started by the line above; popping synchronously
        // leaves it before any answer arrives.
        fm.popBackStackImmediate();
        Calls.settled(App::answered);
    }
}
