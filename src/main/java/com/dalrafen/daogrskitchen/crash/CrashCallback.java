/*
 * Receives the absolute path of each crash log once it has been written.
 */
package com.dalrafen.daogrskitchen.crash;

/**
 * 崩溃日志写入文件后回调
 */
public interface CrashCallback {
    void crashFileSaveTo(String crashFilePath);
}
