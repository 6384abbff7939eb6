/*
 * Loads an image from an HTTP URL on a new background thread per call and sets it on the main
 * thread through a Handler bound to the main looper. When isUseCache is true, loadBitmap first
 * tries a file in the app cache directory named after the URL. After a successful download it
 * writes the raw bytes there. A failed load is only logged, and the current image stays unchanged.
 */
package com.zallavia.autophoto.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zallavia.autophoto.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 显示网络图片：在后台线程下载，在主线程显示；isUseCache 时保存一份到缓存目录
 */
public class NetImageView extends ImageView {
    /**
     * Checked by loadBitmap both before downloading and before writing the cache file.
     */
    public boolean isUseCache = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        new Thread() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = loadBitmap(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    LogUtils.e("图片加载失败:" + url + " " + e);
                }
            }
        }.start();
    }

    private Bitmap loadBitmap(String url) throws IOException {
        // Each character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, e.g. a/b?c becomes a_b_c.
        File cacheFile = new File(getContext().getCacheDir(), url.replaceAll("[^A-Za-z0-9._-]", "_"));
        if (isUseCache && cacheFile.exists()) {
            Bitmap cached = BitmapFactory.decodeFile(cacheFile.getPath());
            // A cache file that cannot be decoded falls through to a fresh download.
            if (cached != null) {
                return cached;
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            // Any status other than 200 fails the load, with the code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            // The connection is released even when the status check or the read throws.
            connection.disconnect();
        }
        byte[] data = bytes.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // decodeByteArray returns null for data it cannot decode; throwing here keeps such bytes
        // out of the cache.
        if (bitmap == null) {
            throw new IOException("不是图片");
        }
        if (isUseCache) {
            FileOutputStream out = new FileOutputStream(cacheFile);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        }
        return bitmap;
    }
}
