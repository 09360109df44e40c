/*
 * Lists albums by cover and title and passes the tapped album to an onAlbumListener. Through
 * Filterable, a search box can narrow the rows to titles that contain a query. Two references hold
 * the data: the filter reads one and the rows read the other. At construction both point to the
 * very same list object, and only publishResults moves the row reference to a new list. Cover
 * images are loaded through GlobalValue.SetImageWithURL with mode 1.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.helper.GlobalValue;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;

import java.util.ArrayList;

/**
 * Album rows with a title filter. The rows are drawn from arrayList; the filter searches fullList,
 * the list the adapter was given.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> implements Filterable {

    SessionManager sessionManager;
    boolean isFav;
    onAlbumListener listener;
    Context context;
    ArrayList<AlbumModel> arrayList;
    ArrayList<AlbumModel> fullList;

    public AlbumAdapter(Context context, ArrayList<AlbumModel> arrayList, onAlbumListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        // The second reference is the same object as the one given, not a copy, so any change the
        // caller makes to that list shows in both places until a filter result replaces the rows.
        this.fullList = arrayList;
        this.listener = listener;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.list_album,parent,false);
        return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {

        holder.txt_albumName.setText(arrayList.get(position).getAlbumTitle());
        // Both the title and the image come from the currently shown list, which may be a filtered
        // subset.
        GlobalValue.SetImageWithURL(context,arrayList.get(position).getAlbumImage(),holder.iv_album,1);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read from the shown list. After a filter publishes,
                // notifyDataSetChanged rebinds the rows, so a tap hands back the album from the
                // filtered list.
                listener.onAlbumClick(arrayList.get(position));
            }
        });
    }

    /**
     * Callback for a tapped album. It receives the whole model so the caller can read any of its
     * fields.
     */
    public interface onAlbumListener
    {
        void onAlbumClick(AlbumModel am);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder
    {
        private final ImageView iv_album;
        private final TextView txt_albumName;
        public AlbumViewHolder(View itemView) {
            super(itemView);
            iv_album=itemView.findViewById(R.id.iv_album);
            txt_albumName=itemView.findViewById(R.id.txt_albumTitle);
        }
    }

    /**
     * Filter runs performFiltering off the main thread and publishResults on it. Matching is a
     * case-insensitive substring of the album title over the full list. A null or empty query
     * returns the full list.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults fResults = new FilterResults();
                // A null or zero-length query skips the scan and hands back the unfiltered list
                // itself.
                if(charSequence!=null && charSequence.length()>0){
                    ArrayList<AlbumModel> suggest = new ArrayList<>();

                    for (int i = 0; i < fullList.size(); i++) {
                        // Both sides are lowercased before contains(), so the query "rock" matches
                        // the title "Classic ROCK Hits". The query is lowercased again on each
                        // pass of the loop.
                        if (fullList.get(i).getAlbumTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            suggest.add(fullList.get(i));
                        }
                    }
                    // The count is set along with the values, but publishResults only reads the
                    // values.
                    fResults.count = suggest.size();
                    fResults.values = suggest;

                }else{
                    fResults.count = fullList.size();
                    fResults.values = fullList;
                }
                return fResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // The result replaces the rows shown; fullList stays, so a shorter or cleared
                // query brings hidden albums back.
                arrayList = (ArrayList<AlbumModel>) filterResults.values;
                // notifyDataSetChanged redraws every row, because the shown list is now a
                // different object and a change to single items cannot describe that.
                notifyDataSetChanged();
            }
        };
    }
}
