/*
 * Shows a tax calculator page from the app's bundled assets in a WebView with JavaScript enabled.
 * initView picks one of four asset pages by a numeric constant. It then turns on DOM storage, file
 * access and an 8 MB application cache in the app's cache directory, and keeps followed links
 * inside the same WebView.
 */
package cn.com.talvonia.zhuhai.tax;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.talvonia.zhuhai.BaseActivity;
import cn.com.talvonia.zhuhai.R;

public class TaxCountActivity extends BaseActivity{
	private WebView mWebView;
	private final int QYSDS = 1,SFS = 2,XGMNS = 3,YBNSR = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_count);
		initView();
		initTitle(View.VISIBLE, "企业所得税计算", View.INVISIBLE);
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.wv_tax_count);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// With the flag fixed to XGMNS, only the xgmns.html asset is loaded.
		int webview_flag = XGMNS;
		switch (webview_flag) {
		case QYSDS:
			mWebView.loadUrl("file:///android_asset/qysds.htm");
			break;
		case SFS:
			mWebView.loadUrl("file:///android_asset/xfs.htm");
			break;
		case XGMNS:
			mWebView.loadUrl("file:///android_asset/xgmns.html");
			break;
		case YBNSR:
			mWebView.loadUrl("file:///android_asset/ybnsr.htm");
			break;
		default:
			break;
		}
		
		
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheMaxSize(1024*1024*8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath(); 
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation in this WebView instead
				// of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	
}
