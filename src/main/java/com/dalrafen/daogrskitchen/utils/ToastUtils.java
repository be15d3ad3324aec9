package com.dalrafen.daogrskitchen.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;

/**
 * Toast 工具。调用处用了几种名字，都做同一件事：做一个提示，由调用处 show；
 * 在哪个线程调用都行，提示总在主线程显示。
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final int duration;
    private CharSequence text;

    private ToastUtils(Context context, CharSequence text, int duration) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.text = text;
        this.duration = duration;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void show() {
        final CharSequence shown = text;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, shown, duration).show();
            }
        });
    }

    public static ToastUtils makeText(Context context, String text, int duration) {
        return new ToastUtils(context, text, duration);
    }

    public static ToastUtils makeText(Context context, int resId, int duration) {
        return new ToastUtils(context, context.getString(resId), duration);
    }

    public static ToastUtils makeText(String text) {
        return makeText(KitchenDiaryApplication.getInstance(), text, Toast.LENGTH_SHORT);
    }

    public static ToastUtils makeText(int resId) {
        return makeDefault(resId);
    }

    public static ToastUtils make(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastUtils make(String text) {
        return makeText(text);
    }

    public static ToastUtils create(String text) {
        return makeText(text);
    }

    public static ToastUtils fromText(String text) {
        return makeText(text);
    }

    public static ToastUtils text(String text) {
        return makeText(text);
    }

    public static ToastUtils makeDefault(String text) {
        return makeText(text);
    }

    public static ToastUtils makeDefault(int resId) {
        return makeText(KitchenDiaryApplication.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    public static ToastUtils showToast(String text) {
        return makeText(text);
    }

    public static ToastUtils showToast(int resId) {
        return makeDefault(resId);
    }

    /**
     * 这个形式直接显示
     */
    public static void showToast(Context context, String text, int duration) {
        makeText(context, text, duration).show();
    }
}
