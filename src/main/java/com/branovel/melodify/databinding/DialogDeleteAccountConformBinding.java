/*
 * Gives typed access to three views of the dialog_delete_account_conform layout: an ImageView
 * named ivBg and two FontTextViewMedium labels, txtCancel and txtDelete. Overloads without a
 * component fill in DataBindingUtil.getDefaultComponent() and delegate to their twins. Those twins
 * inflate through ViewDataBinding.inflateInternal or wrap a view through bind, using this layout
 * id. The views are handed in once through the protected constructor.
 */
package com.branovel.melodify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branovel.melodify.R;
import com.branovel.melodify.fonthelper.FontTextViewMedium;

public abstract class DialogDeleteAccountConformBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final FontTextViewMedium txtCancel;

  @NonNull
  public final FontTextViewMedium txtDelete;

  /**
   * The order is ivBg, txtCancel, txtDelete, matching the fields rather than their position in the
   * layout.
   */
  protected DialogDeleteAccountConformBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBg, FontTextViewMedium txtCancel,
      FontTextViewMedium txtDelete) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBg = ivBg;
    this.txtCancel = txtCancel;
    this.txtDelete = txtDelete;
  }

  /**
   * Inflates into root when attachToRoot is true. Otherwise root supplies only layout parameters.
   */
  @NonNull
  public static DialogDeleteAccountConformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeleteAccountConformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogDeleteAccountConformBinding>inflateInternal(inflater, R.layout.dialog_delete_account_conform, root, attachToRoot, component);
  }

  /**
   * Creates a parentless view, so layout params come from the layout itself.
   */
  @NonNull
  public static DialogDeleteAccountConformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogDeleteAccountConformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogDeleteAccountConformBinding>inflateInternal(inflater, R.layout.dialog_delete_account_conform, null, false, component);
  }

  /**
   * Binds a view that already contains this layout.
   */
  public static DialogDeleteAccountConformBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogDeleteAccountConformBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (DialogDeleteAccountConformBinding)bind(component, view, R.layout.dialog_delete_account_conform);
  }
}
