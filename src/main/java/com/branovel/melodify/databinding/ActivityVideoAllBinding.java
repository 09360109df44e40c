/*
 * Gives typed access to four views of the activity_video_all layout: a back ImageView, a
 * ProgressBar, the rvList RecyclerView and a FontTextViewMedium title. The inflate and bind
 * overloads that omit a component pass DataBindingUtil.getDefaultComponent() to their twins. Those
 * twins call ViewDataBinding.inflateInternal or bind with this layout's id. A concrete subclass
 * gives the found views to the protected constructor, which stores them in final fields.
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
import com.branovel.melodify.fonthelper.FontTextViewMedium;

public abstract class ActivityVideoAllBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final FontTextViewMedium txtTitle;

  /**
   * Arguments follow field-name order. The caller must pass each view already cast to its declared
   * type.
   */
  protected ActivityVideoAllBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ProgressBar progressBar, RecyclerView rvList,
      FontTextViewMedium txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.progressBar = progressBar;
    this.rvList = rvList;
    this.txtTitle = txtTitle;
  }

  /**
   * If attachToRoot is false, root is used only to work out layout params for the inflated view.
   */
  @NonNull
  public static ActivityVideoAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoAllBinding>inflateInternal(inflater, R.layout.activity_video_all, root, attachToRoot, component);
  }

  /**
   * Inflates without any parent, so the result is not attached anywhere.
   */
  @NonNull
  public static ActivityVideoAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityVideoAllBinding>inflateInternal(inflater, R.layout.activity_video_all, null, false, component);
  }

  /**
   * Uses a view that already shows activity_video_all instead of inflating one.
   */
  public static ActivityVideoAllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoAllBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVideoAllBinding)bind(component, view, R.layout.activity_video_all);
  }
}
