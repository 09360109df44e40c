/*
 * Keeps a music player notification alive as a started foreground service and turns taps on its
 * buttons, which come back as intent actions, into playback changes. When neither MainActivity nor
 * PlayerActivity is visible it drives playback through MainActivity.helper; otherwise it
 * broadcasts MY_ACTION with a DATAPASSED extra and lets the visible screen act. A Timer then waits
 * for the player, and an AsyncTask downloads the cover or ad image and rebuilds both layouts.
 * PlayerHelper.count, raised on each track change, decides when an ad is fetched. On Android O and
 * newer every refresh needs mBuilder, which only the startforeground action sets.
 */
package com.branovel.melodify.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.AdDataApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.activity.PlayerActivity;
import com.branovel.melodify.activity.SplashActivity;
import com.branovel.melodify.helper.InternetDetector;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.playerhelper.PlayerHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends Service directly, so onStartCommand, the AsyncTask onPostExecute methods and the ad
 * listener setup run on the main thread. doInBackground bodies and TimerTask bodies run on other
 * threads, and all of them read the same static player state in PlayerHelper and PlayerActivity.
 */
public class NotificationService extends Service {
    private final String LOG_TAG = "NotificationService";
    /**
     * Notification built for versions below O on each refresh; it is written, then handed straight
     * to startForeground(101, ...), and nothing reads it afterwards.
     */
    private Notification status;
    /**
     * Assigned only in showNotificationBitmap, together with mBuilder, so the mBuilder null checks
     * in the refresh tasks also guard the notify calls on this manager.
     */
    private NotificationManager mNotificationManager;
    /**
     * Action of the broadcast sent to a visible screen; the DATAPASSED extra names the step the
     * screen should take: "prev", "next", "play" or "ad".
     */
    public static final String MY_ACTION = "MY_ACTION";
    /**
     * True while the current item is an ad. It routes play taps to the ad refresh and makes
     * background prev and next call adBackgroudPlay instead of changing track. It is cleared when
     * an ad fetch fails and when the service is destroyed or its task removed.
     */
    public static boolean isAd = false;
    /**
     * Channel of the placeholder foreground notification. It is also used as both key and value of
     * an extra on every close intent.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    /**
     * Builder of the player notification on O and newer, recreated by each showNotificationBitmap
     * call. The other refreshes only swap its custom views and sometimes its content intent, so
     * the small icon, ongoing flag, sound and channel set there carry over to every later post.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Placeholder notification posted by startMyOwnForeground under id 101, kept static where
     * other classes can reach it.
     */
    public static Notification notification_foreground;
    /**
     * Notification id of the player notification on O and newer. It differs from 101, the
     * foreground id, so the player notification and the placeholder stay two separate
     * notifications.
     */
    public static final int INT_TIME = 123456;
    public NotificationService() {
    }

    /**
     * Puts the service in the foreground at once, before any action is handled, so it runs as a
     * foreground service even while the player notification does not exist yet.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            // Below O an empty Notification under id 1 makes the service foreground; the pre-O
            // refreshes later call startForeground with id 101 and their own notification.
            startForeground(1, new Notification());
        }
    }

    /**
     * Creates the placeholder channel, builds the placeholder notification and makes it the
     * foreground notification under id 101. The local NOTIFICATION_CHANNEL_ID inside the version
     * block holds the same value as the static field, and the builder below reads the static one
     * because the local one is out of scope there.
     */
    private void startMyOwnForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "10001";
            String channelName = "NOTIFICATION_CHANNEL_NAME";
            // IMPORTANCE_NONE keeps the placeholder from being shown. showNotificationBitmap later
            // creates the player's own channel, under another id, with IMPORTANCE_LOW.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            chan.setLightColor(Color.BLUE);
            // VISIBILITY_PRIVATE shows only a redacted form of this channel's notifications on a
            // secure lock screen.
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        // setOnlyAlertOnce and setShowWhen(false) keep the placeholder from alerting again on
        // repost and from showing a timestamp.
        notification_foreground = notificationBuilder.setSmallIcon(com.branovel.melodify.R.drawable.logo_fcm)
                .setContentTitle("App is running in background")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .build();

