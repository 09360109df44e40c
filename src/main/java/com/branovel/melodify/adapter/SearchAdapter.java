/*
 * Shows mixed search results in one RecyclerView, where each SearchModel's type string decides
 * which of its fields fill the shared row layout and what a tap does. Album and Artist rows
 * forward their ids, names and images to the onSearchListener, and Playlist and Podcast rows show
 * a name and image but do nothing when tapped. Song rows highlight the track matching
 * PlayerHelper's current song, start playback through MainActivity using the separate audio list
 * from the constructor, and open an OptionDialog from their option icon. Song taps cast the
 * context to MainActivity and the option icon casts it to FragmentActivity.
 */
package com.branovel.melodify.adapter;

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
import com.branovel.melodify.model.SearchModel;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    Context context;
    ArrayList<SearchModel> arrayList;
    onSearchListener listener;
    /**
     * A song tap looks up the row's audio id in this queue and hands the whole list with the found
     * index to playback, so a song missing from it does nothing when tapped.
     */
    ArrayList<AudioModel> audiolist;

    public SearchAdapter(Context context, ArrayList<SearchModel> arrayList,ArrayList<AudioModel> audiolist, onSearchListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.audiolist = audiolist;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search,parent,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, final int position) {
        // The type match is case-sensitive and accepts only Album, Artist, Song, Playlist and
        // Podcast. Any other type leaves the holder as it was last bound. Only a Song row's
        // option icon takes taps, so a row recycled from a Song drops that listener here.
        holder.iv_option.setOnClickListener(null);
        holder.iv_option.setClickable(false);
        switch (arrayList.get(position).getType()) {
            case "Album":
                holder.txt_name.setText(arrayList.get(position).getAlbumTitle());
                Glide.with(context).load(arrayList.get(position).getAlbumImage()).into(holder.iv_image);
                holder.txt_details.setText(arrayList.get(position).getType());
                // Non-song rows show a forward arrow in the option slot, and it ignores taps
                // because its listener was cleared above.
                holder.iv_option.setImageResource(R.drawable.next_arrow);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAlbumClick(arrayList.get(position).getAlbumId(), arrayList.get(position).getAlbumTitle(), arrayList.get(position).getAlbumImage(),arrayList.get(position).getLike());
                    }
                });
                break;
            case "Artist":
                holder.txt_name.setText(arrayList.get(position).getArtistsName());
                Glide.with(context).load(arrayList.get(position).getArtistsImage()).into(holder.iv_image);
                holder.txt_details.setText(arrayList.get(position).getType());
                holder.iv_option.setImageResource(R.drawable.next_arrow);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onArtistsClick(arrayList.get(position).getArtistsId(), arrayList.get(position).getArtistsName(), arrayList.get(position).getArtistsImage());
                    }
                });
                break;
            case "Song":

                // The highlight check runs only while a play list exists, and it compares audio
                // links ignoring case against the entry at PlayerHelper.pos. When songPlayList is
                // null, the title keeps whatever color the holder's last bind gave it.
                if (PlayerHelper.songPlayList != null) {
                    if (arrayList.get(position).getAudioLink().equalsIgnoreCase(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioLink())) {
                        holder.txt_name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    } else {
                        holder.txt_name.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }

                holder.txt_name.setText(arrayList.get(position).getAudioTitle());
                Glide.with(context).load(arrayList.get(position).getAudioImage()).into(holder.iv_image);
                holder.txt_details.setText(arrayList.get(position).getType());
                holder.iv_option.setImageResource(R.drawable.horizontal_option_white);

                holder.iv_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog's callbacks edit this adapter's list. A like sets the row's
                        // userLiked flag, and a removal deletes the row's item and refreshes every
                        // row.
                        OptionDialog option = new OptionDialog(new OptionDialog.onOptionClickListener() {
                            @Override
                            public void onClick(boolean like) {
                                arrayList.get(position).setUserLiked(like);
                            }

                            @Override
                            public void onRemove(String status) {
                                arrayList.remove(arrayList.get(position));
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onViewArtist(String artistId) {

                            }
                        });

                        // Packs the row's song fields into an AudioModel, which the dialog reads
                        // from its arguments under the key audio_model.
                        AudioModel audioModel = new AudioModel(arrayList.get(position).getAudioId(),
                                arrayList.get(position).getPlaylist_id(),
                                arrayList.get(position).getAudioTitle(),
                                arrayList.get(position).getAudioLink(),
                                arrayList.get(position).getAudioImage(),
                                arrayList.get(position).getAlbumTitle(),
                                arrayList.get(position).getAlbumTitle(),
                                arrayList.get(position).getType(),
                                arrayList.get(position).getArtistsName(),
                                arrayList.get(position).getArtistsId(),
                                arrayList.get(position).getPlaylist(),
                                arrayList.get(position).getLike());

                        // Arguments are set before show so the fragment has them when it is
                        // created.
                        Bundle args = new Bundle();
                        args.putSerializable("audio_model", audioModel);
                        args.putString("playlist_id", "");
                        args.putString("type", "song");
                        option.setArguments(args);
                        // If showing fails with a BadTokenException because the activity window is
                        // no longer valid, the exception is caught and the tap has no effect.
                        try {
                            option.show(((FragmentActivity) context).getSupportFragmentManager(), "option_menu");
                        }catch (WindowManager.BadTokenException e){}
                    }
                });

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while NotificationService.isAd is true, so no song can
                        // be started in that state.
                        if (!NotificationService.isAd) {
                            // The loop does not stop at the first match: each audiolist entry
                            // whose id equals the row's audio id, ignoring case, calls
                            // onClickPlaySong with its index. For example, one match at index 4
                            // starts playback with audiolist and 4.
                            for (int i = 0; i < audiolist.size(); i++) {
                                if (arrayList.get(position).getAudioId().equalsIgnoreCase(audiolist.get(i).getAudioId())) {
                                    ((MainActivity) context).onClickPlaySong(audiolist, i, "");
                                    // Rebinding every row makes the Song branch rerun its
                                    // comparison against PlayerHelper's current entry and recolor
                                    // titles.
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });

                break;
            case "Playlist":
                holder.txt_name.setText(arrayList.get(position).getPlaylist_name());
                Glide.with(context).load(arrayList.get(position).getPlaylist_image()).into(holder.iv_image);
                holder.txt_details.setText(arrayList.get(position).getType());
                holder.iv_option.setImageResource(R.drawable.next_arrow);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case "Podcast":
                holder.txt_name.setText(arrayList.get(position).getPodcast_name());
                Glide.with(context).load(arrayList.get(position).getPodcast_image()).into(holder.iv_image);
                holder.txt_details.setText(arrayList.get(position).getType());
                holder.iv_option.setImageResource(R.drawable.next_arrow);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * One holder type serves every result type, which is why each bind rewrites the text, the
     * image and the option icon.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_image;
        private final TextView txt_name;
        private final TextView txt_details;
        private ImageView iv_option;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_image = itemView.findViewById(R.id.iv_searchImage);
            txt_name = itemView.findViewById(R.id.txt_searchName);
            txt_details = itemView.findViewById(R.id.txt_searchDetails);
            iv_option = itemView.findViewById(R.id.iv_searchoption);
        }
    }

    /**
     * onAlbumClick receives the album's like value as a String, together with its id, title and
     * image.
     */
    public interface onSearchListener{
        void onSongClick(String songId);
        void onAlbumClick(String albumId, String albumTitle, String albumImage,String userLiked);
        void onArtistsClick(String artistsId, String artistsName,String artistsImage);
        void onSongOptionClick(String audioId);
    }
}
