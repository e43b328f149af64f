// Stand-in for the Baidu map SDK's walking search result: its plans in order.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {

	private final MKRoutePlan[] plans;

	public MKWalkingRouteResult(MKRoutePlan... plans) {
		this.plans = plans;
	}

	public MKRoutePlan getPlan(int index) {
		return plans[index];
	}
}
