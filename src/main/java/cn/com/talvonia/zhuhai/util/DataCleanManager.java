/*
 * Clears app data by emptying directories while leaving the directories themselves in place.
 * databases and shared_prefs are located as siblings of getFilesDir() under the app's data
 * directory.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据。
 */
public class DataCleanManager {

    /** 清除 databases 目录下的所有文件 */
    public static void cleanDatabases(Context context) {
        deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "databases"));
    }

    /** 清除 shared_prefs 目录下的所有文件 */
    public static void cleanSharedPreference(Context context) {
        deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "shared_prefs"));
    }

    /** 清除内部缓存目录的内容 */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /** 按名称删除数据库 */
    public static void cleanDatabaseByName(Context context, String dbName) {
        // deleteDatabase removes the named database together with its journal files.
        context.deleteDatabase(dbName);
    }

    /** 删除目录里的内容，保留目录本身 */
    private static void deleteFilesByDirectory(File directory) {
        // A missing path or an ordinary file is ignored.
        if (!directory.isDirectory()) {
            return;
        }
        for (File item : directory.listFiles()) {
            // Subdirectories are emptied first because File.delete fails on a non-empty directory;
            // the now-empty directory is then deleted below.
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
