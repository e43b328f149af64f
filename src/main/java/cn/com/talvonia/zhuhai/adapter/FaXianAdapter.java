/*
 * Feeds a list of fixed rows from three parallel arrays supplied by the caller, so position i
 * shows images[i], titles[i] and contents[i]. Each inflated row keeps a ViewHolder in its tag, so
 * recycled rows skip the view lookups.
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

/**
 * Rows of the 发现 tab: icon, title and a subtitle, from three parallel arrays. getItem returns the
 * title string.
 */
public class FaXianAdapter extends BaseAdapter {

	/**
	 * This array sets the row count. images and contents must hold at least as many entries, or
	 * getView throws ArrayIndexOutOfBoundsException.
	 */
	private String[] titles;
	private int[] images;
	private String[] contents;

	LayoutInflater mInflater;

	public FaXianAdapter(Context context, String[] titles, int[] images,
			String[] contents) {
		this.titles = titles;
		this.images = images;
		this.contents = contents;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.faxianitem, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.recent_list_item_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.recent_list_item_msg);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was first inflated, so only
			// the values below change.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.icon.setImageResource(images[position]);
		holder.title.setText(titles[position]);
		holder.content.setText(contents[position]);

		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
		TextView content;
	}

}
