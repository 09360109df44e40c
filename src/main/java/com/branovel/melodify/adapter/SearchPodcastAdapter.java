/*
 * Shows podcast search results in the same row layout as the artist results, each row with the
 * podcast's name, a fixed "Podcast" label and a rounded image loaded by Glide. The adapter only
 * renders the list it is handed. A tap passes that row's podcast model to the listener.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.databinding.ListSearchAlbumBinding;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.PodcastModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SearchPodcastAdapter extends RecyclerView.Adapter<SearchPodcastAdapter.ArtistViewHolder> {
    Context context;
    /**
     * Held by reference, so changes the caller makes appear only after it notifies this adapter.
     */
    ArrayList<PodcastModel> arrayList;
    onPodcastListener listener;
    SessionManager sessionManager;
    boolean isFav;

    public SearchPodcastAdapter(Context context, ArrayList<PodcastModel> arrayList, onPodcastListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes false for attaching because RecyclerView attaches each row itself.
        ListSearchAlbumBinding mBinding = ListSearchAlbumBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ArtistViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistViewHolder holder, int position) {
        holder.mBinding.txtAlbumTitle.setText(arrayList.get(position).getPodcast_name());
        holder.mBinding.txtAlbumDesc.setText("Podcast");
        // Uses a 7 pixel corner radius. Glide cancels any earlier load into the same ImageView
        // when a row is recycled.
        Glide.with(context).load(arrayList.get(position).getPodcast_image()).apply(new RequestOptions().transform(new RoundedCorners(7))).into(holder.mBinding.ivImage);
        // Re-set on each bind so a reused row sends its current podcast.
        holder.mBinding.llMain.setOnClickListener(v -> listener.onPodcastClick(arrayList.get(position)));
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
     * Receives the tapped podcast's whole model.
     */
    public interface onPodcastListener {
        void onPodcastClick(PodcastModel model);
    }
}
