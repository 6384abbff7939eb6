package com.zallavia.autophoto;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView drops postUrl: this one loads the URL and keeps the posted body. */
@Implements(WebView.class)
public class PostingWebViewShadow extends ShadowWebView {
    private String postData;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        postData = null;
        super.loadUrl(url);
    }

    @Implementation
    protected void postUrl(String url, byte[] data) {
        loadUrl(url);
        postData = new String(data, StandardCharsets.UTF_8);
    }

    /** The body of the latest load when it was a POST, else null. */
    public String getPostData() {
        return postData;
    }
}
