/*
 * Each getInstance call builds a new detector holding the application context, and isConnected
 * asks ConnectivityManager for the active network on every call, so no result is cached.
 */
package com.branovel.melodify.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection.
 */
public class InternetDetector {

    Context context;

    private InternetDetector(Context context) {
        this.context = context.getApplicationContext();
    }

    public static InternetDetector getInstance(Context context) {
        return new InternetDetector(context);
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // The same check, for callers on a background thread.
    public boolean isCheck() {
        return isConnected();
    }
}
