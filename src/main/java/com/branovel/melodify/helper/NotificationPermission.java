/*
 * Wraps the POST_NOTIFICATIONS request for one activity. When a request is needed, the system's
 * answer goes to that activity's onRequestPermissionsResult with request code 101, not to this
 * class.
 */
package com.branovel.melodify.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the notification permission (Android 13 and later). The listener runs at once when it
 * is already held or not needed.
 */
public class NotificationPermission {

    Activity activity;
    onPermissionListener listener;

    public NotificationPermission(Activity activity, View view, onPermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void requestPermission() {
        // Below API 33 there is no runtime grant for notifications, so the listener runs
        // synchronously here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGrand();
        } else {
            // The listener is not called on this path; only the activity's handling of code 101
            // sees the outcome.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
        }
    }

    public interface onPermissionListener {
        void onPermissionGrand();
    }
}
