/*
 * Reads a playlist's details from its arguments and shows the title and cover. Row taps go to the
 * host through onOptionClickListener. The sheet sends no request itself, so the host carries out
 * whichever action it is told.
 */
package com.branovel.melodify.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.branovel.melodify.R;
import com.branovel.melodify.helper.SessionManager;
import com.bumptech.glide.Glide;

/**
 * Menu for one playlist. Each row reports a fixed action string ("add", "edit" or "delete") to the
 * listener and then closes. The cancel row only closes.
 */
public class PlayListMoreDialog extends DialogFragment implements View.OnClickListener {
    SessionManager sessionManager;
    private LinearLayout ly_add_songs,ly_playlist_edit,ly_playlist_delete;
    private TextView txt_title,txt_data,txt_cancel;
    private ImageView iv_image,iv_playlist;
    /**
     * Filled from the arguments under the matching "playlist_..." keys; only the title and the
     * image are shown.
     */
    private String playlist_id,playlist_title,playlist_image,playlist_songs;
    Dialog pd;
    onOptionClickListener listener;

    /**
     * Supplies the listener that each action row calls.
     */
    public PlayListMoreDialog(onOptionClickListener listener) {
        this.listener = listener;
    }

    /** The system re-creates a shown dialog with this constructor, without its listener. */
    public PlayListMoreDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog re-created by the system has no listener to answer to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
        View view=inflater.inflate(R.layout.dialog_playlist_more,container,false);
        sessionManager=new SessionManager(getActivity());
        // Without arguments all four fields stay null, so the title is blank and Glide is given
        // null.
        if(getArguments()!=null){
            playlist_id=getArguments().getString("playlist_id");
            playlist_title=getArguments().getString("playlist_title");
            playlist_image=getArguments().getString("playlist_image");
            playlist_songs=getArguments().getString("playlist_songs");

        }

        initUI(view);
        return view;
    }
    private void initUI(View view) {
        txt_title=view.findViewById(R.id.txt_title);
        txt_data=view.findViewById(R.id.txt_data);
        txt_cancel=view.findViewById(R.id.txt_optionCancel);
        iv_image=view.findViewById(R.id.iv_image);
        ly_add_songs=view.findViewById(R.id.ly_add_songs);
        ly_playlist_edit=view.findViewById(R.id.ly_playlist_edit);
        ly_playlist_delete=view.findViewById(R.id.ly_playlist_delete);

        txt_title.setText(playlist_title);
        // Glide.with throws IllegalArgumentException for an activity that is already destroyed,
        // and catching it leaves the cover empty instead of crashing.
        try {
            Glide.with(getActivity()).load(playlist_image).into(iv_image);
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
        ly_add_songs.setOnClickListener(this);
        ly_playlist_edit.setOnClickListener(this);
        ly_playlist_delete.setOnClickListener(this);
        // The cancel text closes the sheet without calling the listener.
        txt_cancel.setOnClickListener(this);
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ly_add_songs:
                listener.onClick("add");
                dismissAllowingStateLoss();
                break;
            case R.id.ly_playlist_edit:
                listener.onClick("edit");
                dismissAllowingStateLoss();
                break;
            case R.id.ly_playlist_delete:
                listener.onClick("delete");
                dismissAllowingStateLoss();
                break;
            case R.id.txt_optionCancel:
                dismissAllowingStateLoss();
                break;
            default:
                break;

        }
    }

    /**
     * Receives "add", "edit" or "delete", and the host must match these exact strings.
     */
    public interface onOptionClickListener{
        void onClick(String action);
    }
}
