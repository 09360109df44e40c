/*
 * Checks the generated data-binding classes under Robolectric. inflate and setContentView must tie
 * each binding field to the very view object in the layout's tree. bind must refuse a root whose
 * tag names another layout.
 */
package com.branovel.melodify;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.branovel.melodify.databinding.ActivityVideoAllBinding;
import com.branovel.melodify.databinding.DialogDeletePlaylistConformBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest extends AppTest {

    @Test
    public void inflateBindsTheViewsOfTheLayout() {
        DialogDeletePlaylistConformBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.dialog_delete_playlist_conform, null, false);
        View root = binding.getRoot();
        // assertSame, not assertEquals: the field must be the same view instance the tree holds.
        assertSame(root.findViewById(R.id.txtDelete), binding.txtDelete);
        assertSame(root.findViewById(R.id.txtCancel), binding.txtCancel);
    }

    @Test
    public void setContentViewBindsTheActivityLayout() {
        // A plain Activity is enough, because DataBindingUtil.setContentView sets the layout
        // itself and returns the binding for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityVideoAllBinding binding = DataBindingUtil.setContentView(activity, R.layout.activity_video_all);
        assertSame(activity.findViewById(R.id.rvList), binding.rvList);
        assertSame(activity.findViewById(R.id.txtTitle), binding.txtTitle);
        assertSame(activity.findViewById(R.id.ivBack), binding.ivBack);
    }

    @Test
    public void aRootWithAnotherTagIsRefused() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.dialog_delete_playlist_conform, null, false);
        // The generated bind compares the root's tag with its own layout's tag, so a tag naming
        // another layout makes it throw IllegalArgumentException instead of binding.
        view.setTag("layout/dialog_sort_watchlist_0");
        assertThrows(IllegalArgumentException.class, () -> DialogDeletePlaylistConformBinding.bind(view));
    }
}
