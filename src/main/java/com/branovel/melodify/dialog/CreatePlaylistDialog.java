/*
 * Dialog for naming a playlist, used both to create and to rename one. The "playlist_name"
 * argument fills the text box and picks the title: "Update Playlist" when it is non-empty and "New
 * Playlist" when it is empty. The create button rejects an empty name with a field error,
 * otherwise it passes the text to the listener and closes. The close button only closes. The
 * background is a blurred, centre-cropped drawable, and onStart sizes a centred window by Android
 * version.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.branovel.melodify.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CreatePlaylistDialog extends DialogFragment implements View.OnClickListener {

    private TextView btn_close, txt_create_playlist_title;
    private TextView btn_create_playlist;
    private EditText ed_playlist_nm;
    /**
     * Filled from the arguments and required by onCreateView. Callers pass an empty string for a
     * new playlist.
     */
    private String playlist_name;
    ImageView ivBg;
    onCreatePlaylistListener listener;

    public CreatePlaylistDialog(onCreatePlaylistListener listener) {
        this.listener = listener;
    }

    /** The system re-creates a shown dialog with this constructor, without its listener. */
    public CreatePlaylistDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog re-created by the system has no listener to answer to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
        View v = inflater.inflate(R.layout.dialog_createplaylist, container, false);

        // Callers must supply "playlist_name", even if it is empty, because the check below calls
        // a method on the value.
        if (getArguments() != null) {
            playlist_name = getArguments().getString("playlist_name");
        }

        initUI(v);
        // Comparing against "" only tests for emptiness, so a name made of spaces still counts as
        // an existing name.
        if (!playlist_name.equalsIgnoreCase("")) {
            ed_playlist_nm.setText(playlist_name);
            txt_create_playlist_title.setText("Update Playlist");
        } else {
            txt_create_playlist_title.setText("New Playlist");
        }

        btn_create_playlist.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        return v;
    }

    private void initUI(View v) {

        ivBg = v.findViewById(R.id.ivBg);
        txt_create_playlist_title = v.findViewById(R.id.txt_create_playlist_title);
        btn_close = v.findViewById(R.id.btn_create_close);
        btn_create_playlist = v.findViewById(R.id.btn_create_playlist);
        ed_playlist_nm = v.findViewById(R.id.ed_playlist_nm);
        Glide.with(this)
                .load(R.drawable.bg_dialog_playlist_create_edit)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new BlurTransformation(300), new CenterCrop())
                .into(ivBg);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // On API 33 and later the height is 420 pixels, otherwise 700. The width is the screen
            // width minus 100, for example 980 on a 1080-pixel screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getDialog().getWindow().setLayout(displayMetrics.widthPixels-100, 420);
            } else {
                getDialog().getWindow().setLayout(displayMetrics.widthPixels-100, 700);
            }
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    @Override
    public void onClick(View v) {
        // Both buttons share this handler, and the clicked view's id picks the action.
        switch (v.getId()) {
            case R.id.btn_create_close:
                dismissAllowingStateLoss();
                break;

            case R.id.btn_create_playlist:
                // Only fully empty text is rejected. setError marks the field and the dialog stays
                // open for another try.
                if (ed_playlist_nm.getText().toString().equalsIgnoreCase("")) {
                    ed_playlist_nm.setError("Enter Playlist Name");
                } else {
                    // The raw text goes to the listener untrimmed, and the dialog closes after the
                    // listener returns.
                    listener.onCreatePlaylist(ed_playlist_nm.getText().toString());
                    dismissAllowingStateLoss();

                }
                break;
        }
    }

    /**
     * Callback that receives the entered name when the create button is accepted.
     */
    public interface onCreatePlaylistListener {
        void onCreatePlaylist(String playlist_name);
    }

}
