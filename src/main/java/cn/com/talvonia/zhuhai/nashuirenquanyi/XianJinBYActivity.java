/*
 * Shows a report form with contact fields, a region spinner and title and content inputs, and
 * checks those inputs when the submit button is pressed. onCreate removes the window title,
 * inflates the layout, then fills the custom title bar in initTitle and binds the form views in
 * initView. One onClick serves three views: the submit button, the hidden notice text and the
 * title-bar search icon, which opens a query screen. The submit branch runs its checks in a fixed
 * order and shows a toast only for the first field that fails.
 */
package cn.com.talvonia.zhuhai.nashuirenquanyi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;

public class XianJinBYActivity extends Activity implements View.OnClickListener{
 
    private Spinner mSpinner = null;
    EditText name,phone,company,address,youbian,email,qita;
    EditText  title,input_content;
    TextView anjianxuzhi;
    Button tianbao;
    ArrayAdapter<String> spinneradapter = null;  
    /**
     * Index 0 is a prompt entry rather than a region, and initView selects it at start, so a
     * selection of 0 means the user has not chosen yet.
     */
    private String []mTypes={"--请选择--","区局","乌鲁木齐","克拉玛依","吐鲁番","哈密","昌吉","博尔塔","巴州","阿克苏","克州","喀什","和田","伊犁","塔城","阿勒泰","石河子","阿拉尔","图木舒克","五家渠"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.anjianjubao_layout);
		initTitle();
		initView();
	}
	private void initView(){
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		company = (EditText) findViewById(R.id.company);
		address = (EditText) findViewById(R.id.address);
		youbian = (EditText) findViewById(R.id.youbian);
		email = (EditText) findViewById(R.id.email);
		qita = (EditText) findViewById(R.id.qita);
		mSpinner=(Spinner)findViewById(R.id.spin_province_result);
		title = (EditText) findViewById(R.id.title);
		input_content= (EditText) findViewById(R.id.input_content);
		anjianxuzhi = (TextView) findViewById(R.id.anjianxuzhi);
		tianbao = (Button) findViewById(R.id.tianbao);
		anjianxuzhi.setOnClickListener(this);
		// The view stays GONE, so the notice branch in onClick runs only if something makes this
		// view visible again.
		anjianxuzhi.setVisibility(View.GONE);
		tianbao.setOnClickListener(this);
		//将可选内容与ArrayAdapter连接起来  
		spinneradapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,mTypes);  
		//设置下拉列表的风格   
		spinneradapter.setDropDownViewResource(R.layout.drop_down_item);  
		//将adapter 添加到spinnerSpinner中   	
		mSpinner.setAdapter(spinneradapter);  
        // Passing true animates the change to the prompt entry at index 0.
        mSpinner.setSelection(0, true); 
	}
	private void initTitle(){
		Intent intent=getIntent();
		String title = null;
		// When there is no intent or no extras, title stays null and the title TextView shows
		// empty text.
		if (intent != null&&intent.getExtras()!=null) {
			title = intent.getExtras().getString("title");
		}
		ImageView back = (ImageView) findViewById(R.id.img_title_back);
		TextView tv = (TextView) findViewById(R.id.Tv_title);
		ImageView iv = (ImageView) findViewById(R.id.img_title_share);
		// The share slot in the title bar is reused as a search icon, and its clicks go to the
		// img_title_share branch of onClick.
		iv.setImageResource(R.drawable.tab_search);
		iv.setOnClickListener(this);
		tv.setText(title);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void onClick(View v) {
		if (v.getId() == R.id.tianbao) {
			// Name, phone, email presence, email format, title and content are checked in that
			// order, and only the first failure shows a toast.
			if(name.getText().toString().isEmpty()){
				Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			}else if(phone.getText().toString().isEmpty()){
				Toast.makeText(this, "电话不能为空", Toast.LENGTH_SHORT).show();
			}else if(email.getText().toString().isEmpty()){
				Toast.makeText(this, "Email不能为空", Toast.LENGTH_SHORT).show();
			}else if(!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z0-9-]+(\\.[a-z0-9-]+)+")){
				Toast.makeText(this, "请输入正确的Email格式", Toast.LENGTH_SHORT).show();
			}else if(title.getText().toString().isEmpty()){
				Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
			}else if(input_content.getText().toString().isEmpty()){
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId() == R.id.anjianxuzhi){
			Intent intent = new Intent(XianJinBYActivity.this, AnJianXuZhiActivity.class);
			intent.putExtra("title", "案件举报");
			intent.putExtra("cmd", 0);
			startActivity(intent);

		}else if (v.getId() == R.id.img_title_share) {
			Intent intent = new Intent(XianJinBYActivity.this, JuBaoSearchActivity.class);
			intent.putExtra("title", "查询");
			startActivity(intent);

		}
	}
	
}
