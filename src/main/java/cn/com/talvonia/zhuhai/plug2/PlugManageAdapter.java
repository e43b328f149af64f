/*
 * Binds a list of JsonFeature entries to item views that show an app icon, its name and an
 * optional delete mark. getView reuses recycled views through a ViewHolder and asks the
 * PlugManageActivity to load each icon from the entry's apk name. When no icon is found, it falls
 * back to an add image with empty text. setIsShowDelete switches the delete marks for all cells
 * and setData swaps the whole list; both call notifyDataSetChanged so that the visible cells are
 * redrawn.
 */
package cn.com.talvonia.zhuhai.plug2;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.plug.PlugManageActivity;

import java.util.ArrayList;

public class PlugManageAdapter extends BaseAdapter {
	private ArrayList<JsonFeature> arrayList ;
	private PlugManageActivity context;
	  /**
	   * Read in getView for every cell and changed only through setIsShowDelete, so a redraw
	   * always follows a change.
	   */
	  private boolean isShowDelete = false;
	JsonFeature mJsonFeature;
	private int screenW;
	private int screenH;
	DisplayMetrics display;

	public PlugManageAdapter(PlugManageActivity activity,
			ArrayList<JsonFeature> aList) {
		super();
		context = activity;
		arrayList = aList;
	}

	/**
	 * 设置是否显示删除标记
	 * 
	 * @param isShow
	 */
	public void setIsShowDelete(boolean isShow) {
		this.isShowDelete = isShow;
		notifyDataSetChanged();
	}

	public void setData(ArrayList<JsonFeature> list) {
		arrayList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Every entry gets one cell, including the last one, which getView treats as the add slot.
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
		ViewHolder holder;
		// A null convertView means there is no recycled cell, so the item layout is inflated and
		// its three child views are cached in a holder stored as the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.plug_manage_adapter_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.textView = (TextView) convertView.findViewById(R.id.ItemText);
			holder.deleteImageView = (ImageView) convertView
					.findViewById(R.id.scan_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The icon is loaded again on every bind and is not cached in the holder. An entry with a
		// null apk name, or whose icon fails to load, shows the add image and no name.
		Bitmap icon = null;
		if(arrayList.get(position).getApk_name()!=null){
			icon=context.LoadAPKIcon(arrayList.get(position).getApk_name());
		}
		if(icon!=null){
			holder.imageView.setImageBitmap(icon);
			holder.textView.setText(arrayList.get(position).getName());
		}else {
			holder.imageView.setImageResource(R.drawable.add);
			holder.textView.setText("");
		}
		// Set on every bind because recycled views keep the visibility of their previous item.
		holder.deleteImageView.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
		// the last item is the "add" slot and never shows a delete mark
		if(position==arrayList.size()-1)
		{
			holder.deleteImageView.setVisibility(View.GONE);
		}
		
		return convertView;

	}

	class ViewHolder {
		public ImageView imageView;
		public TextView textView;
		public ImageView deleteImageView;

	}

}
