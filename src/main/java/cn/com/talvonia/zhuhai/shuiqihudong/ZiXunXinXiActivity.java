/*
 * Shows the zixunxinxi layout and lets the shaixuan button toggle a tag panel with a vertical
 * scale animation. onCreate sets the layout before initView looks up the views, because
 * findViewById needs it. Only shaixuan gets a click listener, and onClick checks the panel's
 * current visibility to choose between hiding and showing it.
 */
package cn.com.talvonia.zhuhai.shuiqihudong;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.talvonia.zhuhai.R;

/*******
 * @Description:相关资讯
 ******/
public class ZiXunXinXiActivity extends Activity implements View.OnClickListener{
	private Button shaixuan,search;
	ListView listViewzixun;
	LinearLayout linear_tag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zixunxinxi_layout);
		initView();
	}
	
	private void initView(){
		shaixuan=(Button)findViewById(R.id.shaixuan);
		search=(Button)findViewById(R.id.search);
		listViewzixun=(ListView)findViewById(R.id.listViewzixun);
		linear_tag=(LinearLayout)findViewById(R.id.linear_tax_type);
		shaixuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shaixuan:
			if(linear_tag.getVisibility() == View.VISIBLE){
				hideShareLinear(linear_tag);
			}else{
				showShareLinear(linear_tag);
			}
			break;

		default:
			break;
		}
	}
	
	private void hideShareLinear(View view) {
		// Scales Y from full height to zero over 150 ms, pivoting at the view's top edge (x 1.0, y
		// 0.0 relative to itself). Visibility is set to GONE right after the animation starts.
		ScaleAnimation saHide = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		saHide.setFillAfter(true);
		saHide.setDuration(150);
		view.startAnimation(saHide);
		view.setVisibility(View.GONE);
	}

	private void showShareLinear(View view) {
		// Reverse of the hide animation over 300 ms, growing downward from the top edge.
		ScaleAnimation saShow = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		saShow.setFillAfter(true);
		saShow.setDuration(300);
		view.startAnimation(saShow);
		view.setVisibility(View.VISIBLE);
	}
}
