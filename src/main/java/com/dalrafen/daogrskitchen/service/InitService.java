/*
 * Runs third-party SDK setup once on an IntentService worker thread, off the main thread. In
 * order, it sets up the share platforms, crash reporting, the X5 web environment, analytics and
 * push registration. The service runs in the foreground while it lives, and the IntentService
 * stops it after the intent is handled.
 */
package com.dalrafen.daogrskitchen.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class InitService extends IntentService {
    /**
     * Android instantiates services through a no-argument constructor, which here names the worker
     * thread.
     */
    public InitService() {
        this("InitService");
    }

    public InitService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.d("InitService", "onHandleIntent: ");
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        UMShareAPI.get(KitchenDiaryApplication.getInstance());
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //x5浏览器初始化
        QbSdk.initX5Environment(KitchenDiaryApplication.getInstance(), null);
        //友盟
        MobclickAgent.setDebugMode(false);
        //极光推送注册
        JPushInterface.init(getApplicationContext());
        // Keeps only the most recent push notification in the tray.
        JPushInterface.setLatestNotificationNumber(getApplicationContext(), 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes to the foreground with notification id 1 as soon as the service is created, before
        // any intent is handled.
        startForeground(1, new Notification());
    }
}
