/*
 * Wraps a callback id handed over by a web page so Java can answer later. apply turns its
 * arguments into a script "javascript:<injectedName>.callback(<id>,args…)" and loads it into the
 * WebView on the main thread. Only a weak reference to the WebView is kept, so once the view has
 * been collected apply throws JsCallbackException instead of calling back.
 */
package com.dalrafen.daogrskitchen.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 网页传给 Java 的 JS 函数。apply 把参数交回网页里注入对象的 callback(id, …)，在主线程执行。
 */
public class JsCallback {

    public static class JsCallbackException extends Exception {
        public JsCallbackException(String msg) {
            super(msg);
        }
    }

    private final WeakReference<WebView> webView;
    private final String injectedName;
    private final int id;

    public JsCallback(WebView webView, String injectedName, int id) {
        this.webView = new WeakReference<>(webView);
        this.injectedName = injectedName;
        this.id = id;
    }

    public void apply(Object... args) throws JsCallbackException {
        final WebView view = webView.get();
        if (view == null) {
            throw new JsCallbackException("the WebView of this callback is gone");
        }
        StringBuilder sb = new StringBuilder("javascript:").append(injectedName).append(".callback(").append(id);
        for (Object arg : args) {
            sb.append(',');
            // Nulls, JSON values, numbers and booleans are written as they print, and other values
            // as quoted JSON strings. E.g. name "bridge", id 7, apply("ok", 3) gives
            // javascript:bridge.callback(7,"ok",3).
            if (arg == null || arg instanceof JSONObject || arg instanceof JSONArray
                    || arg instanceof Number || arg instanceof Boolean) {
                sb.append(arg);
            } else {
                sb.append(JSONObject.quote(arg.toString()));
            }
        }
        final String script = sb.append(')').toString();
        // loadUrl must run on the main thread, so calls from other threads are posted there; the
        // posted task holds the view strongly until it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.loadUrl(script);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(script);
                }
            });
        }
    }
}
