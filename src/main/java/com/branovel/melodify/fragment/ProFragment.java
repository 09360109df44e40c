/*
 * Shows the account screen: the profile name, email and picture, the current plan title, and
 * either a list of plans or the active plan panel. onCreateView sends three independent requests
 * with the session token, for the current plan, the plan list and the profile, and each callback
 * updates its own views. A plan success reported by SubscriptionPlanAdapter leads to a
 * subscription check. The check's result decides whether the list or the panel is visible and
 * refetches the matching data. MainActivity drives the rest through onUpdate, onNoInternet and
 * onInternet.
 */
package com.branovel.melodify.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.activity.EditProfileActivity;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.SubscriptionPlanAdapter;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.SubscriptionPlanModel;
import com.branovel.melodify.volley.CheckSubscriptionApi;
import com.branovel.melodify.volley.CurrentSubscriptionPlanApi;
import com.branovel.melodify.volley.SubscriptionPlanListApi;
import com.branovel.melodify.a_api.UserProfileDetailsApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.style.Wave;

import java.util.ArrayList;

/**
 * The fragment is its own listener for each API object and for the plan adapter, so every answer
 * comes back to this instance.
 */
public class ProFragment extends Fragment implements View.OnClickListener, MainActivity.onUpdatePro, UserProfileDetailsApi.onUserProfileListener, SubscriptionPlanListApi.onSubscriptionListListener, CheckSubscriptionApi.onCheckSubscriptionListener, CurrentSubscriptionPlanApi.onCurrrentSubscriptionListener, SubscriptionPlanAdapter.onPlanSuccessListener {

