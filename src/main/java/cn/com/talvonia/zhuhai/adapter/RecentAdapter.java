/*
 * Turns a LinkedList of RecentItem into list rows and reuses row views through a ViewHold tag.
 * setdata can swap the list later and redraws at once. The newNum stored in each RecentItem is not
 * shown. The badge is queried again every time a row is bound, so scrolling reflects the
 * database's current state.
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
import cn.com.talvonia.zhuhai.bean.RecentItem;
import cn.com.talvonia.zhuhai.db.LieBiaoDB;

import java.util.LinkedList;

/**
 * Binds RecentItem rows (one per message category) to recent_listview_item. Same as
 * MessageAdapter, but the unread badge is the category's unread count in LieBiaoDB, opened once
 * when the adapter is built.
 */
public class RecentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private LinkedList<RecentItem> mData;

	private LieBiaoDB mLieBiaoDB;

	public RecentAdapter(Context context, LinkedList<RecentItem> data) {
		mInflater = LayoutInflater.from(context);
		mData = data;
		mLieBiaoDB = new LieBiaoDB(context);
	}

	/**
	 * Replaces the list by reference and redraws. The previous list is no longer read.
	 */
	public void setdata(LinkedList<RecentItem> mRecentDatas) {
		this.mData = mRecentDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecentItem item = mData.get(position);

		ViewHold holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.recent_listview_item, null);
			holder = new ViewHold();
			holder.nickTV = (TextView) convertView.findViewById(R.id.recent_list_item_name);
			holder.msgTV = (TextView) convertView.findViewById(R.id.recent_list_item_msg);
			holder.numTV = (TextView) convertView.findViewById(R.id.unreadmsg);
			holder.timeTV = (TextView) convertView.findViewById(R.id.recent_list_item_time);
			holder.headIV = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else
			holder = (ViewHold) convertView.getTag();

		holder.nickTV.setText(item.getName());
		// SPANNABLE keeps any spans in the message and lets them be changed after the text is set.
		holder.msgTV.setText(item.getMessage(), TextView.BufferType.SPANNABLE);
		// The string concatenation turns a null time into the text "null" instead of throwing.
		holder.timeTV.setText("" + item.getTime());
		holder.headIV.setImageResource(getHeadImage(item.getHeadImg()));

		// The category code is also the LieBiaoDB table name, so this counts its unread rows.
		int num = mLieBiaoDB.getNewCount(item.getUserId());

		// Both branches are needed. A recycled row may still show the previous item's badge, so a
		// zero count must hide it.
		if (num > 0) {
			holder.numTV.setVisibility(View.VISIBLE);
			holder.numTV.setText(num + "");
		} else {
			holder.numTV.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * headImg values as in LinkMeManageActivity: DBSX=0, ZXZC=1, SSTX=2, TZGG=3, ZXXX=4.
	 */
	private int getHeadImage(int headImg) {
		// Any code outside 0 to 4 falls back to the app icon. For example, headImg 7 shows
		// R.drawable.icon.
		switch (headImg) {
		case 0:
			return R.drawable.dbsx;
		case 1:
			return R.drawable.zxzc;
		case 2:
			return R.drawable.sstx;
		case 3:
			return R.drawable.sxtz;
		case 4:
			return R.drawable.zxxx;
		default:
			return R.drawable.icon;
		}
	}

	private class ViewHold {
		private TextView nickTV, msgTV, numTV, timeTV;
		private ImageView headIV;
	}

}
