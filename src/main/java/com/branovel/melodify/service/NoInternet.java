package com.branovel.melodify.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.branovel.melodify.helper.InternetDetector;

public class NoInternet extends JobIntentService {

    private static PendingIntent pi;
    private static AlarmManager am;
    private static AlarmManager.OnAlarmListener alarmListener;
    private static InternetReceiver internetReceiver;
    private static long delay = 5000;
    public static final int JOB_ID = 10;


    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, NoInternet.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        System.out.println("SERVICE:::::::Start");
        ResultReceiver resultReceiver = intent.getParcelableExtra("start");
        Bundle bundle = new Bundle();
        int respond;
        // Connected replies 1100 with "result"=true; otherwise 666 with "exception"=false, so
        // receivers must check the code before reading a key.
        if (InternetDetector
                .getInstance(this).isCheck()) {
            respond = 1100;
            bundle.putSerializable("result", true);
        } else {
            respond = 666;
            bundle.putSerializable("exception", false);
        }
        if (resultReceiver != null)
            resultReceiver.send(respond, bundle);
        // Each run schedules the next one, so checks repeat every delay ms until stopservice
        // cancels the alarm.
        setAlarm();
        stopSelf();
    }

    public void setAlarm() {
        Intent intent = new Intent(this, NoInternet.class);
        intent.putExtra("start", internetReceiver);
        am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // From Android 8 a plain start of this service is ignored, so there the alarm enqueues the
        // next run itself. Cancelling the last listener keeps only one alarm pending.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = getApplicationContext();
            if (alarmListener != null)
                am.cancel(alarmListener);
            alarmListener = () -> enqueueWork(context, intent);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, "NoInternet", alarmListener, null);
            return;
        }
        // FLAG_CANCEL_CURRENT with the fixed request code replaces any earlier pending intent, so
        // only one alarm is pending. From Android 12 a pending intent must be marked mutable or
        // immutable.
        pi = PendingIntent.getService(this, 131313, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
    }

    public static void stopservice() {
        // Does nothing if setAlarm never ran.
        if (alarmListener != null)
            am.cancel(alarmListener);
        else if (am != null)
            am.cancel(pi);
    }


    public static void checkInternetService(Context context, InternetReceiver.NoInternetReceiver receiver) {
        // Replaces the shared receiver. Rescheduled runs use it too, with callbacks on the main
        // thread.
        internetReceiver = new InternetReceiver(new Handler(context.getMainLooper()));
        internetReceiver.setReceiver(receiver);
        Intent intent = new Intent(context, NoInternet.class);
        intent.putExtra("start", internetReceiver);
        // From Android 8 a JobIntentService runs only work that is enqueued, not a plain start.
        enqueueWork(context, intent);

    }

}
