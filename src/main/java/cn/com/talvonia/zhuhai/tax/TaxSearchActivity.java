/*
 * Builds a tax query form whose title and visible input rows depend on one index into titleName,
 * which onCreate passes to both initView and initTitle. initView binds the four input rows and
 * caps the number field at 30 characters. It also opens date pickers for the start and end fields,
 * writing the picked date as year-MM-dd, then hides the rows the chosen query type does not need.
 */
package cn.com.talvonia.zhuhai.tax;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.talvonia.zhuhai.BaseActivity;
import cn.com.talvonia.zhuhai.R;

import java.util.Calendar;

public class TaxSearchActivity extends BaseActivity{
	private LinearLayout numLinear,nameLinear,startLinear,endLinear ;
	private EditText numEt,nameEt,startEt,endEt;
	/**
	 * onCreate indexes this array directly with its flag, so that flag must stay between 0 and 9.
	 */
	private String[] titleName = {"一般纳税人留底税额查询","税务登记信息查询","企业所得税核定额查询","个体户核定额查询","企业信用等级查询","申报情况查询","扣款查询","出口退税税率查询","报批文书状态查询","纳税人资格认定信息查询"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_search);
		// Index 4 selects the fifth title and falls to the default branch in initView, so every
		// input row stays visible.
		int flag = 4;
		initView(flag);
		initTitle(View.VISIBLE, titleName[flag], View.INVISIBLE);
	}
	private void initView(int activity_flag) {
		
		numLinear =(LinearLayout)findViewById(R.id.linear_search_num);
		nameLinear =(LinearLayout)findViewById(R.id.linear_search_name);
		startLinear =(LinearLayout)findViewById(R.id.linear_search_start);
		endLinear=(LinearLayout)findViewById(R.id.linear_search_end);
		numEt = (EditText)findViewById(R.id.et_tax_search_num_input);
		nameEt = (EditText)findViewById(R.id.et_tax_search_name_input);
		startEt = (EditText)findViewById(R.id.et_tax_search_startTime);
		endEt = (EditText)findViewById(R.id.et_tax_search_endTime);
		
		
		numEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Truncating calls onTextChanged again, but the text is then exactly 30
				// characters, so it stops; moving the selection to the end keeps the cursor after
				// the last kept character.
				if (numEt.getText().toString().length() > 30) {
					numEt.setText(numEt.getText().toString().substring(0, 30));
					numEt.setSelection(numEt.getText().toString().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});	
		//开始日期默认为当年1月1日
		startEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(
						TaxSearchActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear is zero-based, so 1 is added, and single digits are
								// zero-padded: month index 2 and day 5 become -03-05 after the
								// year.
								startEt.setText(year+"-"+ (monthOfYear+1>=10?(monthOfYear+1):("0"+(monthOfYear + 1))) +"-"+ (dayOfMonth>=10?dayOfMonth:("0"+dayOfMonth)));
							}
						}, Calendar.getInstance().get(Calendar.YEAR),0, 1);
				dialog.show();
			}
		});
		//结束日期默认为当天
		endEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(
						TaxSearchActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								endEt.setText(year+"-"+(monthOfYear+1>=10?(monthOfYear+1):("0"+(monthOfYear + 1))) +"-"+ (dayOfMonth>=10?dayOfMonth:("0"+dayOfMonth)));
							}
						}, Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
		
		//根据查询类型隐藏不需要的输入行
		switch (activity_flag) {
		// Cases 0, 2 and 3 hide only the two date rows; case 1 also hides the name row, leaving
		// just the number field.
		case 0:
			startLinear.setVisibility(View.GONE);
			endLinear.setVisibility(View.GONE);
			break;
		case 1:
			nameLinear.setVisibility(View.GONE);
			startLinear.setVisibility(View.GONE);
			endLinear.setVisibility(View.GONE);
			break;
		case 2:
			startLinear.setVisibility(View.GONE);
			endLinear.setVisibility(View.GONE);
			break;
		case 3:
			startLinear.setVisibility(View.GONE);
			endLinear.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	
	
	
}
