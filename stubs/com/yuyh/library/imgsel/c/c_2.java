package com.yuyh.library.imgsel.c;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Stand-in for yuyh ImageSelector's ImageLoader (not served here), under the names the code calls:
 * the app's way of showing an image file in the picker's cells.
 */
public interface c_2 extends Serializable {
    /** displayImage */
    void a(Context context, String path, ImageView imageView);
}
