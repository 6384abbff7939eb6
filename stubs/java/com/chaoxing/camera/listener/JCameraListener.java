/*
 * Stand-in for the camera library's result listener (a device library that can't be had here).
 */
package com.chaoxing.camera.listener;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void quit();

    void captureSuccess(List<Uri> uriList);

    void editImage(Bitmap bitmap);
}
