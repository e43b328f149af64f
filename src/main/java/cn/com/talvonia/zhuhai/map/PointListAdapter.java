/*
 * Shows stored location beans in the shared result row, mapping each bean's getters to the name,
 * address and phone fields.
 */
package cn.com.talvonia.zhuhai.map;

import android.content.Context;

import java.util.List;

/**
 * 地图工具
 * 办税地点列表适配器（名称、地址、电话）
 */
public class PointListAdapter extends ResultListAdapter<MapLocationBean> {

	public PointListAdapter(Context context, List<MapLocationBean> list) {
		super(context, list);
	}

	@Override
	String[] row(MapLocationBean m) {
		return new String[] { m.getName(), m.getAddress(), m.getPhoneNum() };
	}

}
