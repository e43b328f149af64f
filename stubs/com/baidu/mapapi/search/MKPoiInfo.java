// Stand-in for the Baidu map SDK's MKPoiInfo: one place (point, name, address, phone).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
	public GeoPoint pt;
	public String name;
	public String address;
	public String phoneNum;
}
