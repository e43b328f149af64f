// Stand-in for the Baidu map SDK's MapView: a ViewGroup that keeps overlays and places child views at map points (no tiles drawn).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private boolean builtInZoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only recorded; no zoom buttons ever appear, unlike the SDK, which shows them on the map when
	 * this is on.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** Redraws after the overlays or the centre changed. */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	/**
	 * Does nothing here; the SDK's MapView resumes its map rendering in onResume and pauses it in
	 * onPause.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void destroy() {
		overlays.clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	/**
	 * A child with a point is anchored where that point lies relative to the map centre (the centre
	 * is the middle of the view; 256 * 2^zoom pixels span 360 degrees); one without a point is
	 * anchored at the top left. The alignment says which corner or edge of the child sits on the
	 * anchor.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = 0, y = 0, align = LayoutParams.TOP_LEFT;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams p = (LayoutParams) child.getLayoutParams();
				align = p.align;
				GeoPoint center = controller.getCenter();
				if (p.point != null) {
					double scale = 256 * Math.pow(2, controller.getZoom()) / 360e6;
					x = (r - l) / 2;
					y = (b - t) / 2;
					if (center != null) {
						x += (int) ((p.point.getLongitudeE6() - center.getLongitudeE6()) * scale);
						y -= (int) ((p.point.getLatitudeE6() - center.getLatitudeE6()) * scale);
					}
				}
			}
			if (align == LayoutParams.BOTTOM_CENTER) {
				x -= w / 2;
				y -= h;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	/** Layout of a view added to the map: the point it marks and how it is aligned to it. */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int TOP_LEFT = 0;
		public static final int BOTTOM_CENTER = 1;

		public GeoPoint point;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int align) {
			super(width, height);
			this.point = point;
			this.align = align;
		}
	}
}
