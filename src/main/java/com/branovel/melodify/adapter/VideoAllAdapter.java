/*
 * Shows a list of VideoModel items in a RecyclerView and reports taps back to the caller. Each row
 * shows a title, an artist line and a rounded thumbnail. onCreateViewHolder inflates a row, and
 * AlbumViewHolder looks up its three views once. onBindViewHolder fills those views from the item
 * at the given position and routes the row click to the onVideoListener passed to the constructor.
 */
package com.branovel.melodify.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.model.VideoModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class VideoAllAdapter extends RecyclerView.Adapter<VideoAllAdapter.AlbumViewHolder> {
    /**
     * The adapter holds the caller's list, not a copy. getItemCount reads its size, so the list
     * must not be null.
     */
    ArrayList<VideoModel> arrayList;
    /**
     * This is used only as the Glide request scope when loading thumbnails.
     */
    Context context;
    onVideoListener listener;

    public interface onVideoListener {
        void onVideoClick(VideoModel videoModel);
    }

    public VideoAllAdapter(Context context, ArrayList<VideoModel> arrayList ,onVideoListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_video_all, parent, false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.txt_title.setText(arrayList.get(position).getVideoTitle());
        holder.txt_desc.setText(arrayList.get(position).getVideoArtist());

        Glide.with(context)
                .load(arrayList.get(position).getVideoImage())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15)))
                .into(holder.iv_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the item at the position this row held when it was bound.
                listener.onVideoClick(arrayList.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title,txt_desc;
        ImageView iv_image;
        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_desc = itemView.findViewById(R.id.txt_desc);
        }
    }
}
