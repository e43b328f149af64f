/*
 * Shows a server-supplied list of plug-in apps and launches or installs them. onCreate sets up a
 * full-screen portrait window, registers two receivers, then starts an HttpDownload of the JSON
 * list at the servicaddress string plus JSON_SERVER_PATH. Custom broadcasts reach
 * PlugBroadcastReceiver, which calls back into this activity through showDialog, dismissDialog,
 * initView and packageNameCompare. installapp saves the feature it installs in mJsonFeature, so a
 * later package-added event can be matched against it. Both receivers are registered once in
 * onCreate and unregistered in onDestroy.
 */
package cn.com.talvonia.zhuhai.plug;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlugActivity extends Activity {
	
	/**服务器apk列表的json文件路径**/
    public static final String JSON_SERVER_PATH = "/apklist.txt";
    /**json文件中key**/
    public static final String KEY = "apklist";
    Context context;
    /**显示工具列表**/
    ListView listView;
    /**加载对话框**/
    ProgressDialog mLoadingProgress;
	PlugAdapter listItemAdapter;
	private String SDPATH;
    /**对话框id用于区分**/
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    public static final int DIALOG_DOWNLOAD_JSON = 1;
    
    //action id
    private final String APK_MESSAGE_BROADCAST = "com.android.apk";
    private final String ICON_MESSAGE_BROADCAST = "com.android.icon";
    private final String JSON_MESSAGE_BROADCAST = "com.android.json";
    private final String CONNECT_SERVER_ERROR="com.android.connect.error";
    private final String START_DOWNLOAD_JSON = "com.android.connect.start.json";
    private final String START_DOWNLOAD_APK = "com.android.connect.start.apk";
    private final String APK_INSTALL_SUCCESS="com.android.apk.install.success"; 
    private final String APK_INSTALL_SUCCEEDED="com.android.apk.install"; 
    private Bitmap bmp = null;
    private AsyncImageLoader asyncImageLoader; 
    List<JsonFeature> mList = new ArrayList<JsonFeature>();
	ArrayList<Bitmap> mBitMapList = new ArrayList<Bitmap>();
    private final IntentFilter intentFilter = new IntentFilter(); 
    private BroadcastReceiver receiver = null;
    private BroadcastReceiver receiverAPKadd = null; 
    IntentFilter filter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Ends with a slash so that a relative file name can be appended directly.
    	SDPATH = Environment.getExternalStorageDirectory() + "/";
        // setFullScreen calls requestWindowFeature, which Android only accepts before content is
        // added, so it must run before setContentView.
        setFullScreen();//全屏
        setContentView(R.layout.plug_activity);
        // Receivers are registered before the download begins, so any listed broadcast sent once
        // it starts reaches this activity.
        initIntentFilter();
        HttpDownload httpDownLoader = new HttpDownload(this,getString(R.string.servicaddress) + JSON_SERVER_PATH);
        httpDownLoader.downLoadFile();
        asyncImageLoader = new AsyncImageLoader();
        
	}
	
	/**广播过滤器**/
	 public void initIntentFilter()
	 {
		 	// One PlugBroadcastReceiver that holds this activity handles all seven custom actions.
		 	// APK_INSTALL_SUCCEEDED is not added, so the broadcast that packageNameCompare sends
		 	// never comes back here.
		 	receiver = new PlugBroadcastReceiver(this);
	        intentFilter.addAction(APK_MESSAGE_BROADCAST);
	        intentFilter.addAction(ICON_MESSAGE_BROADCAST); 
	        intentFilter.addAction(JSON_MESSAGE_BROADCAST);
	        intentFilter.addAction(CONNECT_SERVER_ERROR); 
	        intentFilter.addAction(START_DOWNLOAD_JSON);
	        intentFilter.addAction(START_DOWNLOAD_APK);
	        intentFilter.addAction(APK_INSTALL_SUCCESS);
	        // On Android 13 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out;
	        // older versions use the two-argument overload.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
	            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	        } else {
	            registerReceiver(receiver, intentFilter);
	        }
	        // Package add, remove and change intents carry a package: data URI, and a filter
	        // without a data scheme would not match them, hence addDataScheme("package").
	        receiverAPKadd = new InstallationReceiver();
            filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addDataScheme("package");
            registerReceiver(receiverAPKadd, filter); 

	 }

	/**显示工具列表**/
    public void initView(List<JsonFeature> list)
    {
    	
    	// Runs each time PlugBroadcastReceiver delivers a parsed list, and replaces any earlier
    	// adapter with a new one built over that list.
    	listView=(ListView)findViewById(R.id.listview);
    	context=this;
    	
        //生成动态数组，并且转载数据
    	listItemAdapter = new PlugAdapter(PlugActivity.this,
    	        list,listView,//数据来源   
    	        R.layout.plug_adapter_item,//ListItem的XML实现
    	        //动态数组与ListItem对应的子项        
    	        new int[]{R.id.ItemPlugImage,R.id.ScreanName,R.id.PlugDesc,R.id.ItemAdd}
    	);
    	
        listView.setAdapter(listItemAdapter);
        
		
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Undoes both registrations from onCreate; a receiver left registered would keep this
		// destroyed activity reachable.
		unregisterReceiver(receiver);
		unregisterReceiver(receiverAPKadd);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * notifyDataSetChanged makes the adapter rebind its rows, so each button rechecks whether its
	 * package is installed. It only fires when the package equals the one last given to
	 * installapp; callers pass a non-null name.
	 */
	public void packageNameCompare(String packagename)
    {
		Log.e(TAG,"****+++packagename="+packagename);
    	if (listItemAdapter != null) // 列表还没加载时没有适配器
    		listItemAdapter.notifyDataSetChanged();
		if(packagename.equals(mJsonFeature.getPackage_name()))
		{
			// Forwards the matched feature as a Serializable under "jsonfeature".
			Intent intent = new Intent(APK_INSTALL_SUCCEEDED);
			Bundle bundle = new Bundle();
			bundle.putSerializable("jsonfeature", mJsonFeature);
			intent.putExtras(bundle);
			sendBroadcast(intent);
			Toast.makeText(PlugActivity.this, "快捷方式已添加", Toast.LENGTH_SHORT).show();
		}
    }
	
	
	/**
	 * Shared by every method here, including InstallationReceiver.
	 */
	private static final String TAG="DownLoadJsonFile";
    public void startPlugActivity(JsonFeature jsonfeature)
    {
    	String activityname = jsonfeature.getActivity_name();		
		Log.e(TAG,"****+++="+ activityname);
		
		// The JSON activity name is used as an intent action, not as a component name. The plug-in
		// must declare a matching intent filter, otherwise startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(activityname);

		startActivity(intent);
		
    }
	
	/**
	 * Returns null when the package is not installed; the lookup exception is printed, not thrown.
	 */
	public PackageInfo getPackageInfo(String packageName) {  
        PackageInfo packageInfo = null;  
        try {  
            packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);  
        } catch (PackageManager.NameNotFoundException e1) {  
       
            e1.printStackTrace();  
        }  
        return packageInfo;  
    }
    

	/**
	 * Shared between installapp and packageNameCompare, and holds only the most recent install. If
	 * A and then B are installed, only B's package-added event triggers the broadcast and the
	 * toast.
	 */
	private JsonFeature mJsonFeature = new JsonFeature();
	/**插件apk保存目录**/
    private  String PLUG_APK_PATH_NAME="MyDownLoad/PlugApp/";
	/**
	 * name is a directory and must end with a separator, since the apk name is appended as is. For
	 * example, "/sdcard/MyDownLoad/PlugApp/" plus "x.apk" gives
	 * "/sdcard/MyDownLoad/PlugApp/x.apk", which opens in the system installer through ACTION_VIEW
	 * with the apk MIME type.
	 */
	public void installapp(String name, JsonFeature jsonfeature)
	{
		
		Log.e(TAG,"*****installapp****apppath="+ name + jsonfeature.getApk_name());
		mJsonFeature = jsonfeature;
		String appname = jsonfeature.getApk_name();
		Intent intent = new Intent();    
	    intent.setAction(Intent.ACTION_VIEW);    
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setDataAndType(Uri.fromFile(new File(name+appname)),   
	                    "application/vnd.android.package-archive");    
	    startActivity(intent); 
	} 
	
	    
    
  private void setFullScreen(){  
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏        
  }
	    
  /**显示正在加载对话框**/
  @Override
  protected Dialog onCreateDialog(int id) {
      // Only runs the first time showDialog is called for an id; the activity then caches that
      // dialog and reuses it. Either case also stores the dialog in mLoadingProgress, which
      // PlugBroadcastReceiver checks before dismissing.
      Dialog dialog;
      switch (id) {
      case DIALOG_DOWNLOAD_PROGRESS: // 下载apk等待提示框
          mLoadingProgress = new ProgressDialog(this);
          mLoadingProgress.setTitle("提示");
          mLoadingProgress.setMessage("正在加载，请稍候...");
          mLoadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          mLoadingProgress.show();
          dialog = mLoadingProgress;
          break;
      case DIALOG_DOWNLOAD_JSON: // 下载json等待提示框
          mLoadingProgress = new ProgressDialog(this);
          mLoadingProgress.setTitle("提示");
          mLoadingProgress.setMessage("正在加载应用列表，请稍候...");
          mLoadingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          mLoadingProgress.show();
          dialog = mLoadingProgress;
          break;
      default:
          dialog = null;
          break;
      }
      return dialog;
  }
  
	
	/**
	 * An inner class, so that package-added events can call packageNameCompare on this activity
	 * directly.
	 */
	public class InstallationReceiver extends BroadcastReceiver {
        private static final int PACKAGE_NAME_START_INDEX = 8; // package:com.xxx.xxx
                                                                // 其中package:这8个字符要去掉
        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
                // 安装成功
                Log.e(TAG,"*******************************");
                // The data string looks like "package:com.example.app". substring(8) removes the
                // 8-character "package:" prefix and leaves "com.example.app". The length check
                // makes sure a name remains after the prefix.
                String packageName = intent.getDataString();
                if (packageName != null
                                && packageName.length() > PACKAGE_NAME_START_INDEX) {
                        packageName = packageName
                                        .substring(PACKAGE_NAME_START_INDEX);
                        Log.e(TAG,"**********"+packageName);
                        packageNameCompare(packageName);
                }
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
                // 卸载
        	
        	String packageName = intent.getDataString();

        }

        }

	}
}
