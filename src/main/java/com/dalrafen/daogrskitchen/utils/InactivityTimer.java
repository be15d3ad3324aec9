/*
 * Finishes an activity after five minutes without reported activity. Each onActivity call cancels
 * the pending finish and schedules a new one on the main thread, so only one is pending. onPause
 * and shutdown cancel it, and onResume restarts the countdown.
 */
package com.dalrafen.daogrskitchen.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 一段时间没有操作就关闭界面（扫码界面长时间开着相机会耗电）
 */
public final class InactivityTimer {

    private static final String TAG = InactivityTimer.class.getSimpleName();
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            Log.i(TAG, "Finishing activity due to inactivity");
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity) {
        this.activity = activity;
    }

    /**
     * 有操作：重新计时
     */
    public void onActivity() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    public void onResume() {
        onActivity();
    }

    public void onPause() {
        handler.removeCallbacks(finishTask);
    }

    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
