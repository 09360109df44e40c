/*
 * Shows a list of albums, each as a title with an image that Glide loads from the album's image
 * value. Tapping a row hands that album's id, title, image and like value to the listener given at
 * construction. There is one row type and one layout, and each list entry maps to one row.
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
import com.branovel.melodify.model.SubCategroyModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {

    ArrayList<SubCategroyModel> arrayList;
    Context context;
    onSubHomeListener listener;

    public SubCategoryAdapter(Context context,ArrayList<SubCategroyModel> arrayList,onSubHomeListener listener){
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is not consulted.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subcategory,parent,false);
        return new SubCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SubCategoryViewHolder holder, int position) {
        holder.txt_title.setText(arrayList.get(position).getAlbumTitle());
        // Glide fetches and decodes the image off the main thread and places it into iv_image when
        // ready, tied to the context's lifecycle.
        Glide.with(context)
                .load(arrayList.get(position).getAlbumImage())
                .into(holder.iv_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is looked up by the position captured at this bind, so the values sent
                // are whatever sits at that index of the list when the row is tapped.
                listener.onSubClick(arrayList.get(position).getAlbumId(),arrayList.get(position).getAlbumTitle(),arrayList.get(position).getAlbumImage(),arrayList.get(position).getLike());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_title;
        private final ImageView iv_image;
        public SubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_subcategoryTitle);
            iv_image = itemView.findViewById(R.id.iv_subcategory);
        }
    }

    public interface onSubHomeListener{
        void onSubClick(String id,String title,String image,String like);
    }
}
