/*
 * Looks up a fixed vehicle or vessel tax amount through two linked spinners. Choosing a type fills
 * the second spinner with that type's row of mPaiLiang and keeps the row index in selectX.
 * Choosing an item in the second spinner reads the same row and position of mJinE, shows it in
 * shuifei and reveals the result panel. onCreate runs initTitle, initView and then
 * setChangeListen, because the listeners use the views that initView finds.
 */
package cn.com.talvonia.zhuhai.gongzhongfuwu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

/**
 * 车船税
 */
public class CheChuanShuiActivity extends Activity {
	private Spinner mSpinnerLeiXing = null;
	private Spinner mSpinnerPaiLiang;
	/**
	 * One adapter field is reused: it first holds the type list, then each type's sub-list as it
	 * is chosen.
	 */
	ArrayAdapter<String> spinneradapter = null;
	/**
	 * Row index into mPaiLiang and mJinE. It stays 0 until a real type is picked, after which it
	 * ranges from 1 to 8.
	 */
	int selectX;// 用来存放mSpinnerLeiXing的抉择
	LinearLayout linear_tax_search_result,layout_pailiang;
	TextView shuifei;

	/**
	 * Index 0 is a placeholder. Each position here must match the row with the same index in
	 * mPaiLiang and mJinE.
	 */
	private String[] mTypes = { "--请选择--", "乘用车", "商用车", "货车", "挂车", "摩托车",
			"其他车辆", "机动船舶", "游艇" };
	/**
	 * Each row must have as many entries as the matching mJinE row, since one spinner position
	 * indexes both.
	 */
	private String[][] mPaiLiang = {
			{ "--请选择--" },
			{ "1.0升（含）以下", "1.0升以上至1.6升（含）", "1.6升以上至2.0升（含）",
					"2.0升以上至2.5升（含）", "2.5升以上至3.0升（含）", "3.0升以上至4.0升（含）", "4.0升以上" },
			{ "中型客车", "大型客车" },
			{ "货车" },
			{ "挂车" },
			{ "摩托车" },
			{ "专用作业车", "轮式专用机械车" },
			{ "净吨位小于或等于200吨", "净吨位201吨至2000吨", "净吨位2001吨至10000吨",
					"净吨位10000吨及其以上的" },
			{ "艇长不超过10米", "艇长10米（含）至18米", "艇长18米（含）至30米", "艇长超过30米（含）",
					"辅助动力帆艇" } };
	/**
	 * Amounts are kept as text and shown as they are.
	 */
	private String[][] mJinE = { { "--------" }, { "180", "360", "420", "720",
			"1,800", "3,000", "4,500" }, { "540", "660" }, { "60" }, { "30" },
			{ "60" }, { "60", "60" }, { "3", "4", "5", "6" },
			{ "600", "900", "1,300", "2,000", "600" } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chechuanshui_layout);
		initTitle();
		initView();
		initData();
		setChangeListen();
	}

	private void initView() {
		layout_pailiang = (LinearLayout) findViewById(R.id.layout_pailiang);
		linear_tax_search_result = (LinearLayout)findViewById(R.id.linear_tax_search_result);
		shuifei = (TextView)findViewById(R.id.shuifei);
		
		mSpinnerLeiXing = (Spinner) findViewById(R.id.leixing);
		spinneradapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mTypes);
		spinneradapter
				.setDropDownViewResource(R.layout.drop_down_item);
		mSpinnerLeiXing.setAdapter(spinneradapter);
		// No listener is attached yet, so this placeholder selection triggers no lookup.
		mSpinnerLeiXing.setSelection(0, true);
		
		mSpinnerPaiLiang = (Spinner) findViewById(R.id.pailiang);
	}

	private void initData() {
	}

	private void setChangeListen() {
		mSpinnerLeiXing
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Choosing the placeholder does nothing, so the previous sub-list and
						// amount stay on screen.
						if (position != 0) {
							spinneradapter = new ArrayAdapter<String>(
									CheChuanShuiActivity.this,
									android.R.layout.simple_spinner_item,
									mPaiLiang[position]);
							spinneradapter
									.setDropDownViewResource(R.layout.drop_down_item); // 设置下拉列表的风格
							mSpinnerPaiLiang.setAdapter(spinneradapter);
							mSpinnerPaiLiang.setSelection(0, true);// 第1个被选中
							layout_pailiang.setVisibility(View.VISIBLE);
							selectX = position;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		mSpinnerPaiLiang
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						// Example: type 乘用车 sets selectX to 1, and item 2 (1.6 to 2.0 litres)
						// shows "420".
						shuifei.setText(mJinE[selectX][position]);
						linear_tax_search_result.setVisibility(View.VISIBLE);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	private void initTitle() {
		Intent toIntent = getIntent();
		String title = null;
		// Without extras, title stays null.
		if (toIntent != null && toIntent.getExtras() != null) {
			title = toIntent.getExtras().getString("title");
		}
		ImageView back = (ImageView) findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		ImageView share = (ImageView) findViewById(R.id.img_title_share);
		share.setVisibility(View.GONE);
		tv.setText(title);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
}
