/*
 * Reuses the date-query layout for a lookup by invoice code and invoice number, above a list built
 * from two fixed arrays. onCreate takes the title from the intent's "title" extra and makes the
 * back icon finish the activity. initView then relabels the two input rows and turns the date
 * fields into numeric, length-limited entry fields.
 */
package cn.com.talvonia.zhuhai.fpxinxichaxun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.adapter.CardListAdapter;

public class RenZhengFaPiaoActivity extends Activity {

	ListView ListViewFP;
	TextView search_no_result;
	LinearLayout search_result;
	Button mSearch;
	EditText start_date;
	EditText end_date;
	String[] item={"日期","发票代码","发票号码","金额","开票"};
	String[] values={"2014-5-07","12312312","43241","242.98","水果"};
	TextView input_tag1;
	TextView input_tag2;
	CardListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Same layout as the date query screen, so the view ids used below exist; the labels and
		// input types are changed in code.
		setContentView(R.layout.fapiaolingyong_layout);
		initTitle();

		initView();
	}

	private void initView() {
		input_tag1= (TextView) findViewById(R.id.input_tag1);
		input_tag2= (TextView) findViewById(R.id.input_tag2);
		search_no_result = (TextView) findViewById(R.id.search_no_result);
		ListViewFP = (ListView) findViewById(R.id.ListViewFP);
		start_date = (EditText) findViewById(R.id.input_startdate);
		end_date = (EditText) findViewById(R.id.input_enddate);
		mSearch = (Button) findViewById(R.id.fapiaolingyong_search);
		
		
		search_no_result.setVisibility(View.GONE);
		
		mAdapter=new CardListAdapter(this,item,values);
		ListViewFP.setAdapter(mAdapter);
		
		input_tag1.setText("发票代码：");
		input_tag2.setText("发票号码：");
		// Focusable in touch mode so a tap lets the user type directly; no date picker is attached
		// to these fields here.
		start_date.setFocusable(true);
		start_date.setFocusableInTouchMode(true);
		end_date.setFocusable(true);
		end_date.setFocusableInTouchMode(true);
		
	
		// A numeric input type brings up a number keyboard for both fields.
		start_date.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		end_date.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		
		// Length caps: the code field accepts at most 12 characters and the number field at most
		// 8, and extra input is dropped.
		start_date.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)}); 
		end_date.setFilters(new InputFilter[] {new InputFilter.LengthFilter(8)}); 

		
	}

	private void initTitle() {
		Intent intent = getIntent();
		String title = null;
		if (intent != null && intent.getExtras() != null) {
			title = intent.getExtras().getString("title");

		}
		ImageView back = (ImageView) findViewById(R.id.img_title_back);
		ImageView img_title_share = (ImageView) findViewById(R.id.img_title_share);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		img_title_share.setVisibility(View.GONE);
		tv.setText(title);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RenZhengFaPiaoActivity.this.finish();

			}
		});

	}
}
