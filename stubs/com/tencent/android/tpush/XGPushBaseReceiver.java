// Stand-in for Tencent XG push's receiver base: turns intents built by textMessageIntent/notificationShowedIntent (or sent with ACTION_NOTIFICATION_CLICKED) into the callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.standin.TEXT_MESSAGE";
	public static final String ACTION_NOTIFICATION_SHOWED = "com.tencent.android.tpush.standin.NOTIFICATION_SHOWED";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.tencent.android.tpush.standin.NOTIFICATION_CLICKED";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_CONTENT = "content";
	private static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	/** Stand-in only: the intent that delivers a text message to a receiver. */
	public static Intent textMessageIntent(String title, String content, String customContent) {
		return message(ACTION_TEXT_MESSAGE, title, content, customContent);
	}

	/** Stand-in only: the intent that reports a shown notification to a receiver. */
	public static Intent notificationShowedIntent(String title, String content, String customContent) {
		return message(ACTION_NOTIFICATION_SHOWED, title, content, customContent);
	}

	private static Intent message(String action, String title, String content, String customContent) {
		return new Intent(action).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CONTENT, content)
				.putExtra(EXTRA_CUSTOM_CONTENT, customContent);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the three actions below reach a callback. The register, unregister and tag
		// callbacks are never raised here, though the SDK reports those results. A clicked result
		// always has a null activity name and zero action types, which the SDK fills in.
		String title = intent.getStringExtra(EXTRA_TITLE);
		String content = intent.getStringExtra(EXTRA_CONTENT);
		String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (ACTION_TEXT_MESSAGE.equals(intent.getAction()))
			onTextMessage(context, new XGPushTextMessage(title, content, custom));
		else if (ACTION_NOTIFICATION_SHOWED.equals(intent.getAction()))
			onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom, null, 0));
		else if (ACTION_NOTIFICATION_CLICKED.equals(intent.getAction()))
			onNotifactionClickedResult(context, new XGPushClickedResult(content, custom, null, 0, 0));
	}

	public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onSetTagResult(Context context, int errorCode, String tag);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);
}
