/*
 * Binds list entries to grid cells. Each cell shows the installed app's icon and stored name, or
 * the add image with empty text when no icon loads, which is how the trailing placeholder becomes
 * the "+" tile. Icons come from the activity's LoadAPKIcon on every bind. While delete mode is on,
 * a delete badge appears on every cell except the last.
 */
package cn.com.talvonia.zhuhai.plug;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

import java.util.ArrayList;

public class PlugManageAdapter extends BaseAdapter {
	DisplayMetrics display;
	/**
	 * 是否显示删除图标
	 */
	private boolean isShowDelete = false;
	JsonFeature mJsonFeature;

	private PlugManageActivity context;
	private ArrayList<JsonFeature> arrayList;

	private int screenW;
	private int screenH;

	public PlugManageAdapter(PlugManageActivity activity,
			ArrayList<JsonFeature> aList) {
		this.context = activity;
		this.arrayList = aList;
	}

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		this.notifyDataSetChanged();
	}

	/**
	 * The activity passes back its own list here, so this mostly forces a redraw after in-place
	 * edits.
	 */
	public void setData(ArrayList<JsonFeature> list) {
		this.arrayList = list;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Inflates a cell only when none is recycled, and caches its child views in a ViewHolder
		// tag so reused cells skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.plug_manage_adapter_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.ItemText);
			viewHolder.deleteImageView = (ImageView) convertView
					.findViewById(R.id.scan_select);// 删除图标
				convertView.setTag(viewHolder);
	 
		} 
		else 
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

 
		Bitmap icon = context.LoadAPKIcon(arrayList.get(position)
				.getPackage_name());
		if (icon != null) {
			viewHolder.imageView.setImageBitmap(icon);// 将bitmap具体图片放入图片框
			viewHolder.textView.setText(arrayList.get(position).getName());
		}else{
			viewHolder.imageView.setImageResource(R.drawable.add); 
			viewHolder.textView.setText("");
		}

		viewHolder.deleteImageView.setVisibility(isShowDelete ? View.VISIBLE
				: View.GONE);

		// The last position is the placeholder, so its badge stays hidden even in delete mode.
		if (position == arrayList.size() - 1) {
			viewHolder.deleteImageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		ImageView  deleteImageView;
		TextView textView;
	}
}
