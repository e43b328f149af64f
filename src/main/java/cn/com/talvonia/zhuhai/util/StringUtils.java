/*
 * Treats null and the zero-length string as empty, while whitespace such as " " is not.
 */
package cn.com.talvonia.zhuhai.util;

public class StringUtils {

    /**
     * null 或 "" 都算空。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
