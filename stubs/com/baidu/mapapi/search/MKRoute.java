// Stand-in for the Baidu map SDK's route type: one route from a start to an end point.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	private final GeoPoint start, end;
	private final int distance;

	public MKRoute(GeoPoint start, GeoPoint end, int distance) {
		this.start = start;
		this.end = end;
		this.distance = distance;
	}

	public GeoPoint getStart() {
		return start;
	}

	public GeoPoint getEnd() {
		return end;
	}

	/** In metres. */
	public int getDistance() {
		return distance;
	}
}
