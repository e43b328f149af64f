/*
 * Formats the current moment as a 19-character local timestamp, using a new SimpleDateFormat on
 * each call so that no formatter instance is shared.
 */
package cn.com.talvonia.zhuhai.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date());
    }
}
