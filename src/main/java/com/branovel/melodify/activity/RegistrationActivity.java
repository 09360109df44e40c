/*
 * Collects first name, last name, email and password for a new account, checks them in order, and
 * sends them through RegisterApi while a progress bar is shown. onCreate inflates the layout,
 * binds the views in initUI, seeds mYear, mMonth and mDay with today's date, and routes clicks
 * from the register, login and back views to onClick. The date dialog code shares those three
 * fields: onCreateDialog opens the picker at their values and mDateSetListener writes the chosen
 * date back into them. A successful reply shows the server message and closes the screen, while
 * either failure callback leaves it open with the fields still filled.
 */
package com.branovel.melodify.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.RegisterApi;
import com.branovel.melodify.helper.SessionManager;

import java.util.Calendar;
import java.util.Date;

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request id passed to showDialog and matched in onCreateDialog; the two must use the same
     * value for the picker to be built.
     */
    static final int DATE_DIALOG_ID = 10;
    private TextView btn_register, btn_login;
    private ImageView iv_regBack;

    private RadioGroup radioGender;
    private RadioButton rd_male;
    private EditText ed_first_name, ed_last_name, ed_email, ed_pass;
    private ProgressBar progressbar;
    SessionManager sessionManager;

    private Date date;

    // variables to save user selected date
    private int mYear;
    private int mMonth;
    private int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Lets the layout draw behind the status bar; LAYOUT_STABLE keeps the insets the same when
        // system bars change visibility.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        sessionManager = new SessionManager(this);
        initUI();

        // get the current date
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based (January is 0), the same scheme DatePickerDialog takes, so
        // mMonth can be passed to the dialog unchanged.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Listeners are attached only after initUI, because the view fields are null until
        // findViewById has filled them.
        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        iv_regBack.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, since findViewById searches the inflated layout and returns
     * null for ids not in it.
     */
    private void initUI() {

        progressbar = findViewById(R.id.pb_reg);
        btn_register = findViewById(R.id.txt_reg_singin);
        btn_login = findViewById(R.id.btn_login);
        iv_regBack = findViewById(R.id.iv_regBack);
        ed_email = findViewById(R.id.ed_reg_email);
        ed_pass = findViewById(R.id.ed_reg_pass);
        ed_first_name = findViewById(R.id.ed_reg_firstname);
        ed_last_name = findViewById(R.id.ed_reg_lastname);
        radioGender = findViewById(R.id.radioGender);
        rd_male = findViewById(R.id.rd_regmale);
        // Checking the male button up front means the radio group always has a checked id when the
        // register click reads it.
        rd_male.setChecked(true);

    }

    //region dialog date
    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by the framework through showDialog; only DATE_DIALOG_ID builds a dialog, and any
        // other id gets null.
        switch (id) {
            case DATE_DIALOG_ID:

                DatePickerDialog dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis()); // disable future date select
                return dialog;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Saves the chosen date into the shared fields so later reads see the user's pick
            // instead of today's date.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    private void updateDisplay() {
    }

    //endregion

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow and the login link fall through to one case, so both leave this
            // screen the same way.
            case R.id.iv_regBack:
            case R.id.btn_login:
                onBackPressed();
                break;

            case R.id.ed_reg_bdate:
                showDialog(DATE_DIALOG_ID);
                break;

            case R.id.txt_reg_singin:

                // The checks run in order and stop at the first failure, so only one field shows
                // an error at a time; with an empty last name and a 3-character password, only the
                // last name is marked. Text made only of spaces counts as filled.
                if (ed_first_name.getText().toString().equalsIgnoreCase("")) {
                    ed_first_name.setError(getString(R.string.enter_first_name));
                } else if (ed_last_name.getText().toString().equalsIgnoreCase("")) {
                    ed_last_name.setError(getString(R.string.enter_last_name));
                } else if (ed_email.getText().toString().equalsIgnoreCase("")) {
                    ed_email.setError(getResources().getString(R.string.enter_email));
                } else if (ed_pass.getText().toString().equalsIgnoreCase("")) {
                    ed_pass.setError(getResources().getString(R.string.enter_password));
                } else if (ed_pass.getText().toString().length() < 6) {
                    ed_pass.setError(getResources().getString(R.string.six_char_validation));
                } else {
                    RadioButton rb = findViewById(radioGender.getCheckedRadioButtonId());
                    // Shown before the request starts; each of the three callbacks below hides it
                    // again, whatever the outcome.
                    progressbar.setVisibility(View.VISIBLE);
                    new RegisterApi(this, new RegisterApi.onRegisterListener() {
                        @Override
                        public void onRegisterSuccess(String msgResponse, String token, String userId, String firstName, String lastName, String userOverView, String email, String description) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, msgResponse, Toast.LENGTH_SHORT).show();
                            // Only success closes the screen, returning to the activity below it.
                            finish();
                        }

                        @Override
                        public void onRegisterFailed(String msgResponse) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, msgResponse, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRegisterServerFailed(String errorMessage) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(RegistrationActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    }).registerUser(ed_email.getText().toString(), ed_pass.getText().toString(), ed_first_name.getText().toString(),
                            ed_last_name.getText().toString());
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
