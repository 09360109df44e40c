/*
 * Dialog that loads the user's saved cards with the session token and lists them through
 * SelectCardAdapter, with a placeholder entry appended for the pay-now row. When pay-now passes
 * its checks, it sends the subscription id, card id and CVV to SubscriptionApi. On success it
 * notifies the onPlanListener and closes itself. The caller must supply the listener and a
 * "subscription_id" argument; without a listener the dialog closes as soon as its view is created.
 */
package com.branovel.melodify.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.SelectCardAdapter;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.CardModel;
import com.branovel.melodify.volley.CardDetailsApi;
import com.branovel.melodify.volley.SubscriptionApi;

import java.util.ArrayList;

public class SelectCardDialog extends DialogFragment implements CardDetailsApi.onCardDetailsListener, View.OnClickListener, SelectCardAdapter.onSelectCardListnener {

    /**
     * Supplies the token for both the card list request and the subscription request.
     */
    SessionManager sessionManager;

    private ImageView iv_close;
    private RecyclerView recycleView;
    onPlanListener listener;
    /**
     * Read from the arguments in onCreateView and sent with the chosen card and CVV.
     */
    private String subscription_id;

    @SuppressLint("ValidFragment")
    public SelectCardDialog(onPlanListener listener) {
        this.listener=listener;

    }

    /** The system re-creates a shown dialog with this constructor, without its listener. */
    public SelectCardDialog() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A dialog re-created by the system has no listener to answer to, so it closes.
        if (listener == null) dismissAllowingStateLoss();
        View view = inflater.inflate(R.layout.layout_select_card,container,false);
        sessionManager=new SessionManager(getActivity());
        initUI(view);
         // getArguments() is null when the caller set no arguments, so showing the dialog requires
         // a bundle with "subscription_id".
         subscription_id = getArguments().getString("subscription_id");

        // The cards reach the list only through onCardDetailsSuccess; until then the list has no
        // adapter and shows nothing.
        new CardDetailsApi(getActivity(), this).onCard(sessionManager.getToken());


        iv_close.setOnClickListener(this);

        return view;
    }

    private void initUI(View view) {
        iv_close = view.findViewById(R.id.iv_selectclose);

        recycleView = view.findViewById(R.id.ry_carddata);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Back presses and outside taps do not close the dialog; only the close icon or a
            // successful subscription does.
            dialog.setCancelable(false);
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // The dialog takes 90% of the screen width and 50% of its height, truncated to whole
            // pixels. For example, 1080 x 2340 gives 972 x 1170.
            dialog.getWindow().setLayout((int) (width * 0.9), (int) (height * 0.5));
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

    }


    @Override
    public void onCardDetailsSuccess(ArrayList<CardModel> arrayList) {
        // Empty trailing entry becomes the pay-now row
        arrayList.add(new CardModel("","","","","","",""));
        SelectCardAdapter adapter = new SelectCardAdapter(getActivity(),arrayList,this);
        recycleView.setAdapter(adapter);


    }



    /**
     * Both failure callbacks leave the list empty and the dialog open, so the close icon remains
     * the way out.
     */
    @Override
    public void onCardDetailsFailed(String message) {

    }

    @Override
    public void onCardDetailsServerFailed(String message) {

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.iv_selectclose) {
            dismissAllowingStateLoss();
        }

    }

    @Override
    public void onSelectCard(String card_id,String cvc) {

        // Only success notifies the host and closes the dialog; failures just show the message, so
        // the user can correct the CVV or pick another card and tap pay-now again.
        new SubscriptionApi(getActivity(), new SubscriptionApi.onSubscriptionListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSubscriptionSuccess(String message) {
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                // The host is told before the dismiss, while the dialog is still attached.
                listener.onPlanSuccess();
                dismissAllowingStateLoss();

            }

            @Override
            public void onSubscriptionFailed(String message) {
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSubscriptionServerFailed(String message) {
                Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
            }
        }).onSubscription(sessionManager.getToken(),subscription_id,card_id,cvc);
    }

    /**
     * Implemented by the host that shows this dialog, so it learns when the subscription
     * succeeded.
     */
    public interface onPlanListener{
        void onPlanSuccess();
    }
}
