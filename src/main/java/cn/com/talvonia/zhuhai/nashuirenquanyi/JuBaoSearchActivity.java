package cn.com.talvonia.zhuhai.nashuirenquanyi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

/**
 * 查询 (look up my report). There is no endpoint for it, so like BuildingActivity it is a titled
 * "under construction" page; the title comes from extra "title".
 */
public class JuBaoSearchActivity extends Activity implements OnClickListener {

	ImageButton back;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.building_layout);
		back = (ImageButton) findViewById(R.id.build_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.build_title);
		title.setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void onClick(View v) {
		if (v.equals(back)) {
			finish();
		}
	}

}
