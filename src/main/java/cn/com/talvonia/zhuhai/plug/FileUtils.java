/*
 * Helpers for files under the external storage root, where every path is resolved against SDPATH,
 * which is computed once in the constructor with a trailing slash. write2SDFromInput creates the
 * target directory, checks that the file name stays inside it, creates the file and copies the
 * stream into it in 4 KiB chunks, returning null on any failure. Two separate checks report
 * whether a package is installed: a PackageManager lookup and the existence of its /data/data
 * directory.
 */
package cn.com.talvonia.zhuhai.plug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 说明：文件下载
 */
public class FileUtils {  

    private String SDPATH;  
    /**
     * This path has no trailing slash and isFileExist appends fileName straight after it, so the
     * name must start with a separator; "a.apk" would check "MyDownLoad/PlugAppa.apk".
     */
    private String PLUG_APK_PATH_NAME = "MyDownLoad/PlugApp";/**插件apk的存储路径*/
   
    public String getSDPATH(){  
        return SDPATH;  
    }  
    public FileUtils() {  
        //得到当前外部存储设备的目录( /SDCARD )  
        SDPATH = Environment.getExternalStorageDirectory()+"/";                 
    }  
    public File createSDFile(String fileName) throws IOException {  
        File file = new File(SDPATH + fileName);  
        // The boolean from createNewFile is ignored, so an existing file is reused and the
        // FileOutputStream in write2SDFromInput truncates it.
        file.createNewFile();  
        return file;  
    }  

    /**
     * Returns null when the directory already exists, so callers cannot use the result to find out
     * whether the directory is there.
     */
    public File createSDDir(String dirName) {  
        File dir = null;  
        if (!isDirExist(dirName)) {
            dir = new File(SDPATH + dirName);  
            dir.mkdirs();//建立目录 
        }
        return dir;  
    }  

    public boolean isDirExist(String pathName) {  
        File file = new File(SDPATH + pathName);  
        return file.exists();  
    }  
    
    public boolean isFileExist(String fileName){
    	File file= new File(SDPATH +PLUG_APK_PATH_NAME+fileName);
    	return file.exists();
    }
    
	/**
	 * A NameNotFoundException is the only way this method returns false, because any PackageInfo
	 * at all counts as installed.
	 */
	public boolean checkApkExist(Context context,String packageName) {
		boolean isapkexist=false;
		PackageInfo info = null;
		try {
			info = context.getPackageManager().getPackageInfo(packageName,0);
		  } catch (PackageManager.NameNotFoundException e) {
			info=null;
			e.printStackTrace();
		  }
		if(info != null){isapkexist=true;}else{isapkexist=false;}
		return isapkexist;
	}
	
	/**
     * 说明：检查 /data/data 下是否存在该包名的目录
     */
   public boolean isInstallByread(String packageName) {
	   String filepath="/data/data/"+packageName;
		 File file = new File(filepath);
		 boolean isExist=file.exists();
		 Log.e("FileUtils", "------------"+packageName+"--"+isExist);
	     return isExist;
   }
    public File write2SDFromInput(String path,String fileName,InputStream input){  
        File file = null;  
        OutputStream output = null;  
        try{  
            createSDDir(path);  
            // Canonical paths resolve "..", so a fileName such as "../x.apk" falls outside the
            // directory and is rejected. Appending the separator stops a sibling such as
            // "PlugApp2/x" from passing the prefix test.
            if (!new File(SDPATH + path + fileName).getCanonicalPath().startsWith(new File(SDPATH + path).getCanonicalPath() + File.separator))
                throw new IOException("file name leaves " + path);
            file = createSDFile(path +fileName);  
            output = new FileOutputStream(file);  
            byte buffer [] = new byte[4*1024];  
            int len;
            while((len = input.read(buffer)) != -1){  
                output.write(buffer, 0, len);  
            }  
            output.flush();  
            output.close();
            input.close();
        }  
        catch(Exception e) {  
           e.printStackTrace();  
           // A null result tells callers the copy failed even when a partial file is left on disk.
           file = null; // 写入失败，不把残缺的文件当作下载完成
        }  
        finally {  
            try{  
                output.close();  
            }  
            catch(Exception e) {  
                e.printStackTrace();  
            }  
        }  
        return file;  
    }  
}
