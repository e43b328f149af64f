// Stand-in for the Baidu map SDK's driving search result: its plans in order.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {

	private final MKRoutePlan[] plans;

	public MKDrivingRouteResult(MKRoutePlan... plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return plans[index];
	}
}
