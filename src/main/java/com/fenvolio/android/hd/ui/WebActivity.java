/*
 * Builds its whole content in code as a single WebView and loads the given address into it.
 */
package com.fenvolio.android.hd.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web page of the "url" extra (the start-up ad of type 1). Back returns to the home
 * screen, which stays open behind it.
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript is off by default in a WebView, so pages that rely on scripts would not run
        // without this.
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
