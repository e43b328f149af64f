/*
 * Shows a web page in a ProgressWebView and lets the user share the page's heading and URL through
 * a panel of share targets. The heading is read in two ways: a JavaScript bridge reports it when
 * each page finishes, and a background thread refetches the page HTML through PageService so
 * onClick can search it for a first-level heading. Both paths write the fields sharedTitle,
 * currentUrl and htmlcode, which the share targets read later. Targets post either through the
 * single mController social service or through plain intents for chat, SMS and mail. The back key
 * closes the panel first and then walks back through the web history.
 */
package cn.com.talvonia.zhuhai.webview;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.LinkMeManageActivity;
import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.webview.services.PageService;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is the click listener for the back button, the share button and the eight target
 * buttons, and onClick dispatches on the view id.
 */
public class SharedActivity extends Activity implements
		android.view.View.OnClickListener {
	
	private ProgressWebView webView;
	private TextView titleTv;
	private Context mContext;
	private ImageView shareBtn;
	private ImageView backBtn;
	/**
	 * Handler.show sets this when a page finishes, and the regex in onClick overwrites it when
	 * htmlcode has a matching heading; it stays null until one of them succeeds.
	 */
	String sharedTitle;
	private String wei_appID;
	private LinearLayout shareLayout;
	private ScaleAnimation saHide;
	private ScaleAnimation saShow;
	/**
	 * Written on a background thread in onPageFinished and read on the UI thread in onClick.
	 */
	private String htmlcode;
	/**
	 * A single service instance whose content and config persist between clicks, so one target can
	 * post content that an earlier target set.
	 */
	final UMSocialService mController = UMServiceFactory
					.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharedtest);
		// 获取上下文对象
		mContext = this;
		// Without extras currentUrl stays null, which makes initView load the default list page.
		if (getIntent().getExtras() != null) {
			parenturl = getIntent().getExtras().getString("webViewUrl");
			Log.e("SharedActivity", "******parenturl=" + parenturl);
			titleName = getIntent().getExtras().getString("titleName");
			currentUrl = parenturl;
		}
		// 获取字体大小信息
		SharedPreferences preferences = getSharedPreferences("Database",
				Context.MODE_PRIVATE);
		// Saved text-size choice, defaulting to 1 when none is stored; initView maps 0 to smaller
		// text, 2 to larger text and any other value to normal.
		script = preferences.getInt(LinkMeManageActivity.EDITOR_KEY, 1);
		// 微信图文分享id
		wei_appID = "YOUR_WECHAT_APP_ID";

		initView();
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.webView_title);
		titleTv.setText(!TextUtils.isEmpty(titleName) ?titleName  : "掌上税务");
		// 分享按钮
		shareBtn = (ImageView) findViewById(R.id.Btn_shared);
		// 返回键
		backBtn = (ImageView) findViewById(R.id.Btn_webView_back);
		// 分享弹出窗口
		shareLayout = (LinearLayout) findViewById(R.id.layout_share);

		// Stays hidden until shouldOverrideUrlLoading sees a detail page URL.
		shareBtn.setVisibility(View.INVISIBLE);
		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.loadUrl(currentUrl == null ? getString(R.string.servicaddress) + "/PageListServlet?type=3" : currentUrl);
		// 设置javascript支持
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposed to page scripts as window.handler; the script injected in onPageFinished calls
		// its show method.
		webView.addJavascriptInterface(new Handler(), "handler");
		// 设置缩放加载
		webView.getSettings().setBuiltInZoomControls(true);
		// 自适应加载
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		WebSettings webSettings = webView.getSettings();
		if (script == 0) {
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		} else if (script == 2) {
			webSettings.setTextSize(WebSettings.TextSize.LARGER);
		} else {
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		}
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				// Passes the whole body HTML to Handler.show, which extracts the heading into
				// sharedTitle.
				view.loadUrl("javascript:window.handler.show(document.body.innerHTML);");
				currentUrl = webView.getUrl();
				
				// The fetch runs off the UI thread, and its result lands in htmlcode whenever it
				// finishes, in no fixed order relative to later page loads.
				Thread thread = new Thread(){
					@Override
					public void run() {
						htmlcode=PageService.getHtml(currentUrl);
					}
				}; 
				thread.start();
				
				super.onPageFinished(view, url);
			}

			// 仅在详情页显示分享按钮
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only URLs containing the detail servlet name reveal the share button; returning
				// the super result lets the WebView load the URL itself.
				if (url.indexOf("PageDetailServlet") >= 0) {
					shareBtn.setVisibility(View.VISIBLE);
				} else {
					shareBtn.setVisibility(View.INVISIBLE);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		Button BtnToWeeixin = (Button) findViewById(R.id.BtnToWeeixin);
		Button BtnToWeixinFriend = (Button) findViewById(R.id.BtnToWeixinFriend);
		Button BtnToTencent = (Button) findViewById(R.id.BtnToTencent);
		Button BtnToSina = (Button) findViewById(R.id.BtnToSina);
		Button BtnToQQ = (Button) findViewById(R.id.BtnToQQ);
		Button BtnToQZone = (Button) findViewById(R.id.BtnToQZone);
		Button BtnToSMS = (Button) findViewById(R.id.BtnToSMS);
		Button BtnToMail = (Button) findViewById(R.id.BtnToMail);
		BtnToWeeixin.setOnClickListener(this);
		BtnToWeixinFriend.setOnClickListener(this);
		BtnToTencent.setOnClickListener(this);
		BtnToSina.setOnClickListener(this);
		BtnToQQ.setOnClickListener(this);
		BtnToQZone.setOnClickListener(this);
		BtnToSMS.setOnClickListener(this);
		BtnToMail.setOnClickListener(this);
		backBtn.setOnClickListener(SharedActivity.this);
		shareBtn.setOnClickListener(SharedActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Btn_webView_back:
			SharedActivity.this.finish();
			break;
		case R.id.Btn_shared:
			if (shareLayout != null && shareLayout.getVisibility() == View.GONE) {
				uiHandler.sendEmptyMessage(0);
				showShareLinear();
				String regex = "<[Hh]1>.*?</[Hh]1>";
				Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
				// htmlcode is whatever the most recent background fetch stored. It may belong to
				// an earlier page if that fetch is still running, and is null until a fetch succeeds.
				Matcher matcher = pattern.matcher(htmlcode == null ? "" : htmlcode);
				while (matcher.find()) {
					// For "<h1>Tax</h1>" the closing tag starts at index 7, so the match passes
					// and substring(4, 7) gives "Tax". A one-character heading puts the closing
					// tag at index 5 and is skipped. Each later match overwrites the previous one.
					if (matcher.group().indexOf("</h1>") > 5 || matcher.group().indexOf("</H1>") > 5) {
							sharedTitle = matcher.group().substring(4,matcher.group().length() - 5) + "\n"; // 获取分享内容
					}
				}
				// Acts as the default content for targets that do not set their own.
				mController.setShareContent(sharedTitle);

				mController.setAppWebSite(currentUrl);
			} else {
				hideShareLinear();
			}
			break;
		case R.id.BtnToWeeixin:
			CircleShareContent circleMedia = new CircleShareContent(new UMImage(
					SharedActivity.this,
					"http://mobile.shareapp.example/update/img/logo.png"));
			circleMedia.setShareContent(sharedTitle);

			mController.setShareMedia(circleMedia);
			// The circle share links to currentUrl and uses sharedTitle as its title.
			UMWXHandler weixinCircleHandler = mController.getConfig()
					.supportWXCirclePlatform(SharedActivity.this, wei_appID,
							currentUrl);
			weixinCircleHandler.setCircleTitle(sharedTitle);
			shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.BtnToWeixinFriend:
			// Skips the social service and sends the title and URL as plain text straight to a
			// fixed external component.
			Intent wx_intent = new Intent();
			ComponentName comp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI");
			wx_intent.setComponent(comp);
			wx_intent.setAction(Intent.ACTION_SEND);
			wx_intent.setType("text/*");
			wx_intent
					.putExtra(Intent.EXTRA_TEXT, sharedTitle + "  " + currentUrl); // 分享字符串加地址
			startActivity(wx_intent);
			break;
		case R.id.BtnToTencent:
			mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
			mController.setShareContent(sharedTitle + "  " + currentUrl);
			shareToPlatform(SHARE_MEDIA.TENCENT);
			break;
		case R.id.BtnToSina:
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			// No content is set here, so the post uses whatever content mController last received,
			// normally the title set when the panel opened.
			shareToPlatform(SHARE_MEDIA.SINA);
			break;
		case R.id.BtnToQQ:
			mController.getConfig()
					.supportQQPlatform(SharedActivity.this, "YOUR_QQ_APP_ID",
							currentUrl);
			mController.setShareContent(sharedTitle + "  " + currentUrl);
			shareToPlatform(SHARE_MEDIA.QQ);
			break;
		case R.id.BtnToQZone:
			Toast.makeText(SharedActivity.this, "本端口暂未开放，请过段时间再试", Toast.LENGTH_LONG).show();
			break;
		case R.id.BtnToSMS:
			sharedToSMS();
			break;
		case R.id.BtnToMail:
			sendToMail();
			break;
		default:
			break;
		}
		// Runs after every case, so any target choice also closes the panel.
		shareLayout.setVisibility(View.GONE);
	}

	// 通过友盟发布分享并提示结果
	private void shareToPlatform(SHARE_MEDIA shareFlag) {
		// The outcome is reported only as toasts: eCode 200 counts as success, and -101 adds a
		// not-authorized note to the failure text.
		mController.postShare(mContext, shareFlag, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				Toast.makeText(mContext, "开始分享.", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				if (eCode == 200) {
					Toast.makeText(mContext, "分享成功.", Toast.LENGTH_SHORT).show();
				} else {
					String eMsg = "";
					if (eCode == -101) {
						eMsg = "没有授权";
					}
					Toast.makeText(mContext,
							"分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	// 短信分享
	private void sharedToSMS() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		// The title and URL are joined with no separator between them.
		intent.putExtra("sms_body", sharedTitle + currentUrl);// 设置短信内容
		startActivityForResult(intent, 0);// 开始分享
	}

	/**
	 * 通过电子邮件分享
	 */
	private void sendToMail() {
		Intent emailintent = new Intent(Intent.ACTION_SEND);
		emailintent.putExtra(Intent.EXTRA_TEXT, sharedTitle + ":" + currentUrl);
		emailintent.putExtra(Intent.EXTRA_SUBJECT, sharedTitle); // 邮件主题
		emailintent.setType("message/rfc822"); // 分享邮件显示支持
		startActivityForResult(emailintent, 1);
	}

	String currentUrl;
	String parenturl = "";
	private String titleName;

	/**
	 * 返回键设置，先收起分享窗口，再返回上一级或关闭页面
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean backStatus = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& shareLayout.getVisibility() == View.VISIBLE) {
			hideShareLinear();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& !parenturl.equals(currentUrl)) {
			shareBtn.setVisibility(View.INVISIBLE);
			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
			} else {
				finish();// 关闭当前页面
			}
		} else {
			backStatus = super.onKeyDown(keyCode, event);
		}
		return backStatus;
	}

	// 重新刷新界面
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each options-menu creation reloads the page; returning true lets the menu show.
		webView.reload();// 页面刷新
		return true;
	}

	private ScaleAnimation getShowAnimation() {
		// Scales height from 0 to full with the pivot at the bottom edge. A duration of 0 makes
		// the panel appear at once, and fillAfter keeps it at full size.
		saShow = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f);

		saShow.setDuration(0);
		saShow.setFillAfter(true);

		return saShow;
	}

	private void showShareLinear() {
		saShow = getShowAnimation();
		shareLayout.startAnimation(saShow);
		shareLayout.setVisibility(View.VISIBLE);
	}

	private void hideShareLinear() {
		saHide = getHideAnimation();
		shareLayout.startAnimation(saHide);
		shareLayout.setVisibility(View.GONE);
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the UI
	 * looper.
	 */
	android.os.Handler uiHandler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			shareLayout.setVisibility(View.VISIBLE);
		}
	};

	private ScaleAnimation getHideAnimation() {
		// Shrinks the height to 0 toward the bottom edge over 300 ms, and fillAfter keeps it
		// collapsed.
		saHide = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f);

		saHide.setFillAfter(true);
		saHide.setDuration(300);

		return saHide;
	}

	private int script;

	/**
	 * JavaScript bridge class; its name shadows android.os.Handler, which is why uiHandler uses
	 * the fully qualified type.
	 */
	class Handler {

		@JavascriptInterface
		public void show(String data) {
			// Takes the text between the last "<h1>" and the first "</h1>", so a page with one
			// heading "<h1>Tax</h1>" gives "Tax".
			sharedTitle = data.substring(data.lastIndexOf("<h1>") + 4,
					data.indexOf("</h1>"));
		}
	}

	protected void onPause() {
		super.onPause();
		// Leaving the screen always collapses the share panel.
		hideShareLinear();
	};

}
