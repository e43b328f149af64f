/*
 * Routes download-related broadcasts to a PlugActivity by comparing the intent action against
 * fixed action strings. The start actions open the JSON or APK progress dialog. The JSON result
 * action hands the received feature list to initView and closes the JSON dialog. The APK action
 * refreshes the list adapter and rebroadcasts the intent as a completion action, and the server
 * error action closes the activity. Each branch acts on the activity given to the constructor
 * rather than on the Context passed to onReceive; only the error toast uses that Context.
 */
package cn.com.talvonia.zhuhai.plug2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class PlugBroadcastReceiver extends BroadcastReceiver {
	private final String TAG = "PlugBroadcastReceiver";
	private final String APK_MESSAGE_BROADCAST = "com.android.apk";
	private final String ICON_MESSAGE_BROADCAST = "com.android.icon";
	private final String JSON_MESSAGE_BROADCAST = "com.android.json";
	private final String CONNECT_SERVER_ERROR = "com.android.connect.error";
	private final String START_DOWNLOAD_JSON = "com.android.connect.start.json";
	private final String START_DOWNLOAD_APK = "com.android.connect.start.apk";
	private final String APK_DOWNLOAD_OK = "com.android.apk.download.ok";

	/**
	 * Dialog ids passed to the activity's showDialog and dismissDialog; a start action and the
	 * branch that closes its dialog use the same id.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static final int DIALOG_DOWNLOAD_JSON = 1;
	PlugActivity mContext;

	private static final int PACKAGE_NAME_START_INDEX = 8;

	public PlugBroadcastReceiver(PlugActivity context) {
		mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (action.equals(APK_MESSAGE_BROADCAST)) {
			Log.d(TAG, "********APK_MESSAGE_BROADCAST*********");
			// The dialog is dismissed only while mLoadingProgress is non-null.
			if (mContext.mLoadingProgress != null)
				mContext.dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			mContext.listItemAdapter.notifyDataSetChanged();
			

			// The incoming intent is reused with only its action changed, so receivers of the
			// completion action get the same extras.
			intent.setAction(APK_DOWNLOAD_OK);
			mContext.sendBroadcast(intent);
			
			
		} else if (action.equals(ICON_MESSAGE_BROADCAST)) {
			
		} else if (action.equals(JSON_MESSAGE_BROADCAST)) {

			// The extra under key jsonfeature is cast unchecked to an ArrayList of JsonFeature.
			ArrayList<JsonFeature> list = (ArrayList<JsonFeature>) intent.getSerializableExtra("jsonfeature");
			Log.e(TAG, "*****list size=" + list.size());
			
			mContext.initView(list);
			
			if (mContext.mLoadingProgress != null)
			mContext.dismissDialog(DIALOG_DOWNLOAD_JSON);
		
		} else if (action.equals(CONNECT_SERVER_ERROR)) {

			Toast.makeText(context, "获取列表失败,请检查网络", Toast.LENGTH_SHORT).show();
			// Closes the JSON dialog opened by the start action, then finishes the activity,
			// because no list was loaded.
			mContext.dismissDialog(DIALOG_DOWNLOAD_JSON);
			mContext.finish();
		} else if (action.equals(START_DOWNLOAD_JSON)) {

			Log.e(TAG, "******START_DOWNLOAD_JSON****");
			mContext.showDialog(DIALOG_DOWNLOAD_JSON);
			
		} else if (action.equals(START_DOWNLOAD_APK)) {
			Log.e(TAG, "*****START_DOWNLOAD_APK*****");
			mContext.showDialog(DIALOG_DOWNLOAD_PROGRESS);
		}

	}

}
