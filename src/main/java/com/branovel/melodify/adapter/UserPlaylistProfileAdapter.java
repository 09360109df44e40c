/*
 * Shows the user's playlists on a profile screen, each row with a rounded cover and a name, and
 * reports the tapped playlist's id. A playlist whose id is exactly "like_song" gets a bundled
 * liked-songs drawable instead of its own image. Search works on names: the filter scans
 * arrayList, which keeps the full list, and publishes its result into mData, which binding and
 * counting read.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.model.UserPlaylistModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class UserPlaylistProfileAdapter extends RecyclerView.Adapter<UserPlaylistProfileAdapter.UserPlaylistViewHolder> implements Filterable {
    Context context;
    /**
     * Shown rows. It starts as the list given and is replaced by each search result.
     */
    private ArrayList<UserPlaylistModel> mData;
    /**
     * The full list. Every search scans it, so narrowing and then widening a query brings rows
     * back.
     */
    ArrayList<UserPlaylistModel> arrayList;
    onUserPlaylistClickListener listener;

    public UserPlaylistProfileAdapter(Context context, ArrayList<UserPlaylistModel> arrayList, onUserPlaylistClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.mData = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UserPlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_user_playlist_profile, parent, false);
        return new UserPlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserPlaylistViewHolder holder, final int position) {
        holder.txt_name.setText(mData.get(position).getPlaylist_name());
        // The id check is case-sensitive. The built-in drawable is center-cropped and rounded with
        // a 5-pixel radius, the same as loaded covers.
        if (mData.get(position).getPlaylist_id().equals("like_song")) {
            Glide.with(context)
                    .load(R.drawable.svg_liked_song)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(5)))
                    .into(holder.iv_playlist);
        } else {
            Glide.with(context)
                    .load(mData.get(position).getPlaylist_image())
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(5)))
                    .into(holder.iv_playlist);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id comes from mData at the position captured when the row was bound.
                listener.onUserPlayListClick(mData.get(position).getPlaylist_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns the shown count, which shrinks after a narrowing search.
        return mData.size();
    }

    public class UserPlaylistViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_playlist;
        private final TextView txt_name;

        public UserPlaylistViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_playlist = itemView.findViewById(R.id.iv_user_playlist);
            txt_name = itemView.findViewById(R.id.txt_userplaylist_title);
        }
    }

    public interface onUserPlaylistClickListener {
        void onUserPlayListClick(String playlist_id);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query restores the full list object itself as mData.
                if (charSequence == null || charSequence.length() <= 0) {
                    filterResults.count = arrayList.size();
                    filterResults.values = arrayList;
                } else {
                    ArrayList<UserPlaylistModel> searchResults = new ArrayList<>();
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Lower-cases both the name and the query and keeps names that contain the
                        // query. For example, "mix" keeps "Summer MIX" but not "Chill".
                        if (arrayList.get(i).getPlaylist_name().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            searchResults.add(arrayList.get(i));
                        }
                    }
                    filterResults.count = searchResults.size();
                    filterResults.values = searchResults;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. The cast relies on performFiltering storing an
                // ArrayList of playlists in values on both branches.
                mData = (ArrayList<UserPlaylistModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
