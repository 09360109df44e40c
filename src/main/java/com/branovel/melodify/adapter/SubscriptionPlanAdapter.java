/*
 * Displays subscription plans as read-only rows showing the title, an HTML description, a price
 * with its currency symbol, and the billing interval. Each list entry becomes one row built from
 * one layout. The listener passed in is stored on the adapter, and binding a row only sets text.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.model.SubscriptionPlanModel;

import java.util.ArrayList;

public class SubscriptionPlanAdapter extends RecyclerView.Adapter<SubscriptionPlanAdapter.SubcriptionPlanViewHolder> {

    ArrayList<SubscriptionPlanModel> arrayList;
    Context context;
    onPlanSuccessListener listener;

    public SubscriptionPlanAdapter(Context context, ArrayList<SubscriptionPlanModel> arrayList, onPlanSuccessListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SubcriptionPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_subscriptioon_plan, parent, false);
        SubcriptionPlanViewHolder viewHolder = new SubcriptionPlanViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SubcriptionPlanViewHolder holder, int position) {
        holder.txt_plantitle.setText(arrayList.get(position).getPlan_title());
        // Html.fromHtml turns the description's markup into styled text, so tags render as
        // formatting instead of showing literally.
        holder.txt_plandes.setText(Html.fromHtml(arrayList.get(position).getDescription()));
        // For example, a symbol "$" and a price "9.99" display as "$ 9.99", with a single space
        // between them.
        holder.txt_planprice.setText(arrayList.get(position).getCurrency_symbol()+" "+arrayList.get(position).getPrice());
        // For example, an interval "1" with type "month" reads "1 month".
        holder.txt_interval.setText(arrayList.get(position).getInterval() + " " +arrayList.get(position).getInterval_type());
    }

    @Override
    public int getItemCount() {
        // One row per plan; an empty list shows no rows.
        return arrayList.size();
    }

    public class SubcriptionPlanViewHolder extends RecyclerView.ViewHolder {
        private final TextView txt_plantitle;
        private final TextView txt_plandes;
        private final TextView txt_planprice;
        private final TextView txt_interval;

        public SubcriptionPlanViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_plantitle = itemView.findViewById(R.id.txt_subscription_plantitle);
            txt_plandes = itemView.findViewById(R.id.txt_subscription_plandes);
            txt_planprice = itemView.findViewById(R.id.txt_subscription_planprice);
            txt_interval = itemView.findViewById(R.id.txt_subscription_interval);
        }
    }

    public interface onPlanSuccessListener {
        void onplanSucess();
    }
}
