/*
 * Wraps file operations rooted at the external storage directory, which each instance captures
 * once in SDPATH with a trailing slash, so every name passed in is read as relative to it.
 * write2SDFromInput creates the target directories, checks that the final path stays inside the
 * target folder, copies the stream, and returns the file, or null on any failure. isFileExist
 * looks only under MyDownLoad/PlugApp2/, the folder the downloader saves apk files into, so the
 * two paths must stay the same. Package presence is checked either through PackageManager or by
 * probing the data directory.
 */
package cn.com.talvonia.zhuhai.plug2;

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

public class FileUtils {
	/**
	 * Ends with a slash, so callers pass relative names without a leading slash, for example
	 * "MyDownLoad/PlugApp2/".
	 */
	private String SDPATH;
	private String PLUG_APK_PATH_NAME="MyDownLoad/PlugApp2/";
	private final String DEXOUTPATH = "MyDownLoad/PlugApp2/dex/";
	public FileUtils()
	{
		//得到当前外部存储设备的目录
		//获得sd卡路径
		SDPATH=Environment.getExternalStorageDirectory()+"/";
	}
    public String getSDPATH(){
        return SDPATH;
    }

    //在SD卡上创建文件
    public File createSDFile(String fileName)throws IOException{
        // createNewFile returns false without an error when the file already exists, so an
        // existing file is reused and later truncated by FileOutputStream.
        File file=new File(SDPATH+fileName);
        file.createNewFile();
        return file;
    }

    //创建SD卡目录
    public File createSDDir(String dirName){
        //若文件存在，则返回为空  
        File dir=null;
        // Returns null when the path already exists, so the return value cannot be relied on as
        // the directory; write2SDFromInput ignores it.
        if(isDirExist(dirName))
        	return dir;
        
         dir=new File(SDPATH+dirName);
         // mkdirs also creates missing parent folders; its boolean result is not checked.
         dir.mkdirs();
     return dir;
     
    }
    
    //  判断SD卡上的文件夹是否存在
    public boolean isDirExist(String pathName){
        File file=new File(SDPATH+pathName );
        return file.exists();
    }
    //  判断SD卡上的文件是否存在
    public boolean isFileExist(String fileName){
        // Unlike isDirExist, this adds PLUG_APK_PATH_NAME, so "a.apk" is looked up as SDPATH +
        // "MyDownLoad/PlugApp2/a.apk".
        File file=new File(SDPATH+PLUG_APK_PATH_NAME+fileName );
        boolean isExists=file.exists();
        
        Log.e("isFileExist","****"+SDPATH+PLUG_APK_PATH_NAME+fileName+"*****"+isExists);
        return isExists;
    }
    
    public boolean checkApkExist(Context context, String packageName) {

    	PackageInfo packageInfo = null ;
    	try {
			// Flags 0 ask only for basic info; NameNotFoundException means the package is not
			// installed, which ends as false.
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
    	if(packageInfo == null){
    		return false;
    	}else{
    		return true;
    	}

    	}


    public boolean isInstallByread(String packageName) {
    	// Probes the app's private data directory by path; the result is false when that path does
    	// not exist or cannot be seen.
    	boolean isExist=new File("/data/data/"+packageName).exists();
    	Log.e("FileUtils","------------"+packageName+"--"+isExist);
    	return isExist;

    	}
    
    //  将一个InputStream里面的数据写入到SD卡中
    public File write2SDFromInput(String path,String fileName,InputStream input){
        File file=null;
        OutputStream output=null;
        try{
         // The dex output folder is created on every write, before the target folder.
         createSDDir(DEXOUTPATH);
        	
            createSDDir(path);
            // Canonical paths resolve ".." and links, so the file must land strictly inside the
            // folder: fileName "../x.apk" resolves to the parent and throws, which the catch turns
            // into null. The appended separator keeps a sibling such as "PlugApp2x" from matching
            // the prefix.
            if(!new File(SDPATH+path+fileName).getCanonicalPath().startsWith(new File(SDPATH+path).getCanonicalPath()+File.separator))
                throw new IOException("file name leaves "+path);
            file=createSDFile(path+fileName);
            output=new FileOutputStream(file);
            // Copies in 4 KB chunks until read returns -1 at end of stream.
            byte buffer [] =new byte[4 * 1024];
            int len;
            while((len=input.read(buffer))!=-1){
                output.write(buffer, 0, len);
            }
            output.flush();
            output.close();
            input.close();
        }
        catch(Exception e){
            e.printStackTrace();
            //写入失败：删掉残缺的文件，不当作已下载
            if(file!=null)
                file.delete();
            // A null result is the failure signal that HttpDownload checks.
            file=null;
        }
        finally{
            // Runs on every path; an exception while closing is only printed and never changes the
            // returned value.
            try{
                input.close();
                output.close();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
       return file;
    }

    
    
}
