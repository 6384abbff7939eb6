/*
 * Shows a server-rendered order list in a WebView and turns taps on order links into native detail
 * screens. MainActivity calls loadOrderList with a kind (1 electronic photos, 2 print orders, 3
 * resumes). That call sets the title, stores the kind and POSTs the user token to the list page.
 * The stored kind later decides which detail activity an order link opens. The WebViewClient shows
 * a waiting dialog during each load and, if an error was reported, blanks the page and shows a
 * network-problem dialog when loading finishes.
 */
package com.zallavia.autophoto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.LocalOrderDetailsActivity;
import com.zallavia.autophoto.activity.LoginActivity;
import com.zallavia.autophoto.activity.MainActivity;
import com.zallavia.autophoto.activity.PrintOrderDetailsActivity;
import com.zallavia.autophoto.activity.ResumeOrderDetailsActivity;
import com.zallavia.autophoto.app.App;
import com.zallavia.autophoto.app.AppConst;

public class OrderListFragment extends BaseFragment {
    private WebView wvOrderList;
    private TextView tvOrderType;

    /**
     * Holds 1, 2 or 3 as set by loadOrderList. It selects the title text and the detail activity.
     */
    private int type;

    private Context context;
    public static OrderListFragment newInstance(){
        return new OrderListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only forwards to MainActivity, so the context passed in must be that activity.
     */
    public static void runActivity(Context context, int type) {
        ((MainActivity) context).loadOrderList(type);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View initView() {
        View view = View.inflate(getActivity(), R.layout.frag_order_list,null);

        wvOrderList = view.findViewById(R.id.wv_order_list);
        WebSettings settings = wvOrderList.getSettings();
        // 启用javascript
        settings.setJavaScriptEnabled(true);
        // 设置缩放
        settings.setBuiltInZoomControls(true);
        // 不支持缩放
        settings.setSupportZoom(false);
        // 不使用宽视口
        settings.setUseWideViewPort(false);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvOrderList.setWebViewClient(new WebViewClient() {
            // Per-page flag. onReceivedError sets it and onPageFinished reads it, because the
            // dialog can only be shown once loading ends.
            boolean loadError = false;
            //pages跳转
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("a=order_details")) {
                    // Takes the text after the last equals sign as the order id. A link ending in
                    // &id=42 gives "42" and then 42L. A non-numeric tail makes Long.parseLong
                    // throw NumberFormatException.
                    String orderId = url.substring(url.lastIndexOf("=") + 1);
                    // A kind outside 1–3, such as the initial 0, opens no screen, yet the link is
                    // still consumed.
                    switch (type) {
                        case 1: // Local
                            LocalOrderDetailsActivity.runActivity(context, Long.parseLong(orderId));
                            break;
                        case 2: // Print
                            PrintOrderDetailsActivity.runActivity(context, Long.parseLong(orderId));
                            break;
                        case 3: // Resume
                            ResumeOrderDetailsActivity.runActivity(context, Long.parseLong(orderId));
                            break;
                    }
                } else {
                    // Returning true tells the WebView not to handle the URL itself, so links
                    // other than order links are loaded here explicitly to stay in this view.
                    view.loadUrl(url);
                }
                return true;
            }

            //定义页面加载前动作
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Resetting the flag on each start keeps an earlier failure from raising the
                // dialog after a later page loads fine.
                loadError = false;
                showWaitingDialog("正在加载...");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Empties the body so the WebView's own error page is not left on screen behind
                // the dialog.
                view.loadUrl("javascript:document.body.innerHTML=''");
                loadError = true;
            }

            //定义页面加载结束动作
            @Override
            public void onPageFinished(WebView view, String url) {
                hideWaitingDialog();
                if (loadError) {
                    showMaterialDialog("提示", "网络问题，无法加载", "确定", null,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hideMaterialDialog();
                                }
                            }, null);
                }
            }
        });


        ImageView ivBack = view.findViewById(R.id.iv_back);
        tvOrderType = view.findViewById(R.id.tv_order_type);
        ImageView ivRefresh = view.findViewById(R.id.iv_refresh);
        // 返回订单首页
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)context).changeToOrderIndex();
            }
        });

        ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wvOrderList.reload();
            }
        });

        return view;
    }

    /**
     * Must be called only after initView, since it uses the WebView and title view that initView
     * looks up.
     */
    public void loadOrderList(int type) {
        this.type = type;
        switch (this.type) {
            case 1: // Local
                tvOrderType.setText("我的电子照");
                break;
            case 2: // Print
                tvOrderType.setText("冲洗订单");
                break;
            case 3: // Resume
                tvOrderType.setText("我的简历");
                break;
        }
        // When logged out, opens login with request 100. A RESULT_OK return posts the list again
        // in onActivityResult with the new token.
        if (!App.isLogin()) {
            startActivityForResult(new Intent(context, LoginActivity.class), 100);
        }

        // The kind goes in the query string, for example type=2 for print orders. The token is
        // sent as a form body made from the bytes of "token=" followed by the token.
        wvOrderList.postUrl("https://www.photo-service.example/index.php?a=order_list&type=" + this.type, ("token=" + AppConst.User.getToken()).getBytes());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
            wvOrderList.postUrl("https://www.photo-service.example/index.php?a=order_list&type=" + type, ("token=" + AppConst.User.getToken()).getBytes());
        }
    }

    /**
     * Whatever keyCode arrives, switches back to the order index and returns true, so the key is
     * reported as handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ((MainActivity)context).changeToOrderIndex();
        return true;
    }
}
