package com.zenrolin.identifys.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrolin.identifys.R;
import com.zenrolin.identifys.ui.BaseActivity;

/**
 * Shows an agreement page shipped in assets: "index" 0 the privacy policy, 1 the service agreement.
 */
public final class WebviewActivity extends BaseActivity {
    private static final String[] TITLES = {"隐私政策", "服务协议"};
    private static final String[] PAGES = {"file:///android_asset/privacy.html", "file:///android_asset/agreement.html"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        int index = getIntent().getIntExtra("index", 0) == 1 ? 1 : 0;
        ((TextView) findViewById(R.id.tv_title)).setText(TITLES[index]);
        ((WebView) findViewById(R.id.webView)).loadUrl(PAGES[index]);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
