/*
 * Extends WebView with a horizontal ProgressBar child that its own WebChromeClient shows, updates
 * and hides as loading progresses. Scroll callbacks reposition that child so it stays pinned over
 * the visible content.
 */
package cn.com.talvonia.zhuhai.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.com.talvonia.zhuhai.R;

/**
 * WebView with a thin progress bar along its top edge while a page loads. It sets its own
 * WebChromeClient for that, so callers should only set a WebViewClient.
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// These are AbsoluteLayout params (width, height, x, y): full width, 3 raw pixels high,
		// placed at the content origin.
		progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				3, 0, 0));
		progressbar.setProgressDrawable(getResources().getDrawable(
				R.drawable.custom_progress_bar));
		addView(progressbar);
		setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 加载完成就隐藏进度条
				if (newProgress == 100) {
					// At 100 the bar is hidden, and any later value below 100 makes it visible
					// again.
					progressbar.setVisibility(GONE);
				} else {
					if (progressbar.getVisibility() == GONE) {
						progressbar.setVisibility(VISIBLE);
					}
					progressbar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// 进度条跟着页面滚动，始终留在可见区域的顶部
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		// Absolute positions are in content coordinates, so copying the scroll offsets l and t
		// keeps the bar at the top-left of what is on screen.
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}

}
