/*
 * Runs the code-entry step of the password reset: the user types a six-character code into six
 * single-character boxes, and the code is sent with the email that the previous screen passed in.
 * onCreate reads the "email" extra, then initUI binds the views and attaches the focus-advancing
 * watchers through codenumber. onClick checks that every box is filled, joins the six strings and
 * calls ForgotOtpApi.forgotOtp. The progress bar is shown while the request runs and is hidden in
 * each of its three callbacks. A successful reply opens PassChangeActivity and closes this screen.
 */
package com.branovel.melodify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ForgotOtpApi;

public class ForgotVerifyActivity extends AppCompatActivity implements View.OnClickListener {

    private ProgressBar progressbar;
    private TextView btn_submit;
    private ImageView iv_back;
    private EditText ed_otpone, ed_otpsecond, ed_otpthree, ed_otpfour, ed_otpfive, ed_otpsix;
    /**
     * Holds the address read from the "email" extra and passes it unchanged to forgotOtp. The
     * empty default is replaced in onCreate, and it becomes null if the starting intent has no
     * such extra.
     */
    String st_email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_verify);
        // Lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        st_email = getIntent().getStringExtra("email");

        // initUI has to run before the listeners are set, because btn_submit and iv_back stay null
        // until findViewById has bound them.
        initUI();

        btn_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_forgot);
        btn_submit = findViewById(R.id.btn_submit);
        iv_back = findViewById(R.id.forgot_back);
        ed_otpone = findViewById(R.id.ed_forgot_one);
        ed_otpsecond = findViewById(R.id.ed_forgot_second);
        ed_otpthree = findViewById(R.id.ed_forgot_three);
        ed_otpfour = findViewById(R.id.ed_forgot_four);
        ed_otpfive = findViewById(R.id.ed_forgot_five);
        ed_otpsix = findViewById(R.id.ed_forgot_six);

        // The watchers are attached only after all six boxes are bound, because each watcher
        // refers to the box that follows it.
        codenumber();
    }

    // Moves focus to the next code box when a digit is typed into an empty one
    public void codenumber() {

        // The check runs in beforeTextChanged, so it sees the box's text as it was before the
        // edit. When the length is 0, the character being typed is the box's first one and focus
        // moves on to the next box. The character itself is still applied to this box, because the
        // watcher belongs to this box's text. Editing a box that already holds text leaves focus
        // where it is.
        ed_otpone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (ed_otpone.getText().toString().length() == 0)
                    ed_otpsecond.requestFocus();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_otpsecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ed_otpsecond.getText().toString().length() == 0)
                    ed_otpthree.requestFocus();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ed_otpthree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ed_otpthree.getText().toString().length() == 0)
                    ed_otpfour.requestFocus();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ed_otpfour.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ed_otpfour.getText().toString().length() == 0)
                    ed_otpfive.requestFocus();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This is the last watcher, because ed_otpsix has none. Focus therefore stays on the sixth
        // box after it is filled.
        ed_otpfive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (ed_otpfive.getText().toString().length() == 0)
                    ed_otpsix.requestFocus();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Only the submit and back views register this listener in onCreate, so only those two ids
        // are handled.
        switch (v.getId()) {
            case R.id.btn_submit: {
                // The boxes are checked from first to sixth, and the same enter_code toast appears
                // for the first empty one. The request is sent only when all six hold text. Only
                // emptiness is tested here, not the length or the kind of character in a box.
                if (ed_otpone.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(this, getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                else if (ed_otpsecond.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(this, getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                else if (ed_otpthree.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(this, getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                else if (ed_otpfour.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(this, getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                else if (ed_otpfive.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(this, getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                else if (ed_otpsix.getText().toString().equalsIgnoreCase(""))
                    Toast.makeText(this, getResources().getString(R.string.enter_code), Toast.LENGTH_SHORT).show();
                else {
                    // The values are read in box order so that the joined code keeps that order.
                    // For example, boxes holding 4, 0, 9, 1, 7 and 2 send "409172".
                    String otp1 = ed_otpone.getText().toString();
                    String otp2 = ed_otpsecond.getText().toString();
                    String otp3 = ed_otpthree.getText().toString();
                    String otp4 = ed_otpfour.getText().toString();
                    String otp5 = ed_otpfive.getText().toString();
                    String otp6 = ed_otpsix.getText().toString();

                    // The bar stays visible until one of the callbacks below hides it.
                    progressbar.setVisibility(View.VISIBLE);
                    new ForgotOtpApi(ForgotVerifyActivity.this, new ForgotOtpApi.onForgotListener() {
                        @Override
                        public void onForgotOtpSuccess(String otp, String email) {
                            progressbar.setVisibility(View.GONE);
                            // The email put on the next screen's intent comes from the API's
                            // reply, not from st_email.
                            Intent intent = new Intent(ForgotVerifyActivity.this, PassChangeActivity.class);
                            intent.putExtra("email", email);
                            startActivity(intent);
                            // Finishing here removes the code screen, so going back from
                            // PassChangeActivity does not return to it.
                            finish();
                        }

                        @Override
                        public void onForgotOtpFailed(String failed_msg) {
                            // Both failure callbacks only hide the bar and show the message. The
                            // boxes keep their contents, so the user can correct them and submit
                            // again.
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(ForgotVerifyActivity.this, failed_msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onForgotOtpServerFailed(String failed_msg) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(ForgotVerifyActivity.this, failed_msg, Toast.LENGTH_SHORT).show();

                        }
                    }).forgotOtp(st_email, otp1 + otp2 + otp3 + otp4 + otp5 + otp6);
                }
            }
            break;
            case R.id.forgot_back: {
                // The back arrow goes through the same onBackPressed override as the system back
                // button.
                onBackPressed();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, so this screen is closed in either
        // case.
        finish();
    }

}
