// Stand-in for the Baidu map SDK's engine manager: lifecycle calls only, there is no engine.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final Context context;

	public BMapManager(Context context) {
		this.context = context;
	}

	/** The key (null in the app) is not checked; the stand-in needs none. */
	public boolean init(String key) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}
}
