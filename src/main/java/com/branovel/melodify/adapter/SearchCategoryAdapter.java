/*
 * Shows search categories as rows of a name and an image with rounded corners. A tap hands the
 * category's id, name and image string to onSearchCategoryListener. The adapter itself keeps no
 * selection state and never changes its list.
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
import com.branovel.melodify.model.SearchCategoryModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.SearchViewHolder> {

    Context context;
    ArrayList<SearchCategoryModel>arrayList;
    onSearchCategoryListener listener;

    public SearchCategoryAdapter(Context context, ArrayList<SearchCategoryModel> arrayList, onSearchCategoryListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_searchcategroy,parent,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        holder.txt_name.setText(arrayList.get(position).getCategoryName());

        // CenterCrop runs first, so the image fills the view, then RoundedCorners rounds the
        // cropped result with a radius of 16 pixels. These options are rebuilt on every bind.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(16));


        // Loads into the row's image view with the crop and rounding applied.
        Glide.with(context).load(arrayList.get(position).getCategoryImage()).apply(requestOptions).into(holder.iv_image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the category at the position given to this bind when the tap happens.
                listener.onSearchClick(arrayList.get(position).getCategoryId(),arrayList.get(position).getCategoryName(),arrayList.get(position).getCategoryImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per category in the list passed in.
        return arrayList.size();
    }

    /**
     * Caches the name and image views.
     */
    public  class SearchViewHolder extends RecyclerView.ViewHolder{

        private final TextView txt_name;
        private final ImageView iv_image;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name=itemView.findViewById(R.id.txt_searchcategoryName);
            iv_image=itemView.findViewById(R.id.iv_searchcategory);
        }
    }

    public interface onSearchCategoryListener{
        /**
         * The id, name and image are passed as the strings from the model.
         */
        void onSearchClick(String id,String name,String image);
    }
}
