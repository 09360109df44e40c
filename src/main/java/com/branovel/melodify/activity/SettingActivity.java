/*
 * Settings screen that shows the stored name and profile picture and routes taps to the account,
 * about, content language, app language and logout actions. Every registered view goes through the
 * single onClick, which switches on the view id. Logout first calls LogoutApi with the current
 * token. Only its success callback clears the session, halts playback on the shared
 * PlayerHelper.mediaPlayer, stops the notification service and restarts at the login screen. A
 * failed logout leaves the user signed in on this screen.
 */
package com.branovel.melodify.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.branovel.melodify.playerhelper.onPlayerListener;
import com.branovel.melodify.a_api.LogoutApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout ly_aboutapp, ly_account, ly_lang, ly_app_lang;
    private TextView txt_logout, txt_name;
    private ImageView iv_image, iv_back;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        sessionManager = new SessionManager(this);
        initUI();
        // The picture source is read from the session each time onCreate runs, so a change made
        // elsewhere shows on the next creation of this screen; circleCrop draws it as a circle.
        Glide.with(this)
                .load(sessionManager.getProfilePic())
                .apply(new RequestOptions().circleCrop())
                .into(iv_image);

        // With both names empty, as after logout, the text is a single space.
        txt_name.setText(sessionManager.getFirstName() + " " + sessionManager.getLastName());

        ly_aboutapp.setOnClickListener(this);
        ly_account.setOnClickListener(this);
        ly_app_lang.setOnClickListener(this);
        txt_logout.setOnClickListener(this);
        ly_lang.setOnClickListener(this);
        iv_back.setOnClickListener(this);


    }

    private void initUI() {
        ly_aboutapp = findViewById(R.id.ly_aboutapp);
        ly_account = findViewById(R.id.ly_account);
        ly_lang = findViewById(R.id.ly_lang);
        ly_app_lang = findViewById(R.id.ly_app_lang);
        txt_logout = findViewById(R.id.txt_logout);
        txt_name = findViewById(R.id.txt_SettingName);
        iv_image = findViewById(R.id.iv_settingImage);
        iv_back = findViewById(R.id.iv_settingBack);
    }

    @Override
    public void onClick(View v) {
        // Each navigation case opens its screen on top of this one, so Back returns here; only the
        // back icon and a successful logout leave it.
        switch (v.getId()) {
            case R.id.iv_settingBack:
                onBackPressed();
                break;

            case R.id.ly_account:
                Intent intent = new Intent(SettingActivity.this, EditProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_aboutapp:
                Intent aboutIntent = new Intent(SettingActivity.this, AboutAppActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.ly_lang:
                // Opens the same language picker used during registration, whose selections
                // persist in that activity's static map between visits.
                Intent languageIntent = new Intent(SettingActivity.this, RegisterLanguageActivity.class);
                startActivity(languageIntent);
                break;
            case R.id.ly_app_lang:
                Intent appLanguageIntent = new Intent(SettingActivity.this, AppLanguageActivity.class);
                startActivity(appLanguageIntent);
                break;
            case R.id.txt_logout:
                new LogoutApi(this, new LogoutApi.onLogoutListener() {
                    @Override
                    public void onLogoutSuccess(String messgage) {
                        // The session fields are overwritten with empty strings first, so the
                        // login screen starts without the old token, name, email or picture.
                        sessionManager.setToken("");
                        sessionManager.setFirstName(""); sessionManager.setLastName("");
                        sessionManager.setEmail("");
                        sessionManager.setProfilePic("");
                        // Playback is handled in one of two ways. A playing player goes through
                        // PlayerHelper's PlayPauseBackgroud with empty completion callbacks. A
                        // player that exists but is not playing is stopped, reset, released and
                        // set to null, so the static field no longer holds it.
                        if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                            new PlayerHelper(SettingActivity.this, new onPlayerListener() {
                                @Override
                                public void onSongComepleted() {

                                }

                                @Override
                                public void onShuffleSongComepleted() {

                                }
                            }).PlayPauseBackgroud();
                        } else if (PlayerHelper.mediaPlayer != null) {
                            PlayerHelper.mediaPlayer.stop();
                            PlayerHelper.mediaPlayer.reset();
                            PlayerHelper.mediaPlayer.release();
                            PlayerHelper.mediaPlayer = null;
                        }
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("MY_ACTION");
                        // Stop the foreground notification service
                        Intent stopIntent = new Intent(SettingActivity.this, NotificationService.class);
                        stopIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
                        startService(stopIntent);
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                        // the login screen cannot return to this or any other signed-in screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onLogoutFailed(String error) {
                    }

                    @Override
                    public void onLogoutServerFailed(String error) {

                    }
                }).logout(sessionManager.getToken());
                break;
        }
    }
}
