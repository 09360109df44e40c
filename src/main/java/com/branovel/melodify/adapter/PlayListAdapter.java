/*
 * Shows the user's playlists, each as an image with a two-line label of title and author. A tap
 * passes the playlist's id, title and image to the listener. Glide loads the image with no
 * transformation, so it is shown as the view's scale type and the source allow.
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
import com.branovel.melodify.model.PlaylistModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder> {

    Context context;
    ArrayList<PlaylistModel> arrayList;
    onClickPlaylistListner listner;

    public PlayListAdapter(Context context, ArrayList<PlaylistModel> arrayList, onClickPlaylistListner listner) {
        this.context = context;
        this.arrayList = arrayList;
        this.listner = listner;
    }

    @Override
    public PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_playlist,parent,false);
        return new PlayListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayListViewHolder holder, int position) {

        // The newline puts the author under the title, so a title "Chill" with author "DJ Mix"
        // shows as two lines in one TextView.
        holder.txt_title.setText(arrayList.get(position).getPlaylist_title() + "\n" + arrayList.get(position).getPlaylist_by());
        Glide.with(context)
                .load(arrayList.get(position).getPlaylist_image())
                .into(holder.iv_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id, title and image go to the listener; the author is not passed on.
                listner.onClick(arrayList.get(position).getPlaylist_id(),arrayList.get(position).getPlaylist_title(),arrayList.get(position).getPlaylist_image());
            }
        });
    }

    /**
     * Callback for a tapped playlist, with the fields given separately instead of as the model.
     */
    public interface onClickPlaylistListner
    {
        void onClick(String id,String title,String image);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Both views come from layout_playlist and are looked up once when the holder is created.
         */
        private TextView txt_title;
        private ImageView iv_image;
        public PlayListViewHolder(View itemView) {
            super(itemView);

            txt_title=itemView.findViewById(R.id.txt_playlistTitle);
            iv_image=itemView.findViewById(R.id.iv_playlist);
        }
    }
}
