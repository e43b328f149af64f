// Stand-in for the Baidu map SDK's transit line type: a line known by its title.
package com.baidu.mapapi.search;

public class MKLine {

	private final String title;

	public MKLine(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
