package me.nereo.multi_image_selector.c;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Stand-in for MultiImageSelector's ScreenUtils (not served here), under the names the code calls.
 */
public class b_2 {
    /** getScreenSize: the display's width (x) and height (y) in pixels. */
    public static Point a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
