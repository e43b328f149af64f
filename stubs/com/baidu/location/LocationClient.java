// Stand-in for the Baidu location SDK's LocationClient: each request posts the fix given by setLocation to the listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static BDLocation location;

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;

	/** Stand-in only: the device fix later requests deliver; null means there is no fix. */
	public static void setLocation(BDLocation fix) {
		location = fix;
	}

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/**
	 * The option is only stored and never read, so fixes arrive exactly as setLocation gave them,
	 * unlike the SDK, which returns them in the coordinate type the option asks for.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Once per call, and never inside the call itself: the fix reaches the listeners on a later turn of the main looper. */
	public int requestLocation() {
		final BDLocation fix = location;
		if (!started || fix == null)
			return 1;
		main.post(new Runnable() {
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					l.onReceiveLocation(fix);
			}
		});
		return 0;
	}
}
