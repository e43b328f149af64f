/*
 * Polls once a second on a background thread to see whether this app's own process is in the
 * foreground, and broadcasts one of two LinkMeManageActivity actions to match. onStartCommand
 * fetches the ActivityManager and package name, then starts the loop at most once per service
 * instance. onDestroy sets the isStop flag, which the loop checks before each sleep. The thread
 * therefore ends within about a second after the service is destroyed.
 */
package cn.com.talvonia.zhuhai.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.com.talvonia.zhuhai.LinkMeManageActivity;

import java.util.List;

public class AppStatusService extends Service {
	private static final String TAG = "AppStatusService";
	/**
	 * volatile because onDestroy writes it on the main thread while the polling thread reads it.
	 */
	private volatile boolean isStop=false;
	private boolean isStarted=false;
	private String packageName;
	private ActivityManager activityManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		packageName=getPackageName();

		System.out.println("启动服务");
		// Only the first onStartCommand call starts the polling thread. The loop runs until isStop
		// is set.
		if (isStarted) {
			return super.onStartCommand(intent, flags, startId);
		}
		isStarted=true;
		new Thread() {

			@Override
			public void run() {

				try {

					while(!isStop){
						// The sleep comes before the check, so the first broadcast arrives about
						// one second after start. Any exception, including an interrupt, ends the
						// loop for good, since isStarted stays true.
						Thread.sleep(1000);
						if(isAppOnForeground()){
							Intent intent = new Intent(
									LinkMeManageActivity.QIANTAI_MESSAGE);
							sendBroadcast(intent);
						}else {
							Intent intent = new Intent(
									LinkMeManageActivity.HOUTAI_MESSAGE);
							sendBroadcast(intent);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Scans the running app processes for one whose name equals the package name and whose
	 * importance is IMPORTANCE_FOREGROUND. A null process list counts as background.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		boolean isOnForeground = false;

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return isOnForeground;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isOnForeground = true;
				break;
			}

		}
		return isOnForeground;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("终止服务");
		isStop=true;
		
	}

}
