/*
 * Completes the password reset. It reads the "email" extra set by ForgotVerifyActivity, checks the
 * new and confirm fields, and sends both through ResetApi.resetPass. On success it shows the
 * server's message and goes back. This screen has no progress indicator, so nothing changes
 * visibly while the request runs.
 */
package com.branovel.melodify.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ResetApi;

public class PassChangeActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView btn_submit;
    private ImageView iv_back;
    /**
     * Set from the "email" extra, or null when there is none, and passed to resetPass as it is.
     */
    private String email;
    private EditText ed_new, ed_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_change);

        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
        }
        initUI();

        btn_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initUI() {
        btn_submit = findViewById(R.id.btn_reset_pass);
        iv_back = findViewById(R.id.reset_back);
        ed_new = findViewById(R.id.ed_reset_new);
        ed_confirm = findViewById(R.id.ed_reset_confirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_pass: {
                // The checks run in order: new empty, confirm empty, new shorter than six, confirm
                // shorter than six, then a mismatch. Only the first failure is flagged. For
                // example, "secret1" and "secret2" pass the length checks but fail the
                // case-sensitive equals, so the error goes on the confirm field.
                if (ed_new.getText().toString().equalsIgnoreCase("")) {
                    ed_new.setError("Enter New Password");
                } else if (ed_confirm.getText().toString().equalsIgnoreCase("")) {
                    ed_confirm.setError("Enter Confirm Password");
                }
                else if (ed_new.getText().toString().length()<6) {
                    ed_new.setError(getResources().getString(R.string.six_char_validation));
                }
                else if (ed_confirm.getText().toString().length()<6) {
                    ed_confirm.setError(getResources().getString(R.string.six_char_validation));
                }
                else if(!ed_confirm.getText().toString().equals(ed_new.getText().toString())){
                    ed_confirm.setError(getResources().getString(R.string.password_not_match));

                }
                else {
                    // Both fields are sent even though they are known to be equal at this point.
                    new ResetApi(PassChangeActivity.this, new ResetApi.onResetListener() {
                        @Override
                        public void onResetSuccess(String message) {
                            Toast.makeText(PassChangeActivity.this, message, Toast.LENGTH_SHORT).show();
                            // The onBackPressed override finishes this screen.
                            // ForgotVerifyActivity already finished itself, so going back returns
                            // to whatever was below it.
                            onBackPressed();
                        }

                        @Override
                        public void onResetFailed(String failed_msg) {
                            // The fields keep their values, so the user can submit again.
                            Toast.makeText(PassChangeActivity.this, failed_msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResetServerFailed(String failed_msg) {
                        }
                    }).resetPass(email, ed_new.getText().toString(), ed_confirm.getText().toString());
                }
            }
            break;

            case R.id.reset_back: {
                onBackPressed();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, so the reset screen is closed in
        // either case.
        finish();
    }

}
