/*
 * Runs the app's main screen: a bottom tab bar that swaps the Home, Video, Search, Library and
 * Settings fragments inside the fy_home container, and a mini player banner that mirrors the
 * static PlayerHelper media player. Startup asks the server for feature flags and, when a session
 * token exists, for the user profile. A background connectivity task then leads into previousData,
 * which restores the banner from the saved queue or from an ad in progress. Commands arrive from
 * banner clicks, from callers through onClickPlaySong, from PlayerHelper completion callbacks and
 * from NotificationService broadcasts; the local ones pass an action on to NotificationService,
 * and most finish by refreshing the playing row in the visible list fragment. State is shared
 * through static fields here and in PlayerHelper, PlayerActivity, NotificationService and
 * SplashActivity, and activeMain, which is true between onStart and onStop, decides whether this
 * screen's views may be driven.
 */
package com.branovel.melodify.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.AdDataApi;
import com.branovel.melodify.a_api.FeaturesDataApi;
import com.branovel.melodify.a_api.LikeAddRemoveSongAlbumArtistApi;
import com.branovel.melodify.a_api.UserProfileDetailsApi;
import com.branovel.melodify.dialog.CloseDialog;
import com.branovel.melodify.fragment.HomeFragment;
import com.branovel.melodify.fragment.LibraryFragment;
import com.branovel.melodify.fragment.SearchMainFragment;
import com.branovel.melodify.fragment.SettingsFragment;
import com.branovel.melodify.fragment.VideoFragment;
import com.branovel.melodify.fragment.album.AlbumDetailsFragment;
import com.branovel.melodify.fragment.artist.ArtistAllSongFragment;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.fragment.liked.LikedSongsFragment;
import com.branovel.melodify.fragment.podcast.PodcastFragment;
import com.branovel.melodify.fragment.search.SearchFragment;
import com.branovel.melodify.fragment.search.SearchGenreSongFragment;
import com.branovel.melodify.fragment.userplaylist.UserPlaylistDetailsFragment;
import com.branovel.melodify.helper.GlobalValue;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.NotificationPermission;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.AudioModel;
import com.branovel.melodify.notification.NotificationService;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.branovel.melodify.playerhelper.Utility;
import com.branovel.melodify.playerhelper.onPlayerListener;
import com.branovel.melodify.service.NoInternet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements onPlayerListener {

    /**
     * Top TabLayout; it is handed to NotificationPermission and is wired to navigation only inside
     * setupViewPager, while the clickable bottom bar is the separate ll_bt_* row bound in initUi.
     */
    private TabLayout tabLayout;
    /**
     * Static so other classes can reach the pager; initUi assigns it, and only setupViewPager
     * links it to the tab layout.
     */
    public static ViewPager mViewPager;
    /**
     * Unselected icons indexed by tab position 0 to 4 in the order Home, Video, Search, Library,
     * Settings; tabSelectIcons must keep the same order because both arrays are read with the same
     * position.
     */
    private int[] tabIcons = {
            R.drawable.svg_home_unselected,
            R.drawable.svg_video_unselected,
            R.drawable.svg_search_unselected,
            R.drawable.svg_library_unselected,
            R.drawable.svg_settings_unselected
    };
    private int [] tabSelectIcons={
            R.drawable.svg_home_selected,
            R.drawable.svg_video_selected,
            R.drawable.svg_search_selected,
            R.drawable.svg_library_selected,
            R.drawable.svg_settings_selected
    };

    /**
     * banner_player is the mini player row, shown only while a non-empty queue or an ad exists;
     * ll_bottom_tabs holds the same view as ll_bt_tabs.
     */
    private LinearLayout banner_player,ll_bottom_tabs;
    private ImageView btn_banner_play,iv_songImage;
    private TextView txt_songName,txt_songDetails;
    /**
     * Queue snapshot read in previousData; only its first element feeds the banner title, artist
     * and artwork.
     */
    ArrayList<AudioModel> arrayList;

    SparkButton iv_like;
   /**
    * Static so the static play methods and code outside the activity share the one PlayerHelper
    * built in previousData; it is only set once the connectivity task has finished, which is why
    * onResume checks it for null.
    */
   public static PlayerHelper helper;
    /**
     * Mini player seek bar; onResume sets its max to the track duration in milliseconds, so a
     * user's progress value can go straight to MediaPlayer.seekTo.
     */
    SeekBar sk_main;
    RelativeLayout ry_progreebg;
    ProgressBar progressbar;
    TextView txt_nointernet;
    public static boolean  nointernet=false;
    PowerManager.WakeLock wakeLock;

    LinearLayout ll_bt_tabs,ll_bt_home,ll_bt_video,ll_bt_search,ll_bt_library,ll_bt_settings;
    ImageView iv_bt_home,iv_bt_video,iv_bt_search,iv_bt_library,iv_bt_settings;
    TextView txt_bt_home,txt_bt_video,txt_bt_search,txt_bt_library,txt_bt_settings;

    public static boolean isFirstTime=true;
    /**
     * Name of the highlighted tab: home, video, search, library or profile, the strings
     * TabSelectAll understands; it is also passed as the page argument when the artist page opens.
     */
    String st_selected_tab="home";
    /**
     * Copy of the launching intent's page extra, read by previousData: new starts with an empty
     * queue, while any other value, including null, restores the saved queue.
     */
    String st_coming="new";
    /**
     * Holds the same extra as st_coming, but onResume consumes it and resets it to an empty
     * string, so only the first resume that finds a helper can see the value new.
     */
    String come="";
    /**
     * Source tag of the last onClickPlaySong call; the banner click forwards it to PlayerActivity
     * as the whichplay extra.
     */
    public static String whichplay="";

    SessionManager sessionManager;
/**
 * When true, the ad branches in notification and nextnotification are skipped whatever the song
 * count is.
 */
public static boolean isUserSubscribe =false;

    /**
     * The order matters: the session must exist before the token check, the page extra must be
     * read before previousData runs, and initUi must bind the views before PreviousInternet's
     * onPostExecute writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sessionManager=new SessionManager(MainActivity.this);
        if (getIntent()!=null)
        {
            come=getIntent().getStringExtra("page");
            st_coming=come;
            Log.e("St Coming :: ", "##"+st_coming);
        }
        // Resets the song counter that notification and nextnotification compare with
        // SplashActivity.adCount, so a fresh launch starts counting toward the next ad from zero.
        PlayerHelper.count=0;
        // Feature flags arrive asynchronously; until the callback runs, SplashActivity.adCount
        // keeps whatever value it already had.
        FeaturesData();
        // An empty token means no logged-in user, so the profile request is skipped and
        // SessionManager keeps its stored values.
        if (!sessionManager.getToken().equalsIgnoreCase("")){

            GetUserProfileData();
        }
        initUi();
        // previousData is not called here directly; it runs once this task's connectivity check
        // completes, so banner restoration waits for that check.
        new PreviousInternet(MainActivity.this).execute();
        setNotificationPermission();
    }

    /**
     * Builds the shared PlayerHelper with this activity as both its context and its
     * onPlayerListener, then restores the mini player. With no ad flagged it shows the first item
     * of the current queue and wires the banner, button and seek bar; while an ad is flagged it
     * shows an Advertisement banner with the ad image kept in PlayerActivity and locks the seek
     * bar.
     */
    private void previousData() {
        helper=new PlayerHelper(MainActivity.this,MainActivity.this);
        if (!NotificationService.isAd){
            try {
                // A null page extra and any value other than new both restore the saved queue; new
                // clears the static playlist and resets the position to 0 so nothing carries over
                // from an earlier session.
                if (st_coming == null) {
                    arrayList = helper.getCurrentData();
                } else if (st_coming.equals("new")) {
                    PlayerHelper.songPlayList = new ArrayList<>();
                    PlayerHelper.pos = 0;
                    arrayList = new ArrayList<>();
                } else {
                    arrayList = helper.getCurrentData();
                }
                // Nothing is shown unless a media player exists and the snapshot has items; with
                // st_coming set to new the list is empty, so this whole block is skipped and the
                // banner keeps its layout visibility.
                if (PlayerHelper.mediaPlayer != null && arrayList.size() > 0) {
                    // The banner becomes visible only when the static playlist holds at least one
                    // song; a null or empty playlist hides it even if a player exists.
                    if (PlayerHelper.songPlayList == null) {
                        banner_player.setVisibility(View.GONE);
                    } else if (PlayerHelper.songPlayList.isEmpty()) {
                        banner_player.setVisibility(View.GONE);
                    } else {
                        banner_player.setVisibility(View.VISIBLE);
                    }
                    // The button shows the action it will perform: the pause icon while audio is
                    // playing, the play icon otherwise.
                    if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                        btn_banner_play.setImageResource(R.drawable.svg_pause);
                    }
                    else {
                        Log.e("Pre Data :: ", "YESSS");
                        btn_banner_play.setImageResource(R.drawable.svg_play);
                    }
                    helper.seekbarMain(R.id.sk_main);

                    // Title, artist and artwork all come from index 0 of the snapshot, loaded with
                    // 5 pixel rounded corners.
                    txt_songName.setText(arrayList.get(0).getAudioTitle());
                    txt_songDetails.setText(arrayList.get(0).getArtist());
                    Glide.with(MainActivity.this).load(arrayList.get(0).getAudioImage()).apply(new RequestOptions().transform(new RoundedCorners(5))).into(iv_songImage);

                    // Tapping the banner opens the full player screen with a slide-up transition
                    // used for both the entering and exiting animation.
                    banner_player.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_up);
                        }
                    });
                    // With a connection the button toggles the ad stream when an ad is flagged or
                    // the song otherwise, restarts the seek bar updater, registers the receiver
                    // for MY_ACTION broadcasts and sends the play-pause action so the notification
                    // matches; offline it only shows a toast and playback is untouched.
                    btn_banner_play.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (InternetDetector.getInstance(MainActivity.this).isConnected()) {
                                if (NotificationService.isAd) {
                                    helper.PlayPauseAd(PlayerActivity.ad_link, R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
                                } else {
                                    helper.PlayPauseMain(R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
                                }
                                helper.playcycleMain(R.id.sk_main);

                                IntentFilter iF = new IntentFilter();
                                iF.addAction("MY_ACTION");
                                // RECEIVER_NOT_EXPORTED means only broadcasts sent from inside
                                // this app reach the receiver.
                                ContextCompat.registerReceiver(MainActivity.this, broadcastReceiver, iF, ContextCompat.RECEIVER_NOT_EXPORTED);

                                Intent notificationIntent = new Intent(MainActivity.this, NotificationService.class);
                                notificationIntent.setAction("com.marothiatechs.customnotification.action.paypauseforeground");
                                startService(notificationIntent);
                            } else {
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // Only user drags seek the player; progress set from code reports fromUser as
                    // false, so periodic updates never feed back into seekTo.
                    sk_main.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Change the progress
                            if (fromUser)
                                PlayerHelper.mediaPlayer.seekTo(progress);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    // Starts the notification service for the restored track and refreshes the
                    // list highlight.
                    notification();
                }
            }
            catch (NullPointerException e){
            }
        }
        else
        {
            // Ad branch: the seek bar updater is started before the visibility checks so the bar
            // follows the ad's progress.
            helper.playcycleMain(R.id.sk_main);
            if (PlayerHelper.mediaPlayer!=null) {
                banner_player.setVisibility(View.VISIBLE);
                if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                    btn_banner_play.setImageResource(R.drawable.svg_pause);
                } else {
                    btn_banner_play.setImageResource(R.drawable.svg_play);
                }
                helper.playcycleMain(R.id.sk_main);
                // The like button is hidden while the ad occupies the banner, and the detail line
                // is left empty.
                iv_like.setVisibility(View.GONE);

                txt_songName.setText("Advertisement");
                txt_songDetails.setText("");

                // PlayerActivity.adImage is filled by the ad handler in broadcastReceiver when the
                // ad data arrives.
                Glide.with(MainActivity.this).load(PlayerActivity.adImage).apply(new RequestOptions().transform(new RoundedCorners(5))).into(iv_songImage);

                banner_player.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MainActivity.this, PlayerActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_up,R.anim.slide_up);
                    }
                });
                btn_banner_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (InternetDetector.getInstance(MainActivity.this).isConnected()) {
                            if (NotificationService.isAd) {
                                helper.PlayPauseAd(PlayerActivity.ad_link, R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
                            } else {
                                helper.PlayPauseMain(R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
                            }
                            helper.playcycleMain(R.id.sk_main);

                            IntentFilter iF = new IntentFilter();
                            iF.addAction("MY_ACTION");
                            ContextCompat.registerReceiver(MainActivity.this, broadcastReceiver, iF, ContextCompat.RECEIVER_NOT_EXPORTED);

                            Intent notificationIntent = new Intent(MainActivity.this, NotificationService.class);
                            notificationIntent.setAction("com.marothiatechs.customnotification.action.paypauseforeground");
                            startService(notificationIntent);
                        } else {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Seeking is blocked while an ad is playing
                sk_main.setOnTouchListener(new View.OnTouchListener() {
                    // Returning true consumes every touch before the SeekBar handles it; onResume
                    // installs a listener returning false once no ad is flagged, which restores
                    // dragging.
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Binds all views, adds five text tabs to the TabLayout, shows HomeFragment as the root of
     * fy_home and connects the bottom bar rows to the page methods. It must run before
     * previousData and onResume, which write into these views.
     */
    private void initUi() {
        progressbar= findViewById(R.id.pb_main);
        txt_nointernet= findViewById(R.id.txt_nointernet);
        ry_progreebg= findViewById(R.id.ry_progreebg);
        // An empty click listener makes the progress overlay clickable, so taps on it are consumed
        // instead of reaching the views beneath it.
        ry_progreebg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }

        });
        tabLayout = findViewById(R.id.tablayout_section);
        banner_player=findViewById(R.id.ly_player);
        ll_bottom_tabs=findViewById(R.id.ll_bt_tabs);
        iv_songImage=findViewById(R.id.iv_songImagemain);
        sk_main=findViewById(R.id.sk_main);
        btn_banner_play=findViewById(R.id.btn_banner_play);
        txt_songName=findViewById(R.id.txt_songTitle);
        txt_songDetails=findViewById(R.id.txt_songData);
        iv_like = findViewById(R.id.iv_likePlayer);
       mViewPager =findViewById(R.id.container);
        tabLayout.addTab(tabLayout.newTab().setText("Home"));
        tabLayout.addTab(tabLayout.newTab().setText("Video"));
        tabLayout.addTab(tabLayout.newTab().setText("Search"));
        tabLayout.addTab(tabLayout.newTab().setText("Library"));
        tabLayout.addTab(tabLayout.newTab().setText("Settings"));

        iv_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SongLikes();
            }

        });

        ll_bt_tabs=findViewById(R.id.ll_bt_tabs);
        ll_bt_home=findViewById(R.id.ll_bt_home);
        ll_bt_video=findViewById(R.id.ll_bt_video);
        ll_bt_search=findViewById(R.id.ll_bt_search);
        ll_bt_library=findViewById(R.id.ll_bt_library);
        ll_bt_settings=findViewById(R.id.ll_bt_settings);

        iv_bt_home=findViewById(R.id.iv_bt_home);
        iv_bt_video=findViewById(R.id.iv_bt_video);
        iv_bt_search=findViewById(R.id.iv_bt_search);
        iv_bt_library=findViewById(R.id.iv_bt_library);
        iv_bt_settings=findViewById(R.id.iv_bt_settings);

        txt_bt_home=findViewById(R.id.txt_bt_home);
        txt_bt_video=findViewById(R.id.txt_bt_video);
        txt_bt_search=findViewById(R.id.txt_bt_search);
        txt_bt_library=findViewById(R.id.txt_bt_library);
        txt_bt_settings=findViewById(R.id.txt_bt_settings);

        FragmentManager fragmentManager=getSupportFragmentManager();
        // Pops any back stack entries down to one named main, inclusive, then puts HomeFragment in
        // fy_home under the tag main without adding it to the back stack, so it forms the floor
        // that Back returns to.
        fragmentManager.popBackStack("main", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.fy_home,new HomeFragment(),"main").commitAllowingStateLoss();
        // Home starts highlighted to match the fragment just placed.
        TabSelectHome();

        // Each bottom row calls the same page methods that setupViewPager's tab listener uses, so
        // both paths share the login checks and highlight logic.
        ll_bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePage();
            }
        });
        ll_bt_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPage();
            }
        });
        ll_bt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchPage();
            }
        });
        ll_bt_library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LibraryPage();
            }
        });
        ll_bt_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfilePage();
            }
        });
    }

    /**
     * Sets up navigation driven by TabLayout selection: on each selection it resets all icons,
     * sets the selected icon at that position and calls the page method with the same index, 0 for
     * Home through 4 for Settings.
     */
    private void setupViewPager() {
        // The first color is for unselected tab text, the second for the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#B3B3BB"),Color.parseColor("#FFFFFF"));
        tabLayout.setupWithViewPager(mViewPager);
        setupTabIcons();
        mViewPager.setCurrentItem(0);
        // Tab 0 is shown selected at start to match the HomeFragment placed just below.
        tabLayout.getTabAt(0).setIcon(tabSelectIcons[0]);
        FragmentManager fragmentManager=getSupportFragmentManager();
        fragmentManager.popBackStack("main", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction().replace(R.id.fy_home,new HomeFragment(),"main").commitAllowingStateLoss();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setupTabIcons();
                tabLayout.getTabAt(tab.getPosition()).setIcon(tabSelectIcons[tab.getPosition()]);
                Log.e("Tab Number :: ", "# "+tab.getPosition());
if (tab.getPosition()==0){
    HomePage();
}
if (tab.getPosition()==1){
    VideoPage();
}
if (tab.getPosition()==2){
    SearchPage();
}
if (tab.getPosition()==3){
    LibraryPage();
}
if (tab.getPosition()==4){
    ProfilePage();
}
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Returns to the root HomeFragment by popping the back stack instead of adding a transaction,
     * because every other tab page is pushed above that root.
     */
    public void HomePage(){
        st_selected_tab="home";
        TabSelectHome();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fy_home);
        if (!(fragment instanceof HomeFragment)) {
            // popBackStack is asynchronous, so the entry count does not drop inside the loop; with
            // 3 entries the loop queues 3 pops and the stack empties back to HomeFragment.
            int backCount=getSupportFragmentManager().getBackStackEntryCount();
            if (backCount>0)
            {
                for(int i=0;i<getSupportFragmentManager().getBackStackEntryCount();i++)
                    getSupportFragmentManager().popBackStack();

                if (fragment instanceof VideoFragment) {
                    TabSelectVideo();
                }
                if (fragment instanceof SearchMainFragment) {
                    TabSelectSearch();
                }
                if (fragment instanceof LibraryFragment) {
                    TabSelectLibrary();
                }
                if (fragment instanceof SettingsFragment) {
                    TabSelectProfile();
                }
            }
        }
    }

    /**
     * Highlights Video first, then replaces fy_home with a new VideoFragment unless one is already
     * shown, so repeated taps add no duplicate back stack entries; addToBackStack(null) lets Back
     * return to the previous content.
     */
    public void VideoPage(){
        st_selected_tab="video";
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fy_home);
        TabSelectVideo();
        if (!(fragment instanceof VideoFragment)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            VideoFragment fragment_second = new VideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("page", "video");
            fragment_second.setArguments(bundle);
            transaction.replace(R.id.fy_home, fragment_second);
            // commitAllowingStateLoss lets the switch happen even after the activity's state was
            // saved, where commit would throw; such a transaction may be lost if that saved state
            // is later restored.
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        }

    /**
     * Same pattern as VideoPage for SearchMainFragment, with the page argument set to search.
     */
    public void SearchPage(){
        Log.e("Search PAge :: ", "Yes");
        st_selected_tab="search";
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fy_home);
        TabSelectSearch();
        if (!(fragment instanceof SearchMainFragment)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            SearchMainFragment fragment_second = new SearchMainFragment();
            Bundle bundle = new Bundle();
            bundle.putString("page", "search");
            fragment_second.setArguments(bundle);
            transaction.replace(R.id.fy_home, fragment_second);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Library needs a logged-in user: with an empty token it opens LoginActivity with come set to
     * home and leaves the current page and highlight unchanged; otherwise it follows the VideoPage
     * pattern with LibraryFragment.
     */
    public void LibraryPage(){
        if (sessionManager.getToken().equalsIgnoreCase("")) {
            Intent intent=new Intent(MainActivity.this, LoginActivity.class).putExtra("come","home");
            startActivity(intent);
        }
        else {
            st_selected_tab="library";
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fy_home);
            TabSelectLibrary();
            if (!(fragment instanceof LibraryFragment)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                LibraryFragment fragment_second = new LibraryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("page", "library");
                fragment_second.setArguments(bundle);
                transaction.replace(R.id.fy_home, fragment_second);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Login-gated like LibraryPage; the Settings tab is tracked under the name profile, which is
     * the string TabSelectAll expects.
     */
    public void ProfilePage(){
        if (sessionManager.getToken().equalsIgnoreCase("")) {
            Intent intent=new Intent(MainActivity.this, LoginActivity.class).putExtra("come","home");
            startActivity(intent);
        }
        else {
            st_selected_tab="profile";
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fy_home);
            TabSelectProfile();
            if (!(fragment instanceof SettingsFragment)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                SettingsFragment fragment_second = new SettingsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("page", "profile");
                fragment_second.setArguments(bundle);
                transaction.replace(R.id.fy_home, fragment_second);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Each TabSelect method paints one of the five bottom entries white with its selected icon and
     * the other four in tab_unselect_color with unselected icons, so any call fully replaces the
     * previous highlight.
     */
    public void TabSelectHome(){
        txt_bt_home.setTextColor(ContextCompat.getColor(this, R.color.white));
        iv_bt_home.setImageResource(R.drawable.svg_home_selected);

        txt_bt_video.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_video.setImageResource(R.drawable.svg_video_unselected);

        txt_bt_search.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_search.setImageResource(R.drawable.svg_search_unselected);

        txt_bt_library.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_library.setImageResource(R.drawable.svg_library_unselected);

        txt_bt_settings.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_settings.setImageResource(R.drawable.svg_settings_unselected);
    }

    /**
     * Video highlighted; Home, Search, Library and Settings revert to the unselected look.
     */
    public void TabSelectVideo(){
        txt_bt_home.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_home.setImageResource(R.drawable.svg_home_unselected);

        txt_bt_video.setTextColor(ContextCompat.getColor(this, R.color.white));
        iv_bt_video.setImageResource(R.drawable.svg_video_selected);

        txt_bt_search.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_search.setImageResource(R.drawable.svg_search_unselected);

        txt_bt_library.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_library.setImageResource(R.drawable.svg_library_unselected);

        txt_bt_settings.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_settings.setImageResource(R.drawable.svg_settings_unselected);
    }

    /**
     * Search highlighted; the other four revert.
     */
    public void TabSelectSearch(){
        txt_bt_home.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_home.setImageResource(R.drawable.svg_home_unselected);

        txt_bt_video.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_video.setImageResource(R.drawable.svg_video_unselected);

        txt_bt_search.setTextColor(ContextCompat.getColor(this, R.color.white));
        iv_bt_search.setImageResource(R.drawable.svg_search_selected);

        txt_bt_library.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_library.setImageResource(R.drawable.svg_library_unselected);

        txt_bt_settings.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_settings.setImageResource(R.drawable.svg_settings_unselected);
    }

    /**
     * Library highlighted; the other four revert.
     */
    public void TabSelectLibrary(){
        txt_bt_home.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_home.setImageResource(R.drawable.svg_home_unselected);

        txt_bt_video.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_video.setImageResource(R.drawable.svg_video_unselected);

        txt_bt_search.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_search.setImageResource(R.drawable.svg_search_unselected);

        txt_bt_library.setTextColor(ContextCompat.getColor(this, R.color.white));
        iv_bt_library.setImageResource(R.drawable.svg_library_selected);

        txt_bt_settings.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_settings.setImageResource(R.drawable.svg_settings_unselected);
    }

    /**
     * Settings highlighted; the other four revert.
     */
    public void TabSelectProfile(){
        txt_bt_home.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_home.setImageResource(R.drawable.svg_home_unselected);

        txt_bt_video.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_video.setImageResource(R.drawable.svg_video_unselected);

        txt_bt_search.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_search.setImageResource(R.drawable.svg_search_unselected);

        txt_bt_library.setTextColor(ContextCompat.getColor(this, R.color.tab_unselect_color));
        iv_bt_library.setImageResource(R.drawable.svg_library_unselected);

        txt_bt_settings.setTextColor(ContextCompat.getColor(this, R.color.white));
        iv_bt_settings.setImageResource(R.drawable.svg_settings_selected);
    }

    /**
     * Maps a stored tab name back to its highlight, ignoring case; an unknown name is still saved
     * in st_selected_tab but leaves the icons as they were.
     */
    public void TabSelectAll(String page){
        st_selected_tab=page;
        if (page.equalsIgnoreCase("home")){
            TabSelectHome();
        }
        else if (page.equalsIgnoreCase("video")){
            TabSelectVideo();
        }
        else if (page.equalsIgnoreCase("search")){
            TabSelectSearch();
        }
        else if (page.equalsIgnoreCase("library")){
            TabSelectLibrary();
        }
        else if (page.equalsIgnoreCase("profile")){
            TabSelectProfile();
        }
    }

    /**
     * Runs at the end of onResume. GlobalValue.isGotoArtist acts as a one-shot request, cleared
     * before navigating so a later resume does not open the artist page again; the page is pushed
     * above the current tab, which is re-highlighted and passed on as page.
     */
    public void GotoSelectedArtistPage() {
        if (GlobalValue.isGotoArtist) {
            GlobalValue.isGotoArtist = false;
            TabSelectAll(st_selected_tab);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            ArtistsDetailsFragment fragment = new ArtistsDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("artistId", GlobalValue.artistId);
            bundle.putString("page", st_selected_tab);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fy_home, fragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Toggles the like of the song at PlayerHelper.pos in the shared playlist on the server. On
     * success the returned flag goes to both the heart button and the AudioModel, so the like
     * state survives when the banner is rebuilt from the queue; the playlist must be non-null and
     * pos in range when this is called.
     */
    public void SongLikes(){
        new LikeAddRemoveSongAlbumArtistApi(MainActivity.this, new LikeAddRemoveSongAlbumArtistApi.onLikeAddRemoveListener() {
            @Override
            public void onLikeAddRemoveSuccess(String message, boolean selected) {
                Toast.makeText(MainActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                iv_like.playAnimation();
                iv_like.setChecked(selected);
                PlayerHelper.songPlayList.get(PlayerHelper.pos).setSelected(selected);
            }

            @Override
            public void onLikeAddRemoveFailed(String message) {
                Toast.makeText(MainActivity.this, ""+message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLikeAddRemoveServerFailed(String message) {

            }
        }).LikeAddRemove(sessionManager.getToken(),PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioId(),"song");
    }

    /**
     * Resets all five TabLayout tabs to their unselected icons; callers then set the selected icon
     * at one position, and initUi adds the five tabs this relies on.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(4).setIcon(tabIcons[4]);
    }

    /**
     * Hides the mini player. If audio is playing it is stopped, the helper's toggle updates the
     * button and overlay, the service is told to switch its notification and the list highlight
     * refreshes; an idle player only hides the banner, and with no player nothing changes.
     */
    public void HidePlayController() {
        if (PlayerHelper.mediaPlayer != null) {
            if (PlayerHelper.mediaPlayer.isPlaying()) {
                PlayerHelper.mediaPlayer.stop();
                banner_player.setVisibility(View.GONE);
                helper.PlayPause(R.id.btn_banner_play, R.id.pb_main, R.id.ry_progreebg);
                helper.playcycleMain(R.id.sk_main);
                Log.e("Player:::", "PLAYPAUSE");
                Intent notificationIntent = new Intent(MainActivity.this, NotificationService.class);
                notificationIntent.setAction("com.marothiatechs.customnotification.action.paypauseforeground");
                startService(notificationIntent);
                onHighLights();
            } else {
                banner_player.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets a caller hide the bottom bar row, for example while a full-screen page is shown;
     * ShowBottomTab brings the same view back.
     */
    public void HideBottomTab(){
        ll_bottom_tabs.setVisibility(View.GONE);
    }

    public void ShowBottomTab(){
        ll_bottom_tabs.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while something is playing, so calling it when already paused cannot flip playback
     * back on through the toggle; the service is then told to update its notification.
     */
    public void onPauseAudio() {
        if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
            helper.PlayPause(R.id.btn_banner_play, R.id.pb_main, R.id.ry_progreebg);
            helper.playcycleMain(R.id.sk_main);
            Log.e("MAIN:::", "PLAYPAUSE");
            Intent notificationIntent = new Intent(MainActivity.this, NotificationService.class);
            notificationIntent.setAction("com.marothiatechs.customnotification.action.paypauseforeground");
            startService(notificationIntent);
        }
    }

    /**
     * Starts playback of a list at a given index. The work runs inside runOnUiThread so a caller
     * on another thread can still touch the banner views, and whichplay is stored statically while
     * the banner click captures the same value for PlayerActivity.
     */
    public void onClickPlaySong(ArrayList<AudioModel> arrayList, int pos,String which_play) {
        whichplay=which_play;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // isfirst is set before newData loads the list, then PlayPauseMain starts the item
                // at pos.
                PlayerHelper.isfirst = true;
                helper.newData(arrayList, pos);
                helper.PlayPauseMain(R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
                if (PlayerHelper.songPlayList == null) {
                    banner_player.setVisibility(View.GONE);
                } else {
                    banner_player.setVisibility(View.VISIBLE);
                }
                if (PlayerHelper.songPlayList != null && PlayerHelper.mediaPlayer != null) {
                    txt_songName.setText(arrayList.get(pos).getAudioTitle());

                    // For songs a null artist gives an empty detail line and the heart's checked
                    // state follows isSelected; podcasts get a prefix, so artist X shows podcast -
                    // X and no artist shows just podcast. The heart stays hidden in both branches.
                    if (!arrayList.get(pos).getType().equalsIgnoreCase("podcast")){
                        if (arrayList.get(pos).getArtist()==null){
                            txt_songDetails.setText("");
                        }
                        else {
                            txt_songDetails.setText(arrayList.get(pos).getArtist());
                        }
                        iv_like.setVisibility(View.GONE);
                        iv_like.setChecked(arrayList.get(pos).isSelected());
                    }
                    else {
                        iv_like.setVisibility(View.GONE);
                        if (arrayList.get(pos).getArtist()==null){
                            txt_songDetails.setText("podcast");
                        }
                        else {
                            txt_songDetails.setText("podcast - "+arrayList.get(pos).getArtist());
                        }
                    }
                    Glide.with(MainActivity.this).load(arrayList.get(pos).getAudioImage()).apply(new RequestOptions().transform(new RoundedCorners(5))).into(iv_songImage);
                }
                // Opening the full player from here needs a connection; offline the tap only shows
                // a toast.
                banner_player.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (InternetDetector.getInstance(MainActivity.this).isConnected()) {
                            Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
                            intent.putExtra("whichplay",which_play);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_up, R.anim.slide_up);
                        } else {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btn_banner_play.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (InternetDetector.getInstance(MainActivity.this).isConnected()) {
                            if (NotificationService.isAd) {
                                helper.PlayPauseAd(PlayerActivity.ad_link, R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
                            } else {
                                helper.PlayPauseMain(R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
                            }
                            helper.playcycleMain(R.id.sk_main);

                            // The list highlight is refreshed right after the toggle so the
                            // visible list matches the new play state.
                            onHighLights();
                            IntentFilter iF = new IntentFilter();
                            iF.addAction("MY_ACTION");
                            ContextCompat.registerReceiver(MainActivity.this, broadcastReceiver, iF, ContextCompat.RECEIVER_NOT_EXPORTED);

                            Intent notificationIntent = new Intent(MainActivity.this, NotificationService.class);
                            notificationIntent.setAction("com.marothiatechs.customnotification.action.paypauseforeground");
                            startService(notificationIntent);
                        } else {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                sk_main.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Change the progress
                        if (fromUser)
                            PlayerHelper.mediaPlayer.seekTo(progress);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Hands the new track to the notification service and refreshes the list
                // highlight.
                notification();
            }
        });
    }

    /**
     * Registers the MY_ACTION receiver and starts NotificationService for the current track. The
     * ad counter is checked first: when PlayerHelper.count equals SplashActivity.adCount for a
     * user without subscription the count restarts at 0; otherwise a count above adCount is also
     * reset to 0, and isfirst and isAd are set for normal playback.
     */
    private void notification() {
        IntentFilter iF = new IntentFilter();
        iF.addAction("MY_ACTION");
        ContextCompat.registerReceiver(MainActivity.this, broadcastReceiver, iF, ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent notificationIntent = new Intent(MainActivity.this, NotificationService.class);
        // With adDuration 3 from FeaturesData, adCount is 3, so a count of 3 matches; with ads off
        // adCount is -1, any count of zero or more exceeds it and is reset to 0, so no match
        // occurs.
        if (SplashActivity.adCount == PlayerHelper.count && !isUserSubscribe) {
            Log.e("Adsss play :: ", "Play");
            PlayerHelper.count = 0;
            notificationIntent.setAction("com.marothiatechs.customnotification.action.ad");
        } else {
            if (PlayerHelper.count > SplashActivity.adCount)
            {
                PlayerHelper.count=0;
            }
            PlayerHelper.isfirst=true;
            NotificationService.isAd = false;
            notificationIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        }

        notificationIntent.setAction("com.marothiatechs.customnotification.action.startforeground");

        startService(notificationIntent);
        // Highlight refresh after the service has been told about the track.
        onHighLights();
    }

    /**
     * Same counter check as notification, but on a match the service receives the ad action and
     * otherwise the next action, so the service either starts an ad or advances the queue.
     * Example: adCount 3 and count 3 for an unsubscribed user sends the ad action and resets count
     * to 0.
     */
    private void nextnotification() {
        PlayerHelper.isfirst=true;
        IntentFilter iF = new IntentFilter();
        iF.addAction("MY_ACTION");
        ContextCompat.registerReceiver(MainActivity.this, broadcastReceiver, iF, ContextCompat.RECEIVER_NOT_EXPORTED);

        Intent notificationIntent = new Intent(MainActivity.this, NotificationService.class);
        if (SplashActivity.adCount == PlayerHelper.count && !isUserSubscribe) {
            Log.e("Adsss :: ", "Play");
            PlayerHelper.count = 0;
            notificationIntent.setAction("com.marothiatechs.customnotification.action.ad");
        } else {
            if (PlayerHelper.count > SplashActivity.adCount)
            {
                PlayerHelper.count=0;
            }
            PlayerHelper.isfirst=true;
            NotificationService.isAd = false;
            notificationIntent.setAction("com.marothiatechs.customnotification.action.next");
        }

        startService(notificationIntent);
        onHighLights();
    }

    /**
     * Handles MY_ACTION broadcasts carrying a DATAPASSED command of play, prev, next or ad,
     * compared ignoring case; a broadcast without that extra is ignored. activeMain decides
     * whether this activity's banner is driven directly.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String dataPassed = intent.getStringExtra("DATAPASSED");
            if (dataPassed == null) {
                return;
            }

            System.out.println("main Playrt" + activeMain + "&&&" + PlayerActivity.activePlayer);
            System.out.println("Passess &&&" + dataPassed);
            onHighLights();
            if (dataPassed.equalsIgnoreCase("play")) {
                // While MainActivity is started the helper toggles using the banner views;
                // otherwise, unless PlayerActivity reports itself as the player,
                // Utility.playpauseMain toggles instead.
                if (activeMain) {
                    mainPlayPlayer();

                } else {
                    if (PlayerActivity.isPlayer) {
                    } else {
                        Utility.playpauseMain();
                    }
                }
                onHighLights();
            }
            else if (dataPassed.equalsIgnoreCase("prev")) {

                if (activeMain) {
                    mainPrevPlayer();
                    onHighLights();
                } else {
                    if (!PlayerActivity.isPlayer) {
                        Log.e("Main if :: ", "Yes");
                    } else {
                        Log.e("Main else :: ", "Yes");
                    }
                }
                onHighLights();
            }
            else if (dataPassed.equalsIgnoreCase("next")) {
                // A next command clears the ad flag first, so skipping ends any ad state before
                // the helper advances.
                NotificationService.isAd = false;

                if (activeMain) {
                    mainNextPlayer();
                    onHighLights();
                } else {
                    if (!PlayerActivity.isPlayer) {
                        Log.e("Main if :: ", "Yes");
                    } else {
                        Log.e("Main else :: ", "Yes");
                    }
                }
                onHighLights();
            }
            else if (dataPassed.equalsIgnoreCase("ad")) {
                System.out.println("Ad Main Activity");
                if (activeMain) {
                    // Fetches ad data with the session token, only while this activity is started;
                    // the outcome decides between playing the ad and moving on in the queue.
                    new AdDataApi(MainActivity.this, new AdDataApi.onAdDataListener() {
                        @Override
                        public void onAdDataSuccess(String message, String adTitle, String adImage, String ad_link,String redirectlink) {
                            if (activeMain) {
                                txt_songName.setText("Advertisement");
                                txt_songDetails.setText(getResources().getText(R.string.app_name));
                                Glide.with(MainActivity.this).load(adImage).into(iv_songImage);
                            }
                            // The ad fields go into PlayerActivity's static fields so that screen,
                            // previousData and onResume can show the same ad; the banner title and
                            // image are set only while this activity is started.
                            PlayerActivity.ad_link=ad_link;
                            PlayerActivity.adImage=adImage;
                            PlayerActivity.adTitle=adTitle;
                            PlayerActivity.linklabel="";
                            PlayerActivity.redirectlink=redirectlink;
                            helper.adPlay(ad_link,R.id.btn_banner_play,R.id.sk_main,R.id.pb_main,R.id.ry_progreebg);

                            Intent serviceIntent = new Intent(MainActivity.this, NotificationService.class);
                            // The refreashad action tells the service to rebuild its notification
                            // for the ad now playing.
                            serviceIntent.setAction("com.marothiatechs.customnotification.action.refreashad");
                            startService(serviceIntent);
                        }

                        @Override
                        public void onAdDataFailed(String message) {
                            // On a failed request the ad flag is cleared and, while this activity
                            // is started, the queue moves on, shuffled when PlayerHelper.isShuffle
                            // is set, before the service refreshes its notification.
                            NotificationService.isAd = false;
                            if (activeMain) {
                                if (PlayerHelper.isShuffle) {
                                    mainShufflePlayer();
                                } else {
                                    mainNextPlayer();
                                }
                                Intent serviceIntent = new Intent(MainActivity.this, NotificationService.class);
                                serviceIntent.setAction("com.marothiatechs.customnotification.action.refreashad");
                                startService(serviceIntent);
                            }
                        }

                        @Override
                        public void onAdDataServerFailed(String message) {
                            // A server failure is handled the same way as a plain failure, so
                            // playback continues without the ad.
                            NotificationService.isAd = false;
                            if (activeMain) {
                                if (PlayerHelper.isShuffle) {
                                    mainShufflePlayer();
                                } else {
                                    mainNextPlayer();
                                }
                                Intent serviceIntent = new Intent(MainActivity.this, NotificationService.class);
                                serviceIntent.setAction("com.marothiatechs.customnotification.action.refreashad");
                                startService(serviceIntent);
                            }
                        }
                    }).onAdData(sessionManager.getToken());
                }
            }
        }
    };

    /**
     * Called by PlayerHelper through onPlayerListener when a track ends; nextnotification then
     * asks the service for the next track or for an ad.
     */
    @Override
    public void onSongComepleted() {
        PlayerHelper.isfirst = true;
        System.out.println("::::Song Completed");
      nextnotification();
    }

    /**
     * Shuffle completion: after nextnotification, the shuffle step runs through the helper when
     * this activity is started and through Utility.mainShuffle otherwise.
     */
    @Override
    public void onShuffleSongComepleted() {
        PlayerHelper.isfirst = true;
        System.out.println("::::Suffle Completed");
        nextnotification();
        if (activeMain) {
            mainShufflePlayer();
        } else {
            Utility.mainShuffle();
        }
    }

    /**
     * Static so the receiver and other classes can advance the queue; the activeMain guard keeps
     * the shared helper from writing into this activity's banner while it is stopped. The ids tell
     * the helper which title, detail, image, button, progress bar, seek bar and overlay to update.
     */
    public static void mainNextPlayer() {
        if (activeMain) {
            helper.mainNextPlay(R.id.txt_songTitle, R.id.txt_songData, R.id.iv_songImagemain, R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
        }
    }

    /**
     * Same guard and view ids as mainNextPlayer, stepping back to the previous track.
     */
    public static void mainPrevPlayer() {
        if (activeMain) {
            helper.mainPrevPlay(R.id.txt_songTitle, R.id.txt_songData, R.id.iv_songImagemain, R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
        }
    }

    /**
     * Toggles play and pause and restarts the seek bar updater, only while this activity is
     * started.
     */
    public static void mainPlayPlayer() {
        if (activeMain) {
            helper.PlayPause(R.id.btn_banner_play, R.id.pb_main, R.id.ry_progreebg);
            helper.playcycleMain(R.id.sk_main);

        }
    }

    public static void adPlayer(Context context) {
    }

    /**
     * Same guard and view ids as mainNextPlayer, picking the next track in shuffle mode.
     */
    public static void mainShufflePlayer() {
        if (activeMain) {
            helper.mainshufflePlay(R.id.txt_songTitle, R.id.txt_songData, R.id.iv_songImagemain, R.id.btn_banner_play, R.id.pb_main, R.id.sk_main, R.id.ry_progreebg);
        }
    }

    /**
     * Asks whichever list fragment currently fills fy_home to re-mark the playing row. Only seven
     * fragment types have onHighLightRefresh here; any other fragment, an invisible one or an
     * empty container is left alone.
     */
    public void onHighLights() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fy_home);
        if (fragment != null) {
            if (fragment instanceof AlbumDetailsFragment) {
                AlbumDetailsFragment playerFragment = (AlbumDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fy_home);
                if (playerFragment != null && playerFragment.isVisible()) {
                    playerFragment.onHighLightRefresh();
                }
            }
            if (fragment instanceof PodcastFragment) {
                PodcastFragment playerFragment = (PodcastFragment) getSupportFragmentManager().findFragmentById(R.id.fy_home);
                if (playerFragment != null && playerFragment.isVisible()) {
                    playerFragment.onHighLightRefresh();
                }
            }
            if (fragment instanceof ArtistAllSongFragment) {
                ArtistAllSongFragment playerFragment = (ArtistAllSongFragment) getSupportFragmentManager().findFragmentById(R.id.fy_home);
                if (playerFragment != null && playerFragment.isVisible()) {
                    playerFragment.onHighLightRefresh();
                }
            }
            if (fragment instanceof LikedSongsFragment) {
                LikedSongsFragment playerFragment = (LikedSongsFragment) getSupportFragmentManager().findFragmentById(R.id.fy_home);
                if (playerFragment != null && playerFragment.isVisible()) {
                    playerFragment.onHighLightRefresh();
                }
            }
            if (fragment instanceof SearchFragment) {
                SearchFragment playerFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.fy_home);
                if (playerFragment != null && playerFragment.isVisible()) {
                    playerFragment.onHighLightRefresh();
                }
            }
            if (fragment instanceof SearchGenreSongFragment) {
                SearchGenreSongFragment playerFragment = (SearchGenreSongFragment) getSupportFragmentManager().findFragmentById(R.id.fy_home);
                if (playerFragment != null && playerFragment.isVisible()) {
                    playerFragment.onHighLightRefresh();
                }
            }
            if (fragment instanceof UserPlaylistDetailsFragment){
                UserPlaylistDetailsFragment playerFragment =(UserPlaylistDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.fy_home);
                if (playerFragment !=null && playerFragment.isVisible()){
                    playerFragment.onHighLightRefresh();
                }
            }
        }
    }

    /** The older tab hosts (MainHomeFragement, MainMusicFragment, MainSearchFragment, ProFragment) implement these. */
    public interface onUpdateSearch {
        void onNoInternet();
        void onInternet();
        void onHighLight();
    }

    /**
     * Adds onUpdate to the three base callbacks; onUpdateMusic and onUpdatePro add nothing, so an
     * implementer of any of these three must provide all four methods.
     */
    public interface onUpdateHome extends onUpdateSearch {
        void onUpdate();
    }

    public interface onUpdateMusic extends onUpdateHome {}

    public interface onUpdatePro extends onUpdateHome {}

    /**
     * Runs InternetDetector.isCheck in doInBackground, off the UI thread; onPostExecute runs on
     * the UI thread, where previousData can create the helper and write into views.
     */
    class PreviousInternet extends AsyncTask<Boolean, Void, Boolean> {
        Context context;
        public PreviousInternet(Context context) {
            this.context=context;
        }
        @Override
        protected Boolean doInBackground(Boolean... booleans) {
            boolean isConnected = InternetDetector.getInstance(context).isCheck();
            return isConnected;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
        previousData();
        }
    }

    /**
     * Asks for notification permission through NotificationPermission, passing tabLayout as its
     * view; the grant callback does nothing further.
     */
    public void setNotificationPermission() {
        new NotificationPermission(MainActivity.this, tabLayout, new NotificationPermission.onPermissionListener() {

            @Override
            public void onPermissionGrand() {

            }

        }).requestPermission();
    }

    /**
     * Loads server feature flags: isLoginFlow is copied to SplashActivity, and adCount becomes
     * adDuration only when ads are active and the duration is non-zero, otherwise -1. Example:
     * isAdActive 1 with adDuration 4 gives 4; isAdActive 0 or adDuration 0 gives -1. Plain
     * failures are silent, server failures show a toast.
     */
    private void FeaturesData() {
        new FeaturesDataApi(this, new FeaturesDataApi.onFeaturesDataListener() {
            @Override
            public void onFeaturesDataSuccess(int isLoginFlow, int isSocialAuth, int isDownload, int isAdActive, int adDuration) {
                SplashActivity.isLoginFlow = isLoginFlow;
                if (isAdActive==0)
                {
                    SplashActivity.adCount=-1;
                }
                else {
                    if (adDuration==0){
                        SplashActivity.adCount=-1;
                    }
                    else {
                        SplashActivity.adCount = adDuration;
                    }
                }
            }

            @Override
            public void onFeaturesDataFailed(String message) {

            }

            @Override
            public void onFeaturesDataServerFailed(String message) {
                Toast.makeText(MainActivity.this, "" + message, Toast.LENGTH_SHORT).show();
            }
        }).featuresData(""+sessionManager.getToken());
    }

    /**
     * Copies the returned profile fields into SessionManager, including the subscription value;
     * both failure callbacks leave the stored values as they were.
     */
    public void GetUserProfileData() {
        new UserProfileDetailsApi(MainActivity.this, new UserProfileDetailsApi.onUserProfileListener() {
            @Override
            public void onUserProfileSuccess(String status, String userId, String firstName, String lastName, String email, String profilePic, String gender, String birthDate,String isSubscribe) {
                sessionManager.setUserId(userId);
                sessionManager.setFirstName(firstName);
                sessionManager.setLastName(lastName);
                sessionManager.setEmail(email);
                sessionManager.setProfilePic(profilePic);
                sessionManager.setBirthdate(birthDate);
                sessionManager.setGender(gender);
                sessionManager.setUserSubscription(isSubscribe);
             isSubscribe.equalsIgnoreCase("free");
            }

            @Override
            public void onUserProfileFailed(String message) {

            }

            @Override
            public void onUserProfileServerFailed(String message) {

            }
        }).userprofile(sessionManager.getToken());
    }

    /**
     * True only between onStart and onStop; the static play methods and the receiver read it to
     * decide whether this activity's views may be updated.
     */
    public static boolean activeMain = false;
    @Override
    public void onStart() {
        super.onStart();
        activeMain = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        activeMain = false;
    }

    /**
     * Rebuilds the banner each time the activity returns to the foreground, using the same rules
     * as previousData but reading come, which is cleared after use. Example: launched with page
     * new, the first resume that finds a helper shows nothing; later resumes see an empty come,
     * take the last branch and restore the queue.
     */
    @Override
    protected void onResume() {
        PlayerHelper.type = 0;
        // helper is null until previousData first runs; in that case only come is cleared and the
        // banner is left as initUi set it.
        if (helper != null) {
            if (PlayerHelper.mediaPlayer != null) {               ArrayList<AudioModel> pre_arraylist = new ArrayList<>();
                if (come == null) {
                    pre_arraylist = helper.getCurrentData();
                } else if (come.equalsIgnoreCase("new")) {
                    pre_arraylist= new ArrayList<>();
                } else {
                    pre_arraylist = helper.getCurrentData();
                }
                come = "";
                if (pre_arraylist.size() > 0) {
                    if (PlayerHelper.songPlayList == null) {
                        banner_player.setVisibility(View.GONE);
                    } else if (PlayerHelper.songPlayList.isEmpty()) {
                        banner_player.setVisibility(View.GONE);
                    } else {
                        banner_player.setVisibility(View.VISIBLE);
                    }
                    if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                        btn_banner_play.setImageResource(R.drawable.svg_pause);
                    } else {
                        btn_banner_play.setImageResource(R.drawable.svg_play);
                    }
                    helper.playcycleMain(R.id.sk_main);

                    // While an ad is flagged the banner shows Advertisement with the app name and
                    // the stored ad image instead of the queue item.
                    if (NotificationService.isAd) {
                        iv_like.setVisibility(View.GONE);
                        txt_songName.setText("Advertisement");
                        txt_songDetails.setText(getResources().getText(R.string.app_name));
                        Glide.with(MainActivity.this).load(PlayerActivity.adImage).into(iv_songImage);
                    } else {
                        txt_songName.setText(pre_arraylist.get(0).getAudioTitle());
                        // A null artist empties the detail line without checking the type; podcast
                        // items show the bare artist and songs also sync the heart's checked
                        // state.
                        if (pre_arraylist.get(0).getArtist() == null) {
                            txt_songDetails.setText("");
                        } else if (!pre_arraylist.get(0).getType().equalsIgnoreCase("podcast")) {
                            txt_songDetails.setText(pre_arraylist.get(0).getArtist());
                            iv_like.setVisibility(View.GONE);
                            iv_like.setChecked(pre_arraylist.get(0).isSelected());
                        } else {
                            iv_like.setVisibility(View.GONE);
                            txt_songDetails.setText(pre_arraylist.get(0).getArtist());
                        }
                        Glide.with(MainActivity.this).load(pre_arraylist.get(0).getAudioImage()).apply(new RequestOptions().transform(new RoundedCorners(5))).into(iv_songImage);
                    }
                    // The max is the track duration in milliseconds, matching the position units
                    // that seekTo expects.
                    sk_main.setMax(PlayerHelper.mediaPlayer.getDuration());
                    if (NotificationService.isAd) {
                        // During an ad every touch is consumed so the ad cannot be skipped by
                        // dragging.
                        sk_main.setOnTouchListener(new View.OnTouchListener() {
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });
                    } else {
                        // Returning false hands touches back to the SeekBar, undoing a lock left
                        // by the ad branch.
                        sk_main.setOnTouchListener(new View.OnTouchListener() {
                            public boolean onTouch(View v, MotionEvent event) {
                                return false;
                            }
                        });
                        sk_main.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Change the progress
                                if (fromUser)
                                    PlayerHelper.mediaPlayer.seekTo(progress);
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {

                            }
                        });
                    }
                }
            }
        } else {
            come = "";
        }
        super.onResume();
        // The artist request is handled after the banner work and after super.onResume.
        GotoSelectedArtistPage();
    }

    /**
     * Back first pops fragment entries; only with an empty back stack does it offer CloseDialog,
     * whose confirm stops playback, the no-internet service and all notifications, finishes every
     * activity in the task and ends the process.
     */
    @Override
    public void onBackPressed() {
        int backCount=getSupportFragmentManager().getBackStackEntryCount();
        if (backCount>0){
            getSupportFragmentManager().popBackStack();
        }
        else {
            if (getSupportFragmentManager() != null) {
                CloseDialog fragment = new CloseDialog(new CloseDialog.onback() {
                    @Override
                    public void onClose() {
                        NotificationService.isAd = false;
                        PlayerHelper.isfirst = true;
                        NoInternet.stopservice();
                        if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
                            PlayerHelper.mediaPlayer.stop();
                        }
                        NotificationManager notificationManager = (NotificationManager) MainActivity.this.getSystemService(MainActivity.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        ActivityCompat.finishAffinity(MainActivity.this);
                        finish();
                        System.exit(0);
                    }

                });
                fragment.show(getSupportFragmentManager(), "close");
            }
        }
    }

    /**
     * Tears down the same way as the close dialog: the receiver is unregistered, playing audio
     * stops, the ad and first-play flags reset, the no-internet service stops and all
     * notifications clear. finishAffinity also finishes the other activities in this task.
     */
    @Override
    public void onDestroy() {
        try {
            // Unregister the BroadcastReceiver when the activity is destroyed
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }
        } catch (Exception e) {
            // Receiver was never registered - ignore
        }
        if (PlayerHelper.mediaPlayer != null && PlayerHelper.mediaPlayer.isPlaying()) {
            PlayerHelper.mediaPlayer.stop();
        }
        NotificationService.isAd = false;
        PlayerHelper.isfirst = true;
        NoInternet.stopservice();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        ActivityCompat.finishAffinity(MainActivity.this);
        finish();
        super.onDestroy();
    }
}
