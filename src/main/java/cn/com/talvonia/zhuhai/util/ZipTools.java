/*
 * Opens a zip archive and hands back its stream positioned at the first non-directory entry,
 * skipping any leading folder entries.
 */
package cn.com.talvonia.zhuhai.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipTools {

    /**
     * 打开 zip 文件，返回第一个文件条目的内容流。读完后由调用方关闭。
     */
    public static InputStream UpZipFile(String zipPath) throws Exception {
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            if (!entry.isDirectory()) {
                // The returned ZipInputStream yields only this entry's bytes, with read returning
                // -1 at the entry's end, and closing it also closes the underlying file.
                return zis;
            }
        }
        zis.close();
        throw new IOException("zip 中没有文件: " + zipPath);
    }
}
