/*
 * Shows the user's playlists as rows with a rounded cover and a name, and sends the tapped
 * playlist's model to the listener. A playlist whose id is exactly "like_song" gets a bundled
 * liked-songs drawable instead of a loaded image. Nothing here reassigns mData or arrayList, so
 * both always refer to the list passed to the constructor.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class UserPlaylistAdapter extends RecyclerView.Adapter<UserPlaylistAdapter.UserPlaylistViewHolder> {
    Context context;
    private ArrayList<UserPlaylistModel> mData;
    ArrayList<UserPlaylistModel> arrayList;
    onUserPlaylistClickListener listener;

    public UserPlaylistAdapter(Context context, ArrayList<UserPlaylistModel> arrayList, onUserPlaylistClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.mData = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public UserPlaylistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_user_playlist, parent, false);
        return new UserPlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserPlaylistViewHolder holder, final int position) {
        holder.txt_name.setText(mData.get(position).getPlaylist_name());
        // The equals check is case-sensitive, so an id such as "Like_Song" takes the image-loading
        // branch instead.
        if (mData.get(position).getPlaylist_id().equals("like_song")) {
            // Both branches center-crop first and then round the corners with a 5-pixel radius, so
            // the rounding applies to the cropped image.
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
                // The click hands over the whole model taken at the position captured when the row
                // was bound, not just its id.
                listener.onUserPlayListClick(mData.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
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

    /**
     * Callback that receives the tapped playlist's full model.
     */
    public interface onUserPlaylistClickListener {
        void onUserPlayListClick(UserPlaylistModel userPlaylist);
    }
}
