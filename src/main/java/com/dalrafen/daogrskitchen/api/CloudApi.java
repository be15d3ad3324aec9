package com.dalrafen.daogrskitchen.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.SpUtils;
import com.dalrafen.daogrskitchen.utils.ThreadUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 云端接口。请求在后台线程发出，应答在主线程交给回调；请求失败时调用 onError。
 * 服务器地址是一个设置：系统属性 kitchen.cloud，默认是正式服务器。
 */
public class CloudApi {

    private static final String TAG = "CloudApi";
    public static final String DEFAULT_SERVER = "https://api.kitchen.example";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ResultCallback<T> {
        void result(T t);

        void onError();
    }

    public static String server() {
        return System.getProperty("kitchen.cloud", DEFAULT_SERVER);
    }

    private static String token() {
        return (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "");
    }

    /**
     * 上报本机的 token；云端按 open id 给出 token 时存为 "device_token"
     */
    public static void updateDeviceToken() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("openid", WechatAccountStore.getOpenId(KitchenDiaryApplication.getInstance()));
        params.put("token", token());
        post("/user/device_token", params, new ResultCallback<String>() {
            @Override
            public void result(String s) {
                try {
                    String token = new JSONObject(s).optString("token");
                    if (!token.isEmpty()) {
                        SpUtils.put(KitchenDiaryApplication.getInstance(), "device_token", token);
                    }
                } catch (Exception e) {
                    Log.d(TAG, "updateDeviceToken: " + s);
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    static void post(final String path, final Map<String, Object> params, final ResultCallback<String> callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                final String body = request(server() + path, form(params));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (body == null) {
                            callback.onError();
                        } else {
                            callback.result(body);
                        }
                    }
                });
            }
        });
    }

    private static String form(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    /**
     * 返回应答正文；网络错误或非 2xx 返回 null
     */
    private static String request(String url, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) buf.write(b, 0, n);
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            Log.d(TAG, "request failed: " + url + " " + e);
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
