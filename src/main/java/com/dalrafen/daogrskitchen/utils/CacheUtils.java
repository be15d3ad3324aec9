/*
 * Clears a cache directory by delegating to FileUtils.deleteDir.
 */
package com.dalrafen.daogrskitchen.utils;

/**
 * 清除缓存目录，由 FileUtils 完成（缓存大小见 FileUtils.getFileLength）
 */
public class CacheUtils {

    public static void deleteDir(String path) {
        FileUtils.deleteDir(path);
    }
}
