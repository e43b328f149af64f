/*
 * A lazily created singleton with no state of its own. Each method builds a parameter map from
 * parallel arrays and passes it, with the handler and URL, to one HTTPUtils method.
 */
package cn.com.talvonia.zhuhai.util;

import android.os.Handler;

import java.util.HashMap;

/**
 * 把 keys/values 组成参数表，交给 HTTPUtils 对应的 POST 方法。结果通过 handler 返回。
 */
public class ConnectToService {

	private static ConnectToService instance;

	private ConnectToService() {
	}

	/**
	 * synchronized ensures only one instance is created when several threads make the first call
	 * at once.
	 */
	public static synchronized ConnectToService getInstance() {
		if (instance == null) {
			instance = new ConnectToService();
		}
		return instance;
	}

	/**
	 * Keys and values pair by index. A repeated key keeps its last value, so keys {"a","a"} with
	 * values {"1","2"} give a=2. values must be at least as long as keys, or indexing throws.
	 */
	private HashMap<String, String> toMap(String[] keys, String[] values) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			hashMap.put(keys[i], values[i]);
		}
		return hashMap;
	}

	/* 回复 100（正文）或 -1 */
	public void ConnectByHttpPost(Handler handler, String url, String[] keys,
			String[] values) {
		HTTPUtils.clientByPost(handler, url, toMap(keys, values));
	}

	/* 验证码：回复 105 或 -1 */
	public void YanZhengMaByHttpPost(Handler handler, String url,
			String[] keys, String[] values) {
		HTTPUtils.YanzhengmaclientByPost(handler, url, toMap(keys, values));
	}

	/* 注册：回复 300、400-402、504-509 或 -200 */
	public void ZhuCeByHttpPost(Handler handler, String url, String[] keys,
			String[] values) {
		HTTPUtils.clientByPostZhuCe(handler, url, toMap(keys, values));
	}

	/* 回执，不等回复 */
	public void ConnectByHttpPostHuiZhi(Handler handler, String url,
			String[] keys, String[] values) {
		HTTPUtils.clientByPosthuizhi(handler, url, toMap(keys, values));
	}
}
