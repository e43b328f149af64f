// Stand-in for Tencent XG push's notification style builder: records the style.
package com.tencent.android.tpush;

import android.net.Uri;

public class XGBasicPushNotificationBuilder {

	private int icon;
	private Uri sound;
	private int defaults;
	private int flags;

	public XGBasicPushNotificationBuilder setIcon(int icon) {
		this.icon = icon;
		return this;
	}

	public XGBasicPushNotificationBuilder setSound(Uri sound) {
		this.sound = sound;
		return this;
	}

	public XGBasicPushNotificationBuilder setDefaults(int defaults) {
		this.defaults = defaults;
		return this;
	}

	public XGBasicPushNotificationBuilder setFlags(int flags) {
		this.flags = flags;
		return this;
	}
}
