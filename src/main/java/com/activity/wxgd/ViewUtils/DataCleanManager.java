/*
 * Empties the cache and files directories by walking each one and deleting children depth first.
 * The directories themselves are kept.
 */
package com.activity.wxgd.ViewUtils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /** 清除内部缓存(/data/data/包名/cache) */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** 清除外部缓存(SD卡/Android/data/包名/cache) */
    public static void cleanExternalCache(Context context) {
        // The external cache is cleaned only while storage is mounted; a null getExternalCacheDir
        // result is skipped by deleteFilesByDirectory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /** 清除/data/data/包名/files下的内容 */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        for (File item : directory.listFiles()) {
            if (item.isDirectory()) {
                // Contents go first, because File.delete fails on a non-empty directory.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
