/*
 * Shows a Baidu map centred on the device's location, searches nearby for a fixed keyword, and
 * draws driving, transit or walking routes from the current location to a chosen result. A
 * location fix in MyLocationListener stores the city and coordinates and posts message 0 to
 * handler, which starts a nearby POI search. Its MySearchListener draws markers and fills
 * mListView. A tap on a marker or list row sets currentInfo and posts message 3, which also fills
 * the popup and sets end. The popup's go-there text sets start and starts a route search, and the
 * mode RadioGroup and transit ViewPager rerun searches through the shared mMKSearch. Many views
 * and both route nodes are static so MySearchListener and MyItemizedOverLay can reach them.
 */
package cn.com.talvonia.zhuhai.map;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapLoactionActivity extends Activity implements View.OnClickListener {
	/**
	 * Static so the list-row click handler in MySearchListener can move the popup on this map.
	 */
	static MapView mMapView = null;
	private MapController mMapController;
	private static Button mapBtn, listBtn;
	private static ListView mListView;
	private static LinearLayout type_linear;
	private static View map_View, list_View;
	private TextView locationName, locationAddress, locationPhone, startDriver;
	// 弹出气泡
	public static View mPopView = null;
	public static Handler handler = null;
	/**
	 * Route endpoints shared with MySearchListener: start comes from the last location fix when
	 * the popup's go-there text is tapped, and end comes from the tapped marker or list row.
	 */
	public static MKPlanNode start = null, end = null;
	/**
	 * Last fix in decimal degrees; GeoPoint takes microdegrees, so 22.5 becomes 22500000 after the
	 * 1E6 multiply and int cast.
	 */
	private double centerLat, centerLon;
	private GeoPoint centerPoint;
	private MKSearch mMKSearch;

	public static RadioButton radio_car, radio_bus;
	RadioGroup typeGroup;
	public static ViewPager pager;
	public static MKPoiInfo currentInfo;

	public LocationClient mLocationClient;
	BMapManager mBMapMan = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Fallback city for transit searches, replaced by the city of each location fix.
	 */
	private String currentCity = "乌鲁木齐";
	/**
	 * Index of the transit plan drawn and shown in the pager; MySearchListener reads it when a
	 * transit result arrives.
	 */
	public static int currentBusPlan = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The map manager is created and initialised before setContentView inflates the MapView.
		mBMapMan = new BMapManager(getApplication());
		mBMapMan.init(null);

		setContentView(R.layout.activity_map);
		mapBtn = (Button) findViewById(R.id.mapBtn);
		listBtn = (Button) findViewById(R.id.listBtn);
		mListView = (ListView) findViewById(R.id.pointList);
		map_View = findViewById(R.id.map_bottom);
		list_View = findViewById(R.id.list_bottom);

		type_linear = (LinearLayout) findViewById(R.id.type_linear);
		// The route-mode bar stays hidden until a route is requested from the popup.
		type_linear.setVisibility(View.GONE);

		typeGroup = (RadioGroup) findViewById(R.id.typeGroup);
		radio_car = (RadioButton) findViewById(R.id.radio_car);
		radio_bus = (RadioButton) findViewById(R.id.radio_bus);
		pager = (ViewPager) findViewById(R.id.map_bus_viewpager);// 公交

		// checkChange reads the static views assigned just above, so it must run after them.
		checkChange();

		listBtn.setOnClickListener(this);
		mapBtn.setOnClickListener(this);

		mMapView = (MapView) findViewById(R.id.bmapsView);
		// 显示内置缩放控件
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(12);// 设置地图zoom级别

		initPop();

		startLocation(mLocationClient, myListener);

		start = new MKPlanNode();
		end = new MKPlanNode();

		// Each message, whether 0 from a location fix or 3 from a tapped result, rebuilds
		// mMKSearch and reruns the nearby search with radius 5000 around the last fix. That result
		// clears the map's overlays and redraws the markers.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				centerPoint = new GeoPoint((int) (centerLat * 1E6),
						(int) (centerLon * 1E6));
				startSearch(mBMapMan, mMapView, "办税", new GeoPoint(
						(int) (centerLat * 1E6), (int) (centerLon * 1E6)), 5000);
				// Message 3 means currentInfo was just set by a tap, so it becomes the route end
				// and fills the popup text.
				if (msg.what == 3) {
					end.pt = currentInfo.pt;
					locationName.setText(currentInfo.name);
					locationAddress.setText(currentInfo.address);
					locationPhone.setText(currentInfo.phoneNum);
				}

				mMapController.setCenter(centerPoint);

			}
		};

		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 若公交按钮先按下状态
				pager.setVisibility(View.GONE);

				// All three route overlays are removed and nulled so only the newly selected
				// mode's route is drawn.
				if (MySearchListener.footOverlay != null) {
					mMapView.getOverlays().remove(MySearchListener.footOverlay);
					MySearchListener.footOverlay = null;
				}
				if (MySearchListener.carOverlay != null) {
					mMapView.getOverlays().remove(MySearchListener.carOverlay);
					MySearchListener.carOverlay = null;
				}
				if (MySearchListener.busOverlay != null) {
					mMapView.getOverlays().remove(MySearchListener.busOverlay);
					MySearchListener.busOverlay = null;
				}

				switch (checkedId) {
				case R.id.radio_car:
					mMKSearch.setDrivingPolicy(3);
					mMKSearch.drivingSearch("起点", start, "终点", end);
					break;
				case R.id.radio_bus:
					System.out.println("====================="+currentCity);
					// Transit search needs a city, taken from the last location fix or the
					// fallback.
					mMKSearch.transitSearch(currentCity, start, end);
					pager.setVisibility(View.VISIBLE);
					break;
				case R.id.radio_foot:
					mMKSearch.walkingSearch("起点", start, "终点", end);
					break;
				}

				// After any mode change the map recentres on the route start and the popup is
				// hidden.
				mMapController.setCenter(start.pt);
				mPopView.setVisibility(View.GONE);

			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The transit search reruns for a newly chosen page, and its result draws plan
				// currentBusPlan and turns the new pager back to that page.
				if (position == currentBusPlan)
					return;
				currentBusPlan = position;
				// The drawn transit overlay is removed here because the new result adds a fresh
				// one.
				mMapView.getOverlays().remove(MySearchListener.busOverlay);
				mMKSearch.transitSearch(currentCity, start, end);
				pager.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * 弹出层初始化
	 */
	private void initPop() {
		// The popup is inflated with no parent and added at the top-left with no map point; marker
		// and list taps later move it to a point with updateViewLayout.
		mPopView = super.getLayoutInflater().inflate(R.layout.item_pop, null);
		// 把View添加到MapView中作为附加的View
		mMapView.addView(mPopView, new MapView.LayoutParams(
				MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
				MapView.LayoutParams.TOP_LEFT));
		// An office chosen in MapListActivity shows here with its name and address.
		mPopView.setVisibility(getIntent().hasExtra("name") ? View.VISIBLE : View.GONE);
		locationName = (TextView) mPopView.findViewById(R.id.Tv_pop_name);
		locationAddress = (TextView) mPopView.findViewById(R.id.Tv_pop_address);
		locationName.setText(getIntent().getStringExtra("name"));
		locationAddress.setText(getIntent().getStringExtra("address"));
		locationPhone = (TextView) mPopView.findViewById(R.id.Tv_pop_phone);

		startDriver = (TextView) mPopView.findViewById(R.id.Tv_pop_gothere);

		startDriver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				start.pt = new GeoPoint((int) (centerLat * 1E6),
						(int) (centerLon * 1E6));
				// A new route starts on its first bus plan.
				currentBusPlan = 0;

				// When car was not already checked, checking it fires the group listener, which
				// clears old routes and runs the driving search; otherwise it runs here.
				if (radio_car.isChecked()) {
					mMKSearch.setDrivingPolicy(3);
					mMKSearch.drivingSearch("起点", start, "终点", end);
				} else {
					radio_car.setChecked(true);
				}

				mMapController.setCenter(start.pt);
				mPopView.setVisibility(View.GONE);

				// Showing the mode bar lets the user switch to transit or walking for the same
				// endpoints.
				type_linear.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Restyles the map and list tabs from mListView's visibility: the visible pane's underline
	 * view and text get one colour, and the other tab gets a transparent underline and a second
	 * text colour. Opening the list also hides the route-mode bar.
	 */
	public static void checkChange() {

		if (mListView.getVisibility() == View.GONE) {
			map_View.setBackgroundColor(Color.parseColor("#FF2C98EC"));
			mapBtn.setTextColor(Color.parseColor("#FF2C98EC"));

			list_View.setBackgroundColor(Color.parseColor("#00000000"));
			listBtn.setTextColor(Color.parseColor("#FF8A8A8A"));
		} else {
			map_View.setBackgroundColor(Color.parseColor("#00000000"));
			mapBtn.setTextColor(Color.parseColor("#FF8A8A8A"));

			list_View.setBackgroundColor(Color.parseColor("#FF2C98EC"));
			listBtn.setTextColor(Color.parseColor("#FF2C98EC"));
			type_linear.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		// The map view and manager follow the activity lifecycle: they resume here and stop in
		// onPause.
		mMapView.onResume();
		if (mBMapMan != null) {
			mBMapMan.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Location updates stop first. The map view is destroyed before its manager, and mBMapMan
		// is nulled so the guards in onResume and onPause skip it.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mMapView.destroy();
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		if (mBMapMan != null) {
			mBMapMan.stop();
		}
		super.onPause();
	}

	/**
	 * 位置定位
	 * 
	 * @param mClient
	 * @param listener
	 */
	private void startLocation(LocationClient mClient,
			BDLocationListener listener) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向

		// A new client is built on each call and kept in mLocationClient, which onDestroy stops.
		// The listener is registered before start so the first fix reaches it.
		mClient = mLocationClient = new LocationClient(MapLoactionActivity.this);
		mClient.registerLocationListener(listener); // 注册监听函数
		mClient.start();
		mClient.setLocOption(option);
		mClient.requestLocation();
	}

	/**
	 * 地址查询初始化
	 */
	private void startSearch(BMapManager manager, MapView view,
			String searchName, GeoPoint point, int area) {
		// A new MKSearch is made on each call and kept in mMKSearch, so route searches from the
		// mode buttons and the pager report to the listener created by the latest nearby search.
		mMKSearch = new MKSearch();
		mMKSearch.init(manager, new MySearchListener(handler,
				MapLoactionActivity.this, view, mListView));
		mMKSearch.poiSearchNearBy(searchName, point, area);
	}

	/**
	 * 定位监听器
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored and leaves the previous city and coordinates in place.
			if (location == null)
				return;

			currentCity = location.getCity();
			centerLat = location.getLatitude();
			centerLon = location.getLongitude();

			// Each fix that arrives posts message 0, so each one reruns the nearby search and
			// recentres the map.
			handler.sendEmptyMessage(0);

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	@Override
	public void onClick(View v) {
		// The tabs toggle the list over the map; checkChange then restyles them to match.
		switch (v.getId()) {
		case R.id.mapBtn:
			mListView.setVisibility(View.GONE);
			checkChange();
			break;
		case R.id.listBtn:
			mListView.setVisibility(View.VISIBLE);
			checkChange();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed and does nothing; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
