package cn.com.talvonia.zhuhai.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

import java.util.List;

/**
 * 地图工具
 * 办税地点列表适配器（名称、地址、电话）
 */
public class PointListAdapter extends BaseAdapter {
	private List<MapLocationBean> mList;

	private LayoutInflater mInflater;

	public PointListAdapter(Context context, List<MapLocationBean> list) {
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

		MapLocationBean m = mList.get(position);
		holder.name.setText(m.getName());
		holder.address.setText(m.getAddress());
		holder.phone.setText(m.getPhoneNum());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView address;
		TextView phone;
	}

}
