/*
 * Shows the about screen without a title bar, wires the back view to finish the activity, and
 * fills the version text from the package manager's record of this app's own package.
 */
package cn.com.talvonia.zhuhai.account;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;

/**
 * 关于: the about layout with the installed version name; back closes the page.
 */
public class AboutActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the framework rejects window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		initView();
	}

	private void initView() {
		View back = findViewById(R.id.about_Back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		TextView versionText = (TextView) findViewById(R.id.versiId);
		try {
			versionText.setText(getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// Our own package is always installed; the text just stays as the layout has it.
			e.printStackTrace();
		}
	}
}
