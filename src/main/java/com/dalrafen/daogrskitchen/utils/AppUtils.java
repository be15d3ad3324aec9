/*
 * Reports whether a package is installed by asking the package manager for its info;
 * NameNotFoundException means not installed. It uses the application instance, so no Context
 * argument is needed.
 */
package com.dalrafen.daogrskitchen.utils;

import android.content.pm.PackageManager;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;

/**
 * 手机上装了哪些应用（分享面板据此决定是否显示微博）
 */
public class AppUtils {

    public static boolean isInstalled(String packageName) {
        try {
            KitchenDiaryApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
