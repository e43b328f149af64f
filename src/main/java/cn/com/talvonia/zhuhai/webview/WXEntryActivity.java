/*
 * Extends WXCallbackActivity unchanged and declares no members of its own.
 */
package cn.com.talvonia.zhuhai.webview;

import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	
}
