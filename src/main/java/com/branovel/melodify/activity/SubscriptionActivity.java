/*
 * Lists the available subscription plans. onCreate shows a wave-styled progress spinner and
 * requests the plans with the session token. Each of the three result callbacks hides the spinner,
 * and only success fills the list through SubscriptionPlanAdapter. A plain failure also shows its
 * message as a toast, while a server failure only hides the spinner.
 */
package com.branovel.melodify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.adapter.SubscriptionPlanAdapter;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.SubscriptionPlanModel;
import com.branovel.melodify.volley.SubscriptionPlanListApi;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

public class SubscriptionActivity extends AppCompatActivity implements SubscriptionPlanListApi.onSubscriptionListListener, View.OnClickListener {
    private RecyclerView recycleView;
    SessionManager sessionManager;
    private ProgressBar progressbar;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        sessionManager = new SessionManager(this);
        initUI();
        progressbar.setVisibility(View.VISIBLE);
        // The spinner is shown before the request so it covers the whole wait. initUI must have
        // run first, because the callbacks use progressbar and recycleView.
        new SubscriptionPlanListApi(this, this).onplaans(sessionManager.getToken());

        iv_back.setOnClickListener(this);

    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_subscription);
        iv_back = findViewById(R.id.iv_backSubscription);
        // The Wave drawable from the spinkit library replaces the ProgressBar's default
        // indeterminate animation and is tinted with the accent colour.
        Wave wave = new Wave();
        wave.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave);

        recycleView = findViewById(R.id.ry_subription_plans);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onSubsccriptioinListSuccesss(ArrayList<SubscriptionPlanModel> subscriptionPlanModelArrayList) {
        progressbar.setVisibility(View.GONE);
        SubscriptionPlanAdapter adapter = new SubscriptionPlanAdapter(this, subscriptionPlanModelArrayList, new SubscriptionPlanAdapter.onPlanSuccessListener() {
            @Override
            public void onplanSucess() {

            }
        });
        recycleView.setAdapter(adapter);
    }

    @Override
    public void onSubsccriptioinListFailed(String error) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubsccriptioinListServerFailed(String error) {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The back icon is the only view registered with this listener, so any click is treated as
        // back without checking the id.
        onBackPressed();
    }
}
