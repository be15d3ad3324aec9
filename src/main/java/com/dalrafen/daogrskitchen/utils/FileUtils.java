/*
 * Recursively deletes files and directories, or sums file sizes. A null path is ignored by
 * deletion and measures 0.
 */
package com.dalrafen.daogrskitchen.utils;

import java.io.File;

/**
 * 文件工具：删除目录、统计大小
 */
public class FileUtils {

    /**
     * 删除目录（连同其中所有文件）；给的是文件时删除这个文件
     */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete cannot remove a non-empty directory;
        // failed deletes are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 文件的字节数；目录时为其中所有文件之和
     */
    public static long getFileLength(String path) {
        if (path == null) {
            return 0;
        }
        return length(new File(path));
    }

    private static long length(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or an unreadable directory; a missing path counts as
        // 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += length(child);
        }
        return size;
    }
}
