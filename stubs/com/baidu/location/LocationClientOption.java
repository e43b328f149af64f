// Stand-in for the Baidu location SDK's LocationClientOption: records the settings.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private String coorType;
	private boolean isNeedAddress;
	private boolean needDeviceDirect;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean need) {
		isNeedAddress = need;
	}

	public void setNeedDeviceDirect(boolean need) {
		needDeviceDirect = need;
	}
}
