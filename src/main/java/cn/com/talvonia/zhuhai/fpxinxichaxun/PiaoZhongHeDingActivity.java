/*
 * Shows a titled screen with a list built from two fixed arrays of labels and values. onCreate
 * takes the title from the launching intent's "title" extra, hides the share icon and makes the
 * back icon finish the activity. It then binds the list to a CardListAdapter.
 */
package cn.com.talvonia.zhuhai.fpxinxichaxun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.adapter.CardListAdapter;

public class PiaoZhongHeDingActivity extends Activity {

	CardListAdapter mAdapter;
	ListView ListViewPZ;
	/**
	 * Handed together with values to CardListAdapter; each label sits at the same index as its
	 * value.
	 */
	String[] item={"本数","发票代码","发票号码"};
	String[] values={"180","6500019","876562"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.piaozhongheding_layout);
		initTitle();

		initView();
	}

	private void initTitle() {
		Intent intent = getIntent();
		String title = null;
		// Without extras the title stays null and the title view shows no text.
		if (intent != null && intent.getExtras() != null) {
			title = intent.getExtras().getString("title");

		}
		ImageView back = (ImageView) findViewById(R.id.img_title_back);
		ImageView img_title_share = (ImageView) findViewById(R.id.img_title_share);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		img_title_share.setVisibility(View.GONE);
		tv.setText(title);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PiaoZhongHeDingActivity.this.finish();

			}
		});

	}
	
	private void initView(){
		ListViewPZ=(ListView)findViewById(R.id.ListViewPZ);
		
		mAdapter=new CardListAdapter(this,item,values);
		ListViewPZ.setAdapter(mAdapter);
		
	}
}
