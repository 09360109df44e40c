/*
 * Shows podcasts in a RecyclerView, one row per entry of the list given to the constructor, each
 * with a name, a description and an image loaded through Glide. A tap on a row passes only that
 * podcast's id to the listener and leaves the next step to the caller. The adapter keeps the
 * caller's list reference as given, so the caller's later edits to that list appear once the
 * caller notifies the adapter.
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
import com.branovel.melodify.model.PodcastModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PodcastAdapter extends RecyclerView.Adapter<PodcastAdapter.PodcastViewHolder> {
    /**
     * Used for Glide image loading; inflation takes the parent's context instead.
     */
    Context context;
    ArrayList<PodcastModel> arrayList;
    /**
     * Called on every row tap, so it must be non-null before a row can be tapped.
     */
    onPodcastListener listener;

    public PodcastAdapter(Context context, ArrayList<PodcastModel> arrayList, onPodcastListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PodcastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row use the parent's layout params,
        // while RecyclerView attaches the view itself later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_podcast,parent,false);
        return new PodcastViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PodcastViewHolder holder, final int position) {
        holder.txt_title.setText(arrayList.get(position).getPodcast_name());
        holder.txt_desc.setText(arrayList.get(position).getPodcast_description());
        Glide.with(context).load(arrayList.get(position).getPodcast_image()).into(holder.iv_image);

        // Each bind replaces the listener on a recycled holder, so a tap reports the podcast at
        // the position of the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPodCastClick(arrayList.get(position).getPodcast_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class PodcastViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_image;
        private TextView txt_title,txt_desc;

        public PodcastViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_desc = itemView.findViewById(R.id.txt_desc);
        }
    }

    public interface onPodcastListener{
        void onPodCastClick(String postcast_Id);
    }
}
