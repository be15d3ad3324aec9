/*
 * Checks a remote JSON version file and offers an update. check fetches and parses the file on a
 * ThreadUtils background thread, then posts the result to the main thread. There handle shows a
 * toast or the update dialog and calls the callback. Any failure to fetch or parse reaches handle
 * as null and is reported through error(), and a parsed file, newer or not, ends in success(). The
 * address comes from the kitchen.update system property when it is set, otherwise from the
 * constructor argument.
 */
package com.dalrafen.daogrskitchen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalrafen.daogrskitchen.BuildConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查新版本：读取更新地址上的版本文件（JSON：versionCode、versionName、content、url），
 * 版本号比本机新时弹窗提示，点“立即更新”用浏览器打开下载地址。
 * 更新地址是一个设置：系统属性 kitchen.update，未设置时用调用处给的地址。
 */
public class AppUpdater {

    private static final String TAG = "AppUpdater";

    public interface UpdateCallback {
        /**
         * 检查完成（有无新版本都算）
         */
        void success();

        /**
         * 取不到或读不懂版本文件
         */
        void error();
    }

    /**
     * Shared main-thread handler; the toast, dialog and callback in handle run here, not on the
     * fetch thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final String url;

    public AppUpdater(Activity activity, String url) {
        this.activity = activity;
        // The property is read once at construction, so changing it later has no effect on this
        // instance.
        this.url = System.getProperty("kitchen.update", url);
    }

    /**
     * @param showTips 为 true 时，没有新版本或检查失败也提示一句
     */
    public void check(final boolean showTips, final UpdateCallback callback) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject version = null;
                // Network errors, non-200 responses and invalid JSON all end here and leave
                // version null.
                try {
                    version = new JSONObject(fetch(url));
                } catch (Exception e) {
                    Log.d(TAG, "check: " + url + " " + e);
                }
                final JSONObject result = version;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        handle(result, showTips, callback);
                    }
                });
            }
        });
    }

    private void handle(JSONObject version, boolean showTips, UpdateCallback callback) {
        if (version == null) {
            if (showTips && !activity.isFinishing()) {
                Toast.makeText(activity, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            if (callback != null) {
                callback.error();
            }
            return;
        }
        // optInt yields 0 when versionCode is missing or not a number, so such a file is handled
        // as not newer for any positive installed version code.
        int versionCode = version.optInt("versionCode");
        if (versionCode > BuildConfig.VERSION_CODE) {
            // The activity is checked again because the result arrives asynchronously and the
            // activity may already be finishing.
            if (!activity.isFinishing()) {
                showUpdateDialog(version.optString("versionName"), version.optString("content"), version.optString("url"));
            }
        } else if (showTips && !activity.isFinishing()) {
            Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
        }
        // success is reported whether or not a newer version was found.
        if (callback != null) {
            callback.success();
        }
    }

    private void showUpdateDialog(String versionName, String content, final String downloadUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(TextUtils.isEmpty(content) ? "是否更新到新版本？" : content)
                .setNegativeButton("以后再说", null);
        // Without a download address, only the "以后再说" button is offered.
        if (!TextUtils.isEmpty(downloadUrl)) {
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
        }
        builder.show();
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Connect and read each time out after 10 s, so a check ends in error() instead of waiting
        // indefinitely on the background thread.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any status other than 200 is treated as a failed check.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // disconnect runs even when the status check or reading throws.
            connection.disconnect();
        }
    }
}
