/*
 * Shrinks an image before upload. compress captures the cache directory, runs compressFile on a
 * ThreadUtils background thread and posts the outcome to the main thread. There the listener gets
 * the new JPEG through onSuccess, or on any failure the untouched source file through onFailure.
 * compressFile reads only the bounds first to choose a power-of-two sample size, then decodes and
 * writes the scaled bitmap.
 */
package com.dalrafen.daogrskitchen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 上传前压缩图片：长边缩到 MAX_SIDE 以内，存成 JPEG 放进缓存目录。
 * 在后台线程压缩，结果在主线程回调：成功给压缩后的文件，失败给原文件（调用处两种都照样上传）。
 */
public class ImageCompressor {

    private static final String TAG = "ImageCompressor";
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 压缩结果。调用处用过几套方法名，每套都能覆写：
     * 成功 onSuccess → onPressed → onUpPressed，失败 onFailure → onError → onSrc → onUpSrc，
     * 默认实现依次转给下一个名字，所以覆写哪一个都会被调到。
     */
    public interface CompressListener {
        /**
         * 压缩成功，file 是压缩后的文件
         */
        default void onSuccess(File file) {
            onPressed(file);
        }

        default void onPressed(File file) {
            onUpPressed(file);
        }

        default void onUpPressed(File file) {
        }

        /**
         * 压缩失败，file 是原文件
         */
        default void onFailure(File file) {
            onError(file);
        }

        default void onError(File file) {
            onSrc(file);
        }

        default void onSrc(File file) {
            onUpSrc(file);
        }

        default void onUpSrc(File file) {
        }
    }

    /**
     * listener must not be null; it is called on the main thread.
     */
    public static void compress(final Context context, final File source, final CompressListener listener) {
        final File outDir = context.getCacheDir();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final File result = compressFile(source, outDir);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(source);
                        }
                    }
                });
            }
        });
    }

    private static File compressFile(File source, File outDir) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        // Bounds decoding leaves the sizes non-positive for files that are not readable images.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            Log.d(TAG, "compress: not an image " + source);
            return null;
        }
        int sample = 1;
        // E.g. for 4000×3000, 4000 and 2000 both exceed 1280, and at sample 4 the long side is
        // 1000, so the bitmap decodes at about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // The timestamp plus the hash of the source name keeps names apart for different sources
        // compressed in the same millisecond.
        File out = new File(outDir, "compress_" + System.currentTimeMillis() + "_" + source.getName().hashCode() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            // compress returning false counts as a failure, the same as an I/O error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                return null;
            }
            return out;
        } catch (IOException e) {
            Log.d(TAG, "compress: " + e);
            return null;
        } finally {
            // Once decoding succeeded, the bitmap is recycled on every path, since only the file
            // is passed on.
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
