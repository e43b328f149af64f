/*
 * Lets the user pick a start and an end date for an invoice query and checks them, above a list
 * filled from two fixed string arrays. onCreate sets the title from the launching intent. initView
 * then binds the views, sets date hints, and sends clicks and focus changes on both date fields to
 * this class. Either field sets tmpFlag and opens a DatePickerDialog, and mDateSetListener reads
 * tmpFlag to decide which field gets the picked date as yyyy-MM-dd. The search button checks for
 * empty fields, then format, then order, and reports a failure with a Toast.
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

public class FaPiaoYanJiuActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {

	ListView ListViewFP;
	TextView search_no_result;
	LinearLayout search_result;
	Button mSearch;
	EditText start_date;
	EditText end_date;
	/**
	 * The pattern matches the shape the regex in onClick requires, so text that passes that check
	 * has the form this format parses.
	 */
	SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Created once when the activity is constructed; only its year is read, for the start-date
	 * hint.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	/**
	 * 0 means the start field and 1 the end field; it is set before each dialog opens and read
	 * when a date is chosen.
	 */
	int tmpFlag;
	int mYear;
	int mMonth;
	int mDay;
	CardListAdapter mAdapter;
	/**
	 * Handed together with values to CardListAdapter; each label sits at the same index as its
	 * value.
	 */
	String[] item={"日期","发票代码","发票号码","金额","开票"};
	String[] values={"2014-5-07","12312312","43241","242.98","水果"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fapiaolingyong_layout);
		initTitle();

		initView();
	}

	private void initView() {
		search_no_result = (TextView) findViewById(R.id.search_no_result);
		ListViewFP = (ListView) findViewById(R.id.ListViewFP);
		start_date = (EditText) findViewById(R.id.input_startdate);
		end_date = (EditText) findViewById(R.id.input_enddate);
		mSearch = (Button) findViewById(R.id.fapiaolingyong_search);
		mSearch.setOnClickListener(this);
		
		// The no-result message starts hidden because the list is filled straight away.
		search_no_result.setVisibility(View.GONE);
		
		mAdapter=new CardListAdapter(this,item,values);
		ListViewFP.setAdapter(mAdapter);
		
		// 设置日期hint
		Date curDate = new Date(System.currentTimeMillis());
		String time = sDateFormat.format(curDate);

		// The end hint is today and the start hint is January 1 of the current year, so the
		// expected format shows without filling the fields; empty fields still fail the search
		// check.
		end_date.setHint(time);
		
		start_date.setHint(dateAndTime.get(Calendar.YEAR)+"-01-01");
		
		
		start_date.setOnClickListener(this);
		// Both a click and gaining focus open the picker, so the field reacts whether or not it
		// already holds focus.
		start_date.setOnFocusChangeListener(this);

		end_date.setOnClickListener(this);
		end_date.setOnFocusChangeListener(this);

	}

	private void initTitle() {
		Intent intent = getIntent();
		String title = null;
		// Without extras the title stays null and the title view shows no text.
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
				FaPiaoYanJiuActivity.this.finish();

			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.fapiaolingyong_search) {
			// Checks run in order (start empty, end empty, format, then order), and only the first
			// failure found is shown.
			if (start_date.getText().toString().length() == 0) {
				Toast.makeText(this, "起始日期不能为空", Toast.LENGTH_SHORT).show();

			} else {
				if (end_date.getText().toString().length() == 0) {
					Toast.makeText(this, "结束日期不能为空", Toast.LENGTH_SHORT).show();

				} else {
					// Requires exactly four, two and two digits, so a picked date passes while a
					// typed single-digit month or day fails.
					if (!start_date.getText().toString()
							.matches("[\\d]{4}[-][\\d]{2}[-][\\d]{2}")
							|| !end_date.getText().toString()
									.matches("[\\d]{4}[-][\\d]{2}[-][\\d]{2}")) {
						Toast.makeText(this, "请输入正确的日期格式：xxxx-xx-xx",
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							Date startdate = sDateFormat.parse(start_date
									.getText().toString());
							Date enddate = sDateFormat.parse(end_date.getText()
									.toString());
							// Compares millisecond times: equal dates give 0 and pass, and only an
							// end before the start is reported.
							if (enddate.getTime() - startdate.getTime() < 0) {
								Toast.makeText(this, "起始日期不能超过结束日期",
										Toast.LENGTH_SHORT).show();
							}

						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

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

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The zero-based month is raised by one, and month and day are padded to two digits;
			// for example monthOfYear 4 and dayOfMonth 7 give 05 and 07, which match the search
			// regex.
			String mm;
			String dd;
			mYear = year;
			// monthOfYear 从0开始，月份1-9补零
			if (monthOfYear < 9) {
				mMonth = monthOfYear + 1;
				mm = "0" + mMonth;
			} else {
				mMonth = monthOfYear + 1;
				mm = String.valueOf(mMonth);
			}
			if (dayOfMonth <= 9) {
				mDay = dayOfMonth;
				dd = "0" + mDay;
			} else {
				mDay = dayOfMonth;
				dd = String.valueOf(mDay);
			}

			mDay = dayOfMonth;
			// tmpFlag picks the target field; any other value leaves both fields untouched.
			if (tmpFlag == 0) {
				start_date.setText(String.valueOf(mYear) + "-" + mm + "-" + dd);
			} else if (tmpFlag == 1) {
				end_date.setText(String.valueOf(mYear) + "-" + mm + "-" + dd);
			}

		}
	};

	private void showDateDialog() {
		// A fresh Calendar rather than the field, so the dialog always opens on today's date
		// instead of the last choice.
		Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		mYear = dateAndTime.get(Calendar.YEAR);
		mMonth = dateAndTime.get(Calendar.MONTH);
		mDay = dateAndTime.get(Calendar.DAY_OF_MONTH);
		new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay)
				.show();
	}

	/**
	 * Hides the soft keyboard so it does not cover the picker; it does nothing when the view has
	 * no window token, and any exception is ignored.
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

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Reacts only when a date field gains focus; losing focus does nothing.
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
