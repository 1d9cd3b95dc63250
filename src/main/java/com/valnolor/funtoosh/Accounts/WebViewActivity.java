/*
 * Shows a web page in a WebView, taking the URL from the "WVURL" extra and the heading from
 * "WVTitle" of the starting intent. The Goback button closes the screen.
 */
package com.valnolor.funtoosh.Accounts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valnolor.funtoosh.R;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton goBackButton;
    private WebView webView;
    private TextView titleView;

    @Override
    public void onClick(View v) {

        // Only the Goback view is handled; clicks from any other view do nothing.
        if (v.getId() == R.id.Goback) {
            this.finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent mIntent = this.getIntent();
        // A missing extra gives null, which is passed on to setText and loadUrl unchanged.
        String urlParameter = mIntent.getStringExtra("WVURL");
        String titleParameter = mIntent.getStringExtra("WVTitle");
        findViewById(R.id.Goback).setOnClickListener(this);

        webView = findViewById(R.id.webView);
        goBackButton = findViewById(R.id.Goback);
        goBackButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);
        titleView.setText(titleParameter);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadsImagesAutomatically(true);
        // JavaScript is turned on for the loaded page, and the annotation above silences the lint
        // warning about it.
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.loadUrl(urlParameter);
    }
}
