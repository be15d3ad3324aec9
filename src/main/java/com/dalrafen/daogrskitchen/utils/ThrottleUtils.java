package com.dalrafen.daogrskitchen.utils;

import android.os.SystemClock;

/**
 * 操作节流：一秒内只放行一次
 */
public class ThrottleUtils {

    private static final long INTERVAL = 1000;

    private static long lastTime;

    public static synchronized boolean isIntervalElapsed() {
        long now = SystemClock.elapsedRealtime();
        if (lastTime == 0 || now - lastTime >= INTERVAL) {
            lastTime = now;
            return true;
        }
        return false;
    }
}
