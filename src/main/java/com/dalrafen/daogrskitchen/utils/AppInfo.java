/*
 * Builds a one-line description of the app and device for logs: package name, version name and
 * code, Android release and API level, and manufacturer and model.
 */
package com.dalrafen.daogrskitchen.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用与设备的简要信息，写日志用
 */
public class AppInfo {

    /**
     * 例如 "com.dalrafen.daogrskitchen 2.2.5 (345), Android 9 (28), Xiaomi MI 8"
     */
    public static String describe(Context context) {
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return context.getPackageName() + " " + version + ", Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + "), " + Build.MANUFACTURER + " " + Build.MODEL;
    }
}
