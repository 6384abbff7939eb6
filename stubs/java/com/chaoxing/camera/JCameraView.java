/*
 * Stand-in for the camera library's view (a device that can't be had here): its "camera" is the
 * picture file named by the system property camera.picture. onResume opens it off the main
 * thread, the capture button delivers it, the close button quits.
 */
package com.chaoxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chaoxing.camera.listener.ErrorListener;
import com.chaoxing.camera.listener.JCameraListener;

public class JCameraView extends FrameLayout {
    private final ImageView preview;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ErrorListener errorListener;
    private JCameraListener cameraListener;
    private volatile Bitmap picture;
    private int duration;
    private int features;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout buttons = new LinearLayout(context);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraListener != null) {
                    cameraListener.quit();
                }
            }
        });
        Button capture = new Button(context);
        capture.setText("拍照");
        capture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap shot = picture;
                if (shot != null && cameraListener != null) {
                    cameraListener.captureSuccess(shot.copy(Bitmap.Config.ARGB_8888, false));
                }
            }
        });
        buttons.addView(close);
        buttons.addView(capture);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setJCameraLisenter(JCameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /** Opens the "camera" off the main thread; a failure is reported on that thread. */
    public void onResume() {
        Thread opener = new Thread(new Runnable() {
            @Override
            public void run() {
                String path = System.getProperty("camera.picture");
                final Bitmap opened = path == null ? null : BitmapFactory.decodeFile(path);
                if (opened == null) {
                    if (errorListener != null) {
                        errorListener.onError();
                    }
                    return;
                }
                picture = opened;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        preview.setImageBitmap(opened);
                    }
                });
            }
        }, "camera-open");
        opener.setDaemon(true);
        opener.start();
    }

    /** Releases the "camera": nothing can be captured until the next onResume. */
    public void onPause() {
        picture = null;
    }
}
