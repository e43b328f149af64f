/*
 * Reads and writes one boolean lock flag under the preference name sp_framework_lock through
 * SPUtils. A flag that was never set reads as false.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;

public class SharedPreferenceUtils {

    public static void setLockStatus(Context context, boolean lockStatus) {
        SPUtils.put(context, "sp_framework_lock", lockStatus);
    }

    public static boolean getLockStatus(Context context) {
        return (boolean) SPUtils.get(context, "sp_framework_lock", false);
    }
}
