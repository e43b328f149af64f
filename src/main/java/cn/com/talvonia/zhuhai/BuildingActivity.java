/*
 * Placeholder screen without a window title that shows building_layout, takes its heading from the
 * titleName intent extra and closes when its back button is tapped.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class BuildingActivity extends Activity implements OnClickListener {

	ImageButton back;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.building_layout);
		initView();
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.build_back);
		back.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.build_title);
		// A missing extra yields null, which leaves the heading empty.
		title.setText(getIntent().getStringExtra("titleName"));

	}

	@Override
	public void onClick(View v) {
		if (v.equals(back)) {
			finish();
		}

	}

}
