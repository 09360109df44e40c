/*
 * Shows genre cards, each with a name, a center-cropped rounded image and a background tinted from
 * that image's colors. Each bind starts two Glide loads of the same image. One goes into the
 * visible ImageView. The other decodes a bitmap that Palette analyzes asynchronously, and its dark
 * vibrant color is applied only if the holder still shows the same position. A tap passes the
 * category's id, name and image to the listener.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.model.SearchCategoryModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class SearchGenreAdapter extends RecyclerView.Adapter<SearchGenreAdapter.SearchViewHolder> {
    Context context;
    ArrayList<SearchCategoryModel> arrayList;
    /**
     * Receives the three category fields as separate strings, not the model.
     */
    onSearchCategoryListener listener;

    public SearchGenreAdapter(Context context, ArrayList<SearchCategoryModel> arrayList, onSearchCategoryListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is used for layout parameters only; RecyclerView attaches the view later.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_genre, parent, false);
        return new SearchViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {

        holder.txt_name.setText(arrayList.get(position).getCategoryName());
        // CenterCrop runs before RoundedCorners, so the 5 pixel corners are cut from the already
        // cropped image rather than from the original shape.
        Glide.with(context).load(arrayList.get(position).getCategoryImage()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(5))).into(holder.iv_image);

        // Tint the card background with the image's dark vibrant color. Until then, and when the
        // image has none, the card keeps the layout's own background, not a recycled row's tint.
        holder.iv_bg.setBackgroundResource(R.color.colorPrimary);
        // This second request targets a CustomTarget that is tied to no view. Binding the holder
        // again therefore does not cancel it. That is why the callback below compares positions
        // before it colors the card. It uses a 10 pixel radius, unlike the 5 used for the visible
        // image.
        Glide.with(context).asBitmap().load(arrayList.get(position).getCategoryImage()).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(10))).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // generate() with a listener computes the palette off the main thread and delivers
                // it back on the main thread, so setting the background in the callback is
                // allowed.
                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(@Nullable Palette palette) {
                        // If there is no palette or no dark vibrant swatch, the background keeps
                        // the layout's color. A card rebound to another row meanwhile is left to
                        // that row's own load.
                        if (palette != null && holder.getAdapterPosition() == position) {
                            Palette.Swatch darkVibrantSwatch = palette.getDarkVibrantSwatch();
                            if (darkVibrantSwatch != null) {
                                int rgb = darkVibrantSwatch.getRgb();
                                holder.iv_bg.setBackgroundColor(rgb);
                            }
                        }
                    }
                });
            }

            // Left empty because no view displays this bitmap. Only its colors are read.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the three fields from the list at the position captured when the row was
                // bound.
                listener.onSearchClick(arrayList.get(position).getCategoryId(), arrayList.get(position).getCategoryName(), arrayList.get(position).getCategoryImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. The three views are found once per
     * holder, not on every bind.
     */
    public static class SearchViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name;
        ImageView iv_image;
        ImageView iv_bg;

        public SearchViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.txt_searchcategoryName);
            iv_image = itemView.findViewById(R.id.iv_searchcategory);
            iv_bg = itemView.findViewById(R.id.iv_bg);
        }
    }

    public interface onSearchCategoryListener {
        void onSearchClick(String id, String categoryName, String categoryImage);
    }
}
