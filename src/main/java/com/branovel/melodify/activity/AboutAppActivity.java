/*
 * Shows the about screen: a back arrow and three rows, each opening SettingDetailsActivity with a
 * "settings" extra of "privacy", "terms" or "faq" so one detail screen can serve all three. The
 * rows share the activity's own onClick, which tells them apart by view id.
 */
package com.branovel.melodify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;

public class AboutAppActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_backabout;
    private LinearLayout ly_privacy;
    private LinearLayout ly_terms;
    private LinearLayout ly_faq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        iv_backabout = findViewById(R.id.iv_backabout);
        ly_privacy = findViewById(R.id.ly_privacy);
        ly_terms = findViewById(R.id.ly_terms);
        ly_faq = findViewById(R.id.ly_faq);

        // The back arrow has its own anonymous listener, so it never reaches the id dispatch in
        // onClick below.
        iv_backabout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ly_privacy.setOnClickListener(this);
        ly_terms.setOnClickListener(this);
        ly_faq.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id other than the three rows matches no branch and does nothing.
        int id = view.getId();
        if (id == R.id.ly_privacy) {
            Intent intent = new Intent(this, SettingDetailsActivity.class);
            intent.putExtra("settings", "privacy");
            startActivity(intent);
        } else if (id == R.id.ly_terms) {
            Intent intent = new Intent(this, SettingDetailsActivity.class);
            intent.putExtra("settings", "terms");
            startActivity(intent);
        } else if (id == R.id.ly_faq) {
            Intent intent = new Intent(this, SettingDetailsActivity.class);
            intent.putExtra("settings", "faq");
            startActivity(intent);
        }
    }
}
