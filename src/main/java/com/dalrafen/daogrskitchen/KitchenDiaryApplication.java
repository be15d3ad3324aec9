/*
 * Sets up process-wide services when the app starts and handles app-level restart and logout.
 * attachBaseContext installs MultiDex before onCreate runs. onCreate stores the static instance
 * and sets up logging, the share library and the verification SDK in every process. The remaining
 * startup work runs only in the process named after the package. A configuration change schedules
 * a relaunch one second ahead and then kills the process. exit() clears the stored account and
 * push state on a worker thread and reopens WXEntryActivity in a fresh task.
 */
package com.dalrafen.daogrskitchen;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.DeviceResponse;
import com.dalrafen.daogrskitchen.bean.PictureBean;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.crash.AppInitializer;
import com.dalrafen.daogrskitchen.crash.CrashCallback;
import com.dalrafen.daogrskitchen.database.SearchHistoryDao;
import com.dalrafen.daogrskitchen.service.InitService;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.dalrafen.daogrskitchen.utils.ThreadUtils;
import com.dalrafen.daogrskitchen.wxapi.WXEntryActivity;
import com.umeng.socialize.Config;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

public class KitchenDiaryApplication extends Application implements CrashCallback {

    /**
     * Created and initialised only in the main process, so it stays null in any other process.
     */
    private AppInitializer manager;

    /**
     * Public mutable device state that other screens read and write through getInstance(); nothing
     * here sets it.
     */
    public String currentDeviceId;
    public String selectedWifiDeviceMac;

    public String checkcode = "xxx";

    public DeviceResponse scanDevice;

    /**
     * Static and assigned only in the main-process branch of onCreate, so in other processes it
     * remains null.
     */
    public static CopyOnWriteArrayList<PictureBean> list_yun_pictures_path;

    /**
     * Set at the start of onCreate; getInstance() returns null if it is called before that.
     */
    private static KitchenDiaryApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the secondary dex files are loaded before onCreate or any
        // other class loading depends on them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Config.DEBUG = true;
        Config.REDIRECT_URL = "http://www.vendor.example";
        Log.d("KitchenDiaryApplication", "dev  onCreate: " + Config.DEBUG);
        Logger.addLogAdapter(new AndroidLogAdapter());
        JVerificationInterface.init(this, new RequestCallback() {
            @Override
            public void onResult(int code, Object result) {
                // The callback result is cast to String, so the SDK must deliver a String or null
                // here; any other type throws ClassCastException.
                logInitResult(code, (String) result);
            }

            public void logInitResult(int code, String result) {
                Log.d("MyApp", "[init] code = " + code + " result = " + result);
            }
        });
        JVerificationInterface.setDebugMode(true);

        // getProcessName returns an empty string when no running process matches this pid, and
        // that fails the comparison, so the main-process setup is skipped in that case too.
        if (getProcessName(this).equals(getPackageName())) {
            LanguageUtils.getInstance();

            SearchHistoryDao.getInstance().init();
            // From API 26 onward, a service started from the background must be started as a
            // foreground service.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, InitService.class));// 跑后台服务InitService
            } else {
                startService(new Intent(this, InitService.class));
            }

            list_yun_pictures_path = new CopyOnWriteArrayList<>();

            manager = AppInitializer.getInstance(this);
            manager.init(getApplicationContext());
            // Runs after AppInitializer, and its failures are only printed, so startup continues
            // either way.
            disableHiddenApiWarning();
            CloudApi.updateDeviceToken();
        }
    }

    /**
     * Each reflective step has its own try block, so a failure in the first does not stop the
     * second from setting the ActivityThread flag.
     */
    private void disableHiddenApiWarning() {
        try {
            Class pkgParserCls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor constructor = pkgParserCls.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver; the object
            // it returns is the target whose mHiddenApiWarningShown field is then set to true.
            Object activityThreadObj = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThreadObj, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static KitchenDiaryApplication getInstance() {
        return instance;
    }

    /**
     * Logged in means the stored open id is non-empty and not the placeholder value "tmp_user";
     * for example, null, "" and "tmp_user" all return false.
     */
    public boolean isLogin() {
        String publicOpenId = WechatAccountStore.getOpenId(this);
        return !TextUtils.isEmpty(publicOpenId) && !publicOpenId.equals("tmp_user");
    }

    @Override
    public void crashFileSaveTo(String crashFilePath) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any configuration change that reaches the application ends the process, and a relaunch
        // is scheduled just before.
        super.onConfigurationChanged(newConfig);
        Log.d("KitchenDiaryApplication", "onConfigurationChanged: " + newConfig.locale.getLanguage());
        restartApp();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for one whose pid matches this process and returns its name,
        // or an empty string if none matches.
        for (ActivityManager.RunningAppProcessInfo procInfo : activityManager.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    private void restartApp() {
        // Builds an alarm that reopens the package's launch activity; FLAG_ONE_SHOT lets the
        // PendingIntent fire only once.
        Intent restartIntent = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        PendingIntent intent = PendingIntent.getActivity(
                getApplicationContext(), 0, restartIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Uses wall-clock RTC time one second (1000 ms) ahead; the alarm is held by the system, so
        // it still fires after this process is killed.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, intent);
    }

    /**
     * exit
     */
    public void exit() {
        // The account, resource-bundle and push cleanup runs asynchronously, so it is not ordered
        // with the activity start below.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                WechatAccountStore.clear(getApplicationContext());
                ResourceBundle.clearCache();
                stopPush();
            }
        });
        Intent intent = new Intent(getApplicationContext(), WXEntryActivity.class);
        // NEW_TASK is required to start an activity from the application context; CLEAR_TASK
        // removes the activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void stopPush() {
        // Removes the push alias using sequence 0, clears all shown notifications, then stops push
        // delivery.
        JPushInterface.deleteAlias(getApplicationContext(), 0);
        JPushInterface.clearAllNotifications(getApplicationContext());
        JPushInterface.stopPush(getApplicationContext());
    }


}
