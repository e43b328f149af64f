/*
 * Activity that only calls the superclass onCreate and sets no layout, so its window is empty.
 */
package cn.com.talvonia.zhuhai.shuiqihudong;

import android.app.Activity;
import android.os.Bundle;

/*******
 * @Description:在线提问
 ******/
public class ZaiXianTiWenActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}
}
