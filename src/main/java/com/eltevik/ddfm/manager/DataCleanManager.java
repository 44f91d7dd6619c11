/*
 * Measures and deletes the app's internal cache directory and, when external storage is mounted,
 * its external cache directory. Each tree is walked recursively by getFolderSize and deleteDir.
 */
package com.eltevik.ddfm.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用缓存：内部缓存目录与外部缓存目录的大小统计和清除
 */
public class DataCleanManager {

    /**
     * 内部与外部缓存目录的总大小（字节）
     */
    public static long getTotalCacheSizeLong(Context context) {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external directory counts only when storage is mounted. getExternalCacheDir can
        // still return null, which getFolderSize treats as 0 bytes.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return cacheSize;
    }

    /**
     * 清除内部与外部缓存目录下的内容
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件或目录（含其下所有内容）
     *
     * @return 全部删除成功时为 true
     */
    public static boolean deleteDir(File dir) {
        // A null or missing target counts as success, so clearing an already-cleared cache returns
        // true.
        if (dir == null || !dir.exists()) {
            return true;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        // Children are deleted depth-first before the directory itself, because File.delete fails
        // on a non-empty directory. The first failure stops the walk and returns false.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }
}
