/*
 * Shows recently played audio as rows of a title and a Glide-loaded image. A tap asks MainActivity
 * to play, handing it the whole list and the tapped position, so the player works from the same
 * list the rows show.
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
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.model.AudioModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.RecentHolder> {

    Context context;
    ArrayList<AudioModel>arrayList;

    public RecentAdapter(Context context, ArrayList<AudioModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public RecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recent,parent,false);
        return new RecentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecentHolder holder, int position) {

        holder.txt_title.setText(arrayList.get(position).getAudioTitle());
        Glide.with(context).load(arrayList.get(position).getAudioImage()).into(holder.iv_recently);

        // The context is cast to MainActivity at tap time, so this adapter must be created with
        // that activity. Any other context throws ClassCastException on the first tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).onClickPlaySong(arrayList,position,"");
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per recent track.
        return arrayList.size();
    }

    /**
     * Holds the title and image views of a row.
     */
    public  class RecentHolder extends RecyclerView.ViewHolder{

        private final TextView txt_title;
        private final ImageView iv_recently;

        public RecentHolder(@NonNull View itemView) {
            super(itemView);
            iv_recently=itemView.findViewById(R.id.iv_recently);
            txt_title=itemView.findViewById(R.id.txt_recentlyTitle);
        }
    }
}
