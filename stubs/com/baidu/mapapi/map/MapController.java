// Stand-in for the Baidu map SDK's MapController: records zoom level and centre.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private int zoom;
	private GeoPoint center;

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	/** A null point (no route origin yet) leaves the centre where it was. */
	public void setCenter(GeoPoint point) {
		if (point != null)
			center = point;
	}

	/**
	 * Sets the centre at once, with no animation, unlike the SDK, which pans the map over to the
	 * point.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int getZoom() {
		return zoom;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
