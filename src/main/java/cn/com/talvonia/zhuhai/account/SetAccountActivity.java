/*
 * Shows an account-settings screen where a spinner offers five fixed role labels. The chosen label
 * is kept in mSelectString, whose default matches the first entry. The title bar is relabelled:
 * its back button closes the screen and its right button reads "保存".
 */
package cn.com.talvonia.zhuhai.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

public class SetAccountActivity extends Activity{
	private Context mContext;
	Spinner mSpinner;
	private String mTypes[] = { "办税员", "会计", "财务经理", "法人/总经理", "其他" };
	ArrayAdapter<String> spinneradapter = null;

	/**
	 * Matches mTypes[0], which setSelection(0, true) selects in initView, so the field and the
	 * spinner agree before any pick.
	 */
	private String mSelectString = "办税员";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_acount_layout);
		initTitle();
		initView();
	}

	private void initView() {
		mContext = this;
		mSpinner = (Spinner)findViewById(R.id.mSpinner);
		spinneradapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mTypes);
		spinneradapter
				.setDropDownViewResource(R.layout.drop_down_item);
		mSpinner.setAdapter(spinneradapter);
		mSpinner.setSelection(0, true);

		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes mTypes directly because the adapter was built from the same
				// array.
				mSelectString = mTypes[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	/**
	 * Reuses the shared title-bar views and sets the screen's own title and button text.
	 */
	private void initTitle() {
		ImageView back = (ImageView) this.findViewById(R.id.img_title_back);
		TextView view = (TextView) this.findViewById(R.id.Tv_title);
		Button iv = (Button) this.findViewById(R.id.img_title_share);

		iv.setText("保存");
		view.setText("账户设置");

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SetAccountActivity.this.finish();
			}
		});

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
	}
}
