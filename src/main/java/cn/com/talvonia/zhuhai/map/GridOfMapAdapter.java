/*
 * Adapts a list of MapLocationBean entries to plain text labels that show each entry's name on a
 * white background, in one of two layouts chosen at construction.
 */
package cn.com.talvonia.zhuhai.map;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

import java.util.List;

/**
 * 地图工具 
 * gridview列表适配器
 */
public class GridOfMapAdapter extends BaseAdapter {
	private List<MapLocationBean> mList;

	private Context context;
	/**
	 * 0 gives centered labels for the top-level grid; any other value gives left-padded,
	 * vertically centered rows for the list.
	 */
	private int viewType;

	public GridOfMapAdapter(List<MapLocationBean> list, Context context,
			int viewType) {
		super();
		this.mList = list;
		this.context = context;
		this.viewType = viewType;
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
		// convertView is not reused; each call builds a fresh TextView.
		TextView tv = new TextView(context);
		tv.setText(this.mList.get(position).getName());
		tv.setBackgroundColor(context.getResources().getColor(R.color.white));
		tv.setTextSize(16);
		tv.setTextColor(context.getResources().getColor(R.color.gray_Title_NoRead));
		if (viewType == 0) {
			tv.setPadding(0, 15, 0, 15);
			tv.setGravity(Gravity.CENTER);
		} else {
			tv.setPadding(20, 15, 0, 15);
			tv.setGravity(Gravity.CENTER_VERTICAL);
		}
		return tv;

	}

}
