/*
 * Opens MainActivity at once and closes itself, holding two static feature values with their
 * starting defaults.
 */
package com.branovel.melodify.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher. It holds the feature values that MainActivity refreshes from the server: adCount
 * (-1 means no ads) and isLoginFlow (1 hides "skip" on the login screen). It opens MainActivity
 * with no "page" extra, a normal cold start.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Static, so the value lasts for the whole process and is back to -1 after the process
     * restarts.
     */
    public static int adCount = -1;
    public static int isLoginFlow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling finish right after startActivity keeps the splash off the back stack, so back
        // from MainActivity does not return here.
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
