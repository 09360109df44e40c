/*
 * Bottom sheet of actions for one song. It reads the song, an optional playlist id and a type from
 * its arguments, then fills a header. A signed-in user can like or unlike the song, remove it from
 * a playlist or add it to one, and anyone can jump to the artist. Like and remove requests go
 * through the API helpers, whose callbacks report to onOptionClickListener and then close the
 * sheet. initUI must run after the arguments are read, because it uses the song and the type, and
 * the static isRemove it sets decides which branch AddRemovePlayList takes.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.a_api.UserPlaylistAddRemoveSongApi;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.varunest.sparkbutton.SparkButton;

public class OptionDialog extends DialogFragment implements View.OnClickListener {
    SessionManager sessionManager;
    LinearLayout ly_like,ly_playlist,ly_share,ly_option_view_artist;
    TextView txt_title,txt_data,txt_cancel,txt_like,txt_playlist;
    ImageView iv_image,iv_playlist;
    String playlist_id;
    Dialog pd;
    SparkButton iv_like;
    AudioModel audioModel;
    String option_type="";
    /**
     * Static, so every instance shares it. initUI sets it to false for type "user_playlist", which
     * is the remove path, and to true otherwise, and only when a session token is present.
     */
    public static boolean isRemove;
    /**
     * Set only by the one-argument constructor; the click handler and the API callbacks call into
     * it.
     */
    onOptionClickListener listener;
    public OptionDialog(onOptionClickListener listener) {
        this.listener = listener;
    }

    /** The system re-creates a shown dialog with this constructor, without its listener. */
    public OptionDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog re-created by the system has no listener to answer to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
        View view=inflater.inflate(R.layout.dialog_option,container,false);
        sessionManager=new SessionManager(getActivity());
        // "audio_model" holds the Serializable AudioModel that initUI reads, "playlist_id" is used
        // only for removal, and "type" picks the playlist row's mode. When arguments are present
        // but "type" is absent, option_type becomes null and the equalsIgnoreCase call in initUI
        // would throw.
        if(getArguments()!=null){
            audioModel=(AudioModel)getArguments().getSerializable("audio_model");
            playlist_id=getArguments().getString("playlist_id");
            option_type=getArguments().getString("type");
        }

        initUI(view);
        return view;
    }
    private void initUI(View view) {
        txt_title=view.findViewById(R.id.txt_optionTitle);
        txt_like=view.findViewById(R.id.txt_likeoption);
        txt_playlist=view.findViewById(R.id.txt_playlistoption);
        txt_data=view.findViewById(R.id.txt_optionData);
        txt_cancel=view.findViewById(R.id.txt_optionCancel);
        iv_image=view.findViewById(R.id.iv_optionImage);
        iv_like=view.findViewById(R.id.iv_optionlike);
        iv_playlist=view.findViewById(R.id.iv_optionplaylist);
        ly_like=view.findViewById(R.id.ly_optionLike);
        ly_playlist=view.findViewById(R.id.ly_optionPlaylist);
        ly_option_view_artist=view.findViewById(R.id.ly_option_view_artist);
        ly_share=view.findViewById(R.id.ly_shareSong);

        txt_title.setText(audioModel.getAudioTitle());
        txt_data.setText(audioModel.getArtist());
        // Glide loads the cover with its corners rounded by 18 pixels.
        Glide.with(getActivity()).load(audioModel.getAudioImage()).apply(new RequestOptions().transform(new RoundedCorners(18))).into(iv_image);
        // With an empty session token the like and playlist rows are hidden, since both actions
        // send that token; isRemove then keeps its previous value.
        if (sessionManager.getToken().equalsIgnoreCase("")){
            ly_like.setVisibility(View.GONE);
            ly_playlist.setVisibility(View.GONE);
        } else {
            // The label and the spark button start from the model's liked flag; playAnimation runs
            // only in LikeUnlikeSong after the server answers.
            if (audioModel.isUserLiked()) {
                txt_like.setText(getResources().getString(R.string.liked));
                iv_like.setChecked(true);
            } else {
                txt_like.setText(getResources().getString(R.string.like));
                iv_like.setChecked(false);
            }

            // For type "user_playlist" the row offers removal with a minus icon; any other type
            // offers adding.
            if (option_type.equalsIgnoreCase("user_playlist")){
                txt_playlist.setText(getResources().getString(R.string.remove_from_playlist));
                iv_playlist.setImageResource(R.drawable.icon_white_minus);
                isRemove=false;
            }else {
                txt_playlist.setText(getResources().getString(R.string.add_to_playlist));
                iv_playlist.setImageResource(R.drawable.svg_add_playlist);
                isRemove=true;
            }
        }
        // The heart icon and its row both route to LikeUnlikeSong in onClick.
        iv_like.setOnClickListener(this);
        ly_like.setOnClickListener(this);
        ly_share.setOnClickListener(this);
        ly_playlist.setOnClickListener(this);
        ly_option_view_artist.setOnClickListener(this);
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
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getDialog().getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ly_optionLike:
                LikeUnlikeSong();
                break;
            case R.id.iv_optionlike:
                LikeUnlikeSong();
                break;
            case R.id.ly_optionPlaylist:
                AddRemovePlayList();
                break;
            case R.id.ly_option_view_artist:
                listener.onViewArtist(audioModel.getArtistId());
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a like request for this song with kind "song" and the session token, but no desired
     * state, so the reply's isLiked decides the new label and button. The listener gets that value
     * and the sheet closes; on failure a toast shows and the sheet stays open.
     */
    public void LikeUnlikeSong(){
        new LikeAddRemoveSongAlbumArtistApi(getActivity(), new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
            @Override
            public void onLikeAddRemoveSuccess(String msg, boolean isLiked) {
                // Callbacks can arrive after the sheet is detached, and with no activity there is
                // nothing to toast or update, so it returns.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                if (isLiked){
                    txt_like.setText(getResources().getString(R.string.liked));
                    iv_like.playAnimation();
                    iv_like.setChecked(true);

                }else{
                    iv_like.playAnimation();
                    txt_like.setText(getResources().getString(R.string.like));
                    iv_like.setChecked(false);
                }
                listener.onClick(isLiked);
                dismissAllowingStateLoss();
            }

            @Override
            public void onLikeAddRemoveFailed(String msg) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLikeAddRemoveServerFailed(String msg) {

            }
        }).LikeAddRemove(sessionManager.getToken(),audioModel.getAudioId(),"song");
    }
    /**
     * When isRemove is false and the type is "user_playlist", this sends a "remove" request for
     * the song from playlist_id. Every other combination opens AddtoPlaylistDialog with the song
     * id under "song_id". For example, a sheet opened with type "user_playlist" removes the song,
     * and one opened with type "album" adds it.
     */
    public void AddRemovePlayList(){

        if (!isRemove){
            if (option_type.equalsIgnoreCase("user_playlist")){
                new UserPlaylistAddRemoveSongApi(getActivity(), new UserPlaylistAddRemoveSongApi.onUserPlaylistAddRemoveListener() {
                    @Override
                    public void onUserPlaylistAddRenoveSuccess(String msg) {
                        // onRemove receives the text "true", not a boolean. The list drops the
                        // song even when the sheet has been closed meanwhile.
                        listener.onRemove("true");
                        // The toast and the dismissal need an attached activity, so they are
                        // skipped once it is gone.
                        if (getActivity() == null) return;
                        dismissAllowingStateLoss();
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onUserPlaylistAddRenoveFailed(String msg) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onUserPlaylistAddRenoveServerFailed(String msg) {
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }).onUserPlaylistAddRemove(sessionManager.getToken(),playlist_id,audioModel.getAudioId(),"remove");

            }else{
                AddtoPlaylistDialog addtoPlaylistDialog = new AddtoPlaylistDialog();
                Bundle args = new Bundle();
                args.putString("song_id",audioModel.getAudioId());
                addtoPlaylistDialog.setArguments(args);
                addtoPlaylistDialog.show(getFragmentManager(), "addtoplaylist");
            }
        }else {
            // The add picker gets only the song id, and this sheet stays open beneath it.
            AddtoPlaylistDialog addtoPlaylistDialog = new AddtoPlaylistDialog();
            Bundle args = new Bundle();
            args.putString("song_id",audioModel.getAudioId());
            addtoPlaylistDialog.setArguments(args);
            addtoPlaylistDialog.show(getActivity().getSupportFragmentManager(), "addtoplaylist");
        }

    }

    /**
     * Host callbacks: onClick receives the server's new liked state, onRemove receives the text
     * "true" after a removal, and onViewArtist receives the artist id from the model.
     */
    public interface onOptionClickListener{
        void onClick(boolean islike);
        void onRemove(String status);
        void onViewArtist(String id);
    }
}
