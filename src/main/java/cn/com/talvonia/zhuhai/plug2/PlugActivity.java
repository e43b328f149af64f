/*
 * Screen that lists downloadable plug-in apps. onCreate registers one receiver for the six actions
 * HttpDownload broadcasts, then starts the list download from the server address plus
 * /apklist.txt. Results arrive through PlugBroadcastReceiver, which is built with this activity.
 * initView puts a PlugAdapter over a JsonFeature list, and a row's button can lead to LoadAPK,
 * which hands the apk name to StartOtherActivity. The receiver lives from onCreate until onDestroy
 * unregisters it.
 */
package cn.com.talvonia.zhuhai.plug2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import cn.com.talvonia.zhuhai.R;

import java.util.ArrayList;
import java.util.List;

public class PlugActivity extends Activity{
	/**
	 * Appended to the servicaddress string resource to form the list URL.
	 */
	public static final String JSON_SERVER_PATH = "/apklist.txt";

	private static final String TAG = "PlugActivity";
	/**
	 * These action strings must equal HttpDownload's exactly, or its broadcasts never match the
	 * filter.
	 */
	private final String APK_MESSAGE_BROADCAST = "com.android.apk";
	private final String ICON_MESSAGE_BROADCAST = "com.android.icon";
	private final String JSON_MESSAGE_BROADCAST = "com.android.json";
	private final String CONNECT_SERVER_ERROR = "com.android.connect.error";
	private final String START_DOWNLOAD_JSON = "com.android.connect.start.json";
	private final String START_DOWNLOAD_APK = "com.android.connect.start.apk";
	
	ProgressDialog mLoadingProgress ;

	ListView listView;
	PlugAdapter listItemAdapter;
	Context context;
	List<JsonFeature> mList = new ArrayList<JsonFeature>();
	ArrayList<Bitmap> mBitMapList = new ArrayList<Bitmap>();
	public final static String KEY="apklist";
	/**
	 * Same values as HttpDownload's constants; used as ids in onCreateDialog.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static final int DIALOG_DOWNLOAD_JSON = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requestWindowFeature throws once content has
		// been added.
		setFullScreen();
		setContentView(R.layout.plug_activity);
		// The receiver is registered before the download starts, so the first start broadcast is
		// not missed.
		initIntentFilter();
		new HttpDownload(this,getString(R.string.servicaddress) + JSON_SERVER_PATH).downLoadFile();

	}

	private final IntentFilter intentFilter = new IntentFilter();
	private BroadcastReceiver receiver = null;
	public void initIntentFilter(){
		receiver = new PlugBroadcastReceiver(PlugActivity.this);
		intentFilter.addAction(APK_MESSAGE_BROADCAST);
		intentFilter.addAction(ICON_MESSAGE_BROADCAST);
		intentFilter.addAction(JSON_MESSAGE_BROADCAST);
		intentFilter.addAction(CONNECT_SERVER_ERROR);
		intentFilter.addAction(START_DOWNLOAD_JSON);
		intentFilter.addAction(START_DOWNLOAD_APK);
		// From API 33 the flag RECEIVER_NOT_EXPORTED is passed, so the receiver takes only
		// broadcasts sent from within this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, intentFilter);
		}
	}

	public void initView(List<JsonFeature> list){		
		listView = (ListView)this.findViewById(R.id.listview);
		context = this;		
		// The id order (icon, name, description, button) matters, because PlugAdapter reads
		// valueViewID[0] to [3] in that order.
		listItemAdapter = new PlugAdapter(this, list,listView,R.layout.plug_adapter_item, 
				new int[]{
				R.id.ItemPlugImage,
				R.id.ScreanName,
				R.id.PlugDesc,
				R.id.ItemAdd
		});

		listView.setAdapter(listItemAdapter);

	}
	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onDestroy() {		
		// Pairs with the registration in onCreate; it runs before super.onDestroy.
		this.unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}

	public void startPlugActivity(JsonFeature jsonfeature){
    	String activityname = jsonfeature.getActivity_name();
    	Log.e(TAG, "****+++="+activityname);
		// The activity name is used as an action, so startActivity throws
		// ActivityNotFoundException if nothing handles it.
		Intent intent = new Intent(activityname);  
		startActivity(intent);

	}

	/**
	 * Returns null instead of throwing when the package is not installed.
	 */
	public PackageInfo getPackageInfo(String packagename) {  
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(  
					packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {  
			packageInfo = null;  
			e.printStackTrace();  
		}  
		return packageInfo;
	}  
	private void setFullScreen() {
		// 去掉Activity上面的状态栏 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Full screen with the status bar hidden, and the screen locked to portrait.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	public void LoadAPK(String apkName){
		// An explicit intent to StartOtherActivity, carrying the apk name under the key "apkname".
		Intent intent = new Intent(PlugActivity.this,StartOtherActivity.class);	
		Bundle bundle = new Bundle();
		bundle.putString("apkname", apkName);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Ids 0 and 1 both build a spinner dialog and show it right away; any other id returns
		// null.
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS:
			mLoadingProgress = new ProgressDialog(this);
			mLoadingProgress.setTitle("提示");
			mLoadingProgress.setMessage("正在加载，请稍候...");
			mLoadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoadingProgress.show();
			dialog =mLoadingProgress;
			break;
		case DIALOG_DOWNLOAD_JSON:
			mLoadingProgress = new ProgressDialog(this);
			mLoadingProgress.setTitle("提示");
			mLoadingProgress.setMessage("正在加载应用列表，请稍候...");
			mLoadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoadingProgress.show();
			dialog =mLoadingProgress;
			break;
		default:
			break;
		}
		return dialog;
	}


}
