/*
 * A plain serializable record of one entry in the downloaded app list, holding only strings, so it
 * can travel in an Intent Bundle by broadcast. The apk name serves both as the saved file name and
 * as the last segment of the download URL. The activity name is used as an Intent action to launch
 * the plug-in.
 */
package cn.com.talvonia.zhuhai.plug2;

import java.io.Serializable;

public class JsonFeature implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1001L;
	private String mApk_url;
	private String mVersion_code;
	private String mVersion_name;
	private String mDesc;
	private String mName;
	private String mIcon_url;
	private String mApk_name;
	
	private String mPackage_name;
	private String mActivity_name;
	/**
	 * PlugActivity.startPlugActivity reads this as an Intent action string.
	 */
	public String getActivity_name() {
		return mActivity_name;
	}
	public void setActivity_name(String Activity_name) {
		mActivity_name = Activity_name;
	}
	public String getPackage_name() {
		return mPackage_name;
	}
	public void setPackage_name(String Package_name) {
		mPackage_name = Package_name;
	}
	public String getApk_name() {
		return mApk_name;
	}
	public void setApk_name(String Apk_name) {
		mApk_name = Apk_name;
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
		mName = name;
	}
	public String getDesc() {
		return mDesc;
	}
	public void setDesc(String desc) {
		mDesc = desc;
	}
	public String getApk_url() {
		return mApk_url;
	}
	public void setApk_url(String apk_url) {
		mApk_url = apk_url;
	}
	public String getVersion_code() {
		return mVersion_code;
	}
	public void setVersion_code(String version_code) {
		mVersion_code = version_code;
	}
	public String getVersion_name() {
		return mVersion_name;
	}
	public void setVersion_name(String version_name) {
		this.mVersion_name = version_name;
	}
	

	

}
