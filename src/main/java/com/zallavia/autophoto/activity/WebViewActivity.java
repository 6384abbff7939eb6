/*
 * Shows a page in a WebView with JavaScript enabled, titled from the intent. A non-empty postData
 * is sent as the body of a POST to the url; otherwise the url is loaded with GET. Back, from the
 * key or the title-bar arrow, walks the WebView history first and closes the screen only when no
 * history is left.
 */
package com.zallavia.autophoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zallavia.autophoto.R;

/**
 * 网页：标题栏与页面；postData 不为空时以 POST 提交
 */
public class WebViewActivity extends BaseActivity {
    private WebView wvContent;

    public static void runActivity(Context context, String title, String url, String postData) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("postData", postData);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        wvContent = findViewById(R.id.wv_content);
        wvContent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wvContent.setWebViewClient(new WebViewClient());
        String postData = intent.getStringExtra("postData");
        if (TextUtils.isEmpty(postData)) {
            wvContent.loadUrl(intent.getStringExtra("url"));
        } else {
            // getBytes uses the platform default charset, which on Android is UTF-8.
            wvContent.postUrl(intent.getStringExtra("url"), postData.getBytes());
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the arrow behaves like the back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (wvContent.canGoBack()) {
            wvContent.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
