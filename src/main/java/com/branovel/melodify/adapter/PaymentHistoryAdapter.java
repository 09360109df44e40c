/*
 * Shows payment history as a read-only list. Each record fills five text fields in its row, with
 * no click handling and no changes to the list. The row count follows the list passed in.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.model.PaymentHistoryModel;

import java.util.ArrayList;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentHistoryViewHolder> {

    Context context;
    ArrayList<PaymentHistoryModel>arrayList;

    public PaymentHistoryAdapter(Context context, ArrayList<PaymentHistoryModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public PaymentHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_payment_history,viewGroup,false);
        return new PaymentHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentHistoryViewHolder viewHolder, int i) {

        viewHolder.txt_billingdate.setText(arrayList.get(i).getBilling_date());
        // The start and end of the streaming period are joined by " To ", so "A" and "B" give "A
        // To B".
        viewHolder.txt_streaming.setText(arrayList.get(i).getStreaming_services_start()+" To "+arrayList.get(i).getStreaming_services_end());
        // Shows the currency symbol, a space, then the amount, so "$" and "9.99" show as "$ 9.99".
        viewHolder.txt_amountpaid.setText(arrayList.get(i).getCurrency_symbol()+" "+arrayList.get(i).getPaid_amount());
        // The status text is shown as stored, with no mapping.
        viewHolder.txt_paymentstatus.setText(arrayList.get(i).getPaymetn_status());
        // The payment mode is also shown as stored.
        viewHolder.txt_paymentmode.setText(arrayList.get(i).getPayment_mode());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the five text views once per holder, so each bind only sets text.
     */
    public class PaymentHistoryViewHolder extends RecyclerView.ViewHolder{

        private final TextView txt_billingdate;
        private final TextView txt_streaming;
        private final TextView txt_amountpaid;
        private final TextView txt_paymentstatus;
        private final TextView txt_paymentmode;

        public PaymentHistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_billingdate=itemView.findViewById(R.id.txt_paymenthistory_billingdate);
            txt_streaming=itemView.findViewById(R.id.txt_paymenthistory_streaming);
            txt_amountpaid=itemView.findViewById(R.id.txt_paymenthistory_amountpaid);
            txt_paymentstatus=itemView.findViewById(R.id.txt_paymenthistory_paymentstatus);
            txt_paymentmode=itemView.findViewById(R.id.txt_paymenthistory_paymentmode);
        }
    }
}
