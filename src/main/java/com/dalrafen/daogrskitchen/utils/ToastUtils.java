package com.dalrafen.daogrskitchen.utils;

import android.content.Context;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;

/**
 * Toast 工具。调用处用了几种名字，都做同一件事：在应用里做一个 Toast，由调用处 show。
 */
public class ToastUtils {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(String text) {
        return makeText(KitchenDiaryApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(int resId) {
        return makeDefault(resId);
    }

    public static Toast make(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast make(String text) {
        return makeText(text);
    }

    public static Toast create(String text) {
        return makeText(text);
    }

    public static Toast fromText(String text) {
        return makeText(text);
    }

    public static Toast text(String text) {
        return makeText(text);
    }

    public static Toast makeDefault(String text) {
        return makeText(text);
    }

    public static Toast makeDefault(int resId) {
        return makeText(KitchenDiaryApplication.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    public static Toast showToast(String text) {
        return makeText(text);
    }

    public static Toast showToast(int resId) {
        return makeDefault(resId);
    }

    /**
     * 这个形式直接显示
     */
    public static void showToast(Context context, String text, int duration) {
        makeText(context, text, duration).show();
    }
}
