/*
 * Maps the app's six data-bound layouts to their binding classes for the Android data binding
 * framework. A static SparseIntArray turns each R.layout id into a small local constant.
 * getDataBinder switches on that constant, checks the root view's tag against the expected
 * "layout/<name>_0" string and constructs the matching binding. getLayoutId goes the opposite way,
 * from tag string to layout id, through a HashMap held in a nested class, and convertBrIdToString
 * resolves binding variable ids in the same way. Layouts that are not in the table give null or 0.
 */
package com.branovel.melodify;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.branovel.melodify.databinding.ActivityAccountDeleteBindingImpl;
import com.branovel.melodify.databinding.ActivityVideoAllBindingImpl;
import com.branovel.melodify.databinding.DialogDeleteAccountConformBindingImpl;
import com.branovel.melodify.databinding.DialogDeletePlaylistConformBindingImpl;
import com.branovel.melodify.databinding.DialogSortWatchlistBindingImpl;
import com.branovel.melodify.databinding.ListSearchAlbumBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYACCOUNTDELETE = 1;

  private static final int LAYOUT_ACTIVITYVIDEOALL = 2;

  private static final int LAYOUT_DIALOGDELETEACCOUNTCONFORM = 3;

  private static final int LAYOUT_DIALOGDELETEPLAYLISTCONFORM = 4;

  private static final int LAYOUT_DIALOGSORTWATCHLIST = 5;

  private static final int LAYOUT_LISTSEARCHALBUM = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_delete, LAYOUT_ACTIVITYACCOUNTDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_all, LAYOUT_ACTIVITYVIDEOALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_account_conform, LAYOUT_DIALOGDELETEACCOUNTCONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_delete_playlist_conform, LAYOUT_DIALOGDELETEPLAYLISTCONFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sort_watchlist, LAYOUT_DIALOGSORTWATCHLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_search_album, LAYOUT_LISTSEARCHALBUM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.dialog_sort_watchlist yields 5 and reaches that case, while a layout
    // id from elsewhere yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout was inflated, and a view with no tag cannot be
      // matched, so this throws before any binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTDELETE: {
          // The tag must match exactly, so a known layout id with a different tag is rejected
          // rather than bound to the wrong class.
          if ("layout/activity_account_delete_0".equals(tag)) {
            return new ActivityAccountDeleteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIDEOALL: {
          if ("layout/activity_video_all_0".equals(tag)) {
            return new ActivityVideoAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_video_all is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETEACCOUNTCONFORM: {
          if ("layout/dialog_delete_account_conform_0".equals(tag)) {
            return new DialogDeleteAccountConformBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_account_conform is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELETEPLAYLISTCONFORM: {
          if ("layout/dialog_delete_playlist_conform_0".equals(tag)) {
            return new DialogDeletePlaylistConformBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_delete_playlist_conform is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSORTWATCHLIST: {
          if ("layout/dialog_sort_watchlist_0".equals(tag)) {
            return new DialogSortWatchlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sort_watchlist is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTSEARCHALBUM: {
          if ("layout/list_search_album_0".equals(tag)) {
            return new ListSearchAlbumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_search_album is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In this multi-root form, a null or empty array returns null before any lookup, and only the
    // first view's tag is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so after the tag check every known layout still returns null here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // This is the reverse of the tag check above: "layout/list_search_album_0" gives
    // R.layout.list_search_album, and an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all", and SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the data binding library's base adapters mapper, so the framework also consults it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * As a holder class, its table is built on the first use of convertBrIdToString, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * This table is used only by getLayoutId, and its keys are the same tag strings that
   * getDataBinder checks, so the two must change together.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_account_delete_0", R.layout.activity_account_delete);
      sKeys.put("layout/activity_video_all_0", R.layout.activity_video_all);
      sKeys.put("layout/dialog_delete_account_conform_0", R.layout.dialog_delete_account_conform);
      sKeys.put("layout/dialog_delete_playlist_conform_0", R.layout.dialog_delete_playlist_conform);
      sKeys.put("layout/dialog_sort_watchlist_0", R.layout.dialog_sort_watchlist);
      sKeys.put("layout/list_search_album_0", R.layout.list_search_album);
    }
  }
}
