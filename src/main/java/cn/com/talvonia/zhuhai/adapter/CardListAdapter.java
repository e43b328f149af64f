package cn.com.talvonia.zhuhai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

/**
 * Shows every item/value pair stacked inside a single list row. The two arrays are read by the
 * same index, so values must be at least as long as item.
 */
public class CardListAdapter extends BaseAdapter {

	Context mContext;

	String[] mItem;

	String[] mValues;

	public CardListAdapter(Context context, String[] item, String[] values) {
		mContext = context;
		mItem = item;
		mValues = values;

	}

	@Override
	public int getCount() {
		// Always one row, because getView puts all pairs into that row.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mItem[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new layout is inflated on every call and convertView is ignored, so lines from an
		// earlier bind never pile up.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.list_card_item_layout, null);

		LinearLayout ll1 = (LinearLayout) ll.findViewById(R.id.LinearLayoutll);

		for (int i = 0; i < mItem.length; i++) {
			View v = getItemView(mItem[i], mValues[i]);
			ll1.addView(v);
		}

		ll.setTag(ll1);

		return ll;

	}

	/**
	 * Builds one horizontal line. The label gets ": " appended and the value is drawn in
	 * blue_Content. Both are capped at two lines and end with an ellipsis.
	 */
	public View getItemView(String SubItem, String value) {

		LinearLayout lineLayout = new LinearLayout(mContext);

		LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lineLayoutParams.bottomMargin = 10;
		lineLayoutParams.leftMargin = 10;
		lineLayoutParams.rightMargin = 10;

		lineLayout.setOrientation(LinearLayout.HORIZONTAL);
		lineLayout.setLayoutParams(lineLayoutParams);

		TextView tv1 = new TextView(mContext);
		tv1.setGravity(Gravity.CENTER);
		tv1.setTextSize(17f);
		tv1.setMaxLines(2);
		tv1.setEllipsize(TextUtils.TruncateAt.END);
		tv1.setText(SubItem + ": ");

		lineLayout.addView(tv1);

		TextView tv2 = new TextView(mContext);
		tv2.setGravity(Gravity.CENTER);
		tv2.setTextSize(17f);
		tv2.setMaxLines(2);
		tv2.setEllipsize(TextUtils.TruncateAt.END);
		tv2.setTextColor(mContext.getResources().getColor(R.color.blue_Content));
		tv2.setText(value);

		lineLayout.addView(tv2);

		return lineLayout;
	}
}
