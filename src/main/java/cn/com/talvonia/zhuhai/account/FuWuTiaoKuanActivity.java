/*
 * Shows the service terms page from the fuwutiaokuan layout under a custom title bar titled 服务条款,
 * with a back image that closes the activity.
 */
package cn.com.talvonia.zhuhai.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

public class FuWuTiaoKuanActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fuwutiaokuan);
		initTitle();
		initiView();
	}
	private void initiView() {
	}
	/**
	 * The share button is hidden with GONE, yet it gets the same finish listener as the back
	 * image. Either control, if pressed, simply closes this page and returns to the previous
	 * screen.
	 */
	private void initTitle() {
		ImageView btn_back_img = (ImageView) findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		tv.setText("服务条款");
		Button shareButton = (Button) findViewById(R.id.img_title_share);
		shareButton.setVisibility(View.GONE);
		btn_back_img.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FuWuTiaoKuanActivity.this.finish();
			}
		});
		shareButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				FuWuTiaoKuanActivity.this.finish();
			}
		});
	}
}
