// Stand-in for Tencent XG push's "notification clicked" result.
package com.tencent.android.tpush;

public class XGPushClickedResult {

	private final String content;
	private final String customContent;
	private final String activityName;
	private final long actionType;
	private final int notificationActionType;

	public XGPushClickedResult(String content, String customContent, String activityName,
			long actionType, int notificationActionType) {
		this.content = content;
		this.customContent = customContent;
		this.activityName = activityName;
		this.actionType = actionType;
		this.notificationActionType = notificationActionType;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	public String getActivityName() {
		return activityName;
	}

	public long getActionType() {
		return actionType;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}
}
