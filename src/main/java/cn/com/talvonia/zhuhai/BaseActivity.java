/*
 * Base activity whose subclasses call initTitle after setContentView to set up a shared title bar:
 * back and share icon visibility, the title text, and a back click that finishes the activity.
 */
package cn.com.talvonia.zhuhai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * 初始化标题栏:
	 * 参数：
	 *    left_visibility:返回按钮是否可见
	 *    title:标题名字：
	 *    right_visibility:分享按钮是否可见
	 * */
	public  void  initTitle(int left_visibility,String title,int right_visibility)
	{
		   // These lookups return null, and the calls below throw, unless the current content view
		   // already contains all three ids.
		   ImageView back=(ImageView)findViewById(R.id.img_title_back);
		   TextView  titleTv=(TextView)findViewById(R.id.Tv_title);
		   ImageView share=(ImageView)findViewById(R.id.img_title_share);
		   
		   back.setVisibility(left_visibility);
		   titleTv.setText(title);
		   share.setVisibility(right_visibility);
		   back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

}
