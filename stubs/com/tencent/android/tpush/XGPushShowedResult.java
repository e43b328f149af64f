// Stand-in for Tencent XG push's "notification shown" result.
package com.tencent.android.tpush;

public class XGPushShowedResult {

	private final String title;
	private final String content;
	private final String customContent;
	private final String activity;
	private final int notificationActionType;

	public XGPushShowedResult(String title, String content, String customContent, String activity,
			int notificationActionType) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
		this.activity = activity;
		this.notificationActionType = notificationActionType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public String getActivity() {
		return activity;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}
}
