// Stand-in for Umeng share's Tencent Weibo handler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
