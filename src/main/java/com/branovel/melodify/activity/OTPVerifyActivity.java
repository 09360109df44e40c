/*
 * Verifies the one-time code sent to an email address. The code is typed into a single field and
 * sent with the "email" extra through OTPVerifyApi.onVerrify. On success it stores the returned
 * email, picture, full name, birthdate, gender and token in SessionManager, then opens
 * MainActivity. Failures show the returned message and leave the field for another try.
 */
package com.branovel.melodify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.OTPVerifyApi;
import com.branovel.melodify.helper.SessionManager;

public class OTPVerifyActivity extends AppCompatActivity implements View.OnClickListener {
    private ProgressBar progressbar;
    private TextView btn_otp;
    private ImageView otp_back;
    private EditText ed_otp;
    /**
     * Set from the "email" extra in onCreate, or null when there is none, and sent to onVerrify as
     * it is.
     */
    private String email;

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverify);
        sessionManager=new SessionManager(OTPVerifyActivity.this);

        initUI();
        if (getIntent() != null) {
            email = getIntent().getStringExtra("email");
        }

        btn_otp.setOnClickListener(this);
        otp_back.setOnClickListener(this);
    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_otp);
        ed_otp = findViewById(R.id.ed_otp);
        btn_otp = findViewById(R.id.btn_otp);
        otp_back = findViewById(R.id.otp_back);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_otp: {
                // An empty field gets the enter_valid_otp error, and fewer than six characters
                // gets otp_no_is_invalid. So "12345" is rejected and "123456" is sent. Longer
                // input is not rejected here.
                if (ed_otp.getText().toString().equalsIgnoreCase("")) {
                    ed_otp.setError(getResources().getString(R.string.enter_valid_otp));
                }else  if (ed_otp.getText().toString().length()<6) {
                    ed_otp.setError(getResources().getString(R.string.otp_no_is_invalid));
                }
                else {
                    progressbar.setVisibility(View.VISIBLE);
                    new OTPVerifyApi(OTPVerifyActivity.this, new OTPVerifyApi.onOTPListener() {
                        @Override
                        public void onOTPSuccess(String message, String email, String profile_pic,String fullname,String gender,String birthdate,String  token) {
                            progressbar.setVisibility(View.GONE);
                            // Unlike the login path, no user id or separate first and last names
                            // are stored here. The full name goes through setUserName.
                            sessionManager.setEmail(email);
                            sessionManager.setProfilePic(profile_pic);
                            sessionManager.setUserName(fullname);
                            sessionManager.setBirthdate(birthdate);
                            sessionManager.setGender(gender);
                            sessionManager.setToken(token);
                            // MainActivity is started without task flags, and finish removes only
                            // this screen. Any earlier screens stay beneath it in the stack.
                            Intent intent = new Intent(OTPVerifyActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onOTPFailed(String failed_msg) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(OTPVerifyActivity.this, failed_msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onOTPServerFailed(String failed_msg) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(OTPVerifyActivity.this, failed_msg, Toast.LENGTH_SHORT).show();
                        }
                    }).onVerrify(ed_otp.getText().toString(), email);
                }
            }
            break;

            case R.id.otp_back: {
                // This class does not override onBackPressed, so the back arrow gets the default
                // behaviour.
                onBackPressed();
            }
            break;
        }
    }

}
