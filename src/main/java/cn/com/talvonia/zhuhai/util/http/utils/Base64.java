/*
 * Encodes bytes as standard padded Base64 on a single line, because NO_WRAP adds no newlines.
 */
package cn.com.talvonia.zhuhai.util.http.utils;

/**
 * Base64 编码（标准字母表，不换行）。
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
