/*
 * Gives typed access to the views of the dialog_sort_watchlist layout: three RadioButtons (rbAsc,
 * rbDsc, rbRecent) and a TextView named txtCancel. The inflate and bind overloads that leave out a
 * component supply DataBindingUtil.getDefaultComponent() and call their twins. Those twins use
 * ViewDataBinding.inflateInternal or bind with this layout id. A concrete subclass hands the found
 * views to the protected constructor, which stores them in final fields.
 */
package com.branovel.melodify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branovel.melodify.R;

public abstract class DialogSortWatchlistBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton rbAsc;

  @NonNull
  public final RadioButton rbDsc;

  @NonNull
  public final RadioButton rbRecent;

  @NonNull
  public final TextView txtCancel;

  /**
   * The four views are taken in field-name order and are fixed after construction.
   */
  protected DialogSortWatchlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton rbAsc, RadioButton rbDsc, RadioButton rbRecent, TextView txtCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rbAsc = rbAsc;
    this.rbDsc = rbDsc;
    this.rbRecent = rbRecent;
    this.txtCancel = txtCancel;
  }

  /**
   * When attachToRoot is false, root only shapes the layout params of the new view.
   */
  @NonNull
  public static DialogSortWatchlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSortWatchlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSortWatchlistBinding>inflateInternal(inflater, R.layout.dialog_sort_watchlist, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the dialog view starts detached.
   */
  @NonNull
  public static DialogSortWatchlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSortWatchlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogSortWatchlistBinding>inflateInternal(inflater, R.layout.dialog_sort_watchlist, null, false, component);
  }

  /**
   * Binds an existing view that already holds this layout.
   */
  public static DialogSortWatchlistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base bind result to this type.
   */
  @Deprecated
  public static DialogSortWatchlistBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSortWatchlistBinding)bind(component, view, R.layout.dialog_sort_watchlist);
  }
}
