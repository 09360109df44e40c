/*
 * Lets a signed-in user delete their account. GetReason loads the reasons from the server into the
 * list, and tapping one stores its value in st_selected_reason and shows or hides the free-text
 * field. The delete button checks the form, then opens a confirmation dialog. Only an "ok" from
 * that dialog calls DeleteAccount, which sends the token, password, reason value and reason text.
 * On success it wipes the stored preferences and restarts at the login screen in a fresh task.
 */
package com.branovel.melodify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.AccountDeleteApi;
import com.branovel.melodify.a_api.AccountDeleteReasonListApi;
import com.branovel.melodify.adapter.ReasonAdapter;
import com.branovel.melodify.databinding.ActivityAccountDeleteBinding;
import com.branovel.melodify.dialog.AccountDeleteConformDialog;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.Reason;

import java.util.ArrayList;

public class AccountDeleteActivity extends AppCompatActivity {

    ActivityAccountDeleteBinding mBinding;
    SessionManager sessionManager;

    /**
     * An empty string means no reason has been picked yet. The delete-button check relies on this,
     * and the value is sent to the API as it stands.
     */
    String st_selected_reason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_account_delete);
        sessionManager = new SessionManager(this);

        mBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBinding.txtDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order (reason, then written reason, then password), and only
                // the first one that fails shows its toast.
                if (st_selected_reason.equalsIgnoreCase("")){
                    Toast.makeText(AccountDeleteActivity.this, "Please select any reason", Toast.LENGTH_SHORT).show();
                }else if (st_selected_reason.equalsIgnoreCase("8") && mBinding.edtReason.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(AccountDeleteActivity.this, "Enter your reason", Toast.LENGTH_SHORT).show();
                }else if (mBinding.edtPassword.getText().toString().equalsIgnoreCase("")){
                    Toast.makeText(AccountDeleteActivity.this, "Enter your current password", Toast.LENGTH_SHORT).show();
                }else {

                    // The account is deleted only when the dialog reports "ok"; any other
                    // task_type leaves the screen as it was.
                    new AccountDeleteConformDialog(new AccountDeleteConformDialog.onClickListener() {
                        @Override
                        public void onButtonDone(String task_type) {

                            if (task_type.equalsIgnoreCase("ok")) {
                                DeleteAccount();
                            }
                        }
                    }).show(getSupportFragmentManager(), "conform");


                }

            }
        });

        // The layout manager is set before the fetch starts, so the adapter can be attached as
        // soon as the reasons arrive.
        mBinding.rvReasons.setLayoutManager(new LinearLayoutManager(this));

        // Until this fetch succeeds no reason can be chosen, so the delete button always stops at
        // "Please select any reason".
        GetReason();


    }

    /**
     * Shows the progress bar and hides it again on every outcome. On failure or server error the
     * list stays empty and no message is shown.
     */
    public void GetReason() {
        mBinding.progressBar.setVisibility(View.VISIBLE);

        new AccountDeleteReasonListApi(this, new AccountDeleteReasonListApi.onAccountDeleteReasonListListener() {
            @Override
            public void onAccountDeleteReasonListSuccess(ArrayList<Reason> reason_list) {

                mBinding.progressBar.setVisibility(View.GONE);

                // Each tap overwrites the previous selection, so only the last reason tapped is
                // sent.
                ReasonAdapter adapter = new ReasonAdapter(AccountDeleteActivity.this, reason_list, new ReasonAdapter.onReasonClickListener() {
                    @Override
                    public void onReasonClick(Reason reason) {
                        st_selected_reason = reason.getValue();
                        // Reason "8" asks the user for a written reason
                        if (st_selected_reason.equalsIgnoreCase("8")) {
                            mBinding.edtReason.setVisibility(View.VISIBLE);

                        } else {
                            mBinding.edtReason.setVisibility(View.GONE);

                        }
                    }
                });
                mBinding.rvReasons.setAdapter(adapter);

            }

            @Override
            public void onAccountDeleteReasonListFailed(String message) {
                mBinding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAccountDeleteReasonListServerError() {
                mBinding.progressBar.setVisibility(View.GONE);
            }
        }).AccountDeleteReasonList("" + sessionManager.getToken());
    }

    /**
     * Password and reason text are read here, after the user has confirmed, not when the button
     * was first tapped. Each callback does its UI work on the main thread through runOnUiThread.
     */
    public void DeleteAccount() {
        mBinding.progressBar.setVisibility(View.VISIBLE);

        new AccountDeleteApi(this, new AccountDeleteApi.onAccountDeleteListener() {
            @Override
            public void onAccountDeleteSuccess(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.progressBar.setVisibility(View.GONE);
                        // Clears every entry in the "Melolify_Android" preferences file before the
                        // user is sent back to login.
                        getSharedPreferences("Melolify_Android", Context.MODE_PRIVATE).edit().clear().apply();

                        Toast.makeText(AccountDeleteActivity.this, msg, Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(AccountDeleteActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes all existing activities, so pressing
                        // back from the login screen cannot return to screens for the deleted
                        // account.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                });
            }

            @Override
            public void onAccountDeleteFailed(String reason_text) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.progressBar.setVisibility(View.GONE);
                        Toast.makeText(AccountDeleteActivity.this, reason_text, Toast.LENGTH_SHORT).show();

                    }
                });

            }

            @Override
            public void onAccountDeleteServerError() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A server error only hides the progress bar and tells the user nothing.
                        mBinding.progressBar.setVisibility(View.GONE);

                    }
                });

            }
        }).AccountDelete("" + sessionManager.getToken(), mBinding.edtPassword.getText().toString(), st_selected_reason, mBinding.edtReason.getText().toString());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after super makes sure this activity is closed once back is handled.
        finish();
    }
}
