/*
 * Shows the profile and settings screen: the user's name, email, picture and premium badge from
 * SessionManager, plus rows that open edit profile, privacy, terms, FAQ, account deletion and sign
 * out. Each resume marks the profile tab, starts a profile request and redraws from cached session
 * values; the server result writes the session and updates the badge, and the other fields show
 * their new values on the next setData call. Sign out calls the logout API. On success it clears
 * the session and preferences, stops or hands off playback, resets static player and subscription
 * flags, stops the notification service, finishes the task and relaunches MainActivity in a fresh
 * task.
 */
package com.branovel.melodify.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.LogoutApi;
import com.branovel.melodify.a_api.UserProfileDetailsApi;
import com.branovel.melodify.activity.AccountDeleteActivity;
import com.branovel.melodify.activity.EditProfileActivity;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.SettingDetailsActivity;
import com.branovel.melodify.dialog.ZBottomSheet;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.branovel.melodify.playerhelper.onPlayerListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class SettingsFragment extends Fragment {
    View view;
    SessionManager sessionManager;
    TextView txt_edit,txt_name,txt_email ;
    ImageView iv_profilepic,ivPremiumUser;
    LinearLayout ll_delete_account,ll_privacy_policy,ll_terms_condition,ll_faq,ll_sign_out;
    ProgressBar progressbar;
    String st_page="profile";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once and reused on later onCreateView calls.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_settings, container, false);
            if(getActivity()!= null){
                sessionManager=new SessionManager(getActivity());
                initUI(view);
                setData();
                txt_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                        startActivity(intent);

                    }
                });

                ll_privacy_policy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SettingDetailsActivity.class);
                        // Privacy and terms open the same activity, told apart only by the
                        // "settings" extra, "privacy" here and "terms" below.
                        intent.putExtra("settings", "privacy");
                        startActivity(intent);
                    }
                });
                ll_terms_condition.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), SettingDetailsActivity.class);
                        intent.putExtra("settings", "terms");
                        startActivity(intent);
                    }
                });
                ll_faq.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sort callback is empty, so a choice made in the sheet changes
                        // nothing here; the sheet gets a "type" argument of "asc".
                        ZBottomSheet sortBottomSheet = new ZBottomSheet(new ZBottomSheet.onSortListener() {
                            @Override
                            public void onSort(String title, String type, String sortBy, String sortOrder) {

                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "asc");
                        sortBottomSheet.setArguments(bundle);
                        // BadTokenException arises when the window can no longer take a dialog,
                        // for example while the activity is finishing. The sheet is then simply
                        // not shown.
                        try{
                            sortBottomSheet.show(getActivity().getSupportFragmentManager(), "ads_throttle");

                        }catch (WindowManager.BadTokenException ignored) {

                        }
                    }
                });
                ll_delete_account.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AccountDeleteActivity.class);
                        startActivity(intent);
                    }
                });
                ll_sign_out.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        LogOut();
                    }
                });

            }
        }
        return view;
    }
    private void initUI(View view) {
        progressbar=view.findViewById(R.id.pb_pro) ;
        iv_profilepic=view.findViewById(R.id.iv_profilepic) ;
        ivPremiumUser=view.findViewById(R.id.ivPremiumUser) ;
        txt_edit=view.findViewById(R.id.txt_edit) ;
        txt_name=view.findViewById(R.id.txt_userNAme) ;
        txt_email=view.findViewById(R.id.txt_userEmail) ;
        ll_privacy_policy=view.findViewById(R.id.ll_privacy_policy) ;
        ll_terms_condition=view.findViewById(R.id.ll_terms_condition) ;
        ll_faq=view.findViewById(R.id.ll_faq) ;
        ll_delete_account=view.findViewById(R.id.ll_delete_account) ;
        ll_sign_out=view.findViewById(R.id.ll_sign_out) ;

    }
    /**
     * Redraws from SessionManager only, without any network call. Glide circle-crops the picture
     * and uses the default image as placeholder and on error. Disk and memory caching are both
     * off, so a new picture stored under the same URL is fetched fresh. The badge is hidden only
     * for a subscription equal to "free" in any letter case; any other value shows it.
     */
    private void setData() {
        Glide.with(requireActivity()).load(sessionManager.getProfilePic()).apply(new RequestOptions().circleCrop()).error(R.drawable.svg_profile_default_image).placeholder( R.drawable.svg_profile_default_image).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(iv_profilepic);
        txt_email.setText(sessionManager.getEmail());
        txt_name.setText(sessionManager.getFirstName()+" "+sessionManager.getLastName());
        if(sessionManager.getUserSubscription().equalsIgnoreCase("free")){
            ivPremiumUser.setVisibility(View.GONE);
        }else {
            ivPremiumUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes every field returned by the server into the session. Only the premium badge is
     * updated at once; name, email and picture appear when setData next runs. Both failure
     * callbacks are empty, so the cached values stay as they were.
     */
    public void GetUserProfileData() {
        if(getActivity()!= null){
            UserProfileDetailsApi userProfileDetailsApi = new UserProfileDetailsApi(getActivity(), new UserProfileDetailsApi.onUserProfileListener() {
                @Override
                public void onUserProfileSuccess(String msg, String user_id, String user_first_name, String user_last_name,
                                                 String user_email, String user_profile, String user_gender, String user_birthdate,String user_subscription) {
                    sessionManager.setUserId(user_id);
                    sessionManager.setFirstName(user_first_name);
                    sessionManager.setLastName(user_last_name);
                    sessionManager.setEmail(user_email);
                    sessionManager.setProfilePic(user_profile);
                    sessionManager.setBirthdate(user_birthdate);
                    sessionManager.setGender(user_gender);
                    sessionManager.setUserSubscription(user_subscription);
                    if(user_subscription.equalsIgnoreCase("free")){
                        ivPremiumUser.setVisibility(View.GONE);
                    }else {
                        ivPremiumUser.setVisibility(View.VISIBLE);
                    }


                }

                @Override
                public void onUserProfileFailed(String message) {

                }

                @Override
                public void onUserProfileServerFailed(String message) {

                }
            });
            userProfileDetailsApi.userprofile(sessionManager.getToken());
        }

    }

    /**
     * Shows the spinner and posts the current token to the logout API. Nothing is cleared locally
     * unless the server reports success.
     */
    public void LogOut() {
        if(getActivity()!= null){
            progressbar.setVisibility(View.VISIBLE);
            LogoutApi logoutApi = new LogoutApi(getActivity(), new LogoutApi.onLogoutListener() {
                @Override
                public void onLogoutSuccess(String message) {
                    // The fragment may have been detached while the request was in flight, and
                    // every step below needs an activity.
                    if (getActivity() == null) return;
                    progressbar.setVisibility(View.GONE);

                    // Each field is blanked through SessionManager before the whole preferences
                    // file is cleared.
                    sessionManager.setToken("");
                    sessionManager.setUserId("");
                    sessionManager.setFirstName("");
                    sessionManager.setLastName("");
                    sessionManager.setUserName("");
                    sessionManager.setToken("");
                    sessionManager.setEmail("");
                    sessionManager.setProfilePic("");
                    sessionManager.setBirthdate("");
                    sessionManager.setGender("");
                    // apply() writes the cleared file to disk in the background.
                    getActivity().getSharedPreferences("Melolify_Android", Context.MODE_PRIVATE).edit().clear().apply();

                    // A player that is still playing is passed to PlayPauseBackgroud with empty
                    // listeners. A player that is idle is stopped, reset, released and set to
                    // null, so the static field no longer refers to a released instance.
                    if (PlayerHelper.mediaPlayer!=null&&PlayerHelper.mediaPlayer.isPlaying()){
                        PlayerHelper playerHelper=new PlayerHelper(getActivity(), new onPlayerListener() {
                            @Override
                            public void onSongComepleted() {

                            }

                            @Override
                            public void onShuffleSongComepleted() {

                            }
                        });
                        playerHelper.PlayPauseBackgroud();
                    }else {
                        if (PlayerHelper.mediaPlayer!=null){
                            PlayerHelper.mediaPlayer.stop();
                            PlayerHelper.mediaPlayer.reset();
                            PlayerHelper.mediaPlayer.release();
                            PlayerHelper.mediaPlayer=null;
                        }
                    }
                    // These static flags are shared across the app and go back to their starting
                    // values here: no ad, not subscribed, first play and a count of 0.
                    NotificationService.isAd=false;
                    MainActivity.isUserSubscribe=false;
                    PlayerHelper.isfirst=true;
                    PlayerHelper.count=0;
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("MY_ACTION");
                    // Sends the stop-foreground action to NotificationService through
                    // startService, and the line after it removes every notification this app has
                    // posted.
                    Intent serviceintent = new Intent(getActivity(), NotificationService.class);
                    serviceintent.setAction("com.marothiatechs.customnotification.action.stopforeground");
                    getActivity().startService(serviceintent);
                    ((NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    // finishAffinity closes this activity and those below it in the task. The
                    // NEW_TASK and CLEAR_TASK flags then start MainActivity as the only activity
                    // of a new task, with "page" set to "new".
                    ActivityCompat.finishAffinity(getActivity());
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("page","new");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                @Override
                public void onLogoutFailed(String message) {
                    // Both failure callbacks only hide the spinner; the session stays intact, so
                    // the user remains signed in.
                    progressbar.setVisibility(View.GONE);


                }

                @Override
                public void onLogoutServerFailed(String message) {
                    progressbar.setVisibility(View.GONE);


                }
            });
            logoutApi.logout(sessionManager.getToken());
        }

    }
    @Override
    public void onResume() {
        // Runs only while attached. GetUserProfileData is asynchronous, so the setData call after
        // it shows the cached values and not the server's reply.
        super.onResume();
        if(getActivity()!= null){
            ((MainActivity) getActivity()).TabSelectProfile();
            GetUserProfileData();
            setData();
        }

    }
}
