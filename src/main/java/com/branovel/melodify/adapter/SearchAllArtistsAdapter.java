/*
 * Shows artists as rows with a circular image and a name, taken from the list passed to the
 * constructor. A tap forwards the artist's id, name, image and liked flag to the listener in a
 * single call instead of passing the model object.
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

public class SearchAllArtistsAdapter extends RecyclerView.Adapter<SearchAllArtistsAdapter.ArtistsHolder>
{
    Context context;
    ArrayList<ArtistsModel> arrayList;
    onArtsitsListener listener;

    public SearchAllArtistsAdapter(Context context, ArrayList<ArtistsModel> arrayList, onArtsitsListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ArtistsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_search_all_artists,parent,false);
        return new ArtistsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistsHolder holder, final int position) {
        // circleCrop makes Glide center-crop the image and mask it to a circle before it reaches
        // iv_image.
        Glide.with(context).load( arrayList.get(position).getArtistsImage()).apply(new RequestOptions().circleCrop()).into(holder.iv_image);
        holder.txt_artistName.setText(arrayList.get(position).getArtistsName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isUserLiked is read at tap time rather than at bind, so a flag changed in the
                // list after binding is passed as it currently stands.
                listener.onArtistsClick(arrayList.get(position).getArtistsId(),arrayList.get(position).getArtistsName(),arrayList.get(position).getArtistsImage(),arrayList.get(position).isUserLiked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ArtistsHolder extends RecyclerView.ViewHolder{

        private final ImageView iv_image;
        private final TextView txt_artistName;

        public ArtistsHolder(@NonNull View itemView) {
            super(itemView);

            // These ids must exist in list_search_all_artists, because findViewById returns null
            // for a missing id and the bind would then fail when it uses these views.
            iv_image = itemView.findViewById(R.id.iv_popularArtists);
            txt_artistName = itemView.findViewById(R.id.txt_popularArstistName);
        }
    }

    public interface onArtsitsListener{
        void onArtistsClick(String artistsId, String artistsName, String artistsImage, boolean userLiked);
    }
}
