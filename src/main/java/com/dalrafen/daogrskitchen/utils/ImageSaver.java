/*
 * Saves bitmaps as full-quality JPEGs in Pictures/KitchenDiary, falling back to the app's own
 * external pictures directory, and asks the media scanner to index the new file. decodeImage loads
 * an image scaled down by a power of two.
 */
package com.dalrafen.daogrskitchen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 把图片存进相册（Pictures/KitchenDiary），并通知媒体库
 */
public class ImageSaver {

    private static final String TAG = "ImageSaver";
    private static final String ALBUM = "KitchenDiary";
    private static final int MAX_SIDE = 1920;

    /**
     * @return 存好的文件路径；失败时为 ""
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
        // The album is used when it exists or can be created; otherwise the fallback directory is
        // used, and when that is unavailable too the save fails.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            // 公共目录不能写时存到应用自己的图片目录
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                return "";
            }
        }
        // Files are named after the current time in milliseconds.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                Log.d(TAG, "saveBitmap: compress failed");
                // The partly written file is removed so that no broken image is left in the album.
                file.delete();
                return "";
            }
        } catch (IOException e) {
            Log.d(TAG, "saveBitmap: " + e);
            return "";
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Scanning makes the image visible to gallery apps.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        return file.getAbsolutePath();
    }

    /**
     * Same as saveBitmap, with the path discarded.
     */
    public static void save(Context context, Bitmap bitmap) {
        saveBitmap(context, bitmap);
    }

    /**
     * 读出图片，长边大于 MAX_SIDE 时按 2 的幂缩小；读不出时为 null
     */
    public static Bitmap decodeImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // E.g. for 4032×3024, 4032 and 2016 both exceed 1920, and at sample 4 the long side is
        // 1008. When the bounds cannot be read, the sizes are non-positive, sample stays 1 and the
        // second decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
