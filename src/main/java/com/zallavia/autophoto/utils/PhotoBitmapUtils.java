/*
 * Bitmap helpers: one JPEG-encodes at quality 90 into single-line Base64 text, the other scales a
 * bitmap to a given width while keeping its aspect ratio.
 */
package com.zallavia.autophoto.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 照片处理
 */
public class PhotoBitmapUtils {

    /**
     * JPEG 压缩后转为 base64 文本
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP leaves out line breaks, so the result is one continuous string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按宽度等比缩放
     */
    public static Bitmap resizeBitmapByWidth(Bitmap bitmap, int width) {
        // Height is scaled by the same factor and rounded, e.g. 600x800 to width 300 gives height
        // 400. The float cast avoids integer truncation before the division.
        int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
