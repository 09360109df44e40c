/*
 * Lists saved payment cards with a masked number and expiry, and deletes a card when its delete
 * icon is tapped. The delete goes to CardDeleteApi with the session token and the card id, and the
 * list changes only in the success callback.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.CardModel;
import com.branovel.melodify.volley.CardDeleteApi;

import java.util.ArrayList;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.CardViewHolder> {

    Context context;
    ArrayList<CardModel>arrayList;
    /**
     * Gives the token sent with each delete request.
     */
    SessionManager manager;
    public CardAdapter(Context context, ArrayList<CardModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        manager = new SessionManager(context);
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card,parent,false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        // Only the stored digits come from the model, after a fixed mask, so "4242" shows as
        // "XXXX-XXXX-XXXX-4242".
        holder.txt_card_number.setText("XXXX-XXXX-XXXX-"+arrayList.get(position).getCard_number());
        // Month and year are joined with a slash as stored, with no padding added.
        holder.txt_card_expire.setText(arrayList.get(position).getExp_month()+"/"+arrayList.get(position).getExp_year());

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed only after the server reports success. On either failure
                // callback the row stays and nothing is shown. The card is taken at the tap, so
                // the answer removes this card even if another deletion has moved the rows.
                CardModel card = arrayList.get(holder.getAdapterPosition());
                new CardDeleteApi(context, new CardDeleteApi.onCardDeleteListener() {
                    @Override
                    public void onCardSuccess(String message) {
                        // The server's message is shown before the row goes.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        // Removes the card that was tapped, then rebinds every row.
                        arrayList.remove(card);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCardFailed(String message) {

                    }

                    // Like onCardFailed, this leaves the list as it is.
                    @Override
                    public void onCardServerFailed(String message) {

                    }
                }).onCardDelete(manager.getToken(),card.getCard_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        // This count drops as cards are removed on success.
        return arrayList.size();
    }

    /**
     * Caches the number, expiry and delete views for each row.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder{

        private final TextView txt_card_number;
        private final TextView txt_card_expire;
        private final ImageView btn_delete;
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_card_number=itemView.findViewById(R.id.txt_card_number);
            txt_card_expire=itemView.findViewById(R.id.txt_card_expire);
            btn_delete=itemView.findViewById(R.id.btn_card_delete);
        }
    }
}
