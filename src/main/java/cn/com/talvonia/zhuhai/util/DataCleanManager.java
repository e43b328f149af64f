package cn.com.talvonia.zhuhai.util;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据。出错只打印，不抛出。
 */
public class DataCleanManager {

    /** 清除 databases 目录下的所有文件 */
    public static void cleanDatabases(Context context) {
        try {
            deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "databases"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 清除 shared_prefs 目录下的所有文件 */
    public static void cleanSharedPreference(Context context) {
        try {
            deleteFilesByDirectory(new File(context.getFilesDir().getParent(), "shared_prefs"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 清除内部缓存目录的内容 */
    public static void cleanInternalCache(Context context) {
        try {
            deleteFilesByDirectory(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 按名称删除数据库 */
    public static void cleanDatabaseByName(Context context, String dbName) {
        try {
            context.deleteDatabase(dbName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 删除目录里的内容，保留目录本身 */
    private static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
