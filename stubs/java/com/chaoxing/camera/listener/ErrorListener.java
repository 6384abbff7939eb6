/*
 * Stand-in for the camera library's error listener (a device library that can't be had here).
 */
package com.chaoxing.camera.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError(String s);

    void singerOptartionToast();
}
