/*
 * Supplies an ExpandableListView with two fixed groups, each holding one entry, from parallel
 * arrays in which children[i] lists the entries of groups[i]. Rows are plain TextViews built in
 * code, with child rows indented further than group rows.
 */
package cn.com.talvonia.zhuhai.zx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Consultants grouped by who answers. The real list is not in the code; these are the consult
 * names the app shows elsewhere (发现 tab), one group each for the tax bureau and third parties.
 */
public class ZXExpandableListAdapter extends BaseExpandableListAdapter {

	private String[] groups = { "咨询到税局", "第三方" };

	private String[][] children = { { "税务在线咨询" }, { "税友公司咨询" } };

	private Context context;

	public ZXExpandableListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A groupPosition outside 0..1 throws ArrayIndexOutOfBoundsException.
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids need to be unique only within a group, since BaseExpandableListAdapter
		// combines them with the group id.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		TextView tv = getTextView(convertView, 48);
		tv.setText(groups[groupPosition]);
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		TextView tv = getTextView(convertView, 64);
		tv.setText(children[groupPosition][childPosition]);
		return tv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// 没有对应的布局，行就是一个TextView，leftDp留出展开箭头的位置
	private TextView getTextView(View convertView, int leftDp) {
		TextView tv = convertView instanceof TextView ? (TextView) convertView
				: new TextView(context);
		// dp are converted to pixels: at density 2.0 group rows get 96 px of left padding, child
		// rows 128 px, and both get 24 px top and bottom.
		float density = context.getResources().getDisplayMetrics().density;
		tv.setPadding((int) (leftDp * density), (int) (12 * density), 0,
				(int) (12 * density));
		// setTextSize(float) is in sp.
		tv.setTextSize(16);
		return tv;
	}

}
