package cn.com.talvonia.zhuhai.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

import com.baidu.mapapi.search.MKPoiInfo;

import java.util.List;

/**
 * 地图工具
 * 周边搜索结果列表适配器（名称、地址、电话）
 */
public class PointAdapter extends BaseAdapter {
	private List<MKPoiInfo> mList;

	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list by reference, so row i is the i-th search result.
	 */
	public PointAdapter(Context context, List<MKPoiInfo> list) {
		super();
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_result_list, null);
			holder.name = (TextView) convertView.findViewById(R.id.Tv_item_name);
			holder.address = (TextView) convertView
					.findViewById(R.id.Tv_item_address);
			holder.phone = (TextView) convertView.findViewById(R.id.Tv_item_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MKPoiInfo info = mList.get(position);
		holder.name.setText(info.name);
		holder.address.setText(info.address);
		holder.phone.setText(info.phoneNum);
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
		TextView phone;
	}

}
