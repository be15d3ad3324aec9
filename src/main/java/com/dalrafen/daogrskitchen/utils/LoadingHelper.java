/*
 * Shows a "loading" toast through ToastUtils.
 */
package com.dalrafen.daogrskitchen.utils;

/**
 * 请求开始时的“加载中”提示。调用方不关闭它，所以用会自己消失的 Toast。
 */
public class LoadingHelper {

    public static void show() {
        ToastUtils.makeText("加载中…").show();
    }
}
