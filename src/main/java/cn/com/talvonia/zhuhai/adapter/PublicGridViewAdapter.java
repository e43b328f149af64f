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
 * Grid of public-service entries. Each map must hold a value under
 * PublicServiceFragment.KEY_TITLE.
 */
public class PublicGridViewAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();

	Context mContext;

	LayoutInflater mInflater;

	public PublicGridViewAdapter(Context context,
			List<HashMap<String, Object>> dataList) {
		mContext = context;
		dataSourceList = dataList;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list reference and redraws.
	 */
	public void setData(List<HashMap<String, Object>> list) {
		this.dataSourceList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataSourceList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed, and every id is 0. Callers must read dataSourceList by
		// position instead.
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
		
		// A map without KEY_TITLE makes toString() throw NullPointerException.
		String title = dataSourceList.get(position).get(PublicServiceFragment.KEY_TITLE).toString();
		
		holder.tv.setText(title);
		
		// The icon depends only on the title text.
		onSetImageView(title, holder.iv);
		
			
		return convertView;
	}
	
	/**
	 * Titles must match these strings exactly. An unmatched title sets no image, so a recycled
	 * cell keeps its earlier icon.
	 */
	private void onSetImageView(String title, ImageView iv) {
		
		if(title.equals("办税指南")){
			iv.setImageResource(R.drawable.public_message_1_1);
		}else if(title.equals("税宣专栏")){
			iv.setImageResource(R.drawable.public_message_1_7);
		}else if(title.equals("通知公告")){
			iv.setImageResource(R.drawable.public_message_1_8);
		}else if(title.equals("咨询留言")){
			iv.setImageResource(R.drawable.public_message_1_2);
		}else if(title.equals("办税地图")){
			iv.setImageResource(R.drawable.public_message_1_3);
		}else if(title.equals("办税日历")){
			iv.setImageResource(R.drawable.public_message_1_4);
		}else if(title.equals("纳税人学校")){
			iv.setImageResource(R.drawable.public_message_1_5);
		}else if(title.equals("咨询热点")){
			iv.setImageResource(R.drawable.public_message_1_6);
		}
	}

	public class ViewHolder {
		ImageView iv;
		TextView tv;
	}

}
