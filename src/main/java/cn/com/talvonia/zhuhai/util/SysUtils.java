/*
 * Answers connectivity questions through ConnectivityManager, each call looking up the service
 * afresh.
 */
package cn.com.talvonia.zhuhai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SysUtils {

    /**
     * Wi-Fi 是否已连接。需要 ACCESS_NETWORK_STATE 权限。
     */
    public static boolean isWiFiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A missing NetworkInfo, for example on a device without Wi-Fi, yields false rather than
        // an exception.
        return info != null && info.isConnected();
    }

    /**
     * 是否有任意可用网络。
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, so this returns false offline.
        return info != null && info.isConnected();
    }
}
