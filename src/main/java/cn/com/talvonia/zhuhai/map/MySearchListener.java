/*
 * Receives search results for MapLoactionActivity and draws them. A nearby POI result replaces
 * every map overlay with markers and fills the list, and driving, walking and transit results each
 * add one route overlay. Route overlays sit in static fields so the activity's mode buttons can
 * remove them before another search. Marker and list choices go back through the shared handler as
 * message 3. A transit result rebuilds the activity's pager with one page per plan and draws the
 * plan at MapLoactionActivity.currentBusPlan.
 */
package cn.com.talvonia.zhuhai.map;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MySearchListener implements MKSearchListener {

	private Activity mContext;
	Handler handler;
	MapView mMapView;
	private ListView mListView;
	/**
	 * Set only by onGetPoiResult; the route handlers read its size, so a route result must follow
	 * a POI result on the same listener.
	 */
	private MyItemizedOverLay itemOverlay;
	public static RouteOverlay footOverlay, carOverlay;
	public static TransitOverlay busOverlay;

	public MySearchListener(){
		
	}
	
	public MySearchListener(Handler handler,
			Activity context, MapView mapView, ListView listView) {
		super();
		this.mContext = context;
		this.mMapView = mapView;
		this.mListView = listView;
		this.handler = handler;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo result, int iError)
	{
		// For type 0 the point is printed in degrees by dividing microdegrees by 1e6, so 22500000
		// becomes 22.500000.
		if(result.type==0){
			String strInfo = String.format("纬度：%f 经度：%f",
					result.geoPt.getLatitudeE6() / 1e6, result.geoPt.getLongitudeE6() / 1e6);  
			System.out.println("============================="+"Geo"+strInfo);
		}
		
	}
	
	@Override
	public void onGetBusDetailResult(MKBusLineResult resultType, int errorCode) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult result,
			int iError) {
		// A null result shows a failure toast, while a nonzero error code with a result draws
		// nothing.
		if (result == null) {
			Toast.makeText(mContext, "获取路线失败", Toast.LENGTH_LONG).show();
			return;
		}

		if (iError == 0) {
			// When the map holds more overlays than itemOverlay holds markers, the most recently
			// added overlay is removed before this route is added.
			if (mMapView.getOverlays().size() > itemOverlay.size())
				mMapView.getOverlays().remove(mMapView.getOverlays().size() - 1);
			carOverlay = new RouteOverlay(mContext, mMapView);

			// Only the first route of the first plan is drawn.
			carOverlay.setData(result.getPlan(0).getRoute(0));
			mMapView.getOverlays().add(carOverlay);
			mMapView.invalidate();// 刷新地图

			mMapView.refresh();
		}
	}

	@Override
	public void onGetPoiDetailSearchResult(int resultType, int errorCode) {

	}

	@Override
	public void onGetPoiResult(final MKPoiResult res, int type, int error) {
	
		// Any other nonzero code, or a null result, falls through to the error toast.
		if(error==MKSearch.ERROR_RESULT_NOT_FOUND){
			Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
		}else if(error==0&& res != null) {
			Drawable marker = mContext.getResources().getDrawable(
					R.drawable.marker);
			List<GeoPoint> points = new ArrayList<GeoPoint>();
			itemOverlay = new MyItemizedOverLay(handler, marker, mMapView,
					res.getAllPoi());
			// Clearing removes the previous markers and any route overlays, so repeated searches
			// don't stack.
			mMapView.getOverlays().clear();// 防止多次加载
			mMapView.getOverlays().add(itemOverlay);

			for (int i = 0; i < res.getAllPoi().size(); i++) {
				GeoPoint pot = res.getAllPoi().get(i).pt;
				String name = res.getAllPoi().get(i).name;
				// Items are added in res.getAllPoi() order with their index as title, so a
				// marker's tap index is its position in that list.
				OverlayItem item = new OverlayItem(pot, i + "", name);

				item.setMarker(marker);
				itemOverlay.addItem(item);
			}
			mMapView.refresh();

			mListView.setAdapter(new PointAdapter(mContext, res.getAllPoi()));
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					// If car was not already checked, checking it fires the activity's mode
					// listener, which clears route overlays and runs a driving search.
					MapLoactionActivity.radio_car.setChecked(true);
					mMapView.getOverlays().remove(carOverlay);

					mListView.setVisibility(View.GONE);
					MapLoactionActivity.checkChange();

					mMapView.getController().setCenter(
							res.getAllPoi().get(position).pt);

					// The chosen row becomes the route end and the popup moves to it; message 3
					// then fills the popup text.
					MapLoactionActivity.end.pt = res.getAllPoi().get(position).pt;
					GeoPoint pt = MapLoactionActivity.end.pt;
					MapLoactionActivity.mMapView.updateViewLayout(MapLoactionActivity.mPopView,
							new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
									MapView.LayoutParams.WRAP_CONTENT, pt,
									MapView.LayoutParams.BOTTOM_CENTER));
					MapLoactionActivity.mPopView.setVisibility(View.VISIBLE);
					MapLoactionActivity.currentInfo = res.getAllPoi().get(
							position);
					handler.sendEmptyMessage(3);

					mMapView.getController().setCenter(MapLoactionActivity.end.pt);
				}
			});

			// The map animates to the first result that has a point, skipping results without one.
			for (MKPoiInfo temp : res.getAllPoi()) {
				if (temp.pt != null) {
					mMapView.getController().animateTo(temp.pt);
					break;
				}
			}

		} else {
			Toast.makeText(mContext, "搜索出错啦..", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult result, int iError)
	{

		if (result == null)
		{
			Toast.makeText(mContext, "获取路线失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (iError == 0)
		{
			if (mMapView.getOverlays().size() > itemOverlay.size())
				mMapView.getOverlays().remove(mMapView.getOverlays().size() - 1);
			
			String title = "";
			int num = result.getNumPlan();
			System.out.println("=========================公交路线数："+num);
			
			List<View> busNumList =new ArrayList<View>();
			// Each plan's title joins its line titles with -->, so lines A and B give A-->B; time
			// and distance are shown with minute and meter suffixes.
			for (int i = 0; i < num; i++)
			{
				MKTransitRoutePlan plan = result.getPlan(i);
				int time = plan.getTime();
				int distance = plan.getDistance();
				System.out.println("======================================");
				title="";
				for (int j = 0; j < plan.getNumLines(); j++) {
					if(j == 0){
						title+=plan.getLine(j).getTitle();
					}else{
						title+="-->"+plan.getLine(j).getTitle();
					}
						
				}
				LinearLayout busLinear= (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_buslinear, null);
				final TextView busContent=(TextView) busLinear.findViewById(R.id.Tv_map_content),
						busTime=(TextView) busLinear.findViewById(R.id.Tv_map_time),
						busDistance=(TextView) busLinear.findViewById(R.id.Tv_map_distance);
				busContent.setText(title);busTime.setText(time+"分钟");busDistance.setText(distance+"米");
				busNumList.add(busLinear);
			}
			// One pager page per plan, in plan order, showing the chosen one.
			MapLoactionActivity.pager.setAdapter(new MyViewPagerAdapter(busNumList));
			// If this fires onPageSelected, the index equals currentBusPlan, so the activity's
			// listener returns without searching again.
			MapLoactionActivity.pager.setCurrentItem(MapLoactionActivity.currentBusPlan);
			
			busOverlay = new TransitOverlay(mContext, mMapView);
			
			// currentBusPlan is a page of this route: 去这里 sets it back to 0 for a new route.
			busOverlay.setData(result.getPlan(MapLoactionActivity.currentBusPlan));
			
			mMapView.getOverlays().add(busOverlay);
			
			
			mMapView.invalidate();// 刷新地图

			mMapView.refresh();
		}

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError)
	{
		if (result == null)
		{
			Toast.makeText(mContext, "获取路线失败", Toast.LENGTH_LONG).show();
			return;
		}
		if (iError == 0)
		{
			// Same overlay check as the driving result, applied before the walking route is added.
			if (mMapView.getOverlays().size() > itemOverlay.size())
				mMapView.getOverlays().remove(mMapView.getOverlays().size() - 1);
			footOverlay = new RouteOverlay(mContext, mMapView);

			// As with driving, only the first route of the first plan is drawn.
			footOverlay.setData(result.getPlan(0).getRoute(0));
			mMapView.getOverlays().add(footOverlay);
			mMapView.invalidate();// 刷新地图

			mMapView.refresh();
		}

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

	}

}
