/*
 * Installs a process-wide uncaught-exception handler that writes the stack trace to a timestamped
 * file under files/crash. It reports that path to the callback, then passes the throwable on to
 * whatever handler was installed before. getInstance must be followed by init, which records the
 * earlier handler and the crash directory before taking over.
 */
package com.dalrafen.daogrskitchen.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃处理：未捕获的异常写入 files/crash 下的文件，告诉回调文件位置，再交给系统原来的处理
 */
public class AppInitializer implements Thread.UncaughtExceptionHandler {

    private static AppInitializer instance;

    private final CrashCallback callback;
    private File crashDir;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private AppInitializer(CrashCallback callback) {
        this.callback = callback;
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) {
            // Only the first context counts: the callback is fixed when the singleton is built,
            // and contexts passed later are ignored.
            instance = new AppInitializer(context instanceof CrashCallback ? (CrashCallback) context : null);
        }
        return instance;
    }

    public void init(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        // Captured before the replacement, or the chain to the earlier handler would be lost.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // A failure while writing is printed and swallowed, so the earlier handler still runs and
        // the process ends as it normally would.
        try {
            crashDir.mkdirs();
            File file = new File(crashDir, "crash-" + System.currentTimeMillis() + ".log");
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            throwable.printStackTrace(writer);
            writer.close();
            if (callback != null) {
                callback.crashFileSaveTo(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
