/*
 * Confirmation dialog for deleting the account: a data-bound layout with delete and cancel texts
 * over a blurred background image. Tapping delete reports "ok" to the listener passed in at
 * construction and then closes the dialog, while cancel only closes it. onStart sizes the window
 * to the screen width minus 100 pixels, with a fixed height chosen by Android version, and centres
 * it on a transparent background.
 */
package com.branovel.melodify.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.branovel.melodify.R;
import com.branovel.melodify.databinding.DialogDeleteAccountConformBinding;
import com.branovel.melodify.helper.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class AccountDeleteConformDialog extends DialogFragment {

    DialogDeleteAccountConformBinding mBinding;
    SessionManager sessionManager;

    public AccountDeleteConformDialog(onClickListener listener) {
        this.listener =listener;
    }

    /** The system re-creates a shown dialog with this constructor, without its listener. */
    public AccountDeleteConformDialog() {
    }

    /**
     * The listener is null when the system rebuilds the dialog through the no-argument
     * constructor, which is why onCreateView checks it first.
     */
    onClickListener listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog re-created by the system has no listener to answer to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
        mBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_delete_account_conform, container, false);
        View view = mBinding.getRoot();
        sessionManager = new SessionManager(getActivity());
        // The listener runs before the dismiss, so the caller receives "ok" while the dialog is
        // still attached.
        mBinding.txtDelete.setOnClickListener(v ->
        {
            listener.onButtonDone("ok");
            dismissAllowingStateLoss();

        });
        mBinding.txtCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        // Glide.with(this) ties the load to this fragment's lifecycle. The background drawable is
        // blurred with radius 300, then centre-cropped to fill ivBg.
        Glide.with(this)
                .load(R.drawable.bg_dialog_playlist_create_edit)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(300), new CenterCrop())
                .into(mBinding.ivBg);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not being shown as a dialog, and in that
        // case the window setup is skipped.
        if(dialog!=null) {
            dialog.setCancelable(true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // On Android 13 (API 33) and later the height is 320 pixels, otherwise 525. For
            // example, a 1080-pixel-wide screen gives a width of 980.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getDialog().getWindow().setLayout(displayMetrics.widthPixels-100, 320);
            } else {
                getDialog().getWindow().setLayout(displayMetrics.widthPixels-100, 525);
            }
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Callback for the delete choice. This dialog only ever passes "ok".
     */
    public interface onClickListener
    {
        void onButtonDone(String value);
    }
}
