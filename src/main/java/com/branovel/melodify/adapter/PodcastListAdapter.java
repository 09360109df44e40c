/*
 * Shows podcasts as playlist-style tiles, each with a title and an image, taken from the list
 * passed to the constructor. PodcastAdapter sends only the id on a tap, but this adapter sends the
 * podcast's id, name and image together. The receiver gets all three values from one callback.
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

public class PodcastListAdapter extends RecyclerView.Adapter<PodcastListAdapter.PlayListViewHolder> {
    Context context;
    ArrayList<PodcastModel> arrayList;
    onClickPodcastlistListner listner;

    public PodcastListAdapter(Context context, ArrayList<PodcastModel> arrayList,onClickPodcastlistListner listner) {
        this.context = context;
        this.arrayList = arrayList;
        this.listner = listner;
    }

    @NonNull
    @Override
    public PlayListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates layout_playlist, so the holder looks up txt_playlistTitle and iv_playlist
        // rather than podcast-specific view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist,parent,false);
        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayListViewHolder holder, final int position) {
        holder.txt_title.setText(arrayList.get(position).getPodcast_name());
        Glide.with(context).load(arrayList.get(position).getPodcast_image()).into(holder.iv_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three values are read from the list at tap time using the position captured
                // at bind, so they come from whatever item sits at that index when the row is
                // tapped.
                listner.onClick(arrayList.get(position).getPodcast_id(),arrayList.get(position).getPodcast_name(),arrayList.get(position).getPodcast_image());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder{
        private TextView txt_title;
        private ImageView iv_image;

        public PlayListViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_playlistTitle);
            iv_image = itemView.findViewById(R.id.iv_playlist);
        }
    }

    /**
     * Callback for a tapped tile, taking its arguments in the order id, title, image, as
     * onBindViewHolder passes them.
     */
    public interface onClickPodcastlistListner{
        void onClick(String id,String title,String image);
    }
}
