/*
 * Reuses BuildingActivity's page and only replaces the text of its build_title view with the
 * caller's "title" extra.
 */
package cn.com.talvonia.zhuhai.nashuirenquanyi;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.BuildingActivity;
import cn.com.talvonia.zhuhai.R;

/**
 * 查询 (look up my report). There is no endpoint for it, so it is BuildingActivity's titled
 * "under construction" page; the title comes from extra "title".
 */
public class JuBaoSearchActivity extends BuildingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.build_title)).setText(getIntent().getStringExtra("title"));
	}

}
