// Stand-in for the Baidu map SDK's address search result (nothing in the stand-in makes one).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public int type;
	public GeoPoint geoPt;
}
