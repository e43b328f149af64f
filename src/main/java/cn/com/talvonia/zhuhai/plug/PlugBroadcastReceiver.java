/*
 * Turns the custom broadcasts registered by PlugActivity into UI actions on that activity. These
 * actions show or dismiss the two loading dialogs, pass the downloaded feature list to initView,
 * close the activity on a connection error, and forward installed package names to
 * packageNameCompare. The action strings and dialog ids repeat those in PlugActivity and must stay
 * equal to them.
 */
package cn.com.talvonia.zhuhai.plug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * 功能：广播接收者
 */
public class PlugBroadcastReceiver extends BroadcastReceiver {
	private final String TAG = "PlugBroadcastReceiver";
	/** action id **/
	private final String APK_MESSAGE_BROADCAST = "com.android.apk";
	private final String ICON_MESSAGE_BROADCAST = "com.android.icon";
	private final String JSON_MESSAGE_BROADCAST = "com.android.json";
	private final String CONNECT_SERVER_ERROR = "com.android.connect.error";
	private final String START_DOWNLOAD_JSON = "com.android.connect.start.json";
	private final String START_DOWNLOAD_APK = "com.android.connect.start.apk";
	private final String APK_INSTALL_SUCCESS = "com.android.apk.install.success";
	/** 对话框id用于区分 **/
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static final int DIALOG_DOWNLOAD_JSON = 1;
	PlugActivity mContext;

	public PlugBroadcastReceiver(PlugActivity context) {
		mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(APK_MESSAGE_BROADCAST)) {
			// dismissDialog throws for an id that was never shown, so the guard skips dismissal
			// while no loading dialog has been created.
			if (mContext.mLoadingProgress != null) {
				mContext.dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			}
		} else if (action.equals(ICON_MESSAGE_BROADCAST)) {
			// 图标广播不做处理
		} else if (action.equals(JSON_MESSAGE_BROADCAST)) {

			// The sender must put an ArrayList of JsonFeature under "jsonfeature"; the cast is
			// unchecked.
			@SuppressWarnings("unchecked")
			ArrayList<JsonFeature> list = (ArrayList<JsonFeature>) intent
					.getSerializableExtra("jsonfeature");
			Log.e(TAG, "*****list size=" + list.size());
			mContext.initView(list);
			if (mContext.mLoadingProgress != null) {
				mContext.dismissDialog(DIALOG_DOWNLOAD_JSON);
			}
		} else if (action.equals(CONNECT_SERVER_ERROR)) {
			Toast.makeText(context, "获取列表失败,请检查网络", Toast.LENGTH_SHORT).show();
			// Expects START_DOWNLOAD_JSON to have shown this dialog first. finish then closes the
			// screen, because there is no list to display.
			mContext.dismissDialog(DIALOG_DOWNLOAD_JSON);
			mContext.finish();
		} else if (action.equals(START_DOWNLOAD_JSON)) {

			Log.e(TAG, "******START_DOWNLOAD_JSON****");
			mContext.showDialog(DIALOG_DOWNLOAD_JSON);
		} else if (action.equals(START_DOWNLOAD_APK)) {

			Log.e(TAG, "*****START_DOWNLOAD_APK*****");
			mContext.showDialog(DIALOG_DOWNLOAD_PROGRESS);
		} else if (action.equals(APK_INSTALL_SUCCESS)) {
			Log.e(TAG, "*******************************");
			// The data must be a package: URI; the 8-character prefix is removed exactly as in
			// InstallationReceiver.
			String packageName = intent.getDataString();
			if (packageName != null
					&& packageName.length() > PACKAGE_NAME_START_INDEX) {
				packageName = packageName
						.substring(PACKAGE_NAME_START_INDEX);
				Log.e(TAG, "**********" + packageName);
				mContext.packageNameCompare(packageName);
			}
		}
	}

	private static final int PACKAGE_NAME_START_INDEX = 8; // package:com.xxx.xxx
															// 其中package:这8个字符要去掉
}
