/*
 * Displays a list of sample notice rows under a title bar whose text comes from the launching
 * intent's "title" extra. onCreate sets up the title bar, finds the ListView and then builds the
 * rows, in that order, because initData attaches its adapter to the ListView that initView looks
 * up.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.adapter.ShouYeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShouYeActivity extends Activity {
	ListView listView;
	public static String IMAGE_LEFT_KEY = "IMAGE_LEFT_KEY";
	public static String TITLE_KEY = "TITLE_KEY";
	public static String IMAGE_RIGHT_KEY = "IMAGE_RIGHT_KEY";
	public static String CONTENT_KEY = "CONTENT_KEY";
	public static String TIME_KEY = "TIME_KEY";
	
	ShouYeAdapter mAdapter;

	/**
	 * Parallel row arrays: initData indexes all five with i up to title.length, so they must stay
	 * the same length. The two rows here differ only in the right-hand icon.
	 */
	int[] imageLeft = new int[] { R.drawable.list_icon, R.drawable.list_icon, };
	String[] title = { "示例单位关于开展注册税务师行业...",
			"示例单位关于开展注册税务师行业..." };
	String[] content = { "退税业务", "退税业务" };
	String[] time = { "2014.8.13", "2014.8.13" };
	int[] imageRight = { R.drawable.list_weidu, R.drawable.list_yidu };
	private List<HashMap<String, Object>> dataSourceList = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shouye_layout);
		initTitle();
		initView();
		initData();
	}

	private void initData() {
		for (int i = 0; i < title.length; i++) {
			HashMap<String, Object> itemHashMap = new HashMap<String, Object>();
			itemHashMap.put(IMAGE_LEFT_KEY, imageLeft[i]);
			itemHashMap.put(TITLE_KEY, title[i]);
			itemHashMap.put(CONTENT_KEY, content[i]);
			itemHashMap.put(TIME_KEY, time[i]);
			itemHashMap.put(IMAGE_RIGHT_KEY, imageRight[i]);
			dataSourceList.add(itemHashMap);

		}
		mAdapter = new ShouYeAdapter(this, dataSourceList);
		listView.setAdapter(mAdapter);

	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);

	}

	private void initTitle() {
		// Stays null when the intent has no extras, which leaves the title text empty.
		String title = null;
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			title = intent.getExtras().getString("title");
		}

		ImageView back = (ImageView) findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		ImageView iv = (ImageView) findViewById(R.id.img_title_share);
		tv.setText(title);
		// The share icon is hidden, and the back icon closes this activity.
		iv.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShouYeActivity.this.finish();
			}
		});

	}
}
