/*
 * Abstract binding for the list_search_album row, exposing its image, outer LinearLayout and two
 * text views as final fields that a concrete subclass fills. Each static inflate overload ends in
 * inflateInternal with this layout, either under a given parent or with no parent and unattached.
 * The bind overloads wrap a view that is already inflated. The overloads without a component
 * argument pass DataBindingUtil's default component.
 */
package com.branovel.melodify.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.branovel.melodify.R;
import com.branovel.melodify.fonthelper.FontTextView;
import com.branovel.melodify.fonthelper.FontTextViewMedium;

public abstract class ListSearchAlbumBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivImage;
    @NonNull
    public final LinearLayout llMain;
    @NonNull
    public final FontTextView txtAlbumDesc;
    @NonNull
    public final FontTextViewMedium txtAlbumTitle;

    protected ListSearchAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivImage, LinearLayout llMain, FontTextView txtAlbumDesc,
            FontTextViewMedium txtAlbumTitle) {
        // _localFieldCount is the number of observable fields the subclass watches. The
        // implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.llMain = llMain;
        this.txtAlbumDesc = txtAlbumDesc;
        this.txtAlbumTitle = txtAlbumTitle;
    }

    @NonNull
    public static ListSearchAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListSearchAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters, and the caller adds
        // the row to a parent itself.
        return ViewDataBinding.<ListSearchAlbumBinding>inflateInternal(inflater, R.layout.list_search_album, root, attachToRoot, component);
    }

    @NonNull
    public static ListSearchAlbumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ListSearchAlbumBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With a null parent, layout parameters declared on the row's root are not resolved
        // against any parent, and the view is returned detached.
        return ViewDataBinding.<ListSearchAlbumBinding>inflateInternal(inflater, R.layout.list_search_album, null, false, component);
    }

    public static ListSearchAlbumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListSearchAlbumBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the data binding mapper pick the matching implementation. The cast
        // assumes the view really was inflated from list_search_album.
        return (ListSearchAlbumBinding)bind(component, view, R.layout.list_search_album);
    }
}
