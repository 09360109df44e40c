/*
 * Shows artist search results in the shared album-style row layout, each row with the artist's
 * name, a fixed "Artist" label and a rounded image loaded by Glide. The adapter only draws the
 * list it is given. A tap on a row hands that row's model to the listener, which decides where to
 * go next.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.databinding.ListSearchAlbumBinding;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.ArtistsModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SearchArtistAdapter extends RecyclerView.Adapter<SearchArtistAdapter.ArtistViewHolder> {
    Context context;
    /**
     * Held by reference, so the caller's later edits to this list show up only after it notifies
     * the adapter.
     */
    ArrayList<ArtistsModel> arrayList;
    onArtistListener listener;
    SessionManager sessionManager;
    boolean isFav;

    public SearchArtistAdapter(Context context, ArrayList<ArtistsModel> arrayList, onArtistListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The third argument, false, leaves attaching the row to RecyclerView, which adds it to
        // the parent itself.
        ListSearchAlbumBinding mBinding = ListSearchAlbumBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ArtistViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder holder, int position) {
        holder.mBinding.txtAlbumTitle.setText(arrayList.get(position).getArtistsName());
        holder.mBinding.txtAlbumDesc.setText("Artist");
        // Rounds the image with a 7 pixel radius. Glide cancels an earlier load into the same
        // ImageView, so a recycled row does not end up with another artist's picture.
        Glide.with(context).load(arrayList.get(position).getArtistsImage()).apply(new RequestOptions().transform(new RoundedCorners(7))).into(holder.mBinding.ivImage);
        // Set again on every bind so a recycled row reports the item it now shows.
        holder.mBinding.llMain.setOnClickListener(v -> listener.onArtistClick(arrayList.get(position)));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ArtistViewHolder extends RecyclerView.ViewHolder {

        ListSearchAlbumBinding mBinding;

        public ArtistViewHolder(ListSearchAlbumBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinding = mBinding;
        }
    }

    /**
     * Implemented by the screen that owns the list. It receives the full model rather than an id.
     */
    public interface onArtistListener {
        void onArtistClick(ArtistsModel model);
    }
}
