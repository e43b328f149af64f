/*
 * Shows a splash layout, compares the version code saved in private preferences with the installed
 * package's code, then opens the main screen after a delay. onCreate sets the layout and calls
 * init. init reads the saved code and wipes local databases, preferences and cache when that code
 * is low. It then saves the current code and posts a delayed message. The Handler starts the next
 * screen and finishes this one, and onDestroy drops the pending message.
 */
package cn.com.talvonia.zhuhai.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import cn.com.talvonia.zhuhai.LinkMeManageActivity;
import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.util.DataCleanManager;

public class SplashActivity extends Activity {
	SharedPreferences preferences;
	boolean isFirstIn = false;

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	// 启动页面的显示时间
	private static final long SPLASH_DELAY_MILLIS = 2500;

	public static final String SHAREDPREFERENCES_NAME = "first_pref";
	
	private String curVersion;
	private int curVersionCode;
	
	private int preVersionCode;
	private Context ctx;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView; the window refuses features once content has been
		// added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		ctx = this;
		init();
	}

	private void init() {
		preferences = getSharedPreferences(SHAREDPREFERENCES_NAME,
				MODE_PRIVATE);
		// 取得相应的值，如果没有该值，说明还未写入，用true作为默认值
		isFirstIn = preferences.getBoolean("isFirstIn", true);
		
		preVersionCode = preferences.getInt("versioncode", 0);
		getCurVersion();
		Log.e("***", "****preVersionCode=" + preVersionCode +"***curVersionCode="+curVersionCode);
		// preVersionCode is an int, so only saved codes of 1 or lower pass, including the default
		// 0 when nothing was saved yet.
		if ( preVersionCode < 1.043) {
			DataCleanManager.cleanDatabases(this.getApplicationContext());
			DataCleanManager.cleanSharedPreference(this.getApplicationContext());
			DataCleanManager.cleanInternalCache(this.getApplicationContext());

			DataCleanManager.cleanDatabaseByName(this.getApplicationContext(), "message.db");
			DataCleanManager.cleanDatabaseByName(this.getApplicationContext(), "liebiao.db");
		} 
		
		// Written after the cleanup step, so the next launch compares against the current code.
		preferences.edit().putInt("versioncode", curVersionCode).commit();
		
		mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending message stops a splash that was left early from still opening the
		// main screen.
		mHandler.removeMessages(GO_HOME);
		super.onDestroy();
	}

	private void getCurVersion() {
		
		try {
			  PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);  
			  curVersion = pInfo.versionName;  
			  curVersionCode = pInfo.versionCode;
			} catch (PackageManager.NameNotFoundException e) {  
			  // If the package lookup fails, a fixed name and code are used, so a code is still
			  // saved.
			  e.getMessage();
			  curVersion = "1.1.1000";
			  curVersionCode = 111000;
		}
	}

	private void goHome() {
		Intent intent = new Intent(SplashActivity.this, LinkMeManageActivity.class);	
		startActivity(intent);
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

}
