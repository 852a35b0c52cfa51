/*
 * initView chooses the page from the index extra, which defaults to 0, and loads it into the
 * layout's WebView.
 */
package com.zenrolin.identifys.ui.activity;

import android.webkit.WebView;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseActivity;

/**
 * Shows an agreement page shipped in assets: "index" 0 the privacy policy, 1 the service agreement.
 */
public final class WebviewActivity extends BaseActivity {
    /**
     * Only 0 and 1 are valid indexes; any other value makes the array lookup throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] PAGES = {"file:///android_asset/privacy.html", "file:///android_asset/agreement.html"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        ((WebView) findViewById(R.id.webView)).loadUrl(PAGES[getIntent().getIntExtra("index", 0)]);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
