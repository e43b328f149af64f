/*
 * Drives a taxpayer login screen that either logs in directly with account and password or, while
 * the phone section (LinearLayout01) is visible, first checks an SMS code and only then sends that
 * same password login. Clicks in onClick start network calls through ConnectToService and
 * HTTPUtils, and the replies come back to the shared handler as message codes: 100 is the code
 * check, 105 the phone-registered check and 110 the login result, with -400, -200 and 500 shown as
 * dialogs or toasts. When a login succeeds, the returned user fields are written to the "Database"
 * SharedPreferences and the LoginFeature object is saved. The activity then registers for push
 * with the identifier and closes. A result asking for binding opens a dialog that sends the
 * DES-encrypted identifier and password through ConnectUrl.
 */
package cn.com.talvonia.zhuhai.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.com.talvonia.zhuhai.R;
import cn.com.talvonia.zhuhai.bean.LoginFeature;
import cn.com.talvonia.zhuhai.util.ConnectToService;
import cn.com.talvonia.zhuhai.util.ConnectUrl;
import cn.com.talvonia.zhuhai.util.Des;
import cn.com.talvonia.zhuhai.util.DialogUtil;
import cn.com.talvonia.zhuhai.util.HTTPUtils;
import cn.com.talvonia.zhuhai.util.JsonUtils;
import cn.com.talvonia.zhuhai.util.KeepObjectToShared;
import cn.com.talvonia.zhuhai.util.TimeUtils;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class PTLoginInActivity extends Activity implements
		android.view.View.OnClickListener {
	private Button loginBt, putongqiehuan; // 声明一个登录按钮
	private EditText userEdit; // 声明一个纳税人账号编辑框
	private EditText pwdEdit; // 声明一个密码编辑框
	/**
	 * Endpoint that sends an SMS code; it is built in onCreate from the servicaddress resource,
	 * like the other URLs.
	 */
	private String URLYANZHENGMA;
	private String serviceaddress;// 服务器地址
	private String PTloginURL;// 普通登录地址
	ConnectUrl mConnectUrl;
	EditText phonenumber, yanzhengma;// 声明一个手机号码编辑框
	Button yanzhengmabtn;
	private LinearLayout LinearLayout01;
	/**
	 * Countdown for the SMS button; it is recreated on every request and cancelled in onDestroy.
	 */
	private TimeCount time;
	/**
	 * Endpoint that verifies the SMS code; a success reply (case 100) triggers the password login.
	 */
	private String JIAOYAN;

	/**
	 * Name of the preferences file; the keys below are where case 110 stores the login result.
	 */
	public static final String DATABASE = "Database";
	public static final String LOGIN_USERINFO_DATA = "LOGIN_USERINFO_DATA"; // 存储用户信息
	public static final String FIRST_LOGIN_KEY = "FIRST_LOGIN_KEY";
	public static final String DENLU_FANGSHI_KEY = "DENLU_FANGSHI_KEY"; // 登录方式

	public static final String TOKEN_KEY = "token";
	public static final String ISLOGIN = "islogin";
	public static final String SYSTEM_TIME = "SYSTEM_TIME";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "usernamepassword";
	public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
	public static final String SHIBIEHAO = "nashuirenshibiehao";
	public static final String GROUP_NAME = "GROUP_NAME";
	public static final String JIAMISHIBIEMA = "JIAMISHIBIEMA";

	DialogUtil dengluDialog;
	Context mContext;
	String username, pwd; // 纳税人账号、密码
	SharedPreferences loginInfo;

	/**
	 * Set only by handler case 105; "0" means the phone is not registered, and null means the
	 * reply could not be parsed.
	 */
	String isUserZhuce;// <--------判断手机号有无注册
	/**
	 * Gate in the login-button path: login is refused when this is 0 and no registration object is
	 * saved.
	 */
	int isExist = 0;// <---isExist为1时,手机号已经注册了,允许登录
	/**
	 * Loaded from FIRST_LOGIN_KEY in onCreate, set true on a successful login and written back
	 * there.
	 */
	private boolean mIsFirstLogin = false;

	/**
	 * Created on the main thread during construction, so every reply is handled on the UI thread
	 * and may touch views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including unknown codes, so any reply ends the "正在登录中..."
			// spinner.
			dengluDialog.deleteDengluDialog();
			switch (msg.what) {
			case 100:
				String jsonstring = (String) msg.obj;
				String status = JsonUtils.parseTaxPersion(jsonstring);
				// Only the status suffix is checked; a passed code check goes on to the password
				// login, a bad code gives a toast, and any other status is ignored.
				if (status.endsWith("00000000")) {
					validate();
				} else if (status.endsWith("80411115")) {
					Toast.makeText(getApplicationContext(), "验证码输入有误", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 105:
				String jsonstring2 = (String) msg.obj;
				isUserZhuce = JsonUtils.parseTaxPersionIsExit(jsonstring2);
				// The return leaves isExist unchanged, so an earlier result still gates the login
				// button.
				if (isUserZhuce == null) {
					Toast.makeText(getApplicationContext(),
							"服务器异常，请稍后重试!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Any value other than "0" counts as registered, and the phone number is then
				// stored.
				if (isUserZhuce.equals("0")) {
					isExist = 0;
					Toast.makeText(getApplicationContext(), "您还没注册过，请点击右上角注册。",
							Toast.LENGTH_SHORT).show();
				} else {
					isExist = 1;
					loginInfo.edit()
							.putString(MOBILE_NUMBER,
									phonenumber.getText().toString()).commit();
					Log.e("**", "105*****isExist=" + isExist);
				}
				break;
			case 110:
				String jsonstring3 = (String) msg.obj;
				String state = HTTPUtils.getReturnIsExist(jsonstring3, handler);
				if (state.equals("00000000")) {
					// Set before the store below so that FIRST_LOGIN_KEY is written as true.
					mIsFirstLogin = true;
					LoginFeature tempFeature = JsonUtils
							.parserUserNameLogin(jsonstring3);
					Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
					// 存储
					loginInfo.edit()
							.putString(USERNAME, tempFeature.getusername())
							.commit();
					loginInfo.edit().putString(PASSWORD, pwd).commit();
					loginInfo.edit()
							.putString(SYSTEM_TIME, TimeUtils.getCurrentTime())
							.commit();
					loginInfo.edit()
							.putBoolean(FIRST_LOGIN_KEY, mIsFirstLogin)
							.commit();
					loginInfo.edit().putBoolean(ISLOGIN, true).commit();
					loginInfo
							.edit()
							.putString(SHIBIEHAO,
									tempFeature.getshibiehao()).commit();
					loginInfo.edit()
							.putString(MOBILE_NUMBER, tempFeature.getphonenumber())
							.commit();
					loginInfo.edit()
							.putString(GROUP_NAME, tempFeature.getgroupname())
							.commit();
					loginInfo.edit().putString(JIAMISHIBIEMA, tempFeature.getkey()).commit();
					loginInfo.edit().putString(TOKEN_KEY, tempFeature.gettoken())
							.commit();
					loginInfo.edit().putInt(DENLU_FANGSHI_KEY, 1).commit();
					// The whole LoginFeature is also kept as an object, in ZhuCeActivity's store
					// rather than in the DATABASE preferences.
					KeepObjectToShared.saveObject(PTLoginInActivity.this,
							ZhuCeActivity.USERINFO_DATABASE, LOGIN_USERINFO_DATA, tempFeature);

					Log.e("***",
							"*********shibiehao==="
									+ tempFeature.getshibiehao());
					// <-------------------腾讯信鸽------------------------>
					xingeSet(tempFeature.getshibiehao());
					
					// Closes at once; push registration finishes later in its callback.
					finish();
				} else if (state.equals("80411127")) {
					// The identifier is saved so that showAddDialog can prefill its field with it.
					String nsrsbh = HTTPUtils.getNsrsbh(jsonstring3, handler);
					loginInfo.edit().putString(SHIBIEHAO, nsrsbh)
							.commit();
					showAddDialog();// 证件号尚未绑定
				} else {
					Toast.makeText(getApplicationContext(), "您输入的账号或密码错误", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case -400:
				Toast.makeText(getApplicationContext(), "用户名不存在", Toast.LENGTH_SHORT).show();
				break;
			// -200 and 500 report the binding request that showAddDialog sends; on 500 the user
			// must tap login again.
			case -200:
				createDialog("提示", "绑定失败");
				break;
			case 500:
				createDialog("提示", "绑定成功,请点击登录");
				break;
			default:
				break;
			}
		}
	};
	TextView wangjimima;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ptlogin_layout);
		initTitle();// 初始化页面标题栏

		serviceaddress = this.getResources().getString(R.string.servicaddress);
		PTloginURL = serviceaddress + "/account/api/account/zhuhai/login";
		JIAOYAN = serviceaddress + "/account/api/account/mobile/verifyCode/verify";
		URLYANZHENGMA = serviceaddress + "/account/api/account/zhuhai/mobile/getVerifyCode";
		mContext = this;
		dengluDialog = new DialogUtil(this, "正在登录中...");

		// Opened before any click can reach the handler, which writes to it.
		loginInfo = getSharedPreferences(DATABASE, MODE_PRIVATE);
		mIsFirstLogin = loginInfo.getBoolean(FIRST_LOGIN_KEY, false);

		userEdit = (EditText) this.findViewById(R.id.userEditText); // 1.
																	// 初始化纳税人账号编辑框
		pwdEdit = (EditText) this.findViewById(R.id.pwdEditText); // 2.
																	// 初始化密码编辑框

		phonenumber = (EditText) this.findViewById(R.id.shoujihao);
		yanzhengma = (EditText) this.findViewById(R.id.yanzhengma);
		loginBt = (Button) this.findViewById(R.id.login_Button); // 3.
																	// 初始化登录按钮
		putongqiehuan = (Button) this.findViewById(R.id.putongqiehuan);
		wangjimima = (TextView) findViewById(R.id.wangjimima);
		// Html.fromHtml is used only to underline the link text.
		wangjimima.setText(Html.fromHtml("<u>忘记密码？</u>")); 
		wangjimima.setOnClickListener(this);
		mConnectUrl = new ConnectUrl(this);
		yanzhengmabtn = (Button) this.findViewById(R.id.yanzhengmabtn);
		yanzhengmabtn.setOnClickListener(this);
		loginBt.setOnClickListener(this);
		LinearLayout01 = (LinearLayout) this
				.findViewById(R.id.LinearLayout001);
		putongqiehuan.setOnClickListener(this);
	}

	private void createDialog(String title, String mess) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mess);
		builder.setTitle(title);
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 需绑定
	private void showAddDialog() {
		// Builds the binding dialog; its identifier field is prefilled from SHIBIEHAO, which case
		// 110 just stored.
		LayoutInflater factory = LayoutInflater.from(mContext);
		final View textEntryView = factory.inflate(R.layout.yanzhengdialog,
				null);

		final EditText editTextName = (EditText) textEntryView
				.findViewById(R.id.editTextName);
		String nsrsbh = loginInfo.getString(SHIBIEHAO, "");
		if (!TextUtils.isEmpty(nsrsbh)) {
			editTextName.setText(nsrsbh);
			editTextName.setSelection(nsrsbh.length());
		}

		final EditText editTextNumEditText = (EditText) textEntryView
				.findViewById(R.id.editTextNum);

		AlertDialog.Builder ad1 = new AlertDialog.Builder(mContext);
		ad1.setTitle("再次验证:");
		ad1.setIcon(android.R.drawable.ic_dialog_info);
		ad1.setView(textEntryView);
		ad1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				String shibiehao = editTextName.getText().toString();
				String mima = editTextNumEditText.getText().toString();
				// The identifier must have at least 15 characters. The dialog still closes after
				// the click, so a return only skips the request.
				if (shibiehao.length() < 15) {
					Toast.makeText(mContext, "请输入正确的纳税人账号！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (mima.length() == 0) {
					Toast.makeText(mContext, "请输入正确的密码！", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Both values are DES-encrypted before sending; the text of the account field is
				// passed as well.
				Des des = new Des();
				mima = des.encrypt(mima);
				shibiehao = des.encrypt(shibiehao);

				String keys[] = { "nsrsbh", "password" };
				String values[] = { shibiehao, mima };
				mConnectUrl.ConnectToDenglu(handler, keys, values, userEdit
						.getText().toString()); // 登录到服务器
				// Shown after the request is queued; the handler hides it when the binding reply
				// arrives.
				dengluDialog.showDengluDialog();
			}
		});

		ad1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad1.show();
	}

	// <--------------------------腾讯信鸽------------------------------>

	public void xingeSet(String shibiehao) {
		// 注册Android+信鸽+开启接收通知接口
		XGPushManager.registerPush(this, shibiehao, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.d("TPush", "注册成功，设备token为：" + data);

				System.out.println("----------------token:" + data);

			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
			}
		});
		
		// Three fixed tags are set right after registering, without waiting for the callback.
		XGPushManager.setTag(this, "00000000000");
		XGPushManager.setTag(this, "0400");
		XGPushManager.setTag(this, "2");
	}

	/**
	 * Returns false after a toast when either field is empty. Otherwise it shows the progress
	 * dialog and sends a GET with type=1, the account, the plain password and, as netHallPassword,
	 * its DES form, all URL-encoded.
	 */
	private boolean validate() {
		username = userEdit.getText().toString();
		if (username.equals("")) { // 输入框为空
			Toast.makeText(this, "请输入纳税人账号或是税号！", Toast.LENGTH_SHORT).show();
			return false;
		}
		pwd = pwdEdit.getText().toString();
		if (pwd.equals("")) {
			Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			dengluDialog.showDengluDialog();
			Des des = new Des();
			String desUserPassword = des.encrypt(pwd);// 加密后的密码
			String param = "?type=1&account=" + encodeParam(username)
					+ "&password=" + encodeParam(pwd)
					+ "&netHallPassword=" + encodeParam(desUserPassword);
			HTTPUtils.clientByGetPTLogin(handler, PTloginURL, param);
		}
		return true;
	}

	/**
	 * URL-encodes one query value as UTF-8, so "a b&c" becomes "a+b%26c". A null value goes
	 * through String.valueOf(Object) and becomes the text "null"; if the encoding fails, the raw
	 * value is returned.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void initTitle() {
		// Back closes the screen; the right title button opens registration with request code 101,
		// which onActivityResult matches.
		ImageButton back = (ImageButton) this.findViewById(R.id.img_title_back);
		TextView view = (TextView) this.findViewById(R.id.Tv_title);
		Button iv = (Button) this.findViewById(R.id.img_title_share);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PTLoginInActivity.this.finish();
			}
		});

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(PTLoginInActivity.this, ZhuCeActivity.class);
				PTLoginInActivity.this.startActivityForResult(intent, 101);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a successful registration, the returned "username" and "password" extras fill the
		// form and log in at once without the empty checks in validate.
		if(requestCode == 101 && resultCode == RESULT_OK){
			String name = data.getStringExtra("username");
			String psw = data.getStringExtra("password");
			if(name != null && psw != null) userEdit.setText(name);
			pwdEdit.setText(psw);
			userEdit.clearFocus();
			pwdEdit.clearFocus();
			login(name,psw);
			dengluDialog.showDengluDialog();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Sends the same login request as validate, but with no input checks and no dialog; the caller
	 * shows the dialog.
	 */
	private void login(String name, String psw) {
		Des des = new Des();
		String desUserPassword = des.encrypt(psw);// 加密后的密码
		String param = "?type=1&account=" + encodeParam(name)
				+ "&password=" + encodeParam(psw)
				+ "&netHallPassword=" + encodeParam(desUserPassword);
		HTTPUtils.clientByGetPTLogin(handler, PTloginURL, param);
	}

	// 响应登录事件，连接服务器
	public void onClick(View v) {
		ConnectToService connect = ConnectToService.getInstance();
		switch (v.getId()) {
		case R.id.yanzhengmabtn:
			// A length of exactly 11 is checked first, and then the pattern test in
			// ZhuCeActivity.assertValidMobile.
			if (phonenumber.getText().toString().length() != 11) {
				Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!ZhuCeActivity.assertValidMobile(phonenumber.getText().toString())) {
				Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 60 s countdown in 1 s ticks that disables the button; it starts before the request,
			// so it runs even if the request fails.
			time = new TimeCount(60000, 1000);
			time.start();
			String[] keys = { "mobile", "flag", "username" };
			String[] values = { phonenumber.getText().toString(), "login",
					userEdit.getText().toString() };
			connect.YanZhengMaByHttpPost(handler, URLYANZHENGMA, keys, values);
			break;
		case R.id.login_Button:
			// A registration object saved earlier lets the login through even when case 105 never
			// set isExist to 1.
			Object nsrfeature = KeepObjectToShared.readObject(mContext,
					ZhuCeActivity.USERINFO_DATABASE, ZhuCeActivity.USERINFO_KEY);
			username = userEdit.getText().toString();
			if (username.length() == 0) {
				Toast.makeText(mContext, "请输入正确的纳税人账号！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// With the phone section hidden, the SMS steps are skipped and the password login is
			// sent straight away.
			if (LinearLayout01.getVisibility() == View.GONE) {
				validate();
				return;
			}
			if (phonenumber.getText().toString().length() != 11) {
				Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!ZhuCeActivity.assertValidMobile(phonenumber.getText().toString())) {
				Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The code must be exactly 6 characters long; its content is not checked here.
			if (yanzhengma.getText().toString().length() != 6) {
				Toast.makeText(mContext, "请输入正确的验证码", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (isExist == 0 && nsrfeature == null) {
				Toast.makeText(mContext, "请先点击右上角注册！", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			String keys2[] = { "mobile", "verifyCode" };
			String values2[] = { phonenumber.getText().toString(),
					yanzhengma.getText().toString() };
			// A passed check reaches handler case 100, which then calls validate for the password
			// login.
			connect.ConnectByHttpPost(handler, JIAOYAN, keys2, values2);
			break;
		case R.id.putongqiehuan:
			// Both links open another screen and close this one, so back does not return here.
			Intent intent = new Intent(this, NewLoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.wangjimima:
			Intent intent2 = new Intent(this, ForgetMiMaActivity.class);
			startActivity(intent2);
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Drives the countdown label of the SMS button; onTick disables the button and onFinish
	 * restores its text, colour and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			yanzhengmabtn.setText("获取验证码");
			yanzhengmabtn.setClickable(true);
			yanzhengmabtn.setBackgroundColor(mContext.getResources().getColor(
					R.color.yanzhengma_button));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yanzhengmabtn.setClickable(false);
			yanzhengmabtn.setBackgroundColor(mContext.getResources().getColor(
					R.color.gridviewbg));
			// Seconds come from integer division: 42500 ms remaining shows "验证码(42)".
			yanzhengmabtn.setText("验证码(" + millisUntilFinished / 1000 + ")");
		}
	}
}
