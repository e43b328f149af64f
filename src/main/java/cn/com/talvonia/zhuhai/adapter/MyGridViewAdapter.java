package cn.com.talvonia.zhuhai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.PublicServiceFragment;
import cn.com.talvonia.zhuhai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Grid of draggable tiles. The same as PublicGridViewAdapter, except that each map carries its own
 * icon: a drawable id under PublicServiceFragment.KEY_IMAGE next to the text under KEY_TITLE.
 */
public class MyGridViewAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();

	Context mContext;

	LayoutInflater mInflater;

	public MyGridViewAdapter(Context context,
			List<HashMap<String, Object>> parsetemList) {
		mContext = context;
		dataSourceList = parsetemList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataSourceList.size();
	}

	@Override
	public Object getItem(int position) {
		// As in PublicGridViewAdapter: callers read dataSourceList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.message_public_item, null);
			
			holder  = new ViewHolder();
			holder.iv = (ImageView) convertView.findViewById(R.id.message_public_iv);
			holder.tv = (TextView) convertView.findViewById(R.id.message_public_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> item = dataSourceList.get(position);
		holder.tv.setText(item.get(PublicServiceFragment.KEY_TITLE).toString());
		// The saved lists keep raw drawable ids, so the icon is whatever id the map holds.
		holder.iv.setImageResource((Integer) item.get(PublicServiceFragment.KEY_IMAGE));
			
		return convertView;
	}

	public class ViewHolder {
		ImageView iv;
		TextView tv;
	}

}
