/*
 * Adapts a list of maps to grid tiles. PublicGridViewAdapter builds each tile, then this class
 * sets the tile's icon from the drawable id stored in the same map.
 */
package cn.com.talvonia.zhuhai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.talvonia.zhuhai.PublicServiceFragment;
import cn.com.talvonia.zhuhai.R;

import java.util.HashMap;
import java.util.List;

/**
 * Grid of draggable tiles: PublicGridViewAdapter, except that each map carries its own icon, a
 * drawable id under PublicServiceFragment.KEY_IMAGE next to the text under KEY_TITLE.
 */
public class MyGridViewAdapter extends PublicGridViewAdapter {

	private List<HashMap<String, Object>> dataSourceList;

	public MyGridViewAdapter(Context context,
			List<HashMap<String, Object>> dataList) {
		super(context, dataList);
		// Keeps the same list object that was passed to the superclass, so a position here and the
		// superclass's position refer to the same map.
		dataSourceList = dataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		// The saved lists keep raw drawable ids, so the icon is whatever id the map holds.
		((ImageView) convertView.findViewById(R.id.message_public_iv))
				.setImageResource((Integer) dataSourceList.get(position).get(PublicServiceFragment.KEY_IMAGE));
		return convertView;
	}

}
