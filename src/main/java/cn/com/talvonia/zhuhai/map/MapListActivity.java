/*
 * Lets the user drill down through a tree of map locations read through MapLocationDAO, starting
 * from the top-level entries shown in a grid. Tapping a grid entry hides the grid, shows the list
 * and loads that entry's children into it. Tapping a list row either loads the row's children into
 * the same list or, when it has none, opens MapLoactionActivity for it. locationList holds the
 * level currently shown, and both click handlers index into it by position.
 */
package cn.com.talvonia.zhuhai.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.com.talvonia.zhuhai.BaseActivity;
import cn.com.talvonia.zhuhai.R;

import java.util.List;

/**
 * 地图工具 
 * 地图列表Activity
 * 
 */
public class MapListActivity extends BaseActivity {

	/**
	 * 地图显示上控件
	 */
	private GridView mapGv;
	private ListView mapLv;
	/**
	 * 地图的集合
	 */
	private List<MapLocationBean> locationList = null;
	
	String[] areaNames = {"伊犁州" , "塔城区" , "阿勒泰" , "博州" , "克拉玛依" , "昌吉" , "乌市" , "吐鲁番" , "哈密" , "巴州" , "阿克苏" , "克州" , "喀什" , "和田" , "乌市开发区" , "乌市高新区" , "石河子" , "五家渠" , "阿拉尔" , "图木舒克" , "北屯" , "南疆分局"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_list);
		initTitle(View.VISIBLE, "办税地图", View.INVISIBLE);

		initView();
	}

	private void initView() {
		mapGv = (GridView) findViewById(R.id.gv_map_city);
		mapLv = (ListView) findViewById(R.id.lv_map_city);

		// saveData runs every time this screen is created, before the top-level query.
		new MapLocationDAO(MapListActivity.this).saveData();
		// 当id为-1时，表示无父，为0层地图
		locationList = new MapLocationDAO(MapListActivity.this).getSomeMap(-1);
		// The gravity and the 20-pixel spacings apply only to the top-level grid.
		mapGv.setGravity(Gravity.CENTER);
		mapGv.setHorizontalSpacing(20);
		mapGv.setVerticalSpacing(20);
		mapGv.setAdapter(new GridOfMapAdapter(locationList,
				MapListActivity.this, 0));
		mapGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mapGv.setVisibility(View.GONE);
				mapLv.setVisibility(View.VISIBLE);
				
				// The tapped grid position itself is passed as the parent id here, whereas list
				// taps query by the entry's current_id.
				locationList = new MapLocationDAO(
						MapListActivity.this).getSomeMap(position);
				// The first child's getEndPark value sets the row style for the whole level: 0
				// uses PointListAdapter, and any other value uses the text rows of
				// GridOfMapAdapter.
				if (locationList.get(0).getEndPark()==0) {
					mapLv.setAdapter(new PointListAdapter(MapListActivity.this, locationList));
				}else{
					mapLv.setAdapter(new GridOfMapAdapter(locationList,
							MapListActivity.this, 1));	
				}
			}
		});
		
		mapLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A level with children replaces locationList, so the next tap indexes it. A leaf
				// opens MapLoactionActivity with its name and address and keeps the list.
				List<MapLocationBean> children = new MapLocationDAO(
						MapListActivity.this).getSomeMap(locationList.get(position).getCurrent_id());
				if (children!=null&&children.size()>0) {
					locationList = children;
					if (locationList.get(0).getEndPark()==0) {
						mapLv.setAdapter(new PointListAdapter(MapListActivity.this, locationList));
					}else{
						mapLv.setAdapter(new GridOfMapAdapter(locationList,
								MapListActivity.this, 1));	
					}
				}else{
					Intent intent = new Intent(MapListActivity.this, MapLoactionActivity.class);
					intent.putExtra("name", locationList.get(position).getName());
					intent.putExtra("address", locationList.get(position).getAddress());
					startActivity(intent);
				}
			}
		});
		
		
	}
}
