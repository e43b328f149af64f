/*
 * Computes a tax late-payment charge from a payment deadline, a payment date and an overdue amount
 * entered on one screen. Tapping or focusing either date field stores which field is being edited
 * in tmpFlag and opens a date picker, whose listener writes the picked date back into that field
 * as yyyy-MM-dd. The calculate button runs jianYan, which validates the fields, parses both dates
 * with the shared sDateFormat, and fills the day-count and charge views. Each failure shows a
 * short toast and leaves earlier results on screen.
 */
package cn.com.talvonia.zhuhai.gongzhongfuwu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 滞纳金计算器
 *
 */
public class ZhiNaJinActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

	Button jisuan;
	EditText input_jine, input_xianjiaoqixian, input_jiaonariqi;
	TextView zhinajin, riqi;
	/**
	 * Used both for the today hints and for parsing in jianYan; it matches the text onDateSet
	 * builds, so picked dates parse.
	 */
	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhinajin_layout);

		initTitle();
		initView();
	}

	private void initView() {

		jisuan = (Button) findViewById(R.id.jisuan);
		riqi = (TextView) findViewById(R.id.riqi);
		zhinajin = (TextView) findViewById(R.id.zhinajin);
		input_jine = (EditText) findViewById(R.id.input_jine);
		input_jiaonariqi = (EditText) findViewById(R.id.input_jiaonariqi);
		input_xianjiaoqixian = (EditText) findViewById(R.id.input_xianjiaoqixian);

		// The date hints show today, but hint text is not field text, so an untouched date field
		// still fails the empty checks in jianYan.
		Date curDate = new Date(System.currentTimeMillis());
		String time = sDateFormat.format(curDate);
		input_jiaonariqi.setHint(time);
		input_xianjiaoqixian.setHint(time);
		input_jine.setHint("0.00");
		jisuan.setOnClickListener(this);
		input_jiaonariqi.setOnClickListener(this);
		input_jiaonariqi.setOnFocusChangeListener(this);
		input_jine.setOnClickListener(this);
		input_jine.setOnFocusChangeListener(this);
		input_xianjiaoqixian.setOnClickListener(this);
		input_xianjiaoqixian.setOnFocusChangeListener(this);
	}

	private void initTitle() {
		Intent i = getIntent();
		String title = null;
		if (i != null) {
			Bundle b = i.getExtras();
			if (b != null) {
				title = b.getString("title");
			}
		}
		ImageView backImg = (ImageView) findViewById(R.id.img_title_back);
		TextView titlename = (TextView) findViewById(R.id.Tv_title);
		ImageView shareImg = (ImageView) findViewById(R.id.img_title_share);
		shareImg.setVisibility(View.GONE);
		titlename.setText(title);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Always opens at the current date, not at the date already in the field.
	 */
	private void showDateDialog() {
		final Calendar c = Calendar.getInstance( Locale.CHINA );
		mYear = c.get( Calendar.YEAR );
		mMonth = c.get( Calendar.MONTH );
		mDay = c.get( Calendar.DAY_OF_MONTH );
		new DatePickerDialog(ZhiNaJinActivity.this, mDateSetListener, mYear, mMonth, mDay).show();
	}
	int mYear;
	int mMonth;
	int mDay;

	// 0: 限缴期限, 1: 缴纳日期
	int tmpFlag = -1 ;
	/**
	 * While tmpFlag is still -1, a picked date is written to neither field.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	
	{
		@Override
		public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth )
		{
			mYear = year;
			String mm ;
			String dd ;
			// monthOfYear is zero-based, so values below 9 are months 1 to 9 and get a leading
			// zero; e.g. monthOfYear 2 and dayOfMonth 5 give "03" and "05", which passes the
			// pattern check in jianYan.
			if ( monthOfYear < 9 ) {
				mMonth = monthOfYear + 1;
				mm = "0" + mMonth ;
			}else
			{
				mm = String.valueOf( mMonth = (monthOfYear + 1));
			}
			if ( dayOfMonth <= 9)
			{
				mDay = dayOfMonth;
				dd = "0" + mDay ;
			}else
			{
				mDay = dayOfMonth;
				dd = String.valueOf( mDay );
			}

			mDay = dayOfMonth;
			if( tmpFlag == 0 )
			{
				input_xianjiaoqixian.setText(String.valueOf(mYear) + "-" + mm + "-" + dd);
			}else if( tmpFlag == 1 )
			{
				input_jiaonariqi.setText(String.valueOf(mYear) + "-" + mm + "-" + dd);
			}


		}
	};
	/**
	 * Does nothing when the view has no window token yet, and any exception is swallowed.
	 */
	private void hideIM(View edt) {
		try { // 隐藏软键盘
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
			
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.input_jiaonariqi) {
			tmpFlag = 1 ;
			showDateDialog();
		} else if (v.getId() == R.id.input_jine) {
			input_jine.setHint("");
		} else if (v.getId() == R.id.input_xianjiaoqixian) {
			tmpFlag = 0;
			showDateDialog();
		} else if (v.getId() == R.id.jisuan) {
			jianYan();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.input_jiaonariqi) {
			if (hasFocus) {
				hideIM(v);
				tmpFlag = 1;
				showDateDialog();
			}
		} else if (v.getId() == R.id.input_jine) {
			if (hasFocus) {
				input_jine.setHint("");
			}
		} else if (v.getId() == R.id.input_xianjiaoqixian) {
			if (hasFocus) {
				hideIM(v);
				tmpFlag = 0;
				showDateDialog();
			}
		}
	}

	/**
	 * Empty checks run in the order deadline, payment date, amount, so only the first empty field
	 * is reported. Only the deadline is matched against the digit pattern; the payment date is
	 * checked by parsing alone.
	 */
	private void jianYan() {
		if (input_xianjiaoqixian.getText().toString().length() == 0) {
			Toast.makeText(this, "税款限缴期限不能为空", Toast.LENGTH_SHORT).show();
		} else if (input_jiaonariqi.getText().toString().length() == 0) {
			Toast.makeText(this, "税款缴纳日期不能为空", Toast.LENGTH_SHORT).show();
		} else if (input_jine.getText().toString().length() == 0) {
			Toast.makeText(this, "滞纳税款金额不能为空", Toast.LENGTH_SHORT).show();
		} else if (input_xianjiaoqixian.getText().toString().matches("[\\d]{4}[-][\\d]{2}[-][\\d]{2}")) {

			try {
				Date startdate = sDateFormat.parse(input_xianjiaoqixian.getText().toString());
				Date enddate = sDateFormat.parse(input_jiaonariqi.getText().toString());
				long diff = enddate.getTime() - startdate.getTime();
				// A payment date before the deadline gives a negative gap and is rejected; equal
				// dates give 0 and still count as one day.
				if (diff < 0) {
					Toast.makeText(this, "限缴期限不能超过缴纳日期", Toast.LENGTH_SHORT).show();
				} else {
					// The millisecond gap is cut to whole days and one is added so both end dates
					// count: a payment ten days after the deadline gives days 10 and shows 11.
					int days = (int) (diff / (1000 * 60 * 60 * 24));
					riqi.setText("" + (days + 1));
					// The charge is 0.05 percent of the amount per counted day; e.g. 1000 over 11
					// days gives 1000 × 0.0005 × 11 = 5.50 after two-decimal formatting.
					double jine = Double.parseDouble(input_jine.getText().toString()) * 0.0005 * (days + 1);
					zhinajin.setText("" + String.format("%.2f", jine));
				}
			} catch (ParseException e) {
				e.printStackTrace();
				Toast.makeText(this, "请输入正确的日期格式：xxxx-xx-xx", Toast.LENGTH_SHORT).show();
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "请输入正确的日期格式：xxxx-xx-xx", Toast.LENGTH_SHORT).show();
		}
	}

}
