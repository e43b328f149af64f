/*
 * Works in two background stages bridged by mHandler on the main looper. checkUpdate reads the
 * version file and, when it is newer, stores mVersionName and mApkUrl, then posts the dialog. The
 * positive button calls downloadApk, which streams the APK into the cache dir while posting
 * progress, then hands it to installApk. The dialog and the download read fields the check thread
 * wrote, so they depend on a successful check. UI objects are touched only inside posted runnables
 * or dialog callbacks.
 */
package cn.com.talvonia.zhuhai.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.util.HTTPUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the server for a newer version of the app and offers to install it.
 *
 * The server answers GET <servicaddress>/update/version.json with
 * {"versionCode":N,"versionName":"x","apkUrl":"..."}; apkUrl may be absolute or relative to that
 * file. If versionCode is above the installed one the user is asked; on 立即更新 the APK is
 * downloaded to the cache dir with a progress dialog and handed to the installer. When the server
 * cannot be reached nothing is shown.
 */
public class UpdateManager {

	private static final String TAG = "UpdateManager";

	// 版本信息文件，相对于servicaddress
	private static final String VERSION_PATH = "/update/version.json";

	private Context mContext;

	/**
	 * Bound to the main looper, so runnables posted from the worker threads run on the UI thread
	 * whichever thread built this object.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private String mVersionName;

	private String mApkUrl;

	private ProgressDialog mProgressDialog;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * Fetches the version file off the UI thread; shows the update dialog only if it is newer.
	 */
	public void checkUpdate() {
		// VERSION_PATH starts with a slash, so a servicaddress ending in one would produce a
		// double slash.
		final String versionUrl = mContext.getString(R.string.servicaddress)
				+ VERSION_PATH;
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connect = (HttpURLConnection) new URL(
							versionUrl).openConnection();
					connect.setConnectTimeout(5000);
					connect.setReadTimeout(5000);
					// Any status other than 200 ends silently, the same as being offline.
					if (connect.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return;
					}
					JSONObject json = new JSONObject(
							HTTPUtils.StreamToString(connect.getInputStream()));
					// A missing or non-numeric versionCode throws here and lands in the catch, so
					// no dialog appears.
					int serverCode = json.getInt("versionCode");
					int localCode = mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0).versionCode;
					// Example: server 12 against installed 11 shows the dialog; equal codes or an
					// older server build do nothing.
					if (serverCode <= localCode) {
						return;
					}
					mVersionName = json.optString("versionName");
					// Resolving against the version file's URL handles both forms. "app.apk"
					// becomes <servicaddress>/update/app.apk, while an absolute http URL is kept
					// unchanged.
					mApkUrl = new URL(new URL(versionUrl),
							json.getString("apkUrl")).toString();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showNoticeDialog();
						}
					});
				} catch (Exception e) {
					// 离线或服务器没有版本信息时不打扰用户
					Log.e(TAG, "update check failed: " + e);
				}
			}
		}.start();
	}

	private void showNoticeDialog() {
		// The check may finish after the activity has started closing, and then the prompt is
		// dropped rather than shown on a dying window.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.dialog_update_title);
		builder.setMessage(mContext.getString(R.string.dialog_update_msg)
				+ mVersionName);
		builder.setPositiveButton(R.string.dialog_update_btnupdate,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						downloadApk();
					}
				});
		builder.setNegativeButton(R.string.dialog_update_btnnext,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void downloadApk() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext
				.getString(R.string.dialog_downloading_msg));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The download thread has no way to stop, so the dialog cannot be dismissed by the user
		// and closes only when the thread posts its result.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		// A file of the same name from an earlier download is overwritten by the FileOutputStream
		// below.
		final File apkFile = new File(mContext.getCacheDir(),
				mContext.getString(R.string.apk_file_name));
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection connect = (HttpURLConnection) new URL(
							mApkUrl).openConnection();
					connect.setConnectTimeout(5000);
					connect.setReadTimeout(10000);
					// getContentLength returns -1 when the server sends no length; then no
					// progress is posted and the bar stays at 0.
					final int length = connect.getContentLength();
					InputStream in = connect.getInputStream();
					FileOutputStream out = new FileOutputStream(apkFile);
					byte[] buffer = new byte[4 * 1024];
					int count = 0;
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						count += len;
						if (length > 0) {
							// Multiplying in long avoids int overflow. 31457280 bytes read of
							// 62914560 gives 3145728000 / 62914560 = 50, and the product is
							// already above Integer.MAX_VALUE.
							final int progress = (int) (count * 100L / length);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									mProgressDialog.setProgress(progress);
								}
							});
						}
					}
					out.close();
					in.close();
					// 安装程序在另一个进程里读这个文件
					apkFile.setReadable(true, false);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// The progress dialog is closed on the main thread before the
							// installer comes up.
							mProgressDialog.dismiss();
							installApk(apkFile);
						}
					});
				} catch (Exception e) {
					Log.e(TAG, "download failed: " + e);
					// Network and file errors both end here; the progress dialog is closed before
					// the toast so the user is not left blocked.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mProgressDialog.dismiss();
							Toast.makeText(mContext,
									R.string.dialog_downfailed_msg,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}

}
