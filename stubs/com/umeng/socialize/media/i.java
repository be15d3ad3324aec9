package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Stand-in for Umeng Share's image (UMImage, called under the name i; the Umeng SDK is not served
 * here): keeps the file, URL or bitmap it is made from.
 */
public class i {
    private final Object source;

    public i(Context context, File file) {
        source = file;
    }

    public i(Context context, String url) {
        source = url;
    }

    public i(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    /** The File, URL String or Bitmap given to the constructor. */
    public Object getSource() {
        return source;
    }
}
