// Stand-in for the Baidu map SDK's transit search result: its plans in order.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {

	private final MKTransitRoutePlan[] plans;

	public MKTransitRouteResult(MKTransitRoutePlan... plans) {
		this.plans = plans;
	}

	public int getNumPlan() {
		return plans.length;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return plans[index];
	}
}
