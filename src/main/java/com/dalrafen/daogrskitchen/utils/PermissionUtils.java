/*
 * Checks runtime permissions against the application context. granted is true only when every
 * listed permission is granted: storage needs both read and write, while camera and fine location
 * need one each. The remaining public methods return the same results under other names.
 */
package com.dalrafen.daogrskitchen.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;

/**
 * 运行时权限是否已授予（存储、相机、定位）。调用处用了几种名字，同一权限的名字查的是同一件事。
 */
public class PermissionUtils {

    private static boolean granted(String... permissions) {
        Context context = KitchenDiaryApplication.getInstance();
        // The loop stops at the first permission that is not granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读写外部存储（选图、存图）
     */
    public static boolean hasStoragePermission() {
        return granted(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isStorageGranted() {
        return hasStoragePermission();
    }

    public static boolean hasPermission() {
        return hasStoragePermission();
    }

    public static boolean isGranted() {
        return hasStoragePermission();
    }

    public static boolean hasCameraPermission() {
        return granted(Manifest.permission.CAMERA);
    }

    public static boolean isCameraGranted() {
        return hasCameraPermission();
    }

    /**
     * 扫描 Wi-Fi 需要定位权限
     */
    public static boolean hasLocationPermission() {
        return granted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean isLocationPermissionGranted() {
        return hasLocationPermission();
    }
}
