/*
 * Signs a user in with email and password, and can also let them skip sign-in. On a successful
 * LoginApi reply it stores the returned profile fields and token in SessionManager, then handles
 * any audio left over in PlayerHelper and resets the static flags shared with the player,
 * notification and main screens. Next it stops the foreground notification service and cancels all
 * notifications. Finally it clears the task and starts MainActivity. SplashActivity.isLoginFlow
 * decides whether the skip link is shown, and the sign-up and forgot-password links open their
 * screens on top of this one.
 */
package com.branovel.melodify.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.LoginApi;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.branovel.melodify.playerhelper.onPlayerListener;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout llSkipLogin;
    TextView btn_signup, btn_login, txt_forgotpassword;
    EditText ed_login_email, ed_login_pass;
    ProgressBar progressbar;
    /**
     * Created in onCreate before any click can arrive, and written only in the login success
     * callback.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        sessionManager = new SessionManager(LoginActivity.this);


        initUI();

        llSkipLogin.setOnClickListener(this);
        btn_signup.setOnClickListener(this);
        txt_forgotpassword.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // A value of 1 hides the skip link, so sign-in is the only way forward; any other value
        // shows it.
        if (SplashActivity.isLoginFlow == 1) {
            llSkipLogin.setVisibility(View.GONE);
        } else {
            llSkipLogin.setVisibility(View.VISIBLE);
        }

    }

    private void initUI() {
        llSkipLogin = findViewById(R.id.llSkipLogin);
        progressbar = findViewById(R.id.pb_login);
        btn_signup = findViewById(R.id.btn_signup);
        txt_forgotpassword = findViewById(R.id.txt_forgotpassword);
        btn_login = findViewById(R.id.btn_login);
        ed_login_email = findViewById(R.id.ed_login_email);
        ed_login_pass = findViewById(R.id.ed_login_pass);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSkipLogin:
                // Skipping just goes back to whatever lies below this screen in the stack.
                onBackPressed();
                break;
            case R.id.btn_signup: {
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
            break;
            case R.id.txt_forgotpassword: {
                startActivity(new Intent(LoginActivity.this, ForgotActivity.class));
            }
            break;

            case R.id.btn_login: {
                // The checks run in order: empty email, empty password, then a password shorter
                // than six characters. The first failure puts an error on its field and nothing is
                // sent. For example, "abc12" has five characters and fails the third check. The
                // email's format is not checked here.
                if (ed_login_email.getText().toString().equalsIgnoreCase("")) {
                    ed_login_email.setError(getResources().getString(R.string.enter_email));

                } else if (ed_login_pass.getText().toString().equalsIgnoreCase("")) {
                    ed_login_pass.setError(getResources().getString(R.string.enter_password));

                } else if (ed_login_pass.getText().toString().length() < 6) {
                    ed_login_pass.setError(getString(R.string.six_char_validation));
                }
                else {
                    progressbar.setVisibility(View.VISIBLE);
                    new LoginApi(LoginActivity.this, new LoginApi.onLoginListener() {
                        @Override
                        public void onLoginSuccess(String message, String user_id, String first_name, String last_name, String email, String profile_pic,String gender,String birthdate,String token) {
                            progressbar.setVisibility(View.GONE);
                            // All session fields are written before any navigation, so the next
                            // screen reads the newly signed-in account.
                            sessionManager.setUserId(user_id);
                            sessionManager.setFirstName(first_name);
                            sessionManager.setLastName(last_name);
                            sessionManager.setEmail(email);
                            sessionManager.setProfilePic(profile_pic);
                            sessionManager.setBirthdate(birthdate);
                            sessionManager.setGender(gender);
                            sessionManager.setToken(token);


                            // If audio is playing, a PlayerHelper with empty callbacks is built
                            // just to call PlayPauseBackgroud. If a player exists but is not
                            // playing, it is stopped, reset, released and the static is set to
                            // null, so later playback builds a fresh one. If there is no player,
                            // nothing happens.
                            if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                                PlayerHelper playerHelper = new PlayerHelper(LoginActivity.this, new onPlayerListener() {
                                    @Override
                                    public void onSongComepleted() {

                                    }

                                    @Override
                                    public void onShuffleSongComepleted() {

                                    }
                                });
                                playerHelper.PlayPauseBackgroud();
                            } else if (PlayerHelper.mediaPlayer != null) {
                                PlayerHelper.mediaPlayer.stop();
                                PlayerHelper.mediaPlayer.reset();
                                PlayerHelper.mediaPlayer.release();
                                PlayerHelper.mediaPlayer = null;

                            }

                            // These statics are shared with other classes. Resetting them (isAd
                            // false, isUserSubscribe false, isfirst true, count 0) keeps the
                            // previous session's state from carrying over to the new login.
                            NotificationService.isAd = false;
                            MainActivity.isUserSubscribe = false;
                            PlayerHelper.isfirst = true;
                            PlayerHelper.count=0;
                            IntentFilter infilter = new IntentFilter();
                            infilter.addAction("MY_ACTION");

                            // Sends NotificationService its stop-foreground action. cancelAll then
                            // removes every notification this app has posted, including any left
                            // over from the previous session.
                            Intent serviceIntent = new Intent(LoginActivity.this, NotificationService.class);
                            serviceIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
                            startService(serviceIntent);
                            NotificationManager notificationManager = (NotificationManager)
                                    getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancelAll();

                            // finishAffinity closes every activity in this task. Together with
                            // NEW_TASK and CLEAR_TASK, this makes MainActivity the only screen
                            // left, so back cannot return to the login flow.
                            ActivityCompat.finishAffinity(LoginActivity.this);
                            Intent loginmainintent = new Intent(LoginActivity.this, MainActivity.class);
                            // The "page" extra is set to "new" for MainActivity to read.
                            loginmainintent.putExtra("page", "new");
                            loginmainintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(loginmainintent);
                            finish();
                        }

                        @Override
                        public void onLoginFailed(String failed_msg) {
                            // Both failure callbacks only hide the bar and show the server's
                            // message. The typed email and password stay in place for another try.
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this, failed_msg, Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onLoginServerFailed(String failed_msg) {
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(LoginActivity.this, failed_msg, Toast.LENGTH_SHORT).show();
                        }
                    }).loginUser(ed_login_email.getText().toString(), ed_login_pass.getText().toString());
                }
            }
            break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called after the default back handling, so the login screen is closed in
        // either case.
        finish();
    }

}