    private RecyclerView recyclerView;
    private LinearLayout ly_editprofile, ly_subscription_plan;
    private ImageView iv_profilepic;
    private TextView txt_userNAme, txt_userEmail, txt_noint;
    private TextView txt_planTitle, txt_planPrice, txt_planStart, txt_planEnd, txt_planNextDate, txt_currenttitle;
    private TextView btn_cancel_plan;
    private ProgressBar progressbar;
    /**
     * Created in onCreateView, it supplies the token for every request; the null checks in
     * onUpdate and onInternet test this field.
     */
    SessionManager sessionManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pro, container, false);
        sessionManager = new SessionManager(getActivity());
        initUI(root);
        // The three requests are not chained, so their answers can arrive in any order.
        CurrentSubscriptionPlanApi currentSubscriptionPlanApi = new CurrentSubscriptionPlanApi(getActivity(), this);
        currentSubscriptionPlanApi.getcuurent(sessionManager.getToken());
        SubscriptionPlanListApi subscriptionPlanListApi = new SubscriptionPlanListApi(getActivity(), this);
        subscriptionPlanListApi.onplaans(sessionManager.getToken());
        UserProfileDetailsApi userProfileDetailsApi = new UserProfileDetailsApi(getActivity(), this);
        userProfileDetailsApi.userprofile(sessionManager.getToken());
        // Only the edit-profile row gets a click handler, and onClick branches on the view id.
        ly_editprofile.setOnClickListener(this);
        // The spinner is hidden by a profile answer, a subscription check result or a connection
        // callback.
        progressbar.setVisibility(View.VISIBLE);
        return root;
    }

    private void initUI(View root) {
        // The spinner uses a SpinKit Wave drawable tinted with the accent color.
        progressbar = root.findViewById(R.id.pb_pro);
        Wave wave2 = new Wave();
        wave2.setColor(getResources().getColor(R.color.colorAccent));
        progressbar.setIndeterminateDrawable(wave2);
        recyclerView = root.findViewById(R.id.ry_subscriptionList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        iv_profilepic = root.findViewById(R.id.iv_profilepic);
        txt_userNAme = root.findViewById(R.id.txt_userNAme);
        txt_currenttitle = root.findViewById(R.id.txt_current_text);
        txt_userEmail = root.findViewById(R.id.txt_userEmail);
        txt_noint = root.findViewById(R.id.txt_noint);
        txt_planTitle = root.findViewById(R.id.txt_current_plantitle);
        txt_planPrice = root.findViewById(R.id.txt_current_planprice);
        txt_planStart = root.findViewById(R.id.txt_txt_current_plan_start);
        txt_planEnd = root.findViewById(R.id.txt_current_plan_end);
        btn_cancel_plan = root.findViewById(R.id.btn_cancel_plan);
        txt_planNextDate = root.findViewById(R.id.txt_current_plan_nextdate);
        ly_editprofile = root.findViewById(R.id.ly_editprofile);
        ly_subscription_plan = root.findViewById(R.id.ly_subscription_plan);
    }

    @Override
    public void onplanSucess() {
        // The spinner shows while the check runs after a plan success, and each of the three check
        // callbacks hides it again.
        progressbar.setVisibility(View.VISIBLE);
        CheckSubscriptionApi checkSubscriptionApi = new CheckSubscriptionApi(getActivity(), this);
        checkSubscriptionApi.onchecksub(sessionManager.getToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_editprofile:
                Intent editprofile = new Intent(getActivity(), EditProfileActivity.class);
                startActivity(editprofile);
                break;
        }
    }

    @Override
    public void onUpdate() {
        // sessionManager stays null until onCreateView runs, which also binds the views, so a call
        // that comes earlier is ignored instead of touching null views.
        if (sessionManager != null) {
            txt_noint.setVisibility(View.GONE);
            // The spinner is hidden at once rather than after the answers; then the current plan
            // and the profile are refetched, but not the plan list.
            progressbar.setVisibility(View.GONE);
            CurrentSubscriptionPlanApi currentSubscriptionPlanApi = new CurrentSubscriptionPlanApi(getActivity(), this);
            currentSubscriptionPlanApi.getcuurent(sessionManager.getToken());

            UserProfileDetailsApi userProfileDetailsApi = new UserProfileDetailsApi(getActivity(), this);
            userProfileDetailsApi.userprofile(sessionManager.getToken());
        }
    }

    @Override
    public void onNoInternet() {
        progressbar.setVisibility(View.GONE);
        // Replaces the spinner with the no-connection text; onUpdate and a profile success hide
        // that text again.
        txt_noint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onInternet() {
        // This uses the same guard as onUpdate, but on reconnect only the profile is refetched.
        if (sessionManager != null) {
            progressbar.setVisibility(View.GONE);
            UserProfileDetailsApi userProfileDetailsApi = new UserProfileDetailsApi(getActivity(), this);
            userProfileDetailsApi.userprofile(sessionManager.getToken());
        }
    }

    @Override
    public void onHighLight() {

    }

    @Override
    public void onUserProfileSuccess(String msg, String user_id, String first_name, String last_name, String user_email, String user_profile_pic, String user_gender, String user_birthdate, String subscription) {
        // Answers may arrive after the fragment is detached, and the getActivity calls below need
        // an attached activity, so the callback returns early.
        if (getActivity() == null) return;
        progressbar.setVisibility(View.GONE);
        txt_noint.setVisibility(View.GONE);
        // The profile values are stored in the session first and then read back, so the views show
        // exactly what was stored.
        sessionManager.setEmail(user_email);
        sessionManager.setProfilePic(user_profile_pic);
        sessionManager.setFirstName(first_name); sessionManager.setLastName(last_name);
        sessionManager.setBirthdate(user_birthdate);
        sessionManager.setGender(user_gender);

        Glide.with(getActivity()).load(sessionManager.getProfilePic())
                .apply(new RequestOptions().circleCrop())
                .into(iv_profilepic);
        // The names are joined with one space, for example "Ana" and "Lee" give "Ana Lee"; an
        // empty last name leaves a trailing space.
        txt_userNAme.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());
        txt_userEmail.setText(sessionManager.getEmail());
    }

    @Override
    public void onUserProfileFailed(String message) {
        if (getActivity() == null) return;
        // Both profile failure kinds hide the spinner and show the message as a short toast.
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserProfileServerFailed(String error) {
        if (getActivity() == null) return;
        progressbar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubsccriptioinListSuccesss(ArrayList<SubscriptionPlanModel> planModelArrayList) {
        // Each list answer replaces the adapter with a new one; passing this routes the adapter's
        // plan success callback to onplanSucess.
        SubscriptionPlanAdapter subscriptionPlanAdapter = new SubscriptionPlanAdapter(getActivity(), planModelArrayList, this);
        recyclerView.setAdapter(subscriptionPlanAdapter);
    }

    @Override
    public void onSubsccriptioinListFailed(String error) {
        if (getActivity() == null) return;
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubsccriptioinListServerFailed(String error) {

    }

    @Override
    public void onCheckSubscriptionSuccess() {
        if (getActivity() == null) return;
        progressbar.setVisibility(View.GONE);
        // With an active subscription, the plan list is hidden, the plan panel is shown and the
        // current plan is refetched so its title matches.
        recyclerView.setVisibility(View.GONE);
        ly_subscription_plan.setVisibility(View.VISIBLE);
        CurrentSubscriptionPlanApi currentSubscriptionPlanApi = new CurrentSubscriptionPlanApi(getActivity(), this);
        currentSubscriptionPlanApi.getcuurent(sessionManager.getToken());
    }

    @Override
    public void onCheckSubscriptionFailed(String message) {
        if (getActivity() == null) return;
        progressbar.setVisibility(View.GONE);
        // Without an active subscription, the panel is hidden, the plan list reappears and it is
        // refetched.
        recyclerView.setVisibility(View.VISIBLE);
        ly_subscription_plan.setVisibility(View.GONE);
        SubscriptionPlanListApi subscriptionPlanListApi = new SubscriptionPlanListApi(getActivity(), this);
        subscriptionPlanListApi.onplaans(sessionManager.getToken());
    }

    @Override
    public void onCheckSubscriptionServerFailed(String message) {
        // A server error only stops the spinner; the list and panel keep their previous
        // visibility.
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onCurrentSubscriptionSuccess(String current_subscription_id, String current_plan_id, String current_plan_title, String current_plan_amount, String current_subsrciption_datetime, String current_subsrciption_enddatetime, String current_expire_days, String current_device_id, String current_tx_ref, String current_next_subscription_datetime, String current_next_subscription_amount, String current_payment_status, String current_tx_response) {
        // Of all the plan values, only the title is shown.
        txt_currenttitle.setText(current_plan_title);
    }

    @Override
    public void onCurrentSubscriptionFailed(String message) {
        // Without a current plan, the title falls back to the literal "Free".
        txt_currenttitle.setText("Free");
    }

    @Override
    public void onCurrentSubscriptionServerFailed(String message) {

    }
}
