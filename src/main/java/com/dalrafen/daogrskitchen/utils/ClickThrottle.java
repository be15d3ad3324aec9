/*
 * Keeps two static timestamps shared by every caller in the process: one throttles repeated
 * clicks, the other spots double taps.
 */
package com.dalrafen.daogrskitchen.utils;

import android.os.SystemClock;

/**
 * 点击节流：防止连点，以及识别双击
 */
public class ClickThrottle {

    /**
     * 两次有效点击之间至少间隔的时间
     */
    private static final long CLICK_INTERVAL = 1000;
    /**
     * 两次点击在这个时间内算双击
     */
    private static final long DOUBLE_CLICK_WINDOW = 500;

    private static long lastClickTime;
    private static long lastTapTime;

    /**
     * 距上次有效点击已超过间隔时返回 true，并把这次记为有效点击
     */
    public static synchronized boolean isClickIntervalElapsed() {
        long now = SystemClock.elapsedRealtime();
        // Zero marks that no click has happened yet. E.g. with clicks at 5000, 5600 and 6000 ms,
        // the first and third pass; the second is dropped and does not move the timestamp.
        if (lastClickTime == 0 || now - lastClickTime >= CLICK_INTERVAL) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * 这次点击与上次点击相隔不到双击时间时返回 true（双击），双击之后重新计
     */
    public static synchronized boolean isWithinDoubleClickWindow() {
        long now = SystemClock.elapsedRealtime();
        if (lastTapTime != 0 && now - lastTapTime < DOUBLE_CLICK_WINDOW) {
            // Reset so that a third quick tap starts a new pair instead of counting as another
            // double.
            lastTapTime = 0;
            return true;
        }
        lastTapTime = now;
        return false;
    }
}
