/*
 * Lists songs with title, artist, image and an options button. It highlights the row whose audio
 * link matches the song now playing in PlayerHelper's shared playlist. A tap, when online and no
 * ad is playing, gives MainActivity the shown list and the row index to start playback, then
 * redraws so the highlight moves. The options button opens an OptionDialog whose callbacks change
 * the like flag, remove the row or forward an artist id. As a Filterable, arrayList holds the rows
 * on screen and fullList the source that title searches run over.
 */
package com.branovel.melodify.adapter;

import android.annotation.SuppressLint;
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
import com.branovel.melodify.helper.GlobalValue;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;

import java.util.ArrayList;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.FavoriteViewHolder> implements Filterable {
    /**
     * Static, so it is shared by every SongAdapter. It is set true whenever an options menu opens
     * and is never reset in this class.
     */
    public static boolean isChangeMusic = false;
    Context context;
    ArrayList<AudioModel> arrayList;
    /**
     * The unfiltered source that the filter searches. It starts as the same list object as
     * arrayList and is replaced only by updateAdapter.
     */
    ArrayList<AudioModel> fullList;
    onViewListener listener;
    /**
     * Passed to MainActivity when playing. The value "userplaylist" in any letter case makes the
     * options dialog open with type "user_playlist".
     */
    String whichplay;
    String playlist_id;

    /**
     * Replaces the list reference, which the filter then searches, and redraws every row.
     */
    public void updateAdapter(ArrayList<AudioModel> arrayList) {
        // Assigning both fields drops any active filter, so every song in the new list is shown
        // until the next query.
        this.arrayList = arrayList;
        this.fullList = arrayList;
        notifyDataSetChanged();
    }

    public SongAdapter(Context context, ArrayList<AudioModel> arrayList, String playlist_id, String whichplay, onViewListener listener) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_song, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Highlight the song that is currently playing
        if (PlayerHelper.songPlayList != null && arrayList != null && PlayerHelper.songPlayList.size() > 0) {
            // Compares audio links ignoring case, with PlayerHelper.pos indexing the shared
            // playlist. For example, if the song at pos 2 has the link ".../a.mp3" and this row
            // has ".../A.MP3", the title turns blue and the wave icon shows.
            if (arrayList.get(position).getAudioLink().equalsIgnoreCase(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioLink())) {
                holder.txt_songName.setTextColor(context.getResources().getColor(R.color.blue_text_color1));
                holder.iv_wave.setVisibility(View.VISIBLE);
            } else {
                holder.iv_wave.setVisibility(View.GONE);
                holder.txt_songName.setTextColor(context.getResources().getColor(R.color.white));
            }
        }

        holder.txt_songName.setText(arrayList.get(position).getAudioTitle());
        // A null artist becomes an empty string, so a recycled row does not keep the previous
        // song's artist.
        if (arrayList.get(position).getArtist() == null) {
            holder.txt_songDetails.setText("");
        } else {
            holder.txt_songDetails.setText(arrayList.get(position).getArtist());
        }
        GlobalValue.SetImageWithURL(context, arrayList.get(position).getAudioImage(), holder.iv_songImage, 7);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, the tap only shows a toast and playback is not started.
                if (InternetDetector.getInstance(context).isConnected()) {
                    // While NotificationService.isAd is true the tap does nothing, with no
                    // message.
                    if (!NotificationService.isAd) {
                        ((MainActivity) context).onClickPlaySong(arrayList, position, whichplay);
                        // Redraws every row so the highlight above moves to the song just chosen.
                        notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.iv_option.setOnClickListener(view -> {
            // Set before the dialog exists, so it is true even if showing the dialog fails.
            isChangeMusic = true;
            OptionDialog dialog = new OptionDialog(new OptionDialog.onOptionClickListener() {
                @Override
                public void onClick(boolean isLiked) {
                    // Changes the model in place and redraws nothing. The flag is read again when
                    // the item is next used.
                    arrayList.get(position).setUserLiked(isLiked);
                }

                @Override
                public void onRemove(String status) {
                    // Removes the object at the bound position. The status argument is not used.
                    arrayList.remove(arrayList.get(position));
                    notifyDataSetChanged();
                }

                @Override
                public void onViewArtist(String artist_id) {
                    // Forwards the artist id unchanged to the screen that created this adapter.
                    listener.onViewArtist(artist_id);
                }
            });
            Bundle bundle = new Bundle();
            // The dialog gets the row's model, the playlist id and a type string. The type depends
            // only on whichplay.
            bundle.putSerializable("audio_model", arrayList.get(position));
            bundle.putString("playlist_id", playlist_id);
            if (whichplay.equalsIgnoreCase("userplaylist"))
                bundle.putString("type", "user_playlist");
            else
                bundle.putString("type", "song");
            dialog.setArguments(bundle);
            try {
                // Shows the dialog through the activity's support fragment manager. If the window
                // can no longer host a dialog, BadTokenException is caught and the tap has no
                // effect.
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "option_menu");
            } catch (WindowManager.BadTokenException e) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the rows on screen, which after filtering can be fewer than fullList.
        return arrayList.size();
    }

    @Override
    public Filter getFilter() {
        // Android runs performFiltering on a worker thread and publishResults on the main thread,
        // so only the latter touches arrayList and the views.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();

                // A null or empty query returns fullList itself. For example, clearing the search
                // box after typing "love" shows every song again.
                if (charSequence != null && charSequence.length() > 0) {

                    ArrayList<AudioModel> searchResults = new ArrayList<>();
                    for (int i = 0; i < fullList.size(); i++) {
                        // Matching is a case-insensitive substring test on the title, over the
                        // full list. Every title must be non-null.
                        if (fullList.get(i).getAudioTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            // Each query scans all of fullList, not the last results. Narrowing
                            // "lo" to "lov" searches the whole list again.
                            searchResults.add(fullList.get(i));
                        }
                    }
                    results.count = searchResults.size();

                    results.values = searchResults;
                } else {
                    results.count = fullList.size();
                    results.values = fullList;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                // Only the shown list is swapped; fullList is kept for the next query.
                arrayList = (ArrayList<AudioModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Static, so holders keep no adapter reference. All five views are looked up once when the
     * holder is created.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_songImage;
        private final ImageView iv_wave;
        private final ImageView iv_option;
        private final TextView txt_songName;
        private final TextView txt_songDetails;

        public FavoriteViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_songImage = itemView.findViewById(R.id.iv_songImage);
            iv_wave = itemView.findViewById(R.id.iv_wave);
            iv_option = itemView.findViewById(R.id.iv_songoption);
            txt_songName = itemView.findViewById(R.id.txt_songName);
            txt_songDetails = itemView.findViewById(R.id.txt_songDetails);

        }
    }

    public interface onViewListener {
        void onViewArtist(String artist_id);
    }
}
