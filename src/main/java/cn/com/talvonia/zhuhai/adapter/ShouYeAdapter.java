/*
 * Binds each map in a caller-owned list to one shouyeitem row. The left and right icons are
 * drawable ids, and the title, content and time are strings, all read under ShouYeActivity's key
 * constants. The list is held by reference, so the caller must call notifyDataSetChanged after
 * changing it.
 */
package cn.com.talvonia.zhuhai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.ShouYeActivity;

import java.util.HashMap;
import java.util.List;

/*
 * 首页列表的相配器（数据来自 ShouYeActivity 的 HashMap）
 */
public class ShouYeAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> dataSourceList;

	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list by reference, not a copy.
	 */
	public ShouYeAdapter(Context context, List<HashMap<String, Object>> list) {
		dataSourceList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataSourceList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSourceList.get(position);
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
			convertView = mInflater.inflate(R.layout.shouyeitem, null);
			holder.imageLeft = (ImageView) convertView
					.findViewById(R.id.imageLeft);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.imageRight = (ImageView) convertView
					.findViewById(R.id.imageRight);
			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			// A reused row carries its holder in the tag, so the five findViewById lookups run
			// only once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, Object> item = dataSourceList.get(position);
		// Each map must hold Integer values under both image keys. A missing key unboxes null and
		// throws NullPointerException, and a value of another type throws ClassCastException.
		holder.imageLeft.setImageResource((Integer) item
				.get(ShouYeActivity.IMAGE_LEFT_KEY));
		// String casts accept null, so a missing text key just leaves that TextView empty.
		holder.title.setText((String) item.get(ShouYeActivity.TITLE_KEY));
		holder.content.setText((String) item.get(ShouYeActivity.CONTENT_KEY));
		holder.time.setText((String) item.get(ShouYeActivity.TIME_KEY));
		holder.imageRight.setImageResource((Integer) item
				.get(ShouYeActivity.IMAGE_RIGHT_KEY));

		return convertView;
	}

	class ViewHolder {
		ImageView imageLeft;
		TextView title;
		TextView content;
		TextView time;
		ImageView imageRight;
	}
}
