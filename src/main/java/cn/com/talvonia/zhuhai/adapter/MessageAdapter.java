package cn.com.talvonia.zhuhai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.bean.MessageItem;
import cn.com.talvonia.zhuhai.bean.RecentItem;
import cn.com.talvonia.zhuhai.db.MessageDB;
import cn.com.talvonia.zhuhai.db.RecentDB;

import java.util.List;

/**
 * Binds MessageItem rows to recent_listview_item. Both databases are opened when the adapter is
 * built.
 */
public class MessageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MessageItem> mData;

	private MessageDB mMessageDB;
	private Context mContext;
	private RecentDB mRecentDB;

	public MessageAdapter(Context context, List<MessageItem> data) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mData = data;
		mMessageDB = getMessageDB();
		mRecentDB = getRecentDB();
	}

	/**
	 * Created lazily, once per adapter. The method is synchronized so concurrent callers share one
	 * instance.
	 */
	public synchronized RecentDB getRecentDB() {
		if (mRecentDB == null) {
			mRecentDB = new RecentDB(mContext);
		}
		return mRecentDB;
	}

	public synchronized MessageDB getMessageDB() {
		if (mMessageDB == null) {
			mMessageDB = new MessageDB(mContext);
		}
		return mMessageDB;
	}

	public void remove(int position) {

		// Positions at or past the end are ignored. A negative position passes this check, and
		// List.remove then throws IndexOutOfBoundsException.
		if (position < mData.size()) {
			mData.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Matches by equals(). If no element equals ri, nothing changes and no refresh fires.
	 */
	public void remove(RecentItem ri) {
		if (mData.contains(ri)) {
			mData.remove(ri);
			notifyDataSetChanged();
		}
	}

	public void setdata(List<MessageItem> mRecentDatas) {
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

		MessageItem msg = mData.get(position);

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

		holder.nickTV.setText(msg.getName());
		// SPANNABLE lets spans be applied to the message text after it is set.
		holder.msgTV.setText(msg.getMessage(), TextView.BufferType.SPANNABLE);
		// The string concatenation turns any date value into text. A null date shows as "null".
		holder.timeTV.setText("" + msg.getDate());
		holder.headIV.setImageResource(R.drawable.icon);

		// The count is looked up with the fixed key "ID", so every row shows the same badge. It
		// costs one database query per bind.
		int num = mMessageDB.getNewCount("ID");

		// The badge is shown only for a positive count. Otherwise it is GONE, so it takes no
		// space.
		if (num > 0) {
			holder.numTV.setVisibility(View.VISIBLE);
			holder.numTV.setText(num + "");
		} else {
			holder.numTV.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHold {
		private TextView nickTV, msgTV, numTV, timeTV;
		private ImageView headIV;
	}

}
