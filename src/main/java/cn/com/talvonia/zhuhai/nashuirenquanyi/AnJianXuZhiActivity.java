/*
 * Shows one fixed notice in a page with its own title bar. The caller's intent supplies the bar
 * text and selects which string resource fills the body.
 */
package cn.com.talvonia.zhuhai.nashuirenquanyi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

/**
 * Static notice page. Extra "title" is shown in the bar; extra "cmd" picks the text:
 * 0 案件举报须知, 1 廉政须知, 2 注册须知.
 */
public class AnJianXuZhiActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws; the layout
		// supplies its own title bar instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.anjianxuzhi_layout);
		initTitle();
		initView();
	}

	private void initView() {
		TextView xuzhi = (TextView) findViewById(R.id.xuzhi);
		// A missing extra reads as 0, and any value other than 1 or 2 also falls through to the
		// case-report notice.
		int cmd = getIntent().getIntExtra("cmd", 0);
		if (cmd == 1) {
			xuzhi.setText(R.string.lianzhengxuzhi);
		} else if (cmd == 2) {
			xuzhi.setText(R.string.zhucexuzhi);
		} else {
			xuzhi.setText(R.string.anjianxuzhi);
		}
	}

	private void initTitle() {
		View btn_back_img = findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		tv.setText(getIntent().getStringExtra("title"));
		// The share icon is hidden here, and the back icon only finishes this activity.
		findViewById(R.id.img_title_share).setVisibility(View.GONE);
		btn_back_img.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AnJianXuZhiActivity.this.finish();
			}
		});
	}
}
