// Stand-in for the Baidu map SDK's MKSearch: answers place and route searches from places given to it (addPlace), on the main looper.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MKSearch {

	/** Error code for "no result" (the app toasts "抱歉，未找到结果" for it on a place search). */
	public static final int ERROR_RESULT_NOT_FOUND = 100;
	public static final int TYPE_POI_LIST = 0;
	/** Metres per microdegree of latitude. */
	private static final double METRES_PER_E6 = 0.111195;
	/** Bus speed used for transit times, in metres per minute (20 km/h). */
	private static final int BUS_METRES_PER_MINUTE = 333;

	private static final List<MKPoiInfo> places = new ArrayList<MKPoiInfo>();
	private static final List<String[]> transitPlans = new ArrayList<String[]>();

	private final Handler main = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	private int drivingPolicy;

	/** Stand-in only: a place that nearby searches can find. */
	public static void addPlace(MKPoiInfo place) {
		places.add(place);
	}

	/** Stand-in only: forgets all places. */
	public static void clearPlaces() {
		places.clear();
	}

	/** Stand-in only: the line titles, in ride order, of the transit plan a transit search gives. */
	public static void setTransitLines(String... titles) {
		transitPlans.clear();
		transitPlans.add(titles);
	}

	/** Stand-in only: one more transit plan, after those set so far, over these line titles. */
	public static void addTransitPlan(String... titles) {
		transitPlans.add(titles);
	}

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** Places whose name or address contains key and that lie within radius metres of center. */
	public void poiSearchNearBy(String key, GeoPoint center, int radius) {
		// All matches come back in one result with no paging, unlike the SDK, which delivers place
		// results a page at a time.
		final ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
		for (MKPoiInfo p : places) {
			if (center != null && p.pt != null && distance(center, p.pt) <= radius
					&& (contains(p.name, key) || contains(p.address, key)))
				found.add(p);
		}
		final MKSearchListener l = listener;
		main.post(new Runnable() {
			public void run() {
				if (found.isEmpty())
					l.onGetPoiResult(null, TYPE_POI_LIST, ERROR_RESULT_NOT_FOUND);
				else
					l.onGetPoiResult(new MKPoiResult(found), TYPE_POI_LIST, 0);
			}
		});
	}

	public void setDrivingPolicy(int policy) {
		// The policy is stored but never read, so a driving search gives the same straight-line
		// route whatever it is, whereas the SDK plans the route by the policy.
		drivingPolicy = policy;
	}

	public void drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		final MKSearchListener l = listener;
		main.post(new Runnable() {
			public void run() {
				if (route == null)
					l.onGetDrivingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				else
					l.onGetDrivingRouteResult(new MKDrivingRouteResult(new MKRoutePlan(route)), 0);
			}
		});
	}

	public void walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		final MKSearchListener l = listener;
		main.post(new Runnable() {
			public void run() {
				if (route == null)
					l.onGetWalkingRouteResult(null, ERROR_RESULT_NOT_FOUND);
				else
					l.onGetWalkingRouteResult(new MKWalkingRouteResult(new MKRoutePlan(route)), 0);
			}
		});
	}

	/** One plan per setTransitLines/addTransitPlan call (one with no lines if none was made), each timed at bus speed. */
	public void transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKRoute route = route(start, end);
		final MKTransitRoutePlan[] plans = new MKTransitRoutePlan[Math.max(1, transitPlans.size())];
		for (int p = 0; route != null && p < plans.length; p++) {
			String[] titles = p < transitPlans.size() ? transitPlans.get(p) : new String[0];
			MKLine[] lines = new MKLine[titles.length];
			for (int i = 0; i < lines.length; i++)
				lines[i] = new MKLine(titles[i]);
			plans[p] = new MKTransitRoutePlan(
					Math.max(1, route.getDistance() / BUS_METRES_PER_MINUTE), route.getDistance(), lines);
		}
		final MKSearchListener l = listener;
		main.post(new Runnable() {
			public void run() {
				if (route == null)
					l.onGetTransitRouteResult(null, ERROR_RESULT_NOT_FOUND);
				else
					l.onGetTransitRouteResult(new MKTransitRouteResult(plans), 0);
			}
		});
	}

	/** The straight route between two nodes, or null when either has no point. */
	private static MKRoute route(MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null)
			return null;
		return new MKRoute(start.pt, end.pt, distance(start.pt, end.pt));
	}

	private static boolean contains(String text, String key) {
		return text != null && key != null && text.contains(key);
	}

	/** Metres between two points, flat-earth approximation (good for city distances). */
	private static int distance(GeoPoint a, GeoPoint b) {
		double midLat = (a.getLatitudeE6() + b.getLatitudeE6()) / 2e6;
		double dy = (a.getLatitudeE6() - b.getLatitudeE6()) * METRES_PER_E6;
		double dx = (a.getLongitudeE6() - b.getLongitudeE6()) * METRES_PER_E6
				* Math.cos(Math.toRadians(midLat));
		return (int) Math.round(Math.sqrt(dx * dx + dy * dy));
	}
}
