/*
 * Shows the signed-in user's payment history as a vertical list. onCreate asks PaymentHistoryApi
 * for the records using the session token. The result comes back through the onPaymentListener
 * callbacks this activity implements: a success fills the list through PaymentHistoryAdapter, and
 * a failure shows its message as a toast. The back icon is the only view given a click handler.
 */
package com.branovel.melodify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.PaymentHistoryAdapter;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.PaymentHistoryModel;
import com.branovel.melodify.volley.PaymentHistoryApi;

import java.util.ArrayList;

public class PaymentHistoryActivity extends AppCompatActivity implements PaymentHistoryApi.onPaymentListener,
        View.OnClickListener {
    private RecyclerView recycleview;
    SessionManager sessionManager;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        sessionManager = new SessionManager(this);
        // The request is sent before initUI runs, but onPaymentSuccess needs recycleview, which
        // only initUI sets.
        new PaymentHistoryApi(this, this).onPaymentHistory(sessionManager.getToken());
        initUI();
        iv_back.setOnClickListener(this);
    }

    private void initUI() {
        recycleview = findViewById(R.id.recycleview_paymentHistory);
        iv_back = findViewById(R.id.iv_back_paymenthistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleview.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onPaymentSuccess(ArrayList<PaymentHistoryModel> paymentHistoryModels) {
        // Each success builds a new adapter that replaces any earlier one, so the list shows only
        // the rows of the latest response.
        PaymentHistoryAdapter adapter = new PaymentHistoryAdapter(this, paymentHistoryModels);
        recycleview.setAdapter(adapter);
    }

    @Override
    public void onPaymentFailed(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPaymentServerFailed(String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_paymenthistory:
                onBackPressed();
                break;
        }
    }
}
