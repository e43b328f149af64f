// Stand-in for the Baidu map SDK's transit plan: time in minutes, distance in metres, lines in ride order.
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {

	private final int time;
	private final int distance;
	private final MKLine[] lines;

	public MKTransitRoutePlan(int time, int distance, MKLine... lines) {
		this.time = time;
		this.distance = distance;
		this.lines = lines;
	}

	public int getTime() {
		return time;
	}

	public int getDistance() {
		return distance;
	}

	public int getNumLines() {
		return lines.length;
	}

	public MKLine getLine(int index) {
		return lines[index];
	}
}
