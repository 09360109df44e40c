/*
 * Material bottom sheet for choosing a sort order. It preselects the radio button named by the
 * "type" argument. A tap on any option sends a fixed label, the type, the sort field and the
 * direction to onSortListener, then closes. The host must put "type" in the arguments before
 * showing it.
 */
package com.branovel.melodify.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.branovel.melodify.R;
import com.branovel.melodify.databinding.DialogSortWatchlistBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

 public class ZBottomSheet extends BottomSheetDialogFragment {

    DialogSortWatchlistBinding mBinding;
    View view;
    /**
     * Holds the current choice as "recent", "asc" or "dsc"; sortBy and sortOrder are the values
     * sent with it.
     */
    String type = "";
    String sortBy = "";
    String sortOrder = "";


    onSortListener listener;

    public ZBottomSheet(onSortListener listener) {
        this.listener = listener;
    }

    /** The system re-creates a shown dialog with this constructor, without its listener. */
    public ZBottomSheet() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog re-created by the system has no listener to answer to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_sort_watchlist, container, false);
        view = mBinding.getRoot();

        // Arguments are required here: a missing bundle throws on this line, and a missing "type"
        // key makes initUI's switch on a null string throw.
        type = getArguments().getString("type");

        initUI();

        mBinding.txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });


        return view;
    }

    private void initUI() {

        // An unknown type leaves every button unchecked.
        switch (type) {

            case "recent":
                mBinding.rbRecent.setChecked(true);
                break;
            case "asc":
                mBinding.rbAsc.setChecked(true);
                break;
            case "dsc":
                mBinding.rbDsc.setChecked(true);
                break;
            default:
                break;
        }


        // Recently added sends an empty sortBy and an empty sortOrder.
        mBinding.rbRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "recent";
                sortBy = "";
                sortOrder = "";
                listener.onSort("Recently added", type, sortBy, sortOrder);
                dismissAllowingStateLoss();

            }
        });

        mBinding.rbAsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "asc";
                sortBy = "name";
                sortOrder = "asc";
                listener.onSort("Title (A-Z)", type, sortBy, sortOrder);
                dismissAllowingStateLoss();


            }
        });

        // The type is "dsc" but the sort order sent is "desc", so a tap here calls onSort("Title
        // (Z-A)", "dsc", "name", "desc").
        mBinding.rbDsc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "dsc";
                sortBy = "name";
                sortOrder = "desc";
                listener.onSort("Title (Z-A)", type, sortBy, sortOrder);
                dismissAllowingStateLoss();

            }
        });

    }

    /**
     * title is a fixed English label and type echoes the tapped button. sortBy and sortOrder are
     * either both empty or "name" with "asc" or "desc".
     */
    public interface onSortListener {
        void onSort(String title, String type, String sortBy, String sortOrder);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
