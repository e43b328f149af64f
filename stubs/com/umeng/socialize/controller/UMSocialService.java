// Stand-in for Umeng share's UMSocialService: postShare records platform and content and reports success (200) on the UI thread; nothing is sent.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;

public class UMSocialService {

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private String appWebSite;
	private CircleShareContent shareMedia;
	private SHARE_MEDIA postedPlatform;
	private String postedContent;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setAppWebSite(String url) {
		appWebSite = url;
	}

	public void setShareMedia(CircleShareContent media) {
		shareMedia = media;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void postShare(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.SnsPostListener listener) {
		postedPlatform = platform;
		postedContent = shareContent;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(platform, 200, new SocializeEntity());
			}
		});
	}

	/** Stand-in only: the platform of the last post. */
	public SHARE_MEDIA getPostedPlatform() {
		return postedPlatform;
	}

	/** Stand-in only: the share content at the last post. */
	public String getPostedContent() {
		return postedContent;
	}
}
