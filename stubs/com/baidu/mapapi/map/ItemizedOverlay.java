// Stand-in for the Baidu map SDK's ItemizedOverlay: an ordered marker layer; onTap(i) is the tap hook.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	private final Drawable marker;
	private final MapView mapView;
	private final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
	}

	public void addItem(T item) {
		items.add(item);
	}

	public T getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	/** Called when item index is tapped; nothing turns a screen tap into an index, so tests call it. */
	protected boolean onTap(int index) {
		return false;
	}

	/** A tap on the map: if an item stands exactly at that point, it counts as a tap on that item. */
	public boolean onTap(GeoPoint point, MapView mapView) {
		// Unlike the SDK, which hit-tests the area the item's marker covers on screen, a tap
		// counts here only when it matches the item's point to the microdegree.
		if (point == null)
			return false;
		for (int i = 0; i < items.size(); i++) {
			GeoPoint p = items.get(i).getPoint();
			if (p != null && p.getLatitudeE6() == point.getLatitudeE6()
					&& p.getLongitudeE6() == point.getLongitudeE6())
				return onTap(i);
		}
		return false;
	}
}