        // On O and newer the player notification is posted separately under INT_TIME through
        // mNotificationManager, so this placeholder remains the foreground notification for the
        // life of the service.
        startForeground(101, notification_foreground);
    }

    /**
     * Returns null, so no client can bind; the service is driven only through start intents that
     * carry an action.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches on the intent's action; each branch either changes playback or hands the change
     * to a screen, then schedules a notification refresh. START_STICKY lets the system recreate
     * the service after killing it, and such a restart delivers a null intent, which the first
     * check skips. When InternetDetector reports no connection, every action, close included, is
     * ignored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            if (InternetDetector.getInstance(this).isConnected()) {
                // The startforeground action builds the player notification for the first time
                // through MyAsync and showNotificationBitmap; until that has run, mBuilder is null
                // and every O-and-newer refresh below posts nothing.
                if (intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {
                    new MyAsync().execute();
                } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.prev")) {
                    // Neither the main screen nor the player screen is visible
                    if (!MainActivity.activeMain && !PlayerActivity.activePlayer) {
                        System.out.println("NOTIFICATION PREV");
                        // While an ad is current, prev does not change track: adBackgroudPlay is
                        // called and adplay redraws the ad notification once the player reports
                        // playing.
                        if(isAd) {
                            MainActivity.helper.adBackgroudPlay();
                            adplay();
                        }else {
                            System.out.println("Ads Counts Prev :: #" + PlayerHelper.count);
                            // An ad is due when the counter equals SplashActivity.adCount.
                            // NextPrev raises PlayerHelper.count by one per finished track change,
                            // so with adCount 3 and count reset to 0 after the last ad, three
                            // changes bring it to 3 and the fourth press fetches an ad, unless the
                            // user is subscribed.
                            if (SplashActivity.adCount == PlayerHelper.count) {
                                if (!MainActivity.isUserSubscribe) {
                                    // Count and flag are set before the request returns, so a
                                    // second tap while the ad loads takes the isAd branch above
                                    // instead of starting another fetch.
                                    PlayerHelper.count = 0;
                                    isAd = true;
                                    // Fetches ad data with the session token from SessionManager;
                                    // the listener then either plays the ad or moves on to the
                                    // next track.
                                    new AdDataApi(this, new AdDataApi.onAdDataListener() {
                                        @Override
                                        public void onAdDataSuccess(@NonNull String text, String ad_title, String ad_image, String ad_link, String redirectlink) {
                                            // The ad fields go into PlayerActivity's static
                                            // fields, which adPlayPause and adNoti read when they
                                            // draw the ad; linklabel is set to an empty string.
                                            PlayerActivity.adImage = ad_image;
                                            PlayerActivity.adTitle = ad_title;
                                            PlayerActivity.linklabel = "";
                                            PlayerActivity.ad_link = ad_link;
                                            PlayerActivity.redirectlink = redirectlink;
                                            // The ad is played through MainActivity.helper, and
                                            // adplay then waits for the player before drawing the
                                            // ad notification.
                                            MainActivity.helper.adBackgroudPlay();
                                            adplay();
                                        }
                                        @Override
                                        public void onAdDataFailed(@NonNull String text) {
                                            // On a failed fetch the flag is cleared and
                                            // nextBackgroudPlay is called, on this prev path as
                                            // well; count stays 0 from the reset above, so a full
                                            // adCount of track changes must pass before the next
                                            // attempt.
                                            isAd = false;
                                            MainActivity.helper.nextBackgroudPlay();
                                            nextprev();
                                        }

                                        // A server failure does the same.
                                        @Override
                                        public void onAdDataServerFailed(@NonNull String text) {
                                            isAd = false;
                                            MainActivity.helper.nextBackgroudPlay();
                                            nextprev();
                                        }
                                    }).onAdData(new SessionManager(this).getToken());
                                } else {
                                    if (PlayerHelper.count > SplashActivity.adCount) {
                                        PlayerHelper.count = 0;
                                    }
                                    // Changes track through the helper, refreshes the cover art at
                                    // once with PlayPause1, and lets nextprev redraw the full
                                    // notification and raise the count once the new track plays.
                                    MainActivity.helper.prevPlayBackgroud();
                                    new PlayPause1().execute();
                                    nextprev();
                                }
                            } else {
                                // Wraps a count that has run past adCount, which the equality
                                // check above would never meet again: with adCount 3 and count 5,
                                // count becomes 0 and three more track changes bring the next ad.
                                if (PlayerHelper.count > SplashActivity.adCount) {
                                    PlayerHelper.count = 0;
                                }
                                MainActivity.helper.prevPlayBackgroud();
                                new PlayPause1().execute();
                                nextprev();
                            }
                        }
                    } else {
                        // A screen is visible, it handles the change through a broadcast
                        if (SplashActivity.adCount == PlayerHelper.count) {
                            // Same ad decision as in the background branch, but here the visible
                            // screen carries out each step after the broadcast; the service only
                            // refreshes the notification.
                            if (!MainActivity.isUserSubscribe) {
                                PlayerHelper.count = 0;
                                isAd = true;
                                new AdDataApi(this, new AdDataApi.onAdDataListener() {
                                    @Override
                                    public void onAdDataSuccess(@NonNull String text, String ad_title, String ad_image, String ad_link, String redirectlink) {
                                        PlayerActivity.adImage = ad_image;
                                        PlayerActivity.adTitle = ad_title;
                                        PlayerActivity.linklabel = "";
                                        PlayerActivity.ad_link = ad_link;
                                        PlayerActivity.redirectlink = redirectlink;
                                        // The broadcast carries only the step name; the ad details
                                        // travel in PlayerActivity's static fields set just above.
                                        Intent intent = new Intent();
                                        intent.setAction(MY_ACTION);
                                        intent.putExtra("DATAPASSED", "ad");
                                        sendBroadcast(intent);
                                        // PlayPause1 redraws art from the current track at once,
                                        // while adplay waits for the ad to play and then draws the
                                        // ad notification over it.
                                        new PlayPause1().execute();
                                        adplay();
                                    }

                                    @Override
                                    public void onAdDataFailed(@NonNull String text) {
                                        isAd = false;
                                        // In the visible-screen path a failed fetch keeps the
                                        // pressed step: the screen is told "prev", and a count
                                        // above adCount is wrapped to 0 first.
                                        if (PlayerHelper.count > SplashActivity.adCount) {
                                            PlayerHelper.count = 0;
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction(MY_ACTION);
                                        intent.putExtra("DATAPASSED", "prev");
                                        sendBroadcast(intent);
                                        new PlayPause1().execute();
                                        nextprev();
                                    }

                                    @Override
                                    public void onAdDataServerFailed(@NonNull String text) {
                                        isAd = false;
                                        if (PlayerHelper.count > SplashActivity.adCount) {
                                            PlayerHelper.count = 0;
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction(MY_ACTION);
                                        intent.putExtra("DATAPASSED", "prev");
                                        sendBroadcast(intent);
                                        new PlayPause1().execute();
                                        nextprev();
                                    }
                                }).onAdData(new SessionManager(this).getToken());
                            } else {
                                Log.i(LOG_TAG, "Clicked Previous1");
                                if (PlayerHelper.count > SplashActivity.adCount) {
                                    PlayerHelper.count = 0;
                                }
                                // Subscribed user at the ad point: the prev step goes straight to
                                // the screen with no ad fetch, followed by the usual art refresh
                                // and post-playback redraw.
                                Intent intent1 = new Intent();
                                intent1.setAction(MY_ACTION);
                                intent1.putExtra("DATAPASSED", "prev");
                                sendBroadcast(intent1);
                                new PlayPause1().execute();
                                nextprev();
                            }
                        } else {
                            Log.i(LOG_TAG, "Clicked Previous1");
                            if (PlayerHelper.count > SplashActivity.adCount) {
                                PlayerHelper.count = 0;
                            }
                            // No ad due: the screen performs prev; the service refreshes art now
                            // and the full notification once the new track plays.
                            Intent intent1 = new Intent();
                            intent1.setAction(MY_ACTION);
                            intent1.putExtra("DATAPASSED", "prev");
                            sendBroadcast(intent1);
                            new PlayPause1().execute();
                            nextprev();
                        }
                    }
                    Log.i(LOG_TAG, "Clicked Previous");
                } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {
                    // Play taps are toggled by the service itself only when neither screen is
                    // visible; that needs MainActivity.helper, and when it is null nothing is
                    // toggled and no refresh is scheduled.
                    if (!MainActivity.activeMain) {
                        if(!PlayerActivity.activePlayer){
                            if (MainActivity.helper != null) {
                                // An ad and a track are toggled through different helper methods
                                // and redrawn by different tasks; adPlayPause keeps prev and next
                                // hidden while the ad is current.
                                if (isAd) {
                                    MainActivity.helper.adPlayPauseBackgroud();
                                    adplaypause();
                                } else {
                                    MainActivity.helper.PlayPauseBackgroud();
                                    playpause();
                                }
                            }
                            System.out.println("background click  NO----->");
                        }else {
                            // PlayerActivity is visible: it receives "play" and does the toggle;
                            // the refresh is still scheduled here, and its icon is chosen from
                            // mediaPlayer.isPlaying() when the task's download finishes.
                            Intent intent1 = new Intent();
                            intent1.setAction(MY_ACTION);
                            intent1.putExtra("DATAPASSED", "play");
                            sendBroadcast(intent1);
                            System.out.println("background click YES----->");
                            if (isAd) {
                                adplaypause();
                            } else {
                                playpause();
                            }
                        }
                    } else {
                        // MainActivity is visible: handled exactly like the PlayerActivity case
                        // above, with the same broadcast and the same refresh choice by isAd.
                        Intent intent1 = new Intent();
                        intent1.setAction(MY_ACTION);
                        intent1.putExtra("DATAPASSED", "play");
                        sendBroadcast(intent1);
                        System.out.println("background click YES----->");
                        if (isAd) {
                            adplaypause();
                        } else {
                            playpause();
                        }
                    }
                    Log.i(LOG_TAG, "Clicked Play");
                } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.next")) {
                    System.out.println("Next+++++++___________" + MainActivity.activeMain + "*****" + PlayerActivity.activePlayer);
                    // Neither the main screen nor the player screen is visible
                    if (!MainActivity.activeMain && !PlayerActivity.activePlayer) {
                        System.out.println("NOTIFICATION NEXT");
                        // As with prev, while an ad is current, next calls adBackgroudPlay instead
                        // of skipping and redraws the ad notification once playback runs.
                        if (isAd) {
                            MainActivity.helper.adBackgroudPlay();
                            adplay();
                        } else {
                            System.out.println("Ads Counts Next :: #" + PlayerHelper.count);
                            // Same ad check as prev; a failed fetch here plays the next track,
                            // which matches the pressed button.
                            if (SplashActivity.adCount == PlayerHelper.count) {
                                if (!MainActivity.isUserSubscribe) {
                                    PlayerHelper.count = 0;
                                    isAd = true;
                                    new AdDataApi(this, new AdDataApi.onAdDataListener() {
                                        @Override
                                        public void onAdDataSuccess(@NonNull String text, String ad_title, String ad_image, String ad_link, String redirectlink) {
                                            PlayerActivity.adImage = ad_image;
                                            PlayerActivity.adTitle = ad_title;
                                            PlayerActivity.linklabel = "";
                                            PlayerActivity.ad_link = ad_link;
                                            PlayerActivity.redirectlink = redirectlink;
                                            MainActivity.helper.adBackgroudPlay();
                                            adplay();
                                        }

                                        @Override
                                        public void onAdDataFailed(@NonNull String text) {
                                            isAd = false;
                                            MainActivity.helper.nextBackgroudPlay();
                                            nextprev();
                                        }

                                        @Override
                                        public void onAdDataServerFailed(@NonNull String text) {
                                            isAd = false;
                                            MainActivity.helper.nextBackgroudPlay();
                                            nextprev();
                                        }
                                    }).onAdData(new SessionManager(this).getToken());
                                } else {
                                    if (PlayerHelper.count > SplashActivity.adCount) {
                                        PlayerHelper.count = 0;
                                    }
                                    MainActivity.helper.nextBackgroudPlay();
                                    new PlayPause1().execute();
                                    nextprev();
                                }
                            } else {
                                // Example with adCount 2 and count 1: the branch plays the next
                                // track directly, and count reaches 2 only when NextPrev redraws
                                // after that track starts, so the press after it fetches an ad.
                                if (PlayerHelper.count > SplashActivity.adCount) {
                                    PlayerHelper.count = 0;
                                }
                                MainActivity.helper.nextBackgroudPlay();
                                new PlayPause1().execute();
                                nextprev();
                            }

                        }
                    }else{
                        // A screen is visible, it handles the change through a broadcast
                        if (SplashActivity.adCount == PlayerHelper.count) {
                            // Visible-screen next follows the visible-screen prev flow, with
                            // "next" in place of "prev" in every broadcast.
                            if (!MainActivity.isUserSubscribe) {
                                PlayerHelper.count = 0;
                                isAd = true;
                                new AdDataApi(this, new AdDataApi.onAdDataListener() {
                                    @Override
                                    public void onAdDataSuccess(@NonNull String text, String ad_title, String ad_image, String ad_link, String redirectlink) {
                                        PlayerActivity.adImage = ad_image;
                                        PlayerActivity.adTitle = ad_title;
                                        PlayerActivity.linklabel = "";
                                        PlayerActivity.ad_link = ad_link;
                                        PlayerActivity.redirectlink = redirectlink;
                                        Intent intent = new Intent();
                                        intent.setAction(MY_ACTION);
                                        intent.putExtra("DATAPASSED", "ad");
                                        sendBroadcast(intent);
                                        new PlayPause1().execute();
                                        adplay();
                                    }

                                    @Override
                                    public void onAdDataFailed(@NonNull String text) {
                                        isAd = false;
                                        // A count above adCount is wrapped to 0 before the screen
                                        // is told to go on, as in the prev flow.
                                        if (PlayerHelper.count > SplashActivity.adCount) {
                                            PlayerHelper.count = 0;
                                        }
                                        System.out.println("NOTIFICATION NEXT INTENT");
                                        Intent intent = new Intent();
                                        intent.setAction(MY_ACTION);
                                        intent.putExtra("DATAPASSED", "next");
                                        sendBroadcast(intent);
                                        new PlayPause1().execute();
                                        nextprev();
                                    }

                                    @Override
                                    public void onAdDataServerFailed(@NonNull String text) {
                                        isAd = false;
                                        if (PlayerHelper.count > SplashActivity.adCount) {
                                            PlayerHelper.count = 0;
                                        }
                                        System.out.println("NOTIFICATION NEXT INTENT");
                                        Intent intent = new Intent();
                                        intent.setAction(MY_ACTION);
                                        intent.putExtra("DATAPASSED", "next");
                                        sendBroadcast(intent);
                                        new PlayPause1().execute();
                                        nextprev();
                                    }
                                }).onAdData(new SessionManager(this).getToken());
                            } else {
                                Log.i(LOG_TAG, "Clicked Next1");
                                if (PlayerHelper.count > SplashActivity.adCount) {
                                    PlayerHelper.count = 0;
                                }
                                System.out.println("NOTIFICATION NEXT INTENT");
                                Intent intent1 = new Intent();
                                intent1.setAction(MY_ACTION);
                                intent1.putExtra("DATAPASSED", "next");
                                sendBroadcast(intent1);
                                new PlayPause1().execute();
                                nextprev();
                            }
                        } else {
                            Log.i(LOG_TAG, "Clicked Next1");
                            if (PlayerHelper.count > SplashActivity.adCount) {
                                PlayerHelper.count = 0;
                            }
                            System.out.println("NOTIFICATION NEXT INTENT");
                            Intent intent1 = new Intent();
                            intent1.setAction(MY_ACTION);
                            intent1.putExtra("DATAPASSED", "next");
                            sendBroadcast(intent1);
                            new PlayPause1().execute();
                            nextprev();
                        }
                    }
                    Log.i(LOG_TAG, "Clicked Next");
                } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.ad")) {
                    System.out.println("AD+++++++___________" + MainActivity.activeMain + "*****" + PlayerActivity.activePlayer);
                    if (!MainActivity.activeMain) {
                        if(!PlayerActivity.activePlayer){
                            System.out.println("NOTIFICATION AD");
                            // Set before the request so other taps act on the ad while it loads; a
                            // failed fetch clears it and plays the next track through the helper.
                            isAd = true;
                            new AdDataApi(this, new AdDataApi.onAdDataListener() {
                                @Override
                                public void onAdDataSuccess(@NonNull String text, String ad_title, String ad_image, String ad_link, String redirectlink) {
                                    PlayerActivity.adImage = ad_image;
                                    PlayerActivity.adTitle = ad_title;
                                    PlayerActivity.linklabel = "";
                                    PlayerActivity.ad_link = ad_link;
                                    PlayerActivity.redirectlink = redirectlink;
                                    MainActivity.helper.adBackgroudPlay();
                                    adplay();
                                }
                                @Override
                                public void onAdDataFailed(@NonNull String text) {
                                    isAd = false;
                                    MainActivity.helper.nextBackgroudPlay();
                                    nextprev();
                                }

                                @Override
                                public void onAdDataServerFailed(@NonNull String text) {
                                    isAd = false;
                                    MainActivity.helper.nextBackgroudPlay();
                                    nextprev();
                                }
                            }).onAdData(new SessionManager(this).getToken());
                        }else {
                            // PlayerActivity is visible: after the broadcast it plays the ad, and
                            // adplay redraws the notification once the player runs.
                            isAd = true;
                            System.out.println("NOTIFICATION Ad INTENT");
                            Intent intent1 = new Intent();
                            intent1.setAction(MY_ACTION);
                            intent1.putExtra("DATAPASSED", "ad");
                            sendBroadcast(intent1);
                            adplay();
                        }
                    } else { // Application is in foreground
                        isAd = true;
                        System.out.println("NOTIFICATION Ad INTENT");
                        Intent intent1 = new Intent();
                        intent1.setAction(MY_ACTION);
                        intent1.putExtra("DATAPASSED", "ad");
                        sendBroadcast(intent1);
                        adplay();
                    }
                    Log.i(LOG_TAG, "Clicked Ad");
                } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.refreashad")) {
                    new adNoti().execute();
                } else if (intent
                        .getAction()
                        .equals("com.marothiatechs.customnotification.action.paypauseforeground")) {
                    // Only redraws the notification for the current play state, choosing the ad or
                    // track layout by isAd; playback is left as it is.
                    if (isAd) {
                        adplaypause();
                    } else {
                        playpause();
                    }
                } else if (intent
                        .getAction()
                        .equals("com.marothiatechs.customnotification.action.stopforeground")) {
                    // Below O the close button takes the service out of the foreground and removes
                    // its notification; on O and newer this branch only logs, so the service and
                    // both notifications stay.
                    Log.i(LOG_TAG, "Received Stop Foreground Intent");

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        stopForeground(true);
                    }
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Runs PlayPause once, right away, on the Timer's own thread: the first run cancels the timer,
     * so the 3000 ms period is never reached, and purge drops the cancelled task from the timer's
     * queue.
     */
    private void playpause() {
        Timer timerObj;
        timerObj = new Timer();

        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                timerObj.cancel();
                timerObj.purge();
                new PlayPause().execute();
            }
        };
        timerObj.schedule(timerTaskObj, 0, 3000);
    }

    /**
     * Same one-shot timer as playpause, running adPlayPause to redraw the ad notification.
     */
    private void adplaypause() {
        Timer timerObj;
        timerObj = new Timer();

        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                timerObj.cancel();
                timerObj.purge();
                new adPlayPause().execute();
            }
        };
        timerObj.schedule(timerTaskObj, 0, 3000);
    }

    /**
     * Checks once a second until PlayerHelper.mediaPlayer exists and reports playing, then stops
     * its timer and runs NextPrev, so the new track's title and art are read after the change took
     * effect. If playback never starts the timer keeps polling. Each call makes its own Timer, so
     * two quick taps poll side by side and can each run NextPrev, raising count twice.
     */
    private void nextprev() {
        Timer timerObj;
        timerObj = new Timer();

        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                // wait until the new track is playing before refreshing the notification
                if (PlayerHelper.mediaPlayer != null) {
                    if (PlayerHelper.mediaPlayer.isPlaying()) {
                        timerObj.cancel();
                        timerObj.purge();
                        new NextPrev().execute();
                    }
                }
            }
        };
        timerObj.schedule(timerTaskObj, 0, 1000);
    }

    /**
     * Same wait as nextprev, checked every 3000 ms, after which adNoti draws the ad. The first
     * check runs immediately, so it passes at once whenever the player is already playing
     * something.
     */
    private void adplay() {
        Timer timerObj;
        timerObj = new Timer();

        TimerTask timerTaskObj = new TimerTask() {
            public void run() {
                // wait until the ad is playing before refreshing the notification
                if (PlayerHelper.mediaPlayer != null) {
                    if (PlayerHelper.mediaPlayer.isPlaying()) {
                        timerObj.cancel();
                        timerObj.purge();
                        new adNoti().execute();

                    }
                }
            }
        };
        timerObj.schedule(timerTaskObj, 0, 3000);
    }

    /**
     * Rebuilds the player notification with the pause icon and the current song's title, artist
     * and art, without waiting for playback. Index 0 is used when PlayerHelper.isLast is set,
     * PlayerHelper.pos otherwise; PlayPause1 is started first and redraws the art on its own when
     * its download ends.
     */
    public void NextPrevDataSet() {
        new PlayPause1().execute();
        RemoteViews view = new RemoteViews(getPackageName(),
                com.branovel.melodify.R.layout.status_bar);
        RemoteViews bigView = new RemoteViews(
                getPackageName(),
                com.branovel.melodify.R.layout.status_bar_expanded);

        /**
         * Previous intent
         */
        Intent previousIntent = new Intent(this,
                NotificationService.class);
        previousIntent
                .setAction("com.marothiatechs.customnotification.action.prev");
        // The four PendingIntents all use request code 0 and stay distinct because their actions
        // differ; intent matching for PendingIntent compares the action but not extras.
        // FLAG_IMMUTABLE keeps each intent exactly as built here.
        PendingIntent ppreviousIntent = PendingIntent.getService(
                this, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent playIntent = new Intent(this,
                NotificationService.class);
        playIntent
                .setAction("com.marothiatechs.customnotification.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(
                this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent nextIntent = new Intent(this,
                NotificationService.class);
        nextIntent
                .setAction("com.marothiatechs.customnotification.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(
                this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
        Intent closeIntent = new Intent(this,
                NotificationService.class);
        closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        // The extra uses the channel id as both key and value; the stopforeground branch never
        // reads it, and extras do not make this PendingIntent differ from the others.
        closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID);
        PendingIntent pcloseIntent = PendingIntent.getService(
                this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);

        // The icon is fixed to pause here; only PlayPause and adPlayPause pick it from
        // mediaPlayer.isPlaying().
        bigView.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                R.drawable.noti_pause);
        view.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                R.drawable.noti_pause);

        view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                pplayIntent);
        bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                pplayIntent);

        view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                pnextIntent);
        bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                pnextIntent);

        view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                ppreviousIntent);
        bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                ppreviousIntent);

        view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                pcloseIntent);
        bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                pcloseIntent);

        // isLast selects the first song of the list, as NextPrev does; the list must hold that
        // index, or get throws IndexOutOfBoundsException.
        if (PlayerHelper.isLast) {
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                    PlayerHelper.songPlayList.get(0).getAudioTitle());
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                    PlayerHelper.songPlayList.get(0).getAudioTitle());
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    PlayerHelper.songPlayList.get(0).getArtist());
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    PlayerHelper.songPlayList.get(0).getArtist());
            // Glide loads the art asynchronously and its callback sets the bitmap into these same
            // two RemoteViews later; onLoadCleared is left empty.
            Glide.with(getApplicationContext()).asBitmap()
                    .load(PlayerHelper.songPlayList.get(0).getAudioImage())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            view.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, resource);
                            bigView.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else {
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                    PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                    PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
            Glide.with(getApplicationContext()).asBitmap()
                    .load(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            view.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, resource);
                            bigView.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
        // On O and newer nothing is posted until showNotificationBitmap has created mBuilder;
        // below O a fresh Notification goes to startForeground under id 101 each time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // only for Oreo and newer versions
            if (mBuilder != null) {
                mBuilder.setCustomContentView(view);
                mBuilder.setCustomBigContentView(bigView);
                mNotificationManager.notify(INT_TIME, mBuilder.build());
            }
        } else {
            // FLAG_ONGOING_EVENT marks the pre-O notification as ongoing, so the user cannot swipe
            // it away.
            status = new Notification.Builder(this).build();
            status.contentView = view;
            status.bigContentView = bigView;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.drawable.logo_fcm;
            startForeground(101, status);
        }
    }

    /**
     * Redraws the full player notification after a track change. doInBackground downloads the art
     * of the same song the text shows, and onPostExecute, on the main thread, builds both layouts
     * with prev and next visible and raises PlayerHelper.count, the counter the ad check compares
     * with SplashActivity.adCount.
     */
    public class NextPrev extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            System.out.println("NEXT PREV:::::::::");
            super.onPreExecute();

        }
        @Override
        protected Bitmap doInBackground(Void... params) {

            // Any IOException, including MalformedURLException from an empty or bad URL and the
            // one getInputStream throws on an HTTP error status, yields a null bitmap;
            // decodeStream also returns null for data it cannot decode. A null bitmap clears the
            // art instead of stopping the redraw.
            try {
                URL url;
                if (PlayerHelper.isLast) {
                    url = new URL(PlayerHelper.songPlayList.get(0).getAudioImage());
                } else {
                    url = new URL(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage());
                }
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                return BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Build the notification with both remoteviews
            RemoteViews view = new RemoteViews(getPackageName(),
                    com.branovel.melodify.R.layout.status_bar);
            RemoteViews bigView = new RemoteViews(
                    getPackageName(),
                    com.branovel.melodify.R.layout.status_bar_expanded);

            view.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, result);
            bigView.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art,
                    result);
            /**
             * Previous intent
             */
            Intent previousIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            previousIntent
                    .setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getService(
                    NotificationService.this, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent playIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            playIntent
                    .setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(
                    NotificationService.this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent nextIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            nextIntent
                    .setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(
                    NotificationService.this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
            Intent closeIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID);
            PendingIntent pcloseIntent = PendingIntent.getService(
                    NotificationService.this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);


            bigView.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                    R.drawable.noti_pause);
            view.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                    R.drawable.noti_pause);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                    pplayIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                    pplayIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                    pnextIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                    pnextIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                    ppreviousIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                    ppreviousIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                    pcloseIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                    pcloseIntent);

            // Prev and next are made visible again because the ad tasks hide them; every view is
            // rebuilt from the layout, so nothing carries over from the previous notification.
            view.setViewVisibility(com.branovel.melodify.R.id.status_bar_next, View.VISIBLE);
            bigView.setViewVisibility(com.branovel.melodify.R.id.status_bar_next, View.VISIBLE);
            view.setViewVisibility(com.branovel.melodify.R.id.status_bar_prev, View.VISIBLE);
            bigView.setViewVisibility(com.branovel.melodify.R.id.status_bar_prev, View.VISIBLE);
            if (PlayerHelper.isLast) {
                view.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                        PlayerHelper.songPlayList.get(0).getAudioTitle());
                bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                        PlayerHelper.songPlayList.get(0).getAudioTitle());
                view.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                        PlayerHelper.songPlayList.get(0).getArtist());
                bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                        PlayerHelper.songPlayList.get(0).getArtist());
            } else {
                view.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                        PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
                bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                        PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
                view.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                        PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
                bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                        PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
            }
            // Same posting rule as in NextPrevDataSet: nothing on O and newer without mBuilder, a
            // fresh foreground notification under id 101 below O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // only for Oreo and newer versions
                if (mBuilder != null) {
                    mBuilder.setCustomContentView(view);
                    mBuilder.setCustomBigContentView(bigView);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = view;
                status.bigContentView = bigView;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.drawable.logo_fcm;
                startForeground(101, status);
            }
            // Counted here, after the redraw, rather than at the tap, so only track changes that
            // reach playback count toward the next ad. This runs on the main thread, where
            // onStartCommand also reads and resets the counter.
            PlayerHelper.count++;
        }
    }

    /**
     * First build of the player notification: downloads the art of PlayerHelper.pos, ignoring
     * isLast, and passes the bitmap, or null after an IOException, to showNotificationBitmap.
     */
    public class MyAsync extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                URL url = new URL(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage());
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                return BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            showNotificationBitmap(result);
        }
    }

    /**
     * Creates mNotificationManager and a new mBuilder, the state every later refresh on O and
     * newer reuses, and posts the first player notification under INT_TIME. Each call replaces the
     * builder, so anything set on an older one is dropped.
     */
    private void showNotificationBitmap(Bitmap result) {
        // Using RemoteViews to bind custom layouts into Notification

        mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder gets no channel from its constructor; setChannelId below supplies one on O
        // and newer.
        mBuilder = new NotificationCompat.Builder(getApplicationContext());
        RemoteViews remoteViews = new RemoteViews(getPackageName(),
                com.branovel.melodify.R.layout.status_bar);
        RemoteViews expandedView = new RemoteViews(
                getPackageName(),
                com.branovel.melodify.R.layout.status_bar_expanded);
        remoteViews.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, result);
        expandedView.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art,
                result);
        /**
         * Previous intent
         */
        Intent previousIntent = new Intent(NotificationService.this,
                NotificationService.class);
        previousIntent
                .setAction("com.marothiatechs.customnotification.action.prev");
        PendingIntent ppreviousIntent = PendingIntent.getService(
                NotificationService.this, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent playIntent = new Intent(NotificationService.this,
                NotificationService.class);
        playIntent
                .setAction("com.marothiatechs.customnotification.action.play");
        PendingIntent pplayIntent = PendingIntent.getService(
                NotificationService.this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent nextIntent = new Intent(NotificationService.this,
                NotificationService.class);
        nextIntent
                .setAction("com.marothiatechs.customnotification.action.next");
        PendingIntent pnextIntent = PendingIntent.getService(
                NotificationService.this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
        Intent closeIntent = new Intent(NotificationService.this,
                NotificationService.class);
        closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID);
        PendingIntent pcloseIntent = PendingIntent.getService(
                NotificationService.this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);


        expandedView.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                R.drawable.noti_pause);
        remoteViews.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                R.drawable.noti_pause);

        remoteViews.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                pplayIntent);
        expandedView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                pplayIntent);

        remoteViews.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                pnextIntent);
        expandedView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                pnextIntent);

        remoteViews.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                ppreviousIntent);
        expandedView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                ppreviousIntent);

        remoteViews.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                pcloseIntent);
        expandedView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                pcloseIntent);

        remoteViews.setViewVisibility(com.branovel.melodify.R.id.status_bar_next, View.VISIBLE);
        expandedView.setViewVisibility(com.branovel.melodify.R.id.status_bar_next, View.VISIBLE);
        remoteViews.setViewVisibility(com.branovel.melodify.R.id.status_bar_prev, View.VISIBLE);
        expandedView.setViewVisibility(com.branovel.melodify.R.id.status_bar_prev, View.VISIBLE);
        remoteViews.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
        expandedView.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
        remoteViews.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
        expandedView.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());

        // Tapping the notification body opens MainActivity with page set to notifi. NextPrev,
        // PlayPause and PlayPause1 set no content intent, so the builder keeps the last one; after
        // an ad has been drawn that is the ad tasks' intent, which has no extra.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("page", "notifi");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // only for Oreo and newer versions
            mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            mBuilder.setSmallIcon(R.drawable.logo_fcm);
            mBuilder.setOngoing(true);
            mBuilder.setSound(null);
            // IMPORTANCE_LOW and the null sound let the notification update on every track change
            // without making a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            String CHANNEL_ID = "10002";
            String channelName = "NOTIFICATION_CHANNEL_NAME";
            // Not the placeholder's channel: an existing channel created again keeps its
            // importance, and the placeholder's IMPORTANCE_NONE would hide the player.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, importance);
            mBuilder.setChannelId(CHANNEL_ID);
            channel.setSound(null, null);
            mNotificationManager.createNotificationChannel(channel);
            // mBuilder was assigned at the top of this method, so this check holds whenever this
            // point is reached.
            if (mBuilder != null) {
                mBuilder.setCustomContentView(remoteViews);
                mBuilder.setCustomBigContentView(expandedView);
                mBuilder.setContentIntent(pendingIntent);
                mNotificationManager.notify(INT_TIME, mBuilder.build());
            }
        } else {
            // Below O the content intent is written straight into the notification's field, and
            // the notification becomes the foreground one under id 101.
            status = new Notification.Builder(this).build();
            status.contentView = remoteViews;
            status.bigContentView = expandedView;
            status.contentIntent = pendingIntent;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.drawable.logo_fcm;
            startForeground(101, status);
        }
    }

    /**
     * Refreshes only the album art of the song at PlayerHelper.pos. The RemoteViews are fresh
     * copies of the layouts with only the image set, so on O and newer they replace the whole
     * custom view, texts and click targets included, until the next full redraw.
     */
    public class PlayPause1 extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {

            try {
                // Skips the download and returns null for a null or empty list or a null or empty
                // art URL; pos must still be inside the list, or get throws
                // IndexOutOfBoundsException, which the IOException catch does not take.
                if (PlayerHelper.songPlayList != null && !PlayerHelper.songPlayList.isEmpty()
                        && PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage() != null && !PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage().equalsIgnoreCase("")) {
                    URL url = new URL(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage());
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    return BitmapFactory.decodeStream(input);
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Only the album art is refreshed here
            RemoteViews view = new RemoteViews(getPackageName(),
                    com.branovel.melodify.R.layout.status_bar);
            RemoteViews bigView = new RemoteViews(
                    getPackageName(),
                    com.branovel.melodify.R.layout.status_bar_expanded);

            view.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, result);
            bigView.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art,
                    result);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // only for Oreo and newer versions
                if (mBuilder != null) {
                    mBuilder.setCustomContentView(view);
                    mBuilder.setCustomBigContentView(bigView);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = view;
                status.bigContentView = bigView;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.drawable.logo_fcm;
                startForeground(101, status);
            }
        }
    }

    /**
     * Full redraw after a play or pause tap: downloads the art at PlayerHelper.pos, picks the icon
     * from the player's state and wires all four buttons. PlayerHelper.mediaPlayer must be
     * non-null when onPostExecute runs.
     */
    public class PlayPause extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {

            try {
                URL url = null;
                if (PlayerHelper.songPlayList != null && !PlayerHelper.songPlayList.isEmpty()
                        && PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage() != null && !PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage().equalsIgnoreCase("")) {
                    url = new URL(PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioImage());
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    return BitmapFactory.decodeStream(input);
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Build the notification with both remoteviews
            RemoteViews view = new RemoteViews(getPackageName(),
                    com.branovel.melodify.R.layout.status_bar);
            RemoteViews bigView = new RemoteViews(
                    getPackageName(),
                    com.branovel.melodify.R.layout.status_bar_expanded);

            view.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, result);
            bigView.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art,
                    result);
            /**
             * Previous intent
             */
            Intent previousIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            previousIntent
                    .setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getService(
                    NotificationService.this, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent playIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            playIntent
                    .setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(
                    NotificationService.this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent nextIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            nextIntent
                    .setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(
                    NotificationService.this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
            Intent closeIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID);
            PendingIntent pcloseIntent = PendingIntent.getService(
                    NotificationService.this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);

            // The icon shows what a tap will do: pause while the player is playing, play while it
            // is not. The state is read when the download has finished, not when the tap arrived.
            if (PlayerHelper.mediaPlayer.isPlaying()) {
                bigView.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                        R.drawable.noti_pause);
                view.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                        R.drawable.noti_pause);
            } else {
                bigView.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                        R.drawable.noti_play);
                view.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                        R.drawable.noti_play);
            }

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                    pplayIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                    pplayIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                    pnextIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                    pnextIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                    ppreviousIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                    ppreviousIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                    pcloseIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                    pcloseIntent);


            // Prev and next visibility is not set here, so both views take the layout's default
            // for those buttons.
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                    PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name,
                    PlayerHelper.songPlayList.get(PlayerHelper.pos).getAudioTitle());
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    PlayerHelper.songPlayList.get(PlayerHelper.pos).getArtist());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // only for Oreo and newer versions
                if (mBuilder != null) {
                    mBuilder.setCustomContentView(view);
                    mBuilder.setCustomBigContentView(bigView);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = view;
                status.bigContentView = bigView;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.drawable.logo_fcm;
                startForeground(101, status);
            }
        }
    }


    /**
     * Ad counterpart of PlayPause. It draws PlayerActivity.adImage as art, shows Advertisement
     * with the app name as artist, hides prev and next, and points the content intent at
     * MainActivity without extras. adImage must not be null: equalsIgnoreCase on it would throw a
     * NullPointerException, which the IOException catch does not take.
     */
    public class adPlayPause extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... params) {

            try {
                System.out.println("PLay Pause:::::::::");
                URL url = null;
                if (!PlayerActivity.adImage.equalsIgnoreCase("")) {
                    url = new URL(PlayerActivity.adImage);
                    HttpURLConnection connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    return BitmapFactory.decodeStream(input);
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Build the notification with both remoteviews and
            // the contentIntent defined
            RemoteViews view = new RemoteViews(getPackageName(),
                    com.branovel.melodify.R.layout.status_bar);
            RemoteViews bigView = new RemoteViews(
                    getPackageName(),
                    com.branovel.melodify.R.layout.status_bar_expanded);

            view.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, result);
            bigView.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art,
                    result);
            /**
             * Previous intent
             */
            Intent previousIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            previousIntent
                    .setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getService(
                    NotificationService.this, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent playIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            playIntent
                    .setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(
                    NotificationService.this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent nextIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            nextIntent
                    .setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(
                    NotificationService.this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
            Intent closeIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID);
            PendingIntent pcloseIntent = PendingIntent.getService(
                    NotificationService.this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);

            // As in PlayPause, the play or pause icon follows mediaPlayer.isPlaying() at the
            // moment the ad image download has finished.
            if (PlayerHelper.mediaPlayer.isPlaying()) {
                bigView.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                        R.drawable.noti_pause);
                view.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                        R.drawable.noti_pause);
            } else {
                bigView.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                        R.drawable.noti_play);
                view.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                        R.drawable.noti_play);
            }


            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                    pplayIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                    pplayIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                    pnextIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_next,
                    pnextIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                    ppreviousIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_prev,
                    ppreviousIntent);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                    pcloseIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                    pcloseIntent);

            // Hidden while an ad is current; NextPrev and showNotificationBitmap make them visible
            // again.
            view.setViewVisibility(com.branovel.melodify.R.id.status_bar_next, View.GONE);
            bigView.setViewVisibility(com.branovel.melodify.R.id.status_bar_next, View.GONE);
            view.setViewVisibility(com.branovel.melodify.R.id.status_bar_prev, View.GONE);
            bigView.setViewVisibility(com.branovel.melodify.R.id.status_bar_prev, View.GONE);
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name, "Advertisement");
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name, "Advertisement");
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    NotificationService.this.getResources().getText(R.string.app_name));
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    NotificationService.this.getResources().getText(R.string.app_name));
            // Replaces the builder's content intent with one that carries no page extra; later
            // track refreshes leave it in place.
            Intent intent = new Intent(NotificationService.this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // only for Oreo and newer versions
                if (mBuilder != null) {
                    mBuilder.setCustomContentView(view);
                    mBuilder.setCustomBigContentView(bigView);
                    mBuilder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = view;
                status.bigContentView = bigView;
                status.contentIntent = pendingIntent;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.drawable.logo_fcm;
                startForeground(101, status);
            }
        }
    }

    /**
     * Draws the ad notification once an ad starts playing or on the refreashad action. The content
     * matches adPlayPause, but the icon is always pause and only the play and close buttons get
     * click intents. With no empty check, new URL on an empty adImage throws MalformedURLException
     * and the art is left blank.
     */
    public class adNoti extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            System.out.println("ADS:::::::::");
            super.onPreExecute();
        }
        @Override
        protected Bitmap doInBackground(Void... params) {

            try {
                URL url = new URL(PlayerActivity.adImage);
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                return BitmapFactory.decodeStream(input);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Build the notification with both remoteviews and
            // the contentIntent defined
            RemoteViews view = new RemoteViews(getPackageName(),
                    com.branovel.melodify.R.layout.status_bar);
            RemoteViews bigView = new RemoteViews(
                    getPackageName(),
                    com.branovel.melodify.R.layout.status_bar_expanded);

            view.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art, result);
            bigView.setImageViewBitmap(com.branovel.melodify.R.id.status_bar_album_art,
                    result);
            /**
             * Previous intent
             */
            Intent previousIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            previousIntent
                    .setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getService(
                    NotificationService.this, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent playIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            playIntent
                    .setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(
                    NotificationService.this, 0, playIntent, PendingIntent.FLAG_IMMUTABLE);

            Intent nextIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            nextIntent
                    .setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(
                    NotificationService.this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
            Intent closeIntent = new Intent(NotificationService.this,
                    NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            closeIntent.putExtra(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID);
            PendingIntent pcloseIntent = PendingIntent.getService(
                    NotificationService.this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);

            bigView.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                    R.drawable.noti_pause);
            view.setImageViewResource(com.branovel.melodify.R.id.status_bar_play,
                    R.drawable.noti_pause);

            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                    pplayIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_play,
                    pplayIntent);

            // The close button keeps its stopforeground intent during an ad, so closing works the
            // same as for a track.
            view.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                    pcloseIntent);
            bigView.setOnClickPendingIntent(com.branovel.melodify.R.id.status_bar_collapse,
                    pcloseIntent);

            view.setViewVisibility(com.branovel.melodify.R.id.status_bar_next, View.GONE);
            bigView.setViewVisibility(com.branovel.melodify.R.id.status_bar_next, View.GONE);
            view.setViewVisibility(com.branovel.melodify.R.id.status_bar_prev, View.GONE);
            bigView.setViewVisibility(com.branovel.melodify.R.id.status_bar_prev, View.GONE);
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name, "Advertisement");
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_track_name, "Advertisement");
            view.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    NotificationService.this.getResources().getText(R.string.app_name));
            bigView.setTextViewText(com.branovel.melodify.R.id.status_bar_artist_name,
                    NotificationService.this.getResources().getText(R.string.app_name));
            Intent intent = new Intent(NotificationService.this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(NotificationService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            // Posted like the other refreshes: through mBuilder on O and newer, under id 101 as
            // the foreground notification below O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // only for Oreo and newer versions
                if (mBuilder != null) {
                    mBuilder.setCustomContentView(view);
                    mBuilder.setCustomBigContentView(bigView);
                    mBuilder.setContentIntent(pendingIntent);
                    mNotificationManager.notify(INT_TIME, mBuilder.build());
                }
            } else {
                status = new Notification.Builder(NotificationService.this).build();
                status.contentView = view;
                status.bigContentView = bigView;
                status.contentIntent = pendingIntent;
                status.flags = Notification.FLAG_ONGOING_EVENT;
                status.icon = R.drawable.logo_fcm;
                startForeground(101, status);
            }
        }
    }



    /**
     * Stops playback, clears isAd, sets PlayerHelper.isfirst back to true, leaves the foreground
     * and cancels every notification this app has posted, the INT_TIME player notification
     * included.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(PlayerHelper.mediaPlayer != null){
            if(PlayerHelper.mediaPlayer.isPlaying()){
                PlayerHelper.mediaPlayer.stop();
            }
        }
        NotificationService.isAd = false;
        PlayerHelper.isfirst = true;
        stopForeground(true);
        // delete all notifications
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes all notifications of the app, not only the ones this service posted.
        notificationManager.cancelAll();
    }

    /**
     * Runs when the app's task is removed, for example swiped out of recent apps; it tears down
     * the same way as onDestroy so playback does not go on without the task. The service itself is
     * not stopped here.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        if(PlayerHelper.mediaPlayer != null){
            if(PlayerHelper.mediaPlayer.isPlaying()){
                PlayerHelper.mediaPlayer.stop();
            }
        }
        NotificationService.isAd = false;
        PlayerHelper.isfirst = true;
        stopForeground(true);
        // delete all notifications
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * On O and newer returns false for a null or empty id and otherwise compares the channel's
     * importance with IMPORTANCE_LOW: a channel at IMPORTANCE_LOW, as 10002 is created, gives
     * false, and one at IMPORTANCE_NONE, as 10001 is created, gives true. The id must name an
     * existing channel, since getNotificationChannel returns null otherwise. Below O the id is
     * ignored and the app-wide setting is returned.
     */
    public boolean isNotificationChannelEnabled(Context context, @Nullable String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!TextUtils.isEmpty(channelId)) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = manager.getNotificationChannel(channelId);
                return channel.getImportance() != NotificationManager.IMPORTANCE_LOW;
            }
            return false;
        } else {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }
}
