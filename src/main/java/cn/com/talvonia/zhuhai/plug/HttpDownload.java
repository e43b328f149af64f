/*
 * Runs one download on a background thread and reports each stage to a PlugActivity through
 * broadcasts. The suffix of mMyUrl selects the mode. An "apk" name is fetched from the server
 * address plus "/apk/" into MyDownLoad/PlugApp/, then installed if its package is not already
 * present. A "txt" URL is fetched as given, parsed into a JsonFeature list and broadcast. Only the
 * JsonFeature constructor sets mJsonFeature and mPackageName, which the apk branch needs. Each
 * instance owns one Thread, so calling downLoadFile a second time throws
 * IllegalThreadStateException.
 */
package cn.com.talvonia.zhuhai.plug;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import cn.com.talvonia.zhuhai.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class HttpDownload {

	private DownThread mDownThread;
	private PlugActivity mContext;// fragment中的activity对象
	ArrayList<JsonFeature> mList = new ArrayList<JsonFeature>();
	private JsonFeature mJsonFeature;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;// 定义整型常量DIALOG_DOWNLOAD_PROGRESS=0
	public static final int DIALOG_DOWNLOAD_JSON = 1;
	private String mMyUrl;// 从json文件中获取网络下载的url
	private  final String TMP_URL ="/apk/";
	private String SDPATH; // SDCARD
	/**
	 * The trailing slash matters because write2SDFromInput joins path and fileName directly, for
	 * example "MyDownLoad/PlugApp/" plus "plug.apk".
	 */
	private final String PLUG_APK_PATH_NAME = "MyDownLoad/PlugApp/";//下载插件apk存储路径
	private final String PLUG_ICON_PATH_NAME = "MyDownLoad/PlugIcon";//下载插件图标存储路径
    private String mPackageName;//下载的应用apk的包名
	/**
	 * Receivers in the activity must register these exact action strings to get start, done and
	 * error notices.
	 */
	private final String APK_MESSAGE_BROADCAST = "com.android.apk";
	private final String ICON_MESSAGE_BROADCAST = "com.android.icon";
	private final String JSON_MESSAGE_BROADCAST = "com.android.json";
	private final String CONNECT_SERVER_ERROR = "com.android.connect.error";
	private final String START_DOWNLOAD_JSON="com.android.connect.start.json";//开始下载JSON文件
	private final String START_DOWNLOAD_APK="com.android.connect.start.apk";//开始下载APK文件
	public final String KEY="apklist";
	/**
	 * The suffix check has no dot, so "plug.apk" and "myapk" both take the apk branch. A name
	 * ending in neither suffix does nothing and sends no broadcast.
	 */
	private final String APK_END="apk";
	private final String JSON_END="txt";

	public HttpDownload(PlugActivity context, JsonFeature jsonfeature) {
		this.mContext = context;
		this.mDownThread = new DownThread();
		this.mJsonFeature = jsonfeature;
		this.mPackageName = jsonfeature.getPackage_name();
		this.mMyUrl = jsonfeature.getApk_name();
		Log.e("HttpDownload", "****mMyUrl=" + mMyUrl);
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	public HttpDownload(PlugActivity context, String url) {
		this.mContext = context;
		this.mDownThread = new DownThread();
		this.mMyUrl = url;
		Log.e("HttpDownload", "****mMyUrl=" + mMyUrl);
		SDPATH = Environment.getExternalStorageDirectory() + "/";
	}

	/** 启动下载链接 */

	public void downLoadFile() {
		mDownThread.start();// 启动插件apk下载线程
	}

	class DownThread extends Thread {

		@Override
		public void run() {
			super.run();
			InputStream in = null;
			try {
				if (mMyUrl.endsWith(APK_END)) {
					Log.e("HttpDownload", "***********download apk**********");
					FileUtils fileUtils = new FileUtils();
					Intent intent = new Intent(START_DOWNLOAD_APK);
					mContext.sendBroadcast(intent);
					// For example, with the mMyUrl "plug.apk" the request goes to the
					// servicaddress string plus "/apk/plug.apk".
					URL fileURL = new URL(mContext.getString(R.string.servicaddress) + TMP_URL + mMyUrl);// 定义url
					HttpURLConnection connect = (HttpURLConnection) fileURL.openConnection();// 打开连接
					connect.setRequestMethod("GET");
					connect.setDoOutput(true);// 能否输出
					// Unlike the json branch, this connection sets no timeouts, so a stalled
					// server blocks this thread for as long as the platform defaults allow.
					connect.connect();
					in = connect.getInputStream();
                    //写入SD卡
					if (fileUtils.write2SDFromInput(PLUG_APK_PATH_NAME, mMyUrl, in) == null)
						throw new IOException("apk not saved: " + mMyUrl);
					//发送apk下载完成的广播
					Intent doneIntent = new Intent(APK_MESSAGE_BROADCAST);
					// Reached only after a successful save, because a null from write2SDFromInput
					// is rethrown as an IOException and sends CONNECT_SERVER_ERROR instead.
					mContext.sendBroadcast(doneIntent);
					//检测下载的apk包名并安装
					boolean isexist=fileUtils.checkApkExist(mContext,mPackageName);
					Log.e("HttpDownload", "******apk download ="+isexist+"*************");
					// The activity receives the directory, not the file path, together with the
					// feature that names the apk.
					if(!isexist)
					mContext.installapp(SDPATH+PLUG_APK_PATH_NAME ,mJsonFeature);

				} else if (mMyUrl.endsWith(JSON_END)) {
					Log.e("HttpDownload", "***********download json**********");
					Intent intent = new Intent(START_DOWNLOAD_JSON);
					mContext.sendBroadcast(intent);
					URL fileURL = new URL(mMyUrl);// 定义url
					HttpURLConnection connect = (HttpURLConnection) fileURL.openConnection();// 打开连接
					// The list download fails after 3000 ms to connect or 3000 ms without data,
					// and that IOException turns into the error broadcast.
					connect.setConnectTimeout(3000);// 超时3s
					connect.setReadTimeout(3000);
					connect.setRequestMethod("GET");
					connect.setDoOutput(true);// 能否输出
					connect.connect();
					in = connect.getInputStream();
					String jsonstring = JsonTools.changeInputString(in);
					// KEY names the JSON entry that JsonTools reads the feature list from.
					mList = JsonTools.getJsonFeatures(KEY,jsonstring);
					Log.e("HttpDownload", "*********mList size=" + mList.size()
							+ "********");
					// 把获取的Jsonfeature通过广播发送出去
					Intent doneIntent = new Intent(JSON_MESSAGE_BROADCAST);
					// The list can travel as an intent extra because ArrayList and JsonFeature are
					// both Serializable.
					doneIntent.putExtra("jsonfeature", mList);
					mContext.sendBroadcast(doneIntent);// 发送下载json完成的广播
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				Intent intent = new Intent(CONNECT_SERVER_ERROR);
				mContext.sendBroadcast(intent);
				e.printStackTrace();
			}
		}
	}
}
