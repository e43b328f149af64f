/*
 * Runs one HTTP GET on a background thread and reports back to PlugActivity only through
 * broadcasts. The target's suffix picks the mode: a name ending in apk is fetched from the
 * servicaddress string plus /apk/ and saved into MyDownLoad/PlugApp2/, while a URL ending in txt
 * is read as the app-list JSON and turned into JsonFeature objects. Each mode first broadcasts its
 * start action, then a result action with its data. An IOException broadcasts the connect-error
 * action instead. The action strings must match the ones PlugActivity registers.
 */
package cn.com.talvonia.zhuhai.plug2;

import android.content.Intent;
import android.os.Bundle;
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
	private static final String TAG = "HttpDownload";
	private PlugActivity mContext;
	private String mMyUrl;
	private JsonFeature mJsonFeature;
	/**
	 * Placed between the server address and the apk name.
	 */
	private final String TMP_URL = "/apk/";
	private final String PLUG_APK_PATH_NAME = "MyDownLoad/PlugApp2/";
	private final String APK_MESSAGE_BROADCAST = "com.android.apk";
	private final String JSON_MESSAGE_BROADCAST = "com.android.json";
	private final String CONNECT_SERVER_ERROR = "com.android.connect.error";
	private final String START_DOWNLOAD_JSON = "com.android.connect.start.json";
	private final String START_DOWNLOAD_APK = "com.android.connect.start.apk";
	
	/**
	 * Passed to JsonTools.getJsonFeatures along with the downloaded text.
	 */
	public final String KEY="apklist";
	/**
	 * One thread per instance, and Thread.start may be called only once, so each download needs a
	 * new HttpDownload.
	 */
	private DownThread mDownThread;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static final int DIALOG_DOWNLOAD_JSON = 1;
	private String SDPATH;
	private final String APK_END="apk";
	private final String JSON_END="txt";
	ArrayList<JsonFeature> mList = new ArrayList<JsonFeature>();

	/**
	 * Used for the list download; mJsonFeature stays null on this path.
	 */
	public HttpDownload(PlugActivity context,String url){
		mContext = context;
		mDownThread = new DownThread();
		mMyUrl = url;
		Log.e(TAG,"****mMyUrl="+mMyUrl);
		SDPATH = Environment.getExternalStorageDirectory()+"/";

	}

	/**
	 * Uses the entry's apk name as mMyUrl, so a name ending in "apk" takes the apk branch.
	 */
	public HttpDownload(PlugActivity context,JsonFeature jsonfeature){

		mContext = context;
		mDownThread = new DownThread();
		mJsonFeature = jsonfeature;
		mMyUrl = jsonfeature.getApk_name();
		Log.e(TAG,"****mMyUrl="+mMyUrl);
		SDPATH = Environment.getExternalStorageDirectory()+"/";

	}

	public void downLoadFile(){
		mDownThread.start();
	}

	class DownThread extends Thread{

		@Override
		public void run() {
			super.run();
			try {
				Intent intent;

				// endsWith is case-sensitive and checks no dot; a target that ends in neither
				// suffix does nothing and sends no broadcast.
				if(mMyUrl.endsWith(APK_END)){//apk

					Log.e(TAG, "***********download apk**********");

					FileUtils fileUtils = new FileUtils();

					intent= new Intent(START_DOWNLOAD_APK);  
					mContext.sendBroadcast(intent);  

					// With an address S and the name demo.apk, this requests S/apk/demo.apk.
					URL fileURL = new URL(mContext.getString(R.string.servicaddress)+TMP_URL+mMyUrl); 
					HttpURLConnection connect = (HttpURLConnection) fileURL.openConnection();
					connect.setRequestMethod("GET");
					// No timeouts are set in this branch, so the default of zero applies, which
					// means waiting without limit.
					connect.setDoOutput(true);
					connect.connect();
					InputStream in = connect.getInputStream();
					// A null result means the write failed; throwing here sends the error
					// broadcast instead of the success one.
					if (fileUtils.write2SDFromInput(PLUG_APK_PATH_NAME, mMyUrl, in) == null)
						throw new IOException("apk not saved: " + mMyUrl);
					intent= new Intent(APK_MESSAGE_BROADCAST);  
					Bundle mBundle = new Bundle();  
					// The entry travels as a Serializable under "jsonfeature".
					mBundle.putSerializable("jsonfeature", mJsonFeature);  
					intent.putExtras(mBundle);
					mContext.sendBroadcast(intent);
				}
				else if(mMyUrl.endsWith(JSON_END)){//json

					Log.e(TAG, "***********download json**********");
					intent= new Intent(START_DOWNLOAD_JSON);  
					mContext.sendBroadcast(intent);  
					// Here mMyUrl is already a full URL.
					URL fileURL = new URL(mMyUrl); 
					HttpURLConnection connect = (HttpURLConnection) fileURL.openConnection();
					// Connect and read are each limited to 3000 ms.
					connect.setConnectTimeout(3000);
					connect.setReadTimeout(3000);
					connect.setRequestMethod("GET");
					connect.setDoOutput(true);
					connect.connect();
					InputStream in = connect.getInputStream();
					String jsonstring = JsonTools.changeInputString(in);
					//get json.
					mList = JsonTools.getJsonFeatures(KEY, jsonstring);
					Log.e(TAG, "*********mList size="+mList.size()+"********");
					
					intent= new Intent(JSON_MESSAGE_BROADCAST);  
					// ArrayList is Serializable, so the list goes under the same "jsonfeature" key
					// the apk branch uses for a single entry.
					intent.putExtra("jsonfeature", mList);  
					mContext.sendBroadcast(intent);
					
				}

			} catch (MalformedURLException e) {
				// MalformedURLException is a subclass of IOException and is caught first, so a bad
				// URL sends no error broadcast.
				e.printStackTrace();
			} catch (IOException e) {
				Intent intent= new Intent(CONNECT_SERVER_ERROR);  
				mContext.sendBroadcast(intent);   
				e.printStackTrace();
			}

		}


	}

	

}
