/*
 * Presents reasons as a single-choice radio list. Each Reason carries its own selected flag, and
 * onBindViewHolder reads it to pick the selected or unselected radio drawable. A tap clears every
 * flag, sets the tapped one and reports that Reason to the listener. It then redraws all rows so
 * that only one radio shows as selected.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.model.Reason;

import java.util.ArrayList;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {
    Context context;
    ArrayList<Reason> arrayList;
    onReasonClickListener listener;

    public ReasonAdapter(Context context, ArrayList<Reason> arrayList, onReasonClickListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_reason,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Reason r =arrayList.get(position);
        holder.txt_name.setText(r.getLabel());

        // Both branches set a drawable, so a recycled holder never keeps the radio icon of the row
        // it showed before.
        if (arrayList.get(position).isSelected())
            holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_radio_selected));
        else
            holder.iv_option.setImageDrawable(context.getResources().getDrawable(R.drawable.svg_radio_unselected));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one Reason selected. With three reasons
                // and the second tapped, the flags end as false, true, false.
                for (int i=0;i<arrayList.size();i++)
                    arrayList.get(i).setSelected(false);

                arrayList.get(position).setSelected(true);
                listener.onReasonClick(r);
                // A full refresh is needed because two rows change at once: the one previously
                // selected and the one just tapped.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_option;
        TextView txt_name;
        LinearLayout ll_main;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_option = itemView.findViewById(R.id.iv_option);
            txt_name = itemView.findViewById(R.id.txt_name);
            ll_main = itemView.findViewById(R.id.ll_main);
        }
    }

    public interface onReasonClickListener{
        void onReasonClick(Reason reason);
    }
}
