package com.branovel.melodify.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.RegisterLanguageActivity;
import com.branovel.melodify.model.LangModel;

import java.util.ArrayList;

/**
 * Checkbox list of languages. Languages already liked are recorded in the static
 * RegisterLanguageActivity.langList, keyed by adapter position.
 */
public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.LanguagesViewHolder> {

    Context context;
    ArrayList<LangModel>arrayList;
    onLangListener listener;

    public LanguagesAdapter(Context context, ArrayList<LangModel> arrayList, onLangListener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LanguagesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_lang,parent,false);
        return new LanguagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguagesViewHolder holder, int position) {

        // Each bind of a liked row ("1" in any case) puts its id into langList, so the map fills
        // as rows are bound. Unliked rows are never removed from it here. The listener of the
        // row's last bind is dropped first, so setChecked below reports nothing.
        holder.checkbox.setOnCheckedChangeListener(null);
        if (arrayList.get(position).getLike().equalsIgnoreCase("1")){
            holder.checkbox.setChecked(true);
            RegisterLanguageActivity.langList.put(position,arrayList.get(position).getLangId());
        }else {
            holder.checkbox.setChecked(false);
        }

        // The listener is attached after setChecked, so the state set above is not reported
        // through this row's listener.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onLangClick(position,isChecked,arrayList.get(position).getLangId());
            }
        });

        holder.txt_name.setText(arrayList.get(position).getLangName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public  class LanguagesViewHolder extends RecyclerView.ViewHolder{

        private final CheckBox checkbox;
        private final TextView txt_name;

        public LanguagesViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_name=itemView.findViewById(R.id.txt_langName);
            checkbox=itemView.findViewById(R.id.ck_lang);
        }
    }

    /**
     * pos is the adapter position at bind time, the same key used in langList.
     */
    public  interface onLangListener{
        void onLangClick(int pos,boolean check,String langId);
    }
}
