/*
 * Lists albums as search results and filters them by title through Android's Filter. The
 * constructor stores the given list as both the shown rows and fullList, which is the source that
 * every filter pass searches. publishResults replaces only the shown list, so later queries still
 * search the whole set. A tap on a row hands the whole AlbumModel to the listener.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.databinding.ListSearchAlbumBinding;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SearchAlbumAdapter extends RecyclerView.Adapter<SearchAlbumAdapter.AlbumViewHolder> implements Filterable {
    Context context;
    ArrayList<AlbumModel> arrayList;
    /**
     * After construction this is the same list object as arrayList; performFiltering reads it and
     * publishResults never reassigns it.
     */
    ArrayList<AlbumModel> fullList;
    onAlbumListener listener;
    boolean isFav;
    SessionManager sessionManager;

    public SearchAlbumAdapter(Context context, ArrayList<AlbumModel> arrayList, onAlbumListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.fullList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ListSearchAlbumBinding binding = ListSearchAlbumBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new AlbumViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, final int position) {

        holder.mBinding.txtAlbumTitle.setText(arrayList.get(position).getAlbumTitle());
        // The subtitle is always the fixed text Album, because every row here is an album.
        holder.mBinding.txtAlbumDesc.setText("Album");

        // RoundedCorners(7) makes Glide round the image corners with a radius of 7 pixels before
        // the image reaches ivImage.
        Glide.with(context).load(arrayList.get(position).getAlbumImage()).apply(new RequestOptions().transform(
                new RoundedCorners(7))).into(holder.mBinding.ivImage);

        // The tap listener is attached to the llMain view from the binding rather than to
        // itemView, so taps register within that view's area.
        holder.mBinding.llMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the AlbumModel object at this position in the list currently shown, which
                // may be filtered, rather than a copy.
                listener.onAlbumClick(arrayList.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter, and calling filter(query) on it runs performFiltering
        // and then publishResults.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                // With a non-empty query, the filter keeps albums of the full list whose title
                // contains the query, with both sides lowercased. For example, "rock" matches
                // "Classic ROCK Hits". A null or empty query returns the full list.
                if (charSequence != null && charSequence.length() > 0) {
                    ArrayList<AlbumModel> list = new ArrayList<>();
                    for (int i = 0; i < fullList.size(); i++) {
                        if (fullList.get(i).getAlbumTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            list.add(fullList.get(i));
                        }
                    }
                    results.count = list.size();
                    results.values = list;
                } else {
                    results.count = fullList.size();
                    results.values = fullList;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering on a worker thread and this method on the UI
                // thread, so the swap and refresh happen where the RecyclerView may be touched.
                // The result replaces the rows shown; the next filter call searches fullList again.
                arrayList = (ArrayList<AlbumModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        ListSearchAlbumBinding mBinding;

        /**
         * Keeps the generated binding so onBindViewHolder reaches views through its fields instead
         * of through findViewById.
         */
        public AlbumViewHolder(ListSearchAlbumBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }
    }

    public interface onAlbumListener {
        void onAlbumClick(AlbumModel album);
    }
}
