/*
 * Shows an expandable list filled by ZXExpandableListAdapter. Tapping a child row opens
 * ZxchatActivity, passing that child's value as the title_name extra. The back image closes the
 * screen, and every onStart expands the first two groups.
 */
package cn.com.talvonia.zhuhai.zx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import cn.com.talvonia.zhuhai.R;

public class ZxActivity extends Activity {
	ExpandableListView expandableListView;
	ZXExpandableListAdapter adapter;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zx_activity);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView1);
		adapter = new ZXExpandableListAdapter(this);
		expandableListView.setAdapter(adapter);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Intent intent = new Intent(ZxActivity.this,
								ZxchatActivity.class);
						// The cast relies on the adapter returning a String child. ZxchatActivity
						// reads it back under the same title_name key.
						String title_name = (String) adapter.getChild(groupPosition,
								childPosition);
						intent.putExtra("title_name", title_name);
						startActivity(intent);
						// Returning false tells the list view the click was not consumed.
						return false;
					}

				}

				);
		ImageView iv = (ImageView) findViewById(R.id.Btn_webView_back);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every start, so groups the user collapsed are reopened whenever the screen
		// comes back into view.
		expandableListView.expandGroup(0);
		expandableListView.expandGroup(1);

	}

}
