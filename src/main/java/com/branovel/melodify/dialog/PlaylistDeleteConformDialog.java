/*
 * Confirmation dialog for deleting a playlist. The delete text reports "ok" to the host and
 * closes, while the cancel text or the back key closes it with no callback. It performs no
 * deletion itself.
 */
package com.branovel.melodify.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.branovel.melodify.R;
import com.branovel.melodify.databinding.DialogDeletePlaylistConformBinding;
import com.branovel.melodify.helper.SessionManager;

public class PlaylistDeleteConformDialog extends DialogFragment {
    DialogDeletePlaylistConformBinding mBinding;
    SessionManager sessionManager;
    /**
     * Set by the one-argument constructor and called only by the delete handler.
     */
    onClickListener listener;
    public PlaylistDeleteConformDialog(onClickListener listener) {
        this.listener = listener;
    }

    /** The system re-creates a shown dialog with this constructor, without its listener. */
    public PlaylistDeleteConformDialog() {
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog re-created by the system has no listener to answer to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
        // Data binding inflates the layout and exposes txtDelete and txtCancel as typed fields.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_delete_playlist_conform, container, false);
        View view = mBinding.getRoot();

        sessionManager = new SessionManager(getActivity());
        // The listener hears of the choice before the dialog closes, and "ok" is the only value
        // ever passed.
        mBinding.txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onButtonDone("ok");
                dismissAllowingStateLoss();
            }
        });

        mBinding.txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * onButtonDone is called only on confirmation.
     */
    public interface onClickListener{
        void onButtonDone(String msg);
    }
}
