/*
 * Starts password recovery: the user enters an email, and it is sent to the server through
 * ForgotApi once it is checked to be non-empty. On success the verification screen opens with that
 * email as the "email" extra, and this screen closes. A failure shows the server's message and
 * leaves the form open to try again.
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
import com.branovel.melodify.a_api.ForgotApi;

public class ForgotActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView btn_forgotpass;
    private ProgressBar progressbar;
    private EditText ed_email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Draws the layout behind the status bar while keeping insets stable, so the content does
        // not jump when the system bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        initUI();
        btn_forgotpass.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void initUI() {
        progressbar = findViewById(R.id.pb_forgot);
        btn_forgotpass = findViewById(R.id.btn_forgotpass);
        iv_back = findViewById(R.id.forgot_back);
        ed_email= findViewById(R.id.ed_forgot_email);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgot_back:
                onBackPressed();
                break;
            case R.id.btn_forgotpass:
                // An empty field gets an inline error on the field itself, and no request is sent.
                if (ed_email.getText().toString().equalsIgnoreCase("")){
                    ed_email.setError(getResources().getString(R.string.enter_email));
                }else{

                    progressbar.setVisibility(View.VISIBLE);
                    new ForgotApi(ForgotActivity.this, new ForgotApi.onForgotListener() {
                        @Override
                        public void onForgotSuccess(String message) {
                            Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                            progressbar.setVisibility(View.GONE);
                            // The email is read from the field again at this point, so it is the
                            // current text and not a copy taken when the request started. finish
                            // removes this screen, so Back from the verify screen does not return
                            // to it.
                            startActivity(new Intent(ForgotActivity.this, ForgotVerifyActivity.class).putExtra("email",ed_email.getText().toString()));
                            finish();
                        }

                        @Override
                        public void onForgotFailed(String message) {
                            Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                            progressbar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onForgotServerFailed(String message) {
                            Toast.makeText(ForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                            progressbar.setVisibility(View.GONE);
                        }
                    }).forgot(ed_email.getText().toString());

                }

        }
    }
    /**
     * Back always ends this screen; after a successful request it has already been finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ForgotActivity.this.finish();
    }
}
