// Stand-in for Umeng share's WeChat handler: records app id, URL and moments title.
package com.umeng.socialize.sso;

public class UMWXHandler extends UMSsoHandler {

	private final String appId;
	private final String url;
	private String circleTitle;

	public UMWXHandler(String appId, String url) {
		this.appId = appId;
		this.url = url;
	}

	public void setCircleTitle(String title) {
		circleTitle = title;
	}
}
