/*
 * Reads details of an installed package through the PackageManager taken from the context at
 * construction. Each getter takes the installed package name and starts from a null result. It
 * overwrites that result only when the lookup succeeds, so an unknown package prints a stack trace
 * and yields null.
 */
package cn.com.talvonia.zhuhai.plug2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class ParserPlug {
	Context context;
	PackageManager pm;
	public ParserPlug(Context context,String apkPath){
		this.context = context;
		pm = context.getPackageManager();
		
	}

    /**
     * 获取指定包名的图标
     * @param packname 安装后程序包名 
     * @return Drawable 
     */
    public Drawable getAppIcon(String packname){
        Drawable d = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packname, 0);
            // Flags 0 return the basic ApplicationInfo, which loadIcon needs; the result is the
            // app's icon or the system default icon.
            d =  info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return d;
    }
    
    
    /**
     * 获取指定包名的应用版本
     * @param packname 安装后程序包名
     */
    public String getAppVersion(String packname){
    	String versionName=null;
		try {
			PackageInfo packinfo = pm.getPackageInfo(packname, 0);
	           // The result can also be null for a package whose manifest sets no versionName.
	           versionName= packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
       return versionName;
    }
    
    /**
     *  获取指定包名的应用name
     * @param packname 安装后程序包名
     */
    public String getAppName(String packname){
    	String appName = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packname, 0);
            // The label is resolved in the current locale, and the package name is used when none
            // is declared.
            appName =  info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }
  
    /**
     * 获取指定包名的应用权限
     * @param packname 安装后程序包名
     */
    public String[] getAppPermission(String packname){
    	String[] permission = null;
    	try {
			// requestedPermissions is filled only because GET_PERMISSIONS is passed, and it stays
			// null when the package requests no permissions.
			PackageInfo packinfo = pm.getPackageInfo(packname, PackageManager.GET_PERMISSIONS);
			 permission = packinfo.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
       return permission;
    }
    
    
    /**
     * 获取指定包名的应用签名
     * @param packname 安装后程序包名
     */
    public String getAppSignature(String packname){
    	String sign = null;
    	 try {
			PackageInfo packinfo = pm.getPackageInfo(packname, PackageManager.GET_SIGNATURES);
			 // GET_SIGNATURES populates signatures; only the first entry is turned into hex text
			 // by toCharsString.
			 sign  = packinfo.signatures[0].toCharsString();
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
       return sign;
    }
}
