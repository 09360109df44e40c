/*
 * Non-cancelable confirmation dialog with OK and cancel texts. OK calls the onback listener's
 * onClose, and cancel only dismisses the dialog. The window wraps its content on a transparent
 * background.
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
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.branovel.melodify.R;

public class CloseDialog extends DialogFragment {

    /**
     * The listener is null when the system rebuilds the dialog through the no-argument
     * constructor.
     */
    onback onback;

    public CloseDialog(onback onback) {
        this.onback = onback;
    }

    /** The system re-creates a shown dialog with this constructor, without its listener. */
    public CloseDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog re-created by the system has no listener to answer to, so it closes.
        if (onback == null) dismissAllowingStateLoss();
        View view = inflater.inflate(R.layout.dialog_close, container, false);

        TextView txt_logout_ok = view.findViewById(R.id.txt_logout_ok);
        TextView txt_logout_cancel = view.findViewById(R.id.txt_logout_cancel);


        // OK does not dismiss this dialog itself, so any closing is left to the listener's
        // onClose.
        txt_logout_ok.setOnClickListener(v ->   onback.onClose());
        txt_logout_cancel.setOnClickListener(v -> dismissAllowingStateLoss());

        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();


        if(dialog!=null) {
            // Not cancelable, so back presses and taps outside do nothing, and the two buttons are
            // the only way to respond.
            dialog.setCancelable(false);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }



    /**
     * Callback fired when the user confirms with OK.
     */
    public interface onback{
        void onClose();
    }

}
