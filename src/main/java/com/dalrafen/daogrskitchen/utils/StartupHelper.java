package com.dalrafen.daogrskitchen.utils;

import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * 记录首页启动的时刻，并在日志里给出从进程启动到首页的用时（冷启动耗时）
 */
public class StartupHelper {

    private static final String TAG = "StartupHelper";

    private static StartupHelper instance;

    private long startTime;

    public static synchronized StartupHelper getInstance() {
        if (instance == null) {
            instance = new StartupHelper();
        }
        return instance;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG, "start: " + (startTime - Process.getStartElapsedRealtime()) + " ms since process start");
        } else {
            Log.d(TAG, "start: " + startTime);
        }
    }
}
