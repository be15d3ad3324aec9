/*
 * Exposes static Java methods to web pages and carries each call over the prompt() dialog. The
 * constructor collects the matching bridge methods and builds a script that defines the page-side
 * object. onProgressChanged loads that script once per page, and onJsPrompt picks out calls for
 * this bridge and answers them synchronously. JS functions passed as arguments stay in a page-side
 * table and reach Java as numeric ids wrapped by JsCallback.
 */
package com.dalrafen.daogrskitchen.jsbridge;

import android.util.Log;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 向网页注入一个名为 injectedName 的 JS 对象，它的方法对应 bridge 类里第一个参数是 WebView 的 public static 方法。
 * 网页调用时参数经 prompt() 以 JSON {bridge, method, types, args} 传来，这里按方法名和参数个数找到方法并调用；
 * JS 函数参数变成 {@link JsCallback}，JS 对象参数变成 JSONObject。返回 {code:200, result} 或 {code:500, result:错误}。
 */
public class InjectedChromeClient extends WebChromeClient {
    private static final String TAG = "InjectedChromeClient";

    private final String injectedName;
    /**
     * Searched in getMethods order, and the first entry with the right name and argument count
     * wins, so overloads of equal arity can't be told apart.
     */
    private final List<Method> methods = new ArrayList<>();
    private final String injectScript;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class bridge) {
        this.injectedName = injectedName;
        // The set keeps one JS name per overloaded Java method, in first-seen order.
        Set<String> names = new LinkedHashSet<>();
        for (Method m : bridge.getMethods()) {
            Class<?>[] params = m.getParameterTypes();
            if (Modifier.isStatic(m.getModifiers()) && params.length > 0 && params[0] == WebView.class) {
                methods.add(m);
                names.add(JSONObject.quote(m.getName()));
            }
        }
        // The script returns early when window already has the object, so running it again on the
        // same page changes nothing. Each function argument is stored in fs under a rising counter
        // n and replaced by that number. o.callback(id, ...) later calls it once and deletes it.
        injectScript = "javascript:(function(b,ms){if(window[b])return;var fs={},n=0,o={callback:function(i){"
                + "var f=fs[i];if(f){delete fs[i];f.apply(null,Array.prototype.slice.call(arguments,1));}}};"
                + "ms.forEach(function(m){o[m]=function(){var a=[],t=[];for(var i=0;i<arguments.length;i++){"
                + "var v=arguments[i];if(typeof v=='function'){fs[++n]=v;v=n;}t.push(typeof arguments[i]);a.push(v);}"
                + "var r=JSON.parse(prompt(JSON.stringify({bridge:b,method:m,types:t,args:a})));"
                + "if(r.code!=200)throw new Error(r.result);return r.result;};});window[b]=o;})("
                + JSONObject.quote(injectedName) + ",[" + android.text.TextUtils.join(",", names) + "])";
    }

    /**
     * 页面加载过四分之一后注入一次，新页面开始时重新注入
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress at or below 25 resets the flag for a new load, and the first update above 25
        // injects. Example: progress 10, 60, 100 injects once, at 60.
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            view.loadUrl(injectScript);
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            // A message that is null or not JSON is an ordinary page prompt and goes to the
            // default handling.
            call = new JSONObject(message);
        } catch (JSONException | NullPointerException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // Only prompts that name this bridge are answered here.
        if (!injectedName.equals(call.optString("bridge"))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        // The JSON answer becomes prompt()'s return value, which the script parses into either a
        // return value or a thrown Error.
        result.confirm(call(view, call));
        return true;
    }

    private String call(WebView view, JSONObject call) {
        JSONObject answer = new JSONObject();
        try {
            String name = call.getString("method");
            JSONArray args = call.optJSONArray("args");
            if (args == null) {
                args = new JSONArray();
            }
            Object value = null;
            boolean found = false;
            for (Method m : methods) {
                Class<?>[] params = m.getParameterTypes();
                // Arity is the JS argument count plus one for the WebView. Example: bridge.add(1,
                // 2) from the page matches a static add(WebView, int, int).
                if (m.getName().equals(name) && params.length == args.length() + 1) {
                    Object[] values = new Object[params.length];
                    values[0] = view;
                    for (int i = 0; i < args.length(); i++) {
                        values[i + 1] = convert(view, params[i + 1], args, i);
                    }
                    // The target is null because only static methods were collected.
                    value = m.invoke(null, values);
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new NoSuchMethodException(injectedName + "." + name + " with " + args.length() + " arguments");
            }
            answer.put("code", 200);
            // JSONObject.NULL keeps the key in the output, so the page reads null rather than
            // undefined.
            answer.put("result", value == null ? JSONObject.NULL : value);
        } catch (Exception e) {
            // Unwraps exceptions thrown inside the bridge method so the page sees their message
            // rather than the reflection wrapper.
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            Log.d(TAG, "call failed: " + cause);
            try {
                answer.put("code", 500);
                answer.put("result", String.valueOf(cause));
            } catch (JSONException ignored) {
            }
        }
        return answer.toString();
    }

    private Object convert(WebView view, Class<?> type, JSONArray args, int i) throws JSONException {
        if (args.isNull(i)) {
            // A JSON null becomes null for object types, false for boolean, and 0 for other
            // primitives.
            return type.isPrimitive() ? (type == boolean.class ? (Object) false : (Object) 0) : null;
        }
        if (type == JsCallback.class) {
            // The page sent the callback's numeric id, which JsCallback receives along with the
            // view and bridge name.
            return new JsCallback(view, injectedName, args.getInt(i));
        } else if (type == JSONObject.class) {
            Object v = args.get(i);
            // Accepts either an object or JSON text, and parses anything that isn't already an
            // object.
            return v instanceof JSONObject ? v : new JSONObject(v.toString());
        } else if (type == JSONArray.class) {
            Object v = args.get(i);
            return v instanceof JSONArray ? v : new JSONArray(v.toString());
        } else if (type == int.class || type == Integer.class) {
            return args.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return args.getLong(i);
        } else if (type == double.class || type == Double.class) {
            return args.getDouble(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return args.getBoolean(i);
        }
        // Any other parameter type, including String, gets the value's text form; for example, the
        // number 5 arrives as "5".
        return args.get(i).toString();
    }
}
