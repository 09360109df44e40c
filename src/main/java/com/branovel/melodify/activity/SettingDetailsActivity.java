/*
 * Shows one settings page in a WebView, chosen by the "settings" string extra of the launching
 * intent. onCreate reads the extra, binds the views, and installs a WebViewClient that keeps link
 * taps inside the view and shows or hides the progress bar. It then loads Api.terms or Api.privacy
 * to match the extra. The progress bar appears each time a page starts loading, and it is hidden
 * when the page finishes or when an SSL error cancels the load.
 */
package com.branovel.melodify.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.Api;

public class SettingDetailsActivity extends AppCompatActivity {

    private WebView webview;
    private ProgressBar progressBar;
    private String setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_details);

        if (getIntent() != null) {
            // The extra is compared below without regard to case, so "Terms" and "TERMS" both pick
            // the terms page.
            setting = getIntent().getStringExtra("settings");
        }

        initUI();

        webview.setWebViewClient(new WebViewClient() {
            // Loading the URL in this view and returning true keeps taps on links inside the
            // WebView instead of passing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Paired with onPageStarted, so the bar shows again for every redirect or followed
                // link and hides as each one ends.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError e) {
                System.out.println("SSL::::::" + e);
                // The bar is hidden here because a cancelled load does not reach the finished
                // state that would otherwise hide it.
                progressBar.setVisibility(View.GONE);
                // A certificate that can't be trusted stops the load: the page is not shown.
                handler.cancel();
            }
        });

        // A value that matches none of the branches loads no URL, so the view stays blank.
        if (setting.equalsIgnoreCase("faq")) {

        } else if (setting.equalsIgnoreCase("terms")) {
            // Starting this load fires onPageStarted, which is what first makes the progress bar
            // visible.
            webview.loadUrl(Api.terms);
        } else if (setting.equalsIgnoreCase("privacy")) {
            webview.loadUrl(Api.privacy);
        }
    }

    private void initUI() {
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pb_setting);
    }

    /**
     * Puts an inflated custom view in the action bar, centered by the gravity in its LayoutParams,
     * and switches off the built-in title so the title text is not shown twice.
     */
    private void centerActionBar(String title) {
        ActionBar mActionBar = getSupportActionBar();
        // With a null root the layout's own root params are dropped; the params built next supply
        // the width, height and centering instead.
        View mCustomView = getLayoutInflater().inflate(R.layout.actiobar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textview = mCustomView.findViewById(R.id.actionbar_textview);
        textview.setText(title);
        textview.setTextColor(getResources().getColor(R.color.white));
        mActionBar.setCustomView(mCustomView, params);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
    }
}
