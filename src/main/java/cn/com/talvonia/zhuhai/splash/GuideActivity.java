/*
 * Shows the guide layout without a title bar. A tap starts LinkMeManageActivity and finishes the
 * guide, so Back does not return to it.
 */
package cn.com.talvonia.zhuhai.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.com.talvonia.zhuhai.LinkMeManageActivity;
import cn.com.talvonia.zhuhai.R;

/**
 * First-run guide: shows the guide layout, and a tap on it goes on to the main screen.
 */
public class GuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		// The listener sits on the content root, so only taps that no child view consumes reach
		// it.
		findViewById(android.R.id.content).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						goHome();
					}
				});
	}

	private void goHome() {
		Intent intent = new Intent(GuideActivity.this, LinkMeManageActivity.class);
		startActivity(intent);
		finish();
	}
}
