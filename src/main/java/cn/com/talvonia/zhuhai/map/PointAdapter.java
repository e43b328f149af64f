/*
 * Shows MKPoiInfo search results in the shared result row, taking name, address and phone straight
 * from the info's public fields.
 */
package cn.com.talvonia.zhuhai.map;

import android.content.Context;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.List;

/**
 * 地图工具
 * 周边搜索结果列表适配器（名称、地址、电话）
 */
public class PointAdapter extends ResultListAdapter<MKPoiInfo> {

	public PointAdapter(Context context, List<MKPoiInfo> list) {
		super(context, list);
	}

	@Override
	String[] row(MKPoiInfo info) {
		return new String[] { info.name, info.address, info.phoneNum };
	}

}
