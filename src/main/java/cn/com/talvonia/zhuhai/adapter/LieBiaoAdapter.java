package cn.com.talvonia.zhuhai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.bean.LieBiaoFeature;

import java.util.ArrayList;
import java.util.List;

/*
 * 消息列表的相配器
 */
public class LieBiaoAdapter extends BaseAdapter {

	private List<LieBiaoFeature> dataSourceList = new ArrayList<LieBiaoFeature>();

	private LayoutInflater mInflater;

	Context mContext;

	/**
	 * Keeps the caller's list by reference, not a copy.
	 */
	public LieBiaoAdapter(Context context, List<LieBiaoFeature> list) {
		mContext = context;
		dataSourceList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<LieBiaoFeature> list) {
		this.dataSourceList = list;
		notifyDataSetChanged();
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
		// Every row reports id 0.
		return 0;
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
			// Each bind starts from a white background. The read-state branches below may paint a
			// row gray_Line1, and a recycled row would otherwise keep that gray.
			convertView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			holder = (ViewHolder) convertView.getTag();
			int bgColor = mContext.getResources().getColor(R.color.white);
			convertView.setBackgroundColor(bgColor);
		}

		holder.imageLeft.setImageResource(R.drawable.list_icon);
		holder.title.setText(dataSourceList.get(position).getactivityName());
		holder.content.setText(dataSourceList.get(position).getsmallCataName());
		holder.time.setText(dataSourceList.get(position).getpublishTime());

		// The opCode suffix picks the icon set: wsdc, dbsx, or tzgg/sstx. For other suffixes no
		// right icon is set, so a recycled row keeps its earlier image.
		if (dataSourceList.get(position).getopCode().endsWith("wsdc")) {
			// isRead == 1 gets the weidu icon on white. Any other value gets the yidu icon and a
			// gray_Line1 background.
			if (dataSourceList.get(position).getisRead() == 1) {
				holder.imageRight.setImageResource(R.drawable.wsdc_weidu);
			} else {
				holder.imageRight.setImageResource(R.drawable.wsdc_yidu);
				int bgColor = mContext.getResources().getColor(
						R.color.gray_Line1);
				convertView.setBackgroundColor(bgColor);
			}
		} else if (dataSourceList.get(position).getopCode().endsWith("dbsx")) {
			if (dataSourceList.get(position).getisRead() == 1) {
				holder.imageRight.setImageResource(R.drawable.bszt_weidu);
			} else {
				holder.imageRight.setImageResource(R.drawable.bszt_yidu);
				int bgColor = mContext.getResources().getColor(
						R.color.gray_Line1);
				convertView.setBackgroundColor(bgColor);
			}
		} else if (dataSourceList.get(position).getopCode().endsWith("tzgg")
				|| dataSourceList.get(position).getopCode().endsWith("sstx")) {
			if (dataSourceList.get(position).getisRead() == 1) {
				holder.imageRight.setImageResource(R.drawable.list_weidu);
			} else {
				holder.imageRight.setImageResource(R.drawable.list_yidu);
				int bgColor = mContext.getResources().getColor(
						R.color.gray_Line1);
				convertView.setBackgroundColor(bgColor);
			}
		}

		// The tag is set on both paths. A recycled row just gets its own holder back.
		convertView.setTag(holder);// 绑定ViewHolder对象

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
