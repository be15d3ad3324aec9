/*
 * Logs the default display's pixel size, density, densityDpi and scaledDensity to help diagnose
 * layout problems on particular devices.
 */
package com.dalrafen.daogrskitchen.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 屏幕参数，写到日志里方便适配排查
 */
public class DisplayUtils {

    private static final String TAG = "DisplayUtils";

    public static void logScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.d(TAG, "screen: " + dm.widthPixels + "x" + dm.heightPixels + ", density=" + dm.density
                + ", densityDpi=" + dm.densityDpi + ", scaledDensity=" + dm.scaledDensity);
    }
}
