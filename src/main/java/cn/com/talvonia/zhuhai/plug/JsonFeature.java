/*
 * Holds one plugin entry read from the downloaded JSON list, with every field stored as a String.
 * It is Serializable so that HttpDownload can put a list of entries into a broadcast intent.
 * HttpDownload reads the package name to decide whether to install, and the apk name serves both
 * as the URL suffix and as the saved file name.
 */
package cn.com.talvonia.zhuhai.plug;

import java.io.Serializable;

public class JsonFeature implements Serializable {
	
	private String mActivity_name; // activity的名字
	private String mPackage_name; // 包名
	private String mApk_name; // apk文件名
	
	private String mIcon_url; // icon的url
	private String mName; // 名字
	private String mDesc; // 描述信息

	private String mApk_url; // apk 的url
	/**
	 * The code is kept as text, so it must be parsed before any comparison, because "10" sorts
	 * before "9" as a string.
	 */
	private String mVersion_code; // 版本号
	private String mVersion_name; // 版本名

	public String getActivity_name() {
		return mActivity_name;
	}

	public void setActivity_name(String Activity_name) {
		this.mActivity_name = Activity_name;
	}
	
	public String getPackage_name() {
		return mPackage_name;
	}

	public void setPackage_name(String Package_name) {
		this.mPackage_name = Package_name;
	}
	
	
	/**
	 * This value is joined to the server address for the download and is also the local file name,
	 * so it must end in "apk" to take the apk branch.
	 */
	public String getApk_name() {
		return mApk_name;
	}

	public void setApk_name(String Apk_name) {
		this.mApk_name = Apk_name;
	}

	public String getIcon_url() {
		return mIcon_url;
	}

	public void setIcon_url(String url) {
		this.mIcon_url = url;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String desc) {
		this.mDesc = desc;
	}

	public String getApk_url() {
		return mApk_url;
	}

	public void setApk_url(String apk_url) {
		this.mApk_url = apk_url;
	}

	public String getVersion_code() {
		return mVersion_code;
	}

	public void setVersion_code(String version_code) {
		this.mVersion_code=version_code;
	}

	public String getVersion_name() {
		return mVersion_name;
	}

	public void setVersion_name(String version_name) {
		this.mVersion_name = version_name;
	}

}
