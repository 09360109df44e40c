/*
 * Shows albums in a RecyclerView, each row with a title, a Glide-loaded cover and a SparkButton
 * like toggle, and narrows them by title through getFilter. Two lists are kept: arrayList is the
 * full set and mData is what the rows read, so every bind, click and count goes through mData. A
 * row tap hands the album's id, title, image and like flag to onAlbumListener. A like tap sends
 * the session token, the album id and the type "album" to LikeAddRemoveSongAlbumArtistApi. isFav
 * decides whether a server status of false takes the album out of the lists or only unchecks the
 * button.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AlbumModel;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.bumptech.glide.Glide;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

public class Albumdapter extends RecyclerView.Adapter<Albumdapter.AlbumViewHolder> implements Filterable {

    Context context;
    /**
     * Full album list kept by reference. The filter always searches this list, not the current
     * matches.
     */
    ArrayList<AlbumModel>arrayList;
    onAlbumListener listener;
    SessionManager sessionManager;
    /**
     * When true, an album is dropped from both lists if the server answers with status false. When
     * false, the button is only unchecked.
     */
    boolean isFav;
    /**
     * Starts as the same list object as arrayList. After a non-empty search it holds a new list,
     * so an unliked album is removed from both.
     */
    private ArrayList<AlbumModel> mData = null;

    public Albumdapter(Context context, ArrayList<AlbumModel> arrayList, boolean isFav, onAlbumListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
        this.isFav = isFav;
        this.mData = arrayList;
        // Gives the session token sent with each like request.
        sessionManager=new SessionManager(context);
    }

    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album,parent,false);
       return new AlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {

        // Indexes mData, so position counts rows of the current filter result, not of the full
        // list.
        holder.txt_albumName.setText(mData.get(position).getAlbumTitle());
        Glide.with(context).load(mData.get(position).getAlbumImage()).into(holder.iv_album);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mData at the position of this bind when the tap happens, and passes
                // getLike as the fav argument.
                listener.onAlbumClick(mData.get(position).getAlbumId(),mData.get(position).getAlbumTitle(),mData.get(position).getAlbumImage(),mData.get(position).getLike());
            }
        });

        // Both states are set on every bind because a recycled holder keeps the checked state of
        // the album it showed before. Only "1", in any letter case, counts as liked.
        if (mData.get(position).getLike().equalsIgnoreCase("1")){
            holder.iv_optionAlbum.setChecked(true);
        }else{
            holder.iv_optionAlbum.setChecked(false);
        }

        holder.iv_optionAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The album is taken at the tap from the row's current position, so the answer
                // acts on this album even if other rows have moved since.
                AlbumModel album = mData.get(holder.getAdapterPosition());
                // Both branches send the same request. They differ only in how a false status is
                // handled.
                if (isFav){
                    new LikeAddRemoveSongAlbumArtistApi(context, new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
                        @Override
                        public void onLikeAddRemoveSuccess(String message, boolean status) {
                            // status true from the server means the album is now liked.
                            if (status){
                                holder.iv_optionAlbum.playAnimation();
                                holder.iv_optionAlbum.setChecked(true);
                            }else {
                                // The album is dropped from mData and from the full list
                                // before the button animates, so a shorter query doesn't bring
                                // it back. notifyDataSetChanged rebinds every visible row.
                                mData.remove(album);
                                arrayList.remove(album);
                                notifyDataSetChanged();
                                holder.iv_optionAlbum.playAnimation();
                                holder.iv_optionAlbum.setChecked(false);
                            }

                        }

                        // Neither failure callback changes the lists or the button.
                        @Override
                        public void onLikeAddRemoveFailed(String message) {

                        }

                        @Override
                        public void onLikeAddRemoveServerFailed(String message) {

                        }
                    }).LikeAddRemove(sessionManager.getToken(),album.getAlbumId(),"album");
                }else {
                    // With isFav false the list is never changed, and the button follows the
                    // server's status.
                    new LikeAddRemoveSongAlbumArtistApi(context, new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
                        @Override
                        public void onLikeAddRemoveSuccess(String message, boolean status) {
                            if (status){
                                holder.iv_optionAlbum.playAnimation();
                                holder.iv_optionAlbum.setChecked(true);
                            }else {
                                holder.iv_optionAlbum.playAnimation();
                                holder.iv_optionAlbum.setChecked(false);
                            }

                        }

                        @Override
                        public void onLikeAddRemoveFailed(String message) {

                        }

                        @Override
                        public void onLikeAddRemoveServerFailed(String message) {

                        }
                    }).LikeAddRemove(sessionManager.getToken(),album.getAlbumId(),"album");
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // After a search this is the number of matches, e.g. 2 of 10 albums.
        return mData.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // A null or empty query gives back the full list. Any other query keeps the albums
                // whose title contains it.
                if (constraint !=null && constraint.length() > 0){
                    ArrayList<AlbumModel> tempList=new ArrayList<AlbumModel>();

                    for(int i=0;i<arrayList.size();i++){
                        // Both sides are lowercased, so the match ignores case: the query "ROCK"
                        // keeps "Soft Rock" and "Rocky". The query is lowercased again for every
                        // album.
                        if (arrayList.get(i).getAlbumTitle().toLowerCase().contains(constraint.toString().toLowerCase())){
                            tempList.add(arrayList.get(i));
                        }
                    }

                    filterResults.count = tempList.size();
                    filterResults.values = tempList;
                }else{
                    filterResults.count = arrayList.size();
                    // The full list itself is returned, so after a cleared search mData is again
                    // the same object as arrayList.
                    filterResults.values = arrayList;

                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter calls this on the UI thread after performFiltering, so the swap and the
                // rebind happen where the RecyclerView can be touched.
                mData = (ArrayList<AlbumModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Looks up the three row views once per holder, so binds only set values.
     */
    public  class AlbumViewHolder extends RecyclerView.ViewHolder{

        private final ImageView iv_album;
        private final SparkButton iv_optionAlbum;
        private final TextView txt_albumName;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_album=itemView.findViewById(R.id.iv_album);
            iv_optionAlbum=itemView.findViewById(R.id.iv_optionAlbum);
            txt_albumName=itemView.findViewById(R.id.txt_albumTitle);
        }
    }

    public  interface onAlbumListener{
        /**
         * The album id, title, image and like flag are passed as the strings from the model.
         */
        void onAlbumClick(String albumId,String albumTitle,String albumImage,String fav);
    }
}
