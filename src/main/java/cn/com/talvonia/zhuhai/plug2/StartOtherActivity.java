/*
 * Reads a downloaded plugin file's manifest to learn its package name. It then starts that
 * package's launcher activity if one is installed, or opens the system installer on the file. A
 * missing name, missing file or unreadable archive ends with a toast, and the activity finishes in
 * every case.
 */
package cn.com.talvonia.zhuhai.plug2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a downloaded plugin APK (extra "apkname", a file in MyDownLoad/PlugApp2/ on the SD card).
 * Running it without installing would need a DexClassLoader proxy and a plugin contract the code
 * does not have, so this launches the plugin if it is installed and otherwise hands the file to the
 * system installer.
 */
public class StartOtherActivity extends Activity {

	private static final String TAG = "StartOtherActivity";

	// 和FileUtils里的下载目录一致
	private static final String PLUG_APK_PATH_NAME = "MyDownLoad/PlugApp2/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String apkName = getIntent().getExtras().getString("apkname");
		FileUtils fileUtils = new FileUtils();
		if (apkName == null || !fileUtils.isFileExist(apkName)) {
			Toast.makeText(this, "插件文件不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		String apkPath = fileUtils.getSDPATH() + PLUG_APK_PATH_NAME + apkName;
		// Flags 0 suffice since only packageName is read; null means the file cannot be parsed as
		// an APK.
		PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(
				apkPath, 0);
		if (archiveInfo == null) {
			Log.e(TAG, "not an apk: " + apkPath);
			Toast.makeText(this, "插件文件已损坏", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// A launch intent exists only for an installed package with a launcher activity. An
		// installed copy is started even if its version differs from the file's.
		Intent launch = getPackageManager().getLaunchIntentForPackage(
				archiveInfo.packageName);
		if (launch != null) {
			startActivity(launch);
		} else {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(new File(apkPath)),
					"application/vnd.android.package-archive");
			startActivity(install);
		}
		// This activity never sets a layout, so it finishes right after handing off.
		finish();
	}

}
