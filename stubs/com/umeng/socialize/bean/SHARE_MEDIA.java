// Stand-in for Umeng share's platform enum (the platforms the app shares to).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN_CIRCLE, TENCENT, SINA, QQ
}
