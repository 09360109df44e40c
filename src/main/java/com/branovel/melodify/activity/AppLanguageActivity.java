/*
 * Shows the name of the device's current language, read when the screen is created, with a back
 * button that leaves the screen.
 */
package com.branovel.melodify.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;

import java.util.Locale;

/**
 * The app's language: the app follows the device language, shown here.
 */
public class AppLanguageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_language);
        ((TextView) findViewById(R.id.txt_app_lang)).setText(Locale.getDefault().getDisplayLanguage());
        findViewById(R.id.iv_backAppLang).setOnClickListener(v -> onBackPressed());
    }
}
