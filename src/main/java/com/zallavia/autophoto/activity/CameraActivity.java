/*
 * A full-screen camera screen that takes one photo, shrinks it and hands it back through
 * AppConst.SourcePhoto. onCreate sets the immersive flags, the JCameraView listeners and a Timer
 * whose task posts to mHandler to rotate shooting tips in tvTips. On capture the bitmap is resized
 * to width 1200 and stored in the shared field, and the activity finishes with RESULT_OK and an
 * empty intent, so the caller reads the photo from AppConst and not from the intent. The lifecycle
 * methods forward resume and pause to the camera view and cancel the timer on destroy.
 */
package com.zallavia.autophoto.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.chaoxing.camera.JCameraView;
import com.chaoxing.camera.listener.ErrorListener;
import com.chaoxing.camera.listener.JCameraListener;
import com.chaoxing.camera.util.LogUtil;
import com.zallavia.autophoto.R;
import com.zallavia.autophoto.app.AppConst;
import com.zallavia.autophoto.utils.LogUtils;
import com.zallavia.autophoto.utils.PhotoBitmapUtils;
import com.zallavia.autophoto.utils.ToastUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity extends BaseActivity {
    private JCameraView jCameraView;
    private TextView tvTips;
    /**
     * The tips are shown in order by the handler, wrapping back to the first after the fifth.
     */
    private String[] tips = {"注意摆正头部", "建议邀请他人协助拍摄", "请参考人形辅助线", "请选择光线充足的地方拍摄", "请避免衣服颜色与墙面颜色相近"};
    private int tipIndex = 0;

    public static void runActivity(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        context.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // From API 19, sticky immersive mode also hides the navigation bar; older versions only
        // hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        jCameraView = findViewById(R.id.cv_camera);
        tvTips = findViewById(R.id.tv_tips);
        jCameraView.setDuration(3000);
        //只允许拍照
        jCameraView.setFeatures(257);
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                LogUtils.i("open camera error");
                // The camera may report from any thread, so the toast is shown on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong(CameraActivity.this, "打开摄像头失败!");
                    }
                });
            }

            @Override
            public void AudioPermissionError(String s) {
                LogUtils.i("AudioPermissionError");
            }

            @Override
            public void singerOptartionToast() {
                LogUtils.i("can not record");
            }
        });
        //JCameraView监听
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                LogUtil.i("bitmap = " + bitmap.getWidth());
                // Only the resized bitmap is kept, width 1200, and it is what BeautyActivity later
                // Base64-encodes for upload.
                AppConst.SourcePhoto = PhotoBitmapUtils.resizeBitmapByWidth(bitmap, 1200);
                Intent in = new Intent();
                CameraActivity.this.setResult(RESULT_OK, in);
                CameraActivity.this.finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径
                LogUtil.i("url = " + url);
            }

            @Override
            public void quit() {

                // Quitting finishes without setResult, so the caller receives the default
                // RESULT_CANCELED.
                CameraActivity.this.finish();
            }

            @Override
            public void captureSuccess(List<Uri> uriList) {
                //瀑布流照片获取
                LogUtil.i("连拍完成");
            }

            @Override
            public void editImage(Bitmap bitmap) {
                //编辑图片
                LogUtil.i("编辑图片");
            }
        });
        // Created on the main thread in onCreate and before the timer is scheduled, so the timer
        // task never sees a null handler and tvTips is only touched on the main thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Shows the current tip, then advances the index; after index 4 it wraps
                        // to 0, so the five tips repeat every 10 s.
                        tvTips.setText(tips[tipIndex++]);
                        if (tipIndex >= tips.length) {
                            tipIndex = 0;
                        }
                }
            }
        };
        // A daemon timer, so it does not keep the process alive; onDestroy cancels it. The first
        // tip shows after 1 s, then a new one every 2 s.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 1000, 2000);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the same flags as onCreate each time the activity becomes visible again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer thread from posting further tip messages once the activity is
        // gone.
        timer.cancel();
    }

    /**
     * Both fields are assigned in onCreate and used there and in onDestroy.
     */
    private Handler mHandler;
    private Timer timer;
}
