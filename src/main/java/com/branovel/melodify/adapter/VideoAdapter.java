/*
 * Shows videos as rows with a rounded thumbnail, a title and an artist, and passes the tapped
 * video's model to the listener. The type given at construction picks the row layout for every
 * row: 1 uses list_video and 2 uses list_video_1. Both layouts must contain the iv_image,
 * txt_title and txt_desc views the holder looks up.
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
import com.branovel.melodify.model.VideoModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.AlbumViewHolder> {
    Context context;
    ArrayList<VideoModel> arrayList;
    /**
     * Layout selector fixed for the adapter's lifetime. The viewType argument from RecyclerView is
     * not consulted.
     */
    int type;
    onVideoListener listener;

    public VideoAdapter(Context context, ArrayList<VideoModel> arrayList, int type, onVideoListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.type = type;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (type == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_video, parent, false);
        } else if (type == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_video_1, parent, false);
        }
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, final int position) {
        holder.txt_title.setText(arrayList.get(position).getVideoTitle());
        holder.txt_desc.setText(arrayList.get(position).getVideoArtist());
        // The thumbnail is center-cropped and then rounded with a 15-pixel corner radius.
        Glide.with(context)
                .load(arrayList.get(position).getVideoImage())
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(15)))
                .into(holder.iv_image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the model at the position captured when the row was bound.
                listener.onVideoClick(arrayList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the thumbnail, title and artist text views of one video row.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView txt_title, txt_desc;

        public AlbumViewHolder(View view) {
            super(view);
            iv_image = view.findViewById(R.id.iv_image);
            txt_title = view.findViewById(R.id.txt_title);
            txt_desc = view.findViewById(R.id.txt_desc);
        }
    }

    /**
     * Host callback for a tapped video.
     */
    public interface onVideoListener {
        void onVideoClick(VideoModel videoModel);
    }
}
