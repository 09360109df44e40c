/*
 * Gives typed access to the two FontTextViewMedium labels, txtCancel and txtDelete, of the
 * dialog_delete_playlist_conform layout. Each short inflate or bind overload adds
 * DataBindingUtil.getDefaultComponent() and calls its twin. That twin calls
 * ViewDataBinding.inflateInternal or bind with this layout id. The subclass passes the two views
 * to the protected constructor, which keeps them in final fields.
 */
package com.branovel.melodify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branovel.melodify.R;
import com.branovel.melodify.fonthelper.FontTextViewMedium;

public abstract class DialogDeletePlaylistConformBinding extends ViewDataBinding {
  @NonNull
  public final FontTextViewMedium txtCancel;

  @NonNull
  public final FontTextViewMedium txtDelete;

  /**
   * Takes txtCancel before txtDelete, following field-name order.
   */
  protected DialogDeletePlaylistConformBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FontTextViewMedium txtCancel, FontTextViewMedium txtDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.txtCancel = txtCancel;
    this.txtDelete = txtDelete;
  }

  /**
   * root is the optional parent. The view is added to it only when attachToRoot is true.
   */
  @NonNull
  public static DialogDeletePlaylistConformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeletePlaylistConformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDeletePlaylistConformBinding>inflateInternal(inflater, R.layout.dialog_delete_playlist_conform, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static DialogDeletePlaylistConformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeletePlaylistConformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDeletePlaylistConformBinding>inflateInternal(inflater, R.layout.dialog_delete_playlist_conform, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout with the default component.
   */
  public static DialogDeletePlaylistConformBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDeletePlaylistConformBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogDeletePlaylistConformBinding)bind(component, view, R.layout.dialog_delete_playlist_conform);
  }
}
