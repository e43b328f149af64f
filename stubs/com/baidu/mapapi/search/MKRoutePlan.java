// Stand-in for the Baidu map SDK's driving/walking plan type: the routes of one plan.
package com.baidu.mapapi.search;

public class MKRoutePlan {

	private final MKRoute[] routes;

	public MKRoutePlan(MKRoute... routes) {
		this.routes = routes;
	}

	public MKRoute getRoute(int index) {
		return routes[index];
	}
}
