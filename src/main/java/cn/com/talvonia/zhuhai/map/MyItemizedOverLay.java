/*
 * Draws nearby search results as tappable markers and shows the activity's shared popup for the
 * tapped one, passing the choice to the activity's handler.
 */
package cn.com.talvonia.zhuhai.map;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;

public class MyItemizedOverLay extends ItemizedOverlay<OverlayItem> {

	Handler handler;
	List<MKPoiInfo> list;
	MapView mapView;

	public MyItemizedOverLay(Handler handler, Drawable marker, MapView mapView,
			List<MKPoiInfo> list) {
		super(marker, mapView);
		this.handler = handler;
		this.list = list;
		this.mapView = mapView;

	}

	@Override
	public boolean onTap(int i) {
		GeoPoint pt = list.get(i).pt;

		mapView.updateViewLayout(MapLoactionActivity.mPopView,
				new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
						MapView.LayoutParams.WRAP_CONTENT, pt, MapView.LayoutParams.BOTTOM_CENTER));
		MapLoactionActivity.mPopView.setVisibility(View.VISIBLE);
		MapLoactionActivity.currentInfo = list.get(i);
		handler.sendEmptyMessage(3);
		return true;
	}

	@Override
	public boolean onTap(GeoPoint point, MapView mapView) {
		MapLoactionActivity.mPopView.setVisibility(View.GONE);
		return super.onTap(point, mapView);
	}

}
