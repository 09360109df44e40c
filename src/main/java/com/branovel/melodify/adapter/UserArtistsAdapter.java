/*
 * Lists the user's artists with a round photo and a name, and reports taps to a listener. A row
 * tap means open the artist, and a tap on the like icon means remove it. The adapter never changes
 * its own list, so any removal has to be done by the listener, which must then update arrayList
 * and notify the adapter.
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
import com.branovel.melodify.model.ArtistsModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class UserArtistsAdapter extends RecyclerView.Adapter<UserArtistsAdapter.ArtistsHolder> {
    Context context;
    ArrayList<ArtistsModel> arrayList;
    onArtsitsListener listener;

    public UserArtistsAdapter(Context context, ArrayList<ArtistsModel> arrayList, onArtsitsListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ArtistsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_user_artists, parent, false);
        return new ArtistsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistsHolder holder, final int position) {
        // circleCrop crops the photo to a circle before it goes into the image view.
        Glide.with(context)
                .load(arrayList.get(position).getArtistsImage())
                .apply(new RequestOptions().circleCrop())
                .into(holder.iv_image);
        holder.txt_artistName.setText(arrayList.get(position).getArtistsName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the item at the row's current position when tapped.
                listener.onArtistsClick(arrayList.get(holder.getAdapterPosition()));
            }
        });
        // The like icon reports removal for the row's current position, looked up at tap time in
        // the same way as the row tap.
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onArtistsRemove(arrayList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the photo, like icon and name views, found once per inflated row.
     */
    public class ArtistsHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_image,iv_like;
        private final TextView txt_artistName;

        public ArtistsHolder(@NonNull View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_popularArtists);
            iv_like = itemView.findViewById(R.id.iv_like);
            txt_artistName = itemView.findViewById(R.id.txt_popularArstistName);
        }
    }

    /**
     * Host callbacks for opening an artist and for removing one from the list.
     */
    public interface onArtsitsListener {
        void onArtistsClick(ArtistsModel artistsModel);
        void onArtistsRemove(ArtistsModel artistsModel);
    }
}
