/*
 * Shows the tax registration form and lets a tap on the tax type field open or close the panel
 * below it. onCreate inflates the layout before initView looks up the field and the panel, so the
 * lookups must follow setContentView. Each click reads the panel's current visibility to choose
 * the hide or the show animation, so the panel's own visibility is the only toggle state.
 */
package cn.com.talvonia.zhuhai.advisory;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.talvonia.zhuhai.R;

public class TaxRegisteActivity extends Activity implements View.OnClickListener{

	private EditText et_tax_type;
	LinearLayout linear_tax_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tax_rigiste);
		initView();
	}

	private void initView() {
		et_tax_type = (EditText) this.findViewById(R.id.et_tax_type);
		linear_tax_type = (LinearLayout) findViewById(R.id.linear_tax_type);
		// The activity handles its own clicks, and onClick dispatches on the clicked view's id.
		et_tax_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.et_tax_type:
			if(linear_tax_type.getVisibility()==View.VISIBLE){
				hideShareLinear(linear_tax_type);
			}else{
				showShareLinear(linear_tax_type);
			}
			break;
		}
	}
	/***
	 * 隐藏布局
	 */
	private void hideShareLinear(View view) {
		// Width stays at scale 1 while height shrinks from 1 to 0, pivoting on the panel's top
		// edge (y pivot 0.0 of its own height), so the panel folds upward over 150 ms.
		ScaleAnimation saHide = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		saHide.setFillAfter(true);
		saHide.setDuration(150);
		view.startAnimation(saHide);
		view.setVisibility(View.GONE);
	}

	/***
	 * 显示布局
	 */
	private void showShareLinear(View view) {
		// Mirrors the hide animation: height grows from 0 to 1 from the top edge over 300 ms,
		// twice as long as hiding.
		ScaleAnimation saShow = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
				0.0f);
		saShow.setFillAfter(true);
		saShow.setDuration(300);
		view.startAnimation(saShow);
		view.setVisibility(View.VISIBLE);
	}
}
