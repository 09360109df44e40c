/*
 * Starts the app through App.start and waits until the home page's podcast list holds items. It
 * then lays the window out at 1080 by 1920 and prints, depth-first, the text of every visible
 * non-empty TextView.
 */
package com.branovel.melodify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovel.melodify.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under the host and prints what its first screen shows (README: "Run the app"). */
@RunWith(RobolectricTestRunner.class)
public class Run {

    @Test
    public void run() {
        MainActivity main = App.start();
        // Waiting for the list to fill means that list's reply has arrived, so its rows are there
        // to print.
        App.items(App.page(main).getView(), R.id.rv_home_podcast);
        View screen = main.getWindow().getDecorView();
        // Views have no size until measured and laid out, so this fixed pass is what gives each
        // row its place before printing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        print(screen);
    }

    static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
