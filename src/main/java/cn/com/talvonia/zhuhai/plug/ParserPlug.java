/*
 * Looks up facts about an installed package through the PackageManager taken from the context at
 * construction: icon, version name, label, requested permissions and first signature. Each method
 * takes the installed package name. When the package is not installed, it prints the stack trace
 * and returns null.
 */
package cn.com.talvonia.zhuhai.plug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class ParserPlug {
	Context context;
	PackageManager pm;
	
	public ParserPlug(Context context,String apkPath){
		this.context=context;
		pm = context.getPackageManager();
	}
	
	public Drawable getAppIcon(String packname){
	  try { 
	  	// Flags 0 fetch the plain ApplicationInfo, which is enough for loadIcon.
	  	ApplicationInfo info = pm.getApplicationInfo(packname, 0); 
	  	return info.loadIcon(pm); 
	  	} catch (PackageManager.NameNotFoundException e) {
	  		e.printStackTrace(); 
	  		} 
	  	return null; 
	  }
	
	public String getAppVersion(String packname){
		try {
		PackageInfo packinfo = pm.getPackageInfo(packname, 0);
		return packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
		return null;
		}
	
	public String getAppName(String packname){
		try {
		ApplicationInfo appinfo=pm.getApplicationInfo(packname, 0);
		// loadLabel falls back to the package name when the app declares no label.
		return appinfo.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
		}
		return null;
		}
	

	/** 
	* 获取手机指定包名程序的权限对象 
	* getPackageManager 包管理器 功能：安装卸载程序。
	* PackageInfo packageName versionName 
	* ApplicationInfo 可以获取当前应用程序的另名（label）和图标
	* @param packname 
	* @return 权限对象数组 
	*/
	public String[] getAppPermission(String packname){ 
	String [] permissionArray=null;
	    try 
	    { 
	     // GET_PERMISSIONS is required for requestedPermissions to be filled. That field is null
	     // for a package that requests none.
	     PackageInfo packageInfo = pm.getPackageInfo(packname, PackageManager.GET_PERMISSIONS); 
	     // 获取到所有的权限对象

		permissionArray= packageInfo.requestedPermissions; 
		}catch (PackageManager.NameNotFoundException e) { 
		     e.printStackTrace(); 
		 } 
	        return permissionArray;
	    }
	

	/** 
	* 获取指定程序的签名字符串 
	* @param packname 程序包名 
	* @return 签名（既证书）字符串 
	*/
	public String getAppSignature(String packname){
	    try { 
	    	// GET_SIGNATURES fills the signatures array; toCharsString renders the first
	    	// certificate's bytes as hex text.
	    	PackageInfo packageInfo = pm.getPackageInfo(packname, PackageManager.GET_SIGNATURES); 
	        return packageInfo.signatures[0].toCharsString();
	    } catch (PackageManager.NameNotFoundException e) { 
	    	e.printStackTrace(); 
	    	} 
	    	return null;
	  }
}
