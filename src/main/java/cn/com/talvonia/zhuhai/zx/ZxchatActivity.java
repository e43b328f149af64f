/*
 * Shows a chat screen titled with the title_name extra sent by ZxActivity. The back image finishes
 * it.
 */
package cn.com.talvonia.zhuhai.zx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

public class ZxchatActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_chat_activity);
		TextView tv = (TextView) findViewById(R.id.zx_title);
		// getExtras is null when the starting intent has no extras. This screen therefore needs to
		// be opened with title_name set.
		tv.setText((String) getIntent().getExtras().get("title_name"));
		ImageView iv = (ImageView) findViewById(R.id.Btn_webView_back);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}
}
