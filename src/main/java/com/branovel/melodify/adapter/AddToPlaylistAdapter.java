/*
 * Shows a checklist of songs in which each row has the title, the artist, a cover with rounded
 * corners and a box icon that marks whether the song is chosen. The choice is kept on each
 * AudioModel through setSelected, so the caller reads the chosen songs back from the same list it
 * passed in; the adapter sends no click callback of its own. The whole row and the box icon run
 * the same toggle. Because each bind redraws the icon from the stored flag, a row that scrolls off
 * and back keeps its state.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<AddToPlaylistAdapter.AddToPlaylistViewHolder> {

    Context context;
    ArrayList<AudioModel> arrayList;
    String playlist_id,whichplay="";
    SessionManager sessionManager;

    public AddToPlaylistAdapter(Context context, ArrayList<AudioModel> arrayList, String playlist_id,String whichplay) {
        this.context = context;
        this.arrayList = arrayList;
        this.whichplay = whichplay;
        this.playlist_id = playlist_id;
        sessionManager=new SessionManager(context);
    }

    /**
     * Using the position as the view type gives every row its own type, so RecyclerView only hands
     * a holder back to the row it was made for: the holder built for row 3 is never rebound to row
     * 5.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The id is the position itself, so ids follow the order of the list and change if the list is
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public AddToPlaylistAdapter.AddToPlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_add_to_playlist,parent,false);
        return new AddToPlaylistAdapter.AddToPlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AddToPlaylistAdapter.AddToPlaylistViewHolder holder, int position) {

        // The item is captured as final so both click listeners below flip the flag on this model
        // object, not on whatever later sits at this position.
        final AudioModel am=arrayList.get(position);
        holder.txt_songName.setText(am.getAudioTitle());
        holder.txt_songDetails.setText(am.getArtist());

        // RoundedCorners(7) rounds the loaded cover by 7 pixels.
        Glide.with(context)
                .load(am.getAudioImage())
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(7)))
                .into(holder.iv_songImage);

        // The icon is set from the model's flag on every bind, which keeps the picture and the
        // data in step.
        if (am.isSelected())
        {
            holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_song_selected_box));
        }
        else {
            holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_song_select_box));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Flipping the flag first and then swapping the icon keeps them matched: a
                // selected song becomes unselected and shows the empty box, and the reverse shows
                // the checked box.
                if (am.isSelected())
                {
                    am.setSelected(false);
                    holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_song_select_box));
                }
                else {
                    am.setSelected(true);
                    holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_song_selected_box));
                }
            }
        });

        // The icon has its own click listener. A tap on it is handled here and does not also reach
        // the row listener, so one tap toggles the song once.
        holder.iv_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (am.isSelected())
                {
                    am.setSelected(false);
                    holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_song_select_box));
                }
                else {
                    am.setSelected(true);
                    holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_song_selected_box));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class AddToPlaylistViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * These views are looked up once per holder, so binding does not have to search the layout
         * again.
         */
        private final ImageView iv_songImage,iv_option;
        private final TextView txt_songName,txt_songDetails;
        public AddToPlaylistViewHolder(View itemView) {
            super(itemView);
            iv_songImage=itemView.findViewById(R.id.iv_userplaylist_songImage);
            iv_option=itemView.findViewById(R.id.iv_userplaylist_songoption);

            txt_songName=itemView.findViewById(R.id.txt_userplaylist_songName);
            txt_songDetails=itemView.findViewById(R.id.txt_userplaylist_songDetails);
        }
    }
}
