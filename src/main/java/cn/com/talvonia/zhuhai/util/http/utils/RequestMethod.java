package cn.com.talvonia.zhuhai.util.http.utils;

/**
 * 请求参数方法枚举
 */

public enum RequestMethod {

    /** GET */
	Get, 
	
	/** POST */
	Post, 
	
	/** DELETE */
	Delete, 
	
	/** PUT */
	Put

}
