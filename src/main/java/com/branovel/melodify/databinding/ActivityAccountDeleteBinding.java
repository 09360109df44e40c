/*
 * Gives typed access to six views of the activity_account_delete layout: two FontEdittextView
 * inputs, a back ImageView, a ProgressBar, a RecyclerView and a FontTextViewBold. Each inflate or
 * bind overload without a component forwards to its twin, passing
 * DataBindingUtil.getDefaultComponent(). Those twins end in ViewDataBinding.inflateInternal or
 * bind, using this layout's id. A concrete subclass supplies the found views through the protected
 * constructor, and they stay fixed after that.
 */
package com.branovel.melodify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.fonthelper.FontEdittextView;
import com.branovel.melodify.fonthelper.FontTextViewBold;

public abstract class ActivityAccountDeleteBinding extends ViewDataBinding {
  @NonNull
  public final FontEdittextView edtPassword;

  @NonNull
  public final FontEdittextView edtReason;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvReasons;

  @NonNull
  public final FontTextViewBold txtDeleteAccount;

  /**
   * Parameters arrive in field-name order, not layout order. The subclass is responsible for
   * casting each found view to the matching type.
   */
  protected ActivityAccountDeleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FontEdittextView edtPassword, FontEdittextView edtReason, ImageView ivBack,
      ProgressBar progressBar, RecyclerView rvReasons, FontTextViewBold txtDeleteAccount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.edtPassword = edtPassword;
    this.edtReason = edtReason;
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.rvReasons = rvReasons;
    this.txtDeleteAccount = txtDeleteAccount;
  }

  /**
   * When attachToRoot is true the new view is added to root. Otherwise root only supplies the
   * layout parameters.
   */
  @NonNull
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountDeleteBinding>inflateInternal(inflater, R.layout.activity_account_delete, root, attachToRoot, component);
  }

  /**
   * Inflates with a null root and attachToRoot false, so the returned view is detached and has no
   * parent layout params.
   */
  @NonNull
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountDeleteBinding>inflateInternal(inflater, R.layout.activity_account_delete, null, false, component);
  }

  /**
   * Wraps a view that already holds this layout instead of inflating a new one, using the default
   * component.
   */
  public static ActivityAccountDeleteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountDeleteBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAccountDeleteBinding)bind(component, view, R.layout.activity_account_delete);
  }
}
