/*
 * Lists saved payment cards as selectable rows with a CVV field, followed by one pay-now row, and
 * passes the chosen card's id and CVV to a listener. The last list entry is always drawn as the
 * pay-now row, so callers append a placeholder entry for it. Two adapter fields, the selected
 * position and the CVV, hold the selection. Card rows write them through their radio button and
 * text watcher, and the pay-now row reads them when tapped. Selecting a card rebinds every row, so
 * only one radio button stays checked.
 */
package com.branovel.melodify.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.model.CardModel;

import java.util.ArrayList;

public class SelectCardAdapter extends RecyclerView.Adapter<SelectCardAdapter.SelectCardViewHolder> {

    Context context;
    ArrayList<CardModel> arrayList;
    onSelectCardListnener listnener;
    /**
     * -1 means no card has been chosen yet; otherwise this is the adapter position of the checked
     * card row.
     */
    private int lastSelectedPosition = -1;
    /**
     * CVV typed for the selected card. It starts empty, so pay-now refuses to proceed until a card
     * is chosen and its field holds at least three characters.
     */
    private String cvv = "";

    public SelectCardAdapter(Context context, ArrayList<CardModel> arrayList, onSelectCardListnener listnener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listnener = listnener;
    }

    @NonNull
    @Override
    public SelectCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 0 inflates a card row and type 1 the pay-now row; any other type falls back to a
        // card row. Both layouts share one holder, whose lookups of views absent from a layout
        // return null, so each bind branch touches only its own views.
        final SelectCardViewHolder holder;
        switch (viewType) {
            case 0:
                View viewtype1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectcard, parent, false);
                holder = new SelectCardViewHolder(viewtype1);
                break;
            case 1:
                View viewtype0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_paynow, parent, false);
                holder = new SelectCardViewHolder(viewtype0);
                break;
            default:
                View defaultView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectcard, parent, false);
                holder = new SelectCardViewHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectCardViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                holder.txt_cardnumber.setText("XXXX-XXXX-XXXX-" + arrayList.get(position).getCard_number());
                holder.txt_expire.setText(arrayList.get(position).getExp_month() + "/" + arrayList.get(position).getExp_year());
                holder.radiobtn.setChecked(lastSelectedPosition == position);
                holder.radiobtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebinding every row unchecks the previously selected card's radio
                        // button. The CVV becomes what this card's field holds.
                        lastSelectedPosition = holder.getAdapterPosition();
                        cvv = holder.ed_card_cvv.getText().toString();
                        notifyDataSetChanged();
                    }
                });
                // A recycled field drops the watcher of its last bind and shows only the selected
                // card's CVV.
                holder.ed_card_cvv.removeTextChangedListener(holder.cvvWatcher);
                // The old watcher must go before this setText. If its bind position were the
                // selected one, clearing the field would also wipe the stored CVV.
                holder.ed_card_cvv.setText(lastSelectedPosition == position ? cvv : "");
                holder.cvvWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Only the CVV typed for the selected card is kept
                        if (lastSelectedPosition == position) {
                            // position is the one captured at this bind, and this watcher is
                            // replaced the next time the holder is bound.
                            cvv = holder.ed_card_cvv.getText().toString();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                holder.ed_card_cvv.addTextChangedListener(holder.cvvWatcher);
                break;
            case 1:
                holder.btn_paynow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only the length is checked. An empty CVV shows the enter-CVC message,
                        // "12" shows the three-digit message, and "123" or longer goes through.
                        if (cvv.equalsIgnoreCase("")) {
                            Toast.makeText(context, context.getResources().getString(R.string.enter_cvc), Toast.LENGTH_SHORT).show();
                        } else {
                            if (cvv.length() < 3) {
                                Toast.makeText(context, context.getResources().getString(R.string.enter_3_digit_cvv), Toast.LENGTH_SHORT).show();
                            } else {
                                // The id comes from the card at lastSelectedPosition;
                                // SelectCardDialog turns the id and CVV into a subscription
                                // request.
                                listnener.onSelectCard(arrayList.get(lastSelectedPosition).getCard_id(), cvv);
                            }
                        }

                    }
                });
                break;
        }

    }

    // The last row is the pay-now button, all others are cards
    @Override
    public int getItemViewType(int position) {
        // Example: two cards plus the appended entry give size 3, so positions 0 and 1 are cards
        // and 2 is pay-now. A list holding only the appended entry shows pay-now alone.
        int pos;
        if (position == arrayList.size() - 1) {
            pos = 1;
        } else {
            pos = 0;
        }
        return pos;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class SelectCardViewHolder extends RecyclerView.ViewHolder {

        private final TextView txt_cardnumber;
        private final TextView txt_expire;
        private final RadioButton radiobtn;
        private final TextView btn_paynow;
        private final EditText ed_card_cvv;
        /**
         * Kept per holder so the next bind can detach the watcher this bind added; otherwise a
         * reused field would gather one more watcher with each bind.
         */
        private TextWatcher cvvWatcher;

        public SelectCardViewHolder(@NonNull View itemView) {
            super(itemView);

            btn_paynow = itemView.findViewById(R.id.btn_paynow_submit);
            txt_cardnumber = itemView.findViewById(R.id.txt_select_cardnumber);
            txt_expire = itemView.findViewById(R.id.txt_select_cardexpire);
            radiobtn = itemView.findViewById(R.id.rd_checkcard);
            ed_card_cvv = itemView.findViewById(R.id.ed_card_cvv);

        }
    }

    /**
     * Implemented by SelectCardDialog, which receives the card id and CVV once pay-now passes its
     * checks.
     */
    public interface onSelectCardListnener {
        void onSelectCard(String card_id, String cvv);
    }
}
