// Stand-in for Umeng share's service config: records the platform set-up.
package com.umeng.socialize.bean;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {

	private UMWXHandler wxCircleHandler;
	private UMSsoHandler ssoHandler;
	private String qqAppId, qqUrl;

	public UMWXHandler supportWXCirclePlatform(Context context, String appId, String url) {
		wxCircleHandler = new UMWXHandler(appId, url);
		return wxCircleHandler;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		ssoHandler = handler;
	}

	public void supportQQPlatform(Context context, String appId, String url) {
		qqAppId = appId;
		qqUrl = url;
	}
}
