/*
 * Shows a resume website in a WebView and turns some of its links into native actions instead of
 * page loads. initView sets up the WebView, posts the user token to the site's index page, and
 * installs a WebViewClient that routes each clicked URL. Links containing "a=login" open the login
 * screen, "a=buy" creates an order and opens the payment screen, and "img." downloads the file and
 * offers it through a share chooser; any other URL loads in place. referUrl remembers the page
 * that asked for login, so onActivityResult can post it again with the new token. The back arrow
 * and onKeyDown step back through WebView history, and onPageFinished shows the arrow only while
 * there is history.
 */
package com.zallavia.autophoto.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.zallavia.autophoto.R;
import com.zallavia.autophoto.activity.LoginActivity;
import com.zallavia.autophoto.activity.PayActivity;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.model.OrderInfo;
import com.zallavia.autophoto.model.ResponseData;
import com.zallavia.autophoto.parse.JsonCallback;
import com.zallavia.autophoto.utils.LogUtils;
import com.zallavia.autophoto.utils.ToastUtils;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public class ResumeHomeFragment extends BaseFragment {

  private WebView wvResume;
  /**
   * Stored in onAttach and used by the WebView callbacks to start activities and show toasts.
   */
  private Context context;
  private ProgressBar pbLoad;
  private ImageView ivReturn;
  /**
   * Page that was showing when a login link was hit; posted again after a successful login.
   */
  private String referUrl;

  public static ResumeHomeFragment newInstance() {
    return new ResumeHomeFragment();
  }

  @Override public void onAttach(Context context) {
    this.context = context;
    super.onAttach(context);
  }

  @SuppressLint("SetJavaScriptEnabled") @Override public View initView() {
    View view = View.inflate(getActivity(), R.layout.frag_resume_home, null);
    //显示WebView
    wvResume = view.findViewById(R.id.wv_resume);
    pbLoad = view.findViewById(R.id.pb_load);
    ivReturn = view.findViewById(R.id.iv_back);
    // Matches the 0 to 100 range reported by onProgressChanged.
    pbLoad.setMax(100);
    WebSettings webSettings = wvResume.getSettings();
    //告诉WebView启用JavaScript执行。默认的是false。
    webSettings.setJavaScriptEnabled(true);
    //设置内置缩放
    webSettings.setBuiltInZoomControls(true);
    //设置是否支持缩放
    webSettings.setSupportZoom(false);
    //不使用大视野
    webSettings.setUseWideViewPort(false);
    //加载时自动缩放以适应
    webSettings.setLoadWithOverviewMode(true);
    //防止缓存
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    //无法长按
    wvResume.setOnLongClickListener(new View.OnLongClickListener() {
      // Returning true consumes the long press, so the WebView shows no text selection or context
      // menu.
      @Override public boolean onLongClick(View v) {
        return true;
      }
    });
    //设置出现无法加载对话框
    wvResume.setWebViewClient(new WebViewClient() {
      // Reset in onPageStarted and set in onReceivedError, so onPageFinished reports only failures
      // of the page that just loaded.
      boolean loadError = false; //记录是否有错误发生

      @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The checks run in order, so a URL containing both "a=login" and "a=buy" is handled as a
        // login.
        if (url.contains("a=login")) {
          // Saved before login starts so that onActivityResult can reload this page; request code
          // 100 is matched there.
          referUrl = wvResume.getUrl();
          Intent loginIntent = new Intent(context, LoginActivity.class);
          startActivityForResult(loginIntent, 100);
        } else if (url.contains("a=buy")) {
          // Takes everything after the last "id=" as the resume id, e.g. "...a=buy&id=42" gives
          // "42"; without "id=", lastIndexOf gives -1 and the substring starts at index 2.
          String resume = url.substring(url.lastIndexOf("id=") + 3);
          showWaitingDialog("正在创建订单...");
          OkGo.post("https://www.resume-site.example/Api/Photo/create_order").tag(this)
              .params("type", 3)
              .params("resume", resume)
              .params("token", AppConst.User.getToken())
              .execute(new JsonCallback<ResponseData<OrderInfo>>() {

                @Override public void onError(Call call, Response response, Exception e) {
                  super.onError(call, response, e);
                  hideWaitingDialog();
                  LogUtils.e(e.getMessage());
                  ToastUtils.showShort(context, "创建失败!" + e);
                }

                @Override public void onSuccess(ResponseData<OrderInfo> orderInfo, Call call,
                    Response response) {
                  hideWaitingDialog();
                  // A successful reply hands the order data to PayActivity; otherwise the server's
                  // message is shown for a long time.
                  if (orderInfo.isSuccess()) {
                    PayActivity.runActivity(context, orderInfo.getData());
                  } else {
                    ToastUtils.showLong(context, orderInfo.getMsg());
                  }
                }
              });
        } else if (url.contains("img.")) { //显示分享对话框
          //弹出等待对话框
          showWaitingDialog("正在下载...");
          // The last path segment becomes the local file name, e.g. ".../b/photo.jpg" gives
          // "photo.jpg".
          String fileName = url.substring(url.lastIndexOf("/") + 1);
          //开始下载
          OkGo.get(url).tag(this).execute(new FileCallback(fileName) {
            @Override public void onSuccess(File file, Call call, Response response) {
              hideWaitingDialog();
              //分享图片
              Intent shareIntent = new Intent(Intent.ACTION_SEND);
              // The share intent carries a file URI of the downloaded file, with a wildcard MIME
              // type.
              Uri uri = Uri.fromFile(file);
              shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
              //设置分享列表的标题，并且每次都显示分享列表
              shareIntent.setType("*/*");
              startActivity(Intent.createChooser(shareIntent, "发送到"));
            }

            @Override public void onError(Call call, Response response, Exception e) {
              super.onError(call, response, e);
              hideWaitingDialog();
              LogUtils.e("下载失败:" + e.getMessage());
              ToastUtils.showShort(context, "下载失败!" + e);
            }
          });
        }else {
          pbLoad.setVisibility(View.VISIBLE);
          view.loadUrl(url);
        }
        // Returning true for every URL means the WebView never navigates on its own; ordinary
        // links are loaded explicitly above, with the progress bar shown.
        return true;
      }

      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
        loadError = false;
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Blanks the page body so the WebView's own error page is not left on screen; the dialog
        // is shown later, from onPageFinished.
        view.loadUrl("javascript:document.body.innerHTML=''");
        loadError = true;
      }

      @Override public void onPageFinished(WebView view, String url) {
        if (loadError) {
          //加载失败，显示错误信息
          showMaterialDialog("提示", "网络问题，无法加载", "确定", null, new View.OnClickListener() {
            @Override public void onClick(View v) {
              hideMaterialDialog();
            }
          }, null);
        }
        // Keeps the back arrow in step with WebView history after each finished page.
        if (wvResume.canGoBack() && ivReturn.getVisibility() == View.GONE) {
          ivReturn.setVisibility(View.VISIBLE);
        }
        if (!wvResume.canGoBack() && ivReturn.getVisibility() == View.VISIBLE) {
          ivReturn.setVisibility(View.GONE);
        }
      }
    });
    //设置加载进度
    wvResume.setWebChromeClient(new WebChromeClient() {
      @Override public void onProgressChanged(WebView view, int newProgress) {
        pbLoad.setProgress(newProgress);
        // Hides the bar when loading is done; shouldOverrideUrlLoading shows it again for the next
        // link.
        if (newProgress >= 100) {
          pbLoad.setVisibility(View.GONE);
        }
      }
    });
    //加载需要显示的网页
    wvResume.postUrl("https://www.resume-site.example/index.php", ("token=" + AppConst.User.getToken()).getBytes());

    ImageView ivRefresh = view.findViewById(R.id.iv_refresh);
    ivRefresh.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        wvResume.reload();
      }
    });

    ivReturn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (wvResume.canGoBack()) {
          wvResume.goBack();
        }
      }
    });

    return view;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a successful return from the login screen, started with code 100, refreshes the page,
    // using the token now held in AppConst.User.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      //用户登录，网页刷新
      wvResume.postUrl(referUrl, ("token=" + AppConst.User.getToken()).getBytes());
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Passing true also removes the cached files on disk.
    wvResume.clearCache(true);
  }

  /**
   * 按返回键时，网页能后退则后退
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returns false after stepping back a page, and true in every other case, including keys other
    // than Back.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (wvResume.canGoBack()) {
        wvResume.goBack(); //goBack()表示返回webView的上一页面
        return false;
      }
    }
    return true;
  }
}
