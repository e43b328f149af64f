/*
 * Presents an invoice lookup form with three text inputs, an invoice-type spinner and a search
 * button, under a title bar whose text comes from the launching intent. onCreate removes the
 * window title before setting the content view, then wires the title bar and the form. The
 * no-result text and the result area both start hidden. Pressing search only makes the result area
 * visible; the inputs and the spinner choice are not read anywhere in this class.
 */
package cn.com.talvonia.zhuhai.fpxinxichaxun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

public class FPZhenWeiActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window feature requests once content has
		// been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fpzhenwei_layout);
		initTitle();
		initView();
	}

	// 发票代码
	EditText input_fapiaodaima;
	// 发票号码
	EditText input_fapiaohaoma;
	// 发票金额
	EditText input_fapiaojine;

	Button mSearch;
	TextView search_no_result;
	LinearLayout linear_tax_search_result;
	/**
	 * The spinner lists these eight labels in this order; a selected position is an index into
	 * this array.
	 */
	private String[] mTypes = new String[] { "通用机打发票", "通用手工发票", "增值税专用发票",
			"增值税普通发票", "旧版发票查询", "货运专用发票", "货运普通发票", "定额发票" };
	private Spinner mSpinner = null;
	ArrayAdapter<String> spinneradapter = null;

	private void initView() {
		input_fapiaodaima = (EditText) findViewById(R.id.input_fapiaodaima);
		input_fapiaohaoma = (EditText) findViewById(R.id.input_fapiaohaoma);
		input_fapiaojine = (EditText) findViewById(R.id.input_fapiaojine);
		search_no_result = (TextView) findViewById(R.id.search_no_result);
		linear_tax_search_result = (LinearLayout) findViewById(R.id.linear_tax_search_result);

		// 默认隐藏
		search_no_result.setVisibility(View.GONE);
		linear_tax_search_result.setVisibility(View.GONE);
		mSearch = (Button) findViewById(R.id.fapiaolingyong_search);
		mSearch.setOnClickListener(this);
		mSpinner = (Spinner) findViewById(R.id.spin_province_result);
		spinneradapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mTypes);
		spinneradapter
				.setDropDownViewResource(R.layout.drop_down_item);
		mSpinner.setAdapter(spinneradapter);
		// Preselects the first type, so the spinner never starts with no selection.
		mSpinner.setSelection(0, true);
	}

	private void initTitle() {
		Intent intent = this.getIntent();
		String title = null;
		// Guarding both the intent and its extras avoids a NullPointerException; with no "title"
		// extra, title stays null.
		if (intent != null && intent.getExtras() != null) {
			title = intent.getExtras().getString("title");
		}
		ImageView back = (ImageView) findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		ImageView share = (ImageView) findViewById(R.id.img_title_share);
		// The share icon is hidden on this screen, so only back and the title are usable.
		share.setVisibility(View.GONE);
		tv.setText(title);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FPZhenWeiActivity.this.finish();

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the search button is dispatched here; the result area is made visible whether or
		// not any field was filled in.
		if (v.getId() == R.id.fapiaolingyong_search) {
			// 显示查询结果
			linear_tax_search_result.setVisibility(View.VISIBLE);
		}
	}
}
