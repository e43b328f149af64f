/*
 * Registers a personal account from a form holding a username, login password, phone number,
 * verification code, name, ID number, taxpayer number, online tax hall password and a job role
 * picked from a spinner. The verification button checks the phone number, starts a 60-second
 * countdown on itself and posts the number to the verify-code endpoint. The register button checks
 * the fields in order and, if all pass, builds one nested JSON payload and posts it to the
 * add-user endpoint. Both requests report back through the shared handler. Its message codes
 * decide whether to show an error toast or, on success, save the user details and return the
 * credentials to the caller.
 */
package cn.com.talvonia.zhuhai.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.bean.ZhuCeNaShuiRenFeature;
import cn.com.talvonia.zhuhai.util.ConnectToService;
import cn.com.talvonia.zhuhai.util.ConnectUrl;
import cn.com.talvonia.zhuhai.util.Des;
import cn.com.talvonia.zhuhai.util.DialogUtil;
import cn.com.talvonia.zhuhai.util.JsonMerage;
import cn.com.talvonia.zhuhai.util.KeepObjectToShared;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCeActivity extends Activity implements OnClickListener {
	/**
	 * These are the preference store and key names passed to KeepObjectToShared.saveObject when
	 * registration succeeds. Being public static, other classes can reach them by these names.
	 */
	public static final String USERINFO_DATABASE = "userinfo_database";
	public static final String USERINFO_KEY = "userinfo_key";
	EditText yanzhengma, username, passwrod, phonenumber, xingming, shenfenzheng, shibiehao, banshuitingpassword;
	Button yanzhengmabtn, zhuce;
	
	TextView fuwutiaokuan;
	CheckBox checkbox;
	private Context mContext;
	String servicaddress;
	private String URLYANZHENGMA,URLZHUCE;
	SharedPreferences loginInfo;
	private String mobilekey="mobileKey";
	private TimeCount time;
	/**
	 * This array and mTypesCode run in parallel. onItemSelected maps the spinner index to the code
	 * at the same index, so both arrays must keep the same length and order; picking index 2 gives
	 * "007".
	 */
	private String[] mTypes = new String[] { "办税员", "会计", "财务经理", "法人/总经理", "其他" };
	private String[] mTypesCode = new String[] { "001", "002", "007", "004", "100" };
	Spinner mSpinner;
	ArrayAdapter<String> spinneradapter = null;
	/**
	 * The default is the code for index 0, which matches the spinner's first selection, so the
	 * position array carries a code even if the listener never fires.
	 */
	String mSelectString="001";
	DialogUtil dengluDialog;
	/**
	 * The handler sets this from msg.obj on codes 300 and 500, and ZhuCeSuccess saves it under
	 * JIAMISHIBIEMA.
	 */
	String jiamikey;
	/**
	 * This holds the raw taxpayer number from before encryption. It is used in the code-400 toast
	 * and saved with the local user info.
	 */
	String yuanshishibiehao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_layout);
		// The endpoint URLs are built from the servicaddress resource here, before any click
		// handler can use them.
		servicaddress=getResources().getString(R.string.servicaddress);
		URLYANZHENGMA=servicaddress+"/account/api/account/zhuhai/mobile/getVerifyCode";
		URLZHUCE=servicaddress+"/account/api/account/zhuhai/user/add";
		// ZhuCeSuccess writes the key and the phone number into this private preferences file.
		loginInfo = getSharedPreferences("Database", Activity.MODE_PRIVATE);
		initTitle();
		initView();
	}
	/**
	 * Passes the taxpayer number and the tax hall password through Des.encrypt and sends both
	 * through ConnectUrl.ConnectToDenglu, with the username as the mobile key; the reply comes to
	 * the same handler. The raw number is kept first because only the encrypted form is sent.
	 */
	private void ZhuCeWangTing(){
		String sbh=shibiehao.getText().toString();
		String password=banshuitingpassword.getText().toString();
		Des des = new Des();		
		password = des.encrypt(password);
		yuanshishibiehao=sbh;
		sbh=des.encrypt(sbh);
		dengluDialog.showDengluDialog();
		ConnectUrl mConnectUrl=new ConnectUrl(this);
		String mobilekey=username.getText().toString();
		String[] key ={"nsrsbh","password"};
		String[] value={sbh,password};
		mConnectUrl.ConnectToDenglu(handler, key, value,mobilekey);
	}
	/**
	 * Reached only from handler code 300, after jiamikey has been set from that message. Commits
	 * the key and the phone number, fills the ZhuCeNaShuiRenFeature instance with the form values
	 * and the raw taxpayer number, and saves it via KeepObjectToShared. Then returns the username
	 * and login password with RESULT_OK and closes.
	 */
	private void ZhuCeSuccess(){
		Toast.makeText(getApplicationContext(), "新增用户成功", Toast.LENGTH_SHORT).show();
		loginInfo.edit().putString("JIAMISHIBIEMA", jiamikey).commit();
		loginInfo.edit().putString("MOBILE_NUMBER", phonenumber.getText().toString()).commit();
		ZhuCeNaShuiRenFeature mZhuCeNaShuiRenFeature=ZhuCeNaShuiRenFeature.getInstance();    //保存在手机本地的用户信息
		mZhuCeNaShuiRenFeature.setusername(username.getText().toString());
		mZhuCeNaShuiRenFeature.setxingming(xingming.getText().toString());
		mZhuCeNaShuiRenFeature.setphonenumber(phonenumber.getText().toString());
		mZhuCeNaShuiRenFeature.setshenfenzheng(shenfenzheng.getText().toString());
		mZhuCeNaShuiRenFeature.setshibiehao(yuanshishibiehao);
		KeepObjectToShared.saveObject(this,USERINFO_DATABASE,USERINFO_KEY,mZhuCeNaShuiRenFeature);
		Intent in = new Intent();
		in.putExtra("username", username.getText().toString());
		in.putExtra("password", passwrod.getText().toString());
		setResult(RESULT_OK, in);								
		finish();
	}
	/**
	 * Receives the replies to the verify-code, registration and ConnectUrl requests, and every
	 * listed code first closes the progress dialog. The field is set up when the activity is
	 * built, so the no-argument Handler binds to that thread's looper.
	 */
	Handler handler =new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case -300: //纳税人识别号校验失败
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "纳税人识别号校验失败", Toast.LENGTH_SHORT).show();
				break;
			// -200 has no statements of its own and falls through to the -1 case, so it shows the
			// same toast.
			case -200:
			case -1: //注册成功，但纳税人信息验证不通过
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "注册成功，纳税人信息验证不通过", Toast.LENGTH_SHORT).show();
				break;
			case 2: //登陆成功
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
				break;
			// Codes 100 and 105 only close the dialog and show no message.
			case 100:
				dengluDialog.deleteDengluDialog();
				break;
			case 105:
				dengluDialog.deleteDengluDialog();
				break;
			case 300: //注册成功
				dengluDialog.deleteDengluDialog();
				// The reply carries the key string in obj, and it must be set before ZhuCeSuccess
				// reads it.
				jiamikey = (String) msg.obj;
				ZhuCeSuccess();
				break;
			case 400: //纳税人识别号对应的单位不存在
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "纳税人识别号为:"+yuanshishibiehao+"的单位不存在", Toast.LENGTH_SHORT).show();
				break;
			case 401: //验证码校验不通过
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "验证码校验不通过，请重新输入", Toast.LENGTH_SHORT).show();
				break;
			case 402: //验证码已过期
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "验证码已过期，请重新获取", Toast.LENGTH_SHORT).show();
				break;
			case 500: //网厅验证通过
				dengluDialog.deleteDengluDialog();
				Log.e("***","****wang ting yan zheng tong guo****");
				jiamikey = (String) msg.obj;
				// Closes without setResult, so the caller gets the default result and no
				// credentials.
				finish();
				break;
			case 504: //纳税人识别号和密码验证错误
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "纳税人识别号和密码验证错误", Toast.LENGTH_SHORT).show();
				break;
			case 505: //输入参数有误
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "输入参数有误", Toast.LENGTH_SHORT).show();
				break;
			case 506: //账号已存在
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "账号号为:"+username.getText().toString()+"的单位已存在", Toast.LENGTH_SHORT).show();
				break;
			case 507: //税号有误或者企业不存在
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "您输入的税号有误或者企业不存在", Toast.LENGTH_SHORT).show();
				break;
			case 508: //系统异常
				dengluDialog.deleteDengluDialog();
				Toast.makeText(getApplicationContext(), "系统异常", Toast.LENGTH_SHORT).show();
				break;
			case 509: //显示服务端返回的提示信息
				dengluDialog.deleteDengluDialog();
				String errorMsg = (String) msg.obj;
				Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
				break;
			// Codes not listed here change nothing, not even the dialog.
			default:
				break;
			}
		}
	};
	/**
	 * Builds the add-user payload with these parts: personInfo {fullName, mobile}; group {nsrsbh,
	 * nickName}; position [role code]; appAuth [{appId:["mobileapp"], nsrsbh}]; userxx {userxx:
	 * the encrypted pairs, mobileKey: username}; and hasMobileVerified "0", verifyCode and
	 * initialPwd. The whole object is sent as the string value of a single form field, "payload".
	 */
	private void ZhuCeAccount(){
		String [] pKey = {"fullName","mobile"};
		String [] pvalue = {xingming.getText().toString(),phonenumber.getText().toString()};
		JSONObject personInfoJson= JsonMerage.JsonMerage(pKey, pvalue);
		String [] gKey = {"nsrsbh","nickName"};
		String [] gvalue = {shibiehao.getText().toString(),username.getText().toString()};
		JSONObject groupJson= JsonMerage.JsonMerage(gKey, gvalue);
		
		String [] psvalue = {mSelectString};
		JSONArray positionJson= JsonMerage.JsonMerageArrary(psvalue);
		
		String [] appIdpsvalue = {"mobileapp"};
		JSONArray appIdJson= JsonMerage.JsonMerageArrary(appIdpsvalue);
		
		JSONObject appAuthInfo = new JSONObject();
		// A failed put is only printed, and building goes on with whatever was added.
		try {
			appAuthInfo.put("appId", appIdJson);
			appAuthInfo.put("nsrsbh", shibiehao.getText().toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		JSONArray appAuthJson = new JSONArray();
		try {
			appAuthJson.put(0,appAuthInfo);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		
		// The taxpayer number goes out plain in group and appAuth but encrypted inside userxx. The
		// raw value is kept in yuanshishibiehao for the toasts and for local storage.
		String sbh=shibiehao.getText().toString();
		String password=banshuitingpassword.getText().toString();
		Des des = new Des();		
		password = des.encrypt(password);
		yuanshishibiehao=sbh;
		sbh=des.encrypt(sbh);
		// The dialog is shown before the post, and each listed reply code in the handler closes
		// it.
		dengluDialog.showDengluDialog();
		String[] key ={"nsrsbh","password"};
		String[] value={sbh,password};
		JSONArray wangtingJsonArray = JsonMerage.JsonMerageArrary(key, value);
        JSONObject userxxJson = new JSONObject();
        try {
        	userxxJson.put("userxx", wangtingJsonArray);
        	userxxJson.put("mobileKey", username.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONObject payloadInfo = new JSONObject(); 
		try {
			payloadInfo.put("hasMobileVerified", "0");
			payloadInfo.put("verifyCode", yanzhengma.getText().toString());
			payloadInfo.put("initialPwd", passwrod.getText().toString());
			payloadInfo.put("personInfo", personInfoJson);
			payloadInfo.put("group", groupJson);
			payloadInfo.put("position", positionJson);
			payloadInfo.put("appAuth", appAuthJson);
			payloadInfo.put("userxx", userxxJson);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("***", "****payload prepared");
		String[] useinfokey={"payload"};
		String[] useinfovalue={payloadInfo.toString()};
		ConnectToService connect = ConnectToService.getInstance();
		connect.ZhuCeByHttpPost(handler, URLZHUCE, useinfokey,useinfovalue);
	}
	private void initView(){
		fuwutiaokuan = (TextView) findViewById(R.id.fuwutiaokuan);
		// The dialog is created here, before any click can reach ZhuCeAccount, which shows it.
		dengluDialog= new DialogUtil(ZhuCeActivity.this,"注册中");
		// The text is wrapped in u tags, so Html.fromHtml shows it underlined; tapping it opens
		// FuWuTiaoKuanActivity.
		fuwutiaokuan.setText(Html.fromHtml("<u>服务条款</u>"));
		fuwutiaokuan.setOnClickListener(this);
		yanzhengmabtn = (Button) findViewById(R.id.yanzhengmabtn);
		yanzhengmabtn.setOnClickListener(this);
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		zhuce = (Button) findViewById(R.id.zhuce);
		zhuce.setOnClickListener(this);
		
		username = (EditText) findViewById(R.id.username);
		passwrod = (EditText) findViewById(R.id.passwrod);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		xingming=(EditText) findViewById(R.id.xingming);
		shenfenzheng=(EditText) findViewById(R.id.shenfenzheng);
		shibiehao=(EditText) findViewById(R.id.shibiehao);
		banshuitingpassword=(EditText) findViewById(R.id.banshuitingpassword);
		mContext = ZhuCeActivity.this;
		mSpinner = (Spinner) findViewById(R.id.mSpinner);

		spinneradapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mTypes);
		spinneradapter
				.setDropDownViewResource(R.layout.drop_down_item);
		mSpinner.setAdapter(spinneradapter);
		// Index 0 is selected here, which agrees with the default mSelectString of "001".
		mSpinner.setSelection(0, true);

		mSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is an index into mTypes. Choosing "会计" at position 1 stores "002".
				mSelectString = mTypesCode[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}
	/**
	 * The back image and the title button labelled 登录 both just finish the activity, so the caller
	 * gets no result.
	 */
	private void initTitle() {
		ImageView back = (ImageView) findViewById(R.id.img_title_back);
		TextView textView = (TextView) findViewById(R.id.Tv_title);
		textView.setText("注册个人账号");
		Button iv = (Button) findViewById(R.id.img_title_share);
		iv.setText("登录");
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// The service instance is fetched on every click, but only the verification-code branch
		// uses it.
		ConnectToService connect = ConnectToService.getInstance();
		Intent intent;
		switch (v.getId()) {
			case R.id.yanzhengmabtn:
				// The length of 11 is checked first and then the pattern, and both failures show
				// the same toast.
				if(phonenumber.getText().toString().length()!=11){
					Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else if(!assertValidMobile(phonenumber.getText().toString())){
					Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else {
					// The timer runs 60000 ms with 1000 ms ticks, keeping the button unclickable
					// and counting down until onFinish. Each valid tap replaces the field with a
					// new timer.
					time = new TimeCount(60000, 1000);
					time.start();
					String[] yzmkey = { "mobile", "flag", "username" };
					// The flag and username fields are sent as empty strings for this request.
					String[] yzmvalue = {phonenumber.getText().toString(), "", "" };
					connect.YanZhengMaByHttpPost(handler, URLYANZHENGMA, yzmkey, yzmvalue);
					}
				break;
			case R.id.fuwutiaokuan:
				intent = new Intent(mContext, FuWuTiaoKuanActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.zhuce:
				// The checks run in this order and only the first failure is reported.
				// ZhuCeAccount runs only when every check passes and the terms box is ticked. The
				// username must be 1 to 14 characters, and the name and ID number are not checked.
				if (username.getText().toString().length()==0) {

					Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
				}else if(username.getText().toString().length()>14){
					Toast.makeText(mContext, "用户名超出注册的长度", Toast.LENGTH_SHORT).show();
				}else if(passwrod.getText().toString().length()==0){
					Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(phonenumber.getText().toString().length()==0){
					Toast.makeText(mContext, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}else if(phonenumber.getText().toString().length()!=11){
					Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else if(!assertValidMobile(phonenumber.getText().toString())){
					Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else if (yanzhengma.getText().toString().length()==0) {

					Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else if(shibiehao.getText().toString().length()==0){
					Toast.makeText(mContext, "纳税人识别号不能为空", Toast.LENGTH_SHORT).show();
				}else if(banshuitingpassword.getText().toString().length()==0){
					Toast.makeText(mContext, "网上办税厅密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(!checkbox.isChecked()){
					Toast.makeText(mContext, "请选择同意服务条款", Toast.LENGTH_SHORT).show();
				}else {
					ZhuCeAccount();
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Trims the input, then requires a 1, then one of 3, 4, 5, 7 or 8, then nine more digits, for
	 * eleven in all. "13812345678" passes, and "12812345678" fails on its second digit. Null input
	 * throws at trim.
	 */
	public static Boolean assertValidMobile(String mobile) {
		boolean isValid = true;
		String m = mobile.trim();
		if (!m.trim().matches("^1[34578][0-9]{9}$")) {
			isValid = false;
		}

		return isValid;
	}
	@Override
	protected void onDestroy() {
		// Cancels a running countdown so its callbacks stop touching the button after the activity
		// is gone. time stays null if a verification code was never requested.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * This is an inner class so its callbacks can reach yanzhengmabtn. onTick shows whole seconds
	 * by integer division, so 59400 ms shows (59); onFinish restores the label, the colour and
	 * clickability.
	 */
	class TimeCount extends CountDownTimer{  
        
        public TimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }   
  
        @Override  
        public void onFinish() {  
        	yanzhengmabtn.setText("获取验证码");
        	yanzhengmabtn.setClickable(true);
        	yanzhengmabtn.setBackgroundColor(getResources().getColor(R.color.yanzhengma_button));  
        }  
  
        @Override  
        public void onTick(long millisUntilFinished) {  
        	yanzhengmabtn.setClickable(false);
        	yanzhengmabtn.setBackgroundColor(getResources().getColor(R.color.gridviewbg));  
        	yanzhengmabtn.setText("获取验证码("+millisUntilFinished /1000 +")");
        }  
    }  
}
