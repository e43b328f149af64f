/*
 * Exercises the office directory and map under Robolectric, with the map and location classes fed
 * through static hooks: LocationClient.setLocation fixes the device position and MKSearch holds
 * the places and bus plans every search returns. Because these hooks, the activity's
 * currentBusPlan and the listener's route overlays are static, the @Before method clears them for
 * each test. List and grid rows are tapped after a fixed 480 by 800 layout, and results are read
 * back from the MapView's overlays and the activity's static popup view.
 */
package cn.com.talvonia.zhuhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKTransitRoutePlan;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.com.talvonia.zhuhai.map.MapListActivity;
import cn.com.talvonia.zhuhai.map.MapLoactionActivity;
import cn.com.talvonia.zhuhai.map.MapLocationBean;
import cn.com.talvonia.zhuhai.map.MapOpenHelper;
import cn.com.talvonia.zhuhai.map.MyItemizedOverLay;
import cn.com.talvonia.zhuhai.map.MySearchListener;

/** Tax office map: the office directory, the map screen's nearby search, and routes to a chosen place. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
	/** The device fix: central Urumqi. */
	private static final BDLocation FIX = new BDLocation(43.825, 87.6, "乌鲁木齐");
	/**
	 * Coordinates are millionths of a degree: NEAR lies 0.001° north and east of the fix, FARTHER
	 * 0.015° north and 0.02° east.
	 */
	private static final MKPoiInfo NEAR = place("第一办税服务厅", "解放路1号", "0991-1111111", 43826000, 87601000);
	private static final MKPoiInfo FARTHER = place("第二办税服务厅", "北京路2号", "0991-2222222", 43840000, 87620000);

	@Before
	public void resetStandIns() {
		LocationClient.setLocation(FIX);
		MKSearch.clearPlaces();
		MKSearch.setTransitLines();
		MapLoactionActivity.currentBusPlan = 0;
		MySearchListener.carOverlay = MySearchListener.footOverlay = null;
		MySearchListener.busOverlay = null;
	}

	@Test
	public void directorySeedsOnceThenRegionGroupOfficeAndAnOfficeOpensTheMap() {
		MapListActivity list = Robolectric.buildActivity(MapListActivity.class).setup().get();
		SQLiteDatabase db = new MapOpenHelper(list, "maplocation.db").getReadableDatabase();
		// The first open fills map_location with 302 offices; the second open below expects the
		// same count, so seeding happens once.
		assertEquals(302, DatabaseUtils.queryNumEntries(db, "map_location"));
		GridView grid = list.findViewById(R.id.gv_map_city);
		ListView rows = list.findViewById(R.id.lv_map_city);
		// The grid holds 22 region groups.
		assertEquals(22, grid.getAdapter().getCount());
		assertEquals("乌市开发区", name(grid, 14));
		// Tapping a group swaps the grid for the list of its rows.
		tap(grid, 14);
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("维泰大厦办税服务厅", text(rows.getChildAt(0), R.id.Tv_item_name));
		assertEquals("0991-3719569", text(rows.getChildAt(0), R.id.Tv_item_phone));
		tap(rows, 1);
		// Following the started intent opens the map on the picked office, whose popup must show
		// its name and address.
		assertPopup(Jobs.follow(list, MapLoactionActivity.class), "中亚南路分局办税服务厅", "中亚南路318号");
		// Back on the directory the offices are still listed, and another one opens the map too.
		tap(rows, 3);
		assertPopup(Jobs.follow(list, MapLoactionActivity.class), "王家沟分局办税服务厅", "王家沟北方钢材物流园A5号楼三楼");

		MapListActivity again = Robolectric.buildActivity(MapListActivity.class).setup().get();
		assertEquals("seeded only on the first open", 302, DatabaseUtils.queryNumEntries(db, "map_location"));
		grid = again.findViewById(R.id.gv_map_city);
		rows = again.findViewById(R.id.lv_map_city);
		tap(grid, 0);
		assertEquals("伊宁市国税局", name(rows, 0));
		// The first row of this group is a sub-group; tapping it replaces the list with its 3
		// offices.
		tap(rows, 0);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("伊宁市国税局办税服务厅", name(rows, 0));
		db.close();
	}

	@Test
	public void countyGroupsHoldTheirOwnOffices() {
		MapListActivity list = Robolectric.buildActivity(MapListActivity.class).setup().get();
		GridView grid = list.findViewById(R.id.gv_map_city);
		ListView rows = list.findViewById(R.id.lv_map_city);
		tap(grid, 7); // 吐鲁番
		assertEquals("鄯善县国税局", name(rows, 1));
		// Tapping a county row inside a group lists that county's own offices in the same list.
		tap(rows, 1);
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("鄯善县国税局办税服务厅", name(rows, 0));
		list = Robolectric.buildActivity(MapListActivity.class).setup().get();
		rows = list.findViewById(R.id.lv_map_city);
		tap((GridView) list.findViewById(R.id.gv_map_city), 20); // 北屯
		tap(rows, 0);
		assertEquals("北屯国家税务局办税服务厅", name(rows, 0));
	}

	@Test
	public void mapStopsItsLocationClientWhenDestroyed() {
		ActivityController<MapLoactionActivity> c = Robolectric.buildActivity(MapLoactionActivity.class).setup();
		idle();
		c.destroy();
		// After destroy, requestLocation must return 1, the value the assertion's message calls
		// "not started".
		assertEquals("not started", 1, c.get().mLocationClient.requestLocation());
	}

	@Test
	public void mapShowsTheFixAndListsNearbyPlacesAsRowsAndMarkers() {
		MapLoactionActivity map = openMap(new Intent());
		// With no places set, the nearby search finds nothing and the screen says so in a toast.
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		GeoPoint centre = ((MapView) map.findViewById(R.id.bmapsView)).getController().getCenter();
		// The map centres on the fix: 43.825 and 87.6 in millionths of a degree.
		assertEquals(43825000, centre.getLatitudeE6());
		assertEquals(87600000, centre.getLongitudeE6());

		MKSearch.addPlace(NEAR);
		MKSearch.addPlace(FARTHER);
		MKSearch.addPlace(place("远方办税服务厅", "", "", 44825000, 87600000));
		MKSearch.addPlace(place("超市", "解放路3号", "", 43825500, 87600500));
		map = openMap(new Intent());
		MapView mapView = map.findViewById(R.id.bmapsView);
		// Of the four places only the two offices become markers, in the order added; the one a
		// whole degree north and the supermarket are left out.
		assertEquals(Arrays.asList("第一办税服务厅", "第二办税服务厅"), markers(mapView));
		ListView rows = map.findViewById(R.id.pointList);
		// The row list stays hidden until the list button is pressed.
		assertEquals(View.GONE, rows.getVisibility());
		map.findViewById(R.id.listBtn).performClick();
		assertEquals(View.VISIBLE, rows.getVisibility());
		// Rows exist only after a layout pass, so the list is laid out before its children are
		// counted.
		layOut(rows);
		assertEquals(2, rows.getChildCount());
		assertEquals("北京路2号", text(rows.getChildAt(1), R.id.Tv_item_address));
		tap(rows, 0);
		// Picking a row hides the list again and opens the popup on that place.
		assertEquals(View.GONE, rows.getVisibility());
		assertPopup(map, "第一办税服务厅", "解放路1号");
		assertEquals("0991-1111111", text(MapLoactionActivity.mPopView, R.id.Tv_pop_phone));
	}

	@Test
	public void routesByCarBusAndFootToAChosenPlace() {
		MKSearch.addPlace(NEAR);
		MKSearch.addPlace(FARTHER);
		MKSearch.setTransitLines("1路", "2路");
		MKSearch.addTransitPlan("3路");
		// Opened from the directory: the office has no coordinates, so no route to it.
		MapLoactionActivity map = openMap(new Intent().putExtra("name", "某办税厅").putExtra("address", "某路"));
		MapView mapView = map.findViewById(R.id.bmapsView);
		View goThere = map.findViewById(R.id.Tv_pop_gothere);
		goThere.performClick();
		idle();
		// Without coordinates for the office no route can be found, and a toast says so.
		assertEquals("获取路线失败", ShadowToast.getTextOfLatestToast());

		map.findViewById(R.id.listBtn).performClick();
		tap((ListView) map.findViewById(R.id.pointList), 1);
		assertPopup(map, "第二办税服务厅", "北京路2号");
		goThere.performClick();
		idle();
		// Once a route is found the travel-mode bar appears, with the car route drawn first.
		assertEquals(View.VISIBLE, map.findViewById(R.id.type_linear).getVisibility());
		RouteOverlay car = only(mapView, RouteOverlay.class);
		// The car route runs from the fix to FARTHER: its start latitude is the fix's and its end
		// longitude FARTHER's.
		assertEquals(43825000, car.getRoute().getStart().getLatitudeE6());
		assertEquals(87620000, car.getRoute().getEnd().getLongitudeE6());

		map.findViewById(R.id.radio_bus).performClick();
		idle();
		ViewPager pager = map.findViewById(R.id.map_bus_viewpager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// Two plans: the two lines from setTransitLines form one plan shown as "1路-->2路", and
		// addTransitPlan adds the second.
		assertEquals(2, pager.getAdapter().getCount());
		View page = page(pager, "1路-->2路");
		// Switching to bus removes the car route and leaves one transit overlay, for the current
		// page's plan.
		assertEquals(0, count(mapView, RouteOverlay.class));
		MKTransitRoutePlan plan = only(mapView, TransitOverlay.class).getPlan();
		assertEquals("1路", plan.getLine(0).getTitle());
		assertEquals(plan.getTime() + "分钟", text(page, R.id.Tv_map_time));
		assertEquals(plan.getDistance() + "米", text(page, R.id.Tv_map_distance));
		// Changing page redraws the map with that page's plan.
		pager.setCurrentItem(1);
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertNotNull(page(pager, "3路"));
		assertEquals("3路", only(mapView, TransitOverlay.class).getPlan().getLine(0).getTitle());

		map.findViewById(R.id.radio_foot).performClick();
		idle();
		// Walking hides the bus pages and replaces the transit overlay with a route to the same
		// place.
		assertEquals(View.GONE, pager.getVisibility());
		assertEquals(0, count(mapView, TransitOverlay.class));
		assertEquals(87620000, only(mapView, RouteOverlay.class).getRoute().getEnd().getLongitudeE6());

		// A marker picks the other place; going there from foot mode draws one car route.
		only(mapView, MyItemizedOverLay.class).onTap(0);
		// onTap(0) picks the first marker, NEAR, and moves the popup to it.
		idle();
		assertPopup(map, "第一办税服务厅", "解放路1号");
		goThere.performClick();
		idle();
		assertTrue(((RadioButton) map.findViewById(R.id.radio_car)).isChecked());
		assertEquals(87601000, only(mapView, RouteOverlay.class).getRoute().getEnd().getLongitudeE6());
		// The new route has one bus plan and starts on it, though page 2 was chosen on the last one.
		MKSearch.setTransitLines("5路");
		map.findViewById(R.id.radio_bus).performClick();
		idle();
		// One plan, one page, with the plan drawn from page 0 since currentBusPlan restarts.
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals("5路", only(mapView, TransitOverlay.class).getPlan().getLine(0).getTitle());
	}

	private static MKPoiInfo place(String name, String address, String phone, int latE6, int lonE6) {
		MKPoiInfo p = new MKPoiInfo();
		p.name = name;
		p.address = address;
		p.phoneNum = phone;
		p.pt = new GeoPoint(latE6, lonE6);
		return p;
	}

	private static MapLoactionActivity openMap(Intent intent) {
		MapLoactionActivity map = Robolectric.buildActivity(MapLoactionActivity.class, intent).setup().get();
		idle();
		return map;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row at position as a user would, after the list has laid out its rows. */
	private static void tap(AdapterView<?> list, int position) {
		layOut(list);
		// getChildAt counts from the first visible row, so the position is offset; a row off
		// screen gives null and fails the assertNotNull.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("row " + position, row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle();
	}

	private static void layOut(View list) {
		// Exact 480 by 800 specs give every list the same room, so the same rows are created in
		// each test.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** The pager's page that shows these lines (pages are the pager's children). */
	private static View page(ViewPager pager, String lines) {
		// Laying out the pager creates the page views searched below.
		layOut(pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (lines.equals(text(pager.getChildAt(i), R.id.Tv_map_content))) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shows " + lines);
	}

	private static String name(AdapterView<?> list, int position) {
		// Grid and list items are both MapLocationBean.
		return ((MapLocationBean) list.getAdapter().getItem(position)).getName();
	}

	private static String text(View in, int id) {
		return ((TextView) in.findViewById(id)).getText().toString();
	}

	private static void assertPopup(MapLoactionActivity map, String name, String address) {
		// mPopView is static, so it is read from the class; the map argument only ties the call to
		// the screen in use.
		assertEquals(View.VISIBLE, MapLoactionActivity.mPopView.getVisibility());
		assertEquals(name, text(MapLoactionActivity.mPopView, R.id.Tv_pop_name));
		assertEquals(address, text(MapLoactionActivity.mPopView, R.id.Tv_pop_address));
	}

	/** The places the marker layer shows, by the name each marker carries. */
	private static List<String> markers(MapView mapView) {
		MyItemizedOverLay o = only(mapView, MyItemizedOverLay.class);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < o.size(); i++) {
			// Each marker carries its place name as the snippet.
			shown.add(o.getItem(i).getSnippet());
		}
		return shown;
	}

	/**
	 * Gives the first overlay of the type, or null when there is none.
	 */
	private static <T> T first(MapView mapView, Class<T> type) {
		for (Overlay o : mapView.getOverlays()) {
			if (type.isInstance(o)) {
				return type.cast(o);
			}
		}
		return null;
	}

	private static int count(MapView mapView, Class<?> type) {
		int n = 0;
		for (Overlay o : mapView.getOverlays()) {
			if (type.isInstance(o)) {
				n++;
			}
		}
		return n;
	}

	private static <T> T only(MapView mapView, Class<T> type) {
		// Fails unless exactly one overlay of the type is on the map, then returns it.
		assertEquals("one " + type.getSimpleName(), 1, count(mapView, type));
		return first(mapView, type);
	}
}
