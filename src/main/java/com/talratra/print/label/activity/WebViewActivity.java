/*
 * Shows one web page under a title. The title and URL arrive as intent extras, and initViews sets
 * up the WebView with JavaScript on and an in-view WebViewClient, then loads the URL.
 * onBackPressed walks back through the page history before it closes the screen.
 */
package com.talratra.print.label.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talratra.print.label.base.BaseMvpActivity;
import com.talratra.print.label.lemin.R;

import com.talratra.print.label.base.mvp.BasePresenter;

/**
 * Shows a title and one web page in a WebView; links open in the same view, back goes back in it.
 */
public class WebViewActivity extends BaseMvpActivity {

    /**
     * These keys are package-private so that subclasses such as ShoppingMallActivity build their
     * intents with the same keys that initViews reads.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_URL = "url";

    protected WebView webView;

    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public static Intent createIntent(Context context, String title, String url) {
        return newIntent(context, title, url);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: everything this screen does happens in the WebView.
        return null;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleWithBack(getIntent().getStringExtra(EXTRA_TITLE), true);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps clicked links loading in this view instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before initViews has run. When the page has no
        // history left, the screen closes as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
