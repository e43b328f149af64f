/*
 * Gives the map screens one list adapter shape. It owns the item_result_list row, view recycling
 * and the list, and asks a subclass only to turn an item into three strings. Any item type works
 * as long as a subclass implements row.
 */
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
 * item_result_list 行的列表适配器：每行显示名称、地址、电话，由子类从各自的数据取出
 */
abstract class ResultListAdapter<T> extends BaseAdapter {
	private List<T> mList;

	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list by reference, so row i is the i-th item.
	 */
	ResultListAdapter(Context context, List<T> list) {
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
			// A recycled row reuses its cached TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// row must return at least three entries, in name, address, phone order. A shorter array
		// throws ArrayIndexOutOfBoundsException, while a null entry just blanks that field.
		String[] row = row(mList.get(position));
		holder.name.setText(row[0]);
		holder.address.setText(row[1]);
		holder.phone.setText(row[2]);
		return convertView;
	}

	/** 名称、地址、电话 */
	abstract String[] row(T item);

	/**
	 * Cached in each row's tag, so getView looks up the three TextViews only once per row.
	 */
	class ViewHolder {
		TextView name;
		TextView address;
		TextView phone;
	}

}
