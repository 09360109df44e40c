/*
 * Binds a list of strings to rows of the list_video_genre layout, putting each string into the
 * row's txt_genre view.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;

import java.util.ArrayList;

/**
 * The genre names of a video, one per row.
 */
public class VideoGenreAdapter extends RecyclerView.Adapter<VideoGenreAdapter.GenreViewHolder> {

    Context context;
    /**
     * Held by reference, not copied: getItemCount reads the caller's list as it is now, and
     * changes to it show only after the caller notifies the adapter.
     */
    ArrayList<String> arrayList;

    public VideoGenreAdapter(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView does
        // the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_video_genre, parent, false);
        return new GenreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GenreViewHolder holder, int position) {
        holder.txt_genre.setText(arrayList.get(position));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class GenreViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_genre;

        public GenreViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused each time the row is rebound to another
            // position.
            txt_genre = itemView.findViewById(R.id.txt_genre);
        }
    }
}
