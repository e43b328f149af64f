/*
 * Shows a one-row list, built from a single hard-coded map, under the header of layout
 * activity_dc. Tapping the row opens SharedActivity with a URL taken from a string resource and a
 * fixed title. The back image closes the screen.
 */
package cn.com.talvonia.zhuhai.dc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.webview.SharedActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DcActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dc);
		
		ListView lv = (ListView) this.findViewById(R.id.dclist);
		// SimpleAdapter pairs the key array and the view-id array by position, so "title", "info",
		// "img" and "arrow" fill home_title, home_info, home_img and home_img_arrow. Both arrays
		// must stay the same length and order.
		SimpleAdapter adapter = new SimpleAdapter(this, getData(),
		R.layout.homelist_adapter_item, new String[] { "title",
				"info", "img","arrow" }, new int[] { R.id.home_title,
				R.id.home_info, R.id.home_img,R.id.home_img_arrow });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position is ignored, so any row opens the same page; adding rows to
				// getData would not change where they lead.
				turnToShare(DcActivity.this.getResources().getString(R.string.menu_wsdc), "产品满意度调查");
			}
		});
		
		ImageView iv = (ImageView)this.findViewById(R.id.Btn_webView_back);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DcActivity.this.finish();
			}
		});
	}
	
	/**
	 * Builds the adapter's data as one map whose keys match the adapter's from-array; image values
	 * are drawable resource ids.
	 */
	private List<? extends Map<String, ?>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title", "产品调查");
		map.put("info", "产品满意度调查");
		map.put("img", R.drawable.nashui_1_1);
		map.put("arrow", R.drawable.arrow1);
		list.add(map);
		
		return list;
	}
	
	/**
	 * SharedActivity receives the URL and title through the extras "webViewUrl" and "titleName",
	 * so those key names must match what it reads.
	 */
	private void turnToShare(String url, String titleName){
		Intent intent = new Intent(this, SharedActivity.class);
		intent.putExtra("webViewUrl", url);
		intent.putExtra("titleName", titleName);
		startActivity(intent);
	}
}
