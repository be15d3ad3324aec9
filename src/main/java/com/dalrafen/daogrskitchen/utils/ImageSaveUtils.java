/*
 * Two names for saving a bitmap to the album; both forward to ImageSaver.saveBitmap and return its
 * path.
 */
package com.dalrafen.daogrskitchen.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 保存图片到相册，由 ImageSaver 完成
 */
public class ImageSaveUtils {

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return ImageSaver.saveBitmap(context, bitmap);
    }

    public static String saveImage(Context context, Bitmap bitmap) {
        return ImageSaver.saveBitmap(context, bitmap);
    }
}
