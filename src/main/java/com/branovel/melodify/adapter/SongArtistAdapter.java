/*
 * Lists an artist's songs with title, artist and image. A tap on a row starts playback through
 * MainActivity. The options button opens an OptionDialog whose callbacks change the like flag,
 * remove the row or forward an artist id to the listener. Compared with the general song list, it
 * adds no highlight for the playing song and no title filter. A tap is skipped only while
 * NotificationService.isAd is true.
 */
package com.branovel.melodify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.dialog.OptionDialog;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SongArtistAdapter extends RecyclerView.Adapter<SongArtistAdapter.FavoriteViewHolder> {
    /**
     * A static field of this class, separate from SongAdapter.isChangeMusic. It is set true
     * whenever an options menu opens here.
     */
    public static boolean isChangeMusic = false;
    Context context;
    /**
     * Held by reference. The removals made from the dialog change the caller's list too.
     */
    ArrayList<AudioModel> arrayList;
    onViewListener listener;
    /**
     * Handed to MainActivity on play. It also chooses the dialog type, where "userplaylist" in any
     * case gives "user_playlist".
     */
    String whichplay;
    String playlist_id;

    String page;

    public SongArtistAdapter(Context context, ArrayList<AudioModel> arrayList, String playlist_id, String whichplay, onViewListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.whichplay = whichplay;
        this.playlist_id = playlist_id;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses its own row layout, but that layout must provide the four ids the holder looks up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_song_artist, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.txt_songName.setText(arrayList.get(position).getAudioTitle());
        holder.txt_songDetails.setText(arrayList.get(position).getArtist());
        // Loads the image with no transformation. Glide cancels any earlier load into this
        // ImageView when the row is reused.
        Glide.with(context).load(arrayList.get(position).getAudioImage()).into(holder.iv_songImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does nothing while an ad plays. Otherwise the full list and the row
                // index go to MainActivity.
                if (!NotificationService.isAd) {
                    ((MainActivity) context).onClickPlaySong(arrayList, position, whichplay);
                    // Redraws all rows after starting playback.
                    notifyDataSetChanged();
                }
            }
        });
        holder.iv_option.setOnClickListener(view -> {
            // Set as soon as the button is tapped, before the dialog is built.
            isChangeMusic = true;
            OptionDialog dialog = new OptionDialog(new OptionDialog.onOptionClickListener() {
                @Override
                public void onClick(boolean isLiked) {
                    // Changes only the model's flag. No row is redrawn.
                    arrayList.get(position).setUserLiked(isLiked);
                }

                @Override
                public void onRemove(String status) {
                    // Removes the object at the bound position. The given status is not used.
                    arrayList.remove(arrayList.get(position));
                    // Redraws every row, so the rows after the removed one shift up.
                    notifyDataSetChanged();
                }

                @Override
                public void onViewArtist(String artist_id) {
                    // Passes the artist id through to this adapter's listener.
                    listener.onViewArtist(artist_id);
                }
            });
            Bundle bundle = new Bundle();
            // The dialog gets the row's model, the playlist id and the type chosen just below.
            bundle.putSerializable("audio_model", arrayList.get(position));
            bundle.putString("playlist_id", playlist_id);
            if (whichplay.equalsIgnoreCase("userplaylist"))
                bundle.putString("type", "user_playlist");
            else
                bundle.putString("type", "song");
            dialog.setArguments(bundle);
            try {
                // If the activity's window cannot show the dialog, BadTokenException is caught and
                // nothing happens.
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "option_menu");
            } catch (WindowManager.BadTokenException e) {

            }
        });
    }


    @Override
    public int getItemCount() {
        // Reflects removals made through the dialog, since they change this same list.
        return arrayList.size();
    }

    /**
     * Not static, so every holder keeps a reference to its adapter. Its views are looked up once
     * per holder.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_songImage;
        private final ImageView iv_option;
        private final TextView txt_songName;
        private final TextView txt_songDetails;

        public FavoriteViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_songImage = itemView.findViewById(R.id.iv_songImage);
            iv_option = itemView.findViewById(R.id.iv_songoption);
            txt_songName = itemView.findViewById(R.id.txt_songName);
            txt_songDetails = itemView.findViewById(R.id.txt_songDetails);

        }
    }

    /**
     * Implemented by the owning screen to open an artist by id.
     */
    public interface onViewListener {
        void onViewArtist(String artist_id);
    }
}
