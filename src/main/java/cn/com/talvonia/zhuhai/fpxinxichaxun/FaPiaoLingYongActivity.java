/*
 * Presents an invoice-issue query screen with start and end date fields, a search button, and a
 * list filled through CardListAdapter from the fixed item/values arrays. Tapping or focusing
 * either date field records which field is active in tmpFlag and opens a DatePickerDialog; the
 * shared listener writes the chosen date as yyyy-MM-dd into that field. Search checks, in order,
 * that both fields are non-empty, that both match the four-two-two digit pattern, and that the end
 * date is not before the start date, showing a toast at the first check that fails.
 */
package cn.com.talvonia.zhuhai.fpxinxichaxun;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.adapter.CardListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class FaPiaoLingYongActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fapiaolingyong_layout);
		initTitle();
		initView();
	}

	TextView search_no_result;
	ListView ListViewFP;
	EditText start_date;
	EditText end_date;
	Button mSearch;
	LinearLayout search_result;
	CardListAdapter mAdapter;
	// 0表示开始日期 1 表示结束日期
	int tmpFlag = 1;

	/**
	 * Captured once when the activity is built and used only for the year in the start-date hint.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * item and values are paired by index, five entries each, for CardListAdapter's label/value
	 * rows.
	 */
	String[] item = new String[] { "日期", "发票代码", "发票号码", "金额", "开票" };
	String[] values = new String[] { "2014-5-07", "12312312", "43241",
			"242.98", "水果" };

	/**
	 * SimpleDateFormat is lenient by default, so a pattern-valid value such as month 13 parses by
	 * rolling over instead of failing.
	 */
	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private void initView() {
		search_no_result = (TextView) findViewById(R.id.search_no_result);
		ListViewFP = (ListView) findViewById(R.id.ListViewFP);
		start_date = (EditText) findViewById(R.id.input_startdate);
		end_date = (EditText) findViewById(R.id.input_enddate);
		mSearch = (Button) findViewById(R.id.fapiaolingyong_search);
		mSearch.setOnClickListener(this);
		search_no_result.setVisibility(View.GONE);
		mAdapter = new CardListAdapter(this, item, values);
		ListViewFP.setAdapter(mAdapter);

		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String time = sDateFormat.format(curDate);

		// The dates are only hints, not text, so a user who never picks a date still fails the
		// empty-field check.
		end_date.setHint(time);
		start_date.setHint(dateAndTime.get(Calendar.YEAR) + "-01-01");

		// The focus listener covers the first tap, which focuses the field, and the click listener
		// covers later taps on a field that already has focus; both paths set tmpFlag and open the
		// picker.
		start_date.setOnClickListener(this);
		start_date.setOnFocusChangeListener(this);
		end_date.setOnClickListener(this);
		end_date.setOnFocusChangeListener(this);
	}

	// 日期控件
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is zero-based: 2 becomes mMonth 3 and "03", and 10 becomes 11 and "11";
			// days below 10 get a leading zero, so 5 becomes "05". The result always matches the
			// search pattern.
			mYear = year;

			// 月份是从0开始的，所以在此需要＋1；
			String mm = "";
			if (monthOfYear < 9) {
				mMonth = monthOfYear + 1;
				mm = "0" + mMonth;
			} else {
				mMonth = (monthOfYear + 1);
				mm = String.valueOf(mMonth);
			}

			String dd = "";
			if (dayOfMonth <= 9) {
				mDay = dayOfMonth;
				dd = "0" + mDay;
			} else {
				mDay = dayOfMonth;
				dd = String.valueOf(mDay);
			}
			mDay = dayOfMonth;

			// tmpFlag, set before the dialog opened, decides which field receives the text.
			if (tmpFlag == 0) {
				start_date.setText(String.valueOf(mYear) + "-" + mm + "-" + dd);
			} else if (tmpFlag == 1) {
				end_date.setText(String.valueOf(mYear) + "-" + mm + "-" + dd);
			}
		}

	};
	// 年
	private int mYear;
	// 月
	private int mMonth;
	// 日
	private int mDay;

	/**
	 * Always opens at today's date, not at the value already in the field; the local Calendar
	 * shadows the field of the same name. Resetting mMonth to the zero-based month here undoes the
	 * one-based value left by the previous pick.
	 */
	private void showDateDialog() {
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		mYear = dateAndTime.get(Calendar.YEAR);
		mMonth = dateAndTime.get(Calendar.MONTH);
		mDay = dateAndTime.get(Calendar.DAY_OF_MONTH);

		new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay)
				.show();
	}

	/**
	 * Hides the soft keyboard so it does not cover the date dialog; a view with no window token is
	 * skipped, and any exception is silently ignored.
	 */
	private void hideIM(View edt) {
		try {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			IBinder windowToken = edt.getWindowToken();
			if (windowToken != null) {
				im.hideSoftInputFromWindow(windowToken, 0);
			}
		} catch (Exception e) {
		}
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
		share.setVisibility(View.GONE);
		tv.setText(title);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FaPiaoLingYongActivity.this.finish();

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fapiaolingyong_search) {
			if (start_date.getText().toString().length() == 0) {
				Toast.makeText(this, "起始日期不能为空", Toast.LENGTH_SHORT).show();
			} else if (end_date.getText().toString().length() == 0) {
				Toast.makeText(this, "结束日期不能为空", Toast.LENGTH_SHORT).show();
			} else {
				// matches() must cover the whole string, so a one-digit month or day or any extra
				// character triggers the format toast.
				if (start_date.getText().toString().matches("[\\d]{4}[-][\\d]{2}[-][\\d]{2}")
						&& end_date.getText().toString().matches("[\\d]{4}[-][\\d]{2}[-][\\d]{2}")) {

					try {
						Date startdate = sDateFormat.parse(start_date.getText()
								.toString());
						Date enddate = sDateFormat.parse(end_date.getText()
								.toString());
						// A negative difference means the end date is before the start date; equal
						// dates pass with no message.
						if (enddate.getTime() - startdate.getTime() < 0) {
							Toast.makeText(this, "起始日期不能超过结束日期", Toast.LENGTH_SHORT).show();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(this, "请输入正确的日期格式：xxxx-xx-xx", Toast.LENGTH_SHORT).show();
				}

			}
		} else if (v.getId() == R.id.input_startdate) {
			tmpFlag = 0;
			showDateDialog();
		} else if (v.getId() == R.id.input_enddate) {
			tmpFlag = 1;
			showDateDialog();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Acts only when a field gains focus; losing focus does nothing.
		if (v.getId() == R.id.input_startdate) {
			if (hasFocus) {
				hideIM(v);
				tmpFlag = 0;
				showDateDialog();
			}
		} else if (v.getId() == R.id.input_enddate) {
			if (hasFocus) {
				hideIM(v);
				tmpFlag = 1;
				showDateDialog();
			}
		}
	}
}
