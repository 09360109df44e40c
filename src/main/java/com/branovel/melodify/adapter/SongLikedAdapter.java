/*
 * Shows a list of songs in a RecyclerView, highlights the one PlayerHelper reports as playing, and
 * lets the user search the list by title. Tapping a row passes the shown list and the row index to
 * MainActivity to start playback. The per-row option button opens an OptionDialog, and its
 * callbacks drop the row from both lists and redraw. The filter reads fullList and replaces
 * arrayList, which binding and counting read. The context must be castable to MainActivity for row
 * taps and to FragmentActivity for the option menu.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.dialog.OptionDialog;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SongLikedAdapter extends RecyclerView.Adapter<SongLikedAdapter.FavoriteViewHolder> implements Filterable {
    Context context;
    /**
     * The list the rows are drawn from. The filter replaces it with its result, and at
     * construction it is the very same object as fullList.
     */
    ArrayList<AudioModel> arrayList;
    /**
     * Search source for the filter. It changes only when a row is removed through the option
     * dialog.
     */
    ArrayList<AudioModel> fullList;
    /**
     * Play source tag. It is passed on to onClickPlaySong, and the value "userplaylist" (any case)
     * opens the option dialog in user-playlist mode.
     */
    String whichplay;
    String playlist_id;
    onViewListener listener;
    /**
     * Shared flag, set to true whenever a row's option menu is opened. Nothing in this adapter
     * sets it back to false.
     */
    public static boolean isChangeMusic = false;

    public SongLikedAdapter(Context context, ArrayList<AudioModel> arrayList, String playlist_id, String whichplay, onViewListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.fullList = arrayList;
        this.whichplay = whichplay;
        this.playlist_id = playlist_id;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_song, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, final int position) {
        // The playing-song highlight is applied only when PlayerHelper holds a non-null, non-empty
        // play list. Otherwise the row's title color and wave icon are left as they are.
        if (PlayerHelper.songPlayList != null && arrayList != null) {
            if (PlayerHelper.songPlayList.size() > 0) {
                AudioModel audioModel = arrayList.get(position);
                // Songs are matched by audio link against the entry at PlayerHelper.pos, ignoring
                // case. For example, a row linking "x/Song.mp3" matches a playing "x/song.mp3" and
                // gets the blue title and the visible wave icon.
                if (audioModel.getAudioLink().equalsIgnoreCase(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioLink())) {
                    holder.txt_songName.setTextColor(context.getResources().getColor(R.color.blue_text_color1));
                    holder.iv_wave.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_wave.setVisibility(View.GONE);
                    holder.txt_songName.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }
        holder.txt_songName.setText(arrayList.get(position).getAudioTitle());
        holder.txt_songDetails.setText(arrayList.get(position).getArtist());
        Glide.with(context)
                .load(arrayList.get(position).getAudioImage())
                .into(holder.iv_songImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a tap plays nothing and shows a short toast instead. When online,
                // the tap is silently ignored while NotificationService.isAd is true.
                if (InternetDetector.getInstance(context).isConnected()) {
                    if (!NotificationService.isAd) {
                        ((MainActivity) context).onClickPlaySong(arrayList, position, whichplay);
                        // Redraws every row so the highlight moves to the song just started.
                        notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.iv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is raised before the dialog is built, so it stays set even if showing
                // the dialog fails.
                isChangeMusic = true;
                OptionDialog dialog = new OptionDialog(new OptionDialog.onOptionClickListener() {
                    @Override
                    public void onClick(boolean curruser_like_status) {
                        // On a like-status change, the new flag is written onto the song object
                        // before the row is dropped.
                        arrayList.get(position).setUserLiked(curruser_like_status);
                        // Removes the item at that index, and the same item from the full list.
                        fullList.remove(arrayList.remove(position));
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onRemove(String status) {
                        // The removal callback ignores the status string and drops the row the
                        // same way as a like change.
                        fullList.remove(arrayList.remove(position));
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onViewArtist(String artist_id) {
                        // Artist requests are passed unchanged to the listener given at
                        // construction.
                        listener.onViewArtist(artist_id);
                    }
                });
                Bundle bundle = new Bundle();
                // The dialog receives the song object itself and the playlist id.
                bundle.putSerializable("audio_model", arrayList.get(position));
                bundle.putString("playlist_id", playlist_id);
                // The type key tells the dialog whether it was opened from a user playlist or
                // anywhere else ("song").
                if (whichplay.equalsIgnoreCase("userplaylist"))
                    bundle.putString("type", "user_playlist");
                else
                    bundle.putString("type", "song");
                dialog.setArguments(bundle);
                try {
                    // The dialog is shown under the tag "option_menu". If the activity's window
                    // token is no longer valid, the BadTokenException is caught and nothing is
                    // shown.
                    dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "option_menu");
                } catch (WindowManager.BadTokenException e) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after a search it reports only the matching songs.
        return arrayList.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh Filter. Android runs performFiltering on a worker thread and
        // publishResults on the main thread, so only publishResults touches adapter state.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query hands back the full list object itself.
                if (charSequence == null || charSequence.length() <= 0) {
                    filterResults.count = fullList.size();
                    filterResults.values = fullList;
                } else {
                    ArrayList<AudioModel> searchResults = new ArrayList<>();
                    for (int i = 0; i < fullList.size(); i++) {
                        // Case-insensitive substring match on the title over the full list, e.g.
                        // query "lo" matches "Hello".
                        if (fullList.get(i).getAudioTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchResults.add(fullList.get(i));
                        }
                    }
                    filterResults.count = searchResults.size();
                    filterResults.values = searchResults;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list is replaced by the result. fullList stays, so each later query
                // searches the whole list again.
                arrayList = (ArrayList<AudioModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not search the view tree
     * again.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_songImage, iv_wave, iv_option;
        private final TextView txt_songName, txt_songDetails;

        public FavoriteViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_songImage = itemView.findViewById(R.id.iv_songImage);
            iv_wave = itemView.findViewById(R.id.iv_wave);
            iv_option = itemView.findViewById(R.id.iv_songoption);
            txt_songName = itemView.findViewById(R.id.txt_songName);
            txt_songDetails = itemView.findViewById(R.id.txt_songDetails);
        }
    }

    /**
     * Callback the host implements to open an artist from the option dialog.
     */
    public interface onViewListener {
        void onViewArtist(String artist_id);
    }
}
