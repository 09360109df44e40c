/*
 * Builds a two-level home list. Each outer row is a language with its title, a "see all" link and
 * a horizontal RecyclerView of that language's items, driven by SubCategoryAdapter. Taps on inner
 * items are passed up unchanged through onHomeListener.onHomeClick. "See all" sends the language
 * id and name through onHomeSeeallClick, so the host handles both kinds of tap with one listener.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.model.CategoryAudioModel;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryViewHolder> {

    Context context;
    ArrayList<CategoryAudioModel>arrayList;
    onHomeListener listener;

    public HomeCategoryAdapter(Context context, ArrayList<CategoryAudioModel> arrayList, onHomeListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public HomeCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category,parent,false);
        return new HomeCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCategoryViewHolder holder, int position) {

        holder.txt_title.setText(arrayList.get(position).getLanguageName());


        // A language with an empty item list shows only its title, with the header layout and the
        // inner list both hidden. They are set visible again when a recycled holder gets a
        // language that has items.
        if (arrayList.get(position).getArrayList().size()>0){
            holder.ly_subcateory.setVisibility(View.VISIBLE);
            holder.ry_subcategory.setVisibility(View.VISIBLE);
        }else {
            holder.ly_subcateory.setVisibility(View.GONE);
            holder.ry_subcategory.setVisibility(View.GONE);
        }

        // A new layout manager and inner adapter are made on every bind, since the holder may have
        // shown another language before. The inner adapter gets the model's own list.
        LinearLayoutManager manager=new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        holder.ry_subcategory.setLayoutManager(manager);
        SubCategoryAdapter adapter=new SubCategoryAdapter(context, arrayList.get(position).getArrayList(), new SubCategoryAdapter.onSubHomeListener() {
            @Override
            public void onSubClick(String catId, String catName, String catImage,String like) {
                // Forwards the id, name, image and like flag exactly as the inner row gave them.
                listener.onHomeClick(catId,catName,catImage,like);
            }
        });

        holder.ry_subcategory.setAdapter(adapter);


        holder.txt_seeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position given to this bind to look up the language at tap time.
                listener.onHomeSeeallClick(arrayList.get(position).getLanguageId(),arrayList.get(position).getLanguageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One outer row per language, including languages whose item list is empty.
        return arrayList.size();
    }

    public class HomeCategoryViewHolder extends RecyclerView.ViewHolder{

        private final RecyclerView ry_subcategory;
        private final TextView txt_title;
        private final TextView txt_seeAll;
        private final LinearLayout ly_subcateory;

        public HomeCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ry_subcategory=itemView.findViewById(R.id.ry_subcategory);
            txt_title=itemView.findViewById(R.id.txt_categoryTitle);
            txt_seeAll=itemView.findViewById(R.id.txt_homeCategoryseeAll);
            ly_subcateory=itemView.findViewById(R.id.ly_subcateory);
        }
    }

    /**
     * Contract for the host: one method for a single item and one for a language's full list.
     */
    public  interface onHomeListener{
        void onHomeClick(String catId,String catName,String catImage,String like);
        void onHomeSeeallClick(String catId,String catName);
    }
}
