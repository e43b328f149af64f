// Stand-in for Umeng share's platform handler base.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
}
