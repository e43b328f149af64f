/*
 * Shows a draggable grid of tool entries, each pairing an image and title with the activity class
 * launched on tap. initView builds two parallel lists, either restored from KeepListToShare
 * storage or built from the default arrays, and hands the title list to MyGridViewAdapter. Drags
 * report through onChange, which swaps the same two indices in both lists so each title keeps its
 * target activity. onDestroy writes both lists back, so the arranged order is restored on the next
 * initView.
 */
package cn.com.talvonia.zhuhai;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.adapter.MyGridViewAdapter;
import cn.com.talvonia.zhuhai.gongzhongfuwu.CheChuanShuiActivity;
import cn.com.talvonia.zhuhai.gongzhongfuwu.GeShuiActivity;
import cn.com.talvonia.zhuhai.gongzhongfuwu.ZhiNaJinActivity;
import cn.com.talvonia.zhuhai.myview.DragGridView;
import cn.com.talvonia.zhuhai.myview.DragGridView.OnChangeListener;
import cn.com.talvonia.zhuhai.util.KeepListToShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscoveryFragment extends Fragment implements OnChangeListener {

	View toolsLayout;

	DragGridView gridView;

	private String[] texts = null;
	private int[] images = null;
	MyGridViewAdapter mAdapter;

	/**
	 * Grid items as maps holding KEY_IMAGE and KEY_TITLE; index i here must correspond to index i
	 * in mListActivity.
	 */
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();
	// 文件存储
	private final String DATABASE = "DATABASEDISCOVERY";
	/**
	 * Target activity for each grid position, kept parallel to dataSourceList and saved under
	 * ACTIVITY_KEY.
	 */
	List<Class<?>> mListActivity = new ArrayList<Class<?>>();

	private final String EDITOR_KEY = "exist_list";

	private final String ACTIVITY_KEY = "activity_key";

	KeepListToShare mKeepListToShare;

	public static String KEY_IMAGE = "item_image";

	public static String KEY_TITLE = "title";

	public DiscoveryFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		toolsLayout = inflater.inflate(R.layout.tools_layout, container, false);
		initView();

		return toolsLayout;
	}

	private void initView() {
		((TextView) toolsLayout.findViewById(R.id.title_name)).setText("发    现");
		mKeepListToShare = new KeepListToShare(getActivity());
		gridView = (DragGridView) toolsLayout
				.findViewById(R.id.message_public_gridview);

		images = new int[] { R.drawable.public_message_1_1,
				R.drawable.public_message_1_2, R.drawable.public_message_1_3,
				R.drawable.public_message_1_4, R.drawable.public_message_1_5,};
		texts = new String[] {

		"咨询到税局", "咨询到税友", "咨询到第三方", "更多应用",};

		// Default targets in grid order. The default loops below run texts.length times, so with
		// four titles only the first four images and the first four classes, all BuildingActivity,
		// are used.
		Class<?>[] activityName = { BuildingActivity.class,
				BuildingActivity.class, BuildingActivity.class,
				BuildingActivity.class,BuildingActivity.class, BuildingActivity.class,
				CheChuanShuiActivity.class, ZhiNaJinActivity.class,
				GeShuiActivity.class };
		
		
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Every case does the same thing: it starts the activity stored at this position
				// and passes that item's title under KEY_TITLE. Positions above 9 fall to default
				// and do nothing.
				switch (position) {
				case 0:
					
					Intent intent0 = new Intent(getActivity(), mListActivity.get(position));

					 intent0.putExtra(KEY_TITLE,
					 dataSourceList.get(position).get(KEY_TITLE).toString());
					 startActivity(intent0);
					break;
				case 1:
					Intent intent1 = new Intent(getActivity(), mListActivity.get(position));

					intent1.putExtra(KEY_TITLE, dataSourceList.get(position).get(KEY_TITLE).toString());
					startActivity(intent1);
					break;
				case 2:
					Intent intent2 = new Intent(getActivity(), mListActivity.get(position));

				      intent2.putExtra(KEY_TITLE, dataSourceList.get(position).get(KEY_TITLE).toString());
				      startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(getActivity(), mListActivity.get(position));

				      intent3.putExtra(KEY_TITLE, dataSourceList.get(position).get(KEY_TITLE).toString());
				      startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(getActivity(), mListActivity.get(position));
				      intent4.putExtra(KEY_TITLE,
				      dataSourceList.get(position).get(KEY_TITLE).toString());
				      startActivity(intent4);
					break;
					
				case 5:
					Intent intent5 = new Intent(getActivity(), mListActivity.get(position));

				      intent5.putExtra(KEY_TITLE,
				    		  dataSourceList.get(position)
				    		  .get(KEY_TITLE).toString());
				      startActivity(intent5);
					break;
				case 6:
					Intent intent6 = new Intent(getActivity(), mListActivity.get(position));
				       intent6.putExtra(KEY_TITLE,
				    		   dataSourceList.get(position).get(KEY_TITLE).toString());
				      startActivity(intent6);
					break;
				case 7:
					Intent intent7 = new Intent(getActivity(), mListActivity.get(position));
				      intent7.putExtra(KEY_TITLE, dataSourceList.get(position)
				       .get(KEY_TITLE).toString());
				       startActivity(intent7);
					break;
				case 8:
					Intent intent8 = new Intent(getActivity(),mListActivity.get(position));
				      intent8.putExtra(KEY_TITLE,
				                dataSourceList.get(position).get(KEY_TITLE).toString());
				      startActivity(intent8);
					break;
					
				case 9:
					Intent intent9 = new Intent(getActivity(), mListActivity.get(position));
					intent9.putExtra(KEY_TITLE, dataSourceList.get(position)
							.get(KEY_TITLE).toString());
					startActivity(intent9);
					break;
				default:
					break;
				}
			}
		});
		gridView.setOnChangeListener(this);

		// 获取本地缓存
		String packnames = mKeepListToShare.getString(DATABASE, EDITOR_KEY);
		String activityclass = mKeepListToShare.getString(DATABASE,
				ACTIVITY_KEY);
		// 第一次进来的时候，这个字段为null

		if (packnames != null) {

			// This replaces the field's list entirely, and the cast is unchecked, so the stored
			// data must have been written from this same list type.
			dataSourceList = (List<HashMap<String, Object>>) mKeepListToShare.getList(packnames);

		} else {
			// Index i pairs images[i] with texts[i], so images needs at least texts.length
			// entries.
			for (int i = 0; i < texts.length; i++) {
				HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
				itemHashMap.put(KEY_IMAGE, images[i]);
				itemHashMap.put(KEY_TITLE, texts[i]);
				dataSourceList.add(itemHashMap);
			}
		}
		if (activityclass != null) {
			mListActivity = (List<Class<?>>) mKeepListToShare.getList(activityclass);
		} else {
			for (int i = 0; i < texts.length; i++) {

				mListActivity.add(activityName[i]);

			}
		}

		// Created only after dataSourceList is settled, so the adapter gets the restored or the
		// default list.
		mAdapter = new MyGridViewAdapter(getActivity(), dataSourceList);
		gridView.setAdapter(mAdapter);
	}
	
	

	
	@Override
	public void onDestroy() {
		Log.e("", "enter----onDestroy!!!!>");

		// 保存更改记录
		mKeepListToShare.keepListToShare(dataSourceList, DATABASE, EDITOR_KEY);
		mKeepListToShare.keepListToShare(mListActivity, DATABASE, ACTIVITY_KEY);
		super.onDestroy();
	}

	@Override
	public void onChange(View v, int from, int to) {
		// Only drags from this fragment's grid are handled.
		if (v.equals(gridView)) {

			Log.e("**", "******enter onChange*******from=" + from + "***to="
					+ to);
			Log.e("**",
					"***=" + dataSourceList.get(from).get(KEY_TITLE).toString()
							+ "***="
							+ dataSourceList.get(to).get(KEY_TITLE).toString());

			// Example: dragging from 0 to 2 swaps entries 0 and 2 in both lists, so tapping
			// position 2 then opens the class that was at 0, with that item's title.
			HashMap<String, Object> temp = dataSourceList.get(from);

			Class<?> tempClass = this.mListActivity.get(from);
			dataSourceList.set(from, dataSourceList.get(to));
			dataSourceList.set(to, temp);

			mListActivity.set(from, mListActivity.get(to));

			mListActivity.set(to, tempClass);

			// Redraws the grid in its new order.
			mAdapter.notifyDataSetChanged();

		}

	}

}
