// Stand-in for Tencent XG push's XGPushManager: records the registered account and tags (no push service).
package com.tencent.android.tpush;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XGPushManager {

	private static String account;
	private static final List<String> tags = new ArrayList<String>();
	private static XGBasicPushNotificationBuilder notificationBuilder;

	/** Records the account and reports success with a placeholder device token. */
	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		XGPushManager.account = account;
		if (callback != null)
			callback.onSuccess("DEVICE_TOKEN_PLACEHOLDER", 0);
	}

	public static void setTag(Context context, String tag) {
		if (!tags.contains(tag))
			tags.add(tag);
	}

	public static void setPushNotificationBuilder(Context context, int id,
			XGBasicPushNotificationBuilder builder) {
		notificationBuilder = builder;
	}

	/** Stand-in only: the last registered account. */
	public static String getAccount() {
		return account;
	}

	/** Stand-in only: the tags set so far, in order. */
	public static List<String> getTags() {
		return Collections.unmodifiableList(tags);
	}
}
