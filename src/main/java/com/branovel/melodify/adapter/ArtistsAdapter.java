/*
 * Shows artists as a circle-cropped photo with a name, in one of two row layouts picked by isAll.
 * When a row is tapped, the artist's id, name, image and liked flag go to the listener. Both
 * layouts need the two view ids that the holder looks up.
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
import com.branovel.melodify.model.ArtistsModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.ArtistsHolder> {

    Context context;
    ArrayList<ArtistsModel> arrayList;
    /**
     * Set once in the constructor. It picks the row layout for every holder this adapter creates.
     */
    boolean isAll;
    onArtsitsListener listener;

    public ArtistsAdapter(Context context, ArrayList<ArtistsModel> arrayList, boolean isAll, onArtsitsListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.isAll = isAll;
        this.listener = listener;
    }

    @Override
    public ArtistsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With isAll true the rows use list_all_artists, and otherwise list_artists. attachToRoot
        // is false because RecyclerView attaches the row itself.
        View view= isAll ?
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_all_artists,parent,false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.list_artists,parent,false);
        return new ArtistsHolder(view);
    }

    @Override
    public void onBindViewHolder(ArtistsHolder holder, int position) {
        // circleCrop makes the artist image round whatever its original shape.
        Glide.with(context)
                .load(arrayList.get(position).getArtistsImage())
                .apply(new RequestOptions()
                        .circleCrop())
                .into(holder.iv_image);

        holder.txt_artistName.setText(arrayList.get(position).getArtistsName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four values are read from the list when the row is tapped, so the listener
                // gets the liked flag as it stands on the model at that moment.
                listener.onArtistsClick(arrayList.get(position).getArtistsId(),
                        arrayList.get(position).getArtistsName(),
                        arrayList.get(position).getArtistsImage(),
                        arrayList.get(position).isUserLiked());
            }
        });
    }

    /**
     * Callback for a tapped artist, with the fields given separately instead of as the model.
     */
    public interface onArtsitsListener
    {
        void onArtistsClick(String id,String name,String artistImage,boolean isLiked);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ArtistsHolder extends RecyclerView.ViewHolder
    {
        private final ImageView iv_image;
        private final TextView txt_artistName;
        /**
         * The same lookups serve both layouts, so each of them must define iv_popularArtists and
         * txt_popularArstistName.
         */
        public ArtistsHolder(View itemView) {
            super(itemView);
            iv_image=itemView.findViewById(R.id.iv_popularArtists);
            txt_artistName=itemView.findViewById(R.id.txt_popularArstistName);
        }
    }
}
